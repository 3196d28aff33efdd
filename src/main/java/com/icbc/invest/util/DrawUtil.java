/*
 * Static helpers that draw lines, rectangles, text and bitmaps on an Android Canvas, mostly
 * through a few shared static Paint objects rather than a paint passed in. Each helper sets only
 * the Paint properties it needs and leaves them set, so later calls inherit the rest, such as
 * drawStrokeRect's stroke width or the color of drawHighlightRect's outline. Text drawing stores
 * the latest font metrics in fontMetrics, and the measuring helpers return 0 for null or empty
 * strings.
 */
package com.icbc.invest.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.icbc.invest.util.theme.ChartThemeColors;

public class DrawUtil {
    public static int scratchIndex;
    /**
     * Shared by most shape, bitmap and width helpers; every property set on it persists into later
     * calls.
     */
    public static Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint auxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * drawLine never sets a color, so it draws in whatever color drawColoredLine last put on this
     * paint.
     */
    public static Paint linePaint = new Paint();
    public static Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Overwritten by each text-drawing call with the metrics of the paint that call used.
     */
    public static Paint.FontMetrics fontMetrics = null;//计算字形

    public static Paint spareRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * A vertical or horizontal line always gets +1 on its varying coordinate, whichever way it
     * runs; a diagonal is extended by one pixel along each axis in its direction of travel, so
     * (0,0) to (10,5) is drawn to (11,6) and (10,5) to (0,0) is drawn to (-1,-1).
     */
    public static void drawLine(float startX, float startY, float stopX, float stopY, Canvas canvas) {
        linePaint.setAntiAlias(true);
        if (startX == stopX)
            canvas.drawLine(startX, startY, stopX, stopY + 1, linePaint);
        else if (startY == stopY)
            canvas.drawLine(startX, startY, stopX + 1, stopY, linePaint);
        else if (stopY > startY) {
            if (stopX > startX)
                canvas.drawLine(startX, startY, stopX + 1, stopY + 1, linePaint);
            else
                canvas.drawLine(startX, startY, stopX - 1, stopY + 1, linePaint);
        } else {
            if (stopX > startX)
                canvas.drawLine(startX, startY, stopX + 1, stopY - 1, linePaint);
            else
                canvas.drawLine(startX, startY, stopX - 1, stopY - 1, linePaint);
        }
    }

    /**
     * Same end-point adjustment as drawLine, but drawn with strokePaint in the theme's price line
     * color; a new ChartThemeColors is built from the context on every call, and strokePaint's
     * current style and stroke width are kept.
     */
    public static void drawThemeLine(float startX, float startY, float stopX,
                                     float stopY, Canvas canvas, Context context) {
        ChartThemeColors themeColors = new ChartThemeColors(context);
        strokePaint.setColor(themeColors.priceLineColor);
        if (startX == stopX)
            canvas.drawLine(startX, startY, stopX, stopY + 1, strokePaint);
        else if (startY == stopY)
            canvas.drawLine(startX, startY, stopX + 1, stopY, strokePaint);
        else if (stopY > startY) {
            if (stopX > startX)
                canvas.drawLine(startX, startY, stopX + 1, stopY + 1, strokePaint);
            else
                canvas.drawLine(startX, startY, stopX - 1, stopY + 1, strokePaint);
        } else {
            if (stopX > startX)
                canvas.drawLine(startX, startY, stopX + 1, stopY - 1, strokePaint);
            else
                canvas.drawLine(startX, startY, stopX - 1, stopY - 1, strokePaint);
        }
    }

    /**
     * Right and bottom edges are the origin plus width and height; roundX and roundY are the
     * corner radii handed to drawRoundRect.
     */
    public static void fillRoundRect(int startX, int startY, int width, int height, int roundX, int roundY, int color, Canvas canvas) {
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF(startX, startY, startX + width, startY + height);
        canvas.drawRoundRect(rect, roundX, roundY, strokePaint);
    }

    public static void strokeRect(int startX, int startY, int width, int height, int color, Canvas canvas) {
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        Rect rect = new Rect(startX, startY, startX + width, startY + height);
        canvas.drawRect(rect, strokePaint);
    }

    /**
     * Narrows the canvas clip to this box; the clip stays in force until the caller restores a
     * saved canvas state.
     */
    public static void clipRect(int startX, int startY, int width, int height, Canvas canvas) {
        Rect rect = new Rect(startX, startY, startX + width, startY + height);
        canvas.clipRect(rect);
    }

