/*
 * View that lists items from a KLineDataLayVo. Each row shows a coloured type label looked up in
 * the vo's map, the item title wrapped into the remaining width, a right-aligned date, and a
 * divider. drawContent paints the rows, records each item's hit rectangle and returns the total
 * height. setDataVo runs it on a bare Canvas to size the view and fill those rectangles. On
 * finger-up, onTouchEvent finds the row under the touch and opens KLineDataLayFragment through the
 * hosting screen. The context must be both a WindowsManager and a MinuteScreen.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.invest.Globe;
import com.icbc.invest.Rectangle;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.view.KLineDataLayFragment;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.vo.KLineDataLayVo;
import com.icbc.invest.vo.KLineDataLayVo.DataLayItem;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KlineDataLay extends View {

	private DisplayMetrics mDisp;

	private Context mContext;

	private KLineDataLayVo mDataVo;
	
	private BaseFragment mBaseFragment;
	
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public KlineDataLay(Context context) {
		super(context);
		mContext = context;
		mDisp = mContext.getResources().getDisplayMetrics();
		mPaint.setColor(0xffffffff);
	}

	public KlineDataLay(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mDisp = mContext.getResources().getDisplayMetrics();
		mPaint.setColor(0xffffffff);
	}

	public KlineDataLay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mDisp = mContext.getResources().getDisplayMetrics();
		mPaint.setColor(0xffffffff);
	}

	/**
	 * Returns the height used, or 0 when there is no data. At density 2, V_GAP is 22 px and H_GAP
	 * is 10 px.
	 */
	private int drawContent(Canvas canvas) {
		int top = 0;
		final int V_GAP = (int) (mDisp.density * 11);
		final int H_GAP = (int) (mDisp.density * 5);

		top += V_GAP;
		
		if(mDataVo != null){
			List<DataLayItem> items = mDataVo.getItems();

			mPaint.setTextSize(14 * mDisp.density);
			Map<String,String> map = mDataVo.getMap();
			
			Iterator<DataLayItem> iter = items.iterator();
			// Starts at 0, so the first item's hit rectangle also covers the top gap above it.
			int prevBottom = 0;//前一个框底部坐标,作为下一个框的左上角
			while(iter.hasNext()){
				DataLayItem item = iter.next();
				//绘制title
				String title = map.get(item.type);
				int left = H_GAP;
				
				mPaint.setColor(0xffba7305);
				BaseFuction.drawStringWithP(title,left, top+2, Paint.Align.LEFT, canvas, mPaint);
				int w = BaseFuction.stringWidthWithPaint(title, mPaint);
				
				// Title text starts after the label width plus a 2*H_GAP gap.
				left += w+H_GAP*2;
				
				//绘制新闻标题
				mPaint.setColor(0xffffffff);
				// Width left for the title is the screen minus the left margin, the 2*H_GAP gap, a
				// right margin and the label. For example, with a 720 px screen, H_GAP 10 and a 60
				// px label, it is 720-40-60 = 620 px.
				int contentW = Globe.fullScreenWidth - H_GAP*4 - w;
				List<String> cutStrings = BaseFuction.spliteMultiLine(item.title, contentW, mPaint);
				Iterator<String> cutIter = cutStrings.iterator();
				while(cutIter.hasNext()){
					String cs = cutIter.next();
					BaseFuction.drawStringWithP(cs,left, top+2, Paint.Align.LEFT, canvas, mPaint);
					top += V_GAP + Drawer.NUMBER_HEIGHT;
				}
				// Drops the trailing gap from the last wrapped line, so the date sits
				// NUMBER_HEIGHT below that line's top instead of a full row further down.
				top -= V_GAP;
				//绘制日期
				BaseFuction.drawStringWithP(item.foramtDate,Globe.fullScreenWidth-H_GAP*2, top+2, Paint.Align.RIGHT, canvas, mPaint);
				
				//绘制分隔线
				top += Drawer.NUMBER_HEIGHT;
				BaseFuction.drawLine(H_GAP, top, Globe.fullScreenWidth+H_GAP-H_GAP*2, top, 0xff333333, canvas);

				//创建矩型
				item.rect = new Rectangle(H_GAP, prevBottom, Globe.fullScreenWidth-H_GAP*2, top-prevBottom);
				prevBottom = top;//此块底部作为下块的顶部
				
				top += V_GAP;
			}
			top += V_GAP;
			return top;
		}
		
		return 0;
	}

	/**
	 * Only repaints when there was data to drop.
	 */
	public void clear() {
		if (mDataVo != null) {
			mDataVo.clear();
			mDataVo = null;
			this.invalidate();
		}
	}
	
	public boolean hasDataModel() {
		return mDataVo != null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawContent(canvas);
	}
	
	/**
	 * Only finger-up opens an item; other actions return true so the view keeps receiving the
	 * gesture. It relies on each item's rect, which is filled by drawContent when setDataVo runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_UP:
			if(mDataVo != null){
				List<DataLayItem> items = mDataVo.getItems();
				Iterator<DataLayItem> iter = items.iterator();
				while(iter.hasNext()){
					DataLayItem item = iter.next();
					if(item.rect.contains(x, y)){
						//将参数传递给KLineDataLayFragment
						Bundle args = new Bundle();
						args.putString("newsid", item.newsid);
						args.putString("title", item.title);
						args.putString("type", item.type);
						args.putString("newsDate", item.newsDate);
						args.putString("url", item.url);
						// Stock code and name come from the hosting context cast to
						// WindowsManager; a context of another type throws ClassCastException.
						args.putString("code", ((WindowsManager)mContext).getStockCode());
						args.putString("name", ((WindowsManager)mContext).getStockName());
						
						((MinuteScreen)mContext).switchFrame(KLineDataLayFragment.class,args);
						return false;
					}
				}
				return true;
			}
		}
		return true;
	}
	
		/**
		 * Stores the data and fragment, measures on a bare Canvas, and writes the height into the
		 * existing layout params, which must already be set.
		 */
		public void setDataVo(KLineDataLayVo dataVo,BaseFragment fragment) {
		this.mDataVo = dataVo;
		this.mBaseFragment = fragment;
		
		//初始化高度
		int height = this.drawContent(new Canvas());
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		lp.height = height;
		this.setLayoutParams(lp);
		
		this.invalidate();
	}
}
