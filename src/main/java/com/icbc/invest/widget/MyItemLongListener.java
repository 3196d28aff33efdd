package com.icbc.invest.widget;

import android.view.View;
import android.widget.AdapterView;

class MyItemLongListener implements AdapterView.OnItemLongClickListener
  {
    final AppendList aggListView;

    MyItemLongListener(AppendList aggListView)
    {
      this.aggListView = aggListView;
    }

    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
      boolean bool;
      // The long press is reported as not handled (false) when pulling, loading, or no listener
      // is set.
      if ((this.aggListView.mLongListener != null) && (this.aggListView.mCurrentState == AppendList.NOR) && (aggListView.canClick))
    	  bool = this.aggListView.mLongListener.onItemLongClick(aggListView, paramView, paramInt, paramLong);
      else
    	  bool = false;
      return bool;
    }
  }
