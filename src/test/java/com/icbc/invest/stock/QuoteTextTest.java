package com.icbc.invest.stock;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.icbc.invest.widget.MinuteCtrl;
import com.icbc.invest.widget.TlineTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The price texts of the detail screen's title (widget/TlineTitle: last price, change in percent
 * and in price) and of the minute chart's cursor (MinuteCtrl.formatPercent), from the quote's
 * fixed-point prices; expected texts worked out by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteTextTest {

    private static TlineTitle title(int market, int last, int previousClose, int settlement) {
        TlineTitle t = new TlineTitle(RuntimeEnvironment.getApplication());
        // Laid out and drawn, because the texts below are read after a draw.
        t.layout(0, 0, 320, 48);
        t.setMarket(market);
        t.setCurPrice(last);
        // Precision 2: prices are in hundredths.
        t.setRefPriceAndPrecision(previousClose, 2);
        t.setZjsPrice(settlement);
        t.draw(new Canvas(Bitmap.createBitmap(320, 48, Bitmap.Config.ARGB_8888)));
        return t;
    }

    private static String texts(TlineTitle t) {
        return t.getCurPrice() + " " + t.getZF() + " " + t.getZD();
    }

    @Test
    public void titleShowsPriceAndChangeAgainstTheReference() {
        // (45828 − 45630) / 45630 = 0.434% gives "0.43%". The change of 198 hundredths shows as
        // "1.98".
        assertEquals("458.28 0.43% 1.98", texts(title(12615, 45828, 45630, 0)));
        assertEquals("456.00 -0.07% -0.30", texts(title(12615, 45600, 45630, 0)));
        // a fall too small for two decimals keeps its sign
        assertEquals("456.29 -0.00% -0.01", texts(title(12615, 45629, 45630, 0)));
        // deferred gold (G4, 13383) is measured against the settlement price
        assertEquals("458.28 -0.37% -1.72", texts(title(13383, 45828, 45630, 46000)));
        // no reference price yet: no change in percent
        assertEquals("--", title(12615, 45828, 0, 0).getZF());
    }

    @Test
    public void cursorShowsTheChangeOfThePointedMinute() {
        MinuteCtrl chart = new MinuteCtrl(RuntimeEnvironment.getApplication());
        chart.setdecLen(2);
        // Same prices as the title's first case, so the cursor and the title must agree.
        assertEquals("0.43%", chart.formatPercent(45828, 45630));
        assertEquals("-0.07%", chart.formatPercent(45600, 45630));
        assertEquals("--", chart.formatPercent(45828, 0));
    }
}
