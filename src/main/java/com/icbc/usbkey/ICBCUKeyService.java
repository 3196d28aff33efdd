/*
 * Loads, verifies and drives vendor U-key signing plugins for a WindowsManager activity. Each
 * vendor is chosen by a factory id, and its jar name, download URL and SHA-1 value are read from
 * the activity's configuration. checkUKeyJar hashes the stored jar against that SHA-1 before
 * getUKeyInstanse builds and initialises the plugin. ukeySign either signs through the plugin or,
 * when the jar is missing or stale, asks the user to download it and retries once the download
 * verifies. Every signing outcome becomes a UKeySignResult posted to the caller's Handler by
 * sendSignResult.
 */
package com.icbc.usbkey;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.icbc.ft.usbkey.ftBank;
import com.icbc.hh.usbkey.hhBank;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.http.DownloadTask;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.ICBCDialog;
import com.icbc.invest.util.InvestUtils;
import com.icbc.mw.usbkey.MWIBank;
import com.icbc.tdr.usbkey.TdrBank;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

public class ICBCUKeyService {

	/**
	 * U盾Jar下载地址
	 */
	public final static String UKEY_JAR_DOWNLOADURL = "UKeyJarDownloadURL";

	/**
	 * U盾Jar包名
	 */
	public final static String UKEY_JAR_NAME = "UKeyJarName";

	/**
	 * U盾Jar的SHA1校验值
	 */
	public final static String UKEY_JAR_SHA1 = "UKeyJarSHA1";

	/**
	 * WindowsManager实例类（Activity）
	 */
	WindowsManager thisActivity;

	public ICBCUKeyService(WindowsManager thisActivity) {
		this.thisActivity = thisActivity;
	}

	/**
	 * 根据厂商ID返回U盾实现类
	 * 
	 * @param factoryId
	 */
	private IBank getUKeyInstanse(String factoryId) {
		// Returns null when the jar check fails, when the id matches no branch, or when any step
		// throws. Each plugin that is built gets initPlugin with the activity before it is
		// returned.
		IBank result = null;
		try {
			if (!checkUKeyJar(factoryId)) {
				return null;
			}
			String ukeyJarName = thisActivity.getConfiguration().getPreferenceByKeys(UKEY_JAR_NAME, factoryId);
			// This is an absolute path under the app's files directory, unlike the relative path
			// that checkUKeyJar and downloadUKeyJar pass to AppUtils.
			String ukeyJarPath = thisActivity.getFilesDir() + File.separator + AppConfig.ukeyJarPath + ukeyJarName;
			if ("7".equals(factoryId)) {
				result = TdrBank.getInstance(thisActivity, ukeyJarPath);
				result.initPlugin(thisActivity);
			} else if ("4".equals(factoryId)) {
				result = new hhBank(ukeyJarPath);
				result.initPlugin(thisActivity);
			} else if ("5".equals(factoryId)) {
				result = ftBank.getInstance(ukeyJarPath);
				result.initPlugin(thisActivity);
			} else if ("6".equals(factoryId)) {
				result = new MWIBank(ukeyJarPath);
				result.initPlugin(thisActivity);
			}
		} catch (Exception e) {
			InvestUtils.logException(e);
			result = null;
		}
		return result;
	}

