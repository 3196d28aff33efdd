/*
 * Opens another installed app by package name, or offers a way to get it when it is missing. With
 * an APK URL, it asks for confirmation, downloads the file to external storage through
 * DownloadTask, and opens the installer. With a download page URL, it opens that page instead. The
 * path taken depends on which constructor filled the fields, and the download reports back through
 * a Handler whose arg1 selects update or failed.
 */
package com.icbc.invest.view.webview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.icbc.invest.http.DownloadTask;
import com.icbc.invest.util.ICBCDialog;
import com.icbc.invest.util.InvestUtils;

import java.io.File;

public class ICBCLaunchAppServices {
	private Context context;
	private String packageName;
	private String appName;
	private String downloadPageUrl;
	private String downloadAPKUrl;
	private String apkName;

	/**
	 * Sets no download URL, so launchApp does nothing when the app is not installed.
	 */
	public ICBCLaunchAppServices(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	public ICBCLaunchAppServices(Context context, String appName,
			String packageName, String downloadPageUrl) {
		this.context = context;
		this.appName = appName;
		this.packageName = packageName;
		this.downloadPageUrl = downloadPageUrl;
	}

	public ICBCLaunchAppServices(Context context, String appName,
			String packageName, String downloadAPKUrl, String apkName) {
		this.context = context;
		this.packageName = packageName;
		this.downloadAPKUrl = downloadAPKUrl;
		this.apkName = apkName;
		this.appName = appName;
	}

	/**
	 * 检查一个包名是否安装
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean checkIsInstall(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException for a missing package; it is caught here
			// and leaves packageInfo null.
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 下载文件更新
	 */
	final void downFile() {
		DownloadTask downloadTask = new DownloadTask(context, "软件下载",
				"程序下载中，请稍候...");
		// The Handler binds to the looper of the thread calling downFile. arg1 0 runs update, 1
		// runs failed, and other values are ignored.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.arg1 == 0) {
					update();
				} else if (msg.arg1 == 1) {
					failed();
				}
			}
		};
		// Passes the source URL, the target directory, the file name and the result handler.
		downloadTask.execute(downloadAPKUrl, Environment
				.getExternalStorageDirectory(), apkName, handler);
	}

	final void failed() {
	}

	private boolean isInstall() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	public static void launchFullVersionApp(Context context) {
		InvestUtils.printDebug("launchFullVersionApp未实现");
	}

	/**
	 * 更新
	 */
	final void update() {
		// Points at the same external-storage path that downFile wrote to, with the
		// package-archive MIME type so the system installer opens it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent
				.setDataAndType(Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), apkName)),
						"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 启动应用程序的功能
	 */
	public void launchApp() {
		if (isInstall()) {
			Intent mLaucnher = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			// NEW_TASK is needed when context is not an Activity, because starting an activity
			// from a non-Activity context requires it.
			mLaucnher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mLaucnher);
		} else {
			// The APK URL takes priority over the download page. With neither set, nothing
			// happens.
			if (downloadAPKUrl != null && !"".equals(downloadAPKUrl)) {
				Dialog ds = ICBCDialog.createTwoButtonDialog(context, "",
						"请确认下载安装“" + appName + "”软件", "确认", "取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								downFile();
							}
						});
				ds.show();
			} else if (downloadPageUrl != null && !"".equals(downloadPageUrl)) {
				Uri uri = Uri.parse(downloadPageUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	public void launchQRCodeLinkApp() {
	}

}
