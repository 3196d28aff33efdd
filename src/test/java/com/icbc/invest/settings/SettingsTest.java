/*
 * Checks the system settings screen and the app's first start through the shared preferences file
 * SYSTEM_SETTINGS, which setUp empties before each test. The helpers rows and choose read the
 * settings list and work its choice dialogs. The tests compare the stored keys with what the
 * screens show, and compare theme colour objects built before and after a style change. The last
 * test starts the app twice and compares the screens started each time, so it relies on what the
 * first start stored.
 */
package com.icbc.invest.settings;

import static com.icbc.invest.TestServers.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.stock.StockScreens;
import com.icbc.invest.util.Rect2;
import com.icbc.invest.util.theme.ChartThemeColors;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.view.RefreshTimeActivity;
import com.icbc.invest.view.ShortCutSettingScreen;
import com.icbc.invest.view.SystemSettingsActivity;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The system settings list: the day/night style, the start page, the refresh times; the first start
 * and the settings that the start reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set anew in setUp for each test, along with the preferences that the screens are expected to
     * write.
     */
    private Application app;
    private SharedPreferences settings;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServers.configure(app);
        AppState.contentRect = new Rect2(0, 0, 320, 480);
        // Mode 0 is Context.MODE_PRIVATE; the tests read keys straight from this file to check
        // what a screen stored.
        settings = app.getSharedPreferences("SYSTEM_SETTINGS", 0);
        // commit writes synchronously, so each test starts from the defaults before any screen
        // reads them.
        settings.edit().clear().commit();
        // The rows of the settings list depend on the sign-in state: signed out, row 2 is 默认启动页;
        // signed in, it is 刷新频率.
        AppState.setLoginState(false);
    }

    @After
    public void tearDown() throws Exception {
        // AppState is static, so the sign-in set by one test would otherwise carry into the next.
        AppState.setLoginState(false);
        TestServers.close();
    }

    /** title -> summary of each settings row */
    private static List<String> rows(SystemSettingsActivity screen) {
        // Each entry is the row title, followed by "=" and the summary only when the summary is
        // VISIBLE; for example "默认启动页=行情页", while "关于" has no summary.
        ListView list = (ListView) screen.findViewById(R.id.setting_list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built fresh through the adapter, so all rows are read whether or not the
            // list is laid out.
            View row = list.getAdapter().getView(i, null, list);
            TextView summary = (TextView) row.findViewById(R.id.right_text);
            rows.add(((TextView) row.findViewById(R.id.left_text)).getText()
                    + (summary.getVisibility() == View.VISIBLE ? "=" + summary.getText() : ""));
        }
        return rows;
    }

    /** Taps a row of the settings list, picks a choice in its dialog and confirms it. */
    private static void choose(SystemSettingsActivity screen, int row, String choice) {
        // The row tap is expected to open a dialog; getLatestDialog then takes that dialog, not an
        // earlier one.
        ListView list = (ListView) screen.findViewById(R.id.setting_list);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = (ListView) dialog.findViewById(R.id.dialog_list);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // The adapter items must be strings equal to the label; if no item matches, nothing is
            // picked and 确定 confirms the current choice.
            if (choice.equals(choices.getAdapter().getItem(i))) {
                choices.performItemClick(choices.getChildAt(i), i, i);
            }
        }
        TestServers.withText(dialog.getWindow().getDecorView(), "确定").performClick();
        // Runs the work posted by the tap on 确定, so the dialog has been dismissed before the check
        // below.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nightStyleSwitchesTheColoursTheScreensRead() {
        SystemSettingsActivity screen = Robolectric.buildActivity(SystemSettingsActivity.class,
                new Intent(app, SystemSettingsActivity.class)).setup().get();
        // Signed out, six rows; row 3 is the style and row 2 the start page, the indexes passed to
        // choose below.
        assertEquals("[预警管理, K线指标, 默认启动页=行情页, 界面风格=白色风格, 关于, 联系我行]", rows(screen).toString());
        // Built before the switch to keep the day colours. The new objects built after it are
        // expected to differ, so these classes take the style when each is constructed.
        int dayList = new ListThemeColors(app).backColor;
        int dayChart = new ChartThemeColors(app).backColor;
        View root = screen.findViewById(R.id.system_settings_root);
        assertEquals(dayList, ((ColorDrawable) root.getBackground()).getColor());

        choose(screen, 3, "黑色风格");
        // The default passed is true, so false can only come from a stored value.
        assertFalse(settings.getBoolean("IS_WHITE_STYLE", true));
        assertEquals("界面风格=黑色风格", rows(screen).get(3));
        int nightList = new ListThemeColors(app).backColor;
        assertNotEquals(dayList, nightList);
        assertEquals(nightList, ((ColorDrawable) root.getBackground()).getColor());
        assertNotEquals(dayChart, new ChartThemeColors(app).backColor);
        boolean told = false;
        // Every broadcast the application sent is scanned, and one with the style-change action is
        // enough.
        for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
            told |= "com.icbc.invest.CHANGE_COLOR_STYLE".equals(sent.getAction());
        }
        assertTrue(told);

        choose(screen, 2, "自选页");
        assertFalse(settings.getBoolean("IS_DEFAULT_HOME_PAGE", true));
        assertEquals("默认启动页=自选页", rows(screen).get(2));
    }

    @Test
    public void refreshTimesAreStoredInSeconds() {
        // signed in, the list offers 刷新频率
        AppState.setLoginState(true);
        SystemSettingsActivity settingsScreen = Robolectric.buildActivity(SystemSettingsActivity.class,
                new Intent(app, SystemSettingsActivity.class)).setup().get();
        // The row is the exact title with no "=", so this row shows no summary.
        assertEquals("刷新频率", rows(settingsScreen).get(2));
        ListView list = (ListView) settingsScreen.findViewById(R.id.setting_list);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent next = Shadows.shadowOf(settingsScreen).getNextStartedActivity();
        RefreshTimeActivity screen = Robolectric.buildActivity(RefreshTimeActivity.class, next).setup().get();
        TextView listTime = (TextView) screen.findViewById(R.id.list_time);
        // Before any change, the list time shows the default of 15.
        assertEquals("15", listTime.getText().toString());
        ((SeekBar) screen.findViewById(R.id.seekbar_market_list)).setProgress(25);
        ((SeekBar) screen.findViewById(R.id.seekbar_minute)).setProgress(3);
        // Progress 25 shows and stores 30, and minute progress 3 stores 8: in both cases the
        // stored seconds are the progress plus 5. Both are stored as the bar moves, with no
        // confirm.
        assertEquals("30", listTime.getText().toString());
        assertEquals(30, settings.getInt("LIST_REFRESH_TIME", 0));
        assertEquals(8, settings.getInt("MINUTE_REFRESH_TIME", 0));

        // header 恢复默认 (tag 3)
        View header = screen.findViewById(R.id.tablelayout_title);
        // findViewWithTag compares with equals, so the boxed Integer 3 matches only a tag that is
        // an Integer 3, not a String.
        View reset = header.findViewWithTag(3);
        reset.performClick();
        assertEquals("15", listTime.getText().toString());
        assertEquals(15, settings.getInt("LIST_REFRESH_TIME", 0));
        // The reset also writes MINE_STOCK_REFRESH_TIME, a key this test never changed, with 10.
        assertEquals(10, settings.getInt("MINE_STOCK_REFRESH_TIME", 0));
    }

    /**
     * A new install's first start: the risk notice, 确定, the intro pages, 进入软件, the main page;
     * then the settings that the start reads: 快捷显示 (ShortCutSettingScreen) lists the stored
     * choices and stores a change, the minute page shows its first-visit help once; the next start
     * goes straight to the main page and reads the change back.
     */
    @Test
    public void firstStartLeadsToTheMainPageOnceAndReadsTheStoredSettings() throws Exception {
        TestServers.startApp();
        // started holds the simple names of the screens in the order they opened; on a new install
        // the notice and intro screens come between NewInitScreen and the main page.
        assertEquals(Arrays.asList("IcbcEInvest", "NewInitScreen", "BulletScreen", "LeadScreen", "NewMainScreen"),
                TestServers.started);

        ShortCutSettingScreen shortcuts = Robolectric.buildActivity(ShortCutSettingScreen.class,
                new Intent(app, ShortCutSettingScreen.class)).setup().get();
        View root = shortcuts.getWindow().getDecorView();
        List<String> checked = new ArrayList<String>();
        // Each name in the shortcut_names array is found as the text of its CheckBox, so the
        // labels and the array must match.
        for (String name : app.getResources().getStringArray(R.array.shortcut_names)) {
            if (((CheckBox) TestServers.withText(root, name)).isChecked()) {
                checked.add(name);
            }
        }
        assertEquals(Arrays.asList("决策系统", "股指/期货", "港股行情"), checked);
        ((CheckBox) TestServers.withText(root, "基金")).setChecked(true);
        TestServers.withText(root, "确定").performClick();
        assertTrue(shortcuts.isFinishing());

        // the help on the first visit of a minute page; a touch closes it for good
        PopupWindow help = field(field(StockScreens.openDetail().get(), "minuteFragment"), "helpPopup");
        assertTrue(help != null && help.isShowing());
        // A single ACTION_DOWN at (1, 1) with zero times and no meta state is the touch that is
        // expected to close the help.
        help.getContentView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(help.isShowing());
        // A new detail screen has no help popup, so the dismissal was stored and not kept only on
        // the first screen.
        assertNull(field(field(StockScreens.openDetail().get(), "minuteFragment"), "helpPopup"));

        TestServers.startApp();
        // The second start skips BulletScreen and LeadScreen, which shows the first-start state
        // was stored.
        assertEquals(Arrays.asList("IcbcEInvest", "NewInitScreen", "NewMainScreen"), TestServers.started);
        // Four entries for the four boxes checked once 基金 was added to the three defaults.
        assertArrayEquals(new byte[] { 1, 3, 4, 6 }, Globe.ShortCutChoice);
        assertNull(field(field(StockScreens.openDetail().get(), "minuteFragment"), "helpPopup"));
    }
}
