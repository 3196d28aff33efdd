/*
 * Shows one market index as a row of labelled values: the constructor inflates a fixed layout into
 * this view and keeps its child views, then setData fills them from a MainScreenStockVo, or
 * setDefault shows placeholder text instead.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.vo.MainScreenStockVo;

public class IndexBoard extends LinearLayout {

	/**
	 * Looked up once in the constructor and reused by setData and setDefault, so both depend on
	 * the layout having these ids.
	 */
	TextView mName,mTurnOver,mCurrent,mDelta,mPercent;
	ImageView mArrow;
	Context mContext;
	public IndexBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Inflating with this as the root attaches the layout's children to this view, which is
		// why the findViewById calls below must come after it.
		LayoutInflater.from(context).inflate(R.layout.sub_main_index_board, this); 
		mName = (TextView) findViewById(R.id.index_name);
		mTurnOver = (TextView) findViewById(R.id.turn_over);
		mCurrent = (TextView) findViewById(R.id.current);
		mDelta = (TextView) findViewById(R.id.delta);
		mPercent = (TextView) findViewById(R.id.percent);
		mArrow = (ImageView) findViewById(R.id.arrow_up);
	}

	public void setData(MainScreenStockVo data){
		mName.setText(data.getStockName());
		mTurnOver.setText(data.getCje());
		mCurrent.setText(data.getZx());
		// The single colour from the data is applied to the current, delta and percent values
		// only; name and turnover keep their layout colour.
		mCurrent.setTextColor(data.getColor());
		mDelta.setText(data.getZd());
		mDelta.setTextColor(data.getColor());
		mPercent.setText(data.getZf());
		mPercent.setTextColor(data.getColor());
		mArrow.setVisibility(View.VISIBLE);
		mArrow.setImageBitmap(data.getStockFlag());
	}
	
	/**
	 * Resets the three coloured values to one fixed colour and shows the down-arrow drawable.
	 */
	public void setDefault(){
		mName.setText("---");
		mTurnOver.setText("0000亿");
		mCurrent.setText("0000.00");
		mCurrent.setTextColor(0xff7c8794);
		mDelta.setText("00.00");
		mDelta.setTextColor(0xff7c8794);
		mPercent.setText("0.00%");
		mPercent.setTextColor(0xff7c8794);
		mArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.arrow_down));
	}
}
