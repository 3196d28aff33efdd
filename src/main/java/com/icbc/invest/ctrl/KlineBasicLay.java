/*
 * Custom View that draws a numbered list from a KLineBasicLayVo. Each entry gets a number badge
 * and its key name, then its content, then a divider. Type "2" content is a framed block with one
 * row per title; other content is the item's title, wrapped across lines when wider than the
 * screen. drawContent both paints and returns the total height by advancing one shared running top
 * value. setDataVo runs it once on a bare Canvas to size the view through its layout params, and
 * onDraw runs it again to paint.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.vo.KLineBasicLayVo;
import com.icbc.invest.vo.KLineBasicLayVo.ColumnItem;

import java.util.Iterator;
import java.util.List;

public class KlineBasicLay extends View {

	private DisplayMetrics mDisp;

	private Context mContext;

	private KLineBasicLayVo mDataVo;

	/**
	 * Square badge drawn behind each entry's number, NUMBER_HEIGHT on a side.
	 */
	private Drawable mNumBackground; // 序号背景
	
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


	public KlineBasicLay(Context context) {
		super(context);
		mContext = context;
		mDisp = mContext.getResources().getDisplayMetrics();
		mPaint.setColor(0xffffffff);
		
		mNumBackground = BaseFuction.createDrawable(getResources(),
				R.drawable.tab_menu_item);
	}

	public KlineBasicLay(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mDisp = mContext.getResources().getDisplayMetrics();
		mPaint.setColor(0xffffffff);
		
		mNumBackground = BaseFuction.createDrawable(getResources(),
				R.drawable.tab_menu_item);
	}

	public KlineBasicLay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mDisp = mContext.getResources().getDisplayMetrics();
		mPaint.setColor(0xffffffff);
		
		mNumBackground = BaseFuction.createDrawable(getResources(),
				R.drawable.tab_menu_item);
	}

	/**
	 * Returns the y coordinate just past the last drawn content, so the same pass serves for
	 * painting and measuring; with no data it returns one V_GAP. At density 2, V_GAP is 16 px and
	 * H_GAP is 10 px.
	 */
	private int drawContent(Canvas canvas) {
		int top = 0;
		final int V_GAP = (int) (mDisp.density * 8);
		final int H_GAP = (int) (mDisp.density * 5);

		top += V_GAP;
		
		if(mDataVo != null){
			List<ColumnItem> items = mDataVo.getItems();
			Iterator<ColumnItem> iter = items.iterator();
			int i = 1;
			while(iter.hasNext()){
				ColumnItem item = iter.next();
				
				//绘制序号
				int left = H_GAP;
				// Size and colour set here apply to both the number and the key name; content text
				// switches to a smaller size below.
				mPaint.setTextSize(16 * mDisp.density);
				mPaint.setColor(0xfffafafa);
				
				mNumBackground.setBounds(left, top,
						left + Drawer.NUMBER_HEIGHT,
						top + Drawer.NUMBER_HEIGHT);
				mNumBackground.draw(canvas);
	
				BaseFuction.drawStringWithP(String.valueOf(i),left+Drawer.NUMBER_HEIGHT/2, top, Paint.Align.CENTER, canvas, mPaint);
				
				//绘制项目名称
				left += Drawer.NUMBER_HEIGHT;
				BaseFuction.drawStringWithP(item.keyName,left+2, top+2, Paint.Align.LEFT, canvas, mPaint);
				
				// Moves below the header row before the content is drawn.
				top += V_GAP + Drawer.NUMBER_HEIGHT;
				
				//绘制内容(读取类型,2代表层理结构)
				mPaint.setTextSize(14
						* mDisp.density);
				mPaint.setColor(0xffe6e6e6);
				// typ must be non-null here, since equals is called on it.
				if(item.typ.equals("2")){
					List<String> titles = item.titles;
					int len = titles.size();
					// The frame height allows 2*V_GAP+NUMBER_HEIGHT per title, which matches each
					// row's advance of V_GAP before the text and V_GAP+NUMBER_HEIGHT after it.
					// titles must hold at least one entry, because the last one is read with
					// get(len-1).
					BaseFuction.drawRect(H_GAP, top, Globe.fullScreenWidth-H_GAP*2, (V_GAP*2+Drawer.NUMBER_HEIGHT)*len, 0xffffffff, canvas);
					// All titles but the last get a separator line beneath them; the last is drawn
					// after the loop with no line, so the frame's own edge closes the block.
					for(int k=0;k<len-1;k++){
						top += V_GAP;
						BaseFuction.drawStringWithP(titles.get(k), H_GAP+5, top+2, Paint.Align.LEFT, canvas, mPaint);
						top += V_GAP+Drawer.NUMBER_HEIGHT;
						BaseFuction.drawLine(H_GAP, top, Globe.fullScreenWidth+H_GAP-H_GAP*2, top, 0xffffffff, canvas);
					}
					top += V_GAP;
					BaseFuction.drawStringWithP(titles.get(len-1),H_GAP+5, top+2, Paint.Align.LEFT, canvas, mPaint);
					// Steps past the last row plus one extra V_GAP of spacing before the entry
					// divider.
					top += V_GAP*2+Drawer.NUMBER_HEIGHT;
				}else{
					int width = BaseFuction.stringWidthWithPaint(item.title, mPaint);
					int contentWidth = Globe.fullScreenWidth - H_GAP*2;
					// Short titles take a single row; longer ones are split to the content width
					// and each piece takes a row of V_GAP+NUMBER_HEIGHT.
					if(width <= contentWidth){
						BaseFuction.drawStringWithP(item.title,H_GAP, top+2, Paint.Align.LEFT, canvas, mPaint);
						top += V_GAP + Drawer.NUMBER_HEIGHT;
					}else{
						List<String> cutStrings = BaseFuction.spliteMultiLine(item.title, contentWidth, mPaint);
						Iterator<String> cutIter = cutStrings.iterator();
						while(cutIter.hasNext()){
							String cs = cutIter.next();
							BaseFuction.drawStringWithP(cs,H_GAP, top+2, Paint.Align.LEFT, canvas, mPaint);
							top += V_GAP + Drawer.NUMBER_HEIGHT;
						}
					}
				}
				//绘制分隔线
				BaseFuction.drawLine(H_GAP, top, Globe.fullScreenWidth+H_GAP-H_GAP*2, top, 0xaaaaaaaa, canvas);
				i++;
				top += V_GAP;
			}
			// Adds a trailing gap after the last entry, so the measured height leaves space below
			// the final divider.
			top += V_GAP;
		}
		
		return top;
	}

	/**
	 * Only repaints when there was data to drop; the vo's own clear runs before the reference is
	 * released.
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
	 * Needs the view to already hold layout params, since their height is overwritten with the
	 * measured value.
	 */
	public void setDataVo(KLineBasicLayVo dataVo) {
		this.mDataVo = dataVo;
		
		//初始化高度
		int height = this.drawContent(new Canvas());
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		lp.height = height;
		this.setLayoutParams(lp);
		
		this.invalidate();
	}
}
