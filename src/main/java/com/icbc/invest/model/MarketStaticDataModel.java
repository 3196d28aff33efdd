/*
 * Keeps the process-wide market code tables. It requests the 808B table for each of seven market
 * signs in pages of up to 200 rows, decodes each reply into one Struct808B per market, and
 * notifies listeners once every market has a table. The constructor, run once through getInstance,
 * registers a bootstrap listener whose callback calls send808BPacket() for markets still without
 * data. decode808BResponse stores each page, asks for the next page until the last row arrives,
 * and then calls notifyStatic808BChange. Most collections are static and can be replaced through
 * setters. requestStartPosition is one instance field used both when building requests and when
 * decoding replies.
 */
package com.icbc.invest.model;

import android.content.Context;
import android.os.Environment;

import com.icbc.invest.BaseThread;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.AppState;
import com.icbc.invest.listener.Static808BListener;
import com.icbc.invest.listener.StaticDataListener;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.ComparatorFactory;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.MathUtil;
import com.icbc.invest.vo.DynaData808B;
import com.icbc.invest.vo.StaticData808B;
import com.icbc.invest.vo.Struct808B;
import com.icbc.service.ShareInjector;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 保存从行情服务器获取的数据集合
 */
public class MarketStaticDataModel {

	/**************************************************************************************************************************/

	// 变化通知
	private static List<Static808BListener> mStatic808BChangeListener = new ArrayList<Static808BListener>();

	// 从静态消息获得 行情证券列表改变通知，目前市场列表为变化通知
	private StaticDataListener staticDataChangeListener = new StaticDataListener() {

		// The changed market ids are ignored; every market that still has no Struct808B is
		// requested again.
		@Override
		public void notifyStaticDataChange(List<Integer> changedMarketIds) {
			MarketStaticDataModel.getInstance().send808BPacket();
		}

	};

	// 存放需要刷新的品种
	public static ArrayList<String> refreshStockCodes = new ArrayList<String>();

	/**
	 * Returns the live static list, so callers that change it change the shared state.
	 */
	public static ArrayList<String> getRefreshStockCodes() {
		return refreshStockCodes;
	}

	public static void setRefreshStockCodes(ArrayList<String> refreshStockCodes) {
		MarketStaticDataModel.refreshStockCodes = refreshStockCodes;
	}

	/**
	 * Null listeners and listeners already registered are ignored, so each listener is called at
	 * most once per notification.
	 */
	public void addStatic808BChangeListener(Static808BListener pListener) {
		if (pListener != null
				&& !mStatic808BChangeListener.contains(pListener)) {
			mStatic808BChangeListener.add(pListener);
		}
	}

	public void removeStatic808BChangeListener(Static808BListener pListener) {
		if (mStatic808BChangeListener.contains(pListener)) {
			mStatic808BChangeListener.remove(pListener);
		}
	}

	/**
	 * Returns early without notifying while any of the seven market signs has no stored
	 * Struct808B. Listeners and ShareInjector.onInitResult(1) therefore fire only after every
	 * market has at least one page, and again on every later stored page.
	 */
	public void notifyStatic808BChange() {
		DebugLog.logError("zm", "===============准备通知808BChange=====");
		for (int i = 0; i < marketSigns.size(); i++) {
			Struct808B sds = getMarketStaticDatas(marketSigns.get(i));
			if(sds==null){
				DebugLog.logError("zm", marketSigns.get(i)+"===============808B未完成=====");
				return;
			}
		}
		DebugLog.logError("zm", "===============通知808BChange=====");
		// For-each over an ArrayList, so a listener must not add or remove listeners inside
		// onStatic808BChange, or a ConcurrentModificationException is thrown.
		for (Static808BListener listener : mStatic808BChangeListener) {
			if (listener != null) {
				// Listeners receive AppState.marketSymbolList, not the decoded Struct808B objects;
				// they read those through getMarketStaticDatas.
				listener.onStatic808BChange(AppState.marketSymbolList);
			}
		}
		
		ShareInjector.getInstance().onInitResult(1);
		InvestUtils.logError("gll", "行情初始化码表已完成 808B");
	}

