package com.icbc.invest.ctrl;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.Rectangle;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.VelocityTracker;
import com.icbc.invest.view.KlineChartFragment;

import java.io.File;
import java.util.Vector;

public class KlineCtrl extends Control {

	private int KLINE_WIDTH = 5;

	private KlineChartFragment mFragment;

	private int[][] data, back_data;

	private int[][] noCacheDatas, noCacheDatasBegin;

	private int size; // K线条数

	private int offset;

	private int cu;

	public int delayTime;

	public Rectangle recJian, recJia;

	private Rectangle recKLine, recVol;

	private int extraMode;

	// K线类型：日K？周K？
	private int kind,
			mode = 5,
			// 小数位数，收盘价的小数位数
			decLen = 5,
			uiDigit = 2;

	private int currentX, currentY;

	private int x0;// 第一条线边框距左边线的距离
	private int w0;// K线区域的宽度
	public Rectangle rectCursor;
	private int y1;
	private int y2;
	private int y5;
	private int h1, h2, h5;

	private int[] avgs = {5, 10, 20, 30};
	private int[] colors = {0xffaaaaaa, 0xffffcc01, 0xfff660fd, 0xff12b7fe};

	private int frameLineColor = 0xff676767;
	private int backColor = 0xff676767;
	private int moveLineColor = 0xffb0b0b0;
	private int priceUpTextColor = 0xffc5000e;
	private int priceDownTextColor = 0xff54a72d;
	private int priceNormalTextColor = 0xff929292;
	private int detailMessBackGroundColor = 0xffffffff;
	private int detailMessEdgeColor = 0xffcccccc;

	private int klineWidth = KLINE_WIDTH, index = -1;// 当前指向的蜡烛
	private Vector<Integer> vec_position = new Vector<Integer>();

	private String[] back_days = null; // 日期

	public boolean canMoveScreen = true;

	public boolean isReadData;

	private int fiveDayHighPrice = Integer.MIN_VALUE;
	private int fiveDayLowPrice = Integer.MAX_VALUE;
	private int fiveDaySumPrice = 0;
	private int fiveDayNum = 0;
	private int thirtyDayHighPrice = Integer.MIN_VALUE;
	private int thirtyDayLowPrice = Integer.MAX_VALUE;
	private int thirtyDaySumPrice = 0;
	private int thirtyDayNum = 0;

	public boolean isReset;

	private Rectangle mSelfStockRect;

	private boolean mShowDDE = false;
	private String TAG;

	boolean recJiaPressed, recJianPressed;

	/**
	 * 横竖屏标识
	 */
	int mOrientation;

	boolean isMin;

	public int cacheIndex;
	private int noCacheNum;

	private float mLastX;
	private float mStartY;
	private VelocityTracker mVelocityTracker;
	private int mMaxVelocity;
	private int mTouchModel;
	private int mTouchSlop;
	boolean canChangeIndex;
	boolean isLongPressed;
	private DisplayMetrics mMetrics;

	public void RectangleInit(int irotation) {

		Activity activity = (Activity) getContext();
		int navY = (int) getResources().getDimension(R.dimen.navigationY);
		int bottomY = (int) getResources().getDimension(R.dimen.bottomY);
		int contentViewY = 0, Y = 0;
		View view = ((Activity) getContext()).getWindow().findViewById(
				android.R.id.content);
		final Rect rectRoot = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rectRoot);
		int statusBarHeight1 = rectRoot.top;
		contentViewY = view.getTop();
		// When the content view has not been laid out yet its top is 0, so the status bar height
		// from the visible frame is used, then Globe.beginY.
		if (contentViewY == 0) {
			contentViewY = statusBarHeight1;
		}

		if (android.os.Build.VERSION.INCREMENTAL.contains("Flyme")) {
			WindowManager wm = (WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getHeight();
			Y = Globe.systemBottomH;
		}
		if (contentViewY == 0) {
			contentViewY = Globe.beginY;
		}
		if (Y == 0) {
			Y = Globe.systemBottomH;
		}

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int contentViewWidth = dm.widthPixels;

		int selfH = dm.heightPixels; // 屏幕高度-内容区顶部-系统底栏高度-下面按钮块高度
		// Height left for the chart: screen height minus content top, system bottom bar and the
		// bottom button block; portrait also loses navY.
		selfH = selfH - contentViewY - Y - bottomY;
		// One pixel is kept on each side, matching the rectangle's x of 1.
		contentViewWidth -= 2;
		if (irotation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏

			Globe.recKline = new Rectangle(1, 0, contentViewWidth, selfH
					- navY);

		} else {
			Globe.recKline = new Rectangle(1, 0, contentViewWidth, selfH);

		}

	}

