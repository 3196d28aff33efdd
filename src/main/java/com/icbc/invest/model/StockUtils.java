/*
 * Manages the locally stored favourite and recent-product lists held in AppState. Each entry is a
 * string of the form prodId&tradeType&name&marketId. AppState.isLoggedIn chooses between the
 * logged-in and visitor favourite lists. saveFreeStock writes the chosen list and its count to
 * DatabaseManager, and saveLaterStock writes the recent list. addFreeStock and delFreeStock also
 * send the my-stock-changed broadcast through StockDataManager.
 */
package com.icbc.invest.model;

import android.util.Log;

import com.icbc.invest.AppState;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.vo.FreeStockVo;

import java.util.ArrayList;

public class StockUtils {

	/**
	 * Returns false without saving if the exact string is already a favourite. Otherwise it drops
	 * the string from the recent list, puts it at the front of the favourites, saves and
	 * broadcasts.
	 */
	public static boolean addFreeStock(String stock) {
		// 按登录状态将自选股加入对应列表并保存
		if (AppState.isLoggedIn()) {
			for (int i = 0; i < AppState.loginFreeStocks.size(); i++) {
				if (AppState.loginFreeStocks.elementAt(i).equals(stock)) {
					return false;
				}
			}
			for (int i = 0; i < AppState.recentCodes.size(); i++) {
				String name = AppState.recentCodes.elementAt(i);
				if (name.equals(stock)) {
					AppState.recentCodes.removeElementAt(i);
					saveLaterStock();
				}
			}
			AppState.loginFreeStocks.add(0, stock);
		} else {
			for (int i = 0; i < AppState.visitorFreeStocks.size(); i++) {
				if (AppState.visitorFreeStocks.elementAt(i).equals(stock)) {
					return false;
				}
			}
			for (int i = 0; i < AppState.recentCodes.size(); i++) {
				if (AppState.recentCodes.elementAt(i).equals(stock)) {
					AppState.recentCodes.removeElementAt(i);
					saveLaterStock();
				}
			}
			AppState.visitorFreeStocks.add(0, stock);
		}
		saveFreeStock();
		ICBCApplication.getInstance().getStockDataManager()
				.sendMyStockChangedBroadcast();
		return true;
	}

	/**
	 * Moves the entry to the front of the recent list, which holds at most 10. An existing copy is
	 * removed first, and if the entry is a favourite the method returns before adding or saving.
	 * Example: with 10 entries and a new code, the last entry is dropped and the new one inserted,
	 * leaving 10.
	 */
	public static void addToLaterStock(String stock) {
		if (AppState.isLoggedIn()) {
			for (int i = 0; i < AppState.recentCodes.size(); i++) {
				String str = AppState.recentCodes.elementAt(i);
				if (stock.equals(str)) {
					AppState.recentCodes.removeElementAt(i);
					break;
				}
			}
			for (int i = 0; i < AppState.loginFreeStocks.size(); i++) {
				String str = AppState.loginFreeStocks.elementAt(i);
				if (stock.equals(str)) {
					return;
				}
			}
			if (AppState.recentCodes.size() >= 10) {
				AppState.recentCodes.remove(AppState.recentCodes.size() - 1);
			}
			AppState.recentCodes.add(0, stock);
			// 过滤多余的历史记录
			if (AppState.recentCodes.size() > 10) {
				for (int i = 10; i < AppState.recentCodes.size(); i++) {
					AppState.recentCodes.removeElementAt(i);
				}
			}

		} else {
			for (int i = 0; i < AppState.recentCodes.size(); i++) {
				String str = AppState.recentCodes.elementAt(i);
				if (stock.equals(str)) {
					AppState.recentCodes.removeElementAt(i);
					break;
				}
			}

			for (int i = 0; i < AppState.visitorFreeStocks.size(); i++) {
				String str = AppState.visitorFreeStocks.elementAt(i);
				if (stock.equals(str)) {
					return;
				}
			}

			if (AppState.recentCodes.size() >= 10) {
				AppState.recentCodes.remove(AppState.recentCodes.size() - 1);
			}

			AppState.recentCodes.add(0, stock);
			// 过滤多余的历史记录
			if (AppState.recentCodes.size() > 10) {
				for (int i = 10; i < AppState.recentCodes.size(); i++) {
					AppState.recentCodes.removeElementAt(i);
				}
			}
		}
		saveLaterStock();
	}

	/**
	 * Empties the logged-in list and saves it under the logged-in key whatever the login state,
	 * storing a count of 0.
	 */
	public static void clearLoginFreeStock() {
		// 清空登录用户的自选股并保存
		AppState.loginFreeStocks.removeAllElements();
		DatabaseManager dm = DatabaseManager.getInstance();
		PacketWriter w = new PacketWriter();
		w.writeStringList(AppState.loginFreeStocks);
		dm.putBlob("STOCK_FREE_", w.toByteArray());
		dm.releaseConnections();

		AppState.mineStockCount = AppState.loginFreeStocks.size();

		dm.putInt("MINESTOCK_SUM", AppState.mineStockCount);
		dm.releaseConnections();

	}

