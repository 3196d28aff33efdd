/*
 * Activity whose IWXAPI, created in onCreate with ShareConstants.wxAppId, passes the launch intent
 * to onReq or onResp. A type 4 request's extInfo is reopened in this app as an ACTION_VIEW URI,
 * and a response is shown in a long toast; both paths finish the activity, while other request
 * types leave it open.
 */
package com.icbc.invest.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.icbc.invest.share.ShareConstants;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
	private IWXAPI api;

	@Override
	public void onReq(BaseReq req)
	{
		switch (req.getType())
		{
		case 4:
			ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
			WXAppExtendObject extendObject = (WXAppExtendObject) showReq.message.mediaObject;
			String extInfo = extendObject.extInfo;
			String url = getPackageName() + "://startType=SHAREINJECT&data="
					+ extInfo;
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			break;

		}

	}

	@Override
	public void onResp(BaseResp resp)
	{
		String result;

		// Each handled error code has its own fixed message; any other code shows errcode_unknown.
		switch (resp.errCode)
		{
		case 0:
			result = "\u4eb2\uff0c\u5206\u4eab\u6210\u529f\u4e86";
			break;
		case -2:
			result = "\u53d6\u6d88\u5206\u4eab";
			break;
		case -4:
			result = "\u8ba4\u8bc1\u5931\u8d25";
			break;
		default:
			result = "errcode_unknown";
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, ShareConstants.wxAppId);
		api.handleIntent(this.getIntent(), this);
	}

}
