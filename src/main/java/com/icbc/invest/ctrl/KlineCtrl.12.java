package com.icbc.invest.ctrl;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.Rectangle;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.VelocityTracker;
import com.icbc.invest.view.KlineChartFragment;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class KlineCtrl extends Control {
    private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[][] avgPrice;
    private int[][] back_data;
    private int cu;
    private int[][] data;
    public int delayTime;
    private int h1;
    private int h2;
    private boolean isAddData;
    boolean isMin;
    public boolean isReadData;
    public boolean isReset;
    private int kind;
    private KlineChartFragment mFragment;
    private boolean mIsPointReleased;
    private VelocityTracker mVelocityTracker;
    public int maxCacheIndex;
    private int[][] noCacheDatas;
    private float o;
    private int offset;
    public Rectangle recJia;
    boolean recJiaPressed;
    public Rectangle recJian;
    boolean recJianPressed;
    private int size;
    private int w0;
    private int[][] wr;
    private int wrN;
    private int wrN1;
    private int x0;
    private int y1;
    private int y2;
    private int KLINE_WIDTH = 5;
    private int mode = 5;
    private int decLen = 5;
    private int uiDigit = 2;
    private String[] back_days = null;
    private int[] avgs = { 5, 10, 20, 30 };
    private int colors[] = { -5592406, -13311, -630531, -15550466 };
    private int upColor = -2534358;
    private int downColor = -9126577;
    private int coordinateColor = -2534358;
    private int klineWidth = KLINE_WIDTH;
    private int index = -1;
    private int max1 = 0;
    private int min1 = 0;
    private Vector<Integer> vec_position = new Vector<Integer>();
    private String TAG;
    int mOrientation;
    private SimpleDateFormat dateFormat;
    private DateFormat format1;
    private int noCacheNum;
    boolean isLongPressed;
    private Resources mResources;

    private void paintSign(Canvas g) {

        g.save();
        BaseFuction.setClip(recJian.x, recJian.y, recJian.width, recJian.height, g);
        if (recJianPressed && !mIsPointReleased) {
            // Pressed artwork is shown only while the finger is still down on the button.
            BaseFuction.drawBitmap(mFragment.img_jian_down, recJian.x, recJian.y, g);
        } else {
            BaseFuction.drawBitmap(mFragment.img_jian, recJian.x, recJian.y, g);
        }
        g.restore();

        BaseFuction.setClip(recJia.x, recJia.y, recJia.width, recJia.height, g);
        if (recJiaPressed && !mIsPointReleased) {
            BaseFuction.drawBitmap(mFragment.img_jia_down, recJia.x, recJia.y, g);
        } else {
            BaseFuction.drawBitmap(mFragment.img_jia, recJia.x, recJia.y, g);
        }
        g.restore();
    }

    private void paintStockAvgLine(Canvas canvas) {
        if (mode == 13 || mode == 2) {
            return;
        }
        if (avgPrice == null || avgPrice.length < data.length)
        {
            return;
        }
        canvas.save();
        BaseFuction.setClip(x, y + y1, width, h1, canvas);

        for (int j = 0; j < colors.length; j++) {
            if (data.length < avgs[j]) {
                continue;
            }
            BaseFuction.mPaint4.setColor(colors[j]);

            // An average of n bars has no value before bar n - 1, so the line starts at whichever
            // is later: that bar or the first visible one.
            int i = Math.max(offset, avgs[j] - 1);
            float lx = x + x0 + (i - offset) * klineWidth + o;
            float ly = y + getY3(avgPrice[i][j] - min1, max1 - min1);

            for (i = Math.max(offset, avgs[j] - 1); i < data.length; i++) {
                float nx = x + x0 + (i - offset) * klineWidth + o;
                float ny = y + getY3(avgPrice[i][j] - min1, max1 - min1);
                // Non-positive averages are not drawn but still advance the start point, which
                // leaves a gap.
                if (avgPrice[i][j] > 0) {
                    BaseFuction.drawLine(lx, ly, nx, ny, canvas);
                }
                lx = nx;
                ly = ny;
            }
        }
        canvas.restore();
    }

    private void paintWR(Canvas canvas) {
        if (wr == null || wr.length < data.length) {
            return;
        }
        canvas.save();
        int i = 0, j, k;
        // Defaults to the last visible bar; a selected index overrides it, clamped to the last WR
        // entry.
        i = offset + data.length - Math.max(0, data.length - size) - 1;
        if (index != -1 && index != -100) {
            i = index + offset;
        }
        if (i > wr.length - 1) {
            i = wr.length - 1;
        }


        int lx = 0;
        float tempx = 0;
        float tempy = y + y2 + h2;
        if (mOrientation == 1) {
            tempx = x;
            tempy += Drawer.NUMBER_WIDTH / 2;
        } else {
            tempx = x + x0 * 2 + 16;
        }

        lx = Drawer.NUMBER_WIDTH * 3 / 4;
        StringBuffer temp = new StringBuffer();
        temp.append("W&R (" + mFragment.wr1 + "," + mFragment.wr2 + ")");
        BaseFuction.mPaint2.setColor(colors[0]);
        Drawer.paintKWords(canvas, temp.toString(), tempx, tempy + Globe.gameFontHeight / 2, 6);
        tempx += BaseFuction.stringWidthWithSize(temp.toString(), lx) + lx / 2;

        BaseFuction.mPaint2.setColor(colors[0]);
        Drawer.paintKWords(canvas, "WR1:", tempx, tempy + Globe.gameFontHeight / 2, 6);
        tempx += BaseFuction.stringWidthWithSize("WR1:", lx) + lx / 4;

        // WR values exist only from wrN - 1 on; earlier bars show "--".
        if (i >= wrN - 1) {
            Drawer.drawKNumber(canvas, Drawer.format(wr[i][0], 2), tempx, tempy + Globe.gameFontHeight / 2, 6);
            tempx += BaseFuction.stringWidthWithSize(Drawer.format(wr[i][0], 2) + ",", lx);
        } else {
            Drawer.drawKNumber(canvas, "--", tempx, tempy + Globe.gameFontHeight / 2, 6);
            tempx += BaseFuction.stringWidthWithSize("--,", lx);
        }
        // trend arrow: compare with the nearest earlier value that differs
        if ( i > wrN - 1 && isLongPressed) {
            int position = i;
            while (true) {
                boolean islarge = false;
                boolean temp2 = false;
                k = -1;
                if ( position <= wrN - 1) {
                    break;
                }
                if (wr[position][k + 1] > wr[position - 1][k + 1]) {
                    islarge = true;
                    temp2 = true;
                } else if (wr[position][k + 1] < wr[position - 1][k + 1]) {
                    islarge = true;
                    temp2 = false;
                } else {
                    position--;
                    continue;
                }
                if (islarge) {
                    if (temp2) {
                        j = upColor;
                        BaseFuction.mPaint2.setColor(j);
                        Drawer.paintKWords(canvas, "\u2191", tempx, tempy + Globe.gameFontHeight * 2 / 5, 6);
                    } else {
                        j = downColor;
                        BaseFuction.mPaint2.setColor(j);
                        Drawer.paintKWords(canvas, "\u2193", tempx, tempy + Globe.gameFontHeight * 2 / 5, 6);
                    }
                    tempx += BaseFuction.stringWidthWithSize("\u2193", Drawer.NUMBER_WIDTH * 3 / 4);
                }
                break;
            }
        }
        BaseFuction.mPaint2.setColor(colors[0]);
        Drawer.drawKNumber(canvas, ",", tempx, tempy + Globe.gameFontHeight / 2, 6);
        tempx += BaseFuction.stringWidthWithSize("\u2193", lx) + lx / 2;

        BaseFuction.mPaint2.setColor(colors[1]);
        Drawer.paintKWords(canvas, "WR2:", tempx, tempy + Globe.gameFontHeight / 2, 6);
        tempx += BaseFuction.stringWidthWithSize("WR2:", lx) + lx / 4;

        if (i >= wrN1 - 1) {
            Drawer.paintKWords(canvas, Drawer.format(wr[i][1], 2), tempx, tempy + Globe.gameFontHeight / 2, 6);
            tempx += BaseFuction.stringWidthWithSize(Drawer.format(wr[i][1], 2) + ",", lx);
        } else {
            Drawer.paintKWords(canvas, "--", tempx, tempy + Globe.gameFontHeight / 2, 6);
            tempx += BaseFuction.stringWidthWithSize("--,", lx);
        }
        // Same as for WR1, but this loop moves i itself; i is reset by the drawing loop below
        // before it is used again.
        if ( i > wrN1 - 1 && isLongPressed) {
            while (true) {
                boolean islarge = false;
                boolean temp2 = false;
                k = -1;
                if ( i <= wrN1 - 1) {
                    break;
                }
                if (wr[i][k + 2] > wr[i - 1][k + 2]) {
                    islarge = true;
                    temp2 = true;
                } else if (wr[i][k + 2] < wr[i - 1][k + 2]) {
                    islarge = true;
                    temp2 = false;
                } else {
                    i--;
                    continue;
                }
                if (islarge) {
                    if (temp2) {
                        j = upColor;
                        BaseFuction.mPaint2.setColor(j);
                        Drawer.paintKWords(canvas, "\u2191", tempx, tempy + Globe.gameFontHeight * 2 / 5, 6);
                    } else {
                        j = downColor;
                        BaseFuction.mPaint2.setColor(j);
                        Drawer.paintKWords(canvas, "\u2193", tempx, tempy + Globe.gameFontHeight * 2 / 5, 6);
                    }
                }
                break;
            }
        }

        canvas.restore();

        BaseFuction.setClip(x + x0, y + y2, w0, h2, canvas);
        // Scale covers both lines over every bar from offset on, skipping bars still in each
        // warm-up period.
        int maxValue = 0;
        int minValue = Integer.MAX_VALUE;
        for (j = offset; j < wr.length; j++) {
            if (j >= wrN - 1) {
                if (maxValue < wr[j][0]) {
                    maxValue = wr[j][0];
                }
                if (minValue > wr[j][0]) {
                    minValue = wr[j][0];
                }
            }
            if (j >= wrN1 - 1) {
                if (maxValue < wr[j][1]) {
                    maxValue = wr[j][1];
                }
                if (minValue > wr[j][1]) {
                    minValue = wr[j][1];
                }
            }
        }
        int range = maxValue - minValue;
        // A flat or empty range would divide by zero, so the line is not drawn.
        if (range <= 0) {
            canvas.restore();
            return;
        }

        for (i = offset; i < wr.length - 1; i++) {

            float left = x + x0 + (i - offset) * klineWidth + o;
            float right = x + x0 + (i + 1 - offset) * klineWidth + o;
            if (i >= wrN - 1) {
                BaseFuction.mPaint4.setColor(colors[0]);
                // Integer maths maps value to height: the maximum reaches y + y2 and the minimum
                // reaches the bottom at y + y2 + h2.
                BaseFuction.drawLine(left, y + y2 + h2 - h2 * (wr[i][0] - minValue) / range,
                        right, y + y2 + h2 - h2 * (wr[i + 1][0] - minValue) / range, canvas);
            }
            if (i >= wrN1 - 1) {
                BaseFuction.mPaint4.setColor(colors[1]);
                BaseFuction.drawLine(left, y + y2 + h2 - h2 * (wr[i][1] - minValue) / range,
                        right, y + y2 + h2 - h2 * (wr[i + 1][1] - minValue) / range, canvas);
            }

        }

        canvas.restore();

        BaseFuction.setClip(x, y + y2, width - w0 - 2, h2, canvas);
        BaseFuction.mPaint2.setColor(coordinateColor);
        Drawer.drawNumber(canvas, Drawer.format(maxValue, 2), x + x0 - 3, y + y2 + 2, 24);
        Drawer.drawNumber(canvas, Drawer.format(minValue, 2), x + x0 - 3, y + y2 + h2 - 2, 40);
        Drawer.drawNumber(canvas, Drawer.format((maxValue + minValue) / 2, 2), x + x0 - 3, y + y2 + h2 / 2 - 2, 10);
        canvas.restore();
    }

    // anchor bits: 0x20 bottom, 2 vertical center, 8 right
    public static void paintWords(Canvas canvas, String words, float x, float y,
            int anchor, float textSize) {
        paint.setTextSize(textSize);
        if ((anchor & 0x20) != 0) {
            y -= textSize;
        } else if ((anchor & 2) != 0) {
            y -= textSize / 2.0f;
        }
        // A null string is drawn as "--".
        if (words == null) {
            words = "--";
        }
        if ((anchor & 8) != 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
        }

        canvas.drawText(words, x, y + 12, paint);
    }

    private void paintY1(Canvas canvas, int mean, int min, int digit, boolean drawColor) {
        int v;
        for (int i = 0; i < 5; i++) {
            // Five labels step from mean down to min in quarters, e.g. mean 100 and min 60 give
            // 100, 90, 80, 70, 60; negative values are skipped.
            v = mean - i * (mean - min) / 4;
            if (v < 0) {
                continue;
            }
            int lineY = y1 + (int) mResources.getDimension(R.dimen.kline_y_seprate_line_margin_top) + i * (h1 - Drawer.NUMBER_HEIGHT - 4) / 4;

            String price = formatToUIDigit(Drawer.format(v, digit), uiDigit);
            int color = coordinateColor;
            // In colour mode the top two labels use one colour, the middle one another and the
            // bottom two a third.
            if (drawColor) {
                if (i < 2) {
                    color = -65536;
                } else if (i == 2) {
                    color = -6316129;
                } else {
                    color = -16711936;
                }
            }
            paint.setColor(color);
            paintWords(canvas, price, x + x0 - 3, y + lineY, 24, Drawer.NUMBER_WIDTH * 6 / 7);
        }
    }
    private void paintY2(Canvas canvas, long mean, int color) {
        long v;
        int lineY;

        for (int i = 0; i < 3; i++) {
            // Three labels: mean, half of mean, then 0.
            v = (2 - i) * mean / 2;
            lineY = y2 + (int) mResources.getDimension(R.dimen.kline_y_seprate_line_margin_top) + i * (h2 - Drawer.NUMBER_HEIGHT - 4) / 2;

            String price = formatLongNum(v);
            paint.setColor(color);
            paintWords(canvas, price, x + x0 - 3, y + lineY, 24, Drawer.NUMBER_WIDTH * 6 / 7);
        }

    }

    private void printData(int data[][]) {
        int i;
        StringBuffer sb = new StringBuffer();
        // A dump of fewer than two bars is skipped; each row needs at least eight fields.
        if (data.length <= 1) {
            return;
        }

        for (i = 0; i < data.length; i++) {
            sb.append(data[i][0]).append(",");
            sb.append(Drawer.format(data[i][1], decLen)).append(",");
            sb.append(Drawer.format(data[i][2], decLen)).append(",");
            sb.append(Drawer.format(data[i][3], decLen)).append(",");
            sb.append(Drawer.format(data[i][4], decLen)).append(",");

            sb.append(data[i][5]).append(",");
            sb.append(data[i][6]).append(",");
            sb.append(data[i][7]).append("\n");

        }
        sb.toString();
    }

    final void refreshData(int[][] dat) {
        int length = dat.length;
        isReadData = true;
        String[] cat_days = new String[length];
        isAddData = false;

        for (int j = 0; j < length; j++) {
            if (j == 0 && back_data != null) {
                Functions.Log(dat[j][0] + "------" + back_data[0][0]);
                if (dat[j][0] >= back_data[0][0]) {
                    Functions.Log("all ready have this data");
                    isAddData = false;
                } else {
                    Functions.Log("add data on head");
                    isAddData = true;
                }
                // A first timestamp at or past the newest cached bar is a refresh of the tail,
                // never a prepend.
                if (dat[j][0] >= back_data[back_data.length - 1][0]) {
                    isAddData = false;
                }

            }

            if (j == 0 && (isAddData || back_data == null)) {
                if (vec_position.size() <= 0) {
                    vec_position.add(new Integer(dat[j][0]));
                } else {
                    vec_position.set(0, new Integer(dat[j][0]));
                }

            }
            long tempTime = (dat[j][0]);
            // A single bar with time 0 means no data, so the refresh stops here with isReadData
            // cleared.
            if (tempTime == 0 && length == 1) {
                isReadData = false;
                return;
            }
            if (tempTime == 0) {
                cat_days[j] = "--";
            } else {
                // Timestamps are in seconds; Date needs milliseconds. The long cast happens before
                // the multiply, so it does not overflow.
                Date date = new Date(tempTime * 1000);

                String str = dateFormat.format(date);
                // Drops the first two characters of the formatted date; minute charts use format1
                // instead.
                cat_days[j] = str.substring(2, str.length());
                if (isMin) {
                    cat_days[j] = format1.format(date);
                }
            }
        }

        if (back_data == null || isReset) {
            Functions.Log("isReset");
            back_data = dat;
            back_days = cat_days;
            cu = exchangeKlineDate();

            init(cu);
        } else {

            // Prepend path: new history goes first, followed by the cached bars that lie after the
            // last new bar; with isMin false, a cached bar on the same day as that last bar is
            // also dropped.
            if (back_data != null && isAddData) {
                int count = 0;
                int startIndex = dat[length - 1][0];
                for (int i = 0; i < back_data.length; i++) {
                    // count is the length of the cached suffix to keep, e.g. 100 cached bars where
                    // the first later one is at 40 gives count 60; if none is later, count stays 0
                    // and only the new bars remain.
                    if (back_data[i][0] > startIndex
                            && (isMin || !isSameDay(back_data[i][0], startIndex))) {
                        count = back_data.length - i;
                        break;
                    }
                }
                int ndat[][] = new int[length + count][];
                System.arraycopy(dat, 0, ndat, 0, length);
                System.arraycopy(back_data, 0, ndat, length, count);
                String[] cat_d = new String[length + count];
                System.arraycopy(cat_days, 0, cat_d, 0, length);
                System.arraycopy(back_days, 0, cat_d, length, count);
                back_data = ndat;
                back_days = cat_d;

                int cursize = data.length;

                int newCount = exchangeKlineDate();

                // Keeps the same bars on screen after the prepend: offset moves right by the
                // number of bars added at the head.
                if (offset > 0) {
                    offset = newCount - cursize + offset;
                } else {
                    offset = Math.min(newCount - cursize, Math.max(0, newCount
                            - size));
                }
                cu = offset + data.length - Math.max(0, data.length - size);


            } else {

                Functions.Log("refresh");
                int new_start = dat[0][0];

                int oldLength = back_data.length;
                // position in the old data where the new data starts
                int j = oldLength;
                for (int i = back_data.length - 1; i >= 0; i--) {
                    if (back_data[i][0] == new_start
                            || ((kind >= 7) && isSameDay(back_data[i][0],
                                    new_start))) {
                        j = i;
                        break;
                    } else if (back_data[i][0] < new_start) {
                        j = i + 1;
                        break;
                    }
                }
                // Gives up when the new batch is shorter than the old tail it would replace, so
                // the chart never loses bars on a refresh.
                if ((oldLength - j) > dat.length) {
                    isReadData = false;
                    return;
                }

                int ndat[][] = new int[j + length][];
                System.arraycopy(back_data, 0, ndat, 0, j);
                System.arraycopy(dat, 0, ndat, j, length);

                String[] cat_d = new String[j + length];
                System.arraycopy(back_days, 0, cat_d, 0, j);
                System.arraycopy(cat_days, 0, cat_d, j, length);
                back_data = ndat;
                back_days = cat_d;

                // When bars were added, the today-position moves with them and, while a cache
                // index is set, the newest noCacheNum bars are copied into noCacheDatas.
                if ((mFragment.todayklinePosition != -1)
                        && (back_data.length - oldLength) > 0) {
                    if (isMin) {
                        mFragment.todayklinePosition += back_data.length - oldLength;
                        if (maxCacheIndex > 0) {
                            noCacheNum += back_data.length - oldLength;
                            int nodata[][] = new int[noCacheNum][];
                            System.arraycopy(back_data, back_data.length
                                    - noCacheNum, nodata, 0, noCacheNum);

                            noCacheDatas = nodata;
                        }
                    }
                }
                int newCount = exchangeKlineDate();

                // Jumps to the newest bar only when no touch delay is running and the view was
                // already showing the old end of the data.
                if (delayTime <= 0 && (oldLength - size) <= offset) {
                    cu = newCount;
                    init(newCount);
                }

            }
        }

        // Order matters: isReset is cleared and the mode is applied before isReadData drops, so
        // readers see the merged data only once it is complete.
        isReset = false;
        setMode(mFragment.currentIndicator);
        isReadData = false;
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void setIndex(int index, boolean delay) {

        if (data == null || data.length == 0) {
            return;
        }
        // tempIndex is the last visible slot, e.g. 120 bars with size 50 gives 49; with 30 bars
        // and size 50 it gives 29.
        int oldSize = Math.max(0, data.length - size);
        int tempIndex = data.length - oldSize - 1;
        // -1 and -100 mean no selected bar, so the touch delay is cancelled.
        if (index == -100 || index == -1) {
            delayTime = 0;
        } else {
            // Moving the cursor past either edge of the screen scrolls by one bar, if there is
            // more data, and pins the index to that edge.
            if (index > tempIndex) {
                if (offset + size < data.length) {
                    offset++;
                }
                index = tempIndex;

            } else if (index < 0) {
                if (offset > 0) {
                    offset--;
                }
                index = 0;
            }
            if (delay) {
                delayTime = 30;
            } else {
                delayTime = 0;
            }
        }

        // cu is the absolute index just after the last visible bar: offset plus the visible count.
        cu = offset + data.length - Math.max(0, data.length - size);
        this.index = index;
    }

    public void CtrlFlingDown() {
        if (data == null) {
            Functions.Log("CtrlFlingDown data == null");
            return;
        }

        int oldSize = size, oldOffset = offset, newOffset;

        // Zooms out by 2 px per step, but never below KLINE_WIDTH - 3 + 1; with KLINE_WIDTH 5 the
        // width stops at 3.
        if (klineWidth > (KLINE_WIDTH - 3)) {
            klineWidth -= 2;
        }
        size = w0 / klineWidth;

        // Shifts offset by the change in visible count, so the right edge stays on the same bar
        // while zooming.
        newOffset = oldOffset - size + oldSize;

        // o centres each candle in its slot, e.g. width 5 gives 1.5.
        o = klineWidth / 2 - 0.5f;

        boolean scrollTrigger;
        offset = newOffset;
        int maxOffset;
        maxOffset = Math.max(0, data.length - size);
        if (offset < 0) {
            offset = 0;

        } else if (offset > maxOffset) {
            offset = maxOffset;

        }
        // When zooming out reaches the oldest bar, more history is requested if the fragment has
        // any.
        scrollTrigger = offset == 0;
        if (scrollTrigger) {
            if (mFragment != null && mFragment.hasHistoryData) {
                mFragment.goToNextKline(5);
            }
        }

    }

    public void CtrlFlingUp() {
        if (data == null) {
            Functions.Log("CtrlFlingUp data == null");
            return;
        }

        int oldSize = size, oldOffset = offset, newOffset;
        // Zooms in by 2 px per step up to 16 with KLINE_WIDTH 5, the right edge kept in place as
        // when zooming out.
        if (klineWidth < ((KLINE_WIDTH) + 11)) {
            klineWidth += 2;
        }
        size = w0 / klineWidth;

        o = klineWidth / 2 - 0.5f;

        newOffset = oldOffset - size + oldSize;

        offset = newOffset;
        int maxOffset;
        maxOffset = Math.max(0, data.length - size);
        if (offset < 0) {
            offset = 0;

        } else if (offset > maxOffset) {
            offset = maxOffset;

        }
    }

}
