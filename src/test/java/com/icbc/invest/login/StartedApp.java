package com.icbc.invest.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.launcher.IcbcEInvest;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.screen.NewMainScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Test support for the login, product, web and news jobs: starts the app as its launcher does
 * (IcbcEInvest -> NewInitScreen -> NewMainScreen) against the stand-in servers, and follows the
 * activities that the app starts.
 */
public final class StartedApp {

    private StartedApp() {
    }

    /** Runs the main looper (its clock too) until the condition holds; answers come on other threads. */
    public static boolean await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(50);
        }
        return Boolean.TRUE.equals(condition.call());
    }

    /** The next activity that the app started, or null. */
    public static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates the activity that an Intent of the app names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Closes what a test leaves showing and detaches its screens from the app's network thread
     * (which outlives the test), so that late answers do not reach a torn-down window.
     */
    public static void close() {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        com.icbc.invest.BaseThread.getInstance().detachWindows();
    }

    /** Starts the app up to its main page, with the trade menu of the stand-in server loaded. */
    public static NewMainScreen mainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServers.configure(app);
        Activity screen = Robolectric.buildActivity(IcbcEInvest.class, new Intent(app, IcbcEInvest.class)).setup().get();
        for (int i = 0; i < 4 && !(screen instanceof NewMainScreen); i++) {
            final Intent[] next = new Intent[1];
            await(() -> (next[0] = nextStarted()) != null, 20000);
            screen = open(next[0]);
        }
        final NewMainScreen main = (NewMainScreen) screen;
        await(() -> MenuUtil.getMenuList() != null && MenuUtil.getMarketList() != null, 20000);
        return main;
    }

    /** The text of the latest toast (the app's toasts are a custom view with one TextView). */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView()).trim();
    }

    /** The text of every TextView in a view tree, one per line. */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.widget.TextView) {
            sb.append(((android.widget.TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The shown dialog whose text holds the given words, or null. */
    public static android.app.Dialog dialogWith(String words) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && text(d.getWindow().getDecorView()).contains(words)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Robolectric's WebView keeps no POST: with {@code @Config(shadows = PostedWebView.class)}
     * the last one is kept, as the browser engine gets it.
     */
    @org.robolectric.annotation.Implements(android.webkit.WebView.class)
    public static class PostedWebView extends org.robolectric.shadows.ShadowWebView {
        public String postedUrl;
        public byte[] postedData;

        @org.robolectric.annotation.Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    /** What the browser engine loads for a page (GET, or POST when a body is given). */
    public static String browse(String url, byte[] body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body);
        }
        try (java.util.Scanner s = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Types the id and password into the sign-in screen and presses its button. */
    public static void typeAndSignIn(LoginActivity login, String id, String password) {
        ((EditText) login.findViewById(R.id.login_id)).setText(id);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        View button = login.findViewById(R.id.login_btn);
        button.performClick();
    }
}
