/*
 * Exercises the K-line page of a stock's detail screen by reaching into its fragments and chart
 * with TestServers.field, because the bars and indicator values live in private fields. The first
 * test waits for the minute data, switches to the K-line page and keeps the day bars. It then
 * reads the RSI axis labels through a Canvas that records drawText, switches to weeks and compares
 * them with weeksOf, and changes the BOLL period through the setting screens. The second test
 * feeds DataManager two quotes by hand. StockScreens.prepare sets up the servers and app state
 * before each test, and tearDown closes what is left behind.
 */
package com.icbc.invest.chart;

import static com.icbc.invest.TestServers.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.ctrl.BollChart;
import com.icbc.invest.model.Data808A_K;
import com.icbc.invest.model.DataManager;
import com.icbc.invest.stock.StockScreens;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.view.sub.SettingBoll;
import com.icbc.invest.view.sub.SettingKlineIndicator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Job: the K-line page of a stock's detail, with its period and indicator menus and the indicator
 * setting screen that the indicator menu opens.
 */
@RunWith(RobolectricTestRunner.class)
public class KlineChartTest {

    @After
    public void tearDown() throws Exception {
        // Lets late answers land and detaches the screens, so the next test starts without them.
        TestServers.close();
    }

    @Test
    public void weekKlineWithBollOfTheSetPeriod() throws Exception {
        StockScreens.prepare();
        ActivityController<MinuteScreen> controller = StockScreens.openDetail();
        MinuteScreen screen = controller.get();
        Object kline = field(screen, "klineFragment");
        // The K-line button is pressed only after the minute chart holds data; the cast unboxes
        // the field's Integer.
        TestServers.await(() -> (int) field(field(field(screen, "minuteFragment"), "chartCtrl"), "dataCount") > 0, 15000);
        screen.findViewById(R.id.btn_kline).performClick(); // "K线" on the minute page
        // Page 2 of the detail screen is the K-line page.
        assertEquals(2, screen.getCurrentPage());
        BollChart chart = field(kline, "klineCtrl");
        assertTrue(TestServers.await(() -> field(chart, "klineData") != null, 15000));
        // Lets later answers arrive, so klineData is not replaced while it is read.
        TestServers.settle();
        int[][] days = field(chart, "klineData");
        // More than 20 day bars span several weeks, which the week comparison needs.
        assertTrue(days.length > 20);

        // indicator menu -> RSI: its axis shows the max at the top, the min at the bottom and the
        // value of the middle line between them
        ((View) field(kline, "indexButton")).performClick();
        GridView menu = field(kline, "indexPopupGrid");
        int rsi = position(menu, "RSI");
        menu.performItemClick(menu.getAdapter().getView(rsi, null, menu), rsi, rsi);
        List<String> texts = new ArrayList<>();
        // The anonymous Canvas records every text the chart draws, in order, and draws nothing
        // itself.
        chart.drawByMode(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // The last three texts are the RSI axis's max, min and middle. Scaling by 100 and rounding
        // turns a label into an int, e.g. 71.25 and 30.50 give 7125 and 3050; (7125+3050)/2 is
        // 5087 in integer division, so the middle must read "50.87".
        long max = Math.round(Double.parseDouble(texts.get(texts.size() - 3)) * 100);
        long min = Math.round(Double.parseDouble(texts.get(texts.size() - 2)) * 100);
        assertTrue(texts.toString(), max > min);
        assertEquals(String.format("%.2f", (max + min) / 2 / 100.0), texts.get(texts.size() - 1));

        // period menu -> 周K: the day bars of the server are joined into weeks
        ((View) field(kline, "periodButton")).performClick();
        GridView periods = field(kline, "klinePopupGrid");
        assertEquals("周K", periods.getAdapter().getItem(6));
        // A null view is enough here; the menu's listener acts on the position.
        periods.performItemClick(null, 6, 6);
        assertTrue(TestServers.await(() -> field(chart, "klineData") != null, 15000));
        TestServers.settle();
        assertEquals("周K", ((TextView) field(kline, "periodText")).getText().toString());
        int[][] weeks = field(chart, "klineData");
        List<int[]> expected = weeksOf(days);
        assertEquals(expected.size(), weeks.length);
        // The time column (index 0) is not compared, and neither is the last week, because today's
        // quote keeps changing it.
        for (int w = 0; w < weeks.length - 1; w++) { // the current week moves with today's quote
            int[] e = expected.get(w);
            assertEquals(e[1], weeks[w][1]);
            assertEquals(e[2], weeks[w][2]);
            assertEquals(e[3], weeks[w][3]);
            assertEquals(e[4], weeks[w][4]);
            assertEquals(e[5], weeks[w][5]);
        }

        // indicator menu -> BOLL: too few weeks for its 26-week default, so nothing and a notice
        ((View) field(kline, "indexButton")).performClick();
        GridView indicators = field(kline, "indexPopupGrid");
        int boll = position(indicators, "BOLL");
        indicators.performItemClick(indicators.getAdapter().getView(boll, null, indicators), boll, boll);
        assertEquals("BOLL", ((TextView) field(kline, "indexText")).getText().toString());
        // Column 0 of a bollData row is the middle line; 0 there means nothing was computed for
        // the last week.
        assertEquals(0, ((int[][]) field(chart, "bollData"))[weeks.length - 1][0]);
        assertEquals(screen.getString(R.string.K_line_indicator_message),
                TestServers.toastText());

        // the indicator menu's "设置" opens the indicator list, its BOLL row the BOLL setting
        ((View) field(kline, "indexButton")).performClick();
        ((View) field(kline, "setIndexText")).performClick();
        // Pauses and stops the detail screen as the system does when the setting screens cover it;
        // the restart below runs onRestart, onStart and onResume, so the chart reloads with the
        // new period.
        controller.pause().stop();
        ActivityController<SettingKlineIndicator> list = TestServers.openNext();
        ListView rows = (ListView) list.get().findViewById(R.id.indicatorlist);
        int row = position(rows, "BOLL");
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        ActivityController<SettingBoll> setting = TestServers.openNext();
        EditText period = (EditText) setting.get().findViewById(R.id.et1);
        period.setText("5");
        // No save button is pressed: the test relies on back taking the typed period of 5.
        setting.get().onBackPressed();
        setting.pause().stop().destroy();
        list.get().onBackPressed();
        list.pause().stop().destroy();
        controller.restart().start().resume();

        // back on the chart: the middle line is the mean of the last 5 weekly closes
        assertTrue(TestServers.await(() -> {
            int[][] bars = field(chart, "klineData");
            int[][] band = field(chart, "bollData");
            return bars != null && band != null && band.length == bars.length && band[bars.length - 1][0] != 0;
        }, 15000));
        int[][] bars = field(chart, "klineData");
        int[][] band = field(chart, "bollData");
        int n = bars.length;
        double sum = 0;
        for (int i = n - 5; i < n; i++) {
            sum += bars[i][4];
        }
        // E.g. closes 100, 101, 102, 103 and 105 sum to 511; 511 / 5 = 102.2 rounds to 102.
        assertEquals(Math.round(sum / 5), band[n - 1][0]);
        // Weeks 0 to 3 have fewer than five closes, so their middle is 0; week 4 is the first full
        // window.
        assertEquals(0, band[3][0]);
        assertTrue(band[4][0] != 0);
        // Column 1 is the upper line and column 2 the lower one, on either side of the middle.
        assertTrue(band[n - 1][1] >= band[n - 1][0] && band[n - 1][2] <= band[n - 1][0]);
    }

    @Test
    public void klineTakesItsOwnQuoteAfterOneForAnother() throws Exception {
        StockScreens.prepare();
        MinuteScreen screen = StockScreens.openDetail().get();
        Object kline = field(screen, "klineFragment");
        screen.findViewById(R.id.btn_kline).performClick();
        BollChart chart = field(kline, "klineCtrl");
        assertTrue(TestServers.await(() -> field(chart, "klineData") != null, 15000));
        TestServers.settle();

        // the page waits for its answer; a 0x808A answer for another asker comes first
        DataManager answers = BootstrapManager.getInstance().getDataManager();
        // The page's own data manager is added as an observer, so the two hand-made answers below
        // reach it.
        answers.addObserver(field(kline, "klineDataManager"));
        // The quote for another screen comes first; the two prices tell which one the title took.
        for (String asker : new String[] {"MinuteScreen", "KlineDataManager"}) {
            Data808A_K quote = new Data808A_K();
            quote.setClassName(asker);
            quote.setDecLen(2);
            quote.setZx(asker.equals("KlineDataManager") ? 43999 : 43001);
            // setchange must come before notifyObservers, or the observers are not called.
            answers.setchange();
            answers.notifyObservers(quote);
        }
        // 43999 shows that the page ignored the 43001 quote meant for MinuteScreen.
        assertEquals(43999, (int) field(field(kline, "tlineTitle"), "lastPrice"));
    }

    /** Week bars of day bars (rows: time, open, high, low, close, volume), Monday to Friday. */
    private static List<int[]> weeksOf(int[][] days) {
        List<int[]> weeks = new ArrayList<>();
        LocalDate lastKey = null;
        // Day bars must come in time order; a day whose Monday differs from the last one starts a
        // new week. E.g. Monday 10/12/9/11, volume 100, then Tuesday high 13, low 10, close 12,
        // volume 50, give the week 10/13/9/12, volume 150.
        for (int[] d : days) {
            // d[0] is in epoch seconds; the week key is that day's Monday in the default time
            // zone.
            LocalDate key = Instant.ofEpochSecond(d[0]).atZone(ZoneId.systemDefault()).toLocalDate().with(DayOfWeek.MONDAY);
            if (!key.equals(lastKey)) {
                weeks.add(new int[] {d[0], d[1], d[2], d[3], d[4], d[5]});
                lastKey = key;
            } else {
                int[] w = weeks.get(weeks.size() - 1);
                w[2] = Math.max(w[2], d[2]);
                w[3] = Math.min(w[3], d[3]);
                w[4] = d[4];
                w[5] += d[5];
            }
        }
        return weeks;
    }

    private static int position(android.widget.AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // String.valueOf turns a null item into "null", and trim drops the padding around the
            // labels.
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)).trim())) {
                return i;
            }
        }
        // Thrown when no item matches, including when the adapter is empty.
        throw new AssertionError(text + " not listed");
    }
}