	public void changeOrientationCleanData() {
		data = null;
		back_data = null;
		cacheIndex = 0;
		back_days = null;

		index = -1;
		offset = 0;
	}

	/**
	 * 清除K线数据
	 */
	public void cleanData() {
		changeOrientationCleanData();

		// 各种标识置空
		extraMode = 0;

	}

	@Override
	public void cleanUp() {
		changeOrientationCleanData();
	}

	/**
	 * 删除缓存目录
	 */
	public void delCacheDirectory() {

		String mPath = mFragment.getActivity().getCacheDir() + "/.ICBCKline";

		File directory = new File(mPath);
		if (directory.exists()) {
			directory.delete();
		}
	}

	public int getCurrentCacheIndex() {
		return cacheIndex;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public int getExtraMode() {
		return extraMode;
	}

	public String[] getFiveAndThirtyKlineData() {
		// 返回5日最高价，最低价，平均价，30日最高价，最低价，平均价
		String[] str = new String[6];
		// The sentinels MIN_VALUE and MAX_VALUE mean no candle was counted yet; "0" is returned
		// instead of formatting a sentinel.
		if (fiveDayHighPrice == Integer.MIN_VALUE) {
			str[0] = "0";
		} else {
			str[0] = Drawer.formatPrice(fiveDayHighPrice, decLen);
		}

		if (fiveDayLowPrice == Integer.MAX_VALUE) {
			str[1] = "0";
		} else {
			str[1] = Drawer.formatPrice(fiveDayLowPrice, decLen);
		}

		// Averages are integer division of the price sum, so a zero count must be caught here.
		if (fiveDayNum == 0) {
			str[2] = "0";
		} else {
			str[2] = Drawer.formatPrice(fiveDaySumPrice / fiveDayNum, decLen);
		}

		if (thirtyDayHighPrice == Integer.MIN_VALUE) {
			str[3] = "0";
		} else {
			str[3] = Drawer.formatPrice(thirtyDayHighPrice, decLen);
		}

		if (thirtyDayLowPrice == Integer.MAX_VALUE) {
			str[4] = "0";
		} else {
			str[4] = Drawer.formatPrice(thirtyDayLowPrice, decLen);
		}

		if (thirtyDayNum == 0) {
			str[5] = "0";
		} else {
			str[5] = Drawer.formatPrice(thirtyDaySumPrice / thirtyDayNum,
					decLen);
		}
		return str;
	}

	public int getFrameRectTop() {
		return y + y1;
 	}

	public int getH1() {
		return h1;
	}

	public boolean getIsMin() {
		return isMin;
	}

	public Rectangle getLeftArrow() {
		return recJia;
	}

	public int getMaxSize() {
		return Globe.klineMaxSize;
	}

	public int getMode() {
		return mode;
	}

	public Vector<Integer> getPosition() {
		return vec_position;
	}

	public Rectangle getRightArrow() {
		return recJian;
	}

	public int getSize() {
		// 屏幕上线的条数就由屏幕宽度来决定
		int count = w0 / klineWidth + avgs[1] - 1;
		return count;
	}

	public boolean isEmpty() {

		return data == null;
	}

	// 向左或向右移动屏幕：5向右，6向左
	public void moveScreen(int keyCode) {

		if (isReadData || data == null || !canMoveScreen) {
			Functions.Log("isReadData = " + isReadData);
			return;
		}
		boolean isMoveByClick =  (recJiaPressed || recJianPressed);
		Functions.Log("offset = " + offset);
		if (keyCode == 5) { // right
			// Stops at the right edge: offset may grow only while a full window of size candles
			// still fits after it in data.
			if (offset + size < data.length) {
				offset++;
			}

			if (cacheIndex != 0) {
				// With cache pages in use, once the window has moved at least klineMaxSize candles
				// and more than two pages are held, the left page is written out; otherwise
				// reaching the right edge pulls the next page back from the cache.
				if (offset >= Globe.klineMaxSize && data.length > Globe.klineMaxSize * 2) {
					WriteToCacheFileLeft();
				} else if (offset + size == data.length) {
					// 去缓存中读取
					ReadCacheFileRight();
				}
			}

			int _size = size;
			int count = data.length;
			// The newest candle's index within the visible window: with count 100 and size 60 this
			// is 59; with only 40 candles it is 39, so short data never points past the last
			// candle.
			int newIndex = count - Math.max(0, count - _size) - 1;
			if ((offset + size >= count) && (null != mFragment)) {
				mFragment.showToast("不能再移动了~");
			}
			setIndex(newIndex, false);
		} else if (keyCode == 6) { // left
			if (offset > 0) {
				offset--;
				int tempSize = Globe.klineMaxSize;

				// With no cache yet, the candles kept outside any cache page are added to the
				// threshold so they are not written out with the first page.
				if (cacheIndex == 0 && noCacheNum > 0) {
					tempSize += noCacheNum;
				}

				// 右边超出tempSize条时，才开始写到右缓存中
				if (data.length - offset - size > tempSize) {
					WriteToCacheFileRight(tempSize);
				}

			} else {
				// 此处进行控制如果是非历史数据时，显示为 不能再移动啦，否则是下压移动数据的逻辑
				canMoveScreen = false;
				mMoveScreenDelay = 5;
				if (null != mFragment) {
					if(!mFragment.hasHistoryData){
						mFragment.showToast("不能再移动了~");
					}else{
						int shouldbeLeft = ReadCacheFileLeft();
						// A positive count means older candles came from the cache, so moving is
						// allowed again at once; otherwise the next block of history is requested
						// from the fragment.
						if(shouldbeLeft>0){// 缓存中取数据
							canMoveScreen = true;
							mMoveScreenDelay = 0;
						}else{
							mFragment.goToNextKline(5);
						}
					}
				}
			}
			setIndex(data.length - Math.max(0, data.length - size) - 1, false);
		}
		// Only arrow presses repeat: the runnable is re-posted every 150 ms while the arrow is
		// held, and is removed first so only one is ever queued.
		if (isMoveByClick) {
			removeCallbacks(mMoveScreenRunnable);
			postDelayed(mMoveScreenRunnable, 150);
		}

		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		BaseFuction.setClip(x, y, width, height, canvas);
		paintFrame(canvas);
		// The frame is drawn even with no data; the canvas is restored on both paths so the save
		// is always balanced.
		if (data == null) {
			canvas.restore();
			return;
		}

		paintScale(canvas);
		paintKLine(canvas);
		paintStockAvgLine(canvas); // avg line
		paintDate(canvas);
		paintIndexLine(canvas);
		paintMoveLine(canvas);
		paintDetailMsg(canvas);

		paintSign(canvas);

		canvas.restore();

		// The shared paint's stroke is set back to 1 dp after drawing, since the paint methods
		// share BaseFuction.mPaint4.
		final float difference = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, mMetrics);
		BaseFuction.mPaint4.setStrokeWidth(difference);

		super.onDraw(canvas);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size always comes from the screen-derived Globe.recKline, ignoring the measure specs
		// from the parent.
		RectangleInit(mOrientation);
		this.setMeasuredDimension(Globe.recKline.width, Globe.recKline.height);
	}

