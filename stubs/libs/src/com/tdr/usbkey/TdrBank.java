// Stand-in for one maker's USB-key SDK (com.tdr.usbkey, outside code). No key device is present:
// the plug-in does not start, and a signing request answers ResponseCode=102 ("no U-key found"),
// the code that the app's ICBCUKeyService.handleSignResult reads.
package com.tdr.usbkey;

import android.content.Context;

import com.icbc.usbkey.IBank;
import com.icbc.usbkey.OnGetParamCallback;
import com.icbc.usbkey.OnSignCallback;

public class TdrBank implements IBank {

	public static Object createInstance(Context context, String jarPath) {
		return new TdrBank();
	}

	public boolean initPlugin(Context context) {
		return false;
	}

	public String sign(Context context, String data) {
		return "ResponseCode=102";
	}

	public void signAsync(Context context, OnSignCallback callback, String data) {
		callback.onSignResult(sign(context, data));
	}

	public void getParamAsync(Context context, int type, OnGetParamCallback callback) {
	}

	public void showManagementTool(Context context) {
	}

	public int getVersionCode() {
		return 0;
	}

	public String getVersionName() {
		return "";
	}
}
