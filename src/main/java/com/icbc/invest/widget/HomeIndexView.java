/*
 * A collapsible home-screen panel shows one market category, picked by mType from the layout
 * attribute. Tapping the header or arrow toggles the grid, and tapping "more" sends mType to the
 * changeMore listener. Until setData supplies a non-empty list, the grid shows placeholder names
 * from the matching detailNames row. After that, GridAdapter binds each quote and cell taps are
 * forwarded. mType indexes both names and detailNames, so it must be 0 to 4. The click handlers
 * call the listener registered through setChange.
 */
package com.icbc.invest.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.vo.MainScreenStockVo;

import java.util.List;
import java.util.Vector;

public class HomeIndexView extends LinearLayout implements OnClickListener{
	
	private TextView indexName;
	private ImageView titleArrow;
	private ImageView moreArrow;
	private TextView moreTv;
	private GridView mGridView;
	private GridAdapter mAdpter;
	/**
	 * Read once in the constructor and never changed, so every bind in GridAdapter uses the same
	 * per-instance branch.
	 */
	int mType=0;
	private Vector<String> code;
	/**
	 * Null or empty means placeholder mode: the adapter counts and labels cells from detailNames,
	 * and item clicks are ignored.
	 */
	List<MainScreenStockVo> dataList;
	
	
	
	private String[] names = new String[]{
			"全球股指",
			"人民币中间价",
			"外汇",
			"黄金",
			"原油"
	};
	
	
	/**
	 * Row length sets the placeholder cell count, e.g. mType 3 gives 3 cells and mType 0 gives 9.
	 */
	String[][] detailNames = {
			{
					"道琼斯",
					"纳斯达克",
					"恒生指数",
					"标普 500",
					"日经 225",
					"韩国 kospi",
					"英国富时",
					"德国 DAX",
					"法国 CAC"
			},{
					"美元/人民币",
					"港币/人民币",
					"欧元/人民币",
					"100日元/人民币",
					"英镑/人民币",
			},{
					"美元指数",
					"欧元/美元",
					"英镑/美元",
					"美元/日元"
			},{
					"黄金现货",
					"Comex黄金(GCY0)",
					"Au(T+D)"
			},{
					"布伦特原油(XBZY0)",
					"美原油连续(CLY0)"
			}
			
	};
	Context mContext;
	@SuppressLint("UseValueOf")
	public HomeIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		// Inflating into this first attaches the children that init looks up with findViewById.
		LayoutInflater.from(context).inflate(R.layout.layout_homeindex, this);
		TypedArray arry = context.obtainStyledAttributes(attrs, R.styleable.HomeIndex);
		// Index 0 is the first attribute declared in the HomeIndex styleable, with 0 as the
		// default when it is absent.
		mType=new Integer(arry.getInt(0, 0));
		arry.recycle();
		init();
		initData();
	}

	private void init(){
		indexName=(TextView) findViewById(R.id.index_name);
		mGridView=(GridView) findViewById(R.id.grid_view);
		titleArrow=(ImageView) findViewById(R.id.arrow);
		moreArrow=(ImageView) findViewById(R.id.arrow_to_more);
		moreTv=(TextView) findViewById(R.id.index_more);
		mAdpter=new GridAdapter();
		mGridView.setAdapter(mAdpter);
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(dataList!=null && dataList.size()>0){
					// Position is passed as given, so it must match an index in the list passed to
					// setData.
					mChange.gotoMinute(HomeIndexView.this.mType,position);
				}
			}
		});
		indexName.setOnClickListener(this);
		titleArrow.setOnClickListener(this);
		moreTv.setOnClickListener(this);
		moreArrow.setOnClickListener(this);
		// The panel starts expanded with the open arrow, which matches the state onClick expects
		// to toggle from.
		indexName.setText(names[mType]);
		mGridView.setVisibility(VISIBLE);
		titleArrow.setImageResource(R.drawable.arrow_open);
	}
	changeMore mChange=null;


	public interface changeMore{
		void changeToMore(int type);
		void gotoMinute(int type,int which);
		void statusChange(int type,boolean isHide);
	}
	
	private void initData(){

	}
	
	public boolean getIsShown(){
		return mGridView.isShown();
	}
	
	public int getType(){
		return mType;
	}
	
	class GridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if(dataList!=null && dataList.size()>0){
				return dataList.size();
			}
			return detailNames[mType].length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent){
			Holder holder = null;
			if(convertView==null){
				holder = new Holder(); 
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_grid, null);
				holder.name = (TextView) convertView.findViewById(R.id.index_name);
				holder.price = (TextView) convertView.findViewById(R.id.index_price);
				holder.zd = (TextView) convertView.findViewById(R.id.change_amount);
				holder.zf = (TextView) convertView.findViewById(R.id.change_persent);
				holder.hideView = convertView.findViewById(R.id.tv_to_hide);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			// Visibility is set on every bind because convertView may be reused from another
			// position. For type 0, cells from position 3 on hide hideView but keep its space
			// (INVISIBLE). Type 1 removes it, and type 2 also removes the zd field.
			if (mType == 0){
				if (position >= 3){
					holder.hideView.setVisibility(View.INVISIBLE);
				}else {
					holder.hideView.setVisibility(View.VISIBLE);
				}
			}else if (mType == 1){
				holder.hideView.setVisibility(View.GONE);
			}else if(mType==2){
				holder.hideView.setVisibility(View.VISIBLE);
				holder.zd.setVisibility(View.GONE);
			}else{
				holder.hideView.setVisibility(View.VISIBLE);
			}
			if(dataList!=null && dataList.size()>0){
				holder.name.setText(dataList.get(position).getStockName());
				// For type 0, positions 3 and up put getZf in the price field instead of getZx, so
				// position 4 shows the same text in price and zf.
				if (mType == 0 && position >= 3){
					holder.price.setText(dataList.get(position).getZf());
				}else{
					holder.price.setText(dataList.get(position).getZx());
				}
				holder.zd.setText(dataList.get(position).getZd());
				holder.zf.setText(dataList.get(position).getZf());
				holder.price.setTextColor(dataList.get(position).getColor());
				holder.zd.setTextColor(dataList.get(position).getColor());
				holder.zf.setTextColor(dataList.get(position).getColor());
			}else{
				// Placeholder mode sets only the name; the price and change fields keep their
				// current text.
				holder.name.setText(detailNames[mType][position]);
			}
			HomeIndexView.this.invalidate();	
			return convertView;
		}
		class Holder{
			TextView name;
			TextView price;
			TextView zd;
			TextView zf;
			View hideView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.index_name:
		case R.id.arrow:
			// The listener gets the state before toggling, so true means the grid is about to be
			// hidden. isShown is also false if any ancestor is not visible.
			mChange.statusChange(mType, mGridView.isShown());
			if (mGridView.isShown()) {
				titleArrow.setImageResource(R.drawable.arrow_close);
				mGridView.setVisibility(GONE);
			} else {
				titleArrow.setImageResource(R.drawable.arrow_open);
				mGridView.setVisibility(VISIBLE);
			}
			break;
		case R.id.arrow_to_more:
		case R.id.index_more:
			mChange.changeToMore(mType);
			break;

		default:
			break;
		}
	}
	
	public void setChange(changeMore change){
		mChange = change;
	}
	
	public void setData(List<MainScreenStockVo>  data){
		// The list reference is kept, not copied; notifyDataSetChanged makes the grid call
		// getCount and getView again.
		dataList = data;
		mAdpter.notifyDataSetChanged();
	}
}
