/*
 * Shows a startup notice window: init reads screenId and title from the intent extras, defaulting
 * the title, and on a fresh start shows the market risk text in a non-cancelable MessageDialog.
 * onCreateDialog builds platform dialogs by id: an upgrade dialog for 1 and 2, a disclaimer for
 * 10, and a plain notice for any other id, each wired to listener objects that receive this
 * window. handleAction is the shared exit path: on confirm it may refresh network state and
 * restart the base thread, then opens the lead screen, a download URL or nothing, and closes the
 * window; it also clears AppState.bulletinMessage.
 */
package com.icbc.invest.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseThread;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.widget.MessageDialog;

public class BulletScreen extends WindowsManager {
	
	/**
	 * The screenId extra from the intent; handleAction uses it to choose what a confirm does.
	 */
	int actionType;
	/**
	 * Dialog title; set from the intent in init and overwritten for dialog ids 1 and 2.
	 */
	String dialogTitle;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		String positiveText = null;
		String negativeText = null;

		// Ids 0 and 3 use confirm/quit texts, 1 and 2 the upgrade texts, 10 agree/quit; any other
		// id leaves both texts null.
		switch (id) {
		case 0:
		case 3:{
			positiveText = getString(R.string.confirm);
			negativeText = getString(R.string.quit);
			break;
		}
		case 1:
		case 2:{
			dialogTitle = getString(R.string.xtsjts);
			positiveText = getString(R.string.xzsj);
			negativeText = getString(R.string.xczs);

			break;
		}
		case 10:{
			positiveText = getString(R.string.agree);
			negativeText = getString(R.string.quit);

			break;
		}
		}

		if (id == 1 || id == 2) {
			// The upgrade layout shows the current version, the new version and bulletinMessage as
			// the change notes.
			ScrollView mScrollView = (ScrollView) getLayoutView(R.layout.update_layout);
			TextView upper = (TextView) mScrollView.findViewById(R.id.update_tx01);
			TextView lower = (TextView) mScrollView.findViewById(R.id.update_tx02);
			TextView upgradeMessage = (TextView) mScrollView.findViewById(R.id.update_tx03);
			CheckBox promptFlag = (CheckBox) mScrollView.findViewById(R.id.update_cb);

			// The checkbox state is set from updatePromptFlag, but the box is hidden right after, so the
			// user cannot change it.
			if (AppState.updatePromptFlag == 1) {
				promptFlag.setChecked(true);
			} else {
				promptFlag.setChecked(false);
			}

			promptFlag.setVisibility(View.GONE);
			upper.setText(getString(R.string.nowversion) + AppState.versionName);
			lower.setText(getString(R.string.newversion) + AppState.newVersion);
			upgradeMessage.setText(AppState.bulletinMessage);

			// A cancel, such as the back key, goes to UpgradeCancelListener; both listeners
			// receive the checkbox.
			dialog = new AlertDialog.Builder(this)
					.setTitle(dialogTitle)
					.setView(mScrollView)
					.setPositiveButton(positiveText,
							new UpgradeConfirmListener(this, promptFlag))
					.setOnCancelListener(new UpgradeCancelListener(this, promptFlag)).create();
		} else if(id==10){//免责声明
			
			String commonLabel = getString(R.string.market_risk_content);
			
			// bulletinMessage is cleared before the disclaimer is built, so the notice branch below
			// never shows stale text after it.
			AppState.bulletinMessage = null;

            LayoutInflater inflater = LayoutInflater.from(this);
            View risk = inflater.inflate(R.layout.mzsm, null);
            TextView risk_content = (TextView)risk.findViewById(R.id.content);
            risk_content.setText(commonLabel);
            
			dialog = new AlertDialog.Builder(this)
					.setTitle(dialogTitle)
					.setView(risk)
					.setPositiveButton(positiveText,
							new DisclaimerAgreeListener(this))
					.setOnKeyListener(new DisclaimerKeyListener(this))
					.setOnCancelListener(new DisclaimerCancelListener(this))
					.create();
		}else {
			// Reached for ids 0 and 3 and any id not listed above, with bulletinMessage as the
			// body text.
			dialog = new AlertDialog.Builder(this)
					.setTitle(dialogTitle)
					.setMessage(AppState.bulletinMessage)
					.setPositiveButton(positiveText,
							new NoticeConfirmListener(this))
					.setOnKeyListener(new NoticeKeyListener(this))
					.setOnCancelListener(new NoticeCancelListener(this))
					.create();
		}

