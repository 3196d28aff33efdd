/*
 * Draws a stock chart: a legend row, a framed table with five scale labels on each side and three
 * dates below it, then a white price line with a shaded area under it and yellow and blue EPS
 * lines. setData parses a JSON payload into the three series, their minima and maxima, the scale
 * label strings and the dates, then invalidates. onDraw resets the cursor fields x and y to the
 * padding and calls paintFrame, drawTitle, drawTable and drawData in that order. drawTitle and
 * drawTable advance the cursor, and drawData reads the table bounds that drawTable leaves, so the
 * order cannot change.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.icbc.invest.Globe;
import com.icbc.invest.util.BaseFuction;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CsyExpGraph extends View {
	private static final int ColorYellow = Color.parseColor("#ffd200");
	private static final int ColorWhite = Color.parseColor("#ffffff");
	private static final int ColorBlue = Color.parseColor("#0ff9fc");
	private static final int ColorLine = Color.parseColor("#797979");
	private static final int ColorGray = Color.parseColor("#1c1c1c");
	private static final int ColorBlack = Color.parseColor("#101010");
	/**
	 * Plot height in pixels. drawData derives its y scale from it, drawTable spaces its labels
	 * with it, and measureHeight reserves it.
	 */
	private static final int TableHeight = (int) (160 * Globe.scal);
	private static final int TextSizeTitle = (int) (14 * Globe.scal);
	private static final int TextSizeScale = (int) (12 * Globe.scal);
	/**
	 * Legend texts; setData replaces all three from the first "description" entry.
	 */
	private String title = "个股价格";
	private String titleYear = "每股收益EPS(元)";// 2012
	private String titleNextYear = "每股收益EPS(元)";// 2013
	private Paint mPaint = new Paint();
	private Paint tPaint = new Paint();
	/**
	 * Space is the gap used throughout the layout; RectSide is the side of a legend swatch. Both
	 * are converted from dp to pixels.
	 */
	private int Space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
	private int RectSide = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
	private int width;
	private int height;
	/**
	 * Drawing cursor: reset to the padding in onDraw, then moved by drawTitle and drawTable.
	 */
	private float x;
	private float y;
	/**
	 * Table bounds are recomputed by drawTable on every draw; drawData reads tableB and tableW.
	 */
	private float tableL;
	private float tableR;
	private float tableT;
	private float tableB;
	private float tableW;
	private Paint mPaintShadowLine = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mPathShadowLine = new Path();
	/**
	 * Point counts from the common start index to the end of each array; drawData divides the
	 * width by them.
	 */
	private int length_price;
	private int length_mgsy;
	private int length_mgsy_next;
	private double max_price;
	private double min_price;
	/**
	 * One min/max pair serves both EPS series, so the yellow and blue lines share the left scale.
	 */
	private double max_mgsy;
	private double min_mgsy;
	private double[] price;
	private double[] mgsy;
	private double[] mgsy_next;
	private DecimalFormat mDecimalFormat = new DecimalFormat("#.##");
	/**
	 * Index 0 is the top label (max) and index 4 the bottom (min); the placeholders show until
	 * setData succeeds.
	 */
	private String[] title_price = { "00.00", "00.00", "00.00", "00.00", "00.00" };
	private String[] title_mgsy = { "00.00", "00.00", "00.00", "00.00", "00.00" };
	/**
	 * Holds the first date [0], the last [1] and the middle [2] of the price array.
	 */
	private String[] title_date = { "0000-00-00", "0000-00-00", "0000-00-00" };

	public CsyExpGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void drawData(Canvas canvas) {
		// The series is null before setData and after a failed parse, so nothing is drawn.
		if (price == null || price.length == 0)
			return;
		mPathShadowLine.reset();
		// The gradient runs from the table bottom up to the cursor y, which drawTable leaves half
		// a label height below the table top.
		mPaintShadowLine.setShader(new LinearGradient(0, tableB, 0, y, 0x5f4314, 0xee5f4314, Shader.TileMode.MIRROR));
		// The shaded path starts at the bottom-left, follows the price line and drops back to the
		// bottom, so close() encloses the area under the curve.
		mPathShadowLine.moveTo(0, tableB);

		// Each series uses its own step, so all three start at x=0 and span about the same width.
		// Example: tableW 400 with 100 points gives 4 px, with the last point at 396.
		float X1 = ((1) * (tableW / length_price));// /x轴
		float X2 = ((1) * (tableW / length_mgsy));/// x轴
		float X3 = ((1) * (tableW / length_mgsy_next));/// x轴

		// Pixels per unit. A flat series gives 0 and puts every point on tableB. Example: min 2,
		// max 6, TableHeight 160 gives 40; price 4 sits 80 px above tableB, and max reaches
		// tableT.
		float Y1 = max_price == min_price ? 0 : (float) ((TableHeight) / (max_price - min_price));// y轴
		// Both EPS paths use this factor and min_mgsy, so equal values sit at equal heights.
		float Y2 = max_mgsy == min_mgsy ? 0 : (float) ((TableHeight) / (max_mgsy - min_mgsy));// y轴

		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);

		Path price_path = new Path();
		price_path.moveTo(0, tableB - (float) (price[0] - min_price) * Y1);
		mPathShadowLine.lineTo(0, tableB - (float) (price[0] - min_price) * Y1);
		for (int i = 1; i < price.length; i++) {
			price_path.lineTo(i * X1, tableB - (float) (price[i] - min_price) * Y1);
			mPathShadowLine.lineTo(i * X1, tableB - (float) (price[i] - min_price) * Y1);
		}
		// Drops to the bottom under the last point so the closed shape has a flat base.
		mPathShadowLine.lineTo(X1 * (price.length - 1), tableB);
		mPathShadowLine.close();

		Path mgsy_path = new Path();
		// Drawing happens only after all three paths are built, so an empty EPS series returns
		// before any line is drawn.
		if (mgsy == null || mgsy.length == 0)
			return;
		mgsy_path.moveTo(0, tableB - (float) (mgsy[0] - min_mgsy) * Y2);
		for (int i = 1; i < mgsy.length; i++) {
			mgsy_path.lineTo(i * X2, tableB - (float) (mgsy[i] - min_mgsy) * Y2);
		}

		Path mgsy_path_next = new Path();
		if (mgsy_next == null || mgsy_next.length == 0)
			return;
		mgsy_path_next.moveTo(0, tableB - (float) (mgsy_next[0] - min_mgsy) * Y2);
		for (int i = 1; i < mgsy_next.length; i++) {
			mgsy_path_next.lineTo(i * X3, tableB - (float) (mgsy_next[i] - min_mgsy) * Y2);
		}

		mPaint.setColor(ColorWhite);
		canvas.drawPath(price_path, mPaint);

		mPaint.setColor(ColorYellow);
		canvas.drawPath(mgsy_path, mPaint);

		mPaint.setColor(ColorBlue);
		canvas.drawPath(mgsy_path_next, mPaint);

		// The shaded area is drawn last, over the three lines.
		canvas.drawPath(mPathShadowLine, mPaintShadowLine);
	}

	private void drawTable(Canvas canvas) {
		// Top separator at the cursor; the table starts one Space below it.
		BaseFuction.drawLine(0, (int) y, width, (int) y, 0xFF676767, canvas);
		y = y + Space;

		tPaint.setTextSize(TextSizeScale);
		tableL = x + tPaint.measureText("00.00") + 1;
		// Leaves room at the right for the price labels, which are drawn from tableR + Space.
		tableR = width - getPaddingRight() - Space - tPaint.measureText("00.00") - 1;
		tPaint.setColor(ColorWhite);
		tPaint.setTextSize(TextSizeScale);
		tPaint.setTextAlign(Paint.Align.LEFT);
		tableT = y;
		tableB = tableT + TableHeight;
		// Plot width measured from x=0, used by drawData for the horizontal step.
		tableW = width - getPaddingRight() - Space - 1;

		tPaint.setStyle(Paint.Style.STROKE);
		tPaint.setStrokeWidth(1);

		// Puts the first label's baseline near the table top. y stays here, and drawData uses it
		// as the gradient's end.
		y = y + getFontHeight(TextSizeScale) / 2;
		tPaint.setStyle(Paint.Style.FILL);
		tPaint.setColor(ColorWhite);
		tPaint.setTextSize(TextSizeScale);
		tPaint.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < 5; i++) {
			// The spacing uses int math: with TableHeight 160 and TextSizeScale 12, 148*i/4 gives
			// offsets 0, 37, 74, 111 and 148. EPS labels go at the left cursor, with the max on
			// top.
			canvas.drawText(title_mgsy[i], x, y + (TableHeight - TextSizeScale) * i / 4, tPaint);
		}
		for (int i = 0; i < 5; i++) {
			canvas.drawText(title_price[i], tableR + Space, y + (TableHeight - TextSizeScale) * i / 4, tPaint);
		}
		
		// Bottom separator at tableB, under which the dates are drawn.
		BaseFuction.drawLine(0, (int) tableB, width, (int) tableB, 0xFF676767,canvas);
		
		//底部日期
		tPaint.setTextSize(TextSizeTitle);
		tPaint.setColor(ColorWhite);
		tPaint.setStyle(Paint.Style.STROKE);
		tPaint.setStrokeWidth(0);
		// Dates sit one Space below the table: the first left-aligned, the last right-aligned and
		// the middle centred.
		BaseFuction.drawStringWithP(title_date[0], Space*2, (int)(tableB+Space), Paint.Align.LEFT, canvas, tPaint);
		BaseFuction.drawStringWithP(title_date[1], width-Space*2, (int)(tableB+Space),Paint.Align.RIGHT, canvas, tPaint);
		BaseFuction.drawStringWithP(title_date[2], width/2, (int)(tableB+Space),Paint.Align.CENTER, canvas, tPaint);
	}

	private void drawTitle(Canvas canvas) {
		tPaint.setColor(ColorWhite);
		tPaint.setStyle(Paint.Style.FILL);
		// Indents and draws the white swatch that labels the price line.
		x += Space;
		y += Space;
		canvas.drawRect(new RectF(x, y, x + RectSide, y + RectSide), tPaint);
		x += RectSide + Space;

		tPaint.setTextSize(TextSizeTitle);
		tPaint.setTextAlign(Paint.Align.LEFT);
		tPaint.setAntiAlias(true);

		float titleWidth = tPaint.measureText(title);
		float titleYearWidth = tPaint.measureText(titleYear);
		float titleNextYearWidth = tPaint.measureText(titleNextYear);
		// Width left after three texts, three swatches and five Spaces, split into two equal gaps.
		// Example: width 720, texts 60+110+110, RectSide 14, Space 5 gives (720-280-42-25)/2 =
		// 186.
		int dWidth = (int) ((width - titleWidth - titleYearWidth - titleNextYearWidth - RectSide * 3 - Space * 5) / 2);
		// ascent is negative, so y - ascent puts the text top at y, level with the swatch top.
		canvas.drawText(title, x, y - tPaint.ascent(), tPaint);
		x += titleWidth + dWidth;

		RectF rectf = new RectF(x, y, x + RectSide, y + RectSide);
		tPaint.setColor(ColorYellow);
		canvas.drawRect(rectf, tPaint);
		x += RectSide + Space;

		tPaint.setColor(ColorWhite);
		canvas.drawText(titleYear, x, y - tPaint.ascent(), tPaint);

		x += titleYearWidth + dWidth;
		rectf = new RectF(x, y, x + RectSide, y + RectSide);
		tPaint.setColor(ColorBlue);
		canvas.drawRect(rectf, tPaint);
		x += RectSide + Space;

		tPaint.setColor(ColorWhite);
		canvas.drawText(titleNextYear, x, y - tPaint.ascent(), tPaint);
		// Moves below the legend row and resets x for the left labels in drawTable.
		y += RectSide + Space;
		x = Space;
	}

	private int measureHeight(int heightMeasureSpec) {
		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);
		if (specMode != MeasureSpec.EXACTLY) {
			// Desired height is the table, two title-font lines, the padding and four Spaces.
			// AT_MOST caps it at the given size, and UNSPECIFIED uses it as is.
			int result = TableHeight + ((int) getFontHeight(TextSizeTitle) + 1) * 2 + getPaddingTop() + getPaddingBottom() + Space * 4;
			if (specMode == MeasureSpec.AT_MOST) {
				specSize = Math.min(result, specSize);
			} else {
				specSize = result;
			}
		}
		return specSize;
	}

	private int measureWidth(int widthMeasureSpec) {
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);
		if (specMode != MeasureSpec.EXACTLY) {
			// Without an exact width, this asks for Globe.fullScreenWidth, capped under AT_MOST.
			int result = Globe.fullScreenWidth;
			if (specMode == MeasureSpec.AT_MOST) {
				specSize = Math.min(result, specSize);
			} else {
				specSize = result;
			}
		}
		return specSize;
	}

	private void paintFrame(Canvas canvas) {
		// Sets the colour on BaseFuction's static paint before drawRect, which is passed the
		// cursor and the view size minus one.
		BaseFuction.mPaint.setColor(0xFF676767);
		BaseFuction.drawRect((int) (x), (int) y + 1, width - 1, height - 1, canvas);
	}

	public float getFontHeight(float f) {
		// A fresh Paint holds only the text size, so the height comes from the default typeface.
		// The result is rounded up.
		Paint paint = new Paint();
		paint.setTextSize(f);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (float) Math.ceil(fm.descent - fm.ascent);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The cursor is reset on every frame because each draw step moves it.
		x = getPaddingLeft();
		y = getPaddingTop();
		paintFrame(canvas);
		drawTitle(canvas);
		drawTable(canvas);
		drawData(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Stores the size used by every draw method; the cursor is reset again in onDraw anyway.
		x = 0;
		y = 0;
		width = w;
		height = h;
	}

	public void setData(String json) {
		// A null payload leaves the previous data and labels in place.
		if (json == null) {
			return;
		}
		try {
			JSONObject jo = new JSONObject(json);
			// The first "description" entry supplies the three legend texts under the same keys as
			// the data arrays.
			JSONObject d = jo.getJSONArray("description").getJSONObject(0);
			title = d.getString("stockprice");
			titleYear = d.getString("mgsy2012");// 2012
			titleNextYear = d.getString("mgsy2013");// 2013

			JSONArray mgsyArray = jo.getJSONArray("mgsy2012");
			JSONArray mgsyNextYearArray = jo.getJSONArray("mgsy2013");
			JSONArray priceArray = jo.getJSONArray("stockprice");
			// The middle date uses index length/2, so 9 entries give index 4. An empty array makes
			// getJSONObject throw, which ends in the catch.
			JSONObject priceEntry = priceArray.getJSONObject(priceArray.length() / 2);
			title_date[2] = priceEntry.getString("date");
			priceEntry = priceArray.getJSONObject(priceArray.length() - 1);
			title_date[1] = priceEntry.getString("date");
			priceEntry = priceArray.getJSONObject(0);
			title_date[0] = priceEntry.getString("date");

			// The indices default to 0, so an EPS array with no entry dated like the start begins
			// at its first entry.
			int mgsyIndex = 0;
			int mgsyNextYearIndex = 0;
			int priceIndex = 0;
			String str = "";

			// 第一个价格大于0的日期，作为三条曲线的起点
			for (int i = 0; i < priceArray.length(); i++) {
				String income = priceArray.getJSONObject(i).getString("income");
				if (income != null && income.length() != 0 && !(Double.parseDouble(income) <= 0)) {
					str = priceArray.getJSONObject(i).getString("date");
					priceIndex = i;
					break;
				}
			}

			// Each EPS series starts at the entry whose date equals the price start date found
			// above.
			for (int i = 0; i < mgsyArray.length(); i++) {
				if (str.equals(mgsyArray.getJSONObject(i).getString("date"))) {
					mgsyIndex = i;
					break;
				}
			}

			for (int i = 0; i < mgsyNextYearArray.length(); i++) {
				if (str.equals(mgsyNextYearArray.getJSONObject(i).getString("date"))) {
					mgsyNextYearIndex = i;
					break;
				}
			}

			// Example: 250 prices with a start index of 10 give 240 points.
			length_price = (priceArray.length() - priceIndex);
			length_mgsy = (mgsyArray.length() - mgsyIndex);
			length_mgsy_next = (mgsyNextYearArray.length() - mgsyNextYearIndex);

			mgsy = new double[length_mgsy];
			mgsy_next = new double[length_mgsy_next];
			price = new double[length_price];

			// The min and max are seeded from the first included entry, so a single else-if per
			// value is enough afterwards.
			max_mgsy = mgsyArray.getJSONObject(mgsyIndex).getDouble("income");
			min_mgsy = max_mgsy;
			max_price = priceArray.getJSONObject(priceIndex).getDouble("income");
			min_price = max_price;

			// An empty income repeats the previous value. An empty first entry stays 0.0, the
			// array default.
			for (int i = 0; i < length_price; i++) {
				str = priceArray.getJSONObject(i + priceIndex).getString("income");
				if (str != null && str.length() > 0) {
					price[i] = Double.parseDouble(str);
				} else {
					if (i > 0) {
						price[i] = price[i - 1];
					}
				}
				if (price[i] > max_price) {
					max_price = price[i];
				} else if (price[i] < min_price) {
					min_price = price[i];
				}
			}

			for (int j = 0; j < length_mgsy; j++) {
				str = mgsyArray.getJSONObject(j + mgsyIndex).getString("income");
				if (str != null && str.length() > 0) {
					mgsy[j] = Double.parseDouble(str);
				} else {
					if (j > 0) {
						mgsy[j] = mgsy[j - 1];
					}
				}
				if (mgsy[j] > max_mgsy) {
					max_mgsy = mgsy[j];
				} else if (mgsy[j] < min_mgsy) {
					min_mgsy = mgsy[j];
				}
			}

			// Next-year values widen the same min/max as this year's, which gives the shared left
			// scale.
			for (int j = 0; j < length_mgsy_next; j++) {
				str = mgsyNextYearArray.getJSONObject(j + mgsyNextYearIndex).getString("income");
				if (str != null && str.length() > 0) {
					mgsy_next[j] = Double.parseDouble(str);
				} else {
					if (j > 0) {
						mgsy_next[j] = mgsy_next[j - 1];
					}
				}

				if (mgsy_next[j] > max_mgsy) {
					max_mgsy = mgsy_next[j];
				} else if (mgsy_next[j] < min_mgsy) {
					min_mgsy = mgsy_next[j];
				}
			}

			// 左侧刻度
			double step = (max_mgsy - min_mgsy) / 4;
			// The labels are evenly spaced from min to max. Example: min 0.5, max 1.3 gives step
			// 0.2 and labels 0.5, 0.7, 0.9, 1.1, 1.3; "#.##" keeps at most two decimals and drops
			// trailing zeros.
			title_mgsy[4] = mDecimalFormat.format(min_mgsy);
			title_mgsy[3] = mDecimalFormat.format(min_mgsy + step);
			title_mgsy[2] = mDecimalFormat.format(min_mgsy + step * 2);
			title_mgsy[1] = mDecimalFormat.format(min_mgsy + step * 3);
			title_mgsy[0] = mDecimalFormat.format(max_mgsy);

			// 右侧刻度
			step = (max_price - min_price) / 4;
			// The right price labels are built the same way from min_price and max_price.
			title_price[4] = mDecimalFormat.format(min_price);
			title_price[3] = mDecimalFormat.format(min_price + step);
			title_price[2] = mDecimalFormat.format(min_price + step * 2);
			title_price[1] = mDecimalFormat.format(min_price + step * 3);
			title_price[0] = mDecimalFormat.format(max_price);

			invalidate();
		} catch (JSONException e) {
			e.printStackTrace();
			// Clearing the series makes drawData return early. Titles, dates and labels set before
			// the failure keep their values.
			price = null;
			mgsy = null;
			mgsy_next = null;
			invalidate();
		}
	}

}
