/*
 * Turns integer prices into text and draws the latest price, the change amount and the change
 * percent. Callers set prices, market, precision, titles and spreads through the setters. Each
 * onDraw picks the reference price, derives the trend (1 up, 2 down, 3 flat) and formats the
 * texts. It then draws either the vertical layout, with two arrow icons and the title, or the
 * horizontal price bar. Both layouts may shrink their font fields to fit viewWidth, and only
 * resetState reloads them. In vertical mode, a press inside either icon area flashes a highlight,
 * and with a callback set, a release there posts a delayed runnable.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.icbc.invest.R;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.util.DrawUtil;
import com.icbc.invest.util.MathUtil;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.util.Rect2;
import com.icbc.invest.util.theme.ChartThemeColors;

import java.util.Locale;

public class TlineTitle extends View {
    /**
     * Height and viewWidth come from onSizeChanged and position everything in both layouts.
     */
    private int height;
    private String subtitle;
    /**
     * Reference for the trend and change values; onDraw may replace it with prevClosePrice or
     * openPrice.
     */
    private int refPrice;
    private int lastPrice;
    private int[] offsets;
    private String currentVolumeLabel;
    private String totalVolumeLabel;
    private String highLabel;
    private String lowLabel;
    private int prevClosePrice;
    private int highPrice;
    private int lowPrice;
    private String curPriceText;
    private String changePercent;
    private String changeAmount;
    private int priceTextSize;
    private int incTextSize;
    private String title;
    private int priceLeft;
    private int extraOffset;
    /**
     * Font size of the change rows in the price bar; each draw may decrement it, and the reduced
     * value is kept.
     */
    private int minTextSize;
    private int openPrice;
    private String prevCloseText;
    private int bigTextSize;
    private int minWidth;
    private int minHeight;
    /**
     * Precision passed to PriceFormatter; onDraw sets it to 5 when both it and refPrice are 0.
     */
    private int precision;
    private int minsTextSize;
    /**
     * Compared with 13383 in onDraw to choose prevClosePrice as the reference.
     */
    private int market = 0;
    private int reserved = 0;

    private int gapWidth;
    private int downColor;
    private int upColor;
    private int flatColor;
    private int bgColor;
    Paint paint;

    private int labelColor;
    private boolean vertical;
    IntValueListener callback;
    private boolean picVisible;
    private Resources resources;
    private boolean kline;
    private int viewWidth;
    /**
     * 1 when the last price is above the reference, 2 when below, and 3 otherwise or when either
     * price text is "--".
     */
    private int trend;
    private BitmapDrawable blankDrawable;
    private int picResId;
    private Bitmap picBitmap;
    private int picWidth;
    private Bitmap picBitmapRotated;
    private Drawable downDrawable;
    private int downDrawableRes;
    private Drawable upDrawable;
    private int upDrawableRes;
    private Bitmap blankBitmap;
    private Drawable flatDrawable;
    /**
     * Format for the price texts, set together with decimalDigits and digitsValue by setSpreads.
     */
    private String numberFormat;
    private Integer digitsValue;
    private Spreads spreads;
    /**
     * The up and down badges are this much wider than the price text, before gapWidth is added.
     */
    private float textSpacingRatio;
    private int decimalDigits;
    private Rect2 topHitArea;
    private Rect2 bottomHitArea;
    /**
     * Set by a press inside a hit area and cleared after one highlighted draw.
     */
    boolean pressedTop;
    boolean pressedBottom;
    /**
     * When true, the vertical layout skips the arrow icons and their highlights.
     */
    private boolean fromMess;
    private int upBgColor;
    private int downBgColor;
    private int flatBgColor;

    public TlineTitle(Context context) {
        this(context, null);
    }

    public TlineTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TlineTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        subtitle = "";
        refPrice = 0;
        prevClosePrice = 0;
        title = "";
        extraOffset = 0;
        market = 0;
        reserved = 0;
        lastPrice = 0;
        refPrice = 0;
        precision = 0;
        offsets = new int[2];
        currentVolumeLabel = "";
        totalVolumeLabel = "";
        highLabel = "";
        lowLabel = "";
        picBitmap = null;
        picBitmapRotated = null;
        picWidth = 0;
        downDrawable = null;
        upDrawable = null;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        callback = null;
        picVisible = true;
        kline = false;
        upColor = 0xFFC5000E;
        downColor = 0xFF58AB2E;
        flatColor = 0xFFD7D7D7;
        bgColor = 0xFFD7D7D7;
        trend = 3;
        blankDrawable = null;
        numberFormat = "%.2f";
        digitsValue = 2;
        textSpacingRatio = 1.43f;
        decimalDigits = 2;
        pressedTop = false;
        pressedBottom = false;
        fromMess = false;
        // Must run before the resource loading below, because picResId, downDrawableRes,
        // upDrawableRes and bgColor used there come from it and replace the defaults set above.
        loadThemeColors();

        resources = context.getResources();
        priceTextSize = resources
                .getDimensionPixelSize(R.dimen.tlinePrice);
        incTextSize = resources
                .getDimensionPixelSize(R.dimen.tlineInc);
        minTextSize = resources
                .getDimensionPixelSize(R.dimen.tlineMin);
        minsTextSize = resources
                .getDimensionPixelSize(R.dimen.tlineMins);
        bigTextSize = resources
                .getDimensionPixelSize(R.dimen.font24);
        minHeight = resources
                .getDimensionPixelSize(R.dimen.tlineMinHeight);
        minWidth = resources
                .getDimensionPixelSize(R.dimen.tlineMinWidth);

        // Decoded once here; a later loadThemeColors call changes the colors but not these bitmaps
        // and drawables.
        picBitmap = BitmapFactory.decodeResource(
                resources, picResId);
        picBitmap = Bitmap.createBitmap(picBitmap);
        picBitmapRotated = DrawUtil.rotateBitmap(picBitmap, 180);
        downDrawable = DrawUtil.loadDrawable(
                this.getResources(), downDrawableRes);
        picWidth = resources
                .getDimensionPixelSize(R.dimen.dip40);
        upDrawable = DrawUtil.loadDrawable(this.getResources(),
                upDrawableRes);
        // The blank bitmap takes the down badge's minimum size, so its height matches that badge
        // and the price bar rows line up for every trend; blankDrawable and flatDrawable wrap this
        // same bitmap.
        blankBitmap = Bitmap.createBitmap(downDrawable.getMinimumWidth(),
                downDrawable.getMinimumHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(blankBitmap);
        canvas.drawColor(bgColor);
        blankDrawable = new BitmapDrawable(blankBitmap);
        gapWidth = resources
                .getDimensionPixelOffset(R.dimen.dip9);
        flatDrawable = new BitmapDrawable(blankBitmap);
        currentVolumeLabel = resources
                .getString(R.string.xianshou);
        totalVolumeLabel = resources
                .getString(R.string.zongshou);
        highLabel = resources
                .getString(R.string.zuigao);
        lowLabel = resources
                .getString(R.string.zuidi);
        this.setBackgroundResource(R.color.transparent);
    }

    /**
     * Reads the current theme into the color and resource id fields; after construction, only the
     * colors affect later draws.
     */
    public void loadThemeColors() {
        ChartThemeColors themeColor = new ChartThemeColors(getContext());
        ChartThemeColors chartThemeColors = new ChartThemeColors(getContext());
        downColor = chartThemeColors.priceDownColor;
        upColor = chartThemeColors.priceUpColor;
        flatColor = chartThemeColors.priceNormalColor;
        labelColor = chartThemeColors.klineTextColor;
        picResId = chartThemeColors.leftArrowDrawable;
        downBgColor = chartThemeColors.blueZxColor;
        upBgColor = chartThemeColors.redZxColor;
        flatBgColor = chartThemeColors.grayZxColor;
        downDrawableRes = chartThemeColors.minuteDownDrawable;
        upDrawableRes = chartThemeColors.minuteUpBgDrawable;
        bgColor = chartThemeColors.minutePinColor;
    }

    public void setRefPriceAndPrecision(int refPrice, int precision) {
        this.refPrice = refPrice;
        this.precision = precision;
    }

    /**
     * Clears the price inputs but not prevClosePrice, market or the formatting digits; minTextSize
     * and incTextSize are reloaded because drawPriceBar and drawVerticalLayout shrink them.
     */
    public void resetState(Context context) {
        lastPrice = 0;
        refPrice = 0;
        precision = 0;
        offsets = new int[2];
        openPrice = 0;
        minTextSize = context.getResources()
                .getDimensionPixelSize(R.dimen.tlineMin);
        incTextSize = context.getResources()
                .getDimensionPixelSize(R.dimen.tlineInc);
    }

    // Landscape layout: price badge followed by change amount and change percent
    public void drawPriceBar(Canvas canvas) {
        int priceColor = PriceFormatter.colorFor(lastPrice,
                refPrice);
        paint.setColor(priceColor);
        paint.setFakeBoldText(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Centres the badge vertically: its top edge h sits half the spare height above the down
        // badge's minimum height.
        int h = (height - downDrawable.getMinimumHeight()) / 2;
        int priceWidth = DrawUtil.measureTextWidthAtSize(curPriceText,
                priceTextSize);
        int priceAndPicWidth = priceWidth;
        // The compound assignment truncates to int, so a price text 100 px wide becomes 143 before
        // gapWidth is added.
        priceAndPicWidth *= textSpacingRatio;
        int px;
        int py;
        priceAndPicWidth += gapWidth;
        // The badge is stretched to the computed width but keeps its minimum height.
        if (trend == 2) {
            downDrawable.setBounds(0, h, priceAndPicWidth,
                    downDrawable.getMinimumHeight() + h);
            downDrawable.draw(canvas);
            px = (downDrawable.getMinimumWidth() - priceWidth) / 2;
            py = (downDrawable.getMinimumHeight() - priceTextSize) / 2;
        } else if (trend == 1) {
            upDrawable.setBounds(0, h, priceAndPicWidth,
                    upDrawable.getMinimumHeight() + h);
            upDrawable.draw(canvas);
            px = (upDrawable.getMinimumWidth() - priceWidth) / 2;
            py = (upDrawable.getMinimumHeight() - priceTextSize) / 2;
        } else {
            // A missing price draws the blank bitmap at its own size, and the "--" text is centred
            // on it.
            if (curPriceText.equals("--")) {
                DrawUtil.drawBitmap(blankBitmap, 0, h, canvas);
                px = (blankBitmap.getWidth() - priceWidth) / 2;
                py = (blankBitmap.getHeight() - priceTextSize) / 2;
            } else {
                // A flat price gets a narrower badge of priceWidth plus gapWidth, without the
                // spacing ratio.
                priceAndPicWidth = priceWidth + gapWidth;
                h = (height - blankBitmap.getHeight()) / 2;
                flatDrawable.setBounds(0, h, priceAndPicWidth,
                        blankBitmap.getHeight() + h);
                flatDrawable.draw(canvas);
                px = (priceAndPicWidth - priceWidth) / 2;
                py = (blankBitmap.getHeight() - priceTextSize) / 2;
            }
        }
        paint.setTextSize(priceTextSize);
        paint.setColor(Color.WHITE);
        if (!curPriceText.equals("--")) {
            // Up and down prices start 30% into the badge; a flat price starts half a gap in.
            if (trend != 3) {
                DrawUtil.drawTextWithPaint(curPriceText,
                        (int) (priceAndPicWidth * 0.3), py + h,
                        Paint.Align.LEFT, canvas, paint);
            } else {

                DrawUtil.drawTextWithPaint(curPriceText, gapWidth / 2,
                        py + h, Paint.Align.LEFT, canvas, paint);
            }
        } else {
            DrawUtil.drawTextWithPaint(curPriceText, px, py + h,
                    Paint.Align.LEFT, canvas, paint);
        }

        paint.setColor(labelColor);
        paint.setTextSize(minTextSize);
        paint.setFakeBoldText(false);
        paint.setTypeface(Typeface.DEFAULT);
        int percentWidth = DrawUtil.measureTextWidthAtSize(changePercent, minTextSize);
        int amountWidth = DrawUtil.measureTextWidthAtSize(changeAmount, minTextSize);
        int labelsWidth;
        int valueWidth;
        // shrink the label font until label and value fit beside the price badge
        for (labelsWidth = (percentWidth <= amountWidth ? amountWidth : percentWidth)
                + DrawUtil.measureTextWidthAtSize("\u6da8\u8dcc", minTextSize);
                labelsWidth > viewWidth - priceAndPicWidth - gapWidth * 2 && minTextSize > 1;
                labelsWidth = valueWidth
                        + DrawUtil.measureTextWidthAtSize("\u6da8\u8dcc", minTextSize)) {
            // Example: viewWidth 300, a badge of 170 and gapWidth 20 leave 90 px. A 110 px row
            // steps the size down one pixel at a time until the label plus the wider value fits in
            // 90 px or the size reaches 1.
            minTextSize--;
            valueWidth = DrawUtil.measureTextWidthAtSize(changePercent, minTextSize);
            int otherValueWidth = DrawUtil.measureTextWidthAtSize(changeAmount, minTextSize);
            if (valueWidth <= otherValueWidth) {
                valueWidth = otherValueWidth;
            }
        }
        // This is the space left after the badge, the labels and one gap. The labels are centred
        // in it when half of it exceeds gapWidth; otherwise they are placed one gap past the
        // badge.
        int freeWidth = viewWidth - labelsWidth - gapWidth - priceAndPicWidth;
        int labelX = freeWidth / 2 > gapWidth ? freeWidth / 2 + priceAndPicWidth
                : gapWidth + priceAndPicWidth;
        // With no price, the labels go right after the blank bitmap, which has its own fixed
        // width.
        if (curPriceText.equals("--") && trend == 3) {
            labelX = blankBitmap.getWidth() + gapWidth;
        }
        paint.setTextSize(minTextSize);
        int labelWidth = DrawUtil.measureTextWidthAtSize("\u6da8\u8dcc", minTextSize);
        int labelHeight = DrawUtil.measureTextHeight("\u6da8\u8dcc", minTextSize);
        // The two rows are placed relative to the badge's top edge h and its bottom edge.
        DrawUtil.drawTextWithPaint("\u6da8\u8dcc", labelX, h - labelHeight / 2,
                Paint.Align.LEFT, canvas, paint);
        DrawUtil.drawTextWithPaint("\u6da8\u5e45", labelX,
                downDrawable.getMinimumHeight() + h - labelHeight / 2,
                Paint.Align.LEFT, canvas, paint);
        // Values start one gap after the label column.
        int valueX = labelX + (gapWidth + labelWidth);
        if (trend == 1) {
            paint.setColor(upColor);
        } else if (trend == 2) {
            paint.setColor(downColor);
        }
        // Flat or missing changes are drawn in flatColor, overriding the up and down colors.
        if (changePercent.equals("--") || trend == 3) {
            paint.setColor(flatColor);
        }
        DrawUtil.drawTextWithPaint(changeAmount, valueX, h - labelHeight / 2,
                Paint.Align.LEFT, canvas, paint);
        DrawUtil.drawTextWithPaint(changePercent, valueX,
                downDrawable.getMinimumHeight() + h - labelHeight / 2,
                Paint.Align.LEFT, canvas, paint);
    }

    public void setTitles(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    /** 当日最高价、最低价 */
    public void setHighLow(int high, int low) {
        highPrice = high;
        lowPrice = low;
    }

    public void setOffsets(int first, int second) {
        offsets[0] = first;
        offsets[1] = second;
    }

    // Portrait layout: arrow icons, title, latest price badge, change amount and percent
    public void drawVerticalLayout(Canvas canvas) {
        int py;
        // 画图标
        int px;
        int h;
        canvas.save();
        // Both arrow icons are centred vertically in the view.
        h = (height - picBitmap.getHeight()) / 2;
        if (!fromMess) {
            // The highlight is drawn once: the flag is cleared and a redraw requested, so the next
            // frame shows the icon unpressed.
            if (pressedTop) {
                paint.setColor(Color.parseColor("#FFebebeb"));
                canvas.drawRect(0, 0, picWidth, height, paint);
                pressedTop = !pressedTop;
                this.invalidate();
            }
            px = (picWidth - picBitmap.getWidth()) / 2;
            DrawUtil.drawBitmap(picBitmap, px, h, canvas);

        }

        canvas.restore();

        paint.setTextSize(incTextSize);
        paint.setColor(labelColor);
        paint.setFakeBoldText(false);
        int titleWidth;
        int eight = 8;
        int titleHeight = DrawUtil.measureTextHeight(title, incTextSize);
        px = picWidth + 10;
        // Titles longer than 8 characters are split across two lines. A 10-character title becomes
        // lines of 8 and 2, with the second drawn titleHeight plus 10 px below the first, and the
        // wider line sets titleWidth.
        if (title.length() > eight) {
            String title_0 = title.substring(0, eight);
            String title_1 = title.substring(eight, title.length());
            py = (height - titleHeight * 2) / 2;
            DrawUtil.drawTextWithPaint(title_0, px, py - 5, Paint.Align.LEFT, canvas, paint);
            DrawUtil.drawTextWithPaint(title_1, px, (py - 5) + titleHeight + 10, Paint.Align.LEFT, canvas, paint);
            titleWidth = Math.max(DrawUtil.measureTextWidthAtSize(title_0, incTextSize),
                    DrawUtil.measureTextWidthAtSize(title_1, incTextSize));
        } else {
            py = (height - titleHeight) / 2;
            DrawUtil.drawTextWithPaint(title, px, py - 5, Paint.Align.LEFT, canvas, paint);
            titleWidth = DrawUtil.measureTextWidthAtSize(
                    title, incTextSize);
        }

        px = px + titleWidth + 10;
        int labelWidth = DrawUtil.measureTextWidthAtSize("最新", incTextSize);
        int priceWidth = DrawUtil.measureTextWidthAtSize(curPriceText,
                incTextSize);
        // The second icon, rotated 180 degrees, is centred in a picWidth slot starting at px,
        // mirroring the first icon.
        priceLeft = (picWidth - picBitmap.getWidth()) / 2 + px;
        if (!fromMess) {
            if (pressedBottom) {
                paint.setColor(Color.parseColor("#FFebebeb"));
                canvas.drawRect(px, 0, px + picWidth, height, paint);
                pressedBottom = !pressedBottom;
                this.invalidate();
            }
            DrawUtil.drawBitmap(picBitmapRotated, priceLeft, h, canvas);
        }
        // Rebuilt on every vertical draw because its position depends on the title width. Until
        // the first vertical draw it is null, and touches skip it.
        bottomHitArea = new Rect2(px, 0, picWidth, height);
        px = px + picWidth + 20;
        int labelHeight = DrawUtil.measureTextHeight("最新", incTextSize);
        // The badge behind the latest-price label and the price is colored by trend. It starts 10
        // px above priceY and is 30 px wider and taller than the text.
        int priceY = (height - labelHeight) / 2;
        if (trend == 1) {
            DrawUtil.fillRectColor(px, priceY - 10
                    , labelWidth + priceWidth + 30, labelHeight + 30, upBgColor, canvas);
        } else if (trend == 2) {
            DrawUtil.fillRectColor(px, priceY - 10,
                    labelWidth + priceWidth + 30, labelHeight + 30, downBgColor, canvas);
        } else if (trend == 3) {
            DrawUtil.fillRectColor(px, priceY - 10,
                    labelWidth + priceWidth + 30, labelHeight + 30, flatBgColor, canvas);
        }
        paint.setColor(Color.WHITE);
        DrawUtil.drawTextWithPaint("最新", px + 10, priceY,
                Paint.Align.LEFT, canvas, paint);
        px += labelWidth;
        DrawUtil.drawTextWithPaint(curPriceText, px + 20, priceY, Paint.Align.LEFT, canvas, paint);
        px += priceWidth + 20;
        // The change texts use the trend color; the amount starts 30 px after the price, and the
        // percent 45 px after the amount.
        if (trend == 1) {
            paint.setColor(upColor);
        } else if (trend == 2) {
            paint.setColor(downColor);
        } else if (trend == 3) {
            paint.setColor(flatColor);
        }
        int amountWidth = DrawUtil.measureTextWidthAtSize(changeAmount, incTextSize);
        DrawUtil.drawTextWithPaint(changeAmount, px + 30,
                priceY, Paint.Align.LEFT, canvas, paint);
        px += amountWidth + 30;
        int percentWidth = DrawUtil.measureTextWidthAtSize(changePercent, incTextSize);
        DrawUtil.drawTextWithPaint(changePercent, px + 45, priceY,
                Paint.Align.LEFT, canvas, paint);

        int rightSpace = 15;
        // If the percent text overflows, the font shrinks by 2 and the view redraws, repeating
        // until it fits or the font cannot shrink further; incTextSize is restored by resetState.
        if (px + 45 + percentWidth + rightSpace > viewWidth && incTextSize > 2) {
            incTextSize = incTextSize - 2;
            invalidate();
        }
    }

    /**
     * Returns "--" when the reference yPrice is 0. Otherwise PriceFormatter.formatScaled turns
     * both the difference and yPrice into decimals at precision. The difference times 100 then
     * goes with yPrice to MathUtil.roundTo for 2 digits before being formatted as a percentage.
     */
    public String formatChangePercent(int xPrice, int yPrice) {
        String r = "--";
        if (yPrice != 0) {
            double p = MathUtil.roundTo(Double.parseDouble(PriceFormatter
                    .formatScaled(xPrice - yPrice, precision)) * 100.0,
                    Double.parseDouble(PriceFormatter.formatScaled(yPrice, precision)), 2);
            r = String.format("%.2f", p) + "%";
            // 如果是负数，但是出现保留两位后变成0.00%,给补上-号
            if ((xPrice - yPrice) < 0 && r.equals("0.00%")) {
                r = "-" + r;
            }
        }
        return r;
    }

    public String getCurPrice() {
        return curPriceText;
    }

    public int getMarket() {
        return market;
    }

    public String getZD() {
        return changeAmount;
    }

    public String getZF() {
        return changePercent;
    }

    public int getZjsPrice() {
        return prevClosePrice;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // For market 13383 the reference is always the previous close, falling back to the open
        // price when that is 0.
        if (market == 13383) {
            refPrice = prevClosePrice;
            if (refPrice == 0 && prevClosePrice == 0) {
                refPrice = openPrice;
            }
        }
        // Other markets keep the reference from setRefPriceAndPrecision and use the open price
        // when it is 0; in that case a zero precision defaults to 5.
        if (refPrice == 0) {
            if (precision == 0) {
                precision = 5;
            }
            refPrice = openPrice;
        }
        int relPrice;
        // For market 13383 the trend is measured against prevClosePrice, even when the reference
        // fell back to openPrice.
        if (market == 13383) {
            relPrice = lastPrice - prevClosePrice;
        } else {
            relPrice = lastPrice - refPrice;
        }
        if (relPrice > 0) {
            trend = 1;

        } else if (relPrice < 0) {
            trend = 2;

        } else {
            trend = 3;

        }
        curPriceText = PriceFormatter.formatPrice(lastPrice, precision);
        // The formatted price is reparsed and rewritten with numberFormat in Locale.US, so "12.3"
        // becomes "12.30" with the default "%.2f".
        if (!curPriceText.equals("--")) {
            Double priceAndDigits = Double.valueOf(curPriceText);
            curPriceText = String.format(Locale.US, numberFormat, priceAndDigits);
        }
        prevCloseText = PriceFormatter.formatPrice(refPrice, precision);
        if (!prevCloseText.equals("--")) {
            Double prevCloseTextDouble = Double.valueOf(prevCloseText);
            prevCloseText = String.format(Locale.US, numberFormat, prevCloseTextDouble);
        }
        // Unless both prices are available, the change texts show "--" and the trend is forced
        // flat.
        if (prevCloseText.equals("--") || curPriceText.equals("--")) {
            changePercent = "--";
            changeAmount = "--";
            trend = 3;
        } else {

            double a = (Double.valueOf(curPriceText) - Double.valueOf(prevCloseText))
                    / Double.valueOf(prevCloseText);
            double b = a * 100;
            double zf = b;
            // The percent and the amount are both computed from the integer prices, not from the
            // reformatted texts.
            changePercent = formatChangePercent(lastPrice, refPrice);
            changeAmount = String.format(numberFormat, Double.parseDouble(PriceFormatter.formatScaled(lastPrice
                    - refPrice, precision)));
            // Pads the amount with zeros up to decimalDigits. With decimalDigits 3, "1.5" has one
            // digit after the point, so two zeros are added to give "1.500".
            int diff = decimalDigits - (changeAmount.length() - changeAmount.indexOf(".") - 1);
            if (diff > 0) {
                for (int i = 0; i < diff; i++) {
                    changeAmount = changeAmount + "0";
                }
            }
        }
        canvas.restore();
        // A '+' is removed by dropping the first character, so only negative changes show a sign.
        if (changePercent.contains("+")) {
            changePercent = changePercent.substring(1, changePercent.length());
        }
        if (changeAmount.contains("+")) {
            changeAmount = changeAmount.substring(1, changeAmount.length());
        }
        // The layout follows setOrentation, where 1 selects the vertical layout.
        if (vertical) {
            drawVerticalLayout(canvas);
        } else {
            drawPriceBar(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This reads the width mode and the width size from the width spec.
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        // Without an exact size, each dimension is the smaller of the resource minimum and the
        // spec size.
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else {
            height = Math.min(minHeight, heightSpecSize);
        }

        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else {
            width = Math.min(minWidth, widthSpecSize);
        }
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSpecSize : width,
                heightMode == MeasureSpec.EXACTLY ? heightSpecSize : height);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        height = h;
        // topHitArea covers the first icon's column at full view height, so it is rebuilt whenever
        // the size changes.
        topHitArea = new Rect2(0, 0, picWidth, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                // Press feedback applies only in vertical mode.
                if (vertical) {
                    // The press state is set only when isInside returns true for the touch
                    // point, in either hit area.
                    if (topHitArea != null && topHitArea.isInside(x, y)) {
                        pressedTop = true;
                        this.invalidate();
                        if (callback != null) {
                            // With a callback set, the parent is asked not to intercept, so it
                            // does not take the gesture before the release.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        return true;
                    } else if (bottomHitArea != null && bottomHitArea.isInside(x, y)) {
                        pressedBottom = true;
                        this.invalidate();
                        if (callback != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        return true;
                    }
                }
                // Down is always consumed, so later move and up events reach this view.
                return true;
            case MotionEvent.ACTION_UP:
                if (vertical) {
                    // The release point is hit-tested again on its own; the action runs 100 ms
                    // later through a posted runnable.
                    if (topHitArea != null && topHitArea.isInside(x, y)) {

                        if (callback != null) {
                            postDelayed(new PressTopRunnable(this),
                                    100);
                        }
                    } else if (bottomHitArea != null && bottomHitArea.isInside(x, y)) {

                        if (callback != null) {
                            postDelayed(new PressBottomRunnable(this),
                                    100);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel undoes the parent request and clears both press flags.
                getParent().requestDisallowInterceptTouchEvent(false);
                pressedTop = false;
                pressedBottom = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setCallback(IntValueListener l) {
        this.callback = l;
    }

    public void setCurPrice(int lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setIsKline(boolean kline) {
        this.kline = kline;
    }

    /**
     * Open price, the fallback reference when refPrice or, for market 13383, prevClosePrice is 0.
     */
    public void setKpjPrice(int openPrice) {
        this.openPrice = openPrice;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    /**
     * Any value other than 1 selects the horizontal price bar; postInvalidate schedules the redraw
     * and can be called off the UI thread.
     */
    public void setOrentation(int orientation) {
        if (orientation == 1) {
            this.vertical = true;
        } else {
            this.vertical = false;
        }
        postInvalidate();
    }

    public void setPicVis(boolean visible) {
        this.picVisible = visible;
    }

    /**
     * A null spreads keeps the current format. Example: a UI digit of 3 gives "%.3f" and sets
     * decimalDigits to 3.
     */
    public void setSpreads(Spreads spreads) {
        this.spreads = spreads;
        if (spreads != null) {
            this.decimalDigits = Integer.valueOf(spreads.getUIDigit());
            this.numberFormat = "%." + Integer.valueOf(spreads.getUIDigit()) + "f";
            digitsValue = Integer.valueOf(spreads.getUIDigit());
        }
    }

    /**
     * Previous close, used as the reference for market 13383.
     */
    public void setZjsPrice(int zjsPrice) {
        this.prevClosePrice = zjsPrice;
    }

    public void setisfromMess(boolean fromMess) {
        this.fromMess = fromMess;
    }
}
