/*
 * Runs a fragment's asyncHttpComplete on a background thread, then calls afterDecode on the UI
 * thread.
 */
package com.icbc.invest.view.base;

import android.os.AsyncTask;

import com.icbc.invest.net.Response;

class HttpDecodeTask extends AsyncTask<Response, Integer, Object>
{
  final BaseFragment fragment;

  HttpDecodeTask(BaseFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * The fragment is called only when exactly one response is passed; null is returned on every
   * path, so afterDecode receives null.
   */
  protected Response doInBackground(Response[] resps) {
      if (resps.length == 1) {
	Response resp = resps[0];
	fragment.asyncHttpComplete(resp);
      }
      return null;
  }

  protected void onPostExecute(Object result) {
      super.onPostExecute(result);
      fragment.afterDecode(result);
  }
}
