/*
 * Runs the home-screen market widget under Robolectric against the test servers: it fakes a device
 * with a launcher and a task list, creates one widget instance, and drives the widget service
 * until its static dataset holds quotes, then renders the factory's rows and checks their order
 * and arithmetic. A second test sends the provider its click broadcasts and checks which screen or
 * service each one starts, depending on whether the app's task is running. The statics of
 * MarketRemoteViewsFactory, MarketWidgetService and SpreadsManager outlive a test, so whatever a
 * test changes there it puts back.
 */
package com.icbc.invest.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.launcher.IcbcEInvest;
import com.icbc.invest.marketwidget.MarketRemoteViewsFactory;
import com.icbc.invest.marketwidget.MarketWidgetProvider;
import com.icbc.invest.marketwidget.MarketWidgetService;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.model.SpreadsRoot;
import com.icbc.invest.util.DesCipher;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.view.SearchStockScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/** The home-screen market widget, added after the app has run once. */
@RunWith(RobolectricTestRunner.class)
public class MarketWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its package is not the app's, so a task with this component on top belongs to another app.
     */
    private final ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Home");

    @Before
    public void setUp() throws Exception {
        // Every test starts against freshly configured servers, and tearDown closes them so no
        // later test reaches one left open.
        TestServers.configure(app);
    }

    @After
    public void tearDown() throws Exception {
        TestServers.close();
    }

    /** The device: a launcher (HOME) is installed; the running tasks, top first. */
    private void device(ComponentName... tasks) {
        // addActivityIfNotPresent keeps this call repeatable, since widgetClicksOpenTheAppsScreens
        // calls device() twice.
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, home);
        // Each component becomes one task with it as both base and top activity, in argument
        // order, so the first argument is the top task; no arguments give an empty task list,
        // which the click test uses for an app that is not running.
        List<ActivityManager.RunningTaskInfo> running = new ArrayList<ActivityManager.RunningTaskInfo>();
        for (ComponentName c : tasks) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.baseActivity = c;
            task.topActivity = c;
            running.add(task);
        }
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(running);
    }

    /**
     * Applies the row to a throwaway FrameLayout parent and reads the text of the view with the
     * given id, which must be a TextView in the row layout or the cast fails.
     */
    private static String text(RemoteViews row, int id, Context context) {
        return ((TextView) row.apply(context, new FrameLayout(context)).findViewById(id)).getText().toString();
    }

    @Test
    public void widgetListsTheQuotesOfTheQuoteServer() throws Exception {
        TestServers.startApp();
        // the user goes to the home screen and adds the widget
        device(launcher, new ComponentName(app, IcbcEInvest.class));
        int[] ids = Shadows.shadowOf(AppWidgetManager.getInstance(app)).createWidgets(MarketWidgetProvider.class,
                R.layout.market_widget, 1);
        assertEquals(1, ids.length);
        Intent started;
        // Services the app's start queued earlier are skipped until the widget service's intent
        // comes up; if none matches, the queue runs out and the loop fails with a
        // NullPointerException.
        do {
            started = Shadows.shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(MarketWidgetService.class.getName()));
        MarketWidgetService service = Robolectric.buildService(MarketWidgetService.class, started).create()
                .startCommand(0, 1).get();

        // the widget refreshes every 30 s: let the clock run a second per step
        for (int s = 0; s < 90 && (MarketRemoteViewsFactory.mDataset == null
                || "--".equals(MarketRemoteViewsFactory.mDataset[0][1])); s++) {
            // Each step moves the main looper's clock one second and sleeps 50 ms so work on other
            // threads can land; the loop ends when the first row's price is no longer "--", or
            // after 90 steps, three refresh periods.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(50);
        }
        // The rows are asked for the widget instance created above, by its id.
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(
                new Intent(app, MarketWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]));
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            RemoteViews row = rows.getViewAt(i);
            names.add(text(row, R.id.product_name, app));
            String price = text(row, R.id.new_price, app);
            String change = text(row, R.id.increase, app);
            String percent = text(row, R.id.increase_percent, app);
            assertTrue(price, price.matches("\\d+(\\.\\d+)?"));
            // the change is price minus the reference price, the percent the change over it
            double reference = Double.parseDouble(price) - Double.parseDouble(change);
            assertEquals(Double.parseDouble(change) / reference * 100,
                    Double.parseDouble(percent.replace("%", "")), 0.006);
        }
        assertEquals(Arrays.asList("人民币账户黄金", "人民币账户白银", "Ag(T+D)", "Au(T+D)"), names);

        // nothing watched: the defaults start with the latest-started crude of its name. Two
        // contracts of the name on line, the one listed later started earlier (O1 only: the
        // markets after it keep their spreads)
        SpreadsRoot serversO1 = SpreadsManager.getInstance().getSpreadsRoot_Map().get("O1");
        // Both are process-wide statics, kept here so the finally block can restore them for the
        // tests that follow.
        Vector<String> shownList = MarketWidgetService.mVecStockList;
        // Replaces only the "O1" entry with two contracts of one name; the expected first default
        // is 140010000002, the one with the later date, joined with "1", its name and "12623" by
        // '&'.
        SpreadsManager.getInstance().Parse("{\"ErrorCode\":\"0\",\"O1\":["
                + TestServers.spread("140010000002", "人民币账户北美原油", 1, "2024-11-03") + ","
                + TestServers.spread("140010000001", "人民币账户北美原油", 1, "2024-05-17") + "]}");
        try {
            service.initWatchlist();
            assertEquals("140010000002&1&人民币账户北美原油&12623", MarketWidgetService.mVecStockList.get(0));
        } finally {
            // the server's spreads and the widget's list again, for the tests after this one
            SpreadsManager.getInstance().getSpreadsRoot_Map().put("O1", serversO1);
            MarketWidgetService.mVecStockList = shownList;
        }
    }

    @Test
    public void widgetClicksOpenTheAppsScreens() {
        MarketWidgetProvider provider = new MarketWidgetProvider();
        Intent item = new Intent("com.icbc.invest.WIDGET_ITEM_CLICK").putExtra("position", 0)
                .putExtra("procode", "130060000043").putExtra("market", "12615").putExtra("prokind", "1")
                .putExtra("proname", "人民币账户黄金");

        // the app runs in the background: the product's detail page
        device(launcher, new ComponentName(app, IcbcEInvest.class));
        // With the app's task listed behind the launcher, the click opens MinuteScreen directly,
        // with marketType "G1|12615" and the product code as extras.
        provider.onReceive(app, item);
        Intent detail = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MinuteScreen.class.getName(), detail.getComponent().getClassName());
        assertEquals("G1|12615", detail.getStringExtra("marketType"));
        assertEquals("130060000043", detail.getStringExtra("code"));

        // the app does not run: it is started with the product as share data
        device(launcher);
        // With no tasks running, the click starts the app through a VIEW intent instead.
        provider.onReceive(app, item);
        Intent view = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The encrypted payload follows "&data=" (6 characters) in the data URI; it is
        // URI-decoded, then decrypted with the config's key into '#'-separated fields.
        String data = view.getDataString().substring(view.getDataString().indexOf("&data=") + 6);
        assertEquals("sharetype=0#klinetype=0#proname=人民币账户黄金#procode=130060000043#prosign=12615#prokind=1#stocktype=1",
                DesCipher.decrypt(Uri.decode(data), AppConfig.getInstance().secretKey));
        // Resolving the VIEW intent shows the app's IcbcEInvest activity is the one that receives
        // it.
        assertEquals(IcbcEInvest.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        // The add-to-watchlist action opens the search screen, and the refresh action starts the
        // widget service again.
        provider.onReceive(app, new Intent("com.icbc.invest.WIDGET_ADDZIXUAN_CLICK"));
        assertEquals(SearchStockScreen.class.getName(),
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        provider.onReceive(app, new Intent("com.icbc.invest.WIDGET_REFRESH_CLICK"));
        assertEquals(MarketWidgetService.class.getName(),
                Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
