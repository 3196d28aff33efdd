/*
 * Keeps data shared into the app, stored as the shareInjectData preference, until both the minute
 * and k-line data report ready. It then opens MinuteScreen for the named product, or shows a toast
 * explaining why it cannot. onInitResult sets the two flags and reset clears them; once both are
 * set, each further call injects again. The stored data is removed on every path, so each stored
 * entry is acted on at most once, and getInstance points context at the current top window on
 * every call.
 */
package com.icbc.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseThread;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.model.MarketStaticDataModel;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.vo.StockVo;
import com.icbc.invest.vo.Struct808B;

import java.util.HashMap;

public class ShareInjector {
	private static ShareInjector magicInjector;
	private Context context;

	private boolean resultSMinuteSucc = false;

	private boolean resultSKLineSucc = false;

	public static ShareInjector getInstance() {
		if (magicInjector == null) {
			magicInjector = new ShareInjector();
		}

		magicInjector.context = ICBCApplication.getInstance().getTopWindow();
		return magicInjector;
	}

	/**
	 * requestType 0 marks minute data and 1 marks k-line data; any other value changes no flag but
	 * still runs the check.
	 */
	public void onInitResult(int requestType) {
		InvestUtils.logError("setResult", requestType + "");
		if (requestType == 0) {
			// 分时
			resultSMinuteSucc = true;
		} else if (requestType == 1) {
			// k线
			resultSKLineSucc = true;
		}

		// 分时和k线都返回后再注入
		if (resultSMinuteSucc && resultSKLineSucc) {
			InvestUtils.logError("初始化完成--注入", "注入分时或k线");
			// 注入
			handleShareInject();
		}
	}

	/** 重置初始化结果标记 */
	public void reset() {
		resultSMinuteSucc = false;
		resultSKLineSucc = false;
	}

	/**
	 * Restarts the base thread, closes the old socket handler when a net manager exists, then
	 * refreshes the proxy and sends the bootstrap requests in order, finishing with spreads set up
	 * on the current context.
	 */
	public void initManagers() {
		// 重新初始化行情相关的管理器
		BaseThread.getInstance().restart();
		if (BaseThread.getInstance().getNetManager() != null)
			BaseThread.getInstance().getNetManager().closeSocketHandler();
		BootstrapManager.getInstance().updateProxy();
		BootstrapManager.getInstance().send8089Packet(0);
		BootstrapManager.getInstance().sendStaticDataRequest();
		BootstrapManager.getInstance().initSpreads(context);
	}

	public void handleShareInject() {

		// 注入数据，格式为 key=value 并以 # 分隔
		String message = AppConfig.getInstance().getPreference("shareInjectData");

		if (message != null && message.trim().length() > 0) {
			HashMap<String, String> data = new HashMap<String, String>();
			// Example: proname=A#procode=B#prosign=1 yields three entries; a section without
			// exactly one '=', such as x=1=2 or a=, is skipped, and a later duplicate key
			// overwrites an earlier one.
			String sections[] = message.split("#");
			for (String section : sections) {
				String sub_sections[] = section.split("=");
				if (sub_sections.length == 2) {
					data.put(sub_sections[0], sub_sections[1]);
				}
			}

			String businessName = data.get("proname");
			String businessCode = data.get("procode");
			String prosign = data.get("prosign");
			// A missing or non-numeric prosign or prokind throws NumberFormatException. The stored
			// data is then removed and nothing is opened.
			int prosignId;
			int prokind;
			try {
				prosignId = Integer.parseInt(prosign);
				prokind = Integer.parseInt(data.get("prokind"));
			} catch (NumberFormatException e) {
				AppConfig.getInstance().removePreferences(new String[] { "shareInjectData" });
				return;
			}
			String stocktype = data.get("stocktype");
			String sharetype = data.get("sharetype");
			String kline_zhouqi = data.get("klinetype");

			// For this prosign, a prokind of 1 is treated as 3 before the lookups.
			if (prosignId == 12871) {
				if (prokind == 1) {
					prokind = 3;
				}
			}

			boolean flag = SpreadsManager.getInstance().isOnline(businessCode, prokind, prosignId);
			int getin = SpreadsManager.getInstance().contains(businessCode, prosignId, prokind);

			// The product opens only when the market's static data exists and is non-empty,
			// contains returns 1 and the code is in the static data; if any of these fails, the
			// expired toast is shown. Passing them but failing isOnline shows the region toast.
			Struct808B staticataList = MarketStaticDataModel.getInstance().getMarketStaticDatas(prosignId);
			if (staticataList != null) {
				if (staticataList.getStaticDatas() != null && staticataList.getStaticDatas().size() > 0) {
					if (getin == 1 && staticataList.getStaticDatas().get(businessCode) != null) {
						if (flag) {
							int stockVType;
							try {
								stockVType = Integer.parseInt(stocktype);
							} catch (NumberFormatException e) {
								AppConfig.getInstance().removePreferences(new String[] { "shareInjectData" });
								return;
							}
							// AppState.stockList is reset to this single product, which also goes
							// into the bundle.
							AppState.stockList.clear();
							AppState.stockList.add(new StockVo(businessName, businessCode, stockVType, false, prosign, "" + prokind));
							Bundle bundle = new Bundle();
							bundle.putParcelable("stock_vo", (StockVo) AppState.stockList.get(0));
							// marketType is the market code for prosign joined to prokind with
							// '|'.
							bundle.putString("marketType", InvestUtils.marketCodeFromId(prosignId) + "|" + prokind);

							// Any sharetype other than "1" or "0", including a missing one, leaves
							// go_kline unset.
							if ("1".equals(sharetype)) {
								// 跳转到k线
								bundle.putBoolean("go_kline", true);
								bundle.putString("kline_zhouqi", kline_zhouqi);
							} else if ("0".equals(sharetype)) {
								// 跳转到分时
								bundle.putBoolean("go_kline", false);
							}
							bundle.putBoolean("isfromMess", true);
							Intent intent = new Intent();
							intent.putExtras(bundle);
							intent.setClass(context, MinuteScreen.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(intent);
						} else {
							AppUtils.showToast(context, "该产品在该帐号地区下暂不支持");
						}
					} else {
						AppUtils.showToast(context, "您选择的产品已到期，您可以继续查看其它产品~");
					}
				} else {
					AppUtils.showToast(context, "您选择的产品已到期，您可以继续查看其它产品~");
				}
			} else {
				AppUtils.showToast(context, "您选择的产品已到期，您可以继续查看其它产品~");
			}
		}

		// 只注入一次
		AppConfig.getInstance().removePreferences(new String[] { "shareInjectData" });
	}

}