	/**
	 * 处理U盾签名结果，将签名结果转化为标准类型的结果
	 * 
	 * @param signResult
	 */
	final UKeySignResult handleSignResult(String signResult) {
		UKeySignResult ukeyResult = new UKeySignResult();
		try {
			HashMap<String, String> map = AppUtils.parseQueryString(signResult);
			// A missing ResponseCode makes parseInt throw, and the catch turns that into code 999.
			Integer tResultCode = Integer.parseInt(map.get("ResponseCode"));
			// The sign is dropped, so -102 and 102 both give the message for a U-key that is not
			// detected.
			if (tResultCode < 0) {
				tResultCode *= -1;
			}
			ukeyResult.setResultCode(tResultCode);

			if (tResultCode == 0) {
				// On success the whole raw result string, not one field, is URL-encoded as the
				// sign string, and no message is set.
				ukeyResult.setSignString(URLEncoder.encode(signResult, "UTF-8"));
			} else if (tResultCode == 102) {
				ukeyResult.setResultMsg("没有在您的手机上检测到U盾，请您检查U盾是否插入手机。");
			} else if (tResultCode == 103) {
				ukeyResult.setResultMsg("连接工行证书介质失败。");
			} else if (tResultCode == 104) {
				ukeyResult.setResultMsg("您的手机上连接着多个U盾。");
			} else if (tResultCode == 221) {
				ukeyResult.setResultMsg("工行证书介质已被锁定。");
			} else if (tResultCode == 300) {
				ukeyResult.setResultMsg("由于手机音频通信受到干扰，U盾交易中断，请您拔下U盾重新做交易。");
			} else if (tResultCode == 301) {
				ukeyResult.setResultMsg("未找到已初始化工行证书介质。");
			} else if (tResultCode == 302) {
				ukeyResult.setResultMsg("读取工行证书介质失败。");
			} else if (tResultCode == 10052) {
				ukeyResult.setResultMsg("您的数据签名失败，请重新提交或联系当地工行。");
			} else {
				// Any other code, for example 7, gives the generic message with the code in
				// brackets.
				ukeyResult.setResultMsg("U盾签名失败或未完成(" + tResultCode + ")");
			}
		} catch (Exception e) {
			ukeyResult.setResultCode(999);
			ukeyResult.setResultMsg("处理U盾签名结果异常，请稍候再试。");
		}
		InvestUtils.printDebug("验签信息2：" + ukeyResult.getResultMsg());
		return ukeyResult;
	}

	/**
	 * 检查U盾驱动程序
	 * 
	 * @param factoryId
	 */
	public boolean checkUKeyJar(String factoryId) {
		boolean checkResult = false;
		try {
			// A missing name or SHA-1 preference leaves the result false, because any exception
			// here is swallowed.
			String ukeyJarName = thisActivity.getConfiguration().getPreferenceByKeys(UKEY_JAR_NAME, factoryId);
			String ukeyJarSHA1Value = thisActivity.getConfiguration().getPreferenceByKeys(UKEY_JAR_SHA1, factoryId);

			String ukeyJarPath = AppConfig.ukeyJarPath + ukeyJarName;
			if (AppUtils.fileExists(thisActivity, ukeyJarPath)) {
				String tempValue = AppUtils.sha1Hex(AppUtils.readFileBytes(thisActivity, ukeyJarPath));
				// Only an exact match with the configured hash passes, so a jar whose contents
				// differ from the configured hash fails and leads ukeySign to offer a download.
				if (tempValue.equals(ukeyJarSHA1Value)) {
					checkResult = true;
				}
			}
		} catch (Exception e) {
		}
		return checkResult;
	}

