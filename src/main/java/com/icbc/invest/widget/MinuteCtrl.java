/*
 * Draws an intraday minute chart as an Android View. It shows the price line, a gradient fill
 * under it, and, for marketType 13127 or 13383, an average-price line and volume bars, plus price
 * and percent labels on the Y axis and time labels below. Each redraw paints the chart into an
 * off-screen bitmap that becomes the view background, while onDraw paints only the touch cursor
 * over it. Rows arrive through setDataLen, then parseMinuteData or setMinuteData. redraw then runs
 * getMaxMinData, getTimeBlock, buildBlockBoundaries and drawPriceLines in that order, because each
 * one reads what the one before it set. Touches map x to a time slot, setIndex turns the slot into
 * a data row through the boundaries list, and the row's texts and colors go to the
 * OnDataChangeListener.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.DrawUtil;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.MathUtil;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.util.Rect2;
import com.icbc.invest.util.ZlibInflater;
import com.icbc.invest.util.theme.BackgroundTheme;
import com.icbc.invest.util.theme.ChartThemeColors;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MinuteCtrl extends View{
    /**
     * Positive only while a row is selected: setIndex sets it to 30 for an index of 0 or more and
     * to 0 otherwise. drawCursor and refreshDetail both test it before doing any work.
     */
    private int delayTime;
    private OnDataChangeListener changeListener;
    private int stockType;
    private int amount;
    /**
     * Each filled row is [timestamp in seconds, price, average price, volume], with prices as
     * integers carrying decimalLength implied decimals. The outer length is the slot count from
     * setDataLen. Rows 0..dataCount-1 are filled, and later rows stay null.
     */
    private int [][] minuteData;
    /**
     * pricePath, avgPath and fillPath are rebuilt from scratch by resetPaths at the start of every
     * drawPriceLines pass.
     */
    private Path pricePath;
    private String endTimeText;
    int touchIndex;
    /**
     * Half of priceRange in display units, rounded to priceFormat. For example, a range of 200 raw
     * units with decimalLength 3 and "%.2f" gives 0.10.
     */
    private float priceStep;
    private Canvas bitmapCanvas;
    private Bitmap bitmap;
    private Spreads spreads;
    private boolean markerDrawn;
    private int openPrice;
    private int gridColor;
    private int textColor;
    private int gradientStartColor;
    private int gradientEndColor;
    private int axisColor;
    private int volumeColor;
    private Path avgPath;
    private int bottomPadding;
    private Path fillPath;
    /**
     * Raw distance from closePrice to the top and to the bottom of the price axis, so the axis is
     * symmetric around the close. getMaxMinData keeps it at 2 or more.
     */
    private int priceRange;
    private int startTime;
    private int endTime;
    /**
     * Extra slots added when drawPriceLines computes where the fill polygon ends. It is reset to 0
     * at the start of each pass and set again at each gap.
     */
    private int blockOffset;
    private int currentPrice;
    private int durationMinutes;
    /**
     * Cursor time in minutes. Touch handling first stores it as minutes counted from the first
     * slot, and updatePriceDetail then rewrites it in place as minutes after midnight by walking
     * timeBlocks.
     */
    private int currentTime;
    /**
     * Set when the cursor is at the left edge or inside a gap between data blocks (see mapIndex
     * and refreshDetail).
     */
    private boolean atEdge;
    private int marketDate;
    /**
     * Trading sessions as "HHMMvsHHMM" strings, for example "930vs1130". An end earlier than the
     * start means the session runs past midnight.
     */
    private String[] timeBlocks;

    //K线高度K线内部的
    private int plotLeft;
    /**
     * plotWidth, plotTop, plotHeight and plotBottom describe the price area. subChartHeight is the
     * volume area below it for the segmented markets, and a grid spacing for the others. All are
     * set by layoutFullChart or layoutSecondary.
     */
    private int plotWidth;
    private int plotTop;
    private int plotHeight;
    private int plotBottom;
    private int subChartHeight;
    private int auxTop;
    private int auxHeight;
    private int leftOffset;
    private int plotInnerWidth;
    private int canvasWidth;
    private int canvasHeight;

    private Rect2 minuteInfo;
    private int mode = 1;
    private boolean landscape = false;
    private int maxPrice = 0;
    private int minPrice = 0;
    private int maxVolume = 0;
    private int minVolume = 0;
    private int textSize = 0;
    private int reservedOffset = 0;

    protected DisplayMetrics displayMetrics = null;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable background = null;
    private ArrayList<String> labelTexts = new ArrayList<String>();
    private ArrayList<Integer> valueColors = new ArrayList<Integer>();
    private boolean pendingRedraw = false;
    private boolean isDragging = false;
    /**
     * Slot index of the first row's time, as given by timeToIndex. Rows are drawn starting at this
     * slot, and touch slots are converted to rows by subtracting it.
     */
    public int totalPoints = 0;
    private int position = 0;
    private byte decimalLength = 5;
    private int closePrice = 0;
    /**
     * The three level-2 arrays are only cleared by reset and returned by their getters.
     */
    private int[][] level2DDX = null;
    private int extraA = 0, extraB = 0, dataCount = 0;
    /**
     * selectedIndex is the row index, clamped to the last row. selectedPos is the raw touched slot
     * used for the cursor's x. selectedIndexCopy is that slot with the gap slots removed by
     * mapIndex.
     */
    private int selectedIndex = -1, selectedPos = -1, selectedIndexCopy = -1;
    private int[] level2TradeVol = null;
    private int[][] level2BuySell = null;
    private boolean unusedFlag = false;
    /**
     * Row in minuteData where the latest merge began writing.
     */
    private int offsetIndex = 0;
    /**
     * Slot count given to setDataLen. drawPriceLines and drawSessionTimeLabels divide by it to
     * turn a slot into a fraction of the width.
     */
    private int dataLength = 0;
    /**
     * 1 means 5-minute slots: getTimeBlock treats a jump of more than 300 s as a gap, and
     * timeToMinutesStd divides by 5. Any other value means 1-minute slots with a 60 s threshold.
     */
    private int requestType = 1;
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Total number of empty slots across all gaps, summed by buildBlockBoundaries.
     */
    private int gapTotal = 0;
    /**
     * upperPrice, lowerPrice and closeLevel are display-unit prices (closePrice ± priceRange, and
     * closePrice) that priceToY and drawPriceAxis scale against. They stay 0.0 until getMaxMinData
     * runs.
     */
    private float upperPrice = 0.0F;
    private float lowerPrice = 0.0F;
    private float closeLevel = 0.0F;
    private float closeRounded = 0.0F;
    private float maxRounded = 0.0F;
    private float minRounded = 0.0F;
    /**
     * Layout is [first row slot, then for each gap the slot before it and the slot after it, then
     * the last occupied slot]. mapIndex searches it to place a touch.
     */
    private List<Integer> boundaries = new ArrayList<>();
    /**
     * Number of empty slots in each gap, in the same order as the pairs in boundaries.
     */
    private List<Integer> blockSizes = new ArrayList<>();
    /**
     * Row indices whose timestamp jumps by more than one slot from the row before. drawPriceLines
     * removes entries as it passes them, so getTimeBlock must refill the list before every pass.
     */
    private List<Integer> blockStarts = new ArrayList<>();
    private int basePadding = 2;
    boolean touchDown = false;
    private boolean afterBase = false;
    private Runnable longPressTask = new LongPressTask(this); // 长按Task
    /**
     * priceFormat and digits follow the UI digit count from setSpreads and control every price
     * string and the rounding in roundedPrice.
     */
    private String priceFormat = "%.2f";
    private Integer uiDigitBoxed = 2;
    private int digits = 2;
    // 13127 / 13383 为分段交易时间的市场
    private int marketType = 13127;
    private BackgroundTheme chartStyle;
    private ChartThemeColors colors;
    private WindowManager windowManager;
    private Resources resources;
    private int gapPx;
    private int blackColor;
    private DisplayMetrics metrics;

    public MinuteCtrl(Context context) {
        this(context, null, 0);
    }

    public MinuteCtrl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the theme colors, display metrics and text size from resources, then loads the chart
     * colors. No drawing can happen yet, because the bitmap is only created in onSizeChanged.
     */
    public MinuteCtrl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        chartStyle = new BackgroundTheme(context);
        colors = new ChartThemeColors(context);
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        resources = context.getResources();

        textSize = this.resources.getDimensionPixelSize(R.dimen.subMenuFontWidth);

        gapPx = this.resources.getDimensionPixelSize(R.dimen.dip6);

        int textMaxHeight = this.resources.getDimensionPixelSize(R.dimen.font16);

        textPaint.setTextSize(textSize);

        blackColor = resources.getColor(R.color.black);

        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.metrics = context.getResources().getDisplayMetrics();
        loadColors();
    }

    /**
     * Chooses the time-axis style. Segmented markets get a label at the end of each session, and
     * the others get start, middle and end labels.
     */
    private void drawMarketChart(Canvas canvas) {
        switch (marketType) {
            case 13127:
            case 13383:
                drawSessionTimeLabels(canvas);
                break;
            default:
                drawTimeLabels(canvas);
                break;
        }
    }

    /**
     * Draws five price labels at the left and five percent labels at the right, from closePrice +
     * priceRange at the top to closePrice - priceRange at the bottom. It returns before drawing
     * anything if getMaxMinData has not yet set the axis prices.
     */
    private void drawPriceAxis(Canvas canvas, int dec) {
        plotLeft=basePadding+1;

        if (upperPrice == 0.0 || lowerPrice == 0.0 || closeLevel == 0.0) {
            return;
        }

        String content;
        int y;

        int priceA;
        float priceStepF;

        for (int i = 0; i < 5; ++i) {
            // Label i sits (2 - i) half-ranges from the close, and (priceRange / 2) uses integer
            // division. For example, closePrice 10000 and priceRange 200 give 10200, 10100, 10000,
            // 9900 and 9800.
            priceA = closePrice + (priceRange / 2) * (2 - i);
            priceStepF = priceStep * (2 - i);

            // Spreads the five baselines evenly over the price area minus one text height, so the
            // bottom label still fits. For example, plotHeight 400 and textSize 24 give offsets 0,
            // 93, 186, 279 and 372 below plotTop + 2.
            y=  plotTop + 2 + (plotHeight - textSize - 4) * i / 4;

            String scaledPrice = PriceFormatter.formatScaled(priceA, dec);
            Double v = Double.parseDouble(scaledPrice);
            Double v3 = MathUtil.roundTo(v, digits);
            content = String.format(priceFormat, v3);

            String chg = formatPercent(priceA, closePrice);

            //Y轴price的颜色和Y轴涨跌幅的颜色
            DrawUtil.textPaint.setColor( i < 2 ? colors.priceUpColor : (i == 2 ? colors.priceNormalColor : colors.priceDownColor));
            // The top two labels take the up color, the middle (close) label takes the normal
            // color, and the bottom two take the down color. The shared DrawUtil.textPaint and the
            // local textPaint are both set because the price and percent texts are drawn through
            // different paints.
            textPaint.setColor(i < 2 ? colors.priceUpColor : (i == 2 ? colors.priceNormalColor : colors.priceDownColor));

            PriceFormatter.drawPriceText(canvas, content, plotLeft, y,
                    20, textSize);
            DrawUtil.drawTextWithPaint(chg, canvasWidth - 14, y,
                Paint.Align.RIGHT, canvas, textPaint);

        }

        // Only the segmented markets have a volume area, so only they get the maxVolume label,
        // placed near the top of that area.
        switch (marketType) {
            case 13127:
            case 13383:
                DrawUtil.textPaint.setColor(volumeColor); //技术分时Y轴成交量的价格颜色
                PriceFormatter.drawPriceText(canvas, ""+maxVolume, plotLeft + 2,
                        canvasHeight - plotTop - subChartHeight - bottomPadding,
                        20, textSize);
                break;
            default:
                break;
        }

    }

    /**
     * Draws one volume bar at x + x0, from y + y0 down to the bottom of the volume area, clipped
     * to that area. drawPriceLines passes 0 for x and y, the bar's x in x0 and volumeToY in y0.
     */
    private void drawTimeMarker(Canvas canvas, int x, float x0, int y,
                                int y0) {
        if (y0 >= 0 && y + y0 <= plotBottom + y + subChartHeight) {
            canvas.save();
            DrawUtil.clipRect(0, plotBottom + 2, canvasWidth, plotBottom
                    + subChartHeight, canvas);

            DrawUtil.drawColoredLine(x + x0, y + y0, x + x0, plotBottom + y + subChartHeight - 1,
                    volumeColor, canvas);
            canvas.restore();
        }
    }

    /**
     * Draws start, middle and end labels from startTime and endTime, which are HHMM integers. The
     * start label gets a "MM/dd " prefix from marketDate (yyyyMMdd) or, failing that, from the
     * first row's date.
     */
    private void drawTimeLabels(Canvas canvas) {
        textPaint.setTextSize(textSize);
        plotLeft=basePadding+1;

        String start = null, m = null;

        textPaint.setColor(textColor);
        int index = startTime % 100; // index min
        int h1 = startTime / 100;
        int index2 = endTime % 100;
        // Session length in minutes. For example, startTime 930 and endTime 1500 give (15 - 9) *
        // 60 + 0 - 30 = 330.
        durationMinutes = (endTime / 100 - h1) * 60 + index2 - index;

        if (startTime == 0) {
            start = "00:00";
        } else {
            start = String.valueOf(startTime);
            if (start.length()-2>= 0) {
                start = insertSeparator(start, ":", start.length()-2);
            }
        }
        endTimeText = String.valueOf(endTime);
        if (endTimeText.length() >= 2) {
            endTimeText = insertSeparator(endTimeText, ":", endTimeText.length()-2);
        }

        // 2359 is treated as 2400 so an all-day range has its middle at 12:00. The middle is the
        // average of the two HHMM numbers: 930 and 1500 give 1215, shown as "12:15".
        h1 = endTime == 2359 ? 2400 : endTime;
        m = String.valueOf((h1 + startTime) / 2);

        h1 = m.length()-2;

        if (h1 >= 0) {
            m = insertSeparator(m, ":", h1);
        }
        h1 = DrawUtil.measureTextWidthAtSize("00:00", (int) textPaint.getTextSize());
        index = DrawUtil.measureTextHeightAtSize("00:00", (int) textPaint
                .getTextSize());

        // Shrinks the text one pixel at a time until a time label is shorter than the bottom label
        // band.
        while (index >= bottomPadding) {
            textPaint.setTextSize((int) textPaint.getTextSize() - 1);
            index = DrawUtil.measureTextHeightAtSize("00:00", (int) textPaint
                    .getTextSize());
        }

        // Characters 4..6 and 6..8 of the yyyyMMdd value are the month and day.
        if (marketDate != 0) {
            start = String.valueOf(marketDate).substring(4, 6) + "/" + String
                    .valueOf(marketDate).substring(6, 8) + " " + start;
            Log.e("marketdate1","startT"+start);
        } else if (minuteData[0] != null && minuteData[0][0] != 0) {
            start = PriceFormatter.formatDate(minuteData[0][0]) + " " + start;
        }

        // Segmented markets put the labels below the volume area, and the others put them just
        // under the price area.
        switch (marketType) {
            case 13127:
            case 13383:
                index = subChartHeight + (plotTop + plotHeight+2);
                break;
            default:
                index = plotBottom;
        }

        DrawUtil.drawTextWithPaint(start, plotLeft+1, index,
                Paint.Align.LEFT, canvas, textPaint);
        Log.e("marketdate1","startT2"+start);

        DrawUtil.drawTextWithPaint(m, plotLeft + canvasWidth / 2 - h1 / 2, index,
                Paint.Align.LEFT, canvas, textPaint);
        DrawUtil.drawTextWithPaint(endTimeText, canvasWidth - 2, index,
                Paint.Align.RIGHT, canvas, textPaint);
    }

    /**
     * Maps volume to a y inside the volume area: 0 lands on plotBottom + subChartHeight + 1 and
     * vMax near the top. For example, plotBottom 201, subChartHeight 100, vol 50 and vMax 100 give
     * 302 - 99 * 50 / 100 = 253. Callers pass at least 1 for vMax.
     */
    private int volumeToY(int vol, int vMax) {
        return plotBottom
                + subChartHeight
                + 1
                - (subChartHeight - 1)
                * vol
                / vMax;
    }

    /**
     * Fills labelTexts and valueColors with three entries for the cursor row: time, price and
     * percent change, each with a color. The validity check reads row selectedIndex, while the
     * values come from row positon (the row refreshDetail worked out).
     */
    private void updatePriceDetail(int positon) {
        labelTexts.clear();
        valueColors.clear();

        // A row with time 0 gets three "-" placeholders in a fixed color and nothing else.
        if (minuteData[selectedIndex][0]==0) {
            labelTexts.addAll(Arrays.asList("-", "-", "-"));
            valueColors.addAll(Arrays.asList(-2628628, -2628628, -2628628));
            return;
        }

        // With a single row and the cursor at or past its slot, the label is simply that row's own
        // time.
        if (dataCount == 1 && afterBase) {
            final String time = PriceFormatter.formatTime(minuteData[positon][0]);
            Log.i("mintime","data[positon][0]的值是"+minuteData[positon][0]+"time"+time+"date"+minuteData);
            labelTexts.add(time);

        } else if (currentTime != 0 || marketType != 13383
                && marketType != 13127) {
            Log.d("iscurrent1", "currentTime=====+" + currentTime);

            DateFormat df1;
            int v = 0;

            // Turns the slot offset in currentTime into a time of day, using v to count the
            // session minutes already passed. With "930vs1130" and "1300vs1500" and currentTime
            // 150: the first block spans 120, so v becomes 120; in the second, 150 <= 240, so
            // currentTime becomes 150 + 780 - 120 = 810, which is "13:30". The loop reads
            // timeBlocks, so setTimearray must have run first.
            for (int i = 0; i < timeBlocks.length; i++) {
                String sblock = timeBlocks[i];
                String[] blocks = sblock.split("vs");

                //起时间的分钟数
                int h1 = Integer.parseInt(blocks[0]);
                int m = h1 % 100 + h1 / 100 * 60;
                //终时间的分钟数
                h1 = Integer.parseInt(blocks[1]);
                int m1 = h1 % 100 + h1 / 100 * 60;

                if (m1 < m) {
                    // A session past midnight spans 1440 - m + m1. For "2100vs0230" (m 1260, m1
                    // 150) and currentTime 200, the offset is not below 180, so it becomes 200 -
                    // 1440 + 1260 = 20, which is "00:20".
                    if (currentTime <= 1440 - m + m1 + v) {
                        if (currentTime < 1440 - m + v)
                            currentTime = currentTime + m - v;
                        else
                            currentTime = currentTime - 1440 + m - v;
                        break;
                    } else {
                        v += 1440 - m + m1;
                    }
                } else {
                    if (currentTime <= Math.abs(m1 - m) + v) {
                        currentTime = currentTime + m - v;
                        break;
                    } else if (i == timeBlocks.length - 1) {
                        currentTime = m1;
                        v += Math.abs(m1 - m);
                    } else {
                        v += Math.abs(m1 - m);
                    }
                }
            }
            String current = formatMinutes(currentTime);
            Log.d("iscurrent", "currentTime=====+" + currentTime + "=======time" + current);

            InvestUtils.logError("isInBlockzby", atEdge + "___"
                    + boundaries.toString() + "vvvv" + blockStarts.toString() + "P"
                    + formatMinutes(currentTime) + "vs" + PriceFormatter.formatTime(minuteData[positon][0])
                    + "hm" + currentTime * 60 * 60 * 1000 + ":::" + minuteData[positon][0]);


            try {
                // For the other markets, a cursor at or past the last row never shows a time later
                // than the last row's: when the computed time is equal or later, the last row's
                // time is used instead.
                if (selectedIndex >= dataCount - 1
                        && marketType != 13383
                        && marketType != 13127) {
                    df1 = new SimpleDateFormat("hh:mm");// 设置日期格式
                    Date dt1 = df1.parse(formatMinutes(currentTime));
                    Date dt2 = df1.parse(PriceFormatter.formatTime(minuteData[dataCount - 1][0]));

                    if (dt1.getTime() > dt2.getTime()) {
                        current = PriceFormatter.formatTime(minuteData[dataCount - 1][0]);
                    } else if (dt1.getTime() < dt2.getTime()) {
                        System.out.println("dt1在dt2后");
                    } else {
                        current = PriceFormatter.formatTime(minuteData[dataCount - 1][0]);
                    }


                } else if (selectedIndex <= dataCount - 1 && (marketType == 13383
                        || marketType == 13127)) {
                    // For the segmented markets, the label gets the day of month from the selected
                    // row's timestamp, so night sessions spanning two dates can be told apart.
                    String dayText = new SimpleDateFormat("dd ").format(new Date(minuteData[selectedIndex][0] * 1000L));
                    current = formatMinutes(currentTime);
                    current = dayText + " " + current;
                    Log.i("zuichudeshijian", "data[index][0] " + minuteData[selectedIndex][0]*1000L + "--index:"+ selectedIndex + "time" +   current);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            labelTexts.add(current);
        } else {
            // Reached only for a segmented market when currentTime is 0. It shows the first row's
            // day and time.
            final String time = new SimpleDateFormat("dd HH:mm")
                    .format(new Date(minuteData[0][0] * 1000L));

            labelTexts.add(time);
        }
        valueColors.add(colors.moveLineTimeColor);
        String scaledPrice = PriceFormatter.formatScaled(minuteData[positon][1], decimalLength);
        Double v = Double.parseDouble(scaledPrice);
        Double v2 = MathUtil.roundTo(v, digits);
        // The price is scaled by decimalLength, rounded to digits and formatted with priceFormat,
        // the same chain formatPrice uses.
        String zd1 = String.format(priceFormat, v2);

        int cha = (minuteData[positon][1]-closePrice);

        labelTexts.add(zd1);

        DebugLog.logError("bingxin", "texts***zd====" + labelTexts + "zd==" + zd1 + "zv==" + v2
                + "data[positon][1]==" + minuteData[positon][1] + "decLen==" + (int) decimalLength + "digit" +
                digits+"cha");

        addChangeColor(cha);

        String zf1 = formatPercent(minuteData[positon][1], closePrice);

        // Drops any leading "+", so a rise is shown by color alone.
        if (zf1.contains("+")) {
            zf1 = zf1.substring(1, zf1.length());
        }

        // A fall too small to show at two decimals would read "0.00%". The minus sign is added
        // back so the text still matches the down color.
        if (cha<0
                && "0.00%".equals(zf1.trim())) {
            zf1 = "-" + zf1;
        }

        labelTexts.add(zf1);

        // Both the price and the percent entry get the color for the sign of the change from
        // closePrice.
        addChangeColor(cha);
        DebugLog.logError("bingxin", "texts***zf====" + zf1);

        float price = roundedPrice(minuteData[positon][1]);

    }

    /**
     * Draws the start label with the previous trade date's month and day, then one end-time label
     * per session, right-aligned at the x of that session's end.
     */
    private void drawSessionTimeLabels(Canvas canvas) {

        String start = null, m = null;

        int h1;
        int m1;
        int max = 0;
        int mid;
        int y;
        if (startTime == 0) {
            start = "00:00";
        } else {
            start = String.valueOf(startTime);
            if (start.length()-2>= 0) {
                start = insertSeparator(start, ":", start.length()-2);
            }
        }
        if (marketDate != 0) {

           String date = InvestUtils.getPreviousTradeDate(String.valueOf(marketDate));

            start = String.valueOf(date).substring(4, 6) + "/" + String
                    .valueOf(date).substring(6, 8) + " " + start;
        } else if (minuteData[0] != null && minuteData[0][0] != 0) {

            // The date string starts with yyyyMMdd, so the start text appended after it does not
            // change the month and day taken from characters 4..8.
            String date = InvestUtils.getPreviousTradeDate(new SimpleDateFormat("yyyyMMdd")
                    .format(new Date(minuteData[0][0] * 1000L))) + start;

            Log.e("shijian", "riqishijian" + date+"shuzu"+minuteData[0][0]);
            start = String.valueOf(date).substring(4, 6) + "/" + String
                    .valueOf(date).substring(6, 8) + " " + start;
        }

        switch (marketType) {
            case 13127:
            case 13383:
                y = subChartHeight + (plotTop + plotHeight+2);
                break;
            default:
                y = plotBottom;
        }
        textPaint.setColor(textColor);
        DrawUtil.drawTextWithPaint(start,plotLeft+1, y, Paint.Align.LEFT,
                canvas, textPaint);

        int v = 0;
        for (int i = 0; i < timeBlocks.length; i++) {

            String sblock = timeBlocks[i];
            String[] blocks = sblock.split("vs");
            //起时间的分钟数
            h1 = Integer.parseInt(blocks[0]);
            int s = h1 % 100 + h1 / 100 * 60;

            //终时间的分钟数
            h1 = Integer.parseInt(blocks[1]);
            m1 = h1 % 100;
            int e = h1 / 100 * 60 + m1;

            String e_time = blocks[1];
            if (e_time.length() >= 2) {
                e_time = insertSeparator(e_time, ":", e_time.length() - 2);
            }
            //开始时间比大终止时间
            if (e < s) {
                max = 1440 - s + e;
            } else {
                max = e - s;
            }

            mid = max;
            m = e_time;

            textPaint.setColor(textColor);

            // v + mid is the cumulative session minutes up to this session's end, /5 turns minutes
            // into 5-minute slots, and /dataLength turns slots into a share of the width. For
            // example, plotWidth 1000, dataLength 48, and sessions of 120 and 120 minutes put the
            // labels at x 501 and 1001.
            DrawUtil.drawTextWithPaint(m, plotLeft + plotWidth * (v + mid) / dataLength / 5,
                    y, Paint.Align.RIGHT, canvas, textPaint);

            v += max;
        }

    }

    /**
     * Appends one color for a raw price difference: normal for 0, up for positive, down for
     * negative.
     */
    private void addChangeColor(int cha){
        if (cha==0) {
            valueColors.add(colors.priceNormalColor);
        } else if (cha>0) {
            valueColors.add(colors.priceUpColor);
        } else {
            valueColors.add(colors.priceDownColor);
        }
    }

    /**
     * Segmented markets get the framed grid with a volume band, and the others get the simple
     * dotted grid.
     */
    private void drawBackground(Canvas canvas) {
        switch (marketType) {
            case 13127:
            case 13383:
                drawGrid(canvas);
                break;
            default:
                drawGridSimple(canvas);
                break;
        }
    }

    /**
     * Adds the average price and the volume after the three entries from updatePriceDetail, giving
     * five entries whose order the listener sees.
     */
    private void updateFuturesDetail(int position) {

        updatePriceDetail(position);

        //均价
        String zljd = formatPrice(minuteData[position][2]);

        DebugLog.logError("bingxin", "texts***avg====" + zljd);

        labelTexts.add(zljd);
        // The average price is colored by its own difference from closePrice, not by the last
        // price's.
        addChangeColor(minuteData[position][2] - closePrice);

        int pos = position;

        if (pos<=0) {
            pos=0;
        }
        //成交量
        String lj = ""+minuteData[pos][3];
        // The volume goes through a double, so InvestUtils can format it with a unit and no
        // decimals.
        lj = InvestUtils.formatAmountWithUnit(getContext(), Double.valueOf(lj).doubleValue(), 0);
        labelTexts.add(lj);
        DebugLog.logError("bingxin", "texts***liang====" + lj);

        valueColors.add(volumeColor);

    }

    /**
     * Builds the price, average and fill paths for rows 0..dataCount-1 and draws them into the
     * bitmap. Each slot is (plotWidth - 2) / minuteData.length wide. Gaps in the data are drawn as
     * flat runs at the last price before the gap, so the line spans the whole axis. It reads
     * blockStarts, blockSizes and totalPoints, so getTimeBlock and buildBlockBoundaries must run
     * first.
     */
    private void drawPriceLines(Canvas canvas) {
        if (minuteData == null
                || minuteData[0] == null
                || closePrice == 0) {
            return;
        }

        plotLeft=basePadding+1;

        PriceFormatter.formatTime(minuteData[dataCount-1][0]);
        PriceFormatter.formatTime(minuteData[dataCount-1][0]+300);
        final float oldY = priceToY(minuteData[0][1]);
        final float oldAvgY = priceToY(minuteData[0][2]);
        float point;

        resetPaths();

        fillPaint.setAlpha(100);

        //路径填充
        Shader shader = new LinearGradient(plotLeft, plotTop + plotHeight,
                plotLeft, -300.0F,
                gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR);

        // The gradient runs from the bottom of the price area up to y = -300 and mirrors, so the
        // fill fades across the area under the line.
        fillPaint.setShader(shader);

        fillPath.moveTo(plotLeft,
                plotTop + plotHeight);
        fillPath.lineTo(plotLeft + 0, 0 + oldY );

        // For the other markets, the slots before the first row (0..totalPoints) are drawn as a
        // flat line at the first row's price, so the line starts at the left edge.
        if (marketType != 13127 && marketType != 13383) {
            for (int i = 0; i <= totalPoints; i++) {
                point = plotLeft + (plotWidth- 2) *  i
                        / minuteData.length;

                if (i == 0) {
                    pricePath.moveTo(point, oldY + 2.0F);
                    avgPath.moveTo(point, oldAvgY + 2.0F);
                } else {
                    pricePath.lineTo(point, oldY + 2.0F);
                    avgPath.lineTo(point, oldAvgY + 2.0F);
                }

                fillPath.lineTo(point, oldY + 2.0F);
            }
        }

        // px is the x of the first row's slot. Later rows are placed at px plus (row - value)
        // slots, where value is the row that starts the current block.
        float width1 = totalPoints * 1.0F * (plotWidth - 2) / dataLength;
        float px = plotLeft + width1;
        int value = 0;
        blockOffset = 0;
        int blockCount = 0;
        for (int row = 0; row < dataCount; row++){

            float x = px + (plotWidth - 2) * (row - value) * 1.0F / minuteData.length;

            float y = priceToY(minuteData[row][1]);
            float y_avg = priceToY(minuteData[row][2]);

            if ((marketType == 13127
                    || marketType == 13383)
                    && row == 0) {
                pricePath.moveTo(x, y + 2.0F);
                avgPath.moveTo(x, y_avg + 2.0F);
            }
            if (blockStarts.size() > 0) {
                // Rows before the row that ends a block are plain points.
                if (row < blockStarts.get(0).intValue() - 1) {

                    fillPath.lineTo(x, y + 2.0F);

                    pricePath.lineTo(x, y + 2.0F);
                    avgPath.lineTo(x, y_avg + 2.0F);
                } else if (row == blockStarts.get(0).intValue() - 1) {

                    // At the last row before a gap, this draws blockSizes + 1 points at that row's
                    // price: j = 0 is the row itself and the rest flatten across the empty slots.
                    // px is then moved to the slot of the next row's time, so later rows line up
                    // with the time axis.
                    for (int j = 0; j <= blockSizes.get(blockCount).intValue(); j++) {
                        float gapX = (plotWidth - 2) * (row + j - value) / minuteData.length + px;

                        pricePath.lineTo(gapX, y + 2.0F);
                        avgPath.lineTo(gapX, y_avg + 2.0F);
                        fillPath.lineTo(gapX, y + 2.0F);
                    }

                    value = blockStarts.get(0).intValue();
                    int start = timeToIndex(PriceFormatter.formatTime(minuteData[value][0]));
                    blockOffset = start - totalPoints - row;
                    float startWidth = start * 1.0F / dataLength * (plotWidth - 2);
                    px = plotLeft + 1 + startWidth;
                    // Removing the passed entry lets the next gap be found through
                    // blockStarts.get(0) again.
                    blockStarts.remove(0);
                    blockCount++;
                }
            } else {
                fillPath.lineTo(x, y + 2.0F);
                pricePath.lineTo(x, y + 2.0F);
                avgPath.lineTo(x, y_avg + 2.0F);
            }
            if (marketType == 13127 || marketType == 13383) {
                // Volume bars are drawn on the same pass, and maxVolume 0 is replaced with 1 to
                // avoid a division by zero in volumeToY.
                drawTimeMarker(canvas, 0, x, 0, this.volumeToY(minuteData[row][3], maxVolume == 0 ? 1 : maxVolume));
            }
        }

        float oldStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1f, metrics);
        linePaint.setStrokeWidth(oldStrokeWidth);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(colors.priceLinedrawColor);

        // The fill polygon ends at the slot just after the last row, counting the lead-in slots
        // and the gap offset.
        float endX = plotLeft + (plotWidth - 2) * (dataCount + totalPoints + blockOffset) / minuteData.length;

        canvas.drawPath(pricePath, linePaint);

        if (marketType == 13127
                || marketType == 13383) {
            linePaint.setColor(volumeColor);
            // Only the segmented markets show the average-price line, and it takes the volume
            // color.
            canvas.drawPath(avgPath, linePaint);
        }


        // Drops the path to the bottom of the price area and closes it, so the fill covers
        // everything under the line.
        fillPath.lineTo(endX, plotTop + plotHeight);
        fillPath.close();
        canvas.drawPath(fillPath, fillPaint);
    }

    /**
     * Turns a raw price into display text: scaled by decimalLength, rounded to digits and
     * formatted with priceFormat.
     */
    private String formatPrice(int closePrice) {
        String chg;
        String s0=PriceFormatter.formatScaled(closePrice, decimalLength);
        Double v2 = Double.parseDouble(s0);
        Double v3=MathUtil.roundTo(v2, digits);
        chg= String.format(priceFormat, v3);

        return chg;
    }

    private void drawPriceLabels(Canvas canvas) {
        drawPriceAxis(canvas, decimalLength);
    }

    /**
     * A raw price with decimalLength implied digits, rounded to the digits of priceFormat: 10126
     * with decimalLength 3 and "%.2f" gives 10.13.
     */
    private float roundedPrice(int p) {
        return Float.parseFloat(String.format(Locale.US, priceFormat,
                Float.parseFloat(PriceFormatter.formatScaled(p, decimalLength))));
    }

    /**
     * Maps a raw price to a y in the price area, with upperPrice at the top and lowerPrice at the
     * bottom. Negative prices count as 0, and 0 returns plotHeight - 1 with no plotTop offset.
     */
    private float priceToY(int p) {
        float Y = 0;

        if (p < 0) {
            p = 0;
        }

        if (p == 0) {
            return plotHeight - 1;
        }

        float v = roundedPrice(p);

        if (v > upperPrice) {
            v = upperPrice;
        } else if (v < lowerPrice) {
            v = lowerPrice;
        }
        // For example, lowerPrice 9.80, upperPrice 10.20, price 10.10 and plotHeight 201 give 0.75
        // * 200 = 150, inverted to 50, and then plotTop + 1 is added. Prices outside the axis are
        // clamped first, so the result never leaves the area.
        Y =(v-lowerPrice)/(upperPrice-lowerPrice)*(plotHeight-1)*1f;


        Y = (plotHeight-1 - Y) > 0 ? (plotHeight-1 - Y) : 0;

        Y += plotTop + 1;
        return Y;
    }

    /**
     * Computes totalPoints from the first row's time and fills boundaries, blockSizes and gapTotal
     * from the gaps listed in blockStarts. It must run after getTimeBlock and before
     * drawPriceLines, which empties blockStarts.
     */
    private void buildBlockBoundaries() {
        //最大横坐标
        if (minuteData == null || minuteData[0] == null) {
            return;
        }
        totalPoints = timeToIndex(
                PriceFormatter.formatTime(minuteData[0][0]));
        int index = totalPoints ;
        boundaries.clear();
        blockSizes.clear();

        boundaries.add(index);

        gapTotal = 0;
        int a1, a2;
        String time2, time1;
        if (blockStarts.size() > 0) {
            for (int i = 0; i < blockStarts.size(); i++) {
                time1 = PriceFormatter
                        .formatTime(minuteData[blockStarts.get(i) - 1][0]);
                time2 = PriceFormatter
                        .formatTime(minuteData[blockStarts.get(i)][0]);
                a1 = timeToIndex(time1);
                a2 = timeToIndex(time2);

                // Empty slots between the row before the gap and the row after it. For example,
                // with 5-minute slots from 930, "11:30" is slot 24 and "13:00" is slot 42, so the
                // gap is 17 slots.
                int p = a2 - a1 - 1;
                index += p;
                blockSizes.add(p);
                gapTotal += p;
                boundaries.add(a1);
                boundaries.add(a2);
            }
        }
        // The last occupied slot is the first row's slot plus all rows plus all gap slots, minus
        // one.
        boundaries.add(dataCount + index-1);
    }

    /**
     * Draws the crosshair for the current selection onto the view canvas, or tells the listener
     * that nothing is selected. The vertical line follows the raw slot in selectedPos, and the
     * horizontal line follows the price of the row derived from selectedIndexCopy.
     */
    private void drawCursor(Canvas canvas) {
        plotLeft=basePadding+2;

        if (delayTime <= 0) {
            changeListener.onDataChanged(null, null);
        } else if (selectedIndex != -1 && minuteData[selectedIndex] != null) {
            float x;

            canvas.save();

            DrawUtil.clipRect(0, 0, canvasWidth, canvasHeight, canvas);

            float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    0.7f, metrics);

            DrawUtil.linePaint.setStrokeWidth(strokeWidth);

            // A slot past the end pins the line to the right edge of the plot.
            if (selectedPos >= minuteData.length) {
                selectedPos = minuteData.length;
                x = plotLeft + plotWidth - 2;
            } else if (selectedPos == 0) {
                x = plotLeft;
            } else if (selectedPos == 1) {
                x =plotLeft+  ((plotWidth-2)  *  selectedPos / minuteData.length);
            } else {
                x =plotLeft+  ((plotWidth-2)  *  selectedPos / minuteData.length);
            }

            int cursorBottom;
            switch (marketType) {
                case 13127:
                case 13383:
                    // On segmented markets the vertical line also crosses the volume area.
                    cursorBottom = plotHeight + subChartHeight;
                    break;
                default:
                    cursorBottom = plotHeight;
            }

            DrawUtil.drawColoredLine(x, plotTop + 2, x, cursorBottom + plotTop,
                    colors.moveLineColor, canvas);

            // Turns the gap-free slot into a row: slots before the first row become row 0, and
            // slots past the rows have gapTotal taken off.
            int dataIndex = selectedIndexCopy - totalPoints;
            if (dataIndex>=dataCount) {
                dataIndex -= gapTotal;
            } else if(dataIndex<0) {
                dataIndex = 0;
            }

            markerDrawn = true;

            float y = priceToY(minuteData[dataIndex][1]);

            DrawUtil.drawColoredLine(2.0F,strokeWidth*1f/2+y, canvasWidth-2,
                    strokeWidth*1f/2+y, colors.moveLineColor, canvas);

            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1f, metrics);
            DrawUtil.linePaint.setStrokeWidth(strokeWidth);

            canvas.restore();
        }


    }

    /**
     * Sets the raw price and volume extremes and derives a symmetric axis range around closePrice.
     * It falls back to openPrice when there is no close and stops when there is still no close or
     * no data.
     */
    private void getMaxMinData() {
        if (closePrice == 0 ) {
            closePrice = openPrice;
        }


        if (closePrice == 0 && decimalLength == 0) {
            decimalLength = 5;
        }


        if (minuteData == null || closePrice == 0) {

            return;
        }

        maxPrice = Integer.MIN_VALUE;
        minPrice = Integer.MAX_VALUE;
        minVolume = Integer.MAX_VALUE;
        maxVolume = Integer.MIN_VALUE;

        for (int i = 0; i < dataCount; i++) {
            if (minuteData[i] == null) {
                continue;
            }
            if (minuteData[i][1] > maxPrice) {
                maxPrice = minuteData[i][1];
            }
            if (minuteData[i][1] < minPrice) {
                minPrice = minuteData[i][1];
            }
            if (minuteData[i][3] < minVolume) {
                minVolume = minuteData[i][3];
            }
            if (minuteData[i][3] > maxVolume) {
                maxVolume = minuteData[i][3];
            }
        }

        //获取最大最小值判断
        if (maxPrice == closePrice && minPrice == closePrice) {
            // A flat day would have a zero range, so the maximum is raised by 10 percent.
            maxPrice = (int) (maxPrice * 1.1);
        }

        closeRounded = roundedPrice(closePrice);
        maxRounded = roundedPrice(maxPrice);
        minRounded = roundedPrice(minPrice);

        // When an extreme rounds to the same text as the close, it is scaled by 1.1 so the axis
        // still has visible height. For a low this moves the value up.
        if (maxRounded == closeRounded) {
            maxPrice = (int) (maxPrice*1.1);
        }
        if (minRounded == closeRounded) {
            minPrice = (int) (minPrice * 1.1);
        }
        // The range is the larger distance from closePrice to either extreme. For example, close
        // 10000, max 10150 and min 9900 give 150. When neither branch applies, priceRange keeps
        // its value from the previous redraw.
        if (maxPrice > closePrice) {
            this.priceRange = Math.max(Math.abs(maxPrice - closePrice), Math
                    .abs(minPrice - closePrice));
        } else if (minPrice < closePrice) {
            this.priceRange = Math.max(Math.abs(maxPrice - closePrice), Math
                    .abs(closePrice - minPrice));
        }
        // A range below 2 becomes 2, and a range equal to closePrice becomes 28.
        if (this.priceRange < 2) {
            this.priceRange = 2;
        } else if (this.priceRange == closePrice) {
            this.priceRange = 28;
        }
        priceStep = Float.parseFloat(String.format(Locale.US, priceFormat,Float
                .parseFloat(PriceFormatter.formatScaled(priceRange, decimalLength))/2f));

        closeLevel = roundedPrice(closePrice);
        // For example, close 10000, range 200, decimalLength 3 and "%.2f" give closeLevel 10.00,
        // upperPrice 10.20 and lowerPrice 9.80.
        upperPrice = roundedPrice(closePrice + priceRange);
        lowerPrice = roundedPrice(closePrice - priceRange);
    }

    /**
     * Lists every row whose timestamp is more than one slot after the previous row's, which marks
     * the start of a new data block. For example, rows at 11:30 and 13:00 differ by 5400 s, which
     * is more than 300, so the 13:00 row is listed.
     */
    private void getTimeBlock() {
        if (minuteData == null
                || minuteData[0] == null) {
            return;
        }

        int td = requestType==1? 300:60;

        blockStarts.clear();
        int time_delta = 0;
        for (int t = 1; t < dataCount; t++) {
            time_delta = minuteData[t][0] - minuteData[t - 1][0];
            Log.e("TAG", "data[t][0]"+minuteData[t][0]
                    +"delta"+time_delta +"length"+dataCount);
            if (time_delta > td) {
                blockStarts.add(Integer.valueOf(t));
            }
        }
    }

    private void refreshDetail() {
        if (delayTime <= 0) {
            return;
        }

        // Turns the gap-free slot into a row as drawCursor does. A slot before the first row
        // becomes row 0 and sets atEdge.
        int temp = selectedIndexCopy - totalPoints;
        if (selectedIndex != -1) {
            if (temp >= dataCount) {
                temp = selectedIndexCopy - totalPoints - gapTotal;
            } else if (temp < 0) {
                atEdge = true;
                temp = 0;
            }
            if (minuteData[temp] == null) {
                return;
            }

            // Segmented markets get the five-entry detail and the others the three-entry one.
            switch (marketType) {
                case 13127:
                case 13383:
                    updateFuturesDetail(temp);
                    break;
                default:
                    updatePriceDetail(temp);
            }
        }
    }

    /**
     * Draws the frame and the dotted guide lines for the segmented markets. The frame covers both
     * the price area and the volume area, and its width and the right border depend on
     * orientation.
     */
    private void drawGrid(Canvas canvas) {
        //这个地方使用的是线画笔来画的网格。

        DrawUtil.strokePaint.setColor(axisColor);
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0.5f, metrics);
        DrawUtil.strokePaint.setStrokeWidth(strokeWidth);

        int gridOffset = 0;

        gridColor=colors.backColor;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DrawUtil.strokePaint.setStrokeWidth(strokeWidth );
            DrawUtil.drawHighlightRect(plotLeft, plotTop + gridOffset + 1,
                    plotWidth-10, plotTop + gridOffset + plotHeight + subChartHeight + 2,
                    canvas, gridColor);
            DrawUtil.strokePaint.setColor(axisColor);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            DrawUtil.drawHighlightRect(plotLeft, plotTop + gridOffset + 1,
                    plotWidth-5, plotTop + gridOffset + plotHeight + subChartHeight + 2,
                    canvas, gridColor);
            DrawUtil.strokePaint.setColor(axisColor);
            DrawUtil.strokePaint.setStrokeWidth(strokeWidth);
            DrawUtil.drawThemeLine(canvasWidth - 5 * 1f,
                    plotTop + 1 * 1f,
                    canvasWidth - 5 * 1f,
                    plotTop + plotHeight + subChartHeight + 2 * 1f,
                    canvas, getContext());
        }

        DrawUtil.linePaint.setStrokeWidth(strokeWidth);
        DrawUtil.linePaint.setColor(axisColor);

        // A solid line separates the price area from the volume area.
        DrawUtil.drawLine((float) 0, (float) (plotTop + gridOffset + plotHeight + 3),
                (float) (plotWidth-10), (float) (plotTop + gridOffset + plotHeight + 3),
                canvas);

        // Guides at 1/4, 1/2 and 3/4 of the price area, the middle of the volume area, the
        // separator, and the auxiliary band's middle.
        int[] yStart = {
                plotTop + gridOffset + plotHeight/4,
                plotTop + gridOffset + plotHeight/2,
                plotTop + gridOffset + (plotHeight * 3 / 4),
                plotBottom + gridOffset + subChartHeight /2,
                plotTop + gridOffset + plotHeight + 3,
                auxTop + auxHeight / 2 };            // auxiliary line

        int yTmp;

        // Each guide is drawn as one-pixel dots every 3 px.
        for (int i = 0; i < yStart.length; i++) {
            yTmp = yStart[i];

            Log.i("yTmp","yTmp的数值是"+yStart[i]);

            //点线
            for (int x = plotLeft + gridOffset + 1; x < plotWidth-10; x += 3) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    DrawUtil.drawLine((float) x, (float) yTmp, (float) x, (float) yTmp, canvas);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    DrawUtil.drawLine((float) x, (float) yTmp, (float) x, (float) yTmp, canvas);
                }
            }
        }

    }

    /**
     * Layout for the segmented markets: the price area takes two thirds of the height above the
     * bottom label band, and the volume area below it is half the price area's height (8 px less
     * in landscape). For example, canvasHeight 600 and a 54 px band give plotHeight 364,
     * plotBottom 365 and subChartHeight 182.
     */
    private void layoutFullChart() {

        if (landscape == false) {
            basePadding=0;
            bottomPadding = resources.getDimensionPixelSize(R.dimen.dip18);

            plotLeft=basePadding+1;
            plotWidth = canvasWidth - plotLeft;
            plotInnerWidth = plotWidth;
            leftOffset = 0;

            plotTop = 0;
            plotHeight = (canvasHeight - bottomPadding) * 2 / 3;
            plotBottom = plotTop + plotHeight + 1;

            subChartHeight = plotHeight / 2;
            auxTop = 0;
            auxHeight = 0;
        } else {
            basePadding=0;
            bottomPadding = resources.getDimensionPixelSize(R.dimen.dip18);

            plotLeft=basePadding+1;
            plotWidth = canvasWidth - plotLeft;
            plotInnerWidth = plotWidth;
            leftOffset = 0;

            plotTop = 0;
            plotHeight = (canvasHeight - bottomPadding) * 2 / 3;
            plotBottom = plotTop + plotHeight + 1;

            subChartHeight = plotHeight*1 / 2-8;
            auxTop = 0;
            auxHeight = 0;
        }
    }

    /**
     * Draws the frame and a dotted 4×4 grid for the other markets. It relies on subChartHeight
     * being a quarter of plotHeight, as layoutSecondary sets it.
     */
    private void drawGridSimple(Canvas canvas) {
        plotLeft=basePadding+1;

        DrawUtil.strokePaint.setColor(axisColor);

        DrawUtil.drawHighlightRect(plotLeft, plotTop + 0 + 1,
                plotWidth, plotHeight,
                canvas, gridColor);

        DrawUtil.linePaint.setColor(axisColor);


        //横 三等分
        int[] yStart = {
                plotTop + 0 + subChartHeight,
                plotTop + 0 + subChartHeight * 2,
                plotTop + 0 + subChartHeight * 3 };            // auxiliary line

        int yTmp, x;


        // Horizontal dots every 3 px at 1/4, 2/4 and 3/4 of the height.
        for (int i = 0; i < yStart.length; i++) {
            yTmp = yStart[i];
            //点线
            for (x = plotLeft + 0 + 1; x < canvasWidth - 1; x += 3) {
                DrawUtil.drawLine((float) x, (float) yTmp, (float) x, (float) yTmp, canvas);
            }
        }


        int horizontalValue = plotWidth / 4;



        int[] hStart = { horizontalValue + 1, horizontalValue * 2 + 1,
                horizontalValue * 3 + 1 };     // customized Vertical Lines

        int y, xTmp;
        // Vertical dots every 6 px at each quarter of the width. The loop uses yStart.length,
        // which is also 3.
        for (int i = 0; i < yStart.length; i++) {
            xTmp = hStart[i];
            //点线
            for (y = plotTop + 1; y < plotHeight; y += 6) {
                DrawUtil.drawLine((float) xTmp, (float) y, (float) xTmp, (float) y, canvas);
            }
        }


    }

    /**
     * Layout for the other markets: the price area takes the whole height above the bottom label
     * band, which is taller in landscape. subChartHeight is a quarter of it for the grid.
     */
    private void layoutSecondary() {
        if (landscape == false) {
            basePadding=0;
            bottomPadding = resources.getDimensionPixelSize(R.dimen.dip18);

            plotLeft=basePadding+1;
            plotWidth = canvasWidth - plotLeft-basePadding;
            plotInnerWidth = plotWidth;
            leftOffset = 0;

            plotTop = 0;
            plotHeight = canvasHeight - bottomPadding;
            plotBottom = plotTop + plotHeight + 1;

            subChartHeight = plotHeight / 4;
        } else {
            basePadding=0;
            bottomPadding = resources.getDimensionPixelSize(R.dimen.dip25);

            plotLeft=basePadding+1;
            plotWidth = canvasWidth - plotLeft-basePadding;
            plotInnerWidth = plotWidth;
            leftOffset = 0;

            plotTop = 0;
            plotHeight = canvasHeight - bottomPadding;
            plotBottom = plotTop + plotHeight + 1;
            subChartHeight = plotHeight /4;
        }

    }

    /**
     * Fills zero prices from their neighbours. A forward pass copies the previous row's price,
     * then a backward pass copies the next row's, and a zero first row finally takes closePrice.
     * For five filled rows with prices 0, 0, 105, 0 and 107, the forward pass gives 0, 0, 105,
     * 105, 107 and the backward pass gives 105, 105, 105, 105, 107. An exception in either pass is
     * swallowed and ends that pass.
     */
    private void fillZeroPrices() {
        try {
            int total = minuteData.length;
            for (int i = 1; i < total - 1; i++) {
                if (minuteData[i] == null) {
                    continue;
                }
                if (minuteData[i][1] == 0) {
                    minuteData[i][1] = minuteData[i - 1][1];
                }
            }
        }catch (Exception e){}

        try{
            int total = minuteData.length;
            for (int i = total - 1; i >= 0 ; i--) {
                if (minuteData[i] == null) {
                    continue;
                }
                if (minuteData[i][1] == 0) {
                    minuteData[i][1] = minuteData[i + 1][1];
                }
            }
        }catch (Exception e){}

        if (minuteData[0][1]==0) {
            minuteData[0][1] = closePrice;
        }

    }

    private void clearCanvas() {
        Paint clearPaint = new Paint();
        PorterDuffXfermode xfermode = new PorterDuffXfermode(
                PorterDuff.Mode.CLEAR);
        clearPaint.setXfermode(xfermode);
        // CLEAR mode wipes every pixel of the bitmap to transparent, so nothing from the previous
        // redraw is left.
        bitmapCanvas.drawPaint(clearPaint);
    }

    /**
     * Converts an "HH:mm" time to a slot index. Segmented markets count only session minutes, and
     * the others count wall-clock minutes from startTime.
     */
    public int timeToIndex(String time1) {

        int totalmins = 0;
        switch (marketType) {
            case 13127:
            case 13383:
                totalmins = timeToMinutesNew(time1);
                break;
            default:
                totalmins = timeToMinutesStd(time1);
        }

        return totalmins;
    }

    /**
     * Formats minutes after midnight as "HH:mm". For example, 810 gives "13:30"; negative values
     * give "00:00", and values of 1440 or more are not wrapped (1500 gives "25:00").
     */
    public String formatMinutes(int totalMinutes) {

        if(totalMinutes<0){
            totalMinutes =0;
        }

        int minutes = totalMinutes % 60;
        int hours = totalMinutes / 60;

        String strMin = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String strHour = hours < 10 ? "0" + hours : String.valueOf(hours);

        StringBuffer sb = new  StringBuffer();
        sb.append(strHour);
        sb.append(":");
        sb.append(strMin);

        return sb.toString();
    }

    /**
     * Inserts sep at pos and zero-pads a one-digit part before it. For example, "930" with ":" at
     * 1 gives "9:30", then "09:30".
     */
    public String insertSeparator(String text, String sep, int pos) {
        String newText = text.substring(0, pos) + sep
                + text.substring(pos, text.length());
        String tempText = newText.split(sep)[0];
        if (tempText.length() < 2){
            newText = "0" + newText;
        }
        return newText;
    }

    /**
     * Creates each path on first use and otherwise clears it, so the Path objects are reused
     * across redraws.
     */
    public void resetPaths() {
        if (null == pricePath) {
            pricePath = new Path();
        } else {
            pricePath.reset();
        }
        if (null == avgPath) {
            avgPath = new Path();
        } else {
            avgPath.reset();
        }
        if (null == fillPath) {
            fillPath = new Path();
        } else {
            fillPath.reset();
        }
    }

    /**
     * Both values are HHMM integers, for example 930 and 1500.
     */
    public void setTimeRange(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Decodes a binary block of minute rows and merges it into minuteData, then redraws. The count
     * comes from the second count field and is clamped to the slots allocated by setDataLen, so
     * nothing is stored before setDataLen. Each row is nine ints, of which the 1st, 5th, 6th and
     * 9th are kept as time, price, volume and average price.
     */
    public void parseMinuteData(byte[] data, int attr, int length) {
        ByteReader reader = new ByteReader(data);
        reader.readCount();
        int count = reader.readCount();
        int capacity = minuteData == null ? 0 : minuteData.length;
        if (count < 0) {
            count = 0;
        } else if (count > capacity) {
            count = capacity;
        }
        int[][] temp = new int[count][4];
        // Bit 0x20 of attr marks the rest of the block (length - 4 bytes) as zlib-compressed. The
        // rows are then read from the inflated bytes.
        if ((attr & 0x20) != 0) {
            // 压缩数据
            byte[] unpacked = ZlibInflater.inflate(reader.readBytes(length - 4));
            ByteReader unpackedReader = new ByteReader(unpacked);
            for (int i = 0; i < count; i++) {
                temp[i][0] = unpackedReader.readInt();
                unpackedReader.readInt();
                unpackedReader.readInt();
                unpackedReader.readInt();
                temp[i][1] = unpackedReader.readInt();
                temp[i][3] = unpackedReader.readInt();
                unpackedReader.readInt();
                unpackedReader.readInt();
                temp[i][2] = unpackedReader.readInt();
                InvestUtils.logError("temp", "temp[i][0] (mAttr & 0x20) != 0" + temp[i][0]);
            }
        } else {
            for (int i = 0; i < count; i++) {
                temp[i][0] = reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                temp[i][1] = reader.readInt();
                temp[i][3] = reader.readInt();
                Log.e("cjl", "\u7cfb\u7edf\u6210\u4ea4\u91cf" + System.currentTimeMillis() + "//////" + temp[i][3]);
                reader.readInt();
                reader.readInt();
                temp[i][2] = reader.readInt();
                InvestUtils.logError("temp", "temp[i][0] " + temp[i][0]);
            }
        }
        int len = temp.length;
        if (len > 0) {
            // A batch that starts at a time already held overwrites from that row onward, which
            // replaces the still-changing last minute. Otherwise the batch is appended after
            // dataCount.
            if (dataCount != 0) {
                int frontTime = temp[0][0];
                offsetIndex = dataCount;
                InvestUtils.logError("time_length", offsetIndex + "offset=length");
                for (int i = dataCount - 1; i >= 0; i--) {
                    if (minuteData[i][0] == frontTime) {
                        offsetIndex = i;
                        InvestUtils.logError("temp", "data[i][0]" + minuteData[i][0]);
                        InvestUtils.logError("time_length", offsetIndex + "offset=i");
                        break;
                    }
                }
                // The destination is the matched row, and the copy is trimmed so it never
                // runs past minuteData. For example, with 48 slots, destStart 40 and 12 new rows,
                // only 8 rows are copied.
                int destStart = offsetIndex;
                int copyLen = destStart < 0 ? 0 : Math.max(0, Math.min(len, minuteData.length - destStart));
                if (copyLen > 0) {
                    System.arraycopy(temp, 0, minuteData, destStart, copyLen);
                }
                dataCount = offsetIndex + copyLen;
                InvestUtils.logError("time_length", dataCount + "offset+countoffset" + offsetIndex + "count" + len);
                fillZeroPrices();
            } else {
                // The first batch is copied without trimming; count was already clamped to the
                // capacity.
                System.arraycopy(temp, 0, minuteData, 0, len);
                dataCount = len;
                fillZeroPrices();
                InvestUtils.logError("temp", "temp" + temp);
            }
        }
        // position is set to the row count, and this publishes the row count through
        // AppState.minutePoint.
        AppState.minutePoint = dataCount;
        // position is set from dataCount alone, while setMinuteData adds totalPoints.
        position = dataCount;
        redraw();
        InvestUtils.logError("time_length", "" + dataCount);
    }

    /**
     * Maps a touched slot to a slot with the gap slots removed, using boundaries and blockSizes.
     * It also sets atEdge when the slot falls inside a gap. Slots before the first row come back
     * unchanged, and slots at or past the last occupied slot come back as that slot.
     */
    public int mapIndex(int cur) {
        int i = 0;
        while (i < boundaries.size()) {

            if (cur <= boundaries.get(0).intValue()) {
                atEdge = false;
                break;
            }

            if (cur >= boundaries.get(boundaries.size() - 1).intValue()) {
                cur = boundaries.get(boundaries.size() - 1).intValue();
                atEdge = false;
                break;
            }

            // Moves i to the first boundary above cur. An odd i means cur lies inside a data
            // block, and an even i means cur lies at or after the start of a gap.
            if (cur >= boundaries.get(i).intValue()) {
                i++;
                continue;
            }

            // Inside a block, or exactly on the row before a gap, the sizes of the earlier gaps
            // are subtracted. For boundaries [0, 24, 42, 65] and blockSizes [17], cur 50 gives i =
            // 3 and 50 - 17 = 33, and cur 24 stays 24.
            if (i != 0 && (i == 0 || i % 2 != 0
                    || cur <= boundaries.get(i - 1).intValue())) {
                if (cur == boundaries.get(i - 1).intValue()) {
                    atEdge = false;
                    int isBlock = (i - 1) / 2 - 1;
                    int getPre = 0;
                    for (int j = 0; j <= isBlock; j++) {
                        getPre = getPre + blockSizes.get(j).intValue();
                    }
                    cur = cur - getPre;
                } else {
                    atEdge = false;
                    int isBlock = i / 2 - 1;
                    int getPre = 0;
                    for (int j = 0; j <= isBlock; j++) {
                        getPre = getPre + blockSizes.get(j).intValue();
                    }
                    cur = cur - getPre;
                }
            } else {
                // 位于非交易时间段
                atEdge = true;
                // Inside a gap the result snaps to the last row before it. For the same
                // boundaries, cur 30 gives 42 - 17 - 1 = 24.
                int isBlock = i / 2 - 1;
                int getPre = 0;
                for (int j = 0; j <= isBlock; j++) {
                    getPre = getPre + blockSizes.get(j).intValue();
                }
                cur = boundaries.get(i).intValue() - getPre - 1;
            }
            break;
        }
        return cur;
    }

    /**
     * Slot index relative to startTime (HHMM). With requestType 1 each slot is 5 minutes. For
     * startTime 930 and "10:15", the result is (600 - 30 - 540 + 15) / 5 = 9.
     */
    public int timeToMinutesStd(String timeStr) {
        int divisor = 1;
        String strHour = timeStr.substring(0, 2);
        String strMin = timeStr.substring(3, timeStr.length());
        int hour = Integer.valueOf(strHour);
        int minute = Integer.valueOf(strMin);
        if (requestType == 1) {
            divisor = 5;
        }
        // A startTime of 0 counts from midnight. Below 100 it is read as minutes after midnight,
        // and from 100 up as HHMM.
        return startTime == 0 ? (hour * 60 + minute) / divisor
                : startTime < 100 ? (hour * 60 + minute - startTime) / divisor
                : startTime >= 100 ? (hour * 60 - startTime % 100 - startTime / 100 * 60 + minute) / divisor : 0;
    }

    /**
     * Formats the percent change of p from closePx with two decimals and a "%" sign, or "--" when
     * closePx is 0. Both prices are scaled by decimalLength before the MathUtil call.
     */
    public String formatPercent(final int p, final int closePx) {
        double percent;
        final String s;
        if (closePx == 0) {
            s = "--";
        } else {

            percent = MathUtil
                    .percentChange(Double.parseDouble(PriceFormatter
                            .formatScaled(p - closePx, decimalLength)) * 100,
                            Double.parseDouble(PriceFormatter.formatScaled(
                                    closePx, decimalLength)), 2);

            s = String.format("%.2f",percent) + "%";


        }
        return s;
    }

    /**
     * Chooses the layout that matches the market's chart type. It must run whenever the canvas
     * size, market or mode changes.
     */
    public void layoutByMarket() {
        switch (marketType) {
            case 13127:
            case 13383:
                layoutFullChart();
                break;
            default:
                layoutSecondary();
        }
    }

    /**
     * Converts "HH:mm" to a 5-minute slot counted only across the sessions in timeBlocks. Earlier
     * sessions add their full length, and the matching session adds the minutes into it.
     */
    public int timeToMinutesNew(String timeStr) {

        String strHour = timeStr.substring(0, 2);
        String strMin = timeStr.substring(3, timeStr.length());
        int totalmins = Integer.valueOf(strHour).intValue() * 60 + Integer.valueOf(strMin).intValue();

        int sumMins = 0;
        for (int i = 0; i < timeBlocks.length; i++) {
            List<Integer> list = new ArrayList<>();
            list.clear();
            String blocks = timeBlocks[i];
            String[] temp = blocks.split("vs");

            //起时间的分钟数
            int time1 = Integer.parseInt(temp[0]);
            int m = time1 % 100 + time1 / 100 * 60;

            //终时间的分钟数
            int time2 = Integer.parseInt(temp[1]);
            int m1 = time2 % 100 + time2 / 100 * 60;

            // With "930vs1130" and "1300vs1500", "13:30" adds 120 and then 30, giving 150 / 5 =
            // 30. For "2100vs0230", "01:00" gives 60 + 1440 - 1260 = 240, which is slot 48.
            if (m1 < m) {
                if (totalmins > m) {
                    sumMins += (totalmins - m);
                    break;
                } else if (totalmins <= m1) {
                    sumMins += (totalmins + 1440 - m);
                    break;
                }
                sumMins += (m1 - m + 1440);
            } else {

                if (totalmins <= m1 && totalmins>=m) {
                    sumMins += (totalmins - m);
                    break;
                }
                sumMins += (m1 - m);
            }

        }
        // A time outside every session gets the total length of all sessions.
        return sumMins / 5;
    }

    /**
     * Clears the row count, selection-related data and gap lists but keeps the minuteData array,
     * so new data can be merged without calling setDataLen again.
     */
    public void reset() {
        dataCount = 0;
        minuteInfo = null;
        setIndex(-1);
        level2DDX = null;
        level2BuySell = null;
        level2TradeVol = null;
        offsetIndex = 0;
        maxPrice = 0;
        minPrice = 0;
        delayTime = 0;
        blockStarts.clear();
        boundaries.clear();
        blockSizes.clear();
    }

    /**
     * Repaints the whole chart into the bitmap and sets it as the view background. The time labels
     * and grid are always drawn. The data layers follow only when a close price (falling back to
     * openPrice, then currentPrice) and at least one row exist. Requires bitmapCanvas, which
     * onSizeChanged creates.
     */
    public void redraw() {
        bitmapCanvas.save();
        clearCanvas();

        drawMarketChart(bitmapCanvas);
        drawBackground(bitmapCanvas);// 网格+背景
        if (closePrice == 0) {
            if (openPrice != 0){
                closePrice = openPrice;
            } else {
                closePrice = currentPrice;
            }
        }
        if (closePrice != 0 && dataCount != 0) {

            // The order matters: the range feeds priceToY, getTimeBlock refills blockStarts, and
            // buildBlockBoundaries must read blockStarts before drawPriceLines empties it.
            getMaxMinData();

            getTimeBlock();

            buildBlockBoundaries();

            drawPriceLines(bitmapCanvas);//线条

            drawPriceLabels(bitmapCanvas);// 文字显示字体

            bitmapCanvas.restore();
        }
        // The finished bitmap becomes the background, so onDraw only needs to paint the cursor on
        // top.
        setBackgroundDrawable(new BitmapDrawable(bitmap));
        invalidate();
    }

    /**
     * Repaints only the grid and time labels, for example after a theme change. It does nothing
     * before onSizeChanged has created the canvas.
     */
    public void redrawBackground() {
        if (null == bitmapCanvas) return;
        bitmapCanvas.save();
        clearCanvas();
        drawBackground(bitmapCanvas);
        drawMarketChart(bitmapCanvas);
        setBackgroundDrawable(new BitmapDrawable(bitmap));
        invalidate();
    }

    /**
     * Copies the theme colors used by the grid, text, gradient fill, axis lines and volume bars.
     * The gradient and volume colors are read on the next redraw.
     */
    public void loadColors() {
        ChartThemeColors tempColor=new ChartThemeColors(getContext());

        gridColor=tempColor.backColor;

        textColor=tempColor.klineTextColor;

        gradientStartColor=tempColor.jbqColor;

        gradientEndColor=tempColor.jbColor;

        axisColor=tempColor.priceLineColor;

        volumeColor=tempColor.minuteCjlColor;

    }

    public int getAmount() {
        return amount;
    }

    public boolean getHasInfo() {
        return minuteInfo != null;
    }

    public int[][] getLevel2BUYSELL() {
        return level2BuySell;
    }

    public int[][] getLevel2DDX() {
        return level2DDX;
    }

    public int[] getLevel2TRADEVOL() {
        return level2TradeVol;
    }

    public int getMarketdate() {
        return marketDate;
    }

    public int getMax() {
        return maxPrice;
    }

    public int getMin() {
        return minPrice;
    }

    public int getMinuteDataLen() {
        return minuteData == null ? 0 : minuteData.length;
    }

    public int getMode() {
        return mode;
    }

    public int getPosition() {
        return position;
    }

    public int getTotalPoint() {
        return totalPoints;
    }

    /**
     * Draws only the crosshair each frame. Moving the cursor therefore never repaints the chart
     * bitmap.
     */
    @Override
    protected void onDraw(Canvas mCanvas) {
        super.onDraw(mCanvas);

        DrawUtil.strokePaint.setTextSize(textSize);
        markerDrawn = false;

        textPaint.setTextSize(textSize);

        mCanvas.save();
        drawCursor(mCanvas);
        mCanvas.restore();
    }


    /**
     * With an EXACTLY width, the spec size is ignored: the width is the screen width minus two
     * gapPx in landscape, or the content width. Otherwise each side is 62 percent of the display,
     * capped by the spec size. For example, a 1080 px display under a 2000 px limit gives 669.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);


        int width;
        int height;



        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = landscape? InvestUtils.getScreenWidth(getContext())-gapPx*2
                    :InvestUtils.getContentWidth(getContext());
        } else {
            width = (int) (displayMetrics.widthPixels * 0.62);
            width = width<widthSpecSize? width: widthSpecSize;
        }

        if(heightSpecMode != MeasureSpec.EXACTLY){
            height = (int)(displayMetrics.heightPixels * 0.62);
            height = height<heightSpecSize?height: heightSpecSize;
        } else {
            height = heightSpecSize;

        }

        setMeasuredDimension(width,height);
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        canvasWidth = w;

        // On builds whose incremental version names Flyme, the landscape height is reduced by
        // AppState.bottomBarHeight.
        String brand = Build.VERSION.INCREMENTAL;
        // On builds whose incremental version string contains the checked marker, landscape height
        // is reduced by AppState.bottomBarHeight.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (brand.contains("Flyme")) {
                canvasHeight = h - AppState.bottomBarHeight;
            } else {
                canvasHeight = h;
            }
        } else {
            canvasHeight = h;
        }

        // The bitmap uses the full w × h even when canvasHeight is smaller, so layout and drawing
        // stay inside the bitmap.
        bitmap = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);

        bitmapCanvas = new Canvas(bitmap);

        // The layout must come before redraw, because every draw reads the plot geometry.
        layoutByMarket();
        redraw();
    }


    /**
     * 触控事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();

        InvestUtils.logError("分时", "x:"+x+"------x0:"+plotLeft);

        event.getY();

        plotLeft=basePadding+1;//左边距离
        int index = minuteData.length;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                index = minuteData.length;
                if (x < plotLeft) {
                    x = plotLeft;
                }
                if (x - plotLeft > (plotInnerWidth-2)) {
                    x = (plotInnerWidth-2) + plotLeft;
                }
                // Slot = offset from plotLeft × slot count / (plotInnerWidth - 2), after clamping
                // x into the plot. For example, plotLeft 1, plotInnerWidth 1002, 48 slots and x
                // 501 give 500 * 48 / 1000 = 24.
                touchIndex = (int) (x - plotLeft) * index
                        / (plotInnerWidth-2);
                switch (marketType) {
                    case 13127:
                    case 13383:
                        touchIndex = touchIndex <=0 ? 1:touchIndex;
                        break;
                    default:
                        break;
                }
                touchIndex = touchIndex <=0 ? 0:touchIndex;
                int IndexcopyTouch = touchIndex;
                // Down uses the slot after the touched one, capped at the last possible slot.
                int idPosition = x == plotLeft ? 0 : touchIndex+1;

                idPosition = idPosition >=dataCount+gapTotal+totalPoints?
                        dataCount+gapTotal+totalPoints:idPosition;

                // With 5-minute slots, currentTime is that slot's end in minutes from the first
                // slot. For example, idPosition 25 gives 5 + 125 = 130.
                if (requestType==1) {
                    currentTime = (idPosition<index
                            && idPosition !=0) ? 5+idPosition*5
                            : idPosition*5;
                } else if (idPosition >= index) {
                    idPosition--;
                    currentTime = idPosition;
                } else {
                    currentTime = idPosition;
                }
                switch (marketType) {
                    case 13127:
                    case 13383:
                        // On segmented markets a touch before the first row is pulled to the first
                        // row's slot, and the time follows it.
                        if (minuteData!=null && minuteData[0] != null) {
                            int pre2Date = timeToIndex(PriceFormatter.formatTime(minuteData[0][0]));
                            if (touchIndex<=pre2Date) {
                                touchIndex = pre2Date;
                                currentTime =5+ touchIndex * 5;
                            }
                        }
                        break;
                    default:
                        break;
                }

                if (x == plotLeft) {
                    atEdge = true;
                }

                // The task runs after a quarter of the system long-press timeout and is cancelled
                // if the finger lifts first.
                postDelayed(longPressTask,ViewConfiguration.getLongPressTimeout() >> 2);
                // Stops a scrolling parent from taking the gesture while the finger is down on the
                // chart.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }

            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                // Clearing the index makes setIndex send null to the listener, and invalidate
                // removes the crosshair.
                removeCallbacks(longPressTask);
                this.setIndex(-1);
                invalidate();
                isDragging = false;
                touchDown = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_MOVE:

                if (minuteData == null) {
                    break;
                }
                // Dragging starts only once touchDown is set; until then the parent may intercept
                // and scroll.
                if (touchDown) {
                    isDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (isDragging) {
                    index = minuteData.length;
                    if (x < plotLeft) {
                        x = plotLeft;
                    }
                    if (x - plotLeft > (plotInnerWidth-2)) {
                        x = (plotInnerWidth-2) + plotLeft;
                    }

                    touchIndex = (int) (x - plotLeft) * index
                            / (plotInnerWidth-2);
                    switch (marketType) {
                        case 13127:
                        case 13383:
                            touchIndex = touchIndex <=0 ? 1:touchIndex;
                            break;
                        default:
                            break;
                    }
                    touchIndex = touchIndex <=0 ? 0:touchIndex;
                    // Move uses the touched slot itself, capped one below the slot count that down
                    // allows.
                    int idPosition = (x == plotLeft ? 0 : touchIndex) ;

                    idPosition = idPosition >= dataCount + gapTotal + totalPoints?
                            dataCount + gapTotal + totalPoints -1:idPosition;

                    if (requestType==1) {
                        currentTime = idPosition*5;
                    } else if (idPosition >= index) {
                        currentTime = idPosition;
                    } else {
                        idPosition++;
                        currentTime = idPosition;
                    }

                    if (x == plotLeft) {
                        atEdge = true;
                    }

                    switch (marketType) {
                        case 13127:
                        case 13383:
                            if (minuteData != null && minuteData[0] != null) {
                                int pre2Date = timeToIndex(PriceFormatter.formatTime(minuteData[0][0]));
                                // A touch before the first row shows the first row's time, and the
                                // selected slot is pulled to that row's slot.
                                if (touchIndex<pre2Date) {
                                    currentTime =  pre2Date * 5;
                                }
                                if (touchIndex<=pre2Date) {
                                    touchIndex = pre2Date;
                                }

                            }
                            break;
                        default:
                            break;
                    }

                    InvestUtils.logError("isInBlock_idPosition", ""+touchIndex);
                    Log.d("zuichudeshijian","setIndex--idPosition="+touchIndex);

                    this.setIndex(touchIndex);
                    this.postInvalidate();
                }
                break;

            default:
                break;
        }
        // Always returns true so the view receives the rest of every gesture.
        return true;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setClosePrice(int closePrice) {
        this.closePrice = closePrice;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    /**
     * Allocates len empty rows and resets the row count. A len of 0 or less keeps the previous
     * array.
     */
    public void setDataLen(int len) {
        if (len > 0) {
            minuteData = new int[len][];
            dataCount = 0;
            dataLength = len;
        }

    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setFutureStaticData(int[] staticData) {

    }

    /**
     * Selects the row for a slot index (or clears it with -1) and pushes the detail texts and
     * colors to the listener. It does nothing while there are no rows, and it needs the listener
     * to be set.
     */
    public void setIndex(int index) {
        Log.d("zuichudeshijian","index========" +index);

        if (dataCount != 0) {
            selectedPos = index;

            if (index == 0) {
                selectedIndexCopy = 0;
            }

            // mapIndex also updates atEdge, which refreshDetail and drawCursor then use.
            if (index!=-1 && index!=0)
                selectedIndexCopy = mapIndex(index);

            // The raw slot is capped at the last occupied slot, so the cursor never goes past the
            // data.
            if (boundaries.size()>0) {
                if (selectedPos >=  boundaries.get(boundaries.size()-1)) {
                    selectedPos = boundaries.get(boundaries.size()-1).intValue();
                }
            }

            // afterBase marks a slot at or past the first row's slot, which updatePriceDetail
            // checks when there is only one row.
            if (index < totalPoints) {
                afterBase = false;
            } else {
                afterBase = true;
            }

            // The row index is clamped to the last filled row, so a slot past the data selects the
            // last row.
            if (index >= dataCount - 1) {
                index = dataCount - 1;
            }

            selectedIndex = index;

            if (index >= 0) {
                delayTime = 30;
            } else {
                delayTime = 0;
            }

            // The lists are refilled before the listener call, so the listener sees the texts and
            // colors for this row.
            if (delayTime > 0) {
                refreshDetail();
                changeListener.onDataChanged(labelTexts, valueColors);
            } else {
                changeListener.onDataChanged(null, null);
            }
            Log.d("zuichudeshijian","index" + index);

        }
    }

    /**
     * It does not relayout by itself; layout follows on the next onSizeChanged or setMode.
     */
    public void setMarket(Integer value) {
        marketType = value.intValue();
    }

    public void setMarketdate(int date) {
        this.marketDate = date;
        Log.e("marketdate1","marketdate1"+date);
    }

    /**
     * Same merge as parseMinuteData, but with no bounds trimming: offsetIndex + value.length must
     * fit in minuteData or arraycopy throws.
     */
    public void setMinuteData(int[][] value) {
        int len = value.length;
        if (len > 0) {
            if (dataCount != 0) {
                int i;
                int frontTime = value[0][0];
                offsetIndex = dataCount;

                for (i = dataCount - 1; i >= 0; i--) {
                    if (minuteData[i][0] == frontTime) {
                        offsetIndex = i;
                        break;
                    }
                }
                // The batch is written starting at the matched row, or appended after dataCount
                // when no row matches.
                System.arraycopy(value, 0, minuteData, offsetIndex, len);
                dataCount = offsetIndex + len;
                fillZeroPrices();
            } else {
                System.arraycopy(value, 0, minuteData, 0, len);
                dataCount = len;
                fillZeroPrices();
            }

        }
        AppState.minutePoint = dataCount;
        // totalPoints here still holds the value from the previous redraw, since redraw runs only
        // after this line.
        position = totalPoints+dataCount;

        redraw();
    }

    /**
     * Relayouts at once so the next redraw uses the new geometry.
     */
    public void setMode(int mode) {
        this.mode = mode;
        layoutByMarket();
    }

    public void setOnChangeListener(OnDataChangeListener sizeChangeListener) {
        changeListener = sizeChangeListener;
    }

    public void setOpenPrice(int openPrice) {
        this.openPrice = openPrice;
    }

    /**
     * Refreshes displayMetrics for onMeasure and sets the landscape flag read by onMeasure and the
     * layout methods. It does not relayout by itself.
     */
    public void setOrentation(int orentation) {
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        if (orentation == Configuration.ORIENTATION_PORTRAIT) {
            landscape = true;
        } else {
            landscape = false;
        }
    }

    public void setRequestType(int requestType){
        this.requestType = requestType;
    }

    /**
     * A non-null value sets the display decimals: for a UI digit of 3, priceFormat becomes "%.3f"
     * and digits becomes 3. A null value keeps the previous format.
     */
    public void setSpreads(final Spreads value) {
        spreads = value;
        if (value != null) {
            digits = (Integer.valueOf(value.getUIDigit()));
            priceFormat = "%." + Integer.valueOf(value.getUIDigit()) + "f";
            uiDigitBoxed = Integer.valueOf(value.getUIDigit());
        }
    }

    public void setStockType(int getIntByKey) {
        this.stockType = getIntByKey;
    }

    /**
     * Each entry is one session as "HHMMvsHHMM". The array must be set before any time conversion
     * that walks the sessions.
     */
    public void setTimearray(String[] sblock_1) {
        this.timeBlocks =sblock_1;
    }

    /**
     * Number of implied decimal digits in every raw price, stored as a byte.
     */
    public void setdecLen(int decLen) {
       this.decimalLength =(byte)decLen;
    }
}
