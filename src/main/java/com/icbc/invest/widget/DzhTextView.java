/*
 * Draws its text itself with its own Paint, as onDraw does not call super.onDraw. The constructor
 * reads text, size, colour and left padding from android-namespace XML attributes, and the
 * setText, setTextColor and setTextSize overrides keep those fields and the Paint in step. In
 * one-line mode onDraw shrinks the font until the text fits the width; otherwise it wraps
 * character by character and sets the view's height from the row count. splitString and
 * splitStringByLine break a string into rows by measured width and by line breaks.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.util.BaseFuction;

import java.util.ArrayList;

public class DzhTextView extends TextView {
	private final String namespace = "http://schemas.android.com/apk/res/android";

	private int resourceId = 0;
	private Paint mPaint = null;
	private WindowManager wm = null;

	private String text = "";
	private ArrayList<String> arrayText = new ArrayList<String>();
	private int textColor = Color.BLACK;
	private float textSize = 16;
	private float paddingLeft;

	public DzhTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A resource reference yields a non-zero id and is resolved through the resources; a
		// literal yields 0 and is read raw, and a missing attribute leaves text null until the
		// check below.
		resourceId = attrs.getAttributeResourceValue(namespace, "text", 0);
		if (resourceId == 0) {
			// 在非Resource下取text
			text = attrs.getAttributeValue(namespace, "text");
		} else {
			text = getResources().getString(resourceId);
		}
		
		float defsize = context.getResources().getDimension(R.dimen.dlg_9dip);
		try
		{
			// Missing attributes take the given defaults; any exception resets all three fields to
			// those same defaults.
			textSize = attrs.getAttributeFloatValue(namespace, "textSize",defsize);
			textColor = attrs.getAttributeIntValue(namespace, "textColor",Color.WHITE);
			paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft",0);
		}
		catch(Exception e)
		{
			textSize = defsize;
			textColor = Color.WHITE;
			paddingLeft = 0;
		}

		if (text == null)
			text = "";

		mPaint = new Paint();
		mPaint.setColor(textColor);
		mPaint.setTextSize(textSize);
		mPaint.setAntiAlias(true);

	}
	
	/**
	 * Off by default, so onDraw wraps text across rows until setOneLine(true) is called.
	 */
	private boolean mIsOneLine;

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		char[] ch = text.toCharArray();
		textShowWidth = 0;
		if (mIsOneLine) {
			textShowWidth = getWidth();
			int fontSize = (int) textSize;
			int width = BaseFuction.stringWidthWithSize(text, fontSize);
			// Shrinks by 2px until the text is narrower than the view, stopping before fontSize
			// would fall to zero or below.
			while(width >= textShowWidth && fontSize > 2) {
				fontSize -= 2;// 每次递减2px
				width = BaseFuction.stringWidthWithSize(text, fontSize);
			}
			mPaint.setTextSize(fontSize);
			canvas.drawText(ch, 0, ch.length, paddingLeft, (1) * fontSize, mPaint);
			setHeight((1) * fontSize + 4);
		} else {
			// Rows may run 6px past the view: width 100 gives 106, so with 16px glyphs six fit
			// (96) and the seventh wraps because 106 - 96 = 10 < 16.
			textShowWidth = getWidth() + 6;
			float width = 0;
			int pos = 0;
			for (int i = 0; i < ch.length; i++) {
				float dw = mPaint.measureText(ch, i, 1);
				if (textShowWidth - width < dw) {
					pos++;
					width = 0;
				}
				canvas.drawText(ch, i, 1, paddingLeft+width, (pos + 1) * textSize, mPaint);
				width += dw;
			}
			// Three rows at 16px give a height of 3 * 16 + 5 = 53.
			setHeight((pos + 1) * (int) textSize + 5);
		}
		canvas.restore();

	}

	static public int m_iTextHeight;
	private int m_iFontHeight = 0;
	private int m_iTextWidth = 0;
	private int textShowWidth;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right + 5, bottom);
	}

	public void setOneLine(boolean oneLine){
		mIsOneLine = oneLine;
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		// Keeps the drawn copy in step; a null text is kept as the empty string.
		this.text = text == null ? "" : text.toString();
		super.setText(text, type);

	}
	
	@Override
	public void setTextColor(int color) {
		textColor = color;
		mPaint.setColor(textColor);
		super.setTextColor(color);
	}
	
	@Override
	public void setTextSize(float size) {
		// The field and mPaint change together, so the multi-line path measures and spaces rows
		// with the same size.
		textSize = size;
		mPaint.setTextSize(textSize);
		super.setTextSize(size);
	}
	
	
	/**
	 * 根据宽度换行
	 */
	public ArrayList<String> splitString(String strContent, final int width, int x) {
		if(strContent==null){
			throw new NullPointerException();
		}
		strContent=strContent.replaceAll("\t", " ");
		ArrayList<String> lines = splitStringByLine(strContent);
		ArrayList<String> strings = new ArrayList<String>();
		String line;
		// x is the space on the first row; every later row gets the full width. The first guess
		// per row is width divided by one CJK glyph's measured width, at least 1, then trimmed or
		// grown by measuring prefixes: width 100 with a 20px glyph guesses 5 characters.
		final int chineseWidth = (int) mPaint.measureText("国");
		int tempWidthChar = Math.max(width / chineseWidth, 1);
		for (String strContent1 : lines) {
			line = strContent1;

			if (line.length() <= 0) {
				strings.add(line);
				x = width;
				continue;
			}
			while (true) {
				int len = line.length();
				int w;
				if (tempWidthChar > len) {
					w = len;
				} else {
					w = tempWidthChar;
				}
				int partWidth = (int) mPaint.measureText(line.substring(0, w));
				// Shrinking stops at one character, so each row takes at least one and the loop
				// advances even when a single glyph is wider than x.
				if (partWidth > x && w > 1) {
					while (--w > 1 && (int) mPaint.measureText(line.substring(0, w)) > x) {
					}
				} else if (partWidth < x && w < len) {
					while (w < len && (int) mPaint.measureText(line.substring(0, w + 1)) <= x) {
						w++;
					}
				}
				if (w >= len) {
					strings.add(line);
					x = width;
					break;
				}
				strings.add(line.substring(0, w));
				line = line.substring(w);
				x = width;
			}
		}
		return strings;
	}
	
	/**
	 * 换行
	 */
	public ArrayList<String> splitStringByLine(String strContent) {
		if(strContent==null){
			throw new NullPointerException();
		}
		// Splits at whichever of \n or \r comes first: "a\r\nb" gives [a, b], "a\n" gives [a, ""],
		// and "" gives [""].
		int p = 0, p_rn = 0, p_n = 0, p_r = 0;
		ArrayList<String> lines = new ArrayList<String>();
		int length = strContent.length();
		do {
			p_n = strContent.indexOf('\n', p);
			p_r = strContent.indexOf('\r', p);
			if (p_n < 0)
				p_n = length;
			if (p_r < 0)
				p_r = length;
			p_rn = Math.min(p_n, p_r);
			lines.add(strContent.substring(p, p_rn));
			if (p_rn == length)
				break;

			p = p_rn + 1;
			// A \r followed directly by \n counts as one break, so the pair does not produce an
			// extra empty row.
			if ((strContent.charAt(p_rn) == '\r') && (p < length) && (strContent.charAt(p) == '\n')) {
				p++;
			}
			if (p == length) {
				lines.add("");
				break;
			}
		} while (true);

		return lines;
	}
}
