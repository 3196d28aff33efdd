package com.icbc.invest;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.icbc.invest.application.AppConfig;
import com.icbc.invest.launcher.IcbcEInvest;
import com.icbc.invest.login.LoginActivity;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.model.MarketStaticDataModel;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.view.BulletScreen;
import com.icbc.invest.view.LeadScreen;
import com.icbc.service.InitController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import stubserver.StubServers;

/**
 * Test support: starts the stand-in servers of stubs/servers once and points the app at them
 * through AppConfig's setting (the "server_config" SharedPreferences), as the start does; runs the
 * main looper while their answers come in; starts the app and opens the screens that it starts;
 * reads what the screens show; and closes what a test leaves behind ({@link #close()} in @After).
 */
public final class TestServers {

    private static StubServers servers;

    private TestServers() {
    }

    /** Starts the servers (once), writes their addresses into the app's setting and has AppConfig read it. */
    public static synchronized StubServers configure(Context context) throws Exception {
        if (servers == null) {
            servers = StubServers.start();
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        SharedPreferences.Editor editor = context.getSharedPreferences("server_config", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : servers.serverConfig().entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
        // AppConfig reads the setting when its class starts, once per JVM: read it again for this test
        AppConfig.loadServerConfig(context);
        return servers;
    }

    /**
     * For @After: lets the answers still under way reach the screens that asked for them (the
     * looper's clock stands, so no refresh starts), closes the dialogs a test leaves showing,
     * detaches its screens from the app's network thread (which outlives the test), so that late
     * answers do not reach a torn-down window, and stops the start's 20 s init timer as the main
     * page does when it closes (it would ask the version check again and overwrite AppState in a
     * later test).
     */
    public static void close() throws Exception {
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        BaseThread.getInstance().detachWindows();
        InitController.getInstance().stopInitTimer();
    }

    /** Runs the main looper, its clock too, until the condition holds (answers come on network threads). */
    public static boolean await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return Boolean.TRUE.equals(condition.call());
    }

    /** Lets the answers still under way arrive, as a user pauses between two taps. */
    public static void settle() throws Exception {
        await(() -> false, 1500);
    }

    /** The Intent of the next activity that the app started, or null. */
    public static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates the activity that an Intent of the app names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Creates the activity that the app started last. */
    public static <T extends Activity> ActivityController<T> openNext() throws Exception {
        Intent next = nextStarted();
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        return open(next);
    }

    /** The screens that the last {@link #startApp()} went through, in turn. */
    public static final List<String> started = new ArrayList<String>();

    /**
     * The button that a new user taps on a screen of the first start, or null: the risk notice's
     * (BulletScreen) 确定, or on the intro pages (LeadScreen), after going to the last page, 进入软件.
     */
    public static View firstStartButton(Activity screen) {
        if (screen instanceof BulletScreen) {
            return withText(dialogWith(screen.getString(R.string.market_risk_title)).getWindow().getDecorView(), "确定");
        }
        if (screen instanceof LeadScreen) {
            Gallery pages = (Gallery) screen.findViewById(R.id.lead_gallery);
            pages.setSelection(pages.getCount() - 1);
            ShadowLooper.idleMainLooper();
            return withText(pages, "进入软件");
        }
        return null;
    }

    /**
     * Starts the app from its launcher up to its main page (IcbcEInvest -> NewInitScreen ->
     * NewMainScreen; on a new install the risk notice and the intro pages between, passed as a new
     * user does), as a new run of it, nobody signed in yet: the connection, the menus, the
     * markets' static data and the spreads (which products are on line) are loaded.
     */
    public static NewMainScreen startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        configure(app);
        AppState.setLoginState(false);
        AppState.isMarketListNeedRefresh = false;
        // nothing viewed or kept yet, as in a new process: the start fills these lists only from a
        // store that holds them, so a fresh one would leave the last test's (this JVM's) in place
        AppState.recentCodes.clear();
        AppState.visitorFreeStocks.clear();
        // the store of this test's new install (DatabaseManager would keep the first test's)
        Field store = DatabaseManager.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        Activity screen = Robolectric.buildActivity(IcbcEInvest.class, new Intent(app, IcbcEInvest.class)).setup().get();
        started.clear();
        while (!(screen instanceof NewMainScreen)) {
            started.add(screen.getClass().getSimpleName());
            View button = firstStartButton(screen);
            if (button != null) {
                button.performClick();
            }
            final Intent[] next = new Intent[1];
            if (!await(() -> (next[0] = nextStarted()) != null, 20000)) {
                throw new AssertionError("the start stopped at " + screen);
            }
            screen = open(next[0]).get();
        }
        started.add(screen.getClass().getSimpleName());
        await(() -> MenuUtil.getMenuList() != null && MenuUtil.getMarketList() != null
                && SpreadsManager.getInstance().hasSpreads()
                && MarketStaticDataModel.getInstance().getMarketStaticDatas(12615) != null, 20000);
        return (NewMainScreen) screen;
    }

    /**
     * One on-line product of the spreads answer as the bank server writes it (model/SpreadsParserJson
     * reads it), for a test's own SpreadsManager.Parse; spreads of 30 in digits 2.
     */
    public static String spread(String code, String name, int kind, String startDate) {
        return "{\"ProdCode\":\"" + code + "\",\"ProdName\":\"" + name + "\",\"ProKind\":" + kind
                + ",\"CsRate1\":\"30\",\"CsRate2\":\"30\",\"Rateb\":\"30\",\"Rateq\":\"30\",\"RateDigit\":\"2\""
                + ",\"UIDigit\":\"2\",\"OnLine\":1,\"StartDate\":\"" + startDate
                + "\",\"StartTime\":\"00:00\",\"EndDate\":\"2099-12-31\",\"EndTime\":\"23:59\"}";
    }

    /** A screen's or a view's own state (what it draws), read by name. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The first view of a view tree that passes the test, or null. */
    public static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown TextView with this text, or null. */
    public static View withText(View root, String text) {
        return find(root, v -> v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The shown view with this tag that takes a tap (the app's headers tag their buttons), or null. */
    public static View tagged(View root, Object tag) {
        return find(root, v -> v.isShown() && tag.equals(v.getTag()) && v.hasOnClickListeners());
    }

    /** The text of every TextView in a view tree, one per line. */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The text of the latest toast (the app's own toasts are a view with one TextView), or null. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        if ((text == null || text.isEmpty()) && toast != null && toast.getView() != null) {
            text = text(toast.getView()).trim();
        }
        return text;
    }

    /** The shown dialog whose text holds the given words, or null. */
    public static Dialog dialogWith(String words) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && text(d.getWindow().getDecorView()).contains(words)) {
                return d;
            }
        }
        return null;
    }

    /** Types the id and password into the sign-in screen and presses its button. */
    public static void signIn(LoginActivity login, String id, String password) {
        ((EditText) login.findViewById(R.id.login_id)).setText(id);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /**
     * Robolectric's WebView keeps no POST: with {@code @Config(shadows = PostedWebView.class)}
     * the last one is kept, as the browser engine gets it.
     */
    @Implements(android.webkit.WebView.class)
    public static class PostedWebView extends ShadowWebView {
        public String postedUrl;
        public byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    /**
     * What the browser engine loads for a page that the app hands to a WebView (GET, or POST when
     * a body is given): WebViews render nothing under Robolectric.
     */
    public static String browse(String url, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body);
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