	/**
	 * 下载U盾驱动程序
	 * 
	 * @param downloadSuccessHandler
	 *            下载完成后的处理句柄，在后台下载完成后会向此句柄发送空消息，表明下载成功。
	 */
	final void downloadUKeyJar(String factoryId, final Handler downloadSuccessHandler) {
		try {
			final String ukeyJarURL = thisActivity.getConfiguration().getPreferenceByKeys(UKEY_JAR_DOWNLOADURL,
					factoryId);
			final String ukeyJarName = thisActivity.getConfiguration().getPreferenceByKeys(UKEY_JAR_NAME, factoryId);
			final String ukeyJarSHA1Value = thisActivity.getConfiguration().getPreferenceByKeys(UKEY_JAR_SHA1,
					factoryId);
			final String ukeyJarPath = AppConfig.ukeyJarPath + ukeyJarName;
			// The download task writes into this directory, so the directory must exist first.
			if (!AppUtils.directoryExists(thisActivity, AppConfig.ukeyJarPath)) {
				AppUtils.createDirectory(thisActivity, AppConfig.ukeyJarPath);
			}
			DownloadTask downloadTask = new DownloadTask(thisActivity, "U盾驱动下载", "U盾驱动程序下载更新中，请稍候...");
			downloadTask.execute(ukeyJarURL,
					new File(thisActivity.getFilesDir().getAbsolutePath() + File.separator + AppConfig.ukeyJarPath),
					ukeyJarName, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// arg1: 0 下载成功，1 下载失败
							if (msg.arg1 == 0) {
								try {
									String tempValue = AppUtils.sha1Hex(AppUtils.readFileBytes(thisActivity, ukeyJarPath));
									if (tempValue.equals(ukeyJarSHA1Value)) {
										downloadSuccessHandler.sendEmptyMessage(0);
									} else {
										ICBCDialog.createMessageDialog(thisActivity, "U盾驱动签名不匹配，请联系我行。")
												.show();
									}
								} catch (Exception e) {
									ICBCDialog.createMessageDialog(thisActivity, "U盾驱动下载失败，请稍后再试。").show();
								}
							} else if (msg.arg1 == 1) {
								ICBCDialog.createMessageDialog(thisActivity, "U盾驱动下载失败，请稍后再试。").show();
							}
						}
					});
		} catch (Exception e) {
			InvestUtils.logException(e);
		}
	}

	/**
	 * 下载或更新U盾驱动程序客户端
	 * 
	 * @param factoryId
	 * @param downloadSuccessHandler
	 *            下载完成后的处理句柄，在后台下载完成后会向此句柄发送空消息，表明下载成功。
	 */
	public void downloadOrUpdateUKeyJar(final String factoryId, final Handler downloadSuccessHandler) {
		try {
			// The listener starts the download. An exception while building the dialog is ignored,
			// and the caller then gets no callback.
			ICBCDialog.createTwoButtonDialog(thisActivity, "", "您尚未下载U盾的驱动程序客户端或非最新版本驱动，请先下载。", "下载", "取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							downloadUKeyJar(factoryId, downloadSuccessHandler);
						}
					}).show();
		} catch (Exception e) {
		}
	}

	/**
	 * 打开U盾管理软件
	 * 
	 * @param factoryId
	 */
	public void openUKeyManager(String factoryId) {
		IBank bank = getUKeyInstanse(factoryId);
		// A null plugin here can mean a failed jar check, an unknown id or a load error; the user
		// sees the same dialog for all of them.
		if (bank == null) {
			ICBCDialog.createMessageDialog(thisActivity, "U盾驱动加载失败，请稍后再试。").show();
			return;
		}
		bank.showManagementTool(thisActivity);
	}

	/**
	 * 调用底层UKEY进行签名
	 * 
	 * @param jsonString
	 * @param verifyResultHandler
	 */
	public void ukeySign(final String jsonString, final Handler verifyResultHandler) {
		try {
			final HashMap<String, Object> infoMap = JSONObject.parseObject(jsonString, HashMap.class);
			String tempBankId = AppConfig.uKeyFactory;
			// When no factory is configured, the method returns without posting anything to
			// verifyResultHandler.
			if (tempBankId == null
					|| (tempBankId != null && tempBankId.trim().length() == 0)) {
				return;
			}
			final String factoryId = tempBankId;
			// A missing UKeyGenerateInfo key makes decode throw, which ends in the code 999 path
			// below.
			String signData = URLDecoder.decode((String) infoMap.get("UKeyGenerateInfo"), "UTF-8");
			if (checkUKeyJar(factoryId)) {
				// getUKeyInstanse repeats the jar check. If it still returns null, this call
				// throws and the catch posts code 999.
				getUKeyInstanse(factoryId).signAsync(thisActivity, new OnSignCallback() {
					@Override
					public void onSignResult(String result) {
						UKeySignResult ukeyResult = handleSignResult(result);
						InvestUtils.printDebug("验签信息1：" + ukeyResult.getResultMsg());
						sendSignResult(verifyResultHandler, ukeyResult, infoMap);
					}
				}, signData);
			} else {
				// 下载或更新U盾驱动客户端
				downloadOrUpdateUKeyJar(factoryId, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 重新调起令牌签名
						ukeySign(jsonString, verifyResultHandler);

					}
				});
			}
		} catch (Exception e) {
			InvestUtils.logException(e);
			UKeySignResult ukeyResult = new UKeySignResult();
			ukeyResult.setResultCode(999);
			ukeyResult.setResultMsg("U盾签名失败或未完成，请稍候再试。");
			// An empty map is sent instead of infoMap, because the parse that fills infoMap may be
			// what failed.
			sendSignResult(verifyResultHandler, ukeyResult, new HashMap<String, Object>());
		}
	}

	private static void sendSignResult(Handler verifyResultHandler, UKeySignResult ukeyResult,
			HashMap<String, Object> infoMap) {
		// Receivers read the result and the request map from the Bundle under these two fixed
		// keys.
		Message verifyRetMsg = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putSerializable("UKeySignResult", ukeyResult);
		bundle.putSerializable("infoMap", infoMap);
		verifyRetMsg.setData(bundle);
		verifyResultHandler.sendMessage(verifyRetMsg);
	}

}
