package com.icbc.invest.view.screen;

import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.DesCipher;

import java.io.IOException;

/**
 * Loads the menu shipped in the apk (used when no menu is stored or the stored one is older),
 * then lets the screen change go on from the main thread.
 */
class MenuDownloadRunnable implements Runnable {

	final NewInitScreen screen;

	MenuDownloadRunnable(NewInitScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		try {
			// Only IOException is caught. An error thrown while decrypting or parsing ends this
			// thread before the UI step below.
			String content = AppUtils.readAssetFile(ICBCApplication.getInstance().getAssets(), "TradeMenu");
			// The bundled menu is stored encrypted and must be decrypted before parsing.
			MenuUtil.parseMenuResponse(DesCipher.decryptWithDefaultKey(content));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Screen changes must happen on the main thread, because this runnable runs off it.
		screen.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With the menu now stored, changeScreen takes its normal route; if loading failed
				// the main screen is opened directly rather than trying again.
				if (MenuUtil.getMenuList() != null) {
					screen.changeScreen();
				} else if (!screen.isFinishing()) {
					screen.startActivity(new android.content.Intent(screen, NewMainScreen.class));
					screen.finish();
				}
			}
		});
	}
}
