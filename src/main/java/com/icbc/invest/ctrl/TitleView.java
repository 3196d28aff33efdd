/*
 * Draws a table header cell: an optional arrow icon chosen by arrowStatus, then the header text,
 * with the font shrunk until every registered header name fits the width. onDraw calls
 * fitHeaderText, which together with shrinkTextToFit lowers fontSize in place, so a reduced size
 * persists for later draws until setFontSize sets a new one. Text holding a "|" is drawn on two
 * lines when it is too wide.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.icbc.invest.R;
import com.icbc.invest.util.theme.ListThemeColors;

import java.util.ArrayList;

public class TitleView extends View {
	private Bitmap expandIcon = null;
	private Bitmap collapseIcon = null;
	private ZDARROW arrowStatus = ZDARROW.UP;
	private Paint paint = null;
	private float fontSize = 16F;
	private int fontColor = 0xFF808080;
	private TEXT_ALIGN textAlign = TEXT_ALIGN.LEFT;
	private ArrayList<String[]> headerNames = null;
	private String text = "";
	private boolean needDraw = true;

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		ListThemeColors curColors = new ListThemeColors(context);
		this.loadIcons(curColors);

		fontSize = this.getResources().getDimension(R.dimen.table_header);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(fontSize);
		paint.setColor(fontColor);
		paint.setTextAlign(Paint.Align.LEFT);
	}

	// Shrinks the font until both lines of a two-line header fit the available width
	private float shrinkTextToFit(int width, int offset, float size,
			String firstLine, String secondLine) {

		// Both counters start from the current fontSize, and the second loop measures with
		// whatever size the first loop left set on the paint.
		float firstSize = this.fontSize;
		float secondSize = this.fontSize;
		while (paint.measureText(firstLine) > width - offset) {
			firstSize -= 1F;
			paint.setTextSize(firstSize);
		}
		while (paint.measureText(secondLine) > width - offset) {
			secondSize -= 1F;
			paint.setTextSize(secondSize);
		}
		// The smaller size wins so that both lines fit; for example, 16 and 14 give 14.
		this.fontSize = Math.min(firstSize, secondSize);
		return this.fontSize;

	}

	// Shrinks the font until every header name fits the available width
	private float fitHeaderText(int width, int offset,
			ArrayList<String[]> names) {
		if (names == null)
			return this.fontSize;
		float size = this.fontSize;
		for (int index = 0;; index++) {
			if (index >= names.size())
				return size;
			// A name containing "|" is treated as two lines and each part is fitted separately;
			// only the first two parts are measured.
			if (names.get(index)[0].contains("|")) {
				String[] curString = names.get(index)[0].split("\\|");
				size = shrinkTextToFit(width, offset, this.fontSize,
						curString[0], curString[1]);
				continue;
			}
			while (true) {
				if (paint.measureText(names.get(index)[0]) > width
						- offset) {
					// Each step lowers fontSize by one point and applies it to the paint, so later
					// names start from the already reduced size.
					this.fontSize = (-1F + this.fontSize);
					paint.setTextSize(this.fontSize);
					continue;
				}
				size = this.fontSize;
				break;
			}
		}
	}

	public void loadIcons(ListThemeColors colors) {
		// Style 1 uses the plain icons; any other style uses the _black variants.
		if (colors.style == 1) {
			expandIcon = BitmapFactory.decodeResource(getResources(),
					R.drawable.market_list_header_expand);
			collapseIcon = BitmapFactory.decodeResource(getResources(),
					R.drawable.market_list_header_collapse);
		} else {
			expandIcon = BitmapFactory.decodeResource(getResources(),
					R.drawable.market_list_header_expand_black);
			collapseIcon = BitmapFactory.decodeResource(getResources(),
					R.drawable.market_list_header_collapse_black);
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (needDraw) {
			int iconWidth;
			canvas.save();
			int width = getWidth();
			int height = getHeight();
			// This is measured at the paint's size before fitting, so right alignment uses that
			// width.
			int textWidth = (int) this.paint.measureText(this.text);

			if (arrowStatus == ZDARROW.UP) {
				iconWidth = this.expandIcon.getWidth();
				int iconHeight = this.expandIcon.getHeight();
				// Minus binds before shift, so the top is (height - iconHeight) / 2; a 40-pixel
				// view and a 20-pixel icon give 10.
				canvas.drawBitmap(this.expandIcon, 10F, height - iconHeight >> 1,
						this.paint);
			} else if (arrowStatus == ZDARROW.DOWN) {
				iconWidth = this.collapseIcon.getWidth();
				int iconHeight = this.collapseIcon.getHeight();
				canvas.drawBitmap(this.collapseIcon, 10F, height - iconHeight >> 1,
						this.paint);
			} else {
				// A null arrow status draws no icon and leaves no room for one.
				iconWidth = 0;
			}
			int textX;
			// Only LEFT places the text after the icon; CENTER and RIGHT both right-align it, so a
			// width of 200 and text 60 wide give 130.
			if (this.textAlign == TEXT_ALIGN.LEFT)
				textX = iconWidth + 10 + 15;
			else
				textX = width - textWidth - 10;
			float size = fitHeaderText(width, iconWidth + 10 + 15, this.headerNames);
			this.paint.setTextSize(size);
			if (paint.measureText(this.text) > width - textX) {
				if (this.text.contains("|")) {
					// Too wide: draw the two parts on separate lines
					String[] parts = this.text.split("\\|");
					// The first line sits 7 pixels above the middle and the second 7 pixels above
					// the bottom.
					canvas.drawText(parts[0], -7 + textX, height / 2 - 7,
							this.paint);
					canvas.drawText(parts[1], -7 + textX, height - 7,
							this.paint);
				} else {
					int textHeight = (int) (paint.getFontMetrics().descent - this.paint
							.getFontMetrics().ascent);
					int textTop = height - textHeight >> 1;
					canvas.drawText(this.text, -7 + textX, (int) fontSize + textTop,
							this.paint);
				}
			} else {
				// Removing "|" changes the stored text, so later draws no longer split it.
				this.text = this.text.replace("|", "");
				int textHeight = (int) (this.paint.getFontMetrics().descent
						- this.paint.getFontMetrics().ascent);
				canvas.drawText(this.text, -7 + textX,
						(int) this.fontSize + (height - textHeight >> 1), this.paint);
			}
			canvas.restore();
		}
	}

	public void setArrowStatus(ZDARROW status) {
		arrowStatus = status;
		invalidate();
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
		paint.setColor(this.fontColor);
		invalidate();
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
		paint.setTextSize(this.fontSize);
		invalidate();
	}

	/**
	 * Stores the list by reference without a redraw; fitHeaderText reads entry [0] of each array.
	 */
	public void setHeaderName(ArrayList<String[]> names) {
		headerNames = names;
	}

	public void setNeedDraw(boolean draw) {
		if (needDraw != draw) {
			needDraw = draw;
			this.invalidate();
		}
	}

	public void setText(String value) {
		text = value;
		invalidate();
	}

	/**
	 * Unlike most setters, this does not invalidate, so the new alignment shows only on the next
	 * redraw.
	 */
	public void setmTextAlign(TEXT_ALIGN textAlign) {
		this.textAlign = textAlign;
	}

	public enum TEXT_ALIGN
	{
		LEFT, CENTER, RIGHT;
	}

	public enum ZDARROW
	{
		UP, DOWN;
	}
}
