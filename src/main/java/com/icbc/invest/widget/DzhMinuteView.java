/*
 * Draws an intraday price chart: a framed grid, session open and close labels, the price line with
 * a gradient fill under it, and price and change labels above. Three byte-buffer setters read
 * their fields with StructResponse. setStaticData sets the code, name, decimals and reference
 * close zs, and calls reset() when the code changes. setDynamicData sets the latest, high and low
 * prices. setLineNewData merges rows into the shared data and volumes arrays. update(), called
 * from setLineNewData and onLayout, rebuilds the plot rectangle and the vertical range and then
 * posts a redraw. setDynamicData does not call update, so its values show only at the next update.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.View;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.net.StructResponse;
import com.icbc.invest.util.Drawer;

/**
 * 股票、大盘分时图
 */
public class DzhMinuteView extends View {


	/**
	 * 字体适时器高度宽度
	 */
	private static Paint.FontMetrics fontMetrics = null;
	/**
	 * 明细标记
	 */
	private int detail_tag;

	/**
	 * 大盘/ETF 标记
	 */
	private int stockType;

	/**
	 * 分时的点数，默认241点
	 */
	private int totalPoint;

	/**
	 * 分时点的位置
	 */
	private int position;

	/**
	 * Count of leading rows of data that hold values; drawing and range scanning look only at rows
	 * below this index.
	 */
	private int length;
	/**
	 * Row count announced by the last line response, used to size that response's row array.
	 */
	private int realLen;
	/**
	 * One row per chart point, totalPoint rows; a row stays null until filled. Column 0 is the key
	 * used to merge new rows, column 1 is the plotted value, column 2 also widens the price range,
	 * column 3 becomes the step between consecutive volumes entries, and column 4 exists only when
	 * detail_tag is 1.
	 */
	private int[][] data;
	/**
	 * Column 3 as received, indexed like data; checkPriceNull takes differences of it to rewrite
	 * data[i][3].
	 */
	private int[] volumes;

	/**
	 * Row index where the last incremental response was written.
	 */
	private int offset;

	// 第1、第2主区数据的最大、最小值
	private int max1;
	/**
	 * Bounds of the vertical axis; getMaxMinData makes them symmetric around zs, so the middle
	 * label is zs.
	 */
	private int min1;
	/**
	 * Largest column-3 value, at least 2.
	 */
	private int max2;

	/**
	 * White stroke for the price line.
	 */
	private Paint mLinePaint;

	private Paint mDashPaint;

	/**
	 * Fill paint for the area under the line; drawTrendLine gives it a new gradient on each draw.
	 */
	private Paint mShaderPaint;

	/**
	 * View size, set in onLayout before update() builds mLineRect from it.
	 */
	private int mWidth;
	private int mHeight;

	/**
	 * Plot area: 2 px in from each side, below the header text row and above the time labels.
	 */
	private Rect mLineRect;

	private int mFrameColor = 0xFF585858;

	private int upHeight;// 上部坐标轴距边框高度
	private int downHeight;// 下部坐标轴距边框高度
	private Paint mMainPaint;
	private Paint mPaint2;

	/*
	 * 动态行情数据
	 */
	private int zx;// 最新
	/**
	 * 昨收
	 */
	private int zs;

	private int zg;// 最高
	private int zd;// 最低
	private String zf;// 涨幅

	private String name;// 名称
	private String code;// 代码
	/**
	 * Decimal digits in the integer prices; drawTextInfo uses 10^decl and strips decl trailing
	 * digits.
	 */
	private int decl;

	/**
	 * 记录开始交易时间1
	 */
	private String openTime1;

	/**
	 * 记录结束交易时间1
	 */
	private String closeTime1;

	/**
	 * 记录分时线数据更新时间
	 */
	private long mLineupdateTime;

	/**
	 * Header and axis label text size, read from resources in reset().
	 */
	private float mMiniFontSize;

