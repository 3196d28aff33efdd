package com.icbc.invest.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.model.KlineIndexCalculate;
import com.icbc.invest.storage.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The indicator maths of the K-line chart (model/KlineIndexCalculate, as ctrl/BollChart calls it)
 * against values worked out by hand on ten bars: closes 10.00 11.00 12.00 11.00 13.00 14.00 13.00
 * 15.00 16.00 15.00 (in 1/100), each bar's high 0.50 above and its low 0.50 below its close. Ratios
 * come scaled by 10000, rounded half up.
 */
@RunWith(RobolectricTestRunner.class)
public class IndicatorMathTest {

    /**
     * Prices are in hundredths, so 1000 is 10.00; bars(count) takes the first count closes, so a
     * count above 10 runs past this array.
     */
    private static final int[] CLOSES = {1000, 1100, 1200, 1100, 1300, 1400, 1300, 1500, 1600, 1500};

    private final KlineIndexCalculate maths = new KlineIndexCalculate(new KlinechartFragment());

    /** K-line rows as the chart holds them: time, open, high, low, close, volume, amount, 0, 0. */
    private static int[][] bars(int count) {
        int[][] rows = new int[count][9];
        for (int i = 0; i < count; i++) {
            int c = CLOSES[i];
            // Each bar opens at the previous close (bar 0 at its own close) and comes one day,
            // 86400 s, after the one before.
            rows[i] = new int[] {1700000000 + i * 86400, i == 0 ? c : CLOSES[i - 1], c + 50, c - 50, c, 100 + i, 0, 0, 0};
        }
        return rows;
    }

