/*
 * Drives price alerts end to end under Robolectric: each test starts the app against the test
 * servers, empties the alert store, and opens screens in the order a user reaches them, each next
 * screen taken from the intent the previous one started. The static helpers read three places: the
 * shared DatabaseManager store, with its connections always released right after; the shadow of
 * the notification manager; and the adapter of the 预警管理 list. Together they check what the server,
 * the store and the screens hold after a save, a crossing or a delete. Tests share no state beyond
 * what tearDown closes.
 */
package com.icbc.invest.alert;

import static com.icbc.invest.TestServers.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseThread;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.stock.StockScreens;
import com.icbc.invest.view.AddWarningScreen;
import com.icbc.invest.view.MessageWarnScreen;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.view.SearchStockWarnScreen;
import com.icbc.invest.vo.WarningVo;
import com.icbc.service.WarningService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Job: a price alert set on a product just viewed, from its detail screen's 预警 or found by
 * 添加预警's search, once (提醒一次) or long-term (长期提醒), sent to the quotation server, stored,
 * listed on the alert management screen and deleted there; a crossing is notified with a screen
 * open and with only WarningService running.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceAlertTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test, passed or failed, because each test starts the app and its
        // servers for itself.
        TestServers.close();
    }

    @Test
    public void alertIsSentStoredListedAndDeleted() throws Exception {
        TestServers.startApp();
        DatabaseManager db = DatabaseManager.getInstance();
        // Emptying the store first is what lets the list start with no rows and lets exactly one
        // alert be found after the save, whatever earlier tests left behind.
        db.clearWarnings();
        db.releaseConnections();
        // the product viewed last (here the only one) is offered by the alert's product list ("最新浏览")
        AppState.recentCodes.clear();
        // Opening and then destroying gold's detail screen leaves gold as the only recently viewed
        // product, which is why the search screen's recent list holds exactly one row.
        ActivityController<MinuteScreen> detail = StockScreens.openDetail();
        detail.pause().stop().destroy();

        // 系统设置 -> 预警管理 (view/SystemSettingsActivity opens it so) -> 添加预警
        ActivityController<MessageWarnScreen> manager = Robolectric.buildActivity(MessageWarnScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageWarnScreen.class)).setup();
        ListView alerts = (ListView) manager.get().findViewById(R.id.message_warn_listview);
        // The adapter's count includes footer views, so the alert rows are the count minus the
        // footers; that is 0 here because the store was just cleared.
        assertEquals(0, alerts.getAdapter().getCount() - alerts.getFooterViewsCount());
        ((View) field(manager.get(), "addWarnButton")).performClick();
        // Paused and stopped but not destroyed, so the same screen can be restarted after the save
        // and its list read again.
        manager.pause().stop();
        SearchStockWarnScreen pick = TestServers.<SearchStockWarnScreen>openNext().get();
        TestServers.await(() -> true, 200);
        ListView recent = (ListView) pick.findViewById(R.id.search_fragment_listview2);
        assertEquals(1, recent.getAdapter().getCount());
        // Picking row 0 finishes the search screen and starts 添加预警, which openNext then takes.
        recent.performItemClick(recent.getAdapter().getView(0, null, recent), 0, 0);
        assertTrue(pick.isFinishing());

        ActivityController<AddWarningScreen> adding = TestServers.openNext();
        AddWarningScreen add = adding.get();
        assertEquals(StockScreens.GOLD_NAME, ((TextView) add.findViewById(R.id.add_warn_text01)).getText().toString());
        TextView price = (TextView) add.findViewById(R.id.add_warn_text02);
        // Waits up to 15 s for the quote to fill the price with exactly two decimals before it is
        // read.
        assertTrue(TestServers.await(() -> price.getText().toString().matches("\\d+\\.\\d\\d"), 15000));
        double last = Double.parseDouble(price.getText().toString());
        // For example, a last price of 432.51 gives "452.51"; the same formatted string is what
        // the stored alert must carry as its upper price.
        String upper = String.format("%.2f", last + 20);
        ((EditText) add.findViewById(R.id.add_warn_edit01)).setText(upper);
        ((EditText) add.findViewById(R.id.rizhangfuTv)).setText("1.5");
        TestServers.tagged(add.findViewById(R.id.addWarnTitle), 3).performClick(); // 保存
        assertTrue(closed(adding));
        assertEquals("添加预警成功!", TestServers.toastText());
        java.util.List<WarningVo> all = db.getAllWarnings();
        db.releaseConnections();
        // Exactly one alert: the cleared store plus this one save.
        assertEquals(1, all.size());
        WarningVo stored = all.get(0);
        assertEquals(StockScreens.GOLD_CODE, stored.getStockCode());
        assertEquals(upper, stored.getHigherThan());
        assertEquals("1.5", stored.getDayOr());
        assertEquals(StockScreens.GOLD_SIGN, stored.getMarketSign());

        // back on the list: the alert is shown; 编辑, its 删除, 确定 -> the server removes it too
        manager.restart().start().resume();
        // After the restart the list shows the saved alert, where before it showed none.
        assertEquals(1, alerts.getAdapter().getCount() - alerts.getFooterViewsCount());
        View row = alerts.getAdapter().getView(0, null, alerts);
        assertTrue(TestServers.text(row).contains(StockScreens.GOLD_NAME) && TestServers.text(row).contains("价格高于：" + upper));
        // The title bar's 编辑 switches the list to edit mode, and the row is then fetched anew so
        // its 删除 button comes from a view built in that mode.
        TestServers.tagged(manager.get().findViewById(R.id.addWarnTitle), 3).performClick();
        row = alerts.getAdapter().getView(0, null, alerts);
        row.findViewById(R.id.btDelete).performClick();
        // The latest dialog is the confirmation that 删除 just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.double_confirm).performClick();
        // The row goes only once the server's answer is handled, so this waits up to 15 s for the
        // rows to drop to zero.
        assertTrue(TestServers.await(() -> alerts.getAdapter().getCount() == alerts.getFooterViewsCount(), 15000));
        assertFalse(db.hasWarning(StockScreens.GOLD_CODE));
        db.releaseConnections();
        // deleteEnabled must be true again once the delete has completed.
        assertTrue((boolean) field(manager.get(), "deleteEnabled"));
    }

    /** The names of the shown buttons of a detail screen's bottom bar. */
    static List<String> barNames(MinuteScreen detail) throws Exception {
        // Reads private fields by name through TestServers.field: the screen's minuteFragment,
        // then that fragment's bottomButtons.
        ViewGroup bar = field(field(detail, "minuteFragment"), "bottomButtons");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Only visible children count, so buttons the product's menu hides are left out; each
            // child is read as a TextView.
            if (bar.getChildAt(i).getVisibility() == View.VISIBLE) {
                names.add(((TextView) bar.getChildAt(i)).getText().toString());
            }
        }
        return names;
    }

    /** The alert screen's product price, once its quote has come. */
    static double lastPrice(AddWarningScreen add) throws Exception {
        TextView price = (TextView) add.findViewById(R.id.add_warn_text02);
        // Unlike the first test's wait, this accepts any number of decimals after the point.
        assertTrue(TestServers.await(() -> price.getText().toString().matches("\\d+\\.\\d+"), 15000));
        return Double.parseDouble(price.getText().toString());
    }

    /**
     * Types the upper and lower price, picks 提醒一次 or 长期提醒, and presses 保存 (after the pause of
     * typing: a quote answer handled after the save was sent would take the save answer's listener).
     */
    static void fill(AddWarningScreen add, String upper, String lower, boolean always) throws Exception {
        ((EditText) add.findViewById(R.id.add_warn_edit01)).setText(upper);
        ((EditText) add.findViewById(R.id.add_warn_edit02)).setText(lower);
        // The radio button is chosen by always: true picks 长期提醒, false picks 提醒一次.
        add.findViewById(always ? R.id.warning_radio_button_always : R.id.warning_radio_button_one).performClick();
        TestServers.settle();
        TestServers.tagged(add.findViewById(R.id.addWarnTitle), 3).performClick(); // 保存
    }

    /**
     * Whether 添加预警 closed after 保存; it is then destroyed as the system destroys a finished
     * screen (Robolectric leaves it), which stops its 15 s quote refresh: left running, the answer of
     * that refresh takes the observer of the next 添加预警 (every WarningDataManager takes the answers
     * named so), and that screen's save answer is lost.
     */
    static boolean closed(ActivityController<AddWarningScreen> adding) throws Exception {
        // The destroy below runs whether or not the wait succeeded, so a failed wait still stops
        // the screen's refresh.
        boolean finished = TestServers.await(adding.get()::isFinishing, 15000);
        adding.pause().stop().destroy();
        return finished;
    }

    /** The texts of the notifications shown so far. */
    static List<String> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (Notification n : Shadows.shadowOf(manager).getAllNotifications()) {
            // Notifications without a contentView are skipped; each one that has it is inflated
            // against the application with no parent, and its texts are gathered and trimmed.
            if (n.contentView != null) {
                texts.add(TestServers.text(n.contentView.apply(RuntimeEnvironment.getApplication(), null)).trim());
            }
        }
        return texts;
    }

    /** Whether a notification tells of this product reaching this condition. */
    static boolean notified(String name, String condition) {
        for (String text : notifications()) {
            // String.matches must cover the whole text; name and condition are quoted so that a
            // '.' in a price or a '/' in a name match literally, and between them come digit pairs
            // in the form dd-dd dd:dd.
            if (text.matches(Pattern.quote(name) + "产品在\\d\\d-\\d\\d \\d\\d:\\d\\d达到您的预警条件，"
                    + Pattern.quote(condition))) {
                return true;
            }
        }
        return false;
    }

    /** The alert of a product in the app's store, or null. */
    static WarningVo stored(String code) {
        DatabaseManager db = DatabaseManager.getInstance();
        // The whole store is read on each call, and the first alert with the code is returned;
        // this runs again on every poll of the awaits that use it.
        List<WarningVo> all = db.getAllWarnings();
        db.releaseConnections();
        for (WarningVo vo : all) {
            if (vo.getStockCode().equals(code)) {
                return vo;
            }
        }
        return null;
    }

    /**
     * The server's alerts of this device, as the app stores them anew from its answer to the
     * keep-alive that the main page sends when it starts (0x808F).
     */
    static void serverAlerts(String... codes) throws Exception {
        DatabaseManager db = DatabaseManager.getInstance();
        // Clearing first means the wait below passes only once the keep-alive's answer has stored
        // the codes anew, and not on alerts left from before.
        db.clearWarnings();
        db.releaseConnections();
        BootstrapManager.getInstance().sendKeepAlive();
        // Every code given must be found in the store within 15 s.
        assertTrue(TestServers.await(() -> Arrays.stream(codes).allMatch(c -> stored(c) != null), 15000));
    }

    /** The text of the rows of 预警管理's list. */
    static List<String> rows(ActivityController<MessageWarnScreen> manager) {
        ListView alerts = (ListView) manager.get().findViewById(R.id.message_warn_listview);
        List<String> rows = new ArrayList<>();
        // Footer views are excluded, as in the list checks of the first test.
        for (int i = 0; i < alerts.getAdapter().getCount() - alerts.getFooterViewsCount(); i++) {
            rows.add(TestServers.text(alerts.getAdapter().getView(i, null, alerts)));
        }
        return rows;
    }

    /** 预警管理: 编辑, the product's row's 删除, 确定; the server removes the alert too. */
    static void delete(ActivityController<MessageWarnScreen> manager, String name) throws Exception {
        ListView alerts = (ListView) manager.get().findViewById(R.id.message_warn_listview);
        List<String> before = rows(manager);
        int row = 0;
        // Finds the first row containing the name; if no row has it, get throws
        // IndexOutOfBoundsException and the test fails.
        while (!before.get(row).contains(name)) {
            row++;
        }
        // 编辑 is pressed only outside edit mode, so a second delete on the same screen does not
        // press it again.
        if (!(boolean) field(manager.get(), "editMode")) {
            TestServers.tagged(manager.get().findViewById(R.id.addWarnTitle), 3).performClick();
        }
        alerts.getAdapter().getView(row, null, alerts).findViewById(R.id.btDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.double_confirm).performClick();
        // The delete counts as done when there is one row fewer and deleteEnabled is true again,
        // within 15 s.
        assertTrue(TestServers.await(() -> rows(manager).size() == before.size() - 1
                && (boolean) field(manager.get(), "deleteEnabled"), 15000));
        assertFalse(rows(manager).toString().contains(name));
    }

    @Test
    public void alertsFromTheDetailScreenOnceAndLongTermAreNotifiedListedAndKeptAsSet() throws Exception {
        TestServers.startApp();
        DatabaseManager db = DatabaseManager.getInstance();
        db.clearWarnings();
        db.releaseConnections();
        // Notifications already shown are counted so that later waits compare against shown + 1
        // and shown + 2 rather than absolute counts.
        int shown = notifications().size();

        // gold's detail screen: the bar of its product menu (G1|1), 预警 opens 添加预警
        ActivityController<MinuteScreen> detail = StockScreens.openDetail();
        TestServers.settle(); // its bottom bar built
        // The bottom bar must show exactly these four buttons, in this order.
        assertEquals(Arrays.asList("买入", "卖出", "查询", "预警"), barNames(detail.get()));
        TestServers.withText(detail.get().getWindow().getDecorView(), "预警").performClick();
        ActivityController<AddWarningScreen> adding = TestServers.openNext();
        AddWarningScreen add = adding.get();
        assertEquals(StockScreens.GOLD_NAME, ((TextView) add.findViewById(R.id.add_warn_text01)).getText().toString());
        double last = lastPrice(add);
        // 提醒一次: an upper price not reached, a lower one already crossed (the server tells at once),
        // both far enough from the price for the next minute's quote (it moves by well under 1%)
        String upper = String.format("%.2f", last * 1.05);
        String lower = String.format("%.2f", last * 1.02);
        fill(add, upper, lower, false);
        assertTrue(closed(adding));
        assertEquals("添加预警成功!", TestServers.toastText());
        // the crossing is notified by the screens of the app, and the once-alert loses the crossed price
        assertTrue(TestServers.await(() -> notifications().size() == shown + 1, 15000));
        assertTrue(notifications().toString(), notified(StockScreens.GOLD_NAME, "价格低于" + lower));
        // In the local store the crossed lower price becomes an empty string, while the upper
        // stays as typed.
        assertTrue(TestServers.await(() -> "".equals(stored(StockScreens.GOLD_CODE).getLowerThan()), 5000));
        assertEquals(upper, stored(StockScreens.GOLD_CODE).getHigherThan());
        detail.pause().stop(); // left open behind the next product's, as when that one is found from it

        // 人民币原油 (O1|1): 长期提醒 with the same kind of prices; its crossing is notified too
        ActivityController<MinuteScreen> oil = StockScreens.openDetail("人民币原油", "140010000002", "12623");
        TestServers.settle();
        assertEquals(Arrays.asList("买入", "卖出", "查询", "预警"), barNames(oil.get()));
        TestServers.withText(oil.get().getWindow().getDecorView(), "预警").performClick();
        adding = TestServers.openNext();
        add = adding.get();
        last = lastPrice(add);
        String oilUpper = "600.05"; // not reached; 600.05 * 100 is 60004.99..., sent as 60005
        String oilLower = String.format("%.2f", last * 1.02);
        fill(add, oilUpper, oilLower, true);
        assertTrue(closed(adding));
        assertEquals("添加预警成功!", TestServers.toastText());
        assertTrue(TestServers.await(() -> notifications().size() == shown + 2, 15000));
        assertTrue(notifications().toString(), notified("人民币原油", "价格低于" + oilLower));
        // The long-term flag is stored as the string "true".
        assertEquals("true", stored("140010000002").getIsAlways());
        oil.pause().stop().destroy();
        // The gold screen, left stopped until now, is destroyed only after the oil alert is done.
        detail.destroy();

        // the server kept the long-term alert whole and dropped the once-alert's crossed price
        serverAlerts(StockScreens.GOLD_CODE, "140010000002");
        WarningVo gold = stored(StockScreens.GOLD_CODE);
        WarningVo longTerm = stored("140010000002");
        assertEquals(upper, gold.getHigherThan());
        // The server's copy shows the dropped lower price as "0.00", where the local store had set
        // it to "".
        assertEquals("0.00", gold.getLowerThan());
        assertEquals("false", gold.getIsAlways());
        assertEquals(oilUpper, longTerm.getHigherThan());
        assertEquals(oilLower, longTerm.getLowerThan());
        assertEquals("true", longTerm.getIsAlways());

        // 预警管理 lists both; one deleted there is gone on the server, then the other
        ActivityController<MessageWarnScreen> manager = Robolectric.buildActivity(MessageWarnScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageWarnScreen.class)).setup();
        // The rows are joined into one string, which is also used as the failure message.
        String rows = rows(manager).toString();
        assertTrue(rows, rows.contains(StockScreens.GOLD_NAME) && rows.contains("价格高于：" + upper)
                && rows.contains("人民币原油") && rows.contains("价格高于：" + oilUpper));
        delete(manager, StockScreens.GOLD_NAME);
        // The screen is stopped while serverAlerts replaces the store, then restarted; gold
        // missing from the reload shows that the server deleted it.
        manager.pause().stop();
        serverAlerts("140010000002");
        assertEquals(null, stored(StockScreens.GOLD_CODE));
        manager.restart().start().resume();
        delete(manager, "人民币原油");
        manager.pause().stop().destroy();
    }

    @Test
    public void searchFindsProductsByCodeAndNameAndWarningServiceNotifiesACrossing() throws Exception {
        // The main screen is kept so that its exit path can be called after the save.
        NewMainScreen main = TestServers.startApp();
        DatabaseManager db = DatabaseManager.getInstance();
        db.clearWarnings();
        db.releaseConnections();
        int shown = notifications().size();
        // the main page starts WarningService, which joins the app's connection
        Intent start = null;
        // Drains every service started so far, keeps the last one aimed at WarningService and
        // ignores the others.
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            start = WarningService.class.getName().equals(i.getComponent().getClassName()) ? i : start;
        }
        assertTrue(start != null);
        ServiceController<WarningService> service =
                Robolectric.buildService(WarningService.class, start).create().startCommand(0, 1);
        try {
            // 预警管理 -> 添加预警: a code finds its product, so does a part of a name
            ActivityController<MessageWarnScreen> manager = Robolectric.buildActivity(MessageWarnScreen.class,
                    new Intent(RuntimeEnvironment.getApplication(), MessageWarnScreen.class)).setup();
            ((View) field(manager.get(), "addWarnButton")).performClick();
            manager.pause().stop();
            SearchStockWarnScreen pick = TestServers.<SearchStockWarnScreen>openNext().get();
            ListView results = (ListView) pick.findViewById(R.id.searchstock_listview);
            ((EditText) pick.findViewById(R.id.edit)).setText("120010000002");
            assertTrue(TestServers.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1
                    && TestServers.text(results.getAdapter().getView(0, null, results)).contains("美元/日元"), 15000));
            ((EditText) pick.findViewById(R.id.edit)).setText("白银");
            assertTrue(TestServers.await(() -> results.getAdapter().getCount() == 1
                    && TestServers.text(results.getAdapter().getView(0, null, results)).contains("人民币账户白银"), 15000));
            results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
            assertTrue(pick.isFinishing());
            ActivityController<AddWarningScreen> adding = TestServers.openNext();
            AddWarningScreen add = adding.get();
            assertEquals("人民币账户白银", ((TextView) add.findViewById(R.id.add_warn_text01)).getText().toString());

            // 提醒一次, an upper price not reached and a lower one already crossed; right after 保存 the
            // app is left as its exit dialogs leave it: every screen closed, WarningService running.
            // The save answer still reaches the alert screen (WarningDataManager), and the server's
            // push, which comes right behind it, reaches WarningService
            double last = lastPrice(add);
            // For example, a last price of 17.83 has a ceiling of 18, giving upper "19.50" and
            // lower "18.50"; both are above the price, so only the lower one counts as crossed.
            String upper = String.format("%.2f", Math.ceil(last) + 1.5);
            String lower = String.format("%.2f", Math.ceil(last) + 0.5);
            fill(add, upper, lower, false);
            main.onExitApp();
            // Waits for the save to reach the store before checking that the screen closed.
            assertTrue(TestServers.await(() -> stored("130060000044") != null, 15000));
            assertTrue(closed(adding));
            assertEquals("添加预警成功!", TestServers.toastText());

            // WarningService shows the crossing, and the once-alert loses the crossed price
            assertTrue(TestServers.await(() -> notifications().size() == shown + 1, 15000));
            assertTrue(notifications().toString(), notified("人民币账户白银", "价格低于" + lower));
            WarningVo silver = stored("130060000044");
            // Locally the crossed price is "", while the server's copy after the reload parses as
            // 0, compared with a delta of 0.
            assertEquals("", silver.getLowerThan());
            assertEquals(upper, silver.getHigherThan());

            // the server dropped it too; the alert is deleted on 预警管理
            serverAlerts("130060000044");
            assertEquals(upper, stored("130060000044").getHigherThan());
            assertEquals(0, Double.parseDouble(stored("130060000044").getLowerThan()), 0);
            // A fresh 预警管理 is built so that it reads the reloaded store.
            manager = Robolectric.buildActivity(MessageWarnScreen.class,
                    new Intent(RuntimeEnvironment.getApplication(), MessageWarnScreen.class)).setup();
            delete(manager, "人民币账户白银");
            manager.pause().stop().destroy();
        } finally {
            // The service is destroyed and detached from BaseThread even when an assertion fails,
            // so BaseThread holds no service from this test.
            service.destroy();
            BaseThread.getInstance().attachWarningService(null);
        }
    }
}