	// 长按
	protected void onPointLongPress() {
		if ((recKLine.contains(currentX, currentY) || recVol.contains(currentX,
				currentY)) &&isLongPressed ) {
			 // Converts the touch x to a candle slot inside the window: with x0 10 and width 5, x
			 // 37 gives slot 5.
			 setIndex((currentX - x0) / klineWidth, true);
		}
		invalidate();
	}

	private boolean mIsPointReleased;

	
	/** 鼠标拖动屏幕
	 * 
	 */
	@Override
	public void onPointerDragged(int xx, int yy) {
		mIsPointReleased = false;
		// Mode 100 disables dragging entirely.
		if (mode == 100) {
			return;
		}
		if (!rect.contains(xx, yy)) {
			return;
		}
		if ((recKLine.contains(xx, yy) || recVol.contains(xx, yy)) && isLongPressed) {
			int i = (xx - x0) / klineWidth;
			setIndex(i, true);
		} else {
			delayTime = 0;
		}

	}

	@Override
	public void onPointerPressed(int xx, int yy) {
		mIsPointReleased = false;
		recJiaPressed = false;
		recJianPressed = false;
		mMoveScreenDelay = 0;
		canMoveScreen = true;
		if (recJia.contains(xx, yy)) {
			recJiaPressed = true;
			removeCallbacks(mLongPressRunnable);
			isLongPressed = false;
			moveScreen(6);

		} else if (recJian.contains(xx, yy)) {
			recJianPressed = true;
			removeCallbacks(mLongPressRunnable);
			isLongPressed = false;
			moveScreen(5);
		} else if (mSelfStockRect != null && mSelfStockRect.contains(xx, yy)) {
			if (mFragment != null) {
				mFragment.selfStockAreaClick();
			}
		}

	}

