/*
 * A thin static drawing layer over Canvas: some methods draw directly with the shared paints, the
 * rest forward to DrawUtil. The paints are shared statics, so style and colour set by one call
 * stay for the next. fillRect and fillTriangle leave mPaint filled, and the coloured drawString
 * leaves it recoloured, until another call changes it.
 */
package com.icbc.invest.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing helpers of the charts and tables, in the J2ME manner: a rectangle is x, y, width,
 * height and a text's y is its top. The shared paints are the ones of DrawUtil: mPaint for shapes
 * and plain text, mPaint2 for numbers, mPaint4 for lines, mPaint5 for the small words.
 */
public class BaseFuction {
    /**
     * Refers to the same Paint object as DrawUtil.strokePaint at class load, so a setting made
     * through either name is seen by both.
     */
    public static Paint mPaint = DrawUtil.strokePaint;
    public static Paint mPaint2 = DrawUtil.textPaint;
    public static Paint mPaint4 = DrawUtil.linePaint;
    public static Paint mPaint5 = DrawUtil.auxPaint;
    /** Offset of the text above its cell, 2 for small and 4 for large fonts. */
    public static int TextOffY;

    public static void drawLine(float x1, float y1, float x2, float y2, Canvas canvas) {
        DrawUtil.drawLine(x1, y1, x2, y2, canvas);
    }

    public static void drawLine(float x1, float y1, float x2, float y2, int color, Canvas canvas) {
        DrawUtil.drawColoredLine(x1, y1, x2, y2, color, canvas);
    }

    public static void drawRect(int x, int y, int width, int height, Canvas canvas) {
        // Sets STROKE on every call because mPaint is shared and a fill call may have left it as
        // FILL.
        mPaint.setStyle(Paint.Style.STROKE);
        // Converts width and height to edges: x 10, y 20, width 30, height 5 gives left 10, top
        // 20, right 40, bottom 25.
        canvas.drawRect(x, y, x + width, y + height, mPaint);
    }

    public static void drawRect(int x, int y, int width, int height, int color, Canvas canvas) {
        DrawUtil.strokeRect(x, y, width, height, color, canvas);
    }