	private float mTimeFontSize;

	public DzhMinuteView(Context context) {
		this(context, null);

	}

	public DzhMinuteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		reset();
	}

	/**
	 * @param time
	 * @return 方法描述是指获得小时时间
	 */
	private int getHour(int time) {
		// Time is packed as hour*100+minute, so 930 gives hour 9 and minute 30.
		return time / 100;
	}

	/**
	 * @param time
	 * @return 方法描述是指获得分钟时间
	 */
	private int getMin(int time) {
		return time % 100;
	}

	/**
	 * 价格检查，如果有空值则补价
	 */
	private void checkPriceNull() {
		// Forward pass: a zero price or volume copies the row before it. A null earlier row
		// throws, and the catch ends the whole pass.
		try {
			for (int i = 1; i < data.length - 1; i++) {
				if (data[i] != null) {
					if (data[i][1] == 0)
						data[i][1] = data[i - 1][1];
					if (data[i][2] == 0)
						data[i][2] = data[i - 1][2];
					if (volumes[i] == 0)
						volumes[i] = volumes[i - 1];
				}
			}
		} catch (Exception e) {
		}
		try {
			// Backward pass: zeros copy the row after. Reading beyond the last row or into a null
			// row throws and ends the pass.
			for (int i = data.length - 1; i >= 0; i--) {
				if (data[i] != null) {
					if (data[i][1] == 0)
						data[i][1] = data[i + 1][1];
					if (data[i][2] == 0)
						data[i][2] = data[i + 1][2];
					if (volumes[i] == 0)
						volumes[i] = volumes[i + 1];
				}
			}
		} catch (Exception e) {
		}

		// A first row that is still zero falls back to the reference close for both price columns.
		if (data[0][1] == 0)
			data[0][1] = data[0][2] = zs;

		// Last pass, row by row with its own catch so null rows are skipped. Prices still at zero
		// become zs, and column 3 becomes this row's volume minus the previous one, e.g. 1500
		// after 1200 gives 300. Row 0 keeps the value it was read with.
		for (int i = data.length - 1; i > 0; i--) {
			try {

				if (this.data[i][1] == 0)
					this.data[i][1] = this.zs;
				if (this.data[i][2] == 0)
					data[i][2] = zs;
				data[i][3] = volumes[i] - volumes[i - 1];
			} catch (Exception e) {
			}
		}
		data[0][3] = data[0][3];
	}

	/**
	 * 方法描述是指画虚线
	 */
	private void drawDashLine(Canvas canvas, float startx, float starty,
			float stopx, float stopy, float lineWidth, int lineColor) {
		if (mDashPaint == null) {
			mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		// Alternating 3 px dashes and 3 px gaps, started 3 px into the pattern.
		DashPathEffect dash = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 3);
		mDashPaint.setColor(lineColor);
		mDashPaint.setStrokeWidth(lineWidth);
		mDashPaint.setAntiAlias(true);
		mDashPaint.setPathEffect(dash);
		canvas.drawLine(startx, starty, stopx, stopy, mDashPaint);
	}

	/**
	 * 画边框
	 * 
	 * @param canvas
	 */

	private void drawFrame(Canvas canvas) {

		drawLine(canvas, mLineRect.left, mLineRect.top, mLineRect.right,
				mLineRect.top, 1, mFrameColor);
		drawLine(canvas, mLineRect.left, mLineRect.bottom, mLineRect.right,
				mLineRect.bottom, 1, mFrameColor);
		drawLine(canvas, mLineRect.left, mLineRect.top, mLineRect.left,
				mLineRect.bottom, 1, mFrameColor);
		drawLine(canvas, mLineRect.right, mLineRect.top, mLineRect.right,
				mLineRect.bottom, 1, mFrameColor);

		// The plot is cut into 4 rows and 3 columns. The middle horizontal line is solid and the
		// quarter lines and both inner verticals are dashed.
		float y_grid_step = mLineRect.height() / 4f; // 网格高度
		float x_grid_step = mLineRect.width() / 3f; // 网格宽度
		drawDashLine(canvas, mLineRect.left, mLineRect.top + y_grid_step,
				mLineRect.right, mLineRect.top + y_grid_step, 0.5f, mFrameColor);

		drawDashLine(canvas, mLineRect.left, mLineRect.top + 3 * y_grid_step,
				mLineRect.right, mLineRect.top + 3 * y_grid_step, 0.5f,
				mFrameColor);

		drawLine(canvas, mLineRect.left, mLineRect.top + 2 * y_grid_step,
				mLineRect.right, mLineRect.top + 2 * y_grid_step, 0.5f,
				mFrameColor);

		drawDashLine(canvas, mLineRect.left + x_grid_step, mLineRect.top,
				mLineRect.left + x_grid_step, mLineRect.bottom, 0.5f,
				mFrameColor);

		drawDashLine(canvas, mLineRect.left + 2 * x_grid_step, mLineRect.top,
				mLineRect.left + 2 * x_grid_step, mLineRect.bottom, 0.5f,
				mFrameColor);

	}

	/**
	 * 
	 * @param canvas
	 * @param startx
	 * @param starty
	 * @param stopx
	 * @param stopy
	 * @param lineWidth
	 * @param lineColor
	 */
	private void drawLine(Canvas canvas, float startx, float starty,
			float stopx, float stopy, float lineWidth, int lineColor) {
		if (mPaint2 == null) {
			mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		mPaint2.setColor(lineColor);
		mPaint2.setStrokeWidth(lineWidth);
		canvas.drawLine(startx, starty, stopx, stopy, mPaint2);
	}

	/**
	 * 画字
	 * 
	 * @param text
	 * @param x
	 * @param y
	 * @param textSize
	 * @param color
	 * @param align
	 * @param canvas
	 */
	private void drawString(String text, float x, float y, float textSize,
			int color, Paint.Align align, Canvas canvas) {
		if (mMainPaint == null) {
			mMainPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 创建画笔
		}
		mMainPaint.setTextSize(textSize);
		mMainPaint.setColor(color);
		mMainPaint.setTextAlign(align);
		fontMetrics = mMainPaint.getFontMetrics();
		// y is taken as the top of the text: subtracting the negative ascent moves the baseline
		// down so the glyphs start at y. fontMetrics is static, so every instance overwrites it.
		canvas.drawText(text, x, y - fontMetrics.ascent, mMainPaint);
	}

	private void drawTextInfo(Canvas canvas) {
		if (data != null && length > 0 && totalPoint > 0) {
			// 名称，最新、涨幅
			if (name.length() > 5) {
				// Names over 5 characters are cut to 5 plus "..".
				drawString(name.substring(0, 5) + "..", mLineRect.left, 2,
						mMiniFontSize, Color.WHITE, Paint.Align.LEFT, canvas);
			} else {
				drawString(name, mLineRect.left, 2, mMiniFontSize, Color.WHITE,
						Paint.Align.LEFT, canvas);
			}
			int middle = min1 + (max1 - min1) / 2;
			String top;
			String mid;
			String bottom;
			int power = 1;
			for (int i = 0; i < decl; i++) {
				power *= 10;
			}
			// With decimals and a large top value, labels drop the fractional digits by cutting
			// the string. With decl 2 and max1 123456, 123456/100 is 1234, which is at least 1000,
			// so the label is "1234" and not a formatted price.
			if (decl > 0 && String.valueOf(min1).length() > decl) {
				if (max1 / power >= 1000) {
					top = String.valueOf(max1).substring(0,
							String.valueOf(max1).length() - decl);
					mid = String.valueOf(middle).substring(0,
							String.valueOf(middle).length() - decl);
					bottom = String.valueOf(min1).substring(0,
							String.valueOf(min1).length() - decl);
				} else {
					top = Drawer.formatPrice(max1, decl);
					mid = Drawer.formatPrice(middle, decl);
					bottom = Drawer.formatPrice(min1, decl);
				}

			} else {
				top = Drawer.formatPrice(max1, decl);
				mid = Drawer.formatPrice(middle, decl);
				bottom = Drawer.formatPrice(min1, decl);
			}

			drawString(top, mLineRect.left, mLineRect.top, mMiniFontSize,
					Color.RED, Paint.Align.LEFT, canvas);
			// The bottom label is lifted by one text-row height so it stays inside the frame.
			drawString(bottom, mLineRect.left, mLineRect.bottom - upHeight + 2,
					mMiniFontSize, Color.GREEN, Paint.Align.LEFT, canvas);
			drawString(mid, mLineRect.left, mLineRect.top
					+ (mLineRect.height() - upHeight) / 2 + 2,
					mMiniFontSize, Color.WHITE, Paint.Align.LEFT, canvas);
			drawString(zf, mLineRect.right, 2, mMiniFontSize, getZdColor(),
					Paint.Align.RIGHT, canvas);
			// The latest price is centred in the gap between the name's width and the change text
			// at the right.
			int start = mLineRect.left + stringWidth(name, mMiniFontSize);
			int end = mLineRect.right - stringWidth(zf, mMiniFontSize);
			float priceX = (end - start) / 2f + start;
			drawString(Drawer.formatPrice(zx, decl), priceX, 2, mMiniFontSize,
					getZdColor(), Paint.Align.CENTER, canvas);
		}
	}

	private int getZdColor() {
		// Red above the reference close, green below, white when equal; the latest price and
		// change text use it.
		if (zx > zs) {
			return Color.RED;
		} else if (zx < zs) {
			return Color.GREEN;
		}
		return Color.WHITE;
	}

	/**
	 * @param textSize
	 * @return 方法描述是指获得字体的宽度
	 */
	private int stringWidth(String str, float textSize) {
		if (str == null || str.length() == 0)
			return 0;
		// getTextBounds measures the inked glyphs, so the width can be a little narrower than the
		// advance width.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		Rect rect = new Rect();
		paint.getTextBounds(str, 0, str.length(), rect);
		return rect.width();
	}

	/**
	 * 画时间
	 * 
	 * @param canvas
	 */

	private void drawTime(Canvas canvas) {
		/**
		 * 画左下角开盘交易时间
		 */
		drawString(openTime1, mLineRect.left, mLineRect.bottom + 2, mTimeFontSize, Color.WHITE,
				Paint.Align.LEFT, canvas);

		/**
		 * 画右下角收盘时间
		 */
		drawString(closeTime1, mLineRect.right, mLineRect.bottom + 2, mTimeFontSize, Color.WHITE,
				Paint.Align.RIGHT, canvas);
	}

	/**
	 * 画分时图的具体内容
	 * 
	 * @param canvas
	 */
	private void drawTrendLine(Canvas canvas) {

		canvas.save();
		if (data != null && length > 0 && totalPoint > 0) {
			canvas.clipRect(mLineRect);

			Path shaderPath = new Path();
			Path path = new Path();

			// totalPoint-1 gaps span the full width. With 241 points each step is width/240, and
			// point 240 lands on the right edge.
			float xscale = mLineRect.width() * 1.0F / (totalPoint - 1); // 宽度分点
			// yscale relies on max1 > min1, which getMaxMinData sets up from the data or the quote
			// before every redraw.
			final float yscale = mLineRect.height() * 1.0F / (max1 - min1);

			// y grows downward, so a value at min1 sits on the bottom edge and one at max1 on the
			// top.
			float y = mLineRect.bottom - (data[0][1] - min1) * yscale;
			float topY = -1f;
			path.moveTo(mLineRect.left, y);
			// The fill path starts at the bottom-left corner, follows the line, then drops back to
			// the bottom at the last drawn x.
			shaderPath.moveTo(mLineRect.left, mLineRect.bottom);
			for (int i = 0; i < length; i++) {
				y = mLineRect.bottom - (data[i][1] - min1) * yscale;
				path.lineTo(mLineRect.left + i * xscale, y);
				shaderPath.lineTo(mLineRect.left + i * xscale, y);
				// topY ends as the smallest y, the highest point, so the gradient spans only the
				// filled area.
				if (topY == -1)
					topY = y;
				else if (y < topY)
					topY = y;
			}

			shaderPath.lineTo(mLineRect.left + (length - 1) * xscale,
					mLineRect.bottom);
			shaderPath.close();

			mShaderPaint.setShader(new LinearGradient(mLineRect.left, topY,
					mLineRect.left, mLineRect.bottom, 0xB2FFA200, 0xB2000000,
					Shader.TileMode.MIRROR));

			canvas.drawPath(shaderPath, mShaderPaint);
			canvas.drawPath(path, mLinePaint);

			// The restore runs only inside this branch, so it matches the save above only when
			// there is data.
			canvas.restore();
		}
	}

	/**
	 * 得到字高
	 * 
	 * @param fontSize
	 * @return
	 */
	private int getFontHeight(float fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Full line height, descent minus the negative ascent, rounded up.
		return (int) FloatMath.ceil(fm.descent - fm.ascent);
	}

	/**
	 * 方法描述是指进行数据的初始化
	 */
	public void reset() {

		// Clears the series and labels and restores 241 points with 9:30 and 15:00 labels. zs, zx,
		// zg, zd and decl keep their old values.
		data = null;
		zf = "-";
		detail_tag = -1;
		name = "-";
		code = null;

		length = 0;
		realLen = 0;
		openTime1 = "9:30";
		closeTime1 = "15:00";
		totalPoint = 241;

		// -1 marks that nothing has been received yet; resetFreshTime keeps that marker.
		mLineupdateTime = -1;

		offset = 0;

		position = 0;

		// Paints and font sizes are rebuilt here, so reset() also replaces paints that draw
		// methods set up.
		mMiniFontSize = getResources().getDimension(R.dimen.minifont);
		mTimeFontSize = getResources().getDimension(R.dimen.timefont);
		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mShaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mShaderPaint.setStyle(Paint.Style.FILL);
		mLinePaint.setColor(0xFFFFFFFF);
		mLinePaint.setStyle(Paint.Style.STROKE);

	}

	private void update() {
		// The change text is built from the latest price and zs, so it updates only when update()
		// runs.
		zf = Drawer.formatRate(zx, zs);
		// Header and footer bands are a text height plus 4 px each.
		upHeight = getFontHeight(mMiniFontSize) + 4;
		downHeight = getFontHeight(mTimeFontSize) + 4;
		mLineRect = new Rect(2, upHeight, mWidth - 2, mHeight - downHeight);
		getMaxMinData();
		// postInvalidate queues the redraw, so this can run from the synchronized line setter on
		// any thread.
		postInvalidate();
	}

	public long getLastFreshTime() {
		return mLineupdateTime;
	}

	public int getPosition() {
		return position;
	}

	public String getStockCode() {
		return code == null ? null : code.trim();
	}

	/**
	 * 方法描述是指得到大盘名称，或者对于股票名称
	 * 
	 * @return
	 */
	public String getStockName() {
		return name == null ? null : name.trim();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		drawFrame(canvas);
		drawTime(canvas);
		drawTrendLine(canvas);
		drawTextInfo(canvas);
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mWidth = right - left;
		mHeight = bottom - top;
		update();
	}

	public void resetFreshTime() {
		if (mLineupdateTime != -1) {
			// 1 is far older than any System.currentTimeMillis() value, so the next age check sees
			// an old update; -1 stays as is.
			mLineupdateTime = 1;
		}
	}

	public void setDynamicData(byte[] buffer) {
		if (buffer != null) {
			try {
				StructResponse response = new StructResponse(buffer);
				// A tag of 1 adds three more ints to skip. The block of pairs counted by
				// fivesCount is read and discarded so the buffer is fully consumed.
				int tag = response.readByte();
				zx = response.readInt();
				response.readInt();
				zg = response.readInt();// 最高
				zd = response.readInt();// 最低
				response.readInt();
				response.readInt();
				response.readInt();
				response.readInt();
				response.readInt();
				if (tag == 1) {

					response.readInt();
					response.readInt();
					response.readInt();
				}
				response.readShort();
				int fivesCount = response.readShort();
				for (int i = 0; i < fivesCount; ++i) {
					response.readInt();
					response.readInt();
				}
				mLineupdateTime = System.currentTimeMillis();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public synchronized void setLineNewData(byte[] buffer) {
		int[][] linedata = null;

		if (buffer != null) {
			try {
				StructResponse response = new StructResponse(buffer);
				// Header: detail flag, two skipped bytes, position, then the row count.
				detail_tag = response.readByte();
				response.readByte();
				response.readByte();
				position = response.readShort();
				realLen = response.readShort();
				// Only in this mode does the response carry trading segments that set the point
				// count and the time labels.
				if (Globe.zipSign == 2) {
					int vtTag = response.readByte();
					int vtCount = response.readShort();
					int count = 0;
					int hour1 = 0;
					int hour2 = 0;
					int min1 = 0;
					int min2 = 0;

					for (int i = 0; i < vtCount; i++) {
						int openTime = response.readShort();
						int closeTime = response.readShort();
						hour1 = getHour(openTime);
						hour2 = getHour(closeTime);
						min1 = getMin(openTime);
						min2 = getMin(closeTime);

						// An open hour past the close hour means the segment crosses midnight. For
						// 21:00 to 2:30: (23-21)*60 + (60-0) + 2*60 + 30 = 330 minutes, divided by
						// vtTag.
						if (hour1 > hour2) {
							count += ((23 - hour1) * 60 + (60 - min1)
									+ (hour2 * 60 + min2)) / vtTag;
						} else {
							count += ((hour2 - hour1) * 60 + (min2 - min1)) / vtTag;
						}

						// With several segments the first gives the open label and the last the
						// close label; a single segment gives both.
						if (vtCount > 1) {
							if (i == 0) {
								String low = min1 == 0 ? "00" : min1 + "";
								openTime1 = hour1 + ":" + low;
							} else if (i == vtCount - 1) {
								String low = min2 == 0 ? "00" : min2 + "";
								closeTime1 = hour2 + ":" + low;
							}
						} else {
							String low = min1 == 0 ? "00" : min1 + "";
							openTime1 = hour1 + ":" + low;
							low = (min2 == 0 ? "00" : min2 + "");
							closeTime1 = hour2 + ":" + low;
						}
					}
					if (count < 0) {
						count = 241;
					}
					// Points include both ends. For 9:30 to 11:30 and 13:00 to 15:00 with vtTag 1,
					// count is 120+120 = 240, giving 241.
					totalPoint = count + 1;

					// A new point count replaces both arrays, and length 0 makes the rows below a
					// first load.
					if (data == null || data.length != totalPoint) {
						setDataLen(totalPoint);
						length = 0;
					}
				}
				if (detail_tag == 1) {
					linedata = new int[realLen][5];
				} else {
					linedata = new int[realLen][4];
				}
				// Columns come in the order 0, 1, 3, 2 and then the optional 4.
				for (int i = 0; i < linedata.length; i++) {
					linedata[i][0] = response.readInt();
					linedata[i][1] = response.readInt();
					linedata[i][3] = response.readInt();
					linedata[i][2] = response.readInt();
					if (detail_tag == 1) {
						linedata[i][4] = response.readInt();
					}
					// 累计成交量
					if (length == 0) {
						volumes[i] = linedata[i][3];
					}
					// Appended volumes are placed at offset together with the rows below.

				}

				int l = linedata.length;
				if (l > 0) {
					if (length == 0) {
						System.arraycopy(linedata, 0, data, 0, l);
						length = l;
						checkPriceNull();
					} else {
						// The new block replaces rows from the last row whose key equals its first
						// key, or is appended when none matches. With length 100, a match at row
						// 98 and 5 new rows, offset is 98 and length becomes 103.
						int start = linedata[0][0];
						offset = length;
						for (int i = length - 1; i >= 0; i--) {
							if (data[i][0] == start) {
								offset = i;
								break;
							}
						}
						System.arraycopy(linedata, 0, data, offset, l);
						for (int i = 0; i < l; i++) {
							volumes[offset + i] = linedata[i][3];
						}
						length = l + offset;
						checkPriceNull();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The timestamp and redraw happen even when parsing failed part way.
			mLineupdateTime = System.currentTimeMillis();
			update();
		}
	}

	private void setDataLen(int len) {
		data = new int[len][];
		volumes = new int[len];
	}

	public void setStaticData(byte[] buffer) {
		if (buffer != null) {
			try {
				StructResponse response = new StructResponse(buffer);
				String newCode = response.readString();
				// A different or first code clears the chart before the new fields are stored.
				if (code == null || !newCode.equals(code)) {
					reset();
				}
				code = newCode;
				name = response.readString();
				stockType = response.readByte();
				decl = response.readByte();
				response.readShort();
				int lastClose = response.readInt();
				response.readInt();
				response.readInt();
				response.readInt();
				int etfzs = response.readInt();
				// For these three stockType values a nonzero field in this position replaces the
				// last close as the reference zs.
				if ((stockType == 7 || stockType == 8 || stockType == 17)
						&& etfzs != 0)
					zs = etfzs;
				else
					zs = lastClose;

				mLineupdateTime = System.currentTimeMillis();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/*
	 * 获得最大、最小值
	 */
	private void getMaxMinData() {
		if (data != null) {
			max1 = Integer.MIN_VALUE;
			min1 = Integer.MAX_VALUE;
			max2 = Integer.MIN_VALUE;
			// Scans both price columns for the range, and column 3 for max2.
			for (int i = 0; i < length; i++) {
				if (data[i] != null) {
					if (data[i][1] > max1)
						max1 = data[i][1];
					if (data[i][1] < min1)
						min1 = data[i][1];
					if (data[i][2] > max1)
						max1 = data[i][2];
					if (data[i][2] < min1)
						min1 = data[i][2];
					if (data[i][3] > max2)
						max2 = data[i][3];
				}
			}

			// For stockType 0 the range is a whole percent of zs, rounded up, on each side. With
			// zs 1000 and data from 990 to 1035, d is 35, k is 35*100/1000+1 = 4, and the axis is
			// 960 to 1040.
			if (stockType == 0) {
				int d = Math.max(Math.abs(max1 - zs), Math.abs(min1 - zs));
				if (zs == 0) {
					max1 = 2;
					min1 = 0;
				} else {
					int k = d * 100 / zs + 1;
					max1 = zs * k / 100 + zs;
					min1 = zs - k * zs / 100;
				}
			} else {
				// Other types discard the scanned range and use the quote's high and low, mirrored
				// around zs with a half-range of at least 2.
				max1 = zg;
				min1 = zd;
				int abs = Math.max(Math.abs(max1 - zs), Math.abs(min1 - zs));
				abs = abs < 2 ? 2 : abs;
				max1 = zs + abs;
				min1 = zs - abs;
			}

			max2 = max2 < 2 ? 2 : max2;
		}

	}
}