	@Override
	public void onPointerReleased(int xx, int yy) {
		mIsPointReleased = true;
		recJiaPressed = false;
		recJianPressed = false;
		// Always true here since it was just set; releasing clears the cursor candle and the
		// delay.
		if (mIsPointReleased) {
			index = -1;
			delayTime = 0;
		}
	}

	@Override
	public void onPressed(int itemID) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.width = w;
		this.height = h;
		setRect(Globe.recKline);
		resetLayout(false);
		reSize();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int xx = (int) event.getX();
		int yy = (int) event.getY();
		currentX = xx;
		currentY = yy;
		// 速度跟踪
		acquireVelocityTracker(event);

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mTouchModel = 0;
			canChangeIndex = true;
			mLastX = event.getX();
			mStartY = event.getY();
			isLongPressed = false;
			if (recKLine.contains(xx, yy) || recVol.contains(xx, yy)) {
				// The long press fires after a quarter of the system long-press timeout, so cursor
				// mode starts sooner than a normal long press.
				postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout() >> 2);
			}
			// The parent is blocked from stealing the gesture until the move handling decides
			// whether the swipe belongs to it.
			getParent().requestDisallowInterceptTouchEvent(true);
			if (rect.contains(xx, yy)) {
				onPointerPressed(xx, yy);
				if (mFragment != null) {
					mFragment.touchX = xx;
					mFragment.touchY = yy;
				}
				isFocus = true;
			} else {
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 单指模式（0、1）
			if (mTouchModel == 0 || mTouchModel == 1) {
				if (rectCursor.contains(xx, yy)) {

					float x2 = event.getX();
					float y2 = event.getY();

					int xmove = (int) (x2 - mLastX);
					int ymove = (int) Math.abs(y2 - mStartY);

					// Only a mostly horizontal move is handled here; vertical moves keep the
					// current model.
					if (Math.abs(xmove) > ymove) {
						mTouchModel = 1;
						mVelocityTracker.computeCurrentVelocity(1000,
								mMaxVelocity);
						float xV = mVelocityTracker.getXVelocity();

						if (recKLine.contains(xx, yy)
								|| recVol.contains(xx, yy)) {// 若在图像区域
							if (isLongPressed) { // 长按
								getParent().requestDisallowInterceptTouchEvent(true);
								canChangeIndex =  false;
							} else if (Math.abs(xmove) > mTouchSlop
									|| Math.abs(xV) > 50) {
								// 移动较大或较快，交给父控件处理
								removeCallbacks(mLongPressRunnable);
								mTouchModel = 0;
								getParent().requestDisallowInterceptTouchEvent(false);							
								canChangeIndex = false;

							} else {
								getParent().requestDisallowInterceptTouchEvent(true);
								canChangeIndex =  true;

							}
						} else {
							if (xmove > mTouchSlop || xV > 30) { // 移动速度
								// 非图像区域---移动较大

								mTouchModel = 0;
								getParent().requestDisallowInterceptTouchEvent(false);																
								canChangeIndex =  false;
							}else {
								getParent().requestDisallowInterceptTouchEvent(true);
								canChangeIndex =  true;
							}
						}
					}
				} else {
					getParent().requestDisallowInterceptTouchEvent(false);						
					canChangeIndex =  false;
				}

				// 点在左右移动按钮上时不拖动
				if (!recJia.contains(xx, yy) && !recJian.contains(xx, yy)) {
					if (mFragment != null) {
						mFragment.touchX = xx;
						mFragment.touchY = yy;
					}
					onPointerDragged(xx, yy);
				}
					mLastX = event.getX();
			} else if (mTouchModel == 2) { // 二指模式
				final float distance = distances(event);
				final float space = distance - mPointDistances;
				// Pinch steps between 20 and 200 pixels change the zoom; larger jumps are taken as
				// noise and ignored.
				if (space > 20 && space < 200) {

					CtrlFlingUp();
				} else if (space < -20 && space > -200)
					CtrlFlingDown();

				onPointerDragged(xx, yy);
				mPointDistances = distance;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPressRunnable);
			removeCallbacks(mMoveScreenRunnable);
			isLongPressed = false;
			// A tap in the volume area, outside both arrows and not turned into a drag, switches
			// to the next indicator.
			if (canChangeIndex && recVol.contains(xx, yy) && !recJia.contains(xx, yy)
					&& !recJian.contains(xx, yy)) {
				mFragment.setIndexModeNext();
			}
			mTouchModel = 0;
			mLastX = event.getX();
			if (mFragment != null) {
				mFragment.touchX = -1;
				mFragment.touchY = -1;
			}
			onPointerReleased(xx, yy);
			getParent().requestDisallowInterceptTouchEvent(false);
			releaseVelocityTracker();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mPointDistances = distances(event);
			// Fingers closer than 10 pixels are not treated as a pinch.
			if (mPointDistances > 10) {
				getParent().requestDisallowInterceptTouchEvent(true);	
				mTouchModel = 2;
				// 双指时取消长按
				removeCallbacks(mLongPressRunnable);
				isLongPressed = false;
			}
			break;
		}
		invalidate();
		return true;
	}
	private float mPointDistances;

	public void paintIndexLine(Canvas canvas) {
		if (mode != 0) {
			if (mode == 6) {
				paintMacdLine(canvas);
			} else if (mode == 5) {
				paintKdjLine(canvas);
			} else if (mode == 7) {
				paintRsiLine(canvas);
			} else if (mode == 1) {
				paintBiasLine(canvas);
			} else if (mode == 3) {
				paintCciLine(canvas);
			} else if (mode == 8) {
				paintWR(canvas);
			} else if (mode == 4) {
				paintDMA(canvas);
			} else if (mode == 2) {
				paintBoll(canvas);
			} else if (mode == 14) {
				paintARBR(canvas);
			} else if (mode == 15) {
				paintCR(canvas);
			} else if (mode == 16) {
				paintDMI(canvas);
			} else if (mode == 17) {
				paintPSY(canvas);
			}
		}
	}

	public void reSize() {
		klineWidth = KLINE_WIDTH;
		init(cu);
	}

	public void reset() {
		klineWidth = KLINE_WIDTH;
		cu = 0;
		init(cu);
		isReset = true;
	}

	public void resetCurrentCacheIndex() {
		// Cache state is dropped only when no data is loaded, so a visible chart never loses its
		// pages.
		if (data == null) {
			noCacheNum = 0;
			cacheIndex = 0;
			noCacheDatas = null;
			noCacheDatasBegin = null;
			delCacheDirectory();
		}
	}

	/** 鼠标点击移动屏幕
	 * 
	 */
	int mMoveScreenDelay;

	Runnable mMoveScreenRunnable;

	// 鼠标长击
	private Runnable mLongPressRunnable;

	/***
	 * 根据是否显示DDE重新计算布局
	 * 
	 * @param showDDE
	 */
	public void resetLayout(boolean showDDE) {
		mShowDDE = showDDE;
		// With DDE shown or in landscape, the layout comes from setRect instead of the split
		// below.
		if (showDDE || mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRect(rect);
			return;
		}
		// The area under the top gap, minus three text rows, is split two thirds for candles and
		// one third for the volume panel.
		h1 = (height - y - y1 - Drawer.NUMBER_HEIGHT * 3) * 2/3;
		y2 = y1 + h1+1;
		h2 = (height - y - y1 - Drawer.NUMBER_HEIGHT * 3) /3;
		recKLine = new Rectangle(x + x0, y + y1, w0+1, y2-y1);// 网格大框
		rectCursor = new Rectangle(x , y + y1, x0 + w0+1,
				y2 + h2 - y1);// 拖动和有效点击范围（包含技术指标图像和成交量图像）

		recVol = new Rectangle(x + x0, y + y2, w0+1,
				h2);// 网格大框

		int ay = y + y2+(int)(8*Globe.scal);

		// Arrow buttons sit at the right end of the volume panel, the minus arrow 12 scaled pixels
		// from the edge and the plus arrow 4 scaled pixels left of it.
		int bx = width - mFragment.img_jian.getWidth()-(int)(12*Globe.scal);
		int ax = bx - mFragment.img_jia.getWidth()-(int)(4*Globe.scal);

		recJia = new Rectangle(ax, ay, mFragment.img_jia.getWidth(),
				mFragment.img_jia.getHeight());
		recJian = new Rectangle(bx, ay, mFragment.img_jian.getWidth(),
				mFragment.img_jian.getHeight());

		y5 = y2 + h2 + Drawer.NUMBER_HEIGHT * 2;
		h5 = 0;	
		
		// The indicator mode is taken from the fragment on every portrait layout, overriding any
		// earlier setMode.
		mode = mFragment.currentIndicator;
	}

	public void setAvgs() {
		avgs[0] = mFragment.ma1;
		avgs[1] = mFragment.ma2;
		avgs[2] = mFragment.ma3;
		avgs[3] = mFragment.ma4;
	}

	public void setBackColor(int color) {
		backColor = color;
	}

	/**
	 * 设置k线数据
	 */
	public void setDataNew(final byte[] byte_data, final int decLen1,
			final int uiDigit1, final int kLine_num) {

		// Empty or null input only clears the reading flag and keeps the current data.
		if (byte_data == null || byte_data.length <= 0) {
			isReadData = false;
			return;
		}
		Functions.Log("set data begin");
		this.decLen = decLen1;
		this.uiDigit = uiDigit1;
		// Parsing runs on its own thread; decLen and uiDigit are set before it starts so the parse
		// sees them.
		new Thread(new Runnable() {

			public void run() {
				realSetDataNew(byte_data, kLine_num);
			}
		}).start();
	}

	public void setDelayTime(int time) {
		this.delayTime = time;
	}

	public void setDetailMessBackGroundColor(int mDetailMessBackGroundColor) {
		this.detailMessBackGroundColor = mDetailMessBackGroundColor;
	}

	public void setDetailMessEdgeColorColor(int mDetailMessEdgeColorColor) {
		this.detailMessEdgeColor = mDetailMessEdgeColorColor;
	}

	public void setExtraMode(int extraMode) {
		this.extraMode = extraMode;
	}

	public void setFrameLineColor(int color) {
		frameLineColor = color;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
	}

	public void setIsMin(boolean isMin) {
		this.isMin = isMin;

	}

	public void setKind(int Kind1) {
		this.kind = Kind1;

	}

	public void setLinesColor(int ma1, int ma2, int ma3, int ma4) {
		colors[0] = ma1;
		colors[1] = ma2;
		colors[2] = ma3;
		colors[3] = ma4;

	}

	public void setMode(int mode1) {
		this.mode = mode1;
		updateCurrentIndexData();
	}

	public void setMoveLineColor(int color) {
		moveLineColor = color;

	}

	public void setOrientation(int orientation) {
		this.mOrientation = orientation;

	}

	public void setParentFragment(KlineChartFragment fragment) {
		this.mFragment = fragment;

	}

	public void setPosition(Vector<Integer> Position) {
		this.vec_position = Position;

	}

	public void setPriceTextColor(int priceUpTextColor,
			int priceDownTextColor, int priceNormalTextColor) {
		this.priceUpTextColor = priceUpTextColor;
		this.priceDownTextColor = priceDownTextColor;
		this.priceNormalTextColor = priceNormalTextColor;

	}

}
