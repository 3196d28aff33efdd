/*
 * Turns chart integers into display strings and draws indicator text onto a Canvas. Nearly every
 * formatter passes straight to one of Drawer's formatters, so methods with different names and the
 * same arguments give the same string; only formatValue(long, int) and formatDate build their text
 * here. The size fields are static state that init fills in, and every draw call reads textSize,
 * so text drawn before init gets size zero. All drawing goes through the private draw method on
 * the shared DrawUtil.textPaint, so a size or colour set by one call carries over to the next.
 */
package com.icbc.invest.util;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.icbc.invest.AppState;

import java.text.SimpleDateFormat;

/**
 * Price and number formats of the charts (fixed-point values as in Drawer) and the text drawing of
 * the indicator charts, with DrawUtil.textPaint in the colour the caller has set.
 * <p>
 * Text anchors: 1 centre, 2 vertical middle, 8 right, 32 bottom; otherwise left and top.
 */
public class PriceFormatter {

    /** The chart font size; every name below holds it, set by init(). */
    public static int textSize;
    /**
     * These hold the same value as textSize because init writes one number into all of them; draw
     * reads fontHeight to move anchored text.
     */
    public static int lineHeight;
    public static int baseTextSize;
    public static int baseFontSize;
    public static int charSize;
    public static int fontSize;
    public static int fontHeight;
    public static int smallTextSize;
    public static int textHeight;
    public static int unit;
    public static int unitSize;
    public static int unitWidth;

    /**
     * Must run once the window size is known (AppState.fontPercent, the height scale in percent).
     */
    public static void init() {
        // Scales a base of 14 by the percentage using integer division: fontPercent 150 gives
        // 2100/100 = 21, and 107 gives 1498/100 = 14.
        int size = AppState.fontPercent * 14 / 100;
        textSize = lineHeight = baseTextSize = baseFontSize = charSize = fontSize = size;
        fontHeight = smallTextSize = textHeight = unit = unitSize = unitWidth = size;
        // FormatUtil gets the same size, so its measurements follow the chart scale.
        FormatUtil.lineHeight = FormatUtil.charWidth = size;
    }

    // ---- formats ----

    public static String format(int value, int point) {
        return Drawer.format(value, point);
    }

    /**
     * Same result as format: every int formatter below passes its arguments unchanged to
     * Drawer.format, so choosing a different name never changes the output.
     */
    public static String formatValue(int value, int point) {
        return Drawer.format(value, point);
    }

    /** The same fixed-point form for long values (BollChart's OBV scale). */
    public static String formatValue(long value, int point) {
        // Works on the digits of the magnitude so the sign can be added after padding. For value
        // -5 and point 2, "5" pads to "005", becomes "-005", and splits into "-0.05".
        String v = String.valueOf(Math.abs(value));
        while (v.length() <= point) {
            v = "0" + v;
        }
        if (value < 0) {
            v = "-" + v;
        }
        // With point 0 the digits come back unchanged. Otherwise the split counts from the right,
        // so 12345 with point 2 gives "123.45".
        return point == 0 ? v : v.substring(0, v.length() - point) + "." + v.substring(v.length() - point);
    }

    public static String formatDecimal(int value, int point) {
        return Drawer.format(value, point);
    }

    public static String formatCount(int value, int point) {
        return Drawer.format(value, point);
    }

    public static String formatPriceValue(int value, int point) {
        return Drawer.format(value, point);
    }

    /** Like format, for values that are parsed back as numbers. */
    public static String formatScaled(int value, int point) {
        return Drawer.format(value, point);
    }

    /** A price; callers parse it back, so 0 gives "0.00" (not "--"). */
    public static String formatPrice(int value, int point) {
        return Drawer.format(value, point);
    }

    public static String formatBasePrice(int value, int point) {
        return Drawer.format(value, point);
    }

    /** A digit string scaled by point decimals, e.g. "1234" and "2" give "12.34". */
    public static String formatPrice(String value, String point) {
        return Drawer.xmlFormat(value, point);
    }

    public static String formatRate(String value, String point) {
        return Drawer.xmlFormat(value, point);
    }

    /** value - base as a fixed-point text, "--" when either is 0. */
    public static String formatChange(int value, int base, int point) {
        return Drawer.formatDelta(value, base, point);
    }

    /** HH:mm of a time in epoch seconds. */
    public static String formatTime(int seconds) {
        return Drawer.formatSysTime(seconds);
    }

    /** MM/dd of a time in epoch seconds. */
    public static String formatDate(int seconds) {
        // Multiplying by 1000L makes the product a long. In int arithmetic, seconds times 1000
        // would overflow after about 24 days. The pattern uses the device's default time zone and
        // locale.
        return new SimpleDateFormat("MM/dd").format(seconds * 1000L);
    }

    /** Up, down or flat colour of value against base. */
    public static int colorFor(int value, int base) {
        return Drawer.getColor(value, base);
    }

    // ---- text of the indicator charts ----

