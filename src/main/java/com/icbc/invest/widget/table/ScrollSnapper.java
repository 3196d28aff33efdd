package com.icbc.invest.widget.table;

import com.icbc.invest.util.DebugLog;

class ScrollSnapper implements SettleListener {
	
	final ScrollTable table;
	
	ScrollSnapper(ScrollTable table) { this.table = table; }

	@Override
	public void onSettled() {
		// snap to the nearest item unless close to the end
		int currentScrollX = table.listView.getScrollX();
		DebugLog.logError("panghuan", "current postion:"+currentScrollX / table.itemWidth + "--mItemCount:"+table.itemCount);
		if(currentScrollX / table.itemWidth <= table.itemCount - 5){
			if(currentScrollX % table.itemWidth > table.itemWidth / 2){
				table.listView.smoothScrollTo(((currentScrollX / table.itemWidth) + 1)*table.itemWidth, 0);
			}else{
				table.listView.smoothScrollTo(currentScrollX / table.itemWidth * table.itemWidth, 0);
			}
			
		}
	}

}
