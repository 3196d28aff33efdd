/*
 * A text view that, after drawing its text normally, outlines its own bounds with four lines in a
 * fixed opaque color.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class RongTextView extends TextView {
    public RongTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {   
        super.onDraw(canvas);   
        Paint p = new Paint();   
        p.setColor(0xffff9c00);   
        // Top, left, right and bottom edges; the right and bottom lines use width-1 and height-1
        // so they fall inside the view.
        canvas.drawLine(0, 0, getWidth(), 0, p); 
        canvas.drawLine(0, 0, 0, getHeight()-1, p); 
        canvas.drawLine(getWidth()-1, 0, getWidth()-1, getHeight()-1, p); 
        canvas.drawLine(0, getHeight()-1, getWidth(), getHeight()-1, p); 
        
    }
}
