/*
 * Draws text badges on top of an ImageView's normal content: one or two centred lines, an optional
 * arrow bitmap after the first line, an optional boxed label after the second line, and a red
 * circle holding a count at the upper right. The setters store the strings and flags, clear any
 * image bitmap and call measurePoint to place everything. onSizeChanged repeats that placement for
 * the final size. onMeasure sizes the view to the text, shrinking the main paint until the text
 * fits. onDraw then reads the flags and points to paint each element.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.icbc.invest.R;

public class WriteableForKline extends ImageView {

	/**
	 * Bit flags combined in setText(String, int); FLAG_RONG enables the boxed label and FLAG_ARROW
	 * the arrow, so a value of 3 turns on both.
	 */
	public final static int FLAG_RONG = 1;
	public final static int FLAG_ARROW = 2;

	/**
	 * Pixel size, not dp, restored onto both text paints by each setter before layout runs;
	 * onMeasure may shrink mTextPaint below it.
	 */
	int mTextSize;
	public static final int ARROW_SIZE = 10;
	boolean hasArrow = false;
	boolean hasRong = false;
	Bitmap mArrow;
	Paint mArrowPaint;
	Rect mArrowSrcRect;
	Rect mArrowDstRect;

	Bitmap mRong;
	Paint mRongPaint;
	Rect mRongSrcRect;
	Rect mRongDstRect;

	Context mContext;
	Paint mTextPaint;
	Paint mSubTextPaint;
	Paint mCountPaint;
	Paint mCirclePaint;

	Point mTextPoint;
	Point mCountPoint;
	Point mCirclePoint;

	String mStr;
	String mSubStr;
	String mCountStr;

	public final static int TEXT_BIG = 24;
	public final static int TEXT_MID = 16;
	public final static int TEXT_SMALL = 12;
	public final static int TEXT_DIVIDER = 2;
	public final static int CIRCLE_RADIUS = 8;

	boolean hasText;
	boolean hasCount;
	private Paint mBoardlinePaint;

	public WriteableForKline(Context context, AttributeSet bundel) {
		super(context, bundel);
		mContext = context;

		// init mTextpaint
		mTextPaint = new Paint();
		mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(dp2Px(TEXT_MID));
		mTextSize = dp2Px(TEXT_MID);

		// init mSubTextPaint
		mSubTextPaint = new Paint();
		mSubTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mSubTextPaint.setAntiAlias(true);
		mSubTextPaint.setColor(Color.WHITE);
		mSubTextPaint.setTextAlign(Paint.Align.CENTER);
		mSubTextPaint.setTextSize(dp2Px(TEXT_MID));
		// init mBoardlinePaint
		mBoardlinePaint = new Paint();
		mBoardlinePaint.setStyle(Paint.Style.STROKE);
		mBoardlinePaint.setAntiAlias(true);
		mBoardlinePaint.setColor(0xFFFF9C00);
		mBoardlinePaint.setTextSize((float) (dp2Px(TEXT_MID) / 1.2));
		// init mCountPaint
		mCountPaint = new Paint();
		mCountPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mCountPaint.setAntiAlias(true);
		mCountPaint.setColor(Color.WHITE);
		mCountPaint.setTextAlign(Paint.Align.CENTER);
		mCountPaint.setTextSize(dp2Px(TEXT_SMALL));

		// init mCirclePaint
		mCirclePaint = new Paint();
		mCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint.setColor(Color.RED);

		// init measure point
		mTextPoint = new Point();
		mCountPoint = new Point();
		mCirclePoint = new Point();

		// init arrow paint
		mArrow = BitmapFactory.decodeResource(getResources(), R.drawable.kline_rong_arrow);
		mArrowPaint = new Paint();
		mArrowPaint.setAntiAlias(true);
		mArrowSrcRect = new Rect(0, 0, mArrow.getWidth(), mArrow.getHeight());
		mArrowDstRect = new Rect(0, 0, 0, 0);

		// The boxed label is drawn with paints only; this bitmap and its source rect are not read
		// by onDraw.
		mRong = BitmapFactory.decodeResource(getResources(), R.drawable.kline_rong_arrow);
		mRongPaint = new Paint();
		mRongPaint.setAntiAlias(true);
		mRongSrcRect = new Rect(0, 0, mRong.getWidth(), mRong.getHeight());
		mRongDstRect = new Rect(0, 0, 0, 0);
	}

	/**
	 * Truncates toward zero, so at density 1.5 a value of 10dp gives 15px and 1dp gives 1px.
	 */
	private int dp2Px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, mContext.getResources().getDisplayMetrics());
	}

	public void setText(int res, boolean withArrow) {
		setText(mContext.getString(res), withArrow ? FLAG_ARROW : 0);
	}

	/**
	 * Only the first newline splits the text: for "a\nb\nc", line one is "a" and line two is
	 * "b\nc". An empty or null string draws nothing visible but still sets hasText.
	 */
	public void setText(String str, int flag) {
		hasRong = (flag & FLAG_RONG) == FLAG_RONG;
		hasArrow = (flag & FLAG_ARROW) == FLAG_ARROW;
		if (TextUtils.isEmpty(str)) {
			str = "";
		}
		if (str.contains("\n")) {
			String first = str.substring(0, str.indexOf("\n"));
			String second = str.substring(str.indexOf("\n") + 1);
			setTexts(hasArrow, first, second);
		} else {
			setTextSize(mTextSize);
			mStr = str;
			mSubStr = null;
			// At this point getWidth() and getHeight() may still be 0 before the first layout;
			// onSizeChanged places the points again once the real size is known.
			measurePoint(getWidth(), getHeight());
			setImageBitmap(null);
			hasText = true;
		}

	}

	/**
	 * 做了检查，如果发现字串中带有换行符，会自动拆分并显示两行
	 */
	public void setText(String str, boolean withArrow) {
		if (TextUtils.isEmpty(str)) {
			str = "";
		}
		if (str.contains("\n")) {
			String first = str.substring(0, str.indexOf("\n"));
			String second = str.substring(str.indexOf("\n") + 1);
			setTexts(withArrow, first, second);
		} else {
			setTextSize(mTextSize);
			mStr = str;
			mSubStr = null;
			measurePoint(getWidth(), getHeight());
			setImageBitmap(null);
			hasText = true;
			this.hasArrow = withArrow;
		}

	}

	/**
	 * Sets both paints and mTextSize, then requestLayout lets onMeasure shrink mTextPaint again if
	 * needed.
	 */
	public void setTextSize(int value) {
		mTextPaint.setTextSize(value);
		mSubTextPaint.setTextSize(value);
		mTextSize = value;
		requestLayout();
	}

	/**
	 * @param strB
	 *            : 上面的字符串
	 * @param strS
	 *            : 下面的字符串
	 */
	public void setTexts(boolean withArrow, String strB, String strS) {
		setTextSize(mTextSize);
		mStr = strB;
		// Points are recomputed here for the new lines; onSizeChanged recomputes them on resize.
		mSubStr = strS;
		measurePoint(getWidth(), getHeight());
		setImageBitmap(null);
		hasText = true;
		this.hasArrow = withArrow;
	}

	/**
	 * A null count becomes an empty string, so onDraw still paints the circle with no digits
	 * inside. The badge appears on the next redraw.
	 */
	public void setCount(String count) {
		if (count == null) {
			mCountStr = "";
		} else {
			mCountStr = count;
		}
		hasCount = true;
	}

	/**
	 * Only the flag is cleared; mStr is kept, so onMeasure still sizes the view by the old text.
	 */
	public void clearText() {
		hasText = false;
	}

	public void clearCount() {
		hasCount = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (hasText) {
			canvas.drawText(mStr, mTextPoint.x, mTextPoint.y, mTextPaint);
			if (!TextUtils.isEmpty(mSubStr)) {
				// The second line uses mTextPaint, so it always matches the first line's possibly
				// shrunk size, and sits one text height plus 2dp lower.
				int y = (int) (mTextPoint.y + mTextPaint.getTextSize() + dp2Px(TEXT_DIVIDER));
				canvas.drawText(mSubStr, mTextPoint.x, y, mTextPaint);
			}
			if (hasArrow) {

				// Insets the arrow by 2dp on the left and 1dp at top and bottom. At density 2 a
				// 20px box becomes 16 by 16px.
				Rect tempRect = new Rect(mArrowDstRect.left + 2 * dp2Px(1),
						mArrowDstRect.top + dp2Px(1), mArrowDstRect.right,
						mArrowDstRect.bottom - dp2Px(1));
				canvas.drawBitmap(mArrow, mArrowSrcRect, tempRect, mArrowPaint);
			}
			if (hasRong) {
				// The colour and a 4px-smaller size are applied only for this drawing and are
				// restored afterwards, because the same paint's size feeds later placement in
				// measurePoint.
				mSubTextPaint.setColor(0xFFFF9C00);
				float orgsize = mSubTextPaint.getTextSize();
				mBoardlinePaint.setTextSize(orgsize - 4);
				mSubTextPaint.setTextSize(orgsize - 4);

				canvas.drawText("融",
						mRongDstRect.left + mRongDstRect.width() / 2,
						mRongDstRect.bottom - 3, mSubTextPaint);
				canvas.drawRect(mRongDstRect, mBoardlinePaint);
				mSubTextPaint.setColor(0xFFFFFFFF);
				mSubTextPaint.setTextSize(orgsize);
			}
		}
		if (hasCount) {
			canvas.drawCircle(mCirclePoint.x, mCirclePoint.y, dp2Px(CIRCLE_RADIUS),
					mCirclePaint);
			canvas.drawText(mCountStr, mCountPoint.x, mCountPoint.y,
					mCountPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mStr != null) {
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			// The width needed is the widest line plus 10dp of padding on each side.
			int reqWidth = (int) mTextPaint.measureText(mStr) + dp2Px(10) * 2;
			if (!TextUtils.isEmpty(mSubStr)) {
				reqWidth = Math.max(reqWidth,
						(int) mTextPaint.measureText(mSubStr) + dp2Px(10) * 2);
			}
			// If the width is not EXACTLY, use the text width plus 10dp per side, capped by the
			// available size unless the width is UNSPECIFIED.
			if (widthMode != MeasureSpec.EXACTLY) {
				widthSize = widthMode == MeasureSpec.UNSPECIFIED ? reqWidth
						: Math.min(reqWidth, widthSize);
			}
			// shrink the text until it fits, as long as it can still shrink
			while (reqWidth > widthSize && mTextPaint.getTextSize() > 0) {
				int newTextSize = (int) (mTextPaint.getTextSize() / 1.1);
				mTextPaint.setTextSize(newTextSize);
				reqWidth = (int) mTextPaint.measureText(mStr) + dp2Px(10) * 2;
				if (!TextUtils.isEmpty(mSubStr)) {
					reqWidth = Math.max(reqWidth, (int) mTextPaint
							.measureText(mSubStr) + dp2Px(10) * 2);
				}
			}

			if (heightMode != MeasureSpec.EXACTLY) {
				// The height comes from the text size, not from font metrics, so descenders may
				// fall outside an unconstrained view.
				int height = (int) mTextPaint.getTextSize();
				if (!TextUtils.isEmpty(mSubStr))
					height = height + (int) mTextPaint.getTextSize()
							+ dp2Px(TEXT_DIVIDER);
				// The text height, capped by the available size unless the height is UNSPECIFIED.
				heightSize = heightMode == MeasureSpec.UNSPECIFIED ? height
						: Math.min(height, heightSize);
			}
			setMeasuredDimension(widthSize, heightSize);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		measurePoint(w, h);
	}

	private void measurePoint(int w, int h) {
		if (TextUtils.isEmpty(mSubStr)) {
			mTextPoint.x = w / 2;
			// Centres one line vertically through its font metrics. For h=40 with ascent -30 and
			// descent 8, the baseline is 20 + 11 = 31.
			mTextPoint.y = (int) (h / 2 - (mTextPaint.descent() + mTextPaint
					.ascent()) / 2);
		} else {
			mTextPoint.x = w / 2;
			int totalHeight = (int) (mTextPaint.getTextSize() + mSubTextPaint
					.getTextSize());
			// Centres the two lines plus the 2dp gap, then moves down by the ascent so that y is
			// the first line's baseline.
			mTextPoint.y = (int) ((h - totalHeight - dp2Px(TEXT_DIVIDER)) / 2 - mTextPaint
					.ascent());
		}
		// Integer division: for w=200 and h=40, the circle sits at (150, 10).
		mCirclePoint.x = w / 4 * 3;
		mCirclePoint.y = h / 4;

		mCountPoint.x = mCirclePoint.x;
		// Offsets the baseline by half of (-descent - ascent) so the count is centred on the
		// circle's centre.
		mCountPoint.y = (int) (mCirclePoint.y + (-mCountPaint.descent() - mCountPaint
				.ascent()) / 2);
		if (!TextUtils.isEmpty(mStr)) {
			int textLen = (int) mTextPaint.measureText(mStr);
			// Puts a square ARROW_SIZE box just right of the first line, centred on the view's
			// middle. For w=200, textLen=60, 20px and h=40, the box is (130,10)-(150,30).
			mArrowDstRect.set(w / 2 + textLen / 2, h / 2 - dp2Px(ARROW_SIZE) / 2,
					w / 2 + textLen / 2 + dp2Px(ARROW_SIZE), h / 2 + dp2Px(ARROW_SIZE) / 2);
		}
		if (!TextUtils.isEmpty(mSubStr)) {
			int textLen = (int) mSubTextPaint.measureText(mSubStr);

			int bigTextSize = (int) mTextPaint.getTextSize();
			int smallTextSize = (int) mSubTextPaint.getTextSize();
			// A square as wide as the second line's text size, placed 1px after that line and
			// moved down by half the first line's size, beside the lower line.
			mRongDstRect.set(w / 2 + textLen / 2 + 1, h / 2 - smallTextSize
					/ 2 + bigTextSize / 2, w / 2 + textLen / 2 + smallTextSize
					+ 1, h / 2 + smallTextSize / 2 + bigTextSize / 2);
		}

	}
}
