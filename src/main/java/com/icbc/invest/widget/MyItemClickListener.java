package com.icbc.invest.widget;

import android.view.View;
import android.widget.AdapterView;

class MyItemClickListener implements AdapterView.OnItemClickListener
  {
	 final AppendList appendList;

    MyItemClickListener(AppendList appendList)
    {
      this.appendList = appendList;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      // Clicks are forwarded only while idle and not blocked by a drag, with the AppendList
      // passed as parent.
      if ((this.appendList.mItemClickListener != null) && (this.appendList.mCurrentState == AppendList.NOR) && (appendList.canClick)){
    	  this.appendList.mItemClickListener.onItemClick(this.appendList, view, position, id);
      }
    }
  }
