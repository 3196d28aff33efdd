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

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
      boolean handled;
      // The long press is reported as not handled (false) when pulling, loading, or no listener
      // is set.
      if ((this.appendList.mLongListener != null) && (this.appendList.mCurrentState == AppendList.NOR) && (appendList.canClick))
    	  handled = this.appendList.mLongListener.onItemLongClick(appendList, view, position, id);
      else
    	  handled = false;
      return handled;
    }
  }
