/*
 * Checks static formatting and helper methods with hand-worked expected texts. It needs no
 * Robolectric runner because nothing here touches the app. The default locale is forced to US for
 * each test and restored after it, so decimal points and digits come out the same on any machine.
 * Each test asserts a table of inputs against outputs, covering fixed-point prices, rates,
 * amounts, times, decimal rounding, JSON writing and market codes.
 */
package com.icbc.invest.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icbc.invest.util.Arith;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.JSONUtil;
import com.icbc.invest.util.MathUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The price, rate, amount and time formats of util/Drawer (the quotes' fixed-point integers),
 * the decimal rounding of the list prices, the market sign/code helpers of InvestUtils, and the
 * JSON that util/JSONUtil writes of maps and lists; expected texts worked out by hand.
 */
public class PriceFormatTest {

    private Locale saved;

    @Before
    public void setUp() {
        saved = Locale.getDefault();
        // A locale such as German would print decimal commas through locale-aware formatting and
        // break every expected text below.
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    @Test
    public void fixedPointPricesKeepSignAndDigits() {
        // The second argument is the count of implied decimals: 12345 with 2 gives 123.45, and -5
        // with 2 keeps both sign and leading zero as -0.05.
        assertEquals("123.45", Drawer.format(12345, 2));
        assertEquals("-0.05", Drawer.format(-5, 2));
        assertEquals("0.000", Drawer.format(0, 3));
        assertEquals("-123", Drawer.format(-123, 0));
        // format3 adds a '+' to positive values where format leaves them unsigned.
        assertEquals("+0.05", Drawer.format3(5, 2));
        assertEquals("-1.50", Drawer.format3(-150, 2));
        // A zero price shows "--" here, while the level-2 format prints zeros at the given
        // decimals.
        assertEquals("--", Drawer.formatPrice(0, 2));
        assertEquals("12.3456", Drawer.formatPrice(123456, 4));
        assertEquals("0.00", Drawer.formatLeve2Price(0, 2));
        assertEquals("0.000", Drawer.formatLeve2Price(0, 3));
        // The delta is price minus base: 10150 - 10000 = 150, which at 2 decimals is 1.50. A zero
        // price gives "--" rather than -100.00.
        assertEquals("1.50", Drawer.formatDelta(10150, 10000, 2));
        assertEquals("-1.50", Drawer.formatDelta(9850, 10000, 2));
        assertEquals("--", Drawer.formatDelta(0, 10000, 2));
        assertEquals("--", Drawer.formatDelta2(10000, 10000, 2));
        // String inputs: "5" at 3 decimals becomes 0.005, and an empty value becomes "0".
        assertEquals("123.45", Drawer.xmlFormat("12345", "2"));
        assertEquals("0.005", Drawer.xmlFormat("5", "3"));
        assertEquals("0", Drawer.xmlFormat("", "2"));
    }

    @Test
    public void ratesRoundHalfAwayFromZero() {
        // Rates are in hundredths of a percent: (10100 - 10000) / 10000 = 1 %, which is 100.
        assertEquals(100, Drawer.getRate(10100, 10000));
        assertEquals(-100, Drawer.getRate(9900, 10000));
        // 5 / 100000 = 0.005 %, half a unit, rounds up to 1; 4 / 100000 is 0.4 of a unit and
        // rounds to 0.
        assertEquals(1, Drawer.getRate(100005, 100000));      // 0.005 % -> 0.01 %
        assertEquals(-1, Drawer.getRate(99995, 100000));
        assertEquals(0, Drawer.getRate(100004, 100000));
        assertEquals(0, Drawer.getRate(0, 10000));
        // The difference of 1e9 times 10000 is 1e13, far beyond int range; getting 10000 (100 %)
        // shows the arithmetic runs in a wider type.
        assertEquals(10000, Drawer.getRate(2000000000, 1000000000));   // no int overflow
        assertEquals("1.00%", Drawer.formatRate(10100, 10000));
        assertEquals("--", Drawer.formatRate(0, 10000));
        // Both arguments are longs above int range: (3e9 - 2e9) / 2e9 = 50 %.
        assertEquals("50.00%", Drawer.formatRate(3000000000L, 2000000000L));
        assertEquals("-1.50%", Drawer.formatPercent(-150, 10000));
        assertEquals("--", Drawer.formatPercent(5, 0));
        // The input is already in hundredths of a percent, so 123 prints as 1.23%.
        assertEquals("1.23%", Drawer.formatRateHuge1000(123));
        assertEquals("--", Drawer.formatRateHuge1000(0));
        assertEquals("+1.00", Drawer.formatIncreaseRange(10100, 10000));
        assertEquals("-1.00", Drawer.formatIncreaseRange(9900, 10000));
        assertEquals("--", Drawer.formatIncreaseRange(10100, 0));
    }

    @Test
    public void amountsSwitchToWanAndYi() {
        // base units
        assertEquals("0", Drawer.formatSpecialNumber2(0));
        assertEquals("9999", Drawer.formatSpecialNumber2(9999));
        // Decimals shrink as the value grows so about four digits show: 12.3456万 keeps two
        // decimals, 123.4567万 one, 1234.5678万 none.
        assertEquals("1.00万", Drawer.formatSpecialNumber2(10000));
        assertEquals("12.35万", Drawer.formatSpecialNumber2(123456));
        assertEquals("123.5万", Drawer.formatSpecialNumber2(1234567));
        assertEquals("1235万", Drawer.formatSpecialNumber2(12345678));
        assertEquals("1.23亿", Drawer.formatSpecialNumber2(123456789));
        assertEquals("123.5亿", Drawer.formatSpecialNumber2(12345678901L));
        assertEquals("1235亿", Drawer.formatSpecialNumber2(123456789012L));
        // 万 units
        assertEquals("0", Drawer.formatSpecialNumber(0));
        // Here the input is already in 万, so 1 is 1.00万 and 12345万 is 1.2345亿, printed 1.23亿.
        assertEquals("1.00万", Drawer.formatSpecialNumber(1));
        assertEquals("150.0万", Drawer.formatSpecialNumber(150));
        assertEquals("9999万", Drawer.formatSpecialNumber(9999));
        assertEquals("1.23亿", Drawer.formatSpecialNumber(12345));
        assertEquals("123.5亿", Drawer.formatSpecialNumber(1234567));
        assertEquals("1235亿", Drawer.formatSpecialNumber(12345678));
        // 亿 units (index turnover)
        assertEquals("999亿", Drawer.formatVolumn4Index(999));
        assertEquals("1.23万亿", Drawer.formatVolumn4Index(12345));
        assertEquals("--", Drawer.formatVolumn4Index(0));
        // compressed volumes: top two bits = number of 4-bit shifts
        assertEquals(5L, Drawer.parseLong(5));
        // 0x40000003 has top bits 01, one shift: 3 << 4 = 48; top bits 10 give 1 << 8 = 256, and
        // 11 give 1 << 12 = 4096.
        assertEquals(48L, Drawer.parseLong(0x40000003));
        assertEquals(256L, Drawer.parseLong(0x80000001));
        assertEquals(4096L, Drawer.parseLong(0xC0000001));
    }

    @Test
    public void tradeTimesAndDates() {
        // The input is hhmm as an int; values below 100 get hour 00.
        assertEquals("09:30", Drawer.formatTime(930));
        assertEquals("15:30", Drawer.formatTime(1530));
        assertEquals("00:30", Drawer.formatTime(30));          // night sessions of 24-hour markets
        assertEquals("00:00", Drawer.formatTime(0));
        // The input is yyyymmdd as an int; the three-argument form builds it as year * 10000 +
        // month * 100 + day.
        assertEquals("01/05", Drawer.formatTime3(20240105));
        assertEquals("2024-01-05", Drawer.formatTime4(20240105));
        assertEquals(20240105, Drawer.formatTime(2024, 1, 5));
    }

    @Test
    public void listPricesRoundAsDecimals() {
        // Arith adds and subtracts as decimals, giving exactly 0.3 and 0.1 where plain doubles
        // miss slightly.
        assertEquals(0.3, Arith.add(0.1, 0.2), 0.0);
        assertEquals(0.1, Arith.sub(1.0, 0.9), 0.0);
        // The double nearest 2.675 lies just below it, so 2.68 shows the rounding works on the
        // decimal value; roundTo rounds -2.675 away from zero.
        assertEquals(2.68, MathUtil.round(2.675, 2), 0.0);
        assertEquals(-2.68, MathUtil.roundTo(-2.675, 2), 0.0);
        assertEquals(0.0, MathUtil.round(0.0, 4), 0.0);
        assertEquals(0.3333, MathUtil.divide(1.0, 3.0, 4), 0.0);
        // Plain 0.1 + 0.2 is a little above 0.3 as a double, while the decimal sum compares equal.
        assertTrue(MathUtil.compare(0.1 + 0.2, 0.3) > 0);
        assertEquals(0, MathUtil.compare(Arith.add(0.1, 0.2), 0.3));
    }

    @Test
    public void listItemsKeepTheirJsonTypes() {
        JSONObject json = new JSONObject();
        // A list holding an int, a boolean and a null must come out as the JSON number, true and
        // null, not as strings.
        JSONUtil.pinDeepJson(Collections.<String, Object>singletonMap("a", Arrays.asList(1, true, null)), json);
        assertEquals("{\"a\":[1,true,null]}", json.toString());
    }

    @Test
    public void marketSignsCodesAndVersions() {
        int[] signs = { 12623, 12615, 12871, 13127, 13383, 12631, 12887 };
        String[] codes = { "O1", "G1", "G2", "G3", "G4", "W1", "W2" };
        // Each sign and code must map both ways, and the normalizer must accept the sign as
        // decimal text padded with spaces.
        for (int i = 0; i < signs.length; i++) {
            assertEquals(codes[i], InvestUtils.marketCodeFromId(signs[i]));
            assertEquals(signs[i], InvestUtils.marketIdFromCode(codes[i]));
            assertEquals(codes[i], InvestUtils.intToTwoByteString(signs[i]));
            assertEquals(codes[i], InvestUtils.normalizeMarketCode(" " + signs[i] + " "));
        }
        // Unknown inputs give null from the lookups and -1 from the reverse lookup.
        assertNull(InvestUtils.marketCodeFromId(1));
        assertEquals(-1, InvestUtils.marketIdFromCode("X9"));
        assertNull(InvestUtils.normalizeMarketCode("1"));

        assertEquals(0, InvestUtils.getMarketTypeCode("SH600000"));
        assertEquals(1, InvestUtils.getMarketTypeCode("SZ000001"));
        assertEquals(7, InvestUtils.getMarketTypeCode("ZC601"));
        assertEquals(10, InvestUtils.getMarketTypeCode("9"));
        assertEquals("600000", InvestUtils.stripMarketPrefix("SH600000"));
        // Input that is only a prefix, or has no known prefix, comes back unchanged.
        assertEquals("SH", InvestUtils.stripMarketPrefix("SH"));
        assertEquals("AU9999", InvestUtils.stripMarketPrefix("AU9999"));

        // product ids go to the server through one digit map and come back through the other
        assertEquals("AU-3578021496", InvestUtils.mapDigitsForward("AU-0123456789"));
        // The backward map undoes the forward map digit by digit, while letters and the hyphen
        // pass both maps unchanged.
        assertEquals("AU-0123456789", InvestUtils.mapDigitsBackward("AU-3578021496"));

        String[] hostPort = InvestUtils.splitKeyValue("127.0.0.1:9001");
        assertEquals("127.0.0.1", hostPort[0]);
        assertEquals("9001", hostPort[1]);

        // Versions compare segment by segment as numbers: 1 < 2 in the third segment, a shorter
        // version with an equal start is older, 10 > 9 as numbers, and equal versions are not
        // older.
        assertTrue(InvestUtils.isVersionOlder("1.0.1.6", "1.0.2"));
        assertTrue(InvestUtils.isVersionOlder("1.0", "1.0.1"));
        assertFalse(InvestUtils.isVersionOlder("1.0.10", "1.0.9"));
        assertFalse(InvestUtils.isVersionOlder("1.0.1.6", "1.0.1.6"));
    }
}
