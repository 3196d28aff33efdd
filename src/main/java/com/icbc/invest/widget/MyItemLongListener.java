package com.icbc.invest.widget;

import android.view.View;
import android.widget.AdapterView;

class MyItemLongListener implements AdapterView.OnItemLongClickListener
  {
    final AppendList appendList;

    MyItemLongListener(AppendList appendList)
    {
      this.appendList = appendList;
    }

    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
      boolean handled;
      // The long press is reported as not handled (false) when pulling, loading, or no listener
      // is set.
      if ((this.appendList.mLongListener != null) && (this.appendList.mCurrentState == AppendList.NOR) && (appendList.canClick))
    	  handled = this.appendList.mLongListener.onItemLongClick(appendList, paramView, paramInt, paramLong);
      else
    	  handled = false;
      return handled;
    }
  }