	/**************************************************************************************************************************/

	// 读取时一次最多获取200条数据
	private static final int REQUEST_LENGTH = 200;

	/**************************************************************************************************************************/

	private static ConcurrentHashMap<Integer, List<DynaData808B>> _data = new ConcurrentHashMap<Integer, List<DynaData808B>>();
	/**
	 * Map from market sign to its dynamic rows; bubbleSort reorders these lists in place.
	 */
	public ConcurrentHashMap<Integer, List<DynaData808B>> get_data() {
		return _data;
	}
	public void set_data(ConcurrentHashMap<Integer, List<DynaData808B>> _data) {
		MarketStaticDataModel._data = _data;
	}

	/** 存放所有对象的数据集合，marketSign为key */
	private static HashMap<Integer, Struct808B> marketCodes = new HashMap<Integer, Struct808B>();

	// 所有市场标示
	private static ArrayList<Integer> marketSigns = new ArrayList<Integer>();

	// 粉蓝的id集合
	private static ArrayList<String[]> fenlans = new ArrayList<String[]>();

	// 当前请求的行情序列表号
	private static ConcurrentHashMap<Integer, Map<String, Integer>> nowOrderList = new ConcurrentHashMap<Integer, Map<String, Integer>>();
	// 大类保存参比品种的map 大类一级菜单栏目标
	private static LinkedHashMap<String, LinkedHashMap<String, Spreads>> kindProducts = new LinkedHashMap<String, LinkedHashMap<String, Spreads>>();

	/** 存放当前数据序列表号 */
	private static ConcurrentHashMap<Integer, Integer> seqTableIDs = new ConcurrentHashMap<Integer, Integer>();

	/*** 涨跌序 **/
	private static ConcurrentHashMap<Integer, Integer> turns = new ConcurrentHashMap<Integer, Integer>();

	// 单例模式
	private static MarketStaticDataModel instance = null;

	/**
	 * The order added here is the order in which the other methods walk the markets when checking,
	 * requesting and searching them.
	 */
	private MarketStaticDataModel() {
		marketSigns.add(0x3147);
		marketSigns.add(0x314F);
		marketSigns.add(0x3247);
		marketSigns.add(0x3157);
		marketSigns.add(0x3257);
		marketSigns.add(0x3347);
		marketSigns.add(0x3447);

		// Registers the callback that starts loading the 808B tables when bootstrap data changes.
		BootstrapManager.getInstance().addListener(staticDataChangeListener);
	}

	/**
	 * Searches markets in marketSigns order and returns the first product whose name starts with
	 * name, formatted as code&1&name&sign. For example, code "A1", name "AB" and sign 12615 give
	 * "A1&1&AB&12615". An empty prefix matches the first named product, and null means no match.
	 */
	public String getProcodeForwidget(String name) {
		for (int i = 0; i < marketSigns.size(); i++) {
			Struct808B sds = getMarketStaticDatas(marketSigns.get(i));
			if (sds == null) {
				continue;
			}
			for (StaticData808B staticData : sds.getStaticDatas().values()) {
				String proName = staticData.getProName();
				if (proName != null && proName.startsWith(name)) {
					return staticData.getProCode() + "&1&"
							+ staticData.getProName() + "&"
							+ staticData.getMarketSign();
				}
			}
		}
		return null;
	}

	/*** 按指定字段和涨跌序排序 **/
	void bubbleSort(int marketSign, int return_Fields,
			ConcurrentHashMap<Integer, List<DynaData808B>> data) {
		// The list for marketSign is sorted in place, so data must already hold that market.
		List<DynaData808B> list = data.get(marketSign);
		String fieldName = DynaData808B.getFieldNameByCid(return_Fields);
		// Unboxing fails with a NullPointerException if turns has no entry for marketSign.
		int turn = turns.get(marketSign);
		// Collections.sort is a stable merge sort, so rows that compare equal keep their current
		// order.
		Collections.sort(list, ComparatorFactory.create(fieldName, turn));
	}