    private static int[] column(int[][] rows, int col) {
        int[] out = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            out[i] = rows[i][col];
        }
        return out;
    }

    @Test
    public void movingAverageAndBollinger() {
        int[][] ma = maths.calculateAvg(bars(10), new int[] {3, 5});
        // MA3 of 14.00 16.00 15.00 is 15.333 -> 1533; rows before a full window stay 0
        assertArrayEquals(new int[] {0, 0, 1100, 1133, 1200, 1267, 1333, 1400, 1467, 1533}, column(ma, 0));
        // MA5 first fills at bar 4: (1000 + 1100 + 1200 + 1100 + 1300) / 5 = 1140.
        assertArrayEquals(new int[] {0, 0, 0, 0, 1140, 1220, 1260, 1320, 1420, 1460}, column(ma, 1));

        // BOLL(3 bars, 2 standard deviations): mid = MA3, band = mid +- 2 * population std
        int[][] boll = maths.calculateBOLL(bars(10), 2, 3);
        // Rows hold mid, upper, lower. At bar 2 the mean is 1100 and the deviations are ±100 and
        // 0, so std = sqrt(20000 / 3) ≈ 81.6 and 1100 ± 163 gives 1263 and 937.
        assertArrayEquals(new int[] {0, 0, 1100, 1263, 937}, new int[] {boll[1][0], boll[1][1], boll[2][0], boll[2][1], boll[2][2]});
        // The last three closes, 1500 1600 1500, have mean 1533.3 and std ≈ 47.1, so 1533 ± 94.
        assertArrayEquals(new int[] {1533, 1628, 1439}, boll[9]);
    }

    @Test
    public void macdKdjAndRsi() {
        // MACD(3, 5, 2): EMAs seeded with the plain means (11.00 at bar 2, 11.40 at bar 4),
        // DIFF = short - long, DEA seeded with the mean of the first two DIFFs, bar = 2 (DIFF - DEA)
        double[][] macd = maths.calculateMACD(bars(10), 3, 5, 2);
        assertEquals(0, macd[3][2], 1e-9);
        assertEquals(60, macd[4][2], 1e-9);
        // Column 1 is the long EMA: 1140 · 2/3 + 1400 / 3 = 1226.67. The short EMA is 1300 at bar
        // 5, so DIFF is 73.33, DEA is (60 + 73.33) / 2 and the bar is 2 · 6.67.
        assertEquals(1226.666667, macd[5][1], 1e-6);
        assertEquals(66.666667, macd[5][3], 1e-6);
        assertEquals(13.333333, macd[5][4], 1e-6);
        assertEquals(51.522634, macd[9][2], 1e-6);
        assertEquals(58.436214, macd[9][3], 1e-6);
        assertEquals(-13.827160, macd[9][4], 1e-6);

        // KDJ(3, 3, 3): RSV over 3 bars; K seeded with the mean of three RSVs, then (2K + RSV) / 3
        long[][] kdj = maths.calculateKDJ(bars(10), 3, 3, 3);
        assertArrayEquals(new long[] {0, 0, 0}, kdj[3]);
        // Bar 4's K is the mean of the RSVs of bars 2 to 4: (83.33 + 25 + 83.33) / 3 = 63.89. D
        // starts two bars later.
        assertArrayEquals(new long[] {6389, 0, 0}, kdj[4]);
        // J is 3K − 2D up to rounding: 3 · 56.17 − 2 · 63.94 ≈ 40.64.
        assertArrayEquals(new long[] {5617, 6394, 4064}, kdj[6]);
        assertArrayEquals(new long[] {5677, 6368, 4295}, kdj[9]);

        // RSI with Wilder's smoothing: 3 bars -> 66.67% at bar 3 (gains 2.00 of 3.00 moved)
        int[][] rsi = maths.calculateRSI(bars(10), 3, 5, 6);
        // At bar 4 the average gain is (66.67 · 2 + 200) / 3 = 111.11 and the average loss is
        // 22.22, so RSI = 111.11 / 133.33 = 83.33%.
        assertArrayEquals(new int[] {0, 0, 0, 6667, 8333, 8788, 6237, 7989, 8509, 6130}, column(rsi, 0));
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 8333, 6897, 7831, 8175, 6824}, column(rsi, 1));
    }

    @Test
    public void williamsPsyBiasAndCci() {
        // At bar 2: (highest high 1250 − close 1200) / range 300 = 16.67%.
        assertArrayEquals(new int[] {0, 0, 1667, 7500, 1667, 1250, 7500, 1667, 1250, 7500},
                column(maths.calculateWR(bars(10), 3, 3), 0));
        assertArrayEquals(new int[] {0, 0, 0, 6667, 6667, 6667, 6667, 6667, 6667, 6667}, maths.calculatePSY(bars(10), 3));
        assertArrayEquals(new int[] {0, 0, 909, -294, 833, 1053, -250, 714, 909, -217},
                column(maths.calculateBIAS(bars(10), 3, 3, 3), 0));
        // The typical price equals the close here. At bar 2: (1200 − 1100) / (0.015 · 66.67) =
        // 100, held as 10000.
        assertArrayEquals(new int[] {0, 0, 10000, -5000, 10000, 8000, -5000, 10000, 8000, -5000},
                maths.calculateCCI(bars(10), 3));
    }

    @Test
    public void tooFewBarsGiveNoValuesAndTheDailyNotice() {
        DatabaseManager db = DatabaseManager.getInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        // enough bars for the 3-bar band: no notice
        db.putString("BOLL_MESSAGE_DATE", "");
        maths.calculateBOLL(bars(10), 2, 3);
        assertEquals("", db.getString("BOLL_MESSAGE_DATE"));
        // 4 bars for a 5-bar band: no value, and the "not enough data" notice is due (once a day)
        String before = day.format(new Date());
        int[][] boll = maths.calculateBOLL(bars(4), 2, 5);
        assertArrayEquals(new int[4], column(boll, 0));
        // the day of the call: the one before it, unless a new day began meanwhile
        String stored = db.getString("BOLL_MESSAGE_DATE");
        assertTrue(stored, stored.equals(before) || stored.equals(day.format(new Date())));
        // CR with a period below 1 has no result at all
        assertNull(maths.calculateCR(bars(10), 0, 5, 10, 20));
        db.putString("BOLL_MESSAGE_DATE", ""); // the store is the app's: the notice is due again
        db.releaseConnections();
    }
}
