package com.ixlafen.about.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlafen.about.R;
import com.ixlafen.about.pojo.ActivityDataDefault;
import com.ixlafen.about.pojo.IActivityData;
import com.ixlafen.about.util.AboutConfig;
import com.ixlafen.about.util.AboutUtils;

public class AboutActivity extends Activity {
	IActivityData activityData = null;
	int logoDrawableId = R.drawable.ebdp_icbc_logo;
	int themeId = R.style.EbdpTheme;

	com.ixlafen.about.util.AboutConfig config;
	String moreAppsUrl;
	private boolean showNewIcon = false;

	private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);
	private PopupWindow popupWindow;

	private void loadLogo() {
		ImageView ivLogo = (ImageView) findViewById(R.id.ebdpabt_logo_iv);
		// The data object's logo wins; NULL_ID falls back to the bundled logo before the view is
		// handed to LogoBitmapLoader.
		logoDrawableId = activityData.getLogoDrawableId();
		if (logoDrawableId == IActivityData.NULL_ID) {
			logoDrawableId = R.drawable.ebdp_icbc_logo;
		}
		new LogoBitmapLoader(this, ivLogo).execute((Void) null);
	}

	/**
	 * Changes the opacity of the whole activity window; showQrCodePopup passes 0.7 to dim the
	 * screen behind the popup.
	 */
	final void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

	private void showVersion() {
		TextView versionTv = (TextView) findViewById(R.id.ebdpabt_version_tv);
		String vesionText = "版本号: " + "未知";
		String version = "";
		int versionCode = 0;

		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			version = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
			// Example: versionName "3.2" with versionCode 32 shows "版本号: 3.2 (32)", and an empty
			// name shows only the code. If the package lookup fails, the label keeps the unknown
			// text.
			vesionText = TextUtils.isEmpty(version) ? "版本号: " + versionCode : ("版本号: " + version + " (" + versionCode
					+ ")");
		}
		versionTv.setText(vesionText);
	}

	private void setupList() {
		ListView listView = (ListView) findViewById(R.id.ebdpabt_about_list);
		MenuAdapter adapter = new MenuAdapter(this, activityData);
		adapter.setShowNewBadge(showNewIcon);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	private void setupExitButton() {
		Button btnExit = (Button) findViewById(R.id.exit_btn);
		btnExit.setOnClickListener(new CloseClickListener(this));
	}

	private void showCopyright() {
		TextView textView = (TextView) findViewById(R.id.ebdpabt_copyright2);
		textView.setText(AboutUtils.buildCopyrightText(config, getResources()));
	}

	final void showQrCodePopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.ebdpabt_view_qrcode, null);
		popupWindow = new PopupWindow(popupView);
		popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.ebdpabt_qrcode_window_width));
		popupWindow.setHeight(getResources().getDimensionPixelSize(R.dimen.ebdpabt_qrcode_window_height));
		// Focusable and outside-touchable, so taps outside the popup can close it.
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ebdpabt_shape_white_corner_bg));
		popupWindow.setOnDismissListener(new PopupDismissListener(this));

		TextView closeTv = (TextView) popupView.findViewById(R.id.ebdpabt_qrcode_close_tv);
		closeTv.setOnClickListener(new ShareClickListener(this));
		// Dims the activity before the popup is shown, centred over the about layout.
		setWindowAlpha(0.7f);
		popupWindow.showAtLocation((View) findViewById(R.id.ebdpcal_about_layout), Gravity.CENTER, 0, 0);

		ImageView ivQrcode = (ImageView) popupView.findViewById(R.id.ebdpabt_qrcode_img);
		// The QR drawable id comes from the data object. It is passed with the popup's image view
		// to QrCodeBitmapLoader once the popup is already on screen.
		new QrCodeBitmapLoader(this, ivQrcode, activityData.getQrCodeDrawableId()).execute((Void) null);
	}

	private void setupNotice() {
		TextView textView = (TextView) findViewById(R.id.ebdpabt_notice);
		// The notice text comes from the layout. When it is empty the view is removed from the
		// layout; otherwise the data object's notice listener, if any, handles taps.
		if (TextUtils.isEmpty(textView.getText())) {
			textView.setVisibility(View.GONE);
		} else {
		    if (activityData != null && activityData.getNoticeListener() != null) {
		        textView.setOnClickListener(activityData.getNoticeListener());
		    }
		}
		
	}

	/**
	 * A second call finds the field null and does nothing, so this can run both from other callers
	 * and from onDestroy.
	 */
	final void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			try {
				// Any exception here, such as a failed cast, skips the remaining reads and leaves
				// those fields at their defaults. The null check below then supplies a data
				// object.
				activityData = (IActivityData) intent.getSerializableExtra(IActivityData.INTENT_KEY);
				themeId = intent.getIntExtra(IActivityData.THEME_KEY, R.style.EbdpTheme);
				showNewIcon = intent.getBooleanExtra(IActivityData.CHECK_UPDATE_SHOW_NEW_ICON, false);
				moreAppsUrl = intent.getStringExtra(IActivityData.MORE_ICBC_APP_URL_KEY);
			} catch (Exception e) {
			}
		}
		if (activityData == null) {
			activityData = new ActivityDataDefault();
			String error = "请按要求实现IActivityData接口，通过putExtra()方法传入接口实现类的实例，"
					+ "并注意putExtra()方法的第一个参数值是IActivityData.INTENT_KEY。";
			// showError shows a toast and logs the message, and the screen still opens with the
			// default data.
			AboutUtils.showError(this, error);
		}

		// AboutConfig is a singleton, so only the first call's app type takes effect for the
		// process.
		config = AboutConfig.getInstance(this, activityData.getAppType());
		try {
			// Looks up the entry name only to prove the theme id exists. An unknown id falls back
			// to the default theme with an error toast.
			getResources().getResourceEntryName(themeId);
		} catch (Resources.NotFoundException e) {
			themeId = R.style.EbdpTheme;
			String error = "传入主题资源不存在。";
			AboutUtils.showError(this, error);
		}

		// The theme must be set before setContentView so the inflated views use it.
		setTheme(themeId);
		setContentView(R.layout.ebdpabt_activity_about);

		loadLogo();
		showVersion();
		setupList();
		setupExitButton();
		showCopyright();
		setupNotice();
	}

	@Override
	protected void onDestroy() {
		// Dismisses any open popup before the activity is destroyed, so its window is not left
		// attached.
		dismissPopup();
		super.onDestroy();
	}

}