    public static void fillRect(int x, int y, int width, int height, Canvas canvas) {
        // Sets FILL, which stays on mPaint for later calls that do not set a style themselves.
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, mPaint);
    }

    public static void fillRect(int x, int y, int width, int height, int color, Canvas canvas) {
        DrawUtil.fillRectColor(x, y, width, height, color, canvas);
    }

    public static void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight, int color,
            Canvas canvas) {
        DrawUtil.fillRoundRect(x, y, width, height, arcWidth, arcHeight, color, canvas);
    }

    public static void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, Canvas canvas) {
        // A new Path on each call; close joins the third point back to the first.
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, mPaint);
    }

    public static void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle, Canvas canvas) {
        // useCenter is false and the style is whatever mPaint last had. When stroked, only the
        // curve is drawn; after a fill call, the area between the arc and its chord is filled.
        // Angles are in degrees.
        canvas.drawArc(new RectF(x, y, x + width, y + height), startAngle, arcAngle, false, mPaint);
    }

    public static void setClip(int x, int y, int width, int height, Canvas canvas) {
        DrawUtil.clipRect(x, y, width, height, canvas);
    }

    public static void drawBitmap(Bitmap bitmap, int x, int y, Canvas canvas) {
        DrawUtil.drawBitmap(bitmap, x, y, canvas);
    }

    public static void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Canvas canvas) {
        canvas.drawBitmap(bitmap, src, dst, mPaint);
    }

    /** Draws with the given paint; a null text is drawn as "--", the text "null" as nothing. */
    public static void drawStringWithP(String str, float x, float y, Paint.Align align, Canvas canvas, Paint paint) {
        if (str == null) {
            // So a null shows as "--", while the text "null" shows nothing.
            str = "--";
        }
        if (str.equals("null")) {
            str = "";
        }
        paint.setTextAlign(align);
        // The caller's y is the top of the text. The ascent is negative, so subtracting it moves y
        // down to the baseline Canvas needs: a top of 100 with ascent -12 draws at baseline 112.
        canvas.drawText(str, x, y - paint.getFontMetrics().ascent, paint);
    }

    public static void drawString(String str, float x, float y, Paint.Align align, Canvas canvas) {
        drawStringWithP(str, x, y, align, canvas, mPaint);
    }

    /** color -1 is white. */
    public static void drawString(String str, float x, float y, int color, Paint.Align align, Canvas canvas) {
        // The colour stays on mPaint after this call, so a later drawString without a colour uses
        // it too.
        mPaint.setColor(color);
        drawStringWithP(str, x, y, align, canvas, mPaint);
    }

    public static void drawString2(String str, float x, float y, Paint.Align align, Canvas canvas) {
        drawStringWithP(str, x, y, align, canvas, mPaint2);
    }

    public static void drawString3(String str, float x, float y, Paint.Align align, Canvas canvas) {
        // The same as drawString, but with mPaint5.
        drawStringWithP(str, x, y, align, canvas, mPaint5);
    }

    public static int stringWidth(String str) {
        return DrawUtil.measureTextWidth(str);
    }

    /** Width at the current size of mPaint2. */
    public static int stringWidth2(String str) {
        return stringWidthWithPaint(str, mPaint2);
    }

    public static int stringWidth2ForSilver(String str) {
        // Measures with mPaint2, the same as stringWidth2.
        return stringWidthWithPaint(str, mPaint2);
    }

    public static int stringWidthWithPaint(String str, Paint paint) {
        if (str == null || str.length() == 0) {
            return 0;
        }
        Rect bounds = new Rect();
        // getTextBounds measures the inked pixels, not the advance width. Leading and trailing
        // spaces add nothing, so the result can be smaller than measureText.
        paint.getTextBounds(str, 0, str.length(), bounds);
        return bounds.width();
    }

    public static int stringWidthWithSize(String str, float size) {
        // A new anti-aliased paint with the default typeface, so only the size comes from the
        // caller.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        return stringWidthWithPaint(str, paint);
    }

    public static int stringWidthHeightSize(String str, int size) {
        // Forwards to stringWidthWithSize, with the int size widened to float.
        return stringWidthWithSize(str, size);
    }

    /** Cuts the text into lines no wider than width. */
    public static List<String> spliteMultiLine(String text, int width, Paint paint) {
        List<String> lines = new ArrayList<String>();
        if (text == null) {
            return lines;
        }
        int start = 0;
        while (start < text.length()) {
            // breakText counts forward from start and returns how many characters fit in width:
            // width 50 at 10 px per character gives 5.
            int count = paint.breakText(text, start, text.length(), true, width, null);
            if (count <= 0) {
                // Forces progress when not even one character fits, for example at width 0, so the
                // loop always ends. Such a one-character line can be wider than width.
                count = 1;
            }
            lines.add(text.substring(start, start + count));
            start += count;
        }
        return lines;
    }

    /** Whether the rectangle x1, y1, w1, h1 and the rectangle x2, y2, w2, h2 overlap. */
    public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Edges that only touch do not count: x1 0, w1 10 and x2 10 give 10 < 10, which is false.
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    public static Bitmap createBitmap(Resources res, int id, float scaleX, float scaleY) {
        return DrawUtil.scaleBitmap(res, id, scaleX, scaleY);
    }

    public static Bitmap createBitmap_normal(Resources res, int id) {
        // Takes no scale arguments, unlike createBitmap, which goes through DrawUtil.scaleBitmap.
        return BitmapFactory.decodeResource(res, id);
    }

    public static Drawable createDrawable(Resources res, int id) {
        return DrawUtil.loadDrawable(res, id);
    }
}
