/*
 * Host-side sending contract used by BaseFragment: one-off requests with an optional progress
 * display, and registering or removing repeating auto requests.
 */
package com.icbc.invest.view.base;

import com.icbc.invest.net.Request;

public abstract interface IRequestSender
{
  public abstract void delFragmentAutoRequest(Request request);

  public abstract void sendFragmentRequest(Request request, int value, boolean showProgress);

  public abstract void sendFragmentRequest(Request request, boolean showProgress);

  public abstract void setFragmentAutoRequest(Request request);
}
