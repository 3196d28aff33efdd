/*
 * Drives the about and contact screens through the clicks a user makes and checks what they show,
 * toast, pop up or start. Each test reaches a screen through openFromSettings, which builds the
 * settings activity, clicks the row with the given title and builds the activity that click
 * started. rowLabels and clickRow read the about module's list by each row's name text. AppState
 * is static and shared by every test in the JVM, so setUp puts back the values these screens read,
 * and the update test restores updateState in a finally block.
 */
package com.icbc.invest.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.util.Rect2;
import com.icbc.invest.view.SystemSettingsActivity;
import com.ixlafen.about.ui.AboutActivity;
import com.ixlafen.about.ui.ContactActivity;
import com.ixlafen.about.ui.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The about and contact screens, opened from the system settings list as the app routes to them. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

    /**
     * Set again in each setUp; used for resource strings and as the context of the settings
     * Intent.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Starts the stub servers once per JVM and has AppConfig read their addresses again, so
        // the version check and the pages reach them.
        TestServers.configure(app);
        // as screen/NewInitScreen leaves it after the start (WindowsManager screens need it)
        AppState.contentRect = new Rect2(0, 0, 320, 480);
        // With 0, the first test expects 检测新版本 to toast that the version is current; the update
        // test sets 1 and 2 and then restores 0.
        AppState.updateState = 0;
    }

    @After
    public void tearDown() throws Exception {
        // Detaches the screens from the network thread and dismisses leftover dialogs, so late
        // answers do not reach a later test.
        TestServers.close();
    }

    /** Opens a settings row (by its title) and returns the screen it starts. */
    private Activity openFromSettings(String title) throws Exception {
        // setup() runs create, start and resume, so the settings list's adapter is filled before
        // its rows are read.
        SystemSettingsActivity settings = Robolectric.buildActivity(SystemSettingsActivity.class,
                new Intent(app, SystemSettingsActivity.class)).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.setting_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row on each call; the row only
            // needs to be good enough to read its title and pass to the item click.
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.left_text)).getText().toString())) {
                list.performItemClick(row, i, i);
                // openNext throws an AssertionError if the click started no activity, so a dead
                // row fails here rather than later.
                return TestServers.openNext().get();
            }
        }
        // Reached when no title matches, including when the list is empty.
        throw new AssertionError("no settings row " + title);
    }

    private static List<String> rowLabels(ListView list) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Row labels come from the about module's own R, not the app's.
            labels.add(((TextView) row.findViewById(com.ixlafen.about.R.id.ebdpabt_item_name)).getText().toString());
        }
        return labels;
    }

    private static void clickRow(Activity activity, ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(((TextView) row.findViewById(com.ixlafen.about.R.id.ebdpabt_item_name)).getText().toString())) {
                list.performItemClick(row, i, i);
                // Runs the work the click posted (toast, popup, started Intent) before the caller
                // checks for it.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void aboutScreenShowsVersionCopyrightItemsAndDisclaimer() throws Exception {
        // Read before the screen opens; the check below also accepts the year read afterwards, so
        // a year that turns over while the screen opens still passes.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Activity about = openFromSettings("关于");
        assertTrue(about instanceof AboutActivity);

        // the year when the screen was made (a new year may begin while it opens)
        String copyright = ((TextView) about.findViewById(com.ixlafen.about.R.id.ebdpabt_copyright2)).getText().toString();
        assertTrue(copyright, copyright.equals("Copyright © 2013-" + year + " All Rights Reserved")
                || copyright.equals("Copyright © 2013-" + Calendar.getInstance().get(Calendar.YEAR) + " All Rights Reserved"));
        assertEquals("版本号: 1.0.1.6 (1)", ((TextView) about.findViewById(com.ixlafen.about.R.id.ebdpabt_version_tv)).getText().toString());
        ListView list = (ListView) about.findViewById(com.ixlafen.about.R.id.ebdpabt_about_list);
        // List.toString gives "[a, b, ...]", so this checks the count and the order of the rows at
        // once.
        assertEquals("[二维码, 检测新版本, 新功能介绍, 分享, 更多示例银行应用]", rowLabels(list).toString());

        // the disclaimer notice opens the market-risk text; 确定 closes it
        TextView notice = (TextView) about.findViewById(com.ixlafen.about.R.id.ebdpabt_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        notice.performClick();
        // The notice's click shows its dialog synchronously, so the latest dialog is the one it
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        assertNotNull(TestServers.withText(content, app.getString(R.string.market_risk_content)));
        // withText returns null when no shown 确定 exists, so a missing button fails here with a
        // NullPointerException.
        TestServers.withText(content, "确定").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());

        // 二维码 shows the download code until it is closed
        clickRow(about, list, "二维码");
        android.widget.PopupWindow qr = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(qr.isShowing());
        qr.getContentView().findViewById(com.ixlafen.about.R.id.ebdpabt_qrcode_close_tv).performClick();
        assertTrue(!qr.isShowing());

        // 检测新版本 with the version check's answer "no update"
        clickRow(about, list, "检测新版本");
        // toastText falls back to the text of a custom toast view when the plain toast text is
        // empty.
        assertEquals("已经是最新版本", TestServers.toastText());

        // 新功能介绍 lists the ten new features
        clickRow(about, list, "新功能介绍");
        Activity introScreen = TestServers.openNext().get();
        assertEquals(10, ((ListView) introScreen.findViewById(R.id.list)).getAdapter().getCount());

        // 更多示例银行应用 opens the bank's app page in the about module's web screen
        clickRow(about, list, "更多示例银行应用");
        // Reads the Intent started by the about activity itself, not the application-wide queue
        // that openNext reads.
        Intent more = Shadows.shadowOf(about).getNextStartedActivity();
        WebViewActivity web = (WebViewActivity) Robolectric.buildActivity(WebViewActivity.class, more).setup().get();
        assertEquals("https://www.examplebank.example/mobile/apps.html",
                Shadows.shadowOf((WebView) web.findViewById(com.ixlafen.about.R.id.ebdpabt_webview)).getLastLoadedUrl());
        assertEquals("更多示例银行应用",
                ((TextView) web.findViewById(com.ixlafen.about.R.id.navbar_title)).getText().toString());

        about.findViewById(com.ixlafen.about.R.id.exit_btn).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void contactScreenAsksTheRobotWithTheTypedQuestion() throws Exception {
        Activity contact = openFromSettings("联系我行");
        assertTrue(contact instanceof ContactActivity);

        contact.findViewById(com.ixlafen.about.R.id.ebdpabt_item_layout).performClick();
        Intent dial = Shadows.shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial Intent carries the module's phone number string as a tel: URI.
        assertEquals("tel:" + app.getString(com.ixlafen.about.R.string.ebdpabt_icbc_phone_number), dial.getDataString());

        // a blank question opens nothing
        contact.findViewById(com.ixlafen.about.R.id.ebdpabt_robot_button).performClick();
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());

        EditText input = (EditText) contact.findViewById(com.ixlafen.about.R.id.ebdpabt_robot_etxt);
        // Five characters including the space; the hint's remaining count of 55 implies a
        // 60-character limit.
        input.setText("如何 开户");
        assertEquals("您还可以输入55个字",
                ((TextView) contact.findViewById(com.ixlafen.about.R.id.ebdpabt_robot_input_number_hint)).getText().toString());
        contact.findViewById(com.ixlafen.about.R.id.ebdpabt_robot_button).performClick();
        Intent robot = Shadows.shadowOf(contact).getNextStartedActivity();
        // The title parameter carries the typed question form-encoded in UTF-8, with the space
        // written as +.
        assertEquals("https://robot.examplebank.example/robot?apptype=7&title=%E5%A6%82%E4%BD%95+%E5%BC%80%E6%88%B7",
                robot.getStringExtra("url_key"));
        WebViewActivity web = (WebViewActivity) Robolectric.buildActivity(WebViewActivity.class, robot).setup().get();
        WebView view = (WebView) web.findViewById(com.ixlafen.about.R.id.ebdpabt_webview);
        assertEquals(robot.getStringExtra("url_key"), Shadows.shadowOf(view).getLastLoadedUrl());

        // a link in the page loads there only when it is one of the bank's pages
        WebViewClient client = Shadows.shadowOf(view).getWebViewClient();
        // shouldOverrideUrlLoading returns true in both cases; what differs is whether the view
        // then loads the link, which the last loaded URL shows.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://robot.examplebank.example/robot/help.html"));
        assertEquals("https://robot.examplebank.example/robot/help.html", Shadows.shadowOf(view).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(view, "https://www.example.org/"));
        // Unchanged from the bank's page, so the outside link was not loaded.
        assertEquals("https://robot.examplebank.example/robot/help.html", Shadows.shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void updateCheckOffersOrForcesTheNewVersion() throws Exception {
        // as the version check (964) leaves it when the server has a newer version
        AppState.updateState = 1;
        AppState.newVersion = "1.0.2";
        AppState.updateTips = "新版本修正了若干问题";
        AppState.updateUrl = "http://127.0.0.1/pages/update.html";
        // Makes the screens find external storage mounted while the update is offered.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        try {
            Activity about = openFromSettings("关于");
            ListView list = (ListView) about.findViewById(com.ixlafen.about.R.id.ebdpabt_about_list);
            // Position 1 is 检测新版本, the order asserted in the first test.
            View checkRow = list.getAdapter().getView(1, null, list);
            assertEquals(View.VISIBLE, checkRow.findViewById(com.ixlafen.about.R.id.ebdpabt_item_new).getVisibility());

            clickRow(about, list, "检测新版本");
            Dialog offer = ShadowDialog.getLatestDialog();
            View content = offer.getWindow().getDecorView();
            assertNotNull(TestServers.withText(content, "发现新版本V1.0.2"));
            assertNotNull(TestServers.withText(content, "新版本修正了若干问题"));
            TestServers.withText(content, "立即更新").performClick();
            Intent download = Shadows.shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            // 立即更新 starts an ACTION_VIEW Intent on AppState.updateUrl.
            assertEquals("http://127.0.0.1/pages/update.html", download.getDataString());

            // a forced update: no way on but updating or leaving the app
            AppState.updateState = 2;
            clickRow(about, list, "检测新版本");
            Dialog forced = ShadowDialog.getLatestDialog();
            TestServers.withText(forced.getWindow().getDecorView(), "立即更新").performClick();
            assertEquals("http://127.0.0.1/pages/update.html",
                    Shadows.shadowOf(about).getNextStartedActivity().getDataString());
        } finally {
            // Restored even on failure; AppState is static and would carry the update state into
            // later tests.
            AppState.updateState = 0;
        }
    }
}