    private static void draw(Canvas canvas, String word, float x, float y, float size, int anchor) {
        // Right (8) is tested before centre (1), so an anchor with both bits, such as 9, draws
        // right-aligned.
        Paint.Align align = Paint.Align.LEFT;
        if ((anchor & 8) != 0) {
            align = Paint.Align.RIGHT;
        } else if ((anchor & 1) != 0) {
            align = Paint.Align.CENTER;
        }
        // Bottom (32) wins over middle (2). y moves up by fontHeight or half of it, for example 21
        // or 10 when fontHeight is 21, so the given y names the bottom or middle edge instead of
        // the top.
        if ((anchor & 32) != 0) {
            y -= fontHeight;
        } else if ((anchor & 2) != 0) {
            y -= fontHeight / 2;
        }
        // A null word draws as "--", while the literal text "null" draws as nothing.
        if (word == null) {
            word = "--";
        }
        // The size stays on the shared paint after the call, so later users of DrawUtil.textPaint
        // inherit it.
        DrawUtil.textPaint.setTextSize(size);
        DrawUtil.drawTextAligned(word.equals("null") ? "" : word, x, y, align, canvas);
    }

    /** Indicator titles and values at three quarters of the chart font. */
    public static void drawText(Canvas canvas, String word, float x, float y, int anchor) {
        // Three quarters in integer math: textSize 14 gives 42/4 = 10, and 21 gives 63/4 = 15.
        draw(canvas, word, x, y, textSize * 3 / 4, anchor);
    }

    public static void drawText(Canvas canvas, String word, float x, float y, float size, int anchor) {
        draw(canvas, word, x, y, size, anchor);
    }

    public static void drawLabel(Canvas canvas, String word, float x, float y, int anchor) {
        draw(canvas, word, x, y, textSize * 3 / 4, anchor);
    }

    public static void drawLabel(Canvas canvas, String word, float x, float y, float size, int anchor) {
        draw(canvas, word, x, y, size, anchor);
    }

    public static void drawValue(Canvas canvas, String word, float x, float y, int anchor) {
        draw(canvas, word, x, y, textSize * 3 / 4, anchor);
    }

    public static void drawValue(Canvas canvas, String word, float x, float y, float size, int anchor) {
        draw(canvas, word, x, y, size, anchor);
    }

    /**
     * Centres nothing by itself; like every method here, alignment comes only from the anchor
     * bits.
     */
    public static void drawTextCentered(Canvas canvas, String word, float x, float y, float size, int anchor) {
        draw(canvas, word, x, y, size, anchor);
    }

    public static void drawLabelText(Canvas canvas, String word, float x, float y, int anchor) {
        draw(canvas, word, x, y, textSize * 3 / 4, anchor);
    }

    public static void drawValueText(Canvas canvas, String word, float x, float y, int anchor) {
        draw(canvas, word, x, y, textSize * 3 / 4, anchor);
    }

    public static void drawPlainLabel(Canvas canvas, String word, float x, float y, int anchor) {
        draw(canvas, word, x, y, textSize * 3 / 4, anchor);
    }

    public static void drawPlainValue(Canvas canvas, String word, float x, float y, int anchor) {
        draw(canvas, word, x, y, textSize * 3 / 4, anchor);
    }

    public static void drawTextCenter(Canvas canvas, String word, float x, float y, int anchor) {
        draw(canvas, word, x, y, textSize * 3 / 4, anchor);
    }

    /** Size after the anchor. */
    public static void drawTextAtSize(Canvas canvas, String word, float x, float y, int anchor, float size) {
        draw(canvas, word, x, y, size, anchor);
    }

    /**
     * Takes the anchor before the size, as drawTextAtSize does, which is the reverse of the
     * drawText overload with a size.
     */
    public static void drawPriceText(Canvas canvas, String word, float x, float y, int anchor, float size) {
        draw(canvas, word, x, y, size, anchor);
    }

    /**
     * The colour stays set on the shared paint, so text drawn later without its own colour
     * inherits it.
     */
    public static void drawColoredText(Canvas canvas, String word, float x, float y, int color, int anchor) {
        DrawUtil.textPaint.setColor(color);
        draw(canvas, word, x, y, textSize * 3 / 4, anchor);
    }

    /** Scale values at the chart's edge, at six sevenths of the chart font. */
    public static void drawAxisValue(Canvas canvas, String word, float x, float y, int anchor) {
        // Six sevenths in integer math: textSize 14 gives 84/7 = 12, and 21 gives 126/7 = 18.
        draw(canvas, word, x, y, textSize * 6 / 7, anchor);
    }

    public static void drawAlignedText(Canvas canvas, String word, float x, float y, int anchor) {
        draw(canvas, word, x, y, textSize * 6 / 7, anchor);
    }

    public static void drawAnchoredValue(Canvas canvas, String word, float x, float y, int anchor) {
        draw(canvas, word, x, y, textSize * 6 / 7, anchor);
    }

    /**
     * Alignment again comes only from the anchor; the name adds no centring.
     */
    public static void drawCenteredText(Canvas canvas, String word, float x, float y, int anchor) {
        draw(canvas, word, x, y, textSize * 6 / 7, anchor);
    }
}
