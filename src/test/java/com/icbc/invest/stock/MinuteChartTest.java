/*
 * Opens a stock's detail screen against the test quotation server and reads the minute chart, the
 * title and the price panel through reflection (TestServers.field) to check what they hold. The
 * quote and the minute data arrive asynchronously, so each test polls with TestServers.await for
 * up to 15 s until the chart's last point carries the quote's price. One test switches the default
 * locale to German and restores the previous one in finally, so later tests are unaffected.
 * tearDown closes the servers after every test.
 */
package com.icbc.invest.stock;

import static com.icbc.invest.TestServers.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.icbc.invest.TestServers;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.widget.MinuteCtrl;
import com.icbc.invest.widget.MinuteWordsCtrl;
import com.icbc.invest.widget.TlineTitle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.ZoneId;
import java.util.Locale;

/**
 * Job: a stock's detail screen shows the day's minute line of the quotation server, and beside it
 * the product's prices.
 */
@RunWith(RobolectricTestRunner.class)
public class MinuteChartTest {

    @After
    public void tearDown() throws Exception {
        TestServers.close();
    }

    @Test
    public void detailScreenDrawsTheDaysMinuteLine() throws Exception {
        // prepare must run before openDetail, which opens the product it sets up.
        StockScreens.prepare();
        // Epoch seconds before and after opening; the server's answer time lies between them.
        long before = System.currentTimeMillis() / 1000;
        MinuteScreen screen = StockScreens.openDetail().get();
        // Page 1 is the page that holds the minute fragment read below.
        assertEquals(1, screen.getCurrentPage());
        Object page = field(screen, "minuteFragment");
        MinuteCtrl chart = field(page, "chartCtrl");
        // The chart must be laid out with a real size before it is drawn and read.
        assertTrue(chart.getWidth() > 0 && chart.getHeight() > 0);
        // the line ends at the quote's latest price (both answers are computed from the same minute)
        assertTrue(TestServers.await(() -> (int) field(chart, "dataCount") > 0
                && last(chart)[1] == (int) field(chart, "currentPrice"), 15000));
        long after = System.currentTimeMillis() / 1000;

        // G1 trades 00:00-24:00: one 5-minute point from the midnight of the server's day (the day of
        // its last point) up to the moment it answered, which lies between before and after
        int[][] rows = field(chart, "minuteData");
        int count = field(chart, "dataCount");
        ZoneId zone = ZoneId.systemDefault();
        // Example: if the last point lies at 10:05 local time, rows[0][0] must be 00:00 of that
        // same date in the system zone.
        assertEquals(Instant.ofEpochSecond(last(chart)[0]).atZone(zone).toLocalDate().atStartOfDay(zone).toEpochSecond(),
                rows[0][0]);
        // Only the first dataCount rows are filled; each must lie exactly 300 s after the one
        // before it, so the line has no gaps.
        for (int i = 1; i < count; i++) {
            assertEquals(rows[i - 1][0] + 300, rows[i][0]);
        }
        // The last point may lie up to one 5-minute step before the moment of opening, but never
        // after the answer arrived.
        assertTrue(before - 300 < rows[count - 1][0] && rows[count - 1][0] <= after);

        // the title shows that price with the product's two decimals
        TlineTitle title = field(page, "titleView");
        // createBitmap fails on a zero width or height, so this relies on the title being laid
        // out. It is drawn before its price is read.
        title.draw(new Canvas(Bitmap.createBitmap(title.getWidth(), title.getHeight(), Bitmap.Config.ARGB_8888)));
        // Prices are ints in hundredths: 45630 is expected as "456.30".
        assertEquals(String.format("%.2f", last(chart)[1] / 100.0), title.getCurPrice());
    }

    @Test
    public void detailScreenShowsThePriceWhereDecimalsAreWrittenWithAComma() throws Exception {
        // a phone set to German writes 456,30 for 456.30: the chart and the title read their
        // formatted prices back as numbers
        Locale before = Locale.getDefault();
        // Under this locale, String.format without a locale writes a comma, which is why the
        // expected value below is formatted with Locale.US.
        Locale.setDefault(Locale.GERMANY);
        try {
            StockScreens.prepare();
            MinuteScreen screen = StockScreens.openDetail().get();
            Object page = field(screen, "minuteFragment");
            MinuteCtrl chart = field(page, "chartCtrl");
            assertTrue(TestServers.await(() -> (int) field(chart, "dataCount") > 0
                    && last(chart)[1] == (int) field(chart, "currentPrice"), 15000));
            // the chart's price scale is set around the line
            float price = last(chart)[1] / 100f;
            // The last price must fall between the chart's lower and upper scale bounds.
            assertTrue((float) field(chart, "lowerPrice") <= price && price <= (float) field(chart, "upperPrice"));
            TlineTitle title = field(page, "titleView");
            title.draw(new Canvas(Bitmap.createBitmap(title.getWidth(), title.getHeight(), Bitmap.Config.ARGB_8888)));
            // The title's "456,30" becomes "456.30" and must equal the US-formatted price.
            assertEquals(String.format(Locale.US, "%.2f", last(chart)[1] / 100.0), title.getCurPrice().replace(',', '.'));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void detailPanelShowsTheBankPricesOfOilAndForex() throws Exception {
        StockScreens.prepare();
        // 美元原油 (O1) and 欧元/美元 (W2): bank buy/sell spreads of 30 and 15 in the last digit (market.txt)
        String[][] products = { { "美元原油", "140010000001", "12623", "30" }, { "欧元/美元", "120010000001", "12887", "15" } };
        for (String[] p : products) {
            MinuteScreen screen = StockScreens.openDetail(p[0], p[1], p[2]).get();
            MinuteWordsCtrl words = field(field(screen, "minuteFragment"), "wordsCtrl");
            int spread = Integer.parseInt(p[3]);
            // 买一 (slot 0) is the bank buy price, 卖一 (slot 1) the bank sell price of the latest price
            assertTrue(p[0], TestServers.await(() -> {
                int[] prices = field(words, "priceArray");
                int last = field(words, "currentPrice");
                // Both prices stay null or 0 until the quote arrives. Example: with last 6500 and
                // spread 30, the panel must hold 6470 and 6530.
                return prices != null && last != 0 && prices[0] == last - spread && prices[1] == last + spread;
            }, 15000));
            // The screen is finished so that the next product opens on a screen of its own.
            screen.finish();
        }
    }

    private static int[] last(MinuteCtrl chart) throws Exception {
        int[][] rows = field(chart, "minuteData");
        // The array can be longer than dataCount, so the last point is at dataCount - 1; callers
        // check dataCount > 0 first.
        return rows[(int) field(chart, "dataCount") - 1];
    }
}