		return dialog;
	}
	
	/**
	 * action 0 is confirm, anything else cancel. On cancel, actionType 1 still opens the lead
	 * screen before the window closes, while other types only close it.
	 */
	public void handleAction(int action) {
		// 0 操作 1 取消
		if (action == 0) {
			// Network setup runs only when firstWarnFlag is 0. netAvailable becomes true if any
			// interface is CONNECTED and stays false when getAllNetworkInfo returns null.
			if (AppState.firstWarnFlag == 0) {
				ConnectivityManager cManager = (ConnectivityManager) getSystemService(
						Context.CONNECTIVITY_SERVICE);

				// Reset before the scan so that an earlier true cannot survive when no interface
				// is connected now.
				AppState.netAvailable = false;
				NetworkInfo[] anInfo = cManager.getAllNetworkInfo();
				if (anInfo != null) {
					for (int i = 0; i < anInfo.length; i++) {
						if (anInfo[i].getState() == NetworkInfo.State.CONNECTED) {
							AppState.netAvailable = true;
							break;
						}
					}
				}

				if (!AppState.netAvailable) {
					// Only a toast is shown; the thread restart below still runs without a
					// network.
					showToast(R.string.network_unavaiable_msg);
				}


				// The base thread is restarted before its net manager closes the socket, and the proxy is
				// updated last.
				BaseThread.getInstance().restart();
				
				if (BaseThread.getInstance().getNetManager() != null) {
					BaseThread.getInstance().getNetManager().closeSocketHandler();

				}
				
				BootstrapManager.getInstance().updateProxy();
			}

			// On confirm: 0 and 10 open the lead screen, 1 and 2 open updateUrl as a download
			// URL in a browser, 3 only closes; every path closes this window.
			if (actionType != 0 && actionType != 10) {
				if (actionType != 1 && actionType != 2) {
					if (actionType == 3) {
						ICBCApplication.getInstance().finishWindow(this);
					}
				} else {
					// Example: actionType 2 confirmed starts an ACTION_VIEW on updateUrl, then
					// closes the window without opening the lead screen.
					Uri uri = Uri.parse(AppState.updateUrl);
		  			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		  			startActivity(intent);
		  			ICBCApplication.getInstance().finishWindow(this);
				}
			} else {
				openLeadScreen();
				ICBCApplication.getInstance().finishWindow(this);

			}
		}
		else {
			if (actionType == 1) {
				openLeadScreen();
			}
			ICBCApplication.getInstance().finishWindow(this);
		}

		// Clearing bulletinMessage makes sure a shown notice is not shown again.
		AppState.bulletinMessage = null;
	}
	
	public void openLeadScreen() {
			// The lead screen opens only when firstWarnFlag is 0; maxCacheSize is set to 1000 before
			// the switch.
			if (AppState.firstWarnFlag == 0) {
				AppState.maxCacheSize = 1000;
				Bundle bundle = new Bundle();
				bundle.putInt("gallry", 1);
				changeTo(LeadScreen.class, bundle);
			}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void clean() {
		
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public void dismissNetLoadingDialog() {
		
	}

	@Override
	public void httpCompleted(ResponsePacket arg0) {
		
	}

	@Override
	public void httpException(Exception arg0) {
		
	}

	@Override
	public void init() {
		// This window's own screen id, separate from the screenId extra that is read into
		// actionType below.
		screenId = 101;
		setContentView(R.layout.bullet_layout);
 
				
		Bundle intentBundle = getIntent().getExtras();
		// Without extras the window is marked finished and no dialog is shown.
		if (intentBundle == null) {
			isFinished = true;
			return;
		}else{
			actionType = intentBundle.getInt("screenId");
			dialogTitle = intentBundle.getString("title");
			if(dialogTitle==null){
				// A missing title falls back to the gonggao string resource.
				dialogTitle = getString(R.string.gonggao);
			}
			// The dialog is built only on first creation, not when the window is recreated from
			// saved state; its confirm button goes to BulletConfirmListener and it cannot be
			// cancelled.
			if (savedInstanceState == null) {
				String commonLabel = getString(R.string.market_risk_content);
				MessageDialog mMessageDialog = new MessageDialog(BulletScreen.this, R.style.MyDialog);
				mMessageDialog.buildDialog();
				mMessageDialog.setTitle(dialogTitle);
				mMessageDialog.setMessage(commonLabel);
				mMessageDialog.setCancelButton("确定", new BulletConfirmListener(this));
				
				mMessageDialog.showButtons(5);
				mMessageDialog.setCancelable(false);
				mMessageDialog.show();
			}
			
		}
		

	}

	@Override
	public void onCreateOptionMenu(Menu arg0) {
		
	}

	@Override
	public void onOptionMenuSelect(int arg0) {
		
	}

	@Override
	public void showNetLoadingDialog() {
		
	}

	@Override
	public void update() {
		
	}

}