	public static MarketStaticDataModel getInstance() {
		// Created lazily without locking; the first call also registers the bootstrap listener.
		if (null == instance) {
			instance = new MarketStaticDataModel();
		}
		return instance;
	}

	/**
	 * 从文件中获取UUID
	 * 
	 * @param context
	 * @return
	 */
	private String getUUIDFromFile(Context context) {
		// Only one read call of up to 1024 bytes is made. The string is built from the whole
		// buffer, so unused bytes remain as trailing zero characters. Any failure, such as a
		// missing file, yields null.
		byte[] data = new byte[1024];
		String result = null;
		try {
			context.openFileInput("UUID.txt").read(data);
			result = new String(data);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 保存UUID到文件
	 * 
	 * @param UUID
	 * @param context
	 */
	private void saveUUIDtoFile(String UUID, Context context) {
		try {
			// MODE_PRIVATE replaces any earlier file content; write failures are swallowed.
			FileOutputStream fout = context.openFileOutput("UUID.txt",
					context.MODE_PRIVATE);
			byte[] bytes = UUID.getBytes();
			fout.write(bytes);
			fout.flush();
			fout.close();
		} catch (Exception e) {
		}
	}

	/**
	 * 获取UUID uuid:Universally Unique Identifier
	 * 每次生成新的UUID并保存到文件
	 */
	public String getUUID(Context mContext) {
		String result = getUUIDFromFile(mContext);
		if (null != result) {
		}
		UUID.randomUUID();
		// The returned value is always this newly generated one; whatever getUUIDFromFile read
		// does not reach the result.
		result = UUID.randomUUID().toString();
		saveUUIDtoFile(result, mContext);
		return result;
	}

	public void SendRequest(HttpRequest2 request) {
		// Always sent with the https flag false.
		BaseThread.getInstance().getNetManager()
				.sendRequest(request, false);
	}

	// 当前品种列表名称数组
	private String[] headers = new String[] { "品种", "最新", "涨幅", "涨跌", "银行买入",
			"银行卖出", "最高", "最低", "开盘", "昨收", "成交量（手）", "代码" };

	/**************************************************************************************************************************/

	/**
	 * 获取市场对象中的数据集合
	 * 
	 * @param marketSign
	 * @return
	 */
	public synchronized Struct808B getMarketStaticDatas(int marketSign) {
		// Guarded by the instance lock, shared with setMarketStaticDatas and
		// clearMarketStaticData.
		return marketCodes.get(marketSign);
	}

	/**
	 * 设置市场对象中的数据集合
	 * 
	 * @param marketSign
	 * @param staticMarketData
	 */
	public synchronized void setMarketStaticDatas(int marketSign,
			Struct808B staticMarketData) {
		marketCodes.put(marketSign, staticMarketData);
	}

	/** 获取序列表号 ***/
	public ConcurrentHashMap<Integer, Integer> getSeqTableIDs() {
		return seqTableIDs;
	}

	/** 设置序列表号 ***/
	public void setSeqTableIDs(ConcurrentHashMap<Integer, Integer> seqTableIDs) {
		MarketStaticDataModel.seqTableIDs = seqTableIDs;
	}

	/*** 获取当前请求动态数据的行情序列表号**/
	public ConcurrentHashMap<Integer, Map<String, Integer>> getNowOrderList() {
		return nowOrderList;
	}

	/*** 设置当前请求动态数据的行情序列表号**/
	public void setNowOrderList(
			ConcurrentHashMap<Integer, Map<String, Integer>> nowOrderList) {
		MarketStaticDataModel.nowOrderList = nowOrderList;
	}

	/**
	 * Row offset written into the next 808B request; decode808BResponse advances it and
	 * send808BPacket() resets it to 0.
	 */
	private int requestStartPosition = 0;
	/**
	 * Index of the last row in the page just decoded; compared with the total count to decide
	 * whether another page is needed.
	 */
	private int requestEndPosition = 0;
	/**
	 * Sent as the byte after the market sign, the slot the decoder reads back as the sort
	 * property.
	 */
	private int seqInterfaceID = 0;
	/**
	 * Sets exactly the section bits that decode808BResponse tests: 0x01 through 0x20 and 0x1000
	 * through 0x10000.
	 */
	private int returnFields = 0x1f03f;

	/**
	 * 为尚无数据的市场发送808B请求包
	 */
	public void send808BPacket() {
		// Each market asked for here starts from its first row.
		requestStartPosition = 0;
		for (int i = 0; i < marketSigns.size(); i++) {
			Struct808B sds = getMarketStaticDatas(marketSigns.get(i));
			if(sds==null){
				// Markets that already hold a table are not refreshed; call clearMarketStaticData
				// first to reload everything.
				send808BPacket(marketSigns.get(i));
			}
		}
	}

	/**
	 * 拼808B请求包发送
	 * 
	 * @param marketSign
	 */
	public void send808BPacket(int marketSign) {
		DebugLog.logError("zm",
				"-------------------------requestMarketList---------------------------"
						+ "+marketSign:" + marketSign);
		// Body layout: short market sign, byte sort id, byte 0, int field mask, short start row,
		// and short row count. The decoder reads the reply header in this same order.
		PacketWriter writer = new PacketWriter(0x808B);
		writer.writeShort(marketSign);
		writer.writeByte(seqInterfaceID);
		writer.writeByte(0);
		writer.writeInt(returnFields);
		// 请求起始位置
		writer.writeShort(requestStartPosition);
		// 一次性请求长度
		writer.writeShort(REQUEST_LENGTH);

		sendRequest(new HttpRequest2(writer, 0x64), false);
	}

	public void sendRequest(HttpRequest2 httpRequest, boolean isHttps) {
		BaseThread.getInstance().getNetManager()
				.sendRequest(httpRequest, isHttps);
	}

	/**
	 * 根据ResponsePacket填充808B后发转换成监听返回
	 * 
	 * @param packet
	 */
	public void decode808BResponse(ResponsePacket packet) {
		// 32907 equals 0x808B, the code used for the request. If the reply has no such segment,
		// nothing is decoded or stored.
		byte[] data = packet.getSegment(32907);
		if (data != null) {
			DebugLog.logError("zm",
					"==================decode808B=========================");
			ByteReader reader = new ByteReader(data);
			Struct808B target = new Struct808B();
			int classType = reader.readShort();
			target.setClassType(classType);
			target.setSortProperty(reader.readByte());
			target.setSortType(reader.readByte());
			int return_Fields = reader.readInt();
			target.setColumnDefine(return_Fields);
			int start = reader.readShort();
			int length = reader.readShort();
			target.setRequestPosition(start);
			target.setRequestNumber(length);
			// The header ends with the total row count of the market, which drives both the guard
			// below and the paging check.
			target.setDataCount(reader.readShort());

			// If start is not below the count, for example with a count of 0, nothing is stored or
			// notified. That market then stays without a table, which keeps notifyStatic808BChange
			// from firing.
			if (start < target.getDataCount()) {
				// The first page builds a new Struct808B that replaces the stored one; later pages
				// append to the struct stored under classType.
				if (start != 0) {
					// 非首次请求时在已有数据的基础上继续填充
					Struct808B s808b = marketCodes.get(classType);
					if (s808b != null) {
						target = s808b;
					}
				}
				// Taken from the first row of the page; it stays -1 when the page has no rows.
				int marketSign = -1;
				requestStartPosition = start;
				// For example, start 200 and length 200 give end 399.
				requestEndPosition = requestStartPosition + length - 1;
				for (int i = 0; i < length; i++) {
					try {
						StaticData808B staticData = new StaticData808B();
						DynaData808B dynaData = new DynaData808B();
						staticData.setMarketSign(reader.readShort());
						// On the first row, the six section sizes are loaded from the local
						// database and keyed by market sign. They set how many ints each array
						// section reads, so they must match the reply or every later field is read
						// out of place.
						if (-1 == marketSign) {
							marketSign = staticData.getMarketSign();
							DatabaseManager database = DatabaseManager.getInstance();
							int static_l = database
									.getInt("static_l" + marketSign);
							int static_m = database
									.getInt("static_m" + marketSign);
							int static_n = database
									.getInt("static_n" + marketSign);
							int static_i = database
									.getInt("static_i" + marketSign);
							int static_j = database
									.getInt("static_j" + marketSign);
							int static_k = database
									.getInt("static_k" + marketSign);
							target.setStatic_i(static_i);
							target.setStatic_j(static_j);
							target.setStatic_k(static_k);
							target.setStatic_l(static_l);
							target.setStatic_m(static_m);
							target.setStatic_n(static_n);
							database.releaseConnections();
						}
						String procode = reader.readUtf8String();
						if ("130060000099".equals(procode)) {
							System.err.println("");
						}
						if ("130060000046".equals(procode)) {
							System.err.println("");
						}
						staticData.setProCode(procode);
						// Sections follow in this fixed order and only when their bit is set in
						// the echoed mask; changing the order breaks all later reads.
						if ((return_Fields & 0x01) != 0) {
							// 品种名称
							staticData.setProName(reader.readUtf8String());
						}
						if ((return_Fields & 0x02) != 0) {
							// 外汇或债券标识symbol
							staticData.setForeignExchange(reader.readByte());
							// 保留
							reader.readByte();
							// 计价单位(精度)
							staticData.setServerDigit(reader.readByte());
							// 昨收盘
							staticData.setLastPrice(reader.readInt());
						}
						if ((return_Fields & 0x04) != 0) {
							// 买入/卖出价格单位
							staticData.setBargainUnit(reader.readShort());
							// 买入/卖出价
							int m = target.getStatic_m();
							// With static_m at 2, two ints are read for this row.
							int[] bargains = new int[m];
							for (int j = 0; j < m; j++) {
								bargains[j] = reader.readInt();
							}
							staticData.setBargains(bargains);
						}
						if ((return_Fields & 0x08) != 0) {
							// 买入/卖出量单位
							staticData.setTurnoverUnit(reader.readInt());
							// 买入/卖出量
							int n = target.getStatic_n();
							int[] turnovers = new int[n];
							for (int j = 0; j < n; j++) {
								turnovers[j] = reader.readInt();
							}
							staticData.setTurnovers(turnovers);
						}
						if ((return_Fields & 0x10) != 0) {
							int l = target.getStatic_l();
							int[] prices = new int[l];
							for (int j = 0; j < l; j++) {
								prices[j] = reader.readInt();
							}
							staticData.setPrices(prices);
						}

						if ((return_Fields & 0x20) != 0) {
							staticData.setTradeUnit(reader.readUtf8String());
						}

						if ((return_Fields & 0x1000) != 0) {
							dynaData.setProCode(reader.readUtf8String());
						}

						if ((return_Fields & 0x2000) != 0) {
							dynaData.setTradeTime(reader.readInt());
							dynaData.setOpen(reader.readInt());
							dynaData.setHigh(reader.readInt());
							dynaData.setLow(reader.readInt());
							dynaData.setNewPirce(reader.readInt());
							dynaData.setZhangdie(reader.readByte());
							dynaData.setTradeVolumn(reader.readInt());
							dynaData.setTradePrice(reader.readInt());
						}

						if ((return_Fields & 0x4000) != 0) {
							// Reads static_i ints. Slot 0 sets the buy difference, slot 1 the sale
							// difference, and slot 6 overwrites the buy difference; all other
							// slots are skipped. With static_i at 7, the seventh int replaces the
							// first.
							for (int j = 0; j < target.getStatic_i(); j++) {
								if (j == 0) {
									dynaData.setBuyDifPrice(reader.readInt());
								} else if (j == 1) {
									dynaData.setSaleDifPrice(reader.readInt());
								} else if (j == 6) {
									dynaData.setBuyDifPrice(reader.readInt());
								} else {
									reader.readInt();
								}
							}
						}

						if ((return_Fields & 0x8000) != 0) {
							int j = target.getStatic_j();
							int[] bargains = new int[j];
							for (int j2 = 0; j2 < j; j2++) {
								bargains[j2] = reader.readInt();
							}
							dynaData.setBargains(bargains);
						}

						if ((return_Fields & 0x10000) != 0) {
							int j = target.getStatic_k();
							int[] turnovers = new int[j];
							for (int j2 = 0; j2 < j; j2++) {
								turnovers[j2] = reader.readInt();
							}
							dynaData.setTurnovers(turnovers);
						}

						boolean newAdd = false;
						// A last price of 0, either sent as 0 or absent because bit 0x02 is clear,
						// marks the product as newly added.
						if (staticData.getLastPrice() == 0) {
							staticData.setLastPrice(0);
							newAdd = true;
						}
						staticData.setNewAddProduct(newAdd);

						// Rows of market G4 are stored into the G3 structure. If G3 has not been
						// loaded yet, the row stays in the current structure.
						if (staticData.getMarketSign() == InvestUtils
								.marketIdFromCode("G4")) {
							// Once switched, target stays on the G3 struct for the rest of this
							// page. The store below keys it by the page's first-row sign, so the
							// G4 key then points to the same object as G3.
							Struct808B g3 = marketCodes.get(InvestUtils
									.marketIdFromCode("G3"));
							if (g3 != null) {
								target = g3;
							}
						}

						if (marketSign == InvestUtils.marketIdFromCode("G4")
								|| marketSign == InvestUtils
										.marketIdFromCode("G3")) {
							InvestUtils.logError("G3", staticData.getProName());
						}

						// The product code keys both maps, so a repeated code replaces the earlier
						// static and dynamic rows.
						target.getStaticDatas().put(procode, staticData);
						target.getServerOrderList().add(procode);
						target.getDynaDatas().put(procode, dynaData);
					} catch (Exception e) {

						// A failing row is logged and the loop goes on with the next row. The
						// reader position is not restored, so later rows start wherever the failed
						// read stopped.
						File file;
						e.printStackTrace();
						final String status = Environment
								.getExternalStorageState();
						boolean exter = status.equals(Environment.MEDIA_MOUNTED);
						if (exter) {
							file = new File("mnt/shell/emulated/0/点差文件");
						} else {
							file = new File("mnt/shell/emulated/0/点差文件");
						}
						if (!file.exists()) {
							file.mkdirs();
						}
						// One file per failure, named by the current time in milliseconds. Stack
						// frames are written back to back with no separators.
						file = new File(file.getPath() + "/"
								+ String.valueOf(System.currentTimeMillis())
								+ ".txt");

						try {
							FileOutputStream out = new FileOutputStream(file);
							StackTraceElement[] stackTraces = e.getStackTrace();
							for (int j = 0; j < stackTraces.length; j++) {
								byte[] bs = e.getStackTrace()[j].toString()
										.getBytes();
								out.write(bs);
							}
							out.flush();
							out.close();

						} catch (Exception e2) {
							e.printStackTrace();
						}
					}
				}
				// 未取完全部数据时继续请求下一段
				if (requestEndPosition != target.getDataCount() - 1) {
					requestStartPosition = requestEndPosition + 1;
					send808BPacket(marketSign);
					// The next market asked for (send808BPacket(int) after 8080) starts at its first page.
					requestStartPosition = 0;
				}
				if (marketSign == 0x314F) {
					System.err.println("");
				}
				// Each page is stored and notified before the next page arrives, so listeners may
				// see a partial table. The key is the sign of the first row, not classType.
				setMarketStaticDatas(marketSign, target);
				notifyStatic808BChange();
			}
		}
	}

	/** 清空本地保存的市场数据 **/
	public synchronized void clearMarketStaticData() {
		// Afterwards send808BPacket() requests every market again from row 0.
		marketCodes.clear();
	}

	public ArrayList<String[]> getFenlans() {
		return fenlans;
	}

	/** 获得所在的粉蓝index，取最后一个匹配项，无匹配时为0 ***/
	public int getFenlanId(int flag, int pro) {
		// Entries are matched as "flag:pro"; for example, flag 1 and pro 5 give "1:5".
		String marketCode = flag + ":" + pro;
		int index = 0;
		for (int i = 0; i < fenlans.size(); i++) {
			String[] fs = fenlans.get(i);
			for (int j = 0; j < fs.length; j++) {
				// A later match overwrites an earlier one, so the last group wins. No match
				// returns 0, the same value as a match in group 0.
				index = fs[j].equals(marketCode) ? i : index;
			}
		}
		return index;
	}

	public void setFenlans(ArrayList<String[]> fenlans) {
		MarketStaticDataModel.fenlans = fenlans;
	}

	public String[] getHeaders() {
		return headers;
	}

	public void setHeaders(String[] headers) {
		this.headers = headers;
	}

	public LinkedHashMap<String, LinkedHashMap<String, Spreads>> getKindProducts() {
		return kindProducts;
	}

	public void setKindProducts(
			LinkedHashMap<String, LinkedHashMap<String, Spreads>> kindProducts) {
		MarketStaticDataModel.kindProducts = kindProducts;
	}

	public ConcurrentHashMap<Integer, Integer> getTurns() {
		return turns;
	}

	public void setTurns(ConcurrentHashMap<Integer, Integer> turns) {
		MarketStaticDataModel.turns = turns;
	}

	/***
	 * 行情增长百分比显示
	 **/
	String formatIncrease(double newP, double upd) {
		StringBuffer result = new StringBuffer();
		// A zero in either value yields "--", which also avoids division by zero.
		if (newP == 0 || upd == 0)
			result.append("--");
		else {
			// Percent change to two decimals in the default locale; for example, newP 10.5 and upd
			// 10 give 0.5 / 10 × 100 = "5.00".
			result.append(String.format("%.2f", (newP - upd) / upd * 100));
		}
		return result.toString();
	}

	/***
	 * 行情涨跌值显示
	 **/
	String formatUpsAndDowns(double newPrice, double lastClosePrice,
			String digits) {
		StringBuffer result = new StringBuffer();
		if (newPrice == 0 || lastClosePrice == 0) {
			result.append("--");
		} else {
			// digits is placed into the format pattern, so it must be non-negative integer text;
			// for example, 1.25 − 1.2 with "2" prints "0.05".
			result.append(String.format("%." + digits + "f",
					(newPrice - lastClosePrice)));
		}
		return result.toString();
	}

	/**
	 * 根据UI位数-1开始保留几位小数
	 * 
	 * @param str
	 * @param digits
	 * @return
	 */
	String formatByUiDigit(String str, String digits) {
		StringBuffer result = new StringBuffer();
		// "--" or a zero value prints "--"; non-numeric text throws NumberFormatException.
		if (str.equals("--") || Float.valueOf(str) == 0) {
			result.append("--");
		} else {
			// 在此处进行四舍五入~
			double uiDigit = Double.parseDouble(digits);
			// Rounds half up to digits places before printing, e.g. with digits 2, 1.2345 prints
			// as "1.23" and 1.235 as "1.24". The cast to float can shift long values.
			double origin = MathUtil.round(Double.parseDouble(str), (int) uiDigit);
			str = String.format("%." + digits + "f", (float) origin);
			result.append(str);
		}
		return result.toString();
	}
}
