/*
 * Static helpers that turn scaled integers into display strings and draw short text on an Android
 * Canvas through paints shared from BaseFuction. Each drawing method reads the align bit mask and
 * either maps it to a Paint.Align or shifts x by a measured or estimated width. It then lowers y
 * for the vertical flags, sets the text size and sometimes the color, and calls drawString2, or
 * drawString3 with mPaint5 in paintWords4. Most sizes and offsets come from NUMBER_WIDTH and
 * NUMBER_HEIGHT, so init must run first. The formatters build on format, which puts a decimal
 * point into a scaled integer, and on getRate, which gives change in units of 0.01%.
 */
package com.icbc.invest.util;

import static com.icbc.invest.util.BaseFuction.drawString2;
import static com.icbc.invest.util.BaseFuction.drawString3;
import static com.icbc.invest.util.BaseFuction.mPaint2;
import static com.icbc.invest.util.BaseFuction.mPaint5;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.icbc.invest.Globe;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * 封装画笔的各种变量，并调用画笔实现具体绘图
 * 包括各种格式化功能
 */
public class Drawer {

    /**
     * Shared base unit for this class: text sizes are fractions of NUMBER_WIDTH, and the vertical
     * align flags subtract NUMBER_HEIGHT or half of it from y. Both are public static, so every
     * caller sees the values init assigned.
     */
    public static int NUMBER_WIDTH;
    public static int NUMBER_HEIGHT;

    /**
     * These three constants are read only by getRGColor, and INIT_COLOR also by paintWords4; the
     * other color methods use their own literals.
     */
    private static final int INIT_COLOR = 0xFFFFFFFF; // 白色的值
    private static final int UP_COLOR = 0xFFFF0000; // 红色
    private static final int DOWN_COLOR = 0xFF1DAE00; // 绿色

    /**
     * 整数的四则运算的问题我们可以放大10000得到
     */
    public static int divide(float numerator, float denominator) {
        // Scales the quotient by 10000 and casts, truncating toward zero, so 1 / 3 gives 3333. A
        // zero denominator gives float Infinity, which the cast turns into Integer.MAX_VALUE, and
        // 0 / 0 gives NaN, which casts to 0.
        return (int) (numerator / denominator * 10000);
    }

