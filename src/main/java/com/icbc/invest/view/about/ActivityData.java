/*
 * Supplies the about screen through IActivityData: a fixed app type and drawable ids, a new click
 * listener per getter, and no floating switch. The listeners call back into this single shared
 * instance, which also holds the ShareHelper that the share popup uses. Update checking is split
 * in two: sendUpdate fires an async request, and showUpdataDialog later reacts to the state it is
 * given.
 */
package com.icbc.invest.view.about;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.ixlafen.about.pojo.IActivityData;
import com.icbc.invest.R;
import com.icbc.invest.BaseThread;
import com.icbc.invest.login.LoginManager;
import com.icbc.invest.share.SinaAuthActivity;
import com.icbc.invest.share.ShareHelper;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.ICBCDialog;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.widget.MessageDialog;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.AppState;

public class ActivityData implements IActivityData {
	/**
	 * Created lazily on the first getInstance call; every caller after that gets the same object.
	 */
	private static ActivityData instance = null;
	/**
	 * Stays null until ShareClickListener sets it, so sendMultiMessage and the popup's share
	 * buttons depend on that click happening first.
	 */
	ShareHelper shareHelper;
	public static ActivityData getInstance(){
		if (instance == null) {
			instance = new ActivityData();
		}
		return instance;
	}
	
	@Override
	public int getAppType() {
		return 7;
	}

	@Override
	public int getLogoDrawableId() {
		return R.drawable.icon_icbc;
	}

	@Override
	public int getQrCodeDrawableId() {
		return R.drawable.einvest_download_url;
	}

	@Override
	public View.OnClickListener getShareListener() {
		return new ShareClickListener(this);
	}

	@Override
	public View.OnClickListener getNoticeListener() {
		return new NoticeClickListener(this);
	}

	@Override
	public View.OnClickListener getIntroduceNewFunctionListener() {
		return new NewFeatureClickListener(this);
	}

	@Override
	public View.OnClickListener getCheckUpdateListener() {
		return new UpdateClickListener(this);
	}

	@Override
	public CompoundButton.OnCheckedChangeListener getImFloatListener() {
		return null;
	}

	@Override
	public boolean isImFloatChecked() {
		return false;
	}

	public void onExitApp(Context context) {
		InvestUtils.printDebug(">>> app exiting now");
		InvestUtils.refreshApplication();
		BaseThread.getInstance().detachWindows();
	}
	
	/***************************************************************
	 * share
	 * *************************************************************/
	public void sendMultiMessage(Context context){
		// Without network, only a toast is shown; otherwise the helper's about info is set before
		// its description and Weibo page url are read into the SinaAuthActivity intent.
		if (AppState.netAvailable) {
			shareHelper.setAboutInfo();
			Intent intent = new Intent(context,SinaAuthActivity.class);
			intent.putExtra("content", shareHelper.getShareDescription());
			intent.putExtra("url", shareHelper.buildWeiboWebpage().url);
			context.startActivity(intent);
		}else {
			AppUtils.showToast(context, context.getResources().getString(R.string.net_exception));
		}
	}
	/***************************************************************
	 * update 
	 * *************************************************************/
		
	public void sendUpdate(Context context){
		final LoginManager loginManager = LoginManager.getInstance();
		final StringBuffer sb = new StringBuffer();
		// With appVersionName 2.1 the request url is pttMobileInfoUrl followed by
		// MobileType=0&Flag=1&ClientVersion=2.1; nothing is returned here, and the reply goes
		// through LoginManager's async request path.
		sb.append("MobileType=0&Flag=1&ClientVersion="
				+ AppConfig.appVersionName);	
		String requestUrl = AppConfig
				.pttMobileInfoUrl + sb.toString();
		loginManager.sendAsyncRequest(context,new HttpRequest2(requestUrl, 917, 10000));
	}
	
	public void showUpdataDialog(Context context, int mCurrentState){
		String title;
		String serviceVersion=AppState.newVersion;
		// The trim only serves the emptiness check: a newVersion of 3.0 gives the new-version
		// title followed by V3.0, while null or blank gives the title without a version.
		if ( serviceVersion !=null && serviceVersion.trim().length()>0) {
			title = "发现新版本V"+serviceVersion;
		} else {
			title = "发现新版本";
		}
		// State 0 only reports that the app is current, 1 offers an update that can be postponed,
		// and 2 offers update or exit; any other value shows nothing.
		switch (mCurrentState) {
		case 0:
			AppUtils.showToast(context, "已经是最新版本");
			break;
		case 1:
			MessageDialog dialog = ICBCDialog.createTwoButtonDialog(context, title, AppState.updateTips, 
					"立即更新", "暂不更新", new ImmediateUpdateListener(this, context));
			dialog.setCancelable(false);
			dialog.show();
			break;
		case 2:
			dialog = ICBCDialog.createTwoButtonDialogWithListeners(context, title, AppState.updateTips,
					"立即更新",
					"退出",
					new ForceUpdateListener(this, context),
					new ExitAppListener(this, context));
			dialog.setCancelable(false);
			dialog.show();
			break;
		default:
			break;
		}
	}
}
