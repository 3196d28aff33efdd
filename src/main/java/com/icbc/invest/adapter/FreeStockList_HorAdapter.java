/*
 * Turns a list of quote rows into an expandable list with a single group: the group view is a
 * sortable header row, and each child is one quote row whose scroller is passed to the shared
 * ScrollTable, as the header's is. Row data comes from setData as StaticData8084 objects. Their
 * getData() strings and getColors() values are indexed by column, with index 0 the name and index
 * 8 an extra value passed back on clicks. Header clicks reach onClick, which asks
 * MineStockFragment to sort by a column index 0 to 7 and draws an arrow from the fragment's
 * getTurn(); getGroupView redraws that arrow through cancle and updateState. Row taps, long
 * presses and the buy and sell cells call back into the fragment, and background and text colours
 * come from the ICBCListSchemer.
 */
package com.icbc.invest.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TableView$TEXT_ALIGN;
import com.icbc.invest.ctrl.TableView$ZDARROW;
import com.icbc.invest.ctrl.TableViewItem;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.colorSchemer.ICBCListSchemer;
import com.icbc.invest.view.main.MineStockFragment;
import com.icbc.invest.view.mainstub.MineStockHomeFragment;
import com.icbc.invest.vo.StaticData8084;
import com.icbc.invest.widget.table.MyHScrollView;
import com.icbc.invest.widget.table.ScrollTable;

import java.util.ArrayList;

