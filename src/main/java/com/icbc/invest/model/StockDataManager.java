/*
 * Keeps the user's favourite-product list in step with the server. sendDownLoadRequest stores the
 * caller's merged static data and requests the list. The reply reaches update and then
 * decodeDownLoadStockResponse, which rebuilds the local list through StockUtils, merges pending
 * visitor entries, and uploads visitor additions and deletions of invalid items. Uploads go
 * through sendUpdateStockRequest, which records the operation in flag so the reply handler knows
 * which message to post. The context, handler and delete list are static and shared by the
 * singleton from getInstance.
 */
package com.icbc.invest.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.icbc.invest.BootstrapManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.AppState;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.util.FreeStockXml;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.FreeStockVo;
import com.icbc.invest.vo.StaticData808B;
import com.icbc.invest.vo.Struct808B;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

public class StockDataManager implements Observer {
	private static StockDataManager instance;
	private static Context mContext;
	/**
	 * Static, but written through this in setHandler and uploadStock. Each upload replaces it, so
	 * replies go to the handler of the latest upload.
	 */
	private static Handler mHandler;
	/**
	 * Message codes posted after a successful update. flag holds one of these, the literal 5 or 6,
	 * or -1 when nothing is pending.
	 */
	private final int ADD_STOCK = 900;
	private final int DEL_STOCK = 901;
	private final int ADD_STOCKS = 902;
	private final int DEL_STOCKS = 903;
	private int flag = -1;

	/**
	 * Items found invalid by the last download and sent for deletion. They are kept until the
	 * delete reply, so delOffLine can remove them locally and the handler receives them as
	 * msg.obj.
	 */
	private static ArrayList<FreeStockVo> delList = new ArrayList<FreeStockVo>();

	// 存储marketsign
	ArrayList<Integer> marketSigns = new ArrayList<Integer>();
	/**
	 * Static product data keyed by product id. While it is empty, every downloaded item counts as
	 * invalid in decodeDownLoadStockResponse.
	 */
	private LinkedHashMap<String, StaticData808B> staticDatas = new LinkedHashMap<String, StaticData808B>();

	public StockDataManager() {
	}

	/**
	 * Each call replaces the shared context, even when the instance already exists, so later
	 * requests and broadcasts use the most recent caller's context.
	 */
	public static StockDataManager getInstance(Context context) {
		mContext = context;
		if (instance == null) {
			instance = new StockDataManager();
		}
		return instance;
	}

	/**
	 * Looks up by product id only; marketType does not affect the result.
	 */
	private boolean isExistInMB(String prodId, int marketType) {
		StaticData808B data = this.staticDatas.get(prodId);
		if (data != null)
			return true;
		return false;
	}

