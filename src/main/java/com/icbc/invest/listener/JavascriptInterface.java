/*
 * Both click methods have empty bodies, so calling either one does nothing.
 */
package com.icbc.invest.listener;

public class JavascriptInterface extends Object {

	public void cnOnClick() {
	}

	public void nmOnClick() {
	}

}
