/*
 * Detects whether a quote refresh changed anything. In the background it compares each cell of the
 * fragment's _data with _dataLast and copies differing cells across; then, on the main thread, it
 * reports an unchanged table only when needCheckChange is set.
 */
package com.icbc.invest.view.mainstub;

import android.os.AsyncTask;

class MarketFragment$CheckDataChangeTask extends AsyncTask<Void, Void, Boolean>{
	final MarketFragment fragment;
	
	MarketFragment$CheckDataChangeTask(MarketFragment fragment) {
		super();
		this.fragment = fragment;
	}

	protected Boolean doInBackground(Void[] params) {
		boolean result = false;
		
		for (int i = 0; i < this.fragment._data.length; i++) {
		      String[] row = this.fragment._data[i];
		      int length = row.length;
		      
		      for (int j = 0; ; j++) {
		        if (j >= length)
		          break;
		        
		        if (!row[j].equals(this.fragment._dataLast[i][j])) {
		          result = true;
		          this.fragment._dataLast[i][j] = this.fragment._data[i][j];
		        }
		      }
		    }
		
		return result;
	}
	
	protected void onPostExecute(Boolean result) {
		if ((!result) && (this.fragment.needCheckChange)) {
	        this.fragment.showToast("没啥变化~");
	      }
		// Cleared after every run so that later automatic refreshes stay silent.
		this.fragment.needCheckChange = false;
	}
}