    /**
     * Fills the box with a fresh Paint in the given color, then outlines it with strokePaint in
     * whatever color and stroke width it last had; both rectangles reach two pixels below height,
     * so height 20 spans starty to starty + 22.
     */
    public static void drawHighlightRect(int startx, int starty, int width, int height, Canvas canvas, int color) {
        Paint rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(color);
        canvas.drawRect(startx, starty, startx + width, starty + height + 2, rectPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(startx, starty, startx + width, starty + height + 2, strokePaint);
    }

    public static void fillRectColor(float startx, float starty, float width, float height, int color, Canvas canvas) {
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF(startx, starty, startx + width, starty + height);
        canvas.drawRect(rect, strokePaint);
    }

    public static void drawLineWithPaint(int xStart, int yStart, int xEnd, int yEnd, Canvas canvas, Paint newPaint) {
        canvas.drawLine(xStart, yStart, xEnd, yEnd, newPaint);
    }

    public static void drawBitmap(Bitmap bitmap, int xStart, int yStart, Canvas canvas) {
        canvas.drawBitmap(bitmap, xStart, yStart, strokePaint);
    }

    /**
     * Measures the ink bounds from getTextBounds, not the advance width, at
     * PriceFormatter.textSize; strokePaint keeps that text size afterwards.
     */
    public static int measureTextWidth(String str) {
        int width = 0;
        if (str != null && str.length() != 0) {
            strokePaint.setTextSize(PriceFormatter.textSize);
            Rect bounds = new Rect();
            strokePaint.getTextBounds(str, 0, str.length(), bounds);
            width = bounds.width();
        }
        return width;
    }

    public static int measureTextWidthAtSize(String str, int size) {
        int width = 0;
        if (str != null && str.length() != 0) {
            Paint auxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            auxPaint.setTextSize(size);
            Rect bounds = new Rect();
            auxPaint.getTextBounds(str, 0, str.length(), bounds);
            width = bounds.width();
        }
        return width;
    }

    public static int textWidth(String str, int size) {
        return measureTextWidthAtSize(str, size);
    }

    /**
     * Returns the height of the text's ink bounds, so it depends on the glyphs: at one size a
     * string without descenders measures shorter than one with them; measureTextHeightAtSize
     * computes the same value.
     */
    public static int measureTextHeight(String str, int size) {
        int height = 0;
        if (str != null && str.length() != 0) {
            Paint auxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            auxPaint.setTextSize(size);
            Rect bounds = new Rect();
            auxPaint.getTextBounds(str, 0, str.length(), bounds);
            height = bounds.height();
        }
        return height;
    }

    public static int measureTextHeightAtSize(String str, int size) {
        int height = 0;
        if (str != null && str.length() != 0) {
            Paint auxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            auxPaint.setTextSize(size);
            Rect bounds = new Rect();
            auxPaint.getTextBounds(str, 0, str.length(), bounds);
            height = bounds.height();
        }
        return height;
    }

    /**
     * ascent is negative, so subtracting it puts the baseline below yStart and makes yStart the
     * top of the text: with ascent -20 and yStart 10 the baseline is at 30.
     */
    public static void drawTextAligned(String str, float xStart, float yStart, Paint.Align align, Canvas canvas) {
        textPaint.setTextAlign(align);
        fontMetrics = textPaint.getFontMetrics();
        canvas.drawText(str, xStart, yStart - fontMetrics.ascent, textPaint);
    }

    /**
     * Sets the alignment on the caller's own paint; null text is drawn as "--" and the literal
     * string "null" as nothing, then placed with the same top-anchored baseline as
     * drawTextAligned.
     */
    public static void drawTextWithPaint(String str, int xStart, int yStart, Paint.Align align, Canvas canvas, Paint textPaint) {
        textPaint.setTextAlign(align);
        if (str == null) {
            str = "--";
        }
        if (str.equals("null")) {
            str = "";
        }
        fontMetrics = textPaint.getFontMetrics();
        canvas.drawText(str, xStart, yStart - fontMetrics.ascent, textPaint);
    }

    /**
     * Decodes the resource at full size and returns a filtered, scaled copy: a 100x50 image with
     * scaleX 2 and scaleY 0.5 comes back as 200x25.
     */
    public static Bitmap scaleBitmap(Resources resources, int resID, float scaleX,
                                     float scaleY) {
        Matrix matrix = new Matrix();

        Bitmap source = BitmapFactory.decodeResource(resources, resID);
        int width = source.getWidth();
        int height = source.getHeight();

        matrix.postScale(1 * scaleX, 1 * scaleY);
        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);

        return bitmap;
    }

    /**
     * For angles that are not multiples of 90 the result is sized to the rotated bounding box, so
     * it is larger than the source.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotateDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Drawable loadDrawable(Resources resources, int resID) {
        return resources.getDrawable(resID);
    }

    /**
     * Same end-point adjustment as drawLine, but sets linePaint's color first; that color stays
     * for later drawLine calls.
     */
    public static void drawColoredLine(float startX, float startY, float stopX,
                                       float stopY, int color, Canvas canvas) {
        linePaint.setAntiAlias(true);
        linePaint.setColor(color);
        if (startX == stopX)
            canvas.drawLine(startX, startY, stopX, stopY + 1, linePaint);
        else if (startY == stopY)
            canvas.drawLine(startX, startY, stopX + 1, stopY, linePaint);
        else if (stopY > startY) {
            if (stopX > startX)
                canvas.drawLine(startX, startY, stopX + 1, stopY + 1, linePaint);
            else
                canvas.drawLine(startX, startY, stopX - 1, stopY + 1, linePaint);
        } else {
            if (stopX > startX)
                canvas.drawLine(startX, startY, stopX + 1, stopY - 1, linePaint);
            else
                canvas.drawLine(startX, startY, stopX - 1, stopY - 1, linePaint);
        }

    }

    /**
     * Also sets strokePaint's stroke width, which stays in effect for drawThemeLine, strokeRect
     * and drawHighlightRect's outline until something changes it.
     */
    public static void drawStrokeRect(float startx, float starty, float width, float height, int color, float stroke, Canvas canvas) {
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(stroke);
        strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(startx, starty, startx + width, starty + height, strokePaint);
    }

}
