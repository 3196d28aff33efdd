/*
 * Contract for network result receivers: it supplies a Handler and takes separate Response and
 * Exception callbacks.
 */
package com.icbc.invest.model;

import android.os.Handler;

import com.icbc.invest.net.Response;

public interface INetworkHandler {

	public abstract Handler getHandler();

	public abstract void onHandleException(Exception ex);

	public abstract void onHandleResponse(Response response);

}
