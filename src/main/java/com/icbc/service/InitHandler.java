/*
 * Turns InitController's messages into screen actions on the looper of the thread that built the
 * controller: showing the update dialog or moving to step two, continuing the login after the
 * menus, and reporting network failures.
 */
package com.icbc.service;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.icbc.invest.AppState;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.login.LoginActivity;
import com.icbc.invest.login.LoginManager;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.screen.NewInitScreen;
import com.icbc.invest.util.InvestUtils;

/**
 * 104 follows the version check, 106 starts step two, 105 follows the menus, and 103 reports a
 * network failure. 103 and 105 act only when a login is pending.
 */
class InitHandler extends Handler {
	final InitController initManager;

	InitHandler(InitController initManager) {
		this.initManager = initManager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Packets posted with what 1 go through the same handleResponse as replies handled
		// directly.
		case 1:
			// 处理返回的响应包
			ResponsePacket pk = (ResponsePacket) msg.obj;
			initManager.handleResponse(pk);
			break;
		case 103:
			// 网络请求失败的处理
			if (initManager.loginPending) {
				WindowsManager manager = InvestUtils.getWindowsManager();
				if (manager != null) {
					manager.showToastLong(msg.obj.toString());
					manager.dismissNetLoadingDialog(true);
					// On a LoginActivity the login is retried, except on builds that the
					// INCREMENTAL check matches.
					if (manager instanceof LoginActivity
							&& !Build.VERSION.INCREMENTAL.contains("Flyme")) {
						LoginActivity loginScreen = (LoginActivity) manager;
						loginScreen.onLoginRetry();
					}
					// Clearing the flag lets the timer task resume running steps.
					initManager.loginPending = false;
				} else {

					InvestUtils.logError("程序出错", "curScreen为空");
				}
			}

			break;
		// With no update, 106 is posted rather than run inline, so step two starts on a later pass
		// of the loop; otherwise the dialog and its buttons decide what follows.
		case 104:
			InvestUtils.logError("trace", "Globe.needUpdate="
					+ AppState.updateState);
			// 第一条请求的响应
			if (AppState.updateState == 0) {
				// 无需更新
				initManager.handler.sendEmptyMessage(106);
				if(initManager.screen instanceof NewInitScreen){
					NewInitScreen newInitScreen = (NewInitScreen)initManager.screen;
					newInitScreen.switchScreen();
				}
			} else {
				// 更新流程
				initManager.showUpdateDialog(
						AppState.updateState);
			}
			break;
		case 105:
			// 菜单请求完成
			if (initManager.loginPending) {
				// 继续登录
				LoginManager.getInstance().sendPreLogin();
				InvestUtils.logError("前三步响应得到相应", "继续登录");
			}
			break;
		case 106:
			// 进入第二步
			InvestUtils.printDebug("请求第二步");
			if(initManager.screen instanceof NewInitScreen){
				NewInitScreen newInitScreen = (NewInitScreen)initManager.screen;
				newInitScreen.switchScreen();
			}
			
			(new Thread(new TradeMenuTask(this))).start();
			// doHttpRequest blocks, so the trade menu request runs on its own thread; step 1 lets
			// a timer run send it again if no reply arrives.
			initManager.initStep = 1;
			InvestUtils.logError("trace","开始行情初始化");
			// The market data managers are restarted at the same point.
			ShareInjector.getInstance().initManagers();

			break;
		}
	}
}