	/**
	 * Saves the emptied list but sends no broadcast.
	 */
	public static void delAllFreeStocks() {
		if (AppState.isLoggedIn()) {
			AppState.loginFreeStocks.removeAllElements();
		} else {
			AppState.visitorFreeStocks.removeAllElements();
		}
		saveFreeStock();
	}

	public static void delFreeStock(String stock) {
		if (AppState.isLoggedIn()) {
			AppState.loginFreeStocks.removeElement(stock);
		} else {
			Log.d("delFreeStock", AppState.visitorFreeStocks.size() + "before");
			AppState.visitorFreeStocks.removeElement(stock);
			Log.d("delFreeStock", AppState.visitorFreeStocks.size() + "after");
		}
		saveFreeStock();
		ICBCApplication.getInstance().getStockDataManager()
				.sendMyStockChangedBroadcast();
	}

	public static void delHisStock(String stock) {
		AppState.recentCodes.removeElement(stock);
		saveLaterStock();
	}

	/**
	 * 删除无效自选股
	 */
	public static void delOffLine(ArrayList<FreeStockVo> delStocks) {
		// For each delete record, removes every local entry with the same product id and trade
		// type, plus every entry named 无名. Removal goes through delFreeStock, which saves and
		// broadcasts on each removal. Each entry needs at least three &-separated fields.
		String prodId, tradeType;
		for (int i = 0; i < delStocks.size(); i++) {
			prodId = delStocks.get(i).getProdId();
			tradeType = delStocks.get(i).getTradeType();
			if (AppState.isLoggedIn()) {
				for (int n = 0; n < AppState.loginFreeStocks.size(); n++) {
					String[] mystock = AppState.loginFreeStocks.elementAt(n).split("&");
					String stockProdId = mystock[0];
					String stockTradeType = mystock[1];
					String stockName = mystock[2];
					if ((prodId.equals(stockProdId) && tradeType.equals(stockTradeType))
							|| stockName.equals("无名")) {
						delFreeStock(AppState.loginFreeStocks.elementAt(n));
						// 当前位置已被后一个元素占据，需重新检查
						n--;
					}
				}

			} else {
				for (int n = 0; n < AppState.visitorFreeStocks.size(); n++) {
					String[] mystock = AppState.visitorFreeStocks.elementAt(n).split("&");
					String stockProdId = mystock[0];
					String stockTradeType = mystock[1];
					String stockName = mystock[2];
					if ((prodId.equals(stockProdId) && tradeType.equals(stockTradeType))
							|| stockName.equals("无名")) {
						delFreeStock(AppState.visitorFreeStocks.elementAt(n));
						// 当前位置已被后一个元素占据，需重新检查
						n--;
					}
				}

			}
		}
	}

	/**
	 * Matches the whole entry string, so the same product with a different name or trade type is
	 * not found.
	 */
	public static boolean existFreeStock(String stock) {
		boolean exist = false;
		if (AppState.isLoggedIn()) {
			for (int i = 0; i < AppState.loginFreeStocks.size(); i++) {
				if (AppState.loginFreeStocks.elementAt(i).equals(stock)) {
					return true;
				}
			}
		} else {
			for (int i = 0; i < AppState.visitorFreeStocks.size(); i++) {
				if (AppState.visitorFreeStocks.elementAt(i).equals(stock)) {
					exist = true;
					break;
				}
			}
		}
		return exist;
	}

	public static String[] parseString(String str) {
		// The & is escaped for the regex, and split drops trailing empty fields.
		return str.split("\\&");
	}

	/**
	 * Logged-in and visitor lists go to different keys, STOCK_FREE_ and STOCK_FREE, but both
	 * update the shared MINESTOCK_SUM count.
	 */
	public static void saveFreeStock() {
		DatabaseManager dm = DatabaseManager.getInstance();
		PacketWriter w = new PacketWriter();
		if (AppState.isLoggedIn()) {
			w.writeStringList(AppState.loginFreeStocks);
			dm.putBlob("STOCK_FREE_", w.toByteArray());
			dm.releaseConnections();

			AppState.mineStockCount = AppState.loginFreeStocks.size();

			dm.putInt("MINESTOCK_SUM", AppState.mineStockCount);
			dm.releaseConnections();

		} else {
			w.writeStringList(AppState.visitorFreeStocks);
			dm.putBlob("STOCK_FREE", w.toByteArray());
			dm.releaseConnections();

			AppState.mineStockCount = AppState.visitorFreeStocks.size();

			dm.putInt("MINESTOCK_SUM", AppState.mineStockCount);
			dm.releaseConnections();

		}
	}

	public static void saveLaterStock() {
		DatabaseManager dm = DatabaseManager.getInstance();
		PacketWriter w = new PacketWriter();
		w.writeStringList(AppState.recentCodes);
		dm.putBlob("STOCK_LATER", w.toByteArray());
		dm.releaseConnections();
	}

}
