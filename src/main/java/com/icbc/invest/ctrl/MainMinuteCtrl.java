/*
 * Draws an intraday price chart: a header with name, code, last price and change rate; a framed
 * grid with dashed quarter lines; and a gradient-filled area under the price line. setData_New
 * parses a binary response. It either fills the point array from index 0 or merges a later batch
 * at the row whose time matches, then patches zero entries with checkPriceNull and requests a
 * redraw. onDraw recomputes the vertical range in getMaxMinData before drawing, and getYY maps
 * values into the plot using that same max1/min1 pair. stockType 2 uses three-field rows with
 * their own count; other types read a header, optional session times and four- or five-field rows.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.Rectangle;
import com.icbc.invest.net.StructResponse;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.util.Functions;

public class MainMinuteCtrl extends Control {
	private int stockType;
	private String stockName = "";
	private String stockCode = "";
	private int max = 0; // 最高成交价,用于渐变起点
	private int max1 = 0; // 最大成交价,计算线高度
	private int min1 = 0; // 最小成交价,计算线高度
	/**
	 * Number of horizontal slots, so spacing is width / totalPoint. It is replaced by the
	 * session-derived count when Globe.zipSign is 2, or by the row count for stockType 2.
	 */
	public int totalPoint = 241; // 总的数据量(横坐标最大量)
	/**
	 * Rows filled so far; needRefresh compares it with totalPoint, and appended batches start from
	 * it.
	 */
	private int length = 0; // 现有的数据量
	private int offset = 0; // 组合不同缓存数据一起显示
	/**
	 * Set through setMaxMin; used as the range bounds only when stockType is neither 0 nor 2.
	 */
	private int zg, zd;
	/**
	 * cp and lp feed the change rate; paintHeadData compares them to pick the flag and text
	 * colour.
	 */
	private int cp;
	private int lp;
	/**
	 * Plot height without the header quarter and the bottom eighth for time labels, e.g. height
	 * 400 gives 400 - 100 - 50 = 250.
	 */
	private int yHeight; // 去除高度框空间
	private byte decLen;
	private float picHeight, picWidth;

	private Paint p;
	private Paint mPaint;
	private Paint dashPaint;
	private Paint linePaint;
	// x 轴坐标
	private String openTime1; // 开始交易时间
	private String closeTime1; // 第一段交易结束时间
	private String closeTime2; // 最后结束的交易时间
	private Bitmap flagUp;
	private Bitmap flagDown;
	// ===================================================(标识头)
	private int detail_tag = 0; // 标识-是否有成交额和笔数

	/**
	 * Rows by point: 0 time, 1 price, 2 average (volume for stockType 2), 3 volume, 4 trade count
	 * when detail_tag is 1.
	 */
	private int[][] data;
	/**
	 * Volumes as read, kept apart so checkPriceNull can rewrite data[i][3] as the difference
	 * between neighbouring entries.
	 */
	private int[] volumes;
	private int closePrice; // 昨收

	Path path, pathLine;

	public MainMinuteCtrl(Context context) {
		super(context);
	}

	public MainMinuteCtrl(Context context, Rectangle rect) {
		super(context, rect);

		yHeight = height - height / 4 - height / 8;

		// Flag height is height / 8 with a 16:23 aspect, e.g. height 400 gives 50 by about 34.8.
		picHeight = height / 4.0f - height / 8.0f;
		picWidth = 16.0f * picHeight / 23.0f;

		// Natural-size bitmaps are loaded only to get the scale factors for the sized flags.
		Bitmap b1 = BaseFuction.createBitmap_normal(context.getResources(),
				R.drawable.upflag);
		Bitmap b2 = BaseFuction.createBitmap_normal(context.getResources(),
				R.drawable.downflag);

		flagUp = BaseFuction.createBitmap(context.getResources(),
				R.drawable.upflag, picWidth / b1.getWidth(), picHeight
						/ b1.getHeight());
		flagDown = BaseFuction.createBitmap(context.getResources(),
				R.drawable.downflag, picWidth / b2.getWidth(), picHeight
						/ b2.getHeight());

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		int topHeight = y + height / 8;
		// Initial gradient over the plot; paintMinuteLine replaces it on each draw.
		Shader mShader = new LinearGradient(0, topHeight, 0,
				y + height - height / 8, 0xb2ffa200, 0xb2000000,
				Shader.TileMode.MIRROR);
		mPaint.setShader(mShader);

		dashPaint = new Paint();
		dashPaint.setColor(0xff5a5a5a);
		dashPaint.setStyle(Paint.Style.STROKE);
		// Two-pixel dashes with two-pixel gaps for the grid lines.
		PathEffect effects = new DashPathEffect(new float[] { 2, 2, 2, 2 }, 2);
		dashPaint.setPathEffect(effects);

		p = new Paint();
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0xffc5bbab);
		linePaint.setStrokeWidth(1);
	}

	/**
	 * 调整数组值中的坏点
	 */
	private void checkPriceNull() {
		// The forward pass copies the previous entry into zero price, average or volume; starting
		// at 1 keeps i - 1 valid, and null rows are skipped.
		try {
			for (int i = 1; i < data.length - 1; i++) {
				if (data[i] != null) {
					if (data[i][1] == 0) {
						data[i][1] = data[i - 1][1];
					}
					if (data[i][2] == 0) {
						data[i][2] = data[i - 1][2];
					}
					if (stockType != 2) {
						if (volumes[i] == 0) {
							volumes[i] = volumes[i - 1];
						}
					}
				}

			}
		} catch (Exception e) {

		}
		// The backward pass fills zeros from the following entry, which covers zeros before the
		// first non-zero value.
		try {
			for (int i = data.length - 1; i >= 0; i--) {
				if (data[i] != null) {
					if (data[i][1] == 0) {
						data[i][1] = data[i + 1][1];
					}
					if (data[i][2] == 0) {
						data[i][2] = data[i + 1][2];
					}
					if (stockType != 2) {
						if (volumes[i] == 0) {
							volumes[i] = volumes[i + 1];
						}
					}
				}

			}
		} catch (Exception e) {

		}
		// Any price still zero falls back to yesterday's close.
		if (stockType != 2) {
			if (data[0][1] == 0) {
				data[0][1] = closePrice;
				data[0][2] = closePrice;
			}
			for (int i = data.length - 1; i > 0; i--) {
				try {
					if (data[i][1] == 0) {
						data[i][1] = closePrice;
					}
					if (data[i][2] == 0) {
						data[i][2] = closePrice;
					}
					// Column 3 becomes the per-point volume, e.g. volumes 100 then 150 give 50.
					// The try is per iteration, so a null row is skipped without ending the loop.
					data[i][3] = volumes[i] - volumes[i - 1];

				} catch (Exception e) {
				}
			}
			data[0][3] = data[0][3] - 0;
		}
	}

	/**
	 * Resets the chart on a stock switch; with data null, drawing returns early until new rows
	 * arrive.
	 */
	public void clearData() {
		stockName = "";
		stockCode = "";
		data = null;
		length = 0;
		max1 = 0;
		min1 = 0;
		lp = 0;
		cp = 0;
		openTime1 = "";
		closeTime2 = "";
	}

	@Override
	public void cleanUp() {
	}

	/**
	 * 当前点的成交价
	 * 
	 * 获取最大值,计算Y轴坐标
	 */
	private void getMaxMinData() {
		if (data == null || data.length == 0) {
			return;
		}

		// Scans the first length rows over both price and average; max tracks price only and sets
		// where the gradient starts.
		max1 = Integer.MIN_VALUE;
		min1 = Integer.MAX_VALUE;
		max = Integer.MIN_VALUE;

		for (int i = 0; i < length; i++) {
			if (data[i] != null) {
				if (data[i][1] > max1) {
					max1 = data[i][1];
				}
				if (data[i][1] > max) {
					max = data[i][1];
				}
				if (data[i][1] < min1) {
					min1 = data[i][1];
				}
				if (data[i][2] > max1) {
					max1 = data[i][2];
				}
				if (data[i][2] < min1) {
					min1 = data[i][2];
				}
			}
		}

		// stockType 2 keeps the raw extremes.
		if (stockType != 2) {
			// Type 0 uses a band symmetric around the close, widened to whole percent: close 1000,
			// extremes 1035/990 give range 35, temp 4, band 960 to 1040.
			if (stockType == 0) {
				int range = Math.max(Math.abs(max1 - closePrice), Math.abs(min1
						- closePrice));
				// A zero close skips the percent division and uses a fixed 0..2 range.
				if (closePrice == 0) {
					max1 = 2;
					min1 = 0;
				} else {
					int temp = range * 100 / closePrice + 1;
					max1 = closePrice * temp / 100 + closePrice;
					min1 = closePrice - temp * closePrice / 100;
				}

			} else {
				// Other types centre the zg/zd extremes on the close with half-width at least 2,
				// so max1 - min1 is at least 4.
				max1 = zg;
				min1 = zd;

				int maxRang = Math.max(Math.abs(max1 - closePrice),
						Math.abs(min1 - closePrice));
				if (maxRang < 2) {
					maxRang = 2;
				}
				max1 = closePrice + maxRang;
				min1 = closePrice - maxRang;
			}

		}
	}

	private float getYY(int value) {
		// Linear mapping: min1 lands one pixel above the baseline and max1 yHeight above that;
		// with yHeight 250 and range 960..1040, 1000 gives YY 125.
		float YY = ((float) yHeight * (value - min1)) / (max1 - min1);

		float result = y + height - height / 8 - 1 - YY;
		// Values below min1 are clamped to the baseline.
		if (YY < 0) {
			result = y + height - height / 8 - 1;
		}
		// A negative coordinate is snapped to the top of the plot.
		if (result < 0) {
			result = y + height / 4;
		}

		return result;
	}

	/**
	 * 画坐标轴
	 * 
	 * @param canvas
	 */
	private void paintAxes(Canvas canvas, Paint paint) {
		// The baseline and left edge of the plot.
		paint.setColor(0xff5a5a5a);
		// x1
		canvas.drawLine(x, y + height - height / 8, x + width, y + height
				- height / 8, paint);
		// y1
		canvas.drawLine(x, y + height / 4, x, y + height - height / 8, paint);
		// time
		paint.setColor(0xffa5a5a5);
		// Start and end times sit just under the baseline at the left and right ends.
		BaseFuction.drawStringWithP(openTime1, x + 3, y + height - height / 8
				+ 3, Paint.Align.LEFT, canvas, paint);
		BaseFuction.drawStringWithP(closeTime2, x + width - 3, y + height
				- height / 8 + 3, Paint.Align.RIGHT, canvas, paint);

		paint.setColor(0xff5a5a5a);
		{
			// 画框
			canvas.drawLine(x, y + height / 4, x + width, y + height / 4, paint); // 最顶横
			// Solid lines halve the plot vertically and horizontally.
			canvas.drawLine(x, y + height / 4 + yHeight / 2, x + width, y
					+ height / 4 + yHeight / 2, paint); // 中横
			canvas.drawLine(x + width / 2, y + height / 4, x + width / 2, y
					+ height / 4 + yHeight, paint);
			canvas.drawLine(x + width, y + height / 4, x + width, y + height
					/ 4 + yHeight, paint);

			// 绘制中间虚线
			int a = (height - height / 4 - height / 8) / 4;
			canvas.drawLine(x, y + height / 4 + a, x + width, y + height / 4
					+ a, dashPaint);
			canvas.drawLine(x, y + height - height / 8 - a, x + width, y
					+ height - height / 8 - a, dashPaint);
			canvas.drawLine(x + width / 4, y + height / 4, x + width / 4, y
					+ height - height / 8, dashPaint); // 第1条
			canvas.drawLine(x + width * 3 / 4, y + height / 4, x + width * 3
					/ 4, y + height - height / 8, dashPaint); // 第3条
		}
	}

	/**
	 * 画左上角数据
	 * 
	 * @param canvas
	 * @param paint
	 */
	private void paintHeadData(Canvas canvas, Paint paint) {
		// 股票名称
		BaseFuction.drawStringWithP(getCutStockName(paint), x + 3, y,
				Paint.Align.LEFT, canvas, paint);
		// 当前股票代码
		String realCode = Functions.getRealCode(stockCode);
		paint.setColor(0xff67c8b7);
		BaseFuction.drawStringWithP(realCode, x + 2, y + height / 8,
				Paint.Align.LEFT, canvas, paint);

		String rate;
		// formatRate4 receives lp and cp.
		rate = Drawer.formatRate4(lp, cp) + "%";
		int w1 = BaseFuction.stringWidthWithPaint(rate, paint);

		int w2 = BaseFuction.stringWidthWithPaint(Drawer.formatPrice(lp,
				decLen), paint);

		// w is the wider of the two right-aligned strings, so the flag is placed at width - (w +
		// flag width + 10), left of both.
		int w = w1 > w2 ? w1 : w2;
		// A flag and colour are shown only when both prices are non-zero and differ; otherwise the
		// text is white.
		if (lp - cp > 0 && lp != 0 && cp != 0) {
			BaseFuction.drawBitmap(flagUp, width - (w + flagUp.getWidth() + 10),
					y + height / 8 / 2, canvas);
			paint.setColor(Color.RED);
		} else if (lp - cp < 0 && lp != 0 && cp != 0) {
			BaseFuction.drawBitmap(flagDown,
					width - (w + flagDown.getWidth() + 10), y + height / 8 / 2,
					canvas);
			paint.setColor(Color.GREEN);
		} else {
			paint.setColor(Color.WHITE);
		}

		// 现价
		BaseFuction.drawStringWithP(Drawer.formatPrice(lp, decLen), x + width
				- 2, y, Paint.Align.RIGHT, canvas, paint);
		// 涨跌幅度
		BaseFuction.drawStringWithP(rate, x + width - 2, y + height / 8, Paint.Align.RIGHT, canvas, paint);
	}

	/*
	 * 判断头文件中的点有效性，很可能有延缓的点
	 */
	public int getPosition(String stockCode) {
		// A different code resets the first valid point to 0; otherwise the value from the last
		// response header is returned.
		if (!this.stockCode.equals(stockCode)) {// 切换股票
			position = 0;
		}
		return position;
	}

	/**
	 * Reuses both Path objects across draws and clears their old contours.
	 */
	public void initPath() {
		if (path == null) {
			path = new Path();
		} else {
			path.reset();
		}
		if (pathLine == null) {
			pathLine = new Path();
		} else {
			pathLine.reset();
		}
	}

	private float pointSpacing;

	/**
	 * 画分时线
	 * 
	 * @param canvas
	 * @param paint
	 */
	private void paintMinuteLine(Canvas canvas, Paint paint) {
		if (data == null || data.length == 0) {
			return;
		}
		if (data[0] == null) {
			return;
		}

		// 每个点的横向间距
		pointSpacing = (float) width / totalPoint;

		float pointX = x;

		initPath();
		// The fill path starts on the baseline and rises to the first price, while pathLine traces
		// only the price line.
		path.moveTo(pointX, y + height - height / 8);
		path.lineTo(pointX, getYY(data[0][1]));
		pathLine.moveTo(pointX, getYY(data[0][1]));

		for (int i = 1; i < length; i++) {
			pointX += pointSpacing;
			// pointX advances for every row, but only rows 1, 4, 7 and so on, plus the last, add
			// vertices; length 10 plots rows 1, 4, 7 and 9.
			if (i % 3 == 1 || (i == length - 1)) {
				float pointY = getYY(data[i][1]);
				path.lineTo(pointX, pointY);
				pathLine.lineTo(pointX, pointY);
			}
		}
		// Dropping back to the baseline closes the filled area under the line.
		path.lineTo(pointX, y + height - height / 8);
		path.close();
		// The gradient starts at the height of the highest price, so the strongest colour sits at
		// the top of the curve.
		mPaint.setShader(new LinearGradient(0, getYY(max), 0, y + height
				- height / 8, 0xb2ffa200, 0xb2000000, Shader.TileMode.MIRROR));
		canvas.drawPath(path, mPaint);
		canvas.drawPath(pathLine, linePaint);
		// Redraws the baseline over the fill.
		canvas.drawLine(x, y + height - height / 8, x + width, y + height
				- height / 8, paint);
	}

	private int realLen = 0;
	private int position = 0;

	/**
	 * 昨收
	 * 
	 * @param closePrice
	 */
	public void setClosePrice(int closePrice) {
		this.closePrice = closePrice;
	}

	public void setCp(int cp) {
		this.cp = cp;
	}

	/**
	 * Allocates fresh arrays, discarding any rows already held.
	 */
	public void setDataLen(int len) {
		data = new int[len][];
		volumes = new int[len];
	}

	public int getCp() {
		return cp;
	}

	public int getLp() {
		return lp;
	}

	public void setData_New(int respType, byte[] bytes) {
		try {
			StructResponse readerBuffer = new StructResponse(bytes);
			if (stockType != 2) {
				// Header for stockType other than 2: detail flag, two ignored bytes, first valid
				// point and row count.
				detail_tag = readerBuffer.readByte(); // 明细标志：1=有明细数据，0=无明细数据
				readerBuffer.readByte();
				readerBuffer.readByte();
				position = readerBuffer.readShort(); // 第一个有效点
				realLen = readerBuffer.readShort();

				Globe.point = position;

				// 按交易时段计算总点数
				if (Globe.zipSign == 2) {
					int data_len_per = readerBuffer.readByte();

					int sessionCount = readerBuffer.readShort();
					int pointCount = 0;
					for (int i = 0; i < sessionCount; i++) {
						int stime = readerBuffer.readShort();
						int etime = readerBuffer.readShort();
						int h1 = getHour(stime);
						int h2 = getHour(etime);
						int min1 = getMin(stime);
						int min2 = getMin(etime);
						int sessionPoints;
						// E.g. 0930 to 1130 at one minute per point gives (2 * 60 + 0) / 1 = 120
						// points.
						if (h1 <= h2) {
							sessionPoints = ((h2 - h1) * 60 + (min2 - min1))
									/ data_len_per;
						} else {
							// A session crossing midnight, e.g. 2300 to 0100: 0 * 60 + 60 + 1 * 60
							// + 0 = 120 minutes.
							sessionPoints = ((24 - h1 - 1) * 60 + (60 - min1) + h2 * 60 + min2)
									/ data_len_per;
						}
						pointCount += sessionPoints;

						// With several sessions, the first gives openTime1/closeTime1 and the last
						// gives closeTime2; a single session sets both ends itself.
						if (sessionCount > 1) {
							if (i == 0) {
								// A minute of 0 is written as "00".
								String mi = min1 == 0 ? "00" : "" + min1;
								openTime1 = h1 + ":" + mi;
								mi = min2 == 0 ? "00" : "" + min2;
								closeTime1 = h2 + ":" + mi;
							} else if (i == sessionCount - 1) {
								String mi = min2 == 0 ? "00" : "" + min2;
								closeTime2 = h2 + ":" + mi;
							}
						} else {
							String mi = min1 == 0 ? "00" : "" + min1;
							openTime1 = h1 + ":" + mi;
							closeTime1 = "";
							mi = min2 == 0 ? "00" : "" + min2;
							closeTime2 = h2 + ":" + mi;
						}
					}

					// A negative total falls back to 241; one more slot is then added, e.g. two
					// 120-point sessions give 241.
					if (pointCount < 0) {
						pointCount = 241;
					}
					pointCount += 1;

					// 先设置点数
					totalPoint = pointCount;
					// Reallocates only when the size changes, so an equal-size response keeps
					// existing rows.
					if (data == null || data.length != totalPoint) {
						setDataLen(totalPoint);
					}

				}

				/*
				 * 每个点: 时间, 现价, 成交量, 均价, 有明细时再加成交笔数
				 * 1=有明细数据，0=无明细数据
				 */
				int[][] temp;
				if (detail_tag == 1) {
					temp = new int[realLen][5];
				} else {
					temp = new int[realLen][4];
				}

				for (int i = 0; i < temp.length; i++) {
					// Volume comes before average in the stream, so it fills column 3 before
					// column 2 is filled.
					temp[i][0] = readerBuffer.readInt(); // 点
					temp[i][1] = readerBuffer.readInt(); // 现价
					temp[i][3] = readerBuffer.readInt(); // 成交量
					temp[i][2] = readerBuffer.readInt(); // 均价
					if (detail_tag == 1) {
						temp[i][4] = readerBuffer.readInt(); // 成交笔数
					}

					// The first batch stores volumes at the same indexes it will occupy in data.
					if (length == 0) {
						volumes[i] = temp[i][3];
					}
					// Appended volumes are placed at offset together with the temp rows below.

				}

				int len = temp.length;

				// An empty batch leaves the chart as it was.
				if (len > 0) {
					if (length == 0) {
						System.arraycopy(temp, 0, data, 0, len);
						length = len;

						// 校验头文件数据，以防那个延缓的点，导致价格为0
						checkPriceNull();
					} else {
						// 查找请求第一个点的点数，对比
						int time = temp[0][0];
						offset = length;
						for (int i = length - 1; i >= 0; i--) {
							if (data[i][0] == time) {
								offset = i;
								break;
							}
						}
						System.arraycopy(temp, 0, data, offset, len);
						for (int i = 0; i < len; i++) {
							volumes[offset + i] = temp[i][3];
						}
						length = (offset) + len;

						// 校验头文件数据，以防那个延缓的点，导致价格为0
						checkPriceNull();
					}

				}
			} else {
				// stockType 2: a row count, then time, value and volume per row, with data
				// reallocated each time.
				length = readerBuffer.readShort();
				data = new int[length][3];

				for (int i = 0; i < data.length; i++) {
					data[i][0] = readerBuffer.readInt(); // 点
					data[i][1] = readerBuffer.readInt(); // 指数值
					data[i][2] = readerBuffer.readInt(); // 成交量
				}
				checkPriceNull();// 处理无效点
				// 处理少点情况
				if (length > 2) {
					openTime1 = data[0][0] + "";
					closeTime1 = "";
					closeTime2 = data[data.length - 1][0] + "";
					setLp(data[data.length - 1][1]);
					setCp(data[data.length - 2][1]);
				} else {
					openTime1 = "";
					closeTime1 = "";
					closeTime2 = "";
				}
				// Slots equal rows, so the line spans the full width.
				totalPoint = length;
			}
		} catch (Exception e) {
		}
		// A redraw is requested even when parsing throws.
		postInvalidate(); // 调用onDraw绘制分时
	}

	public int getMin(int time) {
		// Times are HHMM integers, e.g. 1130 gives hour 11 and minute 30.
		return time % 100;
	}

	public int getHour(int time) {
		return time / 100;
	}

	public void setDecLen(byte decLen) {
		this.decLen = decLen;
	}

	public void setLp(int lp) {
		this.lp = lp;
	}

	public void setMaxMin(int zg, int zd) {
		this.zg = zg;
		this.zd = zd;
	}

	public void setName(String code, String stockName) {
		Functions.Log("============" + code);
		// Clears the old chart only when the code actually changes.
		if (!stockCode.equals(code)) { // 切换股票
			clearData();
		}
		this.stockCode = code;
		this.stockName = stockName;
	}

	/**
	 * 需要从新设置大小
	 */
	@Override
	public void setRect(Rectangle rect) {
		// A new size changes the plot height and flag size, so both are recomputed and the flags
		// rescaled.
		super.setRect(rect);
		yHeight = height - height / 4 - height / 8;

		picHeight = height / 4.0f - height / 8.0f;
		picWidth = 16.0f * picHeight / 23.0f;

		Bitmap b1 = BaseFuction.createBitmap_normal(
				application.getResources(), R.drawable.upflag);
		Bitmap b2 = BaseFuction.createBitmap_normal(
				application.getResources(), R.drawable.downflag);

		flagUp = BaseFuction.createBitmap(application.getResources(),
				R.drawable.upflag, picWidth / b1.getWidth(), picHeight
						/ b1.getHeight());
		flagDown = BaseFuction.createBitmap(application.getResources(),
				R.drawable.downflag, picWidth / b2.getWidth(), picHeight
						/ b2.getHeight());
	}

	/**
	 * 判断是否需要刷新數據 没有缓存到数据（没有数据）
	 * 
	 * @return
	 */
	public boolean needRefresh() {
		// True while fewer rows are held than there are slots.
		return (this.totalPoint > this.length);
	}

	public boolean needSend() {
		// True until a stock code has been set.
		return (this.stockCode.equals(""));
	}

	/*
	 * 需要截取股票名称的情况，如大牛
	 */
	public String getCutStockName(Paint p) {
		String str = stockName;
		// Drops two characters at a time until the name fits in half the control width.
		while (BaseFuction.stringWidthWithPaint(str, p) > this.width / 2) {
			str = str.substring(0, str.length() - 2);
		}
		return str;
	}

	/**
	 * 重画
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// The range must be recomputed before drawing because getYY depends on it; axis text is
		// one unit smaller than the header text.
		getMaxMinData();
		p.setTextSize(Globe.subMenuFontWidth);
		p.setColor(Color.WHITE);
		p.setAntiAlias(true);
		paintHeadData(canvas, p); // 个股信息头
		p.setTextSize(Globe.subMenuFontWidth - 1);
		paintAxes(canvas, p); // 底坐标系
		paintMinuteLine(canvas, p); // 分时线
		super.onDraw(canvas);
	}

	/**
	 * 设置股票类型
	 * 
	 * @param stockType
	 */
	public void setStockType(int stockType) {
		this.stockType = stockType;
	}
}
