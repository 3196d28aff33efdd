package com.icbc.invest.about;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.invest.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append(indent).append(v.getClass().getSimpleName()).append(": ").append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ", sb);
    }
    static String screen(Activity a) { StringBuilder sb = new StringBuilder(); dump(a.getWindow().getDecorView(), "", sb); return sb.toString(); }

    @Test
    public void probe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServers.configure(app);
        Activity a = Robolectric.buildActivity(com.icbc.invest.launcher.IcbcEInvest.class).setup().get();
        for (int step = 0; step < 4; step++) {
            final Activity cur = a;
            for (int k = 0; k < 40 && Shadows.shadowOf(app).peekNextStartedActivity() == null; k++) { ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); Thread.sleep(150); }
            Intent n = Shadows.shadowOf(app).getNextStartedActivity();
            if (n == null) break;
            System.out.println("NEXT: " + n.getComponent().getShortClassName());
            try {
                a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(n.getComponent().getClassName()), n).setup().get();
            } catch (Throwable t) { t.printStackTrace(System.out); break; }
        }
        for (int k = 0; k < 20; k++) { ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); Thread.sleep(150); }
        System.out.println("=== " + a.getClass().getSimpleName() + "\n" + screen(a));
    }
}