    /**
     * 检测小数位数
     *
     * @param value 当前输入 数字
     * @return 小数位数是否合法
     */
    public static boolean checkDigits(String value, int count) {
        // count is the most digits allowed after the point; a value without a point always passes,
        // whatever its length.
        int loc = value.indexOf(".");
        if (loc != -1) {
            // A second point anywhere after the first fails the check.
            if (value.indexOf(".", loc + 1) > 0) {
                return false;
            }
            // The digits after the point number value.length() - loc - 1. For "12.345" with count
            // 2, loc is 2 and 5 < 6 fails, while "12.3" passes, and so does a trailing point such
            // as "12.".
            if (loc + 1 + count < value.length()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 绘制数字k线的字符串
     *
     * @param align 1-居中对齐; 2-垂直居中; 8-右对齐; 32-垂直居下
     */
    public static void drawKNumber(Canvas canvas, String word, float x, float y, int align) {
        // Bit 8 wins over bit 1 and bit 32 over bit 2, so a mask of 9 right-aligns; with neither
        // horizontal bit the text stays left-aligned. Horizontal placement is left to the
        // Paint.Align passed to drawString2, so x is not shifted here.
        Paint.Align newAlign = Paint.Align.LEFT;
        if ((align & 8) != 0) {
            newAlign = Paint.Align.RIGHT;
        } else if ((align & 1) != 0) {
            newAlign = Paint.Align.CENTER;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        // Only the size is set on the shared mPaint2 here, not the color. With NUMBER_WIDTH 151
        // the size is 113.
        mPaint2.setTextSize((NUMBER_WIDTH * 3) / 4);

        if (word == null) {
            word = "--";
        }

        // A null word draws as "--", but the literal text "null" draws as an empty string.
        String text = word.equals("null") ? "" : word;
        drawString2(text, x, y, newAlign, canvas);
    }

    public static void drawKNumber2(Canvas canvas, String word, float x, float y, int align) {
        Paint.Align newAlign = Paint.Align.LEFT;
        if ((align & 8) != 0) {
            newAlign = Paint.Align.RIGHT;
        } else if ((align & 1) != 0) {
            newAlign = Paint.Align.CENTER;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        // Same steps as drawKNumber with two thirds of NUMBER_WIDTH as the size, which is 100 when
        // NUMBER_WIDTH is 151.
        mPaint2.setTextSize((NUMBER_WIDTH * 2) / 3);

        if (word == null) {
            word = "--";
        }

        String text = word.equals("null") ? "" : word;
        drawString2(text, x, y, newAlign, canvas);
    }

    /**
     * 绘制数字k线的字符串
     *
     * @param align 1-居中对齐; 2-垂直居中; 8-右对齐; 32-垂直居下
     */
    public static void drawKNumberWithSize(Canvas canvas, String word, float x, float y, int size, int align) {
        Paint.Align newAlign = Paint.Align.LEFT;
        if ((align & 8) != 0) {
            newAlign = Paint.Align.RIGHT;
        } else if ((align & 1) != 0) {
            newAlign = Paint.Align.CENTER;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        // The caller's size sets only the text size; the vertical flags above still offset by
        // NUMBER_HEIGHT.
        mPaint2.setTextSize(size);

        if (word == null) {
            word = "--";
        }

        String text = word.equals("null") ? "" : word;
        drawString2(text, x, y, newAlign, canvas);
    }

    /**
     * 大字号的数字
     *
     * @param align 1-居中对齐; 2-垂直居中; 8-右对齐; 32-垂直居下
     */
    public static void drawNumber(Canvas canvas, String word, float x, float y, int align) {
        Paint.Align newAlign = Paint.Align.LEFT;
        if ((align & 8) != 0) {
            newAlign = Paint.Align.RIGHT;
        } else if ((align & 1) != 0) {
            newAlign = Paint.Align.CENTER;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        // Six sevenths of NUMBER_WIDTH: 151 gives 129.
        mPaint2.setTextSize((NUMBER_WIDTH * 6) / 7);

        if (word == null) {
            word = "--";
        }

        String text = word.equals("null") ? "" : word;
        drawString2(text, x, y, newAlign, canvas);
    }

    /**
     * 大字号的数字
     *
     * @param align 1-居中对齐; 2-垂直居中; 8-右对齐; 32-垂直居下 size 字符串的大小
     */
    public static void drawNumber(Canvas canvas, String word, int x, int y, int align, int size) {
        Paint.Align newAlign = Paint.Align.LEFT;
        if ((align & 8) != 0) {
            newAlign = Paint.Align.RIGHT;
        } else if ((align & 1) != 0) {
            newAlign = Paint.Align.CENTER;
        }
        // This overload offsets y by its own size rather than NUMBER_HEIGHT, so with size 40, bit
        // 32 lifts the text by 40 and bit 2 by 20.
        if ((align & 32) != 0) {
            y -= size;
        } else if ((align & 2) != 0) {
            y -= (size / 2);
        }

        mPaint2.setTextSize(size);

        if (word == null) {
            word = "--";
        }

        String text = word.equals("null") ? "" : word;
        drawString2(text, x, y, newAlign, canvas);
    }

    /**
     * 指定颜色的数字
     *
     * @param align 1-居中对齐; 2-垂直居中; 8-右对齐; 32-垂直居下
     */
    public static void drawNumberForSilver(Canvas canvas, String word, int x, int y, int align, int color) {
        Paint.Align newAlign = Paint.Align.LEFT;
        if ((align & 8) != 0) {
            newAlign = Paint.Align.RIGHT;
        } else if ((align & 1) != 0) {
            newAlign = Paint.Align.CENTER;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        mPaint2.setTextSize((NUMBER_WIDTH * 2) / 3);
        // Unlike the drawNumber forms, this also sets mPaint2's color to the caller's value.
        mPaint2.setColor(color);
        if (word == null) {
            word = "--";
        }

        String text = word.equals("null") ? "" : word;

        drawString2(text, x, y, newAlign, canvas);
    }

    /**
     * 指定字号绘制数字
     *
     * @param align 1-居中对齐; 2-垂直居中; 8-右对齐; 32-垂直居下
     */
    public static void drawKNumber2WithSize(Canvas canvas, String word, float x, float y, int size, int align) {
        Paint.Align newAlign = Paint.Align.LEFT;
        if ((align & 8) != 0) {
            newAlign = Paint.Align.RIGHT;
        } else if ((align & 1) != 0) {
            newAlign = Paint.Align.CENTER;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        // Same steps as drawKNumberWithSize: the caller's size applies to the text, while the
        // vertical flags use NUMBER_HEIGHT.
        mPaint2.setTextSize(size);

        if (word == null) {
            word = "--";
        }

        String text = word.equals("null") ? "" : word;
        drawString2(text, x, y, newAlign, canvas);
    }

    public static String format(int value, int point) {
        // Treats value as an integer scaled by 10^point and inserts the decimal point:
        // format(-1234, 2) gives "-12.34" and format(5, 2) gives "0.05". With point 0 the digits
        // come back unchanged apart from the sign.
        String v = String.valueOf(Math.abs(value));
        // Pads with leading zeros until at least one digit sits before the point, so 5 with point
        // 2 becomes "005".
        while (v.length() <= point) {
            v = "0" + v;
        }

        if (value < 0) {
            v = "-" + v;
        }

        if (point != 0) {
            // The split counts from the end, so the sign prepended above never moves into the
            // fraction.
            v = v.substring(0, v.length() - point) + "." + v.substring(v.length() - point);
        }

        return v;
    }

    public static String format2(int value, int point) {
        // Pads the same way as format, but drops the last point digits instead of splitting them
        // off, truncating toward zero: 1299 with point 2 gives "12" and 5 gives "0".
        String v = String.valueOf(Math.abs(value));
        while (v.length() <= point) {
            v = "0" + v;
        }

        if (value < 0) {
            v = "-" + v;
        }

        if (point != 0) {
            v = v.substring(0, v.length() - point);
        }

        return v;
    }

    // 带正负号的格式化
    public static String format3(int value, int point) {
        // Like format, but positive values get a leading "+" and zero gets no sign: 250 with point
        // 2 gives "+2.50" and 0 gives "0.00".
        String v = String.valueOf(Math.abs(value));

        while (v.length() <= point) {
            v = "0" + v;
        }

        if (value < 0) {
            v = "-" + v;
        } else if (value > 0) {
            v = "+" + v;
        }

        if (point != 0) {
            v = v.substring(0, v.length() - point) + "." + v.substring(v.length() - point);
        }

        return v;
    }

    public static String format4(int value, int point) {
        // Like format with no sign at all, so -1234 and 1234 both give "12.34" with point 2.
        String v = String.valueOf(Math.abs(value));

        while (v.length() <= point) {
            v = "0" + v;
        }

        if (point != 0) {
            v = v.substring(0, v.length() - point) + "." + v.substring(v.length() - point);
        }

        return v;
    }

    public static String formatRate(int value) {
        // Zero gives "-" and Integer.MIN_VALUE gives an empty string. Any other value is a rate in
        // 0.01% units, so 123 gives "1.23%".
        if (value == 0) {
            return "-";
        } else if (value == Integer.MIN_VALUE) {
            return "";
        } else {
            return format(value, 2) + "%";
        }
    }

    public static int format56(long value) {
        // Divides by 10 and rounds up only when the dropped digit is above 5: 126 gives 13, while
        // 125 and 124 give 12. For negatives the remainder is never above 5, so -126 truncates to
        // -12.
        long g = value % 10;
        int v = (int) (value / 10);
        return (g > 5) ? v + 1 : v;
    }

    /**
     * Removes one decimal digit with rounding, then formats with point - 1 digits. Here g is the
     * dropped last digit, compared with 5. For 12345 with point 3, g is 5, value becomes 12355,
     * and the result is "12.35". For 12304, g is 4 and the result is "12.30".
     */
    public static String format56(int value, int point) {
        // Math.pow yields a double, so the remainder is taken in double and cast back. It keeps
        // the sign of value, so a dropped digit of -5 or below rounds away from zero: -12345 with
        // point 3 gives -12355, then "-12.35". With point 0 or 1 nothing is dropped.
        int v = (int) (value % Math.pow(10, point));
        String p;

        // 大于1的是多位小数
        if (point > 1) {
            int g = v % 10;
            if (g >= 5) {
                value += 10;
            } else if (g <= -5) {
                value -= 10;
            }
            p = formatLeve2Price(value / 10, point - 1);
        } else {
            p = formatLeve2Price(value, point);
        }

        return p;
    }

    public static String formatNumber(double value, int length) {
        // length 1 or 2 selects that many decimals, and any other length gives a whole number.
        // DecimalFormat rounds half-even by default, so 1.25 with length 1 gives "1.2"; the
        // separators follow the default locale.
        DecimalFormat df = new DecimalFormat();
        if (length == 1) {
            df.applyPattern("0.0");
        } else if (length == 2) {
            df.applyPattern("0.00");
        } else {
            df.applyPattern("0");
        }

        return df.format(value);
    }

    public static String formatNumberWithDecimal(int value, int decimal) {
        // decimal 3 or 1 picks that many places, and any other value, including 0, gives two, so 5
        // gives "5.00". The pattern has no grouping, so 12345 becomes "12345.00".
        String format = "###0.00";
        if (decimal == 3) {
            format = "###0.000";
        } else if (decimal == 1) {
            format = "###0.0";
        }

        DecimalFormat df = new DecimalFormat(format);
        return String.valueOf(df.format(value));
    }

    public static String formatNumberWithDecimal(float value, int decimal) {
        // Same patterns for a float, which is widened to double before DecimalFormat rounds it
        // half-even.
        String format = "###0.00";
        if (decimal == 3) {
            format = "###0.000";
        } else if (decimal == 1) {
            format = "###0.0";
        }

        DecimalFormat df = new DecimalFormat(format);
        return String.valueOf(df.format(value));
    }

    /**
     * 按界面指定的小数位数格式化
     */
    public static String formatByUiDigit(String value, String digit) {
        // digit is spliced into the format pattern, so "3.14159" with "2" gives "3.14". The input
        // "--" and any value that parses to zero return "--"; other non-numeric text makes
        // Float.valueOf throw NumberFormatException.
        return !value.equals("--") && Float.valueOf(value).floatValue() != 0.0F
                ? String.format("%." + digit + "f", Float.valueOf(value)) : "--";
    }

    public static String formatPrice(int value, int point) {
        // A zero price is shown as "--"; other values go through format.
        return value == 0 ? "--" : format(value, point);
    }

    public static String formatPercent(int value, int base) {
        // Passing value + base against base makes getRate return value / base in 0.01% units, so
        // value 50 with base 1000 gives "5.00%". A zero base gives "--"; if value + base is 0,
        // getRate returns 0 and the result is "0.00%".
        return (base == 0) ? "--" : (format(getRate(value + base, base), 2) + "%");
    }

    public static String formatPercent(int value, int base, int point) {
        // point sets where format places the decimal point in the 0.01%-unit rate.
        return (base == 0) ? "--" : (format(getRate(value + base, base), point) + "%");
    }

    public static String formatPercent(long value, long base) {
        return (base == 0) ? "--" : (format(getRate(value + base, base), 2) + "%");
    }

    public static String formatPercent2(int value, int base) {
        // Also returns "--" when value is 0, where formatPercent shows "0.00%".
        return (base == 0 || value == 0) ? "--" : (format(getRate(value + base, base), 2) + "%");
    }

    public static String formatPercent2(long value, long base) {
        return (base == 0 || value == 0) ? "--" : (format(getRate(value + base, base), 2) + "%");
    }

    public static String formatLeve2Price(int value, int point) {
        // A zero value gets a fixed zero string. Points 1 and 2 match what format would give, but
        // every other point, including 0, yields "0.000". Non-zero values go to format unchanged.
        if (point == 1) {
            return value == 0 ? "0.0" : format(value, point);
        } else if (point == 2) {
            return value == 0 ? "0.00" : format(value, point);
        } else {
            return value == 0 ? "0.000" : format(value, point);
        }
    }

    /**
     * The input is an HHmm integer, such as 930 giving "09:30" and 30 giving "00:30".
     */
    public static String formatTime(int time) {
        try {
            // The loop pads only short values; longer ones keep their first four digits, so 12345
            // gives "12:34".
            String t = String.valueOf(time);
            while (t.length() < 4) {
                t = "0" + t;
            }

            return t.substring(0, 2) + ":" + t.substring(2, 4);
        } catch (Exception e) {
            return "-";
        }
    }

    // 格式化为 HH:mm 或 HH:mm:ss
    public static String formatTime2(int value) {
        try {
            // Values of four or fewer digits are HHmm and longer ones HHmmss, each padded with at
            // most one zero: 930 gives "09:30" and 93015 gives "09:30:15". Below 100 the padded
            // text is still too short, so substring throws and the catch returns "-".
            String t = String.valueOf(value);
            if (t.length() <= 4) {
                if (t.length() < 4) {
                    t = "0" + t;
                }

                return t.substring(0, 2) + ":" + t.substring(2, 4);
            } else {
                if (t.length() < 6) {
                    t = "0" + t;
                }

                return t.substring(0, 2) + ":" + t.substring(2, 4) + ":" + t.substring(4, 6);
            }
        } catch (Exception e) {
            return "-";
        }
    }

    /**
     * yyyyMMdd格式转换为 MM/dd
     */
    public static String formatTime3(int time) {
        try {
            // Takes the digits after the fourth character, then a slash, then the rest; fewer than
            // six digits make substring throw, and the catch returns "-".
            String t = String.valueOf(time);
            return t.substring(4, 6) + "/" + t.substring(6);
        } catch (Exception e) {
            return "-";
        }
    }

    /**
     * yyyyMMdd格式转换为 yyyy-MM-dd
     */
    public static String formatTime4(int time) {
        try {
            String t = String.valueOf(time);
            // Splits an eight-digit value after its fourth and sixth digits; with fewer than six
            // digits substring throws and "-" is returned.
            return t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6);
        } catch (Exception e) {
            return "-";
        }
    }

    /**
     * 成交量,不用除以一百
     */
    public static String formatVolumn(int value) {
        // Zero is shown as "--"; other values are printed with no scaling.
        return (value == 0) ? "--" : String.valueOf(value);
    }

    public static String formatVolumn(long value) {
        return (value == 0) ? "--" : String.valueOf(value);
    }

    /**
     * 指数成交量格式化, 不做倍乘
     */
    public static String formatVolumn4Index(int value) {
        // Values under 10000 are printed whole with the 亿 suffix. From 10000 up they are divided
        // by 10000 and shown with two decimals and 万亿, so 12345 gives "1.23万亿". Zero and negatives
        // give "--".
        if (value > 0) {
            if (value < 10000) {
                return String.valueOf(String.valueOf(value)) + "亿";
            } else {
                DecimalFormat df = new DecimalFormat();
                df.applyPattern("0.00");
                return String.valueOf(df.format(value / 10000d)) + "万亿";
            }
        } else {
            return "--";
        }
    }

    public static String formatVolumn2(int value) {
        // Zero is replaced by 1 before printing; other values are printed unchanged.
        return String.valueOf(value == 0 ? 1 : value);
    }

    /**
     * 除以一百, 单位是手, 不足一手是0.1手, 0.2手, 0.3手...
     */
    public static String formatVolumnHand(int value, int sz) {
        // sz is the divisor, defaulting to 100 when it is 0. Values below it get "0." prefixed
        // rather than being divided, so 3 gives "0.3" and 45 gives "0.45". Larger values divide
        // with truncation, so 250 gives "2", and zero gives "-".
        int v = (sz == 0) ? 100 : sz;
        return (value == 0) ? "-" : (value < v) ? "0." + value : "" + value / v;
    }

    public static String formatZJL_2(long value) {
        // The sign of value picks the inflow or outflow wording, and the magnitude (0 - value when
        // negative) goes to Functions.formatNumString2; zero gets a fixed string.
        String str = "资金净流";
        return value > 0 ? str + "入金额" + Functions.formatNumString2(value) : value < 0 ? str + "出金额" + Functions.formatNumString2(0 - value) : str + "入金额0万";
    }

    public static String formatZJL(long value) {
        // Same branching as formatZJL_2 with the shorter wording.
        String str = "资金净流";
        return value > 0 ? str + "入" + Functions.formatNumString2(value) : value < 0 ? str + "出" + Functions.formatNumString2(0 - value) : str + "入0万";
    }

    public static int getColor(int value) {
        // Picks one of three ARGB constants by the sign of value; getColor(long) and both
        // getFiveColor forms use the same three.
        return (value == 0) ? 0xFFD7D7D7 : (value > 0) ? 0xFFEF3939 : 0xFF4CA92A;
    }

    public static int getColor(int value, int base) {
        // A zero value or zero base counts as no change and gets the zero color, rather than
        // comparing value with base.
        int v = (value == 0 || base == 0) ? 0 : value - base;
        return getColor(v);
    }

    public static int getColor(long value) {
        return (value == 0) ? 0xFFD7D7D7 : (value > 0) ? 0xFFEF3939 : 0xFF4CA92A;
    }

    public static int getColor(String hb, String hbzs) {
        if (hb == null || hbzs == null) {
            return getColor(0);
        }

        // Compares two unsigned decimal strings by left-padding the shorter integer part with
        // zeros, so String.compareTo ranks them by magnitude. "9.5" and "10.2" become "09.5" and
        // "10.2", compareTo is negative, and the negative color is returned. A null in either
        // string gives the zero color.
        int flagHb = hb.indexOf(".");
        int flagZs = hbzs.indexOf(".");

        if (flagHb == -1) {
            flagHb = hb.length();
        }

        if (flagZs == -1) {
            flagZs = hbzs.length();
        }

        int length = Math.max(flagHb, flagZs);
        for (int i = flagHb; i < length; i++) {
            hb = "0" + hb;
        }

        for (int i = flagZs; i < length; i++) {
            hbzs = "0" + hbzs;
        }

        // Only the sign of compareTo's result is used.
        return getColor(hb.compareTo(hbzs));
    }

    public static int getColor2(int value) {
        // Only zero versus non-zero matters here; the sign is ignored.
        return (value == 0) ? 0xFF00FF00 : 0xFFFF0000;
    }

    public static int getColor3(int value) {
        // Same sign test as getColor with a different set of three constants.
        return (value == 0) ? 0xFF000000 : (value > 0) ? 0xFFFF0000 : 0xFF00FF00;
    }

    public static int getColor3(int value, int base) {
        // This delegates to getColor_, not to getColor3(int); getColor4 is the form that uses
        // getColor3's constants.
        int v = (value == 0 || base == 0) ? 0 : value - base;
        return getColor_(v);
    }

    public static int getColor4(int value, int base) {
        int v = (value == 0 || base == 0) ? 0 : value - base;
        return getColor3(v);
    }

    public static int getColor_(int value) {
        // A third palette, again chosen by the sign of value.
        return (value == 0) ? 0xFF989898 : (value > 0) ? 0xFFDD0000 : 0xFF0DB800;
    }

    public static int getFiveColor(double value) {
        return (value == 0) ? 0xFFD7D7D7 : (value > 0) ? 0xFFEF3939 : 0xFF4CA92A;
    }

    public static int getFiveColor(double value, double base) {
        double v = (value == 0 || base == 0) ? 0 : value - base;
        return getFiveColor(v);
    }

    public static int getFiveColor(int value) {
        return (value == 0) ? 0xFFD7D7D7 : (value > 0) ? 0xFFEF3939 : 0xFF4CA92A;
    }

    public static int getFiveColor(int value, int base) {
        int v = (value == 0 || base == 0) ? 0 : value - base;
        return getFiveColor(v);
    }

    public static int getRGColor(int base, int value) {
        // base comes first: value above base gives UP_COLOR, below gives DOWN_COLOR, and equal
        // gives INIT_COLOR.
        return (value > base) ? UP_COLOR : (value < base) ? DOWN_COLOR : INIT_COLOR;
    }

    public static int getRate(long minute, long yesterday) {
        // Returns (minute - yesterday) / yesterday in units of 0.01%. The difference is scaled by
        // 1000000 and divided, then 50 is added or subtracted before dividing by 100, so the
        // result rounds half away from zero. 1050 against 1000 gives 500; 1 against 3 goes
        // -666666, -666716, -6667. Either input 0 gives 0.
        return (minute == 0 || yesterday == 0) ? 0 : (int) (((minute - yesterday) * 1000000 / yesterday + ((minute - yesterday) * 1000000 / yesterday >= 0 ? 50 : -50)) / 100);
    }

    public static int getRate(int minute, int yesterday) {
        // Same rounding; the 1000000L literal moves the multiplication into long so the product
        // does not overflow int before the division.
        return (minute == 0 || yesterday == 0) ? 0 : (int) (((minute - yesterday) * 1000000L / yesterday + ((minute - yesterday) * 1000000L / yesterday >= 0 ? 50 : -50)) / 100);
    }

    public static String getSign(int value, int base) {
        // A zero value or base gives an empty sign, as in getColor(value, base); otherwise the
        // sign of the difference gives "+" or "-".
        int v = (value == 0 || base == 0) ? 0 : value - base;
        return getSign_(v);
    }

    public static String getSign_(int value) {
        return (value == 0) ? "" : (value > 0) ? "+" : "-";
    }

    /**
     * This must run before any drawing, because every NUMBER_WIDTH-based size and offset is 0
     * until then. For example, a fontPercent of 1080 gives 151.
     */
    public static void init() {
        NUMBER_WIDTH = NUMBER_HEIGHT = Globe.fontPercent * 14 / 100;
    }

    public static void paintBSWords(Canvas canvas, String word, int x, int y, int align, float scale) {
        // Width is estimated as half of NUMBER_WIDTH per character, not measured. The null check
        // runs before word.length().
        if (word == null) {
            word = "--";
        }

        int width = (NUMBER_WIDTH * word.length()) / 2;

        if ((align & 8) != 0) {
            x -= width;
        } else if ((align & 1) != 0) {
            x -= width / 2;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        if (word == null) {
            word = "--";
        }

        // The size scales NUMBER_WIDTH by a float, so 151 with scale 0.5 gives 75.5. Alignment is
        // done by the x shift above, so LEFT is passed.
        mPaint2.setTextSize(NUMBER_WIDTH * scale);

        drawString2(word, x, y, Paint.Align.LEFT, canvas);
    }

    public static void paintKWords(Canvas canvas, String word, float x, float y, int align) {
        if (word == null) {
            word = "--";
        }

        // Estimates three quarters of NUMBER_WIDTH per character, the same as the text size,
        // taking the quarter before multiplying: 151 gives 113 per character, "ABC" gives 339, and
        // centering moves x left by 169.
        int width = (NUMBER_WIDTH * 3) / 4 * word.length();

        if ((align & 8) != 0) {
            x -= width;
        } else if ((align & 1) != 0) {
            x -= width / 2;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        if (word == null) {
            word = "--";
        }

        mPaint2.setTextSize((NUMBER_WIDTH * 3) / 4);

        drawString2(word, x, y, Paint.Align.LEFT, canvas);
    }

    public static void paintKWords(Canvas canvas, String word, float x, float y, int color, int align) {
        // Size and color are set first, and the x shift uses the width from
        // BaseFuction.stringWidth2 instead of an estimate.
        mPaint2.setTextSize((NUMBER_WIDTH * 3) / 4);
        mPaint2.setColor(color);
        int width = BaseFuction.stringWidth2(word);
        if ((align & 8) != 0) {
            x -= width;
        } else if ((align & 1) != 0) {
            x -= width / 2;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        if (word == null) {
            word = "--";
        }
        drawString2(word, x, y, Paint.Align.LEFT, canvas);
    }

    public static void paintKWords2(Canvas canvas, String word, float x, float y, int align) {
        // The size is set before stringWidthWithPaint measures with mPaint2, so the x shift
        // matches the size that is drawn.
        mPaint2.setTextSize((NUMBER_WIDTH * 2) / 3);
        int width = BaseFuction.stringWidthWithPaint(word, mPaint2);

        if ((align & 8) != 0) {
            x -= width;
        } else if ((align & 1) != 0) {
            x -= width / 2;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        if (word == null) {
            word = "--";
        }

        drawString2(word, x, y, Paint.Align.LEFT, canvas);
    }

    public static void paintKWords2WithSize(Canvas canvas, String word, float x, float y, int textsize, int align) {
        // Same as paintKWords2 with the caller's size; the vertical flags still use NUMBER_HEIGHT.
        mPaint2.setTextSize(textsize);
        int width = BaseFuction.stringWidthWithPaint(word, mPaint2);

        if ((align & 8) != 0) {
            x -= width;
        } else if ((align & 1) != 0) {
            x -= width / 2;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        if (word == null) {
            word = "--";
        }

        drawString2(word, x, y, Paint.Align.LEFT, canvas);
    }

    public static void paintKWordsWithSize(Canvas canvas, String word, float x, float y, int textsize, int align) {
        // Estimates a full textsize per character, so 4 characters at 30 shift x by 120 for right
        // alignment or 60 for centering.
        int width = word.length() * textsize;

        if ((align & 8) != 0) {
            x -= width;
        } else if ((align & 1) != 0) {
            x -= width / 2;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        if (word == null) {
            word = "--";
        }

        mPaint2.setTextSize(textsize);

        drawString2(word, x, y, Paint.Align.LEFT, canvas);
    }

    /**
     * 对字号尺寸有要求的混合字符绘制
     */
    public static void paintWords(Canvas canvas, String word, float x, float y, int align, float textsize) {
        // Sets the color to opaque white, replacing any color set earlier on mPaint2.
        mPaint2.setColor(0xFFFFFFFF);
        // The estimate is truncated to int, so 3 characters at 12.5 give 37.
        int width = (int) (word.length() * textsize);

        if ((align & 8) != 0) {
            x -= width;
        } else if ((align & 1) != 0) {
            x -= width / 2;
        }
        if ((align & 32) != 0) {
            // Vertical offsets here use textsize rather than NUMBER_HEIGHT.
            y -= textsize;
        } else if ((align & 2) != 0) {
            y -= (textsize / 2);
        }

        if (word == null) {
            word = "--";
        }

        mPaint2.setTextSize(textsize);
        drawString2(word, x, y, Paint.Align.LEFT, canvas);
    }

    public static void paintWords(Canvas canvas, String word, int x, int y, int align) {
        mPaint2.setColor(0xFFFFFFFF);
        // Estimates NUMBER_WIDTH per character and draws at NUMBER_WIDTH, with white set as in the
        // float overload.
        int width = NUMBER_WIDTH * word.length();

        if ((align & 8) != 0) {
            x -= width;
        } else if ((align & 1) != 0) {
            x -= width / 2;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        if (word == null) {
            word = "--";
        }

        mPaint2.setTextSize(NUMBER_WIDTH);
        drawString2(word, x, y, Paint.Align.LEFT, canvas);
    }

    /**
     * 对字号尺寸有要求的混合字符绘制
     */
    public static void paintWords(Canvas canvas, String str, int x, int y, int color, int align) {
        mPaint2.setColor(color);
        // Uses the caller's color and the width from stringWidth2; the size is NUMBER_WIDTH.
        int width = BaseFuction.stringWidth2(str);

        if ((align & 8) != 0) {
            x -= width;
        } else if ((align & 1) != 0) {
            x -= width / 2;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        if (str == null) {
            str = "--";
        }

        mPaint2.setTextSize(NUMBER_WIDTH);
        drawString2(str, x, y, Paint.Align.LEFT, canvas);
    }


    /**
     * 对字号尺寸有要求的混合字符绘制
     */
    public static void paintWords(Canvas canvas, String str, int x, int y, int color, int size, int align) {
        mPaint2.setColor(color);
        // size drives both the text size and the vertical offset, while the horizontal shift comes
        // from stringWidth2.
        int width = BaseFuction.stringWidth2(str);

        if ((align & 8) != 0) {
            x -= width;
        } else if ((align & 1) != 0) {
            x -= width / 2;
        }
        if ((align & 32) != 0) {
            y -= size;
        } else if ((align & 2) != 0) {
            y -= (size / 2);
        }

        if (str == null) {
            str = "--";
        }

        mPaint2.setTextSize(size);
        drawString2(str, x, y, Paint.Align.LEFT, canvas);
    }

    public static void paintWords2(Canvas canvas, String word, int x, int y, int align) {
        // The size, six sevenths of NUMBER_WIDTH, is set before measuring with mPaint2; no color
        // is set.
        mPaint2.setTextSize((NUMBER_WIDTH * 6) / 7);
        int width = BaseFuction.stringWidthWithPaint(word, mPaint2);

        if ((align & 8) != 0) {
            x -= width;
        } else if ((align & 1) != 0) {
            x -= width / 2;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        if (word == null) {
            word = "--";
        }

        drawString2(word, x, y, Paint.Align.LEFT, canvas);
    }

    public static void paintWords3(Canvas canvas, String word, int x, int y, int align) {
        // Estimates half of NUMBER_WIDTH per character and draws at NUMBER_WIDTH, so 4 characters
        // at 151 give a width of 302.
        int width = (NUMBER_WIDTH * word.length()) / 2;

        if ((align & 8) != 0) {
            x -= width;
        } else if ((align & 1) != 0) {
            x -= width / 2;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        if (word == null) {
            word = "--";
        }

        mPaint2.setTextSize(NUMBER_WIDTH);
        drawString2(word, x, y, Paint.Align.LEFT, canvas);

    }

    public static void paintWords3(Canvas canvas, String word, int x, int y, int textsize, int align) {
        // Same half-per-character estimate based on the caller's textsize, which also sets the
        // vertical offset.
        int width = (textsize * word.length()) / 2;

        if ((align & 8) != 0) {
            x -= width;
        } else if ((align & 1) != 0) {
            x -= width / 2;
        }
        if ((align & 32) != 0) {
            y -= textsize;
        } else if ((align & 2) != 0) {
            y -= (textsize / 2);
        }

        if (word == null) {
            word = "--";
        }

        mPaint2.setTextSize(textsize);
        drawString2(word, x, y, Paint.Align.LEFT, canvas);
    }

    public static void paintWords4(Canvas canvas, String word, int x, int y, int align) {
        // Draws with mPaint5 and drawString3 instead of mPaint2. Only the color, INIT_COLOR, is
        // set, so the text size is whatever mPaint5 already has.
        int width = (NUMBER_WIDTH * word.length()) / 2;

        if ((align & 8) != 0) {
            x -= width;
        } else if ((align & 1) != 0) {
            x -= width / 2;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        if (word == null) {
            word = "--";
        }

        mPaint5.setColor(INIT_COLOR);
        drawString3(word, x, y, Paint.Align.LEFT, canvas);
    }

    public static void paintWords4(Canvas canvas, String word, int x, int y, int color, int align) {
        // Same as the overload above with the caller's color.
        int width = (NUMBER_WIDTH * word.length()) / 2;

        if ((align & 8) != 0) {
            x -= width;
        } else if ((align & 1) != 0) {
            x -= width / 2;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        if (word == null) {
            word = "--";
        }

        mPaint5.setColor(color);
        drawString3(word, x, y, Paint.Align.LEFT, canvas);
    }

    public static void paintWordsDecre(Canvas canvas, String word, int x, int y, int align, int decre) {
        // Text shrinks by twice decre from NUMBER_WIDTH, so 151 with decre 5 gives 141, and the
        // width is measured at that size.
        mPaint2.setTextSize(NUMBER_WIDTH - decre * 2);
        int width = BaseFuction.stringWidthWithPaint(word, mPaint2);

        if ((align & 8) != 0) {
            x -= width;
        } else if ((align & 1) != 0) {
            x -= width / 2;
        }

        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        if (word == null) {
            word = "--";
        }

        drawString2(word, x, y, Paint.Align.LEFT, canvas);
    }

    public static void paintWordsForSilver(Canvas canvas, String str, int x, int y, int color, int align) {
        mPaint2.setColor(color);
        // The width comes from stringWidth2ForSilver and is taken before the size is set to two
        // thirds of NUMBER_WIDTH.
        int width = BaseFuction.stringWidth2ForSilver(str);

        if ((align & 8) != 0) {
            x -= width;
        } else if ((align & 1) != 0) {
            x -= width / 2;
        }
        if ((align & 32) != 0) {
            y -= NUMBER_HEIGHT;
        } else if ((align & 2) != 0) {
            y -= (NUMBER_HEIGHT / 2);
        }

        if (str == null) {
            str = "--";
        }

        mPaint2.setTextSize((NUMBER_WIDTH * 2) / 3);
        drawString2(str, x, y, Paint.Align.LEFT, canvas);
    }

    /**
     * 压缩整数解析: 高两位为放大级数, 低30位为数值, 按级数每级左移4位
     */
    public static long parseLong(int value) {
        // The top two bits hold a count from 0 to 3, read as (value >>> 30) & 3, since the shift
        // binds tighter than &.
        int shift = value >>> 30 & 3;
        // Count 0 returns value itself, which is then below 2^30. Otherwise the low 30 bits are
        // shifted left by four bits per count: low bits 5 with count 1 give 80, and with count 3
        // give 20480.
        return shift == 0 ? value : (long) (0x3fffffff & value) << shift * 4;
    }

    /**
     * 带符号的压缩整数解析, 第29位为符号位
     */
    public static long parseLongWithSign(int value) {
        // Same layout as parseLong, but bit 29 is the sign of the 30-bit field.
        int shift = value >>> 30 & 3;
        long result;
        if (shift == 0) {
            // With count 0 and bit 29 clear, the value is returned as it is. With bit 29 set, 0xc
            // << 28 turns on bits 30 and 31, ~x + 1 negates, & ~0 keeps every bit and * -1 negates
            // back, giving the field sign-extended: 0x3FFFFFFF gives -1.
            result = (value >>> 29 & 1) == 0 ? (long) value : (~((value >>> 30 | 0xc) << 28 | value) + 1 & ~0) * -1;
        } else {
            long low = 0x3fffffff & value;
            // For counts 1 to 3 the low 30 bits are shifted by four bits per count. When bit 29 is
            // set, the int (value >>> 30 | 0xc) << 28 is negative, so ORing it into the long
            // sign-extends it and the result is negative before the shift.
            result = ((value >>> 29 & 1) != 0 ? (~(low | (value >>> 30 | 0xc) << 28) + 1L & ~0L) * -1L : low) << shift * 4;
        }
        return result;
    }

    public static String formatDelta(int value, int base, int point) {
        // Shows value - base with point decimals, so 1050 and 1000 with point 2 give "0.50"; a
        // zero value or base gives "--".
        if (value == 0 || base == 0) {
            return "--";
        } else {
            int v = value - base;
            return "" + format(v, point);
        }
    }

    public static String formatDelta2(int value, int base, int point) {
        // Also shows "--" when the difference is zero.
        int v = value - base;
        if (value == 0 || base == 0 || v == 0) {
            return "--";
        } else {
            return "" + format(v, point);
        }
    }

    public static String formatDelta3(int value, int base, int point) {
        // Signed through format3, so the same inputs give "+0.50" and equal non-zero inputs give
        // "0.00".
        if (value == 0 || base == 0) {
            return "--";
        } else {
            int v = value - base;
            return "" + format3(v, point);
        }
    }

    public static String formatSpecialNumber(long value) {
        // Picks decimals and a suffix by magnitude. Values from 1 to 9999 keep their scale with 万,
        // with two, one or no decimals as they grow; larger values are divided by 10000 with 亿,
        // the digit count in t picking the decimals. 123456 gives "12.35亿" and 1234567 gives
        // "123.5亿".
        String t = String.valueOf(value);

        String value_ = "";

        // Zero and negatives also land here and are multiplied by 10000: 0 gives "0" and -3 gives
        // "-30000".
        if (value < 1) {
            value_ = formatNumber(value * 10000d, 0);
        } else if (value >= 1 && value < 100) {
            value_ = String.valueOf(formatNumber(value, 2)) + "万";
        } else if (value >= 100 && value < 1000) {
            value_ = String.valueOf(formatNumber(value, 1)) + "万";
        } else if (value >= 1000 && value < 10000) {
            value_ = String.valueOf(formatNumber(value, 0)) + "万";
        } else if (value >= 10000 && t.length() < 7) {
            value_ = String.valueOf(formatNumber((double) value / 10000d, 2)) + "亿";
        } else if (t.length() >= 7 && t.length() < 8) {
            value_ = String.valueOf(formatNumber((double) value / 10000d, 1)) + "亿";
        } else {
            value_ = String.valueOf(formatNumber((double) value / 10000d, 0)) + "亿";
        }

        return value_;
    }

    public static String formatSpecialNumber2(long value) {
        // The same scheme on raw values. Under 10000 is shown whole, up to 100000000 is divided by
        // 10000 with 万, and beyond that is divided by 100000000 with 亿, the decimals falling as
        // the digit count grows. 123456 gives "12.35万" and 150000000 gives "1.50亿".
        String t = String.valueOf(value);

        String value_ = "";

        if (value < 10000) {
            value_ = formatNumber(value, 0);
        } else if (value >= 10000 && value < 1000000) {
            value_ = String.valueOf(formatNumber((double) value / 10000d, 2)) + "万";
        } else if (value >= 1000000 && value < 10000000) {
            value_ = String.valueOf(formatNumber((double) value / 10000d, 1)) + "万";
        } else if (value >= 10000000 && value < 100000000) {
            value_ = String.valueOf(formatNumber((double) value / 10000d, 0)) + "万";
        } else if (value >= 100000000 && t.length() < 11) {
            value_ = String.valueOf(formatNumber((double) value / 100000000d, 2)) + "亿";
        } else if (t.length() >= 11 && t.length() < 12) {
            value_ = String.valueOf(formatNumber((double) value / 100000000d, 1)) + "亿";
        } else {
            value_ = String.valueOf(formatNumber((double) value / 100000000d, 0)) + "亿";
        }

        return value_;
    }

    public static String formatIncreasedRate(int value, String preClose) {
        String destString = "--";

        // preClose is checked only for the literal "--". A zero value gives "0.00" with no percent
        // sign.
        if (preClose.equals("--")) {
            return destString;
        }

        if (value == 0) {
            return "0.00";
        } else {
            // getRate(value + 10000, 10000) returns value itself after rounding, so 250 gives
            // "2.50".
            return "" + format(getRate(value + 10000, 10000), 2);
        }
    }

    public static String formatIncreaseRange(int price, int pre) {
        // The rate is formatted before the zero check, and getRate returns 0 for zero inputs, so
        // this step does not fail. Text not starting with "-" gets "+", so no change shows
        // "+0.00", and 1100 against pre 1000 gives "+10.00".
        String code = format(getRate(price, pre), 2);
        code = (!code.startsWith("-")) ? "+" + code : code;
        return (pre == 0 || price == 0) ? "--" : code;
    }

    public static String formatRate(int minute, int yesterday) {
        // Gives the change from yesterday as a percent with two decimals; zero inputs give "--".
        return (minute == 0 || yesterday == 0) ? "--" : (format(getRate(minute, yesterday), 2) + "%");
    }

    public static String formatRate(long minute, long yesterday) {
        return (minute == 0 || yesterday == 0) ? "--" : (format(getRate(minute, yesterday), 2) + "%");
    }

    // 适用于涨跌幅的计算
    public static String formatRate2(int minute, int yesterday) {
        // Signed through format3, so a rise shows "+5.00%" and no change shows "0.00%".
        return (minute == 0 || yesterday == 0) ? "--" : (format3(getRate(minute, yesterday), 2) + "%");
    }

    public static String formatRate2(int realPrice, int newPrice, int point) {
        if (realPrice == 0 || newPrice == 0) {
            return "0";
        } else {
            // The 0.01% rate is divided by 10 with truncation before formatting: 1050 against 1000
            // gives 500, then 50, then "5.0" with point 1. Zero inputs give "0".
            int rate = getRate(realPrice, newPrice);
            int rate_v = rate / 10;
            return format(rate_v, point);
        }
    }

    public static String formatRate3(float realPrice, float newPrice, int point) {
        if (realPrice == 0 || newPrice == 0) {
            return "0";
        } else {
            // divide returns the plain ratio times 10000, not the change, so 1.5 against 3 gives
            // 5000 and "50.00" with point 2.
            int rate = divide(realPrice, newPrice);
            return format(rate, point);
        }
    }

    public static String formatRate3(int minute, int yesterday) {
        // Unsigned through format4, so a fall of 5% shows "5.00%".
        return (minute == 0 || yesterday == 0) ? "--" : (format4(getRate(minute, yesterday), 2) + "%");
    }

    public static String formatRate4(int minute, int yesterday) {
        // Same rate as formatRate without the percent sign.
        return (minute == 0 || yesterday == 0) ? "--" : ("" + format(getRate(minute, yesterday), 2));
    }

    public static String formatRateHuge1000(int value) {
        // getRate(10000 + value, 10000) gives back value for either sign, because the added 50 or
        // -50 is lost in the division by 100: 123 gives "1.23%" and -123 gives "-1.23%".
        return (value == 0) ? "--" : (format(getRate(10000 + value, 10000), 2) + "%");
    }

    public static String formatRateHuge1000_2(int value) {
        // Same value without the percent sign.
        return (value == 0) ? "--" : ("" + format(getRate(10000 + value, 10000), 2));
    }

    public static String formatRateHuge1000_3(int value) {
        // format2 drops the two decimals, so 199 gives "1".
        return (value == 0) ? "--" : ("" + format2(getRate(10000 + value, 10000), 2));
    }

    public static String formatSysTime(int dt) {
        // dt is taken as seconds and multiplied by 1000L into milliseconds, so the product does
        // not overflow int. The pattern yields 19 characters, and substring(11, 16) keeps HH:mm in
        // the default time zone.
        String time = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss").format(Long.valueOf(dt * 1000L));
        return time.substring(11, time.length() - 3);
    }

    public static String formatSysTimeLong(Long dt) {
        // Same as formatSysTime for a millisecond value.
        String time = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss").format(dt);
        return time.substring(11, time.length() - 3);
    }

    public static int formatTime(int year, int month, int day) {
        int value = 0;

        try {
            // Parts under 10 get one leading zero and the joined text is parsed as an int, so a
            // four-digit year gives yyyyMMdd. If the text does not parse, as happens with a
            // negative part, the catch keeps 0.
            String y = (year < 10) ? "0" + year : "" + year;
            String m = (month < 10) ? "0" + month : "" + month;
            String d = (day < 10) ? "0" + day : "" + day;

            value = Integer.parseInt(new StringBuffer().append(y).append(m).append(d).toString());
        } catch (Exception e) {
        }

        return value;
    }

    // 格式化为 yyyy-MM-dd HH:mm:ss
    public static String formatTime(int year, int month, int day, int hour, int min, int second) {
        String value = "";

        try {
            String m = (month < 10) ? "0" + month : "" + month;
            String d = (day < 10) ? "0" + day : "" + day;
            // The hour piece carries the space that separates date from time; the year is appended
            // without padding.
            String h = (hour < 10) ? " 0" + hour : " " + hour;
            String i = (min < 10) ? "0" + min : "" + min;
            String v = (second < 10) ? "0" + second : "" + second;

            value = new StringBuffer().append(year).append("-").append(m).append("-").
                    append(d).append(h).append(":").append(i).append(":").append(v).toString();
        } catch (Exception e) {
        }

        return value;
    }

    public static String xmlFormat(String value, String point) {
        // TextUtils.isEmpty covers both null and empty, so either input missing gives "0".
        if ((TextUtils.isEmpty(value))
                || (TextUtils.isEmpty(point))) {
            return "0";
        }

        // String form of format. point is parsed as an int, the sign is removed so zeros are
        // padded after it, and the decimal point is inserted from the end: "-5" with "2" gives
        // "-0.05". A non-numeric point makes Integer.valueOf throw.
        int p = Integer.valueOf(point).intValue();
        boolean negative = value.startsWith("-");
        if (negative) {
            value = value.substring(1);
        }

        while (value.length() <= p) {
            value = "0" + value;
        }

        if (negative) {
            value = "-" + value;
        }

        if (p != 0) {
            value = value.substring(0, value.length() - p) + "." + value.substring(value.length() - p);
        }

        return value;
    }
}