public  class FreeStockList_HorAdapter extends BaseExpandableListAdapter
		implements View.OnClickListener {
	
	   private Context mContext;
	   /**
	    * Colour scheme read on every bind; setColorSchemer replaces it.
	    */
	   private ICBCListSchemer mListSchemer;
	   /**
	    * Rows of the only group, held by reference from setData; while null, getChildrenCount
	    * reports zero.
	    */
	   ArrayList<StaticData8084> mList;
	   /**
	    * Owner of the sort state: getSeqTableID gives the sorted column and getTurn the direction,
	    * where 1 draws ZDARROW.UP, 0 draws DOWN and anything else NONE.
	    */
	   MineStockFragment mFragment;
	   /**
	    * Every header and row scroller is passed to its syncHeaderScroll on each bind, recycled
	    * views included.
	    */
	   private ScrollTable mScrollTable;
	   private MineStockHomeFragment mHomeFragment;
	   
	   public FreeStockList_HorAdapter(Context context ,MineStockFragment f ,ScrollTable table, MineStockHomeFragment ff ) {
		   mContext = context;
		   mFragment=f;
		   mScrollTable = table;
		   mHomeFragment=ff;
		   mListSchemer=new ICBCListSchemer(mContext);
	}
	   
	   /**
	    * idNormal and idPressed are used as ARGB colours by ColorDrawable, not as resource ids.
	    * StateListDrawable picks the first entry whose states all match, so the pressed entries
	    * must come first: a pressed, enabled row matches the first entry and gets the pressed
	    * colour. An idle, enabled row skips both pressed entries and matches the third, and the
	    * empty set catches every other state.
	    */
	   private StateListDrawable addStateDrawable(Context context, int idNormal,
				int idPressed) {
			StateListDrawable sd = new StateListDrawable();
			Drawable normal = new ColorDrawable(idNormal);
			Drawable pressed = new ColorDrawable(idPressed);
			sd.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, pressed);
			sd.addState(new int[] { android.R.attr.state_pressed }, pressed);
			sd.addState(new int[] { android.R.attr.state_enabled }, normal);
			sd.addState(new int[] {}, normal);
			return sd;
		}
	  
	   /**
	    * Header cell that last got a sort arrow from onClick; dismissLastImg clears it before the
	    * next arrow is drawn.
	    */
	   private  TableView viewHeader=null;
	   private  TableView viewHeaderPort=null;
	   /**
	    * Header cell picked by updateState from the fragment's sort column; it receives the arrow
	    * on each header bind.
	    */
	   private TableView viewHeaderLand=null;
	   
	   /**
	    * Does nothing until a price column has been clicked once, since viewHeader starts null.
	    */
	   private void dismissLastImg(){
		  
		   
		   if(null!=viewHeader)
		   viewHeader.setArrowStatus(TableView$ZDARROW.NONE);
	   }
	   
	   /**
	    * Draws the arrow from the fragment's current direction. For curID 0, the name column,
	    * nothing is drawn, so a null view is harmless there. onClick calls this after seqTable, so
	    * the direction read is whatever the fragment holds after that call.
	    */
	   private void setImg(int lastID,int curID ,TableView view){
		   if (curID != 0) {
			   byte turn=mFragment.getTurn();
			   if(turn==1)
			    view.setArrowStatus(TableView$ZDARROW.UP);
			   else if(turn==0)
			    view.setArrowStatus(TableView$ZDARROW.DOWN);
			    else
			    	view.setArrowStatus(TableView$ZDARROW.NONE);
		   }
		}
	   
	   /**
	    * Clears the arrows on all seven sortable header cells; getGroupView runs it before
	    * updateState so a reused header keeps no arrow on a column that is no longer sorted.
	    */
	   public void cancle(TableView x1,TableView x2,TableView x3,TableView x4,TableView x5,TableView x6,TableView x7){
		   x1.setArrowStatus(TableView$ZDARROW.NONE);
		   x2.setArrowStatus(TableView$ZDARROW.NONE);
		   x3.setArrowStatus(TableView$ZDARROW.NONE);
		   x4.setArrowStatus(TableView$ZDARROW.NONE);
		   x5.setArrowStatus(TableView$ZDARROW.NONE);
		   x6.setArrowStatus(TableView$ZDARROW.NONE);
		   x7.setArrowStatus(TableView$ZDARROW.NONE);  
	   }
	   
	   

	   /**
	    * Binds one quote row. There is one group, so groupPosition is not read and childPosition
	    * indexes mList directly, with text from getData() and text colour from getColors() at the
	    * same column index.
	    */
	   @SuppressWarnings("deprecation")
	@Override
	   public View getChildView(final int groupPosition, final int childPosition,
	    boolean isLastChild, View convertView, ViewGroup parent) {
	    
	    FreeStockList_HorAdapter$ViewChildHolder child;
	 
	    // New views are inflated and their subviews cached in the tag; recycled views reuse the
	    // tag, so every setter below has to run again on each bind.
	    if (null == convertView) {
	     convertView = LayoutInflater.from(mContext).inflate(
	       R.layout.stockrallylist_child_hor_item, null);
	     child = new FreeStockList_HorAdapter$ViewChildHolder();
	     child.scrollView = (MyHScrollView) convertView.findViewById(R.id.mHead_composite); 
	     child.productName = (TextView) convertView.findViewById(R.id.tvItemproductName);
	     child.bankBuy = (TableViewItem) convertView.findViewById(R.id.tvBankbuy);
	     child.bankSale = (TableViewItem) convertView.findViewById(R.id.tvBankSale);
	     child.newPrice = (TableView) convertView.findViewById(R.id.tvNewPrice);

   		 child.increase = (TableView) convertView.findViewById(R.id.tvIncrease);
   		 child.upsAndDowns = (TableView) convertView.findViewById(R.id.tvupsAndDowns);
   		 child.hignPrice  = (TableView) convertView.findViewById(R.id.tvOpenPrice);
   		 child.lowPrice  = (TableView) convertView.findViewById(R.id.tvDailyChangePrice);
	     child.itemDivider = (View)convertView.findViewById(R.id.itemDivider);
	     convertView.setTag(child);
	     
	    } else {
	     child = (FreeStockList_HorAdapter$ViewChildHolder) convertView.getTag();
	    }
	    mScrollTable.syncHeaderScroll(child.scrollView);
	    // Price cells get 110 by 40 dp, and the buy and sell cells get 100 by 40 dp with 5 dp side
	    // margins and 3 dp top and bottom margins.
	    LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(Functions.dip2px(mContext, 110), Functions.dip2px(mContext, 40));
		LinearLayout.LayoutParams headerParams2 = new LinearLayout.LayoutParams(Functions.dip2px(mContext, 100), Functions.dip2px(mContext, 40));
		headerParams2.setMargins(Functions.dip2px(mContext, 5), Functions.dip2px(mContext, 3), Functions.dip2px(mContext, 5), Functions.dip2px(mContext, 3));
	    // proKinds "1" and "2" each add a fixed suffix to the name in data[0]; null or any other
	    // value shows the bare name.
	    if(mList.get(childPosition).getProKinds()!=null&&mList.get(childPosition).getProKinds().equals("1"))
	    	child.productName.setText(mList.get(childPosition).getData()[0]+"(先买后卖)");
	    else if(mList.get(childPosition).getProKinds()!=null&&mList.get(childPosition).getProKinds().equals("2"))
		          child.productName.setText(mList.get(childPosition).getData()[0]+"(先卖后买)");
	    else
	    child.productName.setText(mList.get(childPosition).getData()[0]);
	    child.productName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) (Globe.stockPondFontNormal/Globe.scal));
	    // A null entry skips that cell, leaving whatever text, colour and size the view last had.
	    if(null!=mList.get(childPosition).getData()[4]){
	    	child.bankBuy.setText(mList.get(childPosition).getData()[4]);
	    	child.bankBuy.setLayoutParams(headerParams2);
	    }
	    if(null!=mList.get(childPosition).getData()[5]){
	    	child.bankSale.setText(mList.get(childPosition).getData()[5]);
	    	child.bankSale.setLayoutParams(headerParams2);
	    }
	    		 
	    // getDimension returns the resource already scaled to pixels for this display.
	    float fontSize=mContext.getResources()
				.getDimension(R.dimen.stockpond_item_fontsize);	
	    if(null!=mList.get(childPosition).getData()[1]){
	    	child.newPrice.setText(mList.get(childPosition).getData()[1]);
	    	child.newPrice.setFontColor(mList.get(childPosition).getColors()[1]);
	    	child.newPrice.setFontSize(fontSize);
			child.newPrice.setLayoutParams(headerParams);
			child.newPrice.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);
	    }
	   
	    
	    if(null!=mList.get(childPosition).getData()[2]){
	    	child.increase.setText(mList.get(childPosition).getData()[2]);
	    	child.increase.setFontColor(mList.get(childPosition).getColors()[2]);
	    	child.increase.setFontSize(fontSize);
	    	child.increase.setLayoutParams(headerParams);
	    	child.increase.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);
	    }
	    
	
	    if(null!=mList.get(childPosition).getData()[3]){
	    	child.upsAndDowns.setText(mList.get(childPosition).getData()[3]);
	    	child.upsAndDowns.setFontColor(mList.get(childPosition).getColors()[3]);
	    	child.upsAndDowns.setFontSize(fontSize);
	    	child.upsAndDowns.setLayoutParams(headerParams);
	    	child.upsAndDowns.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);
	    }
	   
	    
	 if(null!=mList.get(childPosition).getData()){
			child.hignPrice.setText(mList.get(childPosition).getData()[6]);
			child.hignPrice.setFontColor(mList.get(childPosition).getColors()[6]);
			child.upsAndDowns.setFontSize(fontSize);
		    child.upsAndDowns.setLayoutParams(headerParams);
		    child.upsAndDowns.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);
		}
		
		if(null!=mList.get(childPosition).getData()[7]){
			child.lowPrice.setText(mList.get(childPosition).getData()[7]);
			child.lowPrice.setFontColor(mList.get(childPosition).getColors()[7]);
			child.upsAndDowns.setFontSize(fontSize);
	    	child.upsAndDowns.setLayoutParams(headerParams);
	    	child.upsAndDowns.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);
		}
		
		
		
		// the buy/sell buttons follow the colour of the latest price
		if(mListSchemer.iColorSchemer==1){
			
			// The buy and sell backgrounds depend on whether the latest-price colour, colors[1],
			// equals one of two fixed ARGB values; any other value gets the plain drawable.
			if(mList.get(childPosition).getColors()[1] == 0xff54a72d){
				child.bankSale.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.stock_pond_right_bg));
				child.bankBuy.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.stock_pond_right_bg));
				
			}else if(mList.get(childPosition).getColors()[1] == 0xffc5000e){
				child.bankSale.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.stock_pond_right_down));
				child.bankBuy.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.stock_pond_right_down));
			}else{
				child.bankSale.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.stock_pond_right));
				child.bankBuy.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.stock_pond_right));	
			}
		}else{
			// Same three-way choice for any scheme other than 1, using the _white drawables.
			if(mList.get(childPosition).getColors()[1] == 0xff54a72d){ 
				child.bankSale.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.stock_pond_right_bg_white));
				child.bankBuy.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.stock_pond_right_bg_white));
				
			}else if(mList.get(childPosition).getColors()[1] == 0xffc5000e){
				child.bankSale.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.stock_pond_right_down_white));
				child.bankBuy.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.stock_pond_right_down_white));
			}
			  
		   else{
				child.bankSale.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.stock_pond_right_white));
				child.bankBuy.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.stock_pond_right_white));	
			}
		}
		
		// Integer.parseInt throws if the sign is not a decimal number. With null signs the buy and
		// sell listeners are cleared.
		if(mList.get(childPosition).getSigns()!=null){
			// The market name is computed once per bind and captured, with the final
			// childPosition, by both listeners, so their clicks report this row.
			final String marketNameByMarketSign = Functions.getMarketNameByMarketSign(Integer.parseInt(mList.get(childPosition).getSigns()));
	    child.bankSale.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Sell passes 1 and buy passes 0 as the last argument. The third argument joins
				// the market name and proKinds with a bar, so market M with proKinds 2 gives M|2,
				// and a null proKinds is appended as the text null.
				mFragment.itemSaleBuyClick(mList.get(childPosition).getData()[0],mList.get(childPosition).getData()[8], marketNameByMarketSign+"|"+mList.get(childPosition).getProKinds(),1);
			}
		});
		child.bankBuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mFragment.itemSaleBuyClick(mList.get(childPosition).getData()[0],mList.get(childPosition).getData()[8], marketNameByMarketSign+"|"+mList.get(childPosition).getProKinds(),0);
			}
		});
		}else{
			child.bankSale.setOnClickListener(null);
			child.bankBuy.setOnClickListener(null);
		}
	   

	    
	    // Listeners are replaced on every bind, so a recycled row never reports the position it
	    // had before.
	    convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
		
				mFragment.initItemClick(childPosition);
		
			}});
	    // Returning true consumes the long press, so the click listener does not also fire.
	    convertView.setOnLongClickListener(new View.OnLongClickListener(){


			@Override
			public boolean onLongClick(View v) {
				// The argument order differs from the buy and sell callback: data[8] first, then
				// the name, the raw signs, proKinds and 1.
				mFragment.initDelDialog(mList.get(childPosition).getData()[8],mList.get(childPosition).getData()[0],mList.get(childPosition).getSigns(),mList.get(childPosition).getProKinds(),1);
				return true;
			}});
	
	    // A new pressed-state background is built on each bind from the current scheme colours.
	    convertView.setBackgroundDrawable(addStateDrawable(mContext, mListSchemer.listBackColor, mListSchemer.listBackColorPress));
	    child.productName.setTextColor(mListSchemer.listTextColor);
	    child.itemDivider.setBackgroundColor(mListSchemer.listUnderLineColor);
	    return convertView;
	   }

	   @Override
	   public int getChildrenCount(int groupPosition) {
	    if(mList != null){
	    return mList.size();
	    }else{
	    	return 0;
	    }
	   }

	   @Override
	   public Object getGroup(int groupPosition) {
	    
	    return null;
	   }

	   /**
	    * Exactly one group, the header; getGroup returns null and getGroupId 0.
	    */
	   @Override
	   public int getGroupCount() {
	    return 1;
	   }

	   @Override
	   public long getGroupId(int groupPosition) {
	    
	    return 0;
	   }

	   /**
	    * Binds the header. Labels, listeners and colours are reapplied on each bind, and the
	    * arrows are first cleared by cancle and then redrawn for the fragment's current sort
	    * column by updateState.
	    */
	   @Override
	   public View getGroupView(int groupPosition,  boolean isExpanded,
	     View convertView, ViewGroup parent) {
	    
	    FreeStockList_HorAdapter$ViewHeadHolder head;
	    if (null == convertView) {
	     convertView = LayoutInflater.from(mContext).inflate(
	       R.layout.stockrallylist_group_hor_item, null);
				head = new FreeStockList_HorAdapter$ViewHeadHolder();
				MyHScrollView scrollView1 = (MyHScrollView) convertView.findViewById(R.id.mHead_composite);
				scrollView1.setShowArrow(true);
				head.scrollView=scrollView1;
				head.headerName = (TextView) convertView.findViewById(R.id.tvProductName);
				head.newPrice = (TableView) convertView.findViewById(R.id.tvNewPrice);
				head.increase = (TableView) convertView.findViewById(R.id.tvIncrease);
				head.upsAndDowns = (TableView) convertView.findViewById(R.id.tvupsAndDowns);
				// The buy and sell headers use the ids tvCreditLimit and tvCreditRegistred, which
				// onClick maps to sort columns 4 and 5.
				head.bankBuy = (TableView) convertView.findViewById(R.id.tvCreditLimit);
				head.bankSale = (TableView) convertView.findViewById(R.id.tvCreditRegistred);
				
				head.hignPrice  = (TableView) convertView.findViewById(R.id.tvOpenPrice);
				head.lowPrice  = (TableView) convertView.findViewById(R.id.tvDailyChangePrice);
				head.header_diver1 = (View)convertView.findViewById(R.id.header_diver1);
				head.header_diver2 = (View)convertView.findViewById(R.id.header_diver2);
				head.header_diver3 = (View)convertView.findViewById(R.id.header_diver3);
				head.header_diver4 = (View)convertView.findViewById(R.id.header_diver4);
				head.header_diver5 = (View)convertView.findViewById(R.id.header_diver5);
				head.header_diver6 = (View)convertView.findViewById(R.id.header_diver6);
				head.header_diver7 = (View)convertView.findViewById(R.id.header_diver7);
				convertView.setTag(head);
				
	    } else {
	     head = (FreeStockList_HorAdapter$ViewHeadHolder) convertView.getTag();
	    }
	    mScrollTable.syncHeaderScroll(head.scrollView);
	    head.headerName.setText(mContext.getResources().getString(R.string.product_name));
	    
	    
	    // The adapter itself handles all eight header clicks in onClick, matching them by view id.
	    head.headerName.setOnClickListener(this);
		head.newPrice.setOnClickListener(this);
		head.increase.setOnClickListener(this);
		head.upsAndDowns.setOnClickListener(this);
		head.bankBuy.setOnClickListener(this);
		head.bankSale.setOnClickListener(this);

		
		head.hignPrice.setOnClickListener(this);
		head.lowPrice.setOnClickListener(this);
		head.bankBuy.setText("银行买入");
		head.bankSale.setText("银行卖出");
		head.newPrice.setText("最新");
		head.increase.setText("涨幅");
		head.upsAndDowns.setText("涨跌");
		
		
		head.hignPrice.setText("最高");
		head.lowPrice.setText("最低");
		
		
		
		 cancle(head.newPrice,head.increase,head.upsAndDowns,head.bankBuy ,head.bankSale , head.hignPrice,head.lowPrice);
		 
		 
		 // The argument order must match updateState's parameters, whose switch maps sort ids 1 to
		 // 7 onto these cells in this order.
		 updateState(head.newPrice,head.increase,head.upsAndDowns,head.bankBuy ,head.bankSale , head.hignPrice,head.lowPrice);
		 
		 
		 
		 
		 
		 head.headerName.setBackgroundColor(mListSchemer.headerBackColor);
		 head.bankBuy.setBackgroundColor(mListSchemer.headerBackColor);
		 head.bankSale.setBackgroundColor(mListSchemer.headerBackColor);
		 head.newPrice.setBackgroundColor(mListSchemer.headerBackColor);
		 head.increase.setBackgroundColor(mListSchemer.headerBackColor);
		 head.upsAndDowns.setBackgroundColor(mListSchemer.headerBackColor);
		 head.hignPrice.setBackgroundColor(mListSchemer.headerBackColor);
		 head.lowPrice.setBackgroundColor(mListSchemer.headerBackColor);
		
		 head.header_diver1.setBackgroundColor(mListSchemer.headerDividerColor);
		 head.header_diver2.setBackgroundColor(mListSchemer.headerDividerColor);
		 head.header_diver3.setBackgroundColor(mListSchemer.headerDividerColor);
		 head.header_diver4.setBackgroundColor(mListSchemer.headerDividerColor);
		 head.header_diver5.setBackgroundColor(mListSchemer.headerDividerColor);
		 head.header_diver6.setBackgroundColor(mListSchemer.headerDividerColor);
		 head.header_diver7.setBackgroundColor(mListSchemer.headerDividerColor);
		
		 convertView.setBackgroundColor(mListSchemer.headerBackColor);
	    return convertView;
	   }

	   /**
	    * Child and group ids are constants, so they are reported as unstable.
	    */
	   @Override
	   public boolean hasStableIds() {
	    
	    return false;
	   }

	   @Override
	   public boolean isChildSelectable(int groupPosition, int childPosition) {
	    
	    return true;
	   }

	   /**
	    * Keeps the caller's list itself and asks the list to rebind.
	    */
	   public void setData(ArrayList<StaticData8084>tmpList){
	    mList =tmpList;
	    this.notifyDataSetChanged();
	   }
	 
	   /**
	    * Clears the shared list in place, so the caller that passed it to setData also sees it
	    * empty. A null list is skipped, but the list is still notified.
	    */
	   public void removeAll(){
		   if(mList!=null)
		    mList.clear();
		   this.notifyDataSetChanged();
		   }

	   public void refresh() {
	    
	    
	    this.notifyDataSetChanged();
	   }

	   /**
	    * Rows are read straight from mList in getChildView, so getChild returns null and
	    * getChildId returns 0.
	    */
	   @Override
	   public Object getChild(int groupPosition, int childPosition) {
	    return null;
	   }

	   @Override
	   public long getChildId(int groupPosition, int childPosition) {
	    return 0;
	   }
	

		/**
		 * Takes effect only on the next bind, since no rebind is requested here.
		 */
		public void setColorSchemer(ICBCListSchemer listScheme) {

			 mListSchemer=listScheme;
			
		}
		
		/**
		 * Maps the clicked header id to sort column 0 to 7 and asks the fragment to sort by it
		 * with seqTable. The previous arrow is cleared first, and the new one is drawn from the
		 * direction the fragment then holds. Columns 4 and 5 call setCurImg on the home fragment
		 * with the same index, and every other column calls its dismissLastImg.
		 */
		@Override
		public void onClick(View v) {
			
			if(mList==null||mList.size()!=0){
				int lastID = mFragment.getSeqTableID();
				 dismissLastImg();
				
				
				switch (v.getId()) {
				
				// The name column leaves viewHeader unchanged, and setImg draws nothing for index
				// 0.
				case R.id.tvProductName:
						mFragment.seqTable(0);
						setImg(lastID ,0,viewHeader);
						mHomeFragment.dismissLastImg();
					
					break;
				case R.id.tvNewPrice:
						mFragment.seqTable(1);
						
						// The clicked cell becomes viewHeader, so the next click can clear its
						// arrow.
						viewHeader=(TableView) v;
						setImg(lastID ,1,viewHeader);
						mHomeFragment.dismissLastImg();
						
					break;
				case R.id.tvIncrease:
						mFragment.seqTable(2);
						viewHeader=(TableView) v;
						setImg(lastID ,2,viewHeader);
						mHomeFragment.dismissLastImg();
					break;
					
				case R.id.tvupsAndDowns: 
						mFragment.seqTable(3);
						viewHeader=(TableView) v;
						setImg(lastID ,3,viewHeader);
						mHomeFragment.dismissLastImg();
					break;
				case R.id.tvCreditLimit:
						mFragment.seqTable(4);
						viewHeader=(TableView) v;
						setImg(lastID ,4,viewHeader);
						mHomeFragment.setCurImg(4);

					break;
					
				case R.id.tvCreditRegistred:
						mFragment.seqTable(5);
						viewHeader=(TableView) v;
						setImg(lastID ,5,viewHeader);
						mHomeFragment.setCurImg(5);
					break;
					
				case R.id.tvOpenPrice:
						mFragment.seqTable(6);
						viewHeader=(TableView) v;
						setImg(lastID ,6,viewHeader);
						mHomeFragment.dismissLastImg();
					break;
				case R.id.tvDailyChangePrice:
						mFragment.seqTable(7);
						viewHeader=(TableView) v;
						setImg(lastID ,7,viewHeader);
						mHomeFragment.dismissLastImg();
					break;
					
				}
			}
		}
		/**
		 * Redraws the arrow for the fragment's current sort column: ids 1 to 7 pick the matching
		 * parameter into viewHeaderLand, which then gets its arrow from getTurn. Id 0, the name
		 * column, clears all seven and returns without reading the direction. Example: sort id 3
		 * with turn 0 draws a down arrow on tvupsAndDowns.
		 */
		public void updateState(TableView tvNewPrice,TableView tvIncrease,TableView tvupsAndDowns,TableView tvCreditLimit,TableView tvCreditRegistred,TableView tvOpenPrice,TableView tvDailyChangePrice){
			int curSeqID=mFragment.getSeqTableID();
		
			
			switch (curSeqID) {
			case 0:
				
				cancle(tvNewPrice,tvIncrease,tvupsAndDowns,tvCreditLimit ,tvCreditRegistred , tvOpenPrice,tvDailyChangePrice);
			
				
				return;
				
			case 1:
				
				viewHeaderLand=tvNewPrice;
				break;
				
			case 2:
				
				viewHeaderLand=tvIncrease;
				break;
				
			case 3: 
				viewHeaderLand=tvupsAndDowns;
				
				break;
			case 4:
				viewHeaderLand=tvCreditLimit;
				
				break;
				
			case 5:
				
				viewHeaderLand=tvCreditRegistred;
				break;
				
			case 6:
				
				viewHeaderLand=tvOpenPrice;
				break;
				
			case 7:
				
				viewHeaderLand=tvDailyChangePrice;
				break;
				
			}
				
				byte turn=mFragment.getTurn();
				if(turn==1)
					viewHeaderLand.setArrowStatus(TableView$ZDARROW.UP);
				else if(turn==0)
					viewHeaderLand.setArrowStatus(TableView$ZDARROW.DOWN);
				else
					viewHeaderLand.setArrowStatus(TableView$ZDARROW.NONE);
			}
		
		
}