	/**
	 * 成功下载自选股信息后判断其中的商品信息是否有效
	 */
	public void decodeDownLoadStockResponse(ResponsePacket resp) {
		String market;
		String tradeType;
		String prodId;

		SpreadsManager spreadsHelper = SpreadsManager.getInstance();

		try {

			byte[] recv = resp.getData();

			if (recv != null && recv.length > 0) {
				// The payload is decoded as GBK. A missing or empty payload skips everything below
				// and leaves the local list untouched.
				String result = new String(recv, "GBK").trim().toString();
				List<FreeStockVo> freestocks = FreeStockXml
						.parseFreeStocks(new StringReader(result));

				ArrayList<FreeStockVo> delstocks = new ArrayList<FreeStockVo>();
				ArrayList<FreeStockVo> visitorstocks = new ArrayList<FreeStockVo>();
				// Clearing first means the loop rebuilds the logged-in list only from what the
				// server and the pending visitor entries still provide.
				StockUtils.clearLoginFreeStock();// 清空登录用户的本地自选股
				// Pending visitor entries are strings of the form prodId&tradeType&name&marketId.
				// They are appended after the server items, so one pass validates both. For
				// example, X1&2&Foo&7 gives product X1, trade type 2, name Foo and the market code
				// for id 7.
				if (AppState.needSyncStock) {
					for (int i = 0; i < AppState.visitorFreeStocks.size(); i++) {
						String[] mystock = StockUtils.parseString(AppState.visitorFreeStocks
								.elementAt(i));
						FreeStockVo fsvo = new FreeStockVo();
						fsvo.setProdId(mystock[0]);
						fsvo.setProName(mystock[2]);
						fsvo.setMarkettype(InvestUtils.marketCodeFromId(Integer
								.parseInt(mystock[3])));
						fsvo.setTradeType(mystock[1]);
						freestocks.add(fsvo);
					}
				}
				// Supported market codes come as one string separated by |. Each item's market
				// code is checked against them below.
				String supportMarketList = MenuUtil.getMarketList();
				List<String> supportMarketArr = Arrays.asList(supportMarketList
						.split("\\|"));
				// Starts at index 1: the first parsed entry is the reply's PUBLIC part (return code),
				// the products follow it. Stops once the logged-in list holds 60 entries.
				for (int i = 1; i < freestocks.size()
						&& AppState.loginFreeStocks.size() < 60; i++) {
					FreeStockVo stock = freestocks.get(i);

					prodId = stock.getProdId();
					tradeType = stock.getTradeType();
					market = stock.getMarkettype();
					int marketType = InvestUtils.marketIdFromCode(market);
					// For this one market id, the trade type is forced to 3 before it is parsed.
					// The forced value is used in the spread lookup and in the stored entry.
					if (marketType == 12871) {
						tradeType = "3";
					}
					int type = Integer.parseInt(tradeType);
					// Both checks run before the market filter. A state of 1 with static data
					// present means valid; a state of 2, or no static data, means invalid. Any
					// other state with static data present drops the item silently.
					int spreadsState = spreadsHelper.contains(prodId, marketType, type);
					boolean inStaticData = isExistInMB(prodId, marketType);

					if (!supportMarketArr.contains(market)) { // others markets
						continue; // 不是发售市场，即其它市场，不要或不显示
					}

					if ((spreadsState == 1) && inStaticData) {
						// 商品在价差数据和808B静态数据中都存在
						Spreads spread = spreadsHelper.getmSpreads(prodId,
								type, marketType);
						if (spread == null || spread.getOnLine() != 1) {
							continue; // 下架的产品不显示
						}
						String prodName = spread.getProdName();
						// During a visitor sync, the server name is kept when the item has one.
						// Only those items are queued for upload as visitor additions.
						if (AppState.needSyncStock) { // 游客登陆
							String sname = stock.getProName();
							if (sname == null) {
								if (prodName.length() > 0) {
									StockUtils.addFreeStock(prodId + "&"
											+ tradeType + "&" + prodName + "&"
											+ marketType);
								}
							} else {
								visitorstocks.add(stock);
								StockUtils.addFreeStock(prodId + "&" + tradeType
										+ "&" + sname + "&" + marketType);
							}
						} else {
							// Entries whose spread has an empty name are not stored.
							if (prodName.length() > 0) {
								StockUtils.addFreeStock(prodId + "&" + tradeType
										+ "&" + prodName + "&" + marketType);
							}
						}

					} else if ((spreadsState == 2) || !inStaticData) {
						// 无效商品，记录下来以便从服务端删除
						String name = "无名";
						if (staticDatas != null && staticDatas.size() > 0) {
							StaticData808B data = staticDatas.get(prodId);
							if (data != null) {
								name = data.getProName();
							}

						}

						FreeStockVo vo = new FreeStockVo();
						vo.setChannel("1");
						vo.setOpType("2");
						vo.setTradeType(tradeType);
						vo.setMarkettype(market);
						vo.setProdId(prodId);
						vo.setProName(name);
						delstocks.add(vo);
						// The invalid item is still stored locally under that name until the
						// delete reply arrives.
						StockUtils.addFreeStock(prodId + "&" + tradeType
								+ "&无名&" + marketType);
					}
				}

				StockUtils.saveFreeStock();
				// No handler until the mine page has been shown (a sign-in from another page).
				if (mHandler != null)
					mHandler.sendEmptyMessage(0);

				if (AppState.needSyncStock) {
					// Token 2 sets flag to DEL_STOCK. The operation sent to the server is the
					// opType 1 that getVistorStock sets on each record.
					uploadStock(getVistorStock(visitorstocks), "2", mHandler);// 上传游客自选股
				}

				// Invalid items are deleted on the server only while NewMainScreen shows page 200
				// (mContext is the sign-in screen after a sign-in).
				if (mContext instanceof NewMainScreen && ((NewMainScreen) mContext).getPageIndex() == 200) { // 200
																		// in
																		// the
																		// mine
																		// page.
					if (delstocks != null && delstocks.size() > 0) {
						// The shared list is replaced rather than appended to, so only this
						// download's invalid items are deleted locally when the reply arrives.
						delList.clear();
						delList.addAll(delstocks);
						// Token 6 makes the reply handler run delOffLine on delList.
						uploadStock(getDelStock(delstocks), "6", mHandler);
					}
				}

			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handles an update reply from its payload. On error code 0 it clears the visitor-sync flag,
	 * posts the message chosen by flag and resets flag to -1; other codes leave flag as it was.
	 * Example: after token 5 was sent, flag is 5 and the handler gets empty message 2. After token
	 * 6, delList is deleted locally and a message with what 1 and delList as obj is sent.
	 */
	public void decodeUpdateStockResponse(ResponsePacket resp) {
		try {
			String result;

			byte[] recv = resp.getData();

			if (recv != null) {

				result = new String(recv, "GBK").trim().toString();
				if (FreeStockXml.parseReturnInfo(new StringReader(result))
						.getErrorCode().equals("0")) {
					if (AppState.needSyncStock) {
						AppState.needSyncStock = false;
					}
					switch (flag) {
					case ADD_STOCK:
						Message msg = mHandler.obtainMessage(ADD_STOCK);
						mHandler.sendMessage(msg);
						break;
					case DEL_STOCK:
						Message msg1 = mHandler.obtainMessage(DEL_STOCK);
						mHandler.sendMessage(msg1);
						break;
					case ADD_STOCKS:
						Message msg2 = mHandler.obtainMessage(ADD_STOCKS);
						mHandler.sendMessage(msg2);
						break;
					case DEL_STOCKS:
						Message msg3 = mHandler.obtainMessage(DEL_STOCKS);
						mHandler.sendMessage(msg3);
						break;
					case 1:
						mHandler.sendEmptyMessage(1);
						break;
					case 5:
						mHandler.sendEmptyMessage(2);
						break;
					case 2:
						mHandler.sendEmptyMessage(4);
						break;
					case 6:
						// 下载自选股后无效自选股从本地删除
						StockUtils.delOffLine(delList);
						Message msg6 = new Message();
						msg6.what = 1;
						msg6.obj = delList;
						mHandler.sendMessage(msg6);
						break;
					default:
						break;
					}
					flag = -1;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds new delete records (channel 1, opType 2) that copy the name, trade type, market and
	 * product id, so the input items are left unchanged.
	 */
	public ArrayList<FreeStockVo> getDelStock(ArrayList<FreeStockVo> fsvos) {

		ArrayList<FreeStockVo> value = new ArrayList<FreeStockVo>();
		for (int i = 0; i < fsvos.size(); i++) {
			FreeStockVo vo = new FreeStockVo();
			vo.setChannel("1");
			vo.setOpType("2");
			vo.setProName(fsvos.get(i).getProName());
			vo.setTradeType(fsvos.get(i).getTradeType());
			vo.setMarkettype(fsvos.get(i).getMarkettype());
			vo.setProdId(fsvos.get(i).getProdId());
			value.add(vo);
		}
		return value;
	}

	/**
	 * Appends the seven market codes used by initStaticData to the field and returns that same
	 * list.
	 */
	public ArrayList<Integer> getMarketSigns() {
		marketSigns.add(12623);
		marketSigns.add(12615);
		marketSigns.add(12631);
		marketSigns.add(12887);
		marketSigns.add(13127);
		marketSigns.add(13383);
		marketSigns.add(12871);
		return marketSigns;
	}

	/**
	 * Builds add records (opType 1) from visitor items. A null input gives null, which
	 * sendUpdateStockRequest then ignores.
	 */
	public ArrayList<FreeStockVo> getVistorStock(
			ArrayList<FreeStockVo> stocks) {

		if (stocks == null)
			return null;

		ArrayList<FreeStockVo> fsv = new ArrayList<FreeStockVo>();
		for (int i = 0; i < stocks.size(); i++) {
			FreeStockVo vo = new FreeStockVo();
			vo.setChannel("1");
			vo.setOpType("1");
			vo.setTradeType(stocks.get(i).getTradeType());
			vo.setMarkettype(stocks.get(i).getMarkettype());
			vo.setProdId(stocks.get(i).getProdId());
			fsv.add(vo);
		}
		return fsv;
	}

	/**
	 * Merges the static data of every market in marketSigns into one map keyed by product id.
	 * Markets with no data are skipped, and a later market replaces an earlier one on the same
	 * key.
	 */
	public LinkedHashMap<String, StaticData808B> initStaticData() {
		getMarketSigns();
		LinkedHashMap<String, StaticData808B> data_all = new LinkedHashMap<String, StaticData808B>();
		for (int i = 0; i < marketSigns.size(); i++) {

			Struct808B struct808B = MarketStaticDataModel.getInstance()
					.getMarketStaticDatas(marketSigns.get(i));
			if (null != struct808B) {
				Set<String> keys = struct808B.getStaticDatas().keySet();
				for (Iterator it = keys.iterator(); it.hasNext();) {
					String key = (String) it.next();
					data_all.put(key, struct808B.getStaticDatas().get(key));
				}
			}
		}
		return data_all;
	}

	/**
	 * Stores the static data first, because decodeDownLoadStockResponse validates each downloaded
	 * item against it. It then sends the list query, built from code A0001 and the saved cisNo
	 * preference. This object is passed as the observer, so the reply arrives in update.
	 */
	public void sendDownLoadRequest(
			LinkedHashMap<String, StaticData808B> staticStock) {
		// 保存808b数据
		this.staticDatas = staticStock;
		String urls = AppConfig.einvestBaseUrl
				+ "/servlet/com.icbc.inbs.person.servlet.ICBCEBANKPInterfaceServlet";

		HttpRequest2 req = new HttpRequest2(urls, 965, 100, 7,
				mContext);

		String token = "Interface=2&xmlstring="
				+ FreeStockXml.buildTradeRequest("A0001", AppConfig
						.getInstance().getPreference("cisNo"));

		req.setSyncParam(token);
		BootstrapManager.getInstance().sendRequest(req, this, true);
	}

	/**
	 * 发送广播，告知自选股列表发生了变化
	 */
	public void sendMyStockChangedBroadcast() {
		// StockChangedBroadcastReceiver picks this up when it is registered for this action, and
		// then notifies its listeners.
		Intent intent = new Intent();
		intent.setAction(StockChangedBroadcastReceiver.ACTION_MY_STOCK_CHANGED);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 上传数据至服务端
	 * 
	 * @param fsvos 要上传的自选股列表
	 * @param token 操作类型
	 */
	public void sendUpdateStockRequest(ArrayList<FreeStockVo> fsvos,
			String token) {
		// A null list sends nothing and leaves flag unchanged. Tokens 1 to 4 map to the named
		// codes, while 5 and 6 are kept as they are; any other token also leaves flag unchanged.
		// The token only selects how the reply is handled; the operation itself travels in each
		// record's opType.
		if (fsvos != null) {
			if (token.equals("1")) {
				flag = ADD_STOCK;
			} else if (token.equals("2")) {
				flag = DEL_STOCK;
			} else if (token.equals("3")) {
				flag = ADD_STOCKS;
			} else if (token.equals("4")) {
				flag = DEL_STOCKS;
			} else if (token.equals("5")) {
				flag = 5;
			} else if (token.equals("6")) {
				flag = 6;
			}
			String urls = AppConfig.einvestBaseUrl
					+ "/servlet/com.icbc.inbs.person.servlet.ICBCEBANKPInterfaceServlet";

			HttpRequest2 req = new HttpRequest2(urls, 973,
					100, 7, mContext);
			String user = "A0002";
			// The request carries code A0002, the cisNo preference and all the records.
			String msg = "Interface=2&xmlstring="
					+ FreeStockXml.buildRecordsRequest(user, AppConfig
							.getInstance().getPreference("cisNo"), fsvos);

			req.setSyncParam(msg);

			BootstrapManager.getInstance().sendRequest(req, this, true);
		}
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	// 保存808B静态数据
	public void setStaticData(LinkedHashMap<String, StaticData808B> staticStock) {
		this.staticDatas = staticStock;
	}

	@Override
	public void update(Observable o, Object data) {
		String type;
		// Download results are acted on only when their class name equals this class's simple
		// name, so results tagged for another class are ignored.
		if (data instanceof DataStockDownLoad) {
			ArrayList<FreeStockVo> freestocks = new ArrayList<FreeStockVo>();

			DataStockDownLoad stockDownload = (DataStockDownLoad) data;
			type = stockDownload.getClassName();
			if (type.equals(getClass().getSimpleName())) {
				decodeDownLoadStockResponse(stockDownload.getResp());
			}
		}
		if (data instanceof DataStockUpdate) {
			DataStockUpdate updateResult = (DataStockUpdate) data;
			// On error code 0 the visitor-sync flag is cleared. For flag 6, delList is removed
			// locally before the handler is told; if no handler is set, nothing is posted.
			if (updateResult.getReturnInfo().getErrorCode().equals("0")) {
				if (AppState.needSyncStock) {
					AppState.needSyncStock = false;
				}
				if (flag == 6) {
					// 下载自选股后无效自选股从本地删除
					StockUtils.delOffLine(delList);
				}
				if (mHandler != null)
				switch (flag) {
				case ADD_STOCK:
					Message msg = mHandler.obtainMessage(ADD_STOCK);
					mHandler.sendMessage(msg);
					break;
				case DEL_STOCK:
					Message msg1 = mHandler.obtainMessage(DEL_STOCK);
					mHandler.sendMessage(msg1);
					break;
				case ADD_STOCKS:
					Message msg2 = mHandler.obtainMessage(ADD_STOCKS);
					mHandler.sendMessage(msg2);
					break;
				case DEL_STOCKS:
					Message msg3 = mHandler.obtainMessage(DEL_STOCKS);
					mHandler.sendMessage(msg3);
					break;
				case 1:
					mHandler.sendEmptyMessage(1);
					break;
				case 5:
					mHandler.sendEmptyMessage(2);
					break;
				case 2:
					mHandler.sendEmptyMessage(4);
					break;
				case 6:
					Message msg6 = new Message();
					msg6.what = 1;
					msg6.obj = delList;
					mHandler.sendMessage(msg6);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Wraps one product as a record whose opType is the token, converting the numeric market id to
	 * its market code. It replaces the shared handler before sending.
	 */
	public void uploadStock(String market, String prodId, String tradeType,
			String token, Handler handler) {
		this.mHandler = handler;
		ArrayList<FreeStockVo> fsvos = new ArrayList<FreeStockVo>();
		String marketType = InvestUtils.marketCodeFromId(Integer.parseInt(market));
		FreeStockVo vo = new FreeStockVo();
		vo.setChannel("1");
		vo.setOpType(token);
		vo.setTradeType(tradeType);
		vo.setMarkettype(marketType);
		vo.setProdId(prodId);
		fsvos.add(vo);
		sendUpdateStockRequest(fsvos, token);
	}

	// 上传数据至服务端
	public void uploadStock(ArrayList<FreeStockVo> fs, String token,
			Handler handler) {
		// The records must already carry their opType, since the token here only sets flag.
		this.mHandler = handler;
		sendUpdateStockRequest(fs, token);
	}

}
