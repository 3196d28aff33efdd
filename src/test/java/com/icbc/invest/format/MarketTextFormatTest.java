package com.icbc.invest.format;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.icbc.invest.TestServers;
import com.icbc.invest.model.MarketStaticDataModel;
import com.icbc.invest.util.InvestUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * InvestUtils' texts that need the app: the watch-list rows' volumes with the unit strings of
 * the resources, and the previous trading day of the charts on a phone in English (en-US); and
 * the prices in UI digits of the market model (which needs the app's network layer).
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTextFormatTest {

    @Before
    public void setUp() throws Exception {
        TestServers.configure(RuntimeEnvironment.getApplication());
    }

    @Test
    public void volumesTakeWanYiAndWanYiUnits() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("--", InvestUtils.formatAmount(context, 0));
        assertEquals("9999", InvestUtils.formatAmount(context, 9999));
        assertEquals("12.35万", InvestUtils.formatAmount(context, 123456));
        assertEquals("1.23亿", InvestUtils.formatAmount(context, 123456789));
        assertEquals("1.50万亿", InvestUtils.formatAmount(context, 1.5e12));
        assertEquals("1234.50", InvestUtils.formatAmountTwoDecimals(context, 1234.5));
        assertEquals("1.500", InvestUtils.padDecimalZeros(1.5f, 3));
    }

    @Test
    public void previousTradingDayIgnoresPhoneLanguage() {
        assertEquals("20240105", InvestUtils.getPreviousTradeDate("20240108"));   // Monday
        assertEquals("20240105", InvestUtils.getPreviousTradeDate("20240107"));   // Sunday
        assertEquals("20240109", InvestUtils.getPreviousTradeDate("20240110"));
        assertEquals(1, InvestUtils.getWeekendType("20240107"));
        assertEquals(2, InvestUtils.getWeekendType("20240106"));
        assertEquals(0, InvestUtils.getWeekendType("20240108"));
    }

    @Test
    public void uiDigitPricesRoundHalfUpOnce() throws Exception {
        // MarketStaticDataModel.formatByUiDigit is package-private
        Method format = MarketStaticDataModel.class.getDeclaredMethod("formatByUiDigit", String.class, String.class);
        format.setAccessible(true);
        MarketStaticDataModel model = MarketStaticDataModel.getInstance();
        assertEquals("1.23", format.invoke(model, "1.2345", "2"));
        assertEquals("1.24", format.invoke(model, "1.235", "2"));
        assertEquals("--", format.invoke(model, "0", "2"));
    }
}
