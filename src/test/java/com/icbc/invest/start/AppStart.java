package com.icbc.invest.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.invest.TestServers;
import com.icbc.invest.launcher.IcbcEInvest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The start (scripts/start.sh): runs the app from its launcher under Robolectric as its host would,
 * against the stand-in servers of stubs/servers on loopback. It follows each screen that one starts
 * (IcbcEInvest, NewInitScreen, on a new install the risk notice and the intro pages, NewMainScreen),
 * tapping 确定 and 进入软件 on these as a new user does, lets the main looper run while the answers
 * arrive, creates the services the app starts, and prints each screen's visible text (and its
 * dialogs'), with a PNG of it in target/start/. Not one of the tests: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class AppStart {

    /**
     * Real seconds of looper time per screen before it is read. Answers that come later are
     * missed.
     */
    private static final int SECONDS_PER_SCREEN = 10;

    private final Map<String, Service> services = new HashMap<String, Service>();
    private Application app;
    private int shot;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServers.configure(app);
        Intent next = new Intent(app, IcbcEInvest.class);
        ActivityController<? extends Activity> current = null;
        while (next != null) {
            if (current != null) {
                // The previous screen is paused and stopped before the next is created, as the
                // host does.
                current.pause().stop();
            }
            current = TestServers.open(next);
            run(SECONDS_PER_SCREEN);
            // Looked up before the screen is printed, and tapped only after, so the printout shows
            // the screen as a user first sees it.
            View button = TestServers.firstStartButton(current.get());
            show(current.get());
            if (button != null) {
                System.out.println("(taps " + ((TextView) button).getText() + ")");
                button.performClick();
                run(1);
            }
            // The walk ends when a screen starts no further activity.
            next = Shadows.shadowOf(app).getNextStartedActivity();
        }
    }

    /** Lets the main looper run in real time, so that the network threads' answers come in. */
    private void run(int seconds) throws Exception {
        // Four rounds a second, each with 250 ms of looper time and a 50 ms real sleep so the
        // network threads can deliver. 10 seconds give 40 rounds.
        for (int i = 0; i < seconds * 4; i++) {
            // Services started during the last slice get their start command before the looper
            // runs again.
            startServices();
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** The host's part: a service that the app starts is created and gets its start command. */
    private void startServices() throws Exception {
        Intent intent;
        while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            Service service = services.get(name);
            // One instance per class name, as the host keeps one running service. Later starts
            // only send it another start command.
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
                services.put(name, service);
            }
            service.onStartCommand(intent, 0, services.size());
        }
    }

    private void show(Activity activity) throws Exception {
        show(activity.getWindow().getDecorView(), activity.getClass().getName());
        // Dialog windows are not inside the activity's decor view, so each showing dialog is
        // printed and drawn on its own. Closed ones are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                show(dialog.getWindow().getDecorView(), activity.getClass().getName() + "-dialog");
            }
        }
    }

    private void show(View root, String name) throws Exception {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("=== " + name + "\n" + text);
        // A view never laid out has no size and cannot back a bitmap, so only its text is printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/start");
            dir.mkdirs();
            // Numbered in capture order and named by simple class name, e.g.
            // "03-NewMainScreen.png", so the files sort as the run went.
            File png = new File(dir, String.format("%02d-%s.png", ++shot, name.substring(name.lastIndexOf('.') + 1)));
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("(picture: " + png.getPath() + ")");
        }
    }

    /** The visible texts: TextViews, and the drawn table cells that hold their text in a field. */
    private static void collect(View view, StringBuilder text) {
        // A hidden view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views other than TextView may still hold their text in a field named "text", as the
        // drawn table cells do.
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : textField(view);
        if (shown != null && shown.length() > 0) {
            text.append(shown.toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static CharSequence textField(View view) {
        // Any reflection failure means the view has no such field and adds no text.
        try {
            Object value = TestServers.field(view, "text");
            return value instanceof CharSequence ? (CharSequence) value : null;
        } catch (Exception e) {
            return null;
        }
    }
}
