/*
 * Builds a bar of up to four tabs inflated from a layout. The constructor reads a type from the
 * view's attributes, inflates the tabs, fills their labels from a fixed set for that type and
 * highlights the selected tab. The click listener shares mSelectedIndex, mType and mListener: it
 * changes the selection and calls back. setType rebuilds the whole view, while setCurIndex only
 * stores the index, so updateSelected is needed to restyle the tabs.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.icbc.invest.R;

public class TlineMenu extends LinearLayout {

	/**
	 * Number of visible tabs; updateSelected styles only these, and setItems caps the count at the
	 * four slots.
	 */
	private int mShowNum=4;

	int mType;
	int mSelectedIndex;

	private int resid;
	private int unresid;
	private int unreside2;
	private int resid2;

	TlineMenu$OnItemChangeListener  mListener;

	private LinearLayout[] mItems;
	private TextView[] mTextViews;

	private ImageView[] mSepImg;

	public TlineMenu(Context context) {
		this(context,null);
	}

	public TlineMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attribute 0 of the styleable gives the type; it defaults to 0, which matches no case in
		// initItem and leaves mShowNum at 4.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DZHLayout);
		mType = ta.getInt(0, 0);
		init();
		ta.recycle();
		// initView reads mType and the drawable ids, so it runs only after both are set.
		initView();
	}

	private void init(){
		resid = R.drawable.menu;
		unresid = R.drawable.menu_bg;
		unreside2 = R.drawable.menu_e2_bg;
		resid2 = R.drawable.menu_e2;
		mSelectedIndex = 0;
	}

	private void initItem(int type) {
		// Types outside 1 to 6 set no labels, so the layout's own text stays.
		switch(type) {
		case 1:
			setItems(new String[]{"分时", "LEVEL2"});
			break;
		case 2:
			setItems(new String[]{"盘", "详", "明"});
			break;
		case 3:
			setItems(new String[]{"详", "明"});
			break;
		case 4:
			setItems(new String[]{"走势", "概况", "持股", "份额", "结构"});
			break;
		case 5:
			setItems(new String[]{"互动", "大单", "资讯"});
			break;
		case 6:
			setItems(new String[]{"指数贡献","资讯","解盘"});
			break;
		}
	}

	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View v = inflater.inflate(R.layout.linemode_bottom, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		v.setLayoutParams(lp);
		// Four tabs have only three separators; slot 3 of mSepImg is never assigned, and setItems
		// reaches only slots 0 to 2.
		mItems = new LinearLayout[4];
		mTextViews = new TextView[4];
		mSepImg = new ImageView[4];
		mItems[0] = (LinearLayout)v.findViewById(R.id.one);
		mItems[1] = (LinearLayout)v.findViewById(R.id.two);
		mItems[2] = (LinearLayout)v.findViewById(R.id.three);
		mItems[3] = (LinearLayout)v.findViewById(R.id.four);

		mTextViews[0] = (TextView)v.findViewById(R.id.one_t);
		mTextViews[1] = (TextView)v.findViewById(R.id.two_t);
		mTextViews[2] = (TextView)v.findViewById(R.id.three_t);
		mTextViews[3] = (TextView)v.findViewById(R.id.four_t);

		mSepImg[0]= (ImageView)v.findViewById(R.id.m1_sep);
		mSepImg[1]= (ImageView)v.findViewById(R.id.m2_sep);
		mSepImg[2] = (ImageView)v.findViewById(R.id.m3_sep);


		TlineMenu$MyClickListener cli = new TlineMenu$MyClickListener(this);
		// All four text views share one listener, which tells the tabs apart by view id.
		for(int i =0 ;i <mTextViews.length;i++){
			mTextViews[i].setClickable(true);
			mTextViews[i].setOnClickListener(cli);
		}
		// Clearing the children first lets setType rebuild without stacking a second layout.
		removeAllViews();
		addView(v);
		initItem(mType);
		updateSelected();
	}

	public int getCurrentIndex(){
		return mSelectedIndex;
	}

	public int getType(){
		return mType;
	}

	public void setCurIndex(int index){
		// Only stores the index; the tabs are not restyled and the listener is not called.
		mSelectedIndex = index;
	}

	public void setItems(String[] items){
		if(mItems != null){
			int l = items.length;
			// More than four labels show only the first four; for example, type 4 passes five
			// labels and mShowNum becomes 4.
			if(l>4){
				mShowNum = 4;
			}else{
				mShowNum = l;
			}
			int i =0 ;
			for(;i<mShowNum;i++){
				mItems[i].setVisibility(View.VISIBLE);
				mTextViews[i].setText(items[i]);
			}
			// Hides each unused slot and the separator to its left: with three labels, j = 3 hides
			// slot 3 and separator 2.
			for(int j = mShowNum;j <4;j++){
				mSepImg[j-1].setVisibility(View.GONE);
				mItems[j].setVisibility(View.GONE);
			}
		}
	}

	public void setOnChangeListener(TlineMenu$OnItemChangeListener listener){
		mListener = listener;
	}

	public void setType(int t){
		mType = t;
		initView();
	}

	public void updateSelected(){
		// Only the first mShowNum tabs are styled: the selected one gets resid and the 0xFFC17601
		// text colour, the rest get unresid and white. An index outside that range leaves every
		// shown tab unselected.
		for(int i =0;i<mShowNum;i++){
			if(i == mSelectedIndex){
				mTextViews[i].setBackgroundResource(resid);
				mTextViews[i].setTextColor(0xFFC17601);
			}
			else{
				mTextViews[i].setBackgroundResource(unresid);
				mTextViews[i].setTextColor(Color.WHITE);
			}

		}

	}

}
