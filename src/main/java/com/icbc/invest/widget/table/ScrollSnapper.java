/*
 * After scrolling settles, snaps the header scroll view to the nearest headerWidth boundary unless
 * the column index exceeds itemCount minus 5.
 */
package com.icbc.invest.widget.table;

import com.icbc.invest.util.DebugLog;

class ScrollSnapper implements SettleListener {
	
	final ScrollTable table;
	
	ScrollSnapper(ScrollTable table) { this.table = table; }

	@Override
	public void onSettled() {
		// snap to the nearest item unless close to the end
		int currentScrollX = table.headScrollView.getScrollX();
		DebugLog.logError("panghuan", "current postion:"+currentScrollX / table.headerWidth + "--mItemCount:"+table.itemCount);
		if(currentScrollX / table.headerWidth <= table.itemCount - 5){
			// With headerWidth 100, scrollX 260 gives index 2 and remainder 60, above 50, so it
			// scrolls to 300; scrollX 240 goes back to 200.
			if(currentScrollX % table.headerWidth > table.headerWidth / 2){
				table.headScrollView.smoothScrollTo(((currentScrollX / table.headerWidth) + 1)*table.headerWidth, 0);
			}else{
				table.headScrollView.smoothScrollTo(currentScrollX / table.headerWidth * table.headerWidth, 0);
			}
			
		}
	}

}
