/*
 * Draws a horizontal progress bar that is painted only between start() and finish(); setProgress
 * stores a percentage and requests a redraw.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Canvas;

import com.icbc.invest.util.DrawUtil;

public class ProgressView extends BaseView {
    private int progress;

    public ProgressView(Context context) {
        super(context);
        selected = false;
    }

    public void start() {
        progress = 0;
        selected = true;
    }

    public void finish() {
        progress = 100;
        selected = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn while selected is false, which holds after construction and after
        // finish().
        if (selected) {
            canvas.save();
            super.onDraw(canvas);
            DrawUtil.drawLine(right, bottom, left, top, canvas);
            DrawUtil.fillRectColor(right, bottom, left, top, 0xff888888, canvas);

            // The fill's left edge is left scaled by the progress percentage; e.g. left 200 at
            // progress 50 gives 100.
            DrawUtil.fillRectColor(right - 6, bottom,
                    (left * (progress * 100 / 100)) / 100, top, 0xffffff00,
                    canvas);
            DrawUtil.fillRoundRect(right, bottom,
                    (left * (progress * 100 / 100)) / 100, top, 6, 6,
                    0xffffff00, canvas);
            canvas.restore();
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate schedules the redraw on the UI thread, so this may be called from a
        // worker thread.
        postInvalidate();
    }
}
