/*
 * Drives the minute chart for one MinuteFragment: it keeps the current stock, reads session times
 * from DatabaseManager, sizes the chart, and feeds 8083 responses to MinuteCtrl. Calls must run
 * setCtrl, then setCode, then get8080Data, then send8083Packet, because the later steps use
 * mMinuteCtrl and marketType. httpCompleted decodes only responses tagged with the current stock
 * code, so replies for an earlier stock are ignored.
 */
package com.icbc.invest.vo;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseFragment;
import com.icbc.invest.BaseThread;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.fragment.MinuteFragment;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.widget.MinuteControl;
import com.icbc.invest.widget.MinuteCtrl;
import com.icbc.invest.widget.MinuteWordsCtrl;
import com.icbc.invest.widget.TlineTitle;

public class MinDataManager {
	private WindowsManager mWManager;
	private MinuteFragment mFragment;
	private MinuteControl mMinuteContrl;// 图形控件
	private MinuteWordsCtrl minWCtrl;
	private MinuteCtrl mMinuteCtrl;// 数据的获取与显示的控制
	private TlineTitle mTlineTitle;
	/**
	 * WindowsManager:窗口管理器 BaseFragment:MinuteFragment
	 */
	public MinDataManager(WindowsManager wManager, BaseFragment fragment) {
		mWManager = wManager;
		mFragment = (MinuteFragment) fragment;
	}
	private HttpRequest2 mAutoRequest;
	private String mStockCode = "";
	private String mStockName;
	private int decLen = 0;
	private int[] futureStaticData = new int[8];
	private int minutePosition;
	private int mFundFlowData[];
	private int mRong;
	private int time;
	private int mTotalAmount = 0;

	public boolean flag_clear;
	private String marketType;
	private int start_time;
	private int end_time;
	private int screenId;
	private int fragmentId;
	private String mProKind;
	int static_i = 0;
	private int static_j;
	private int static_k;
	private int multi_day_d;
	int dynamicChangeCount;
	int marketCodeNum;
	int zs;
	/** 请求类型 */
	private int mType = 1;
	private int start_time_tmp = -1;
	private int end_time_tmp = -1;

	/**
	 * Removes the auto request from the window manager; with mStockCode null, httpCompleted
	 * ignores every response until setCode runs again.
	 */
	public void clear() {
		mWManager.delAutoRequest(mAutoRequest);
		mAutoRequest = null;
		mStockCode = null;
		mStockName = null;
		decLen = 0;
		futureStaticData = new int[8];
		minutePosition = 0;
		mFundFlowData = null;
		mRong = 0;
		time = 0;
		mTotalAmount = 0;
	}


	/**
	 * The static_i, static_j, static_k and timearray keys carry the marketType suffix, so setCode
	 * must run first. Once setCtrl has run, a stored time array overrides start_time and end_time
	 * through setTotalPointG3.
	 */
	public void get8080Data() {
		DatabaseManager dbManager = DatabaseManager.getInstance();
		static_i = dbManager.getInt("static_i" + marketType);
		static_j = dbManager.getInt("static_j" + marketType);
		static_k = dbManager.getInt("static_k" + marketType);
		multi_day_d = dbManager.getInt("multi_day_d");

		start_time = dbManager.getInt("start_time");
		end_time = dbManager.getInt("close_time");
		String[] timearray = dbManager.getStringArray("timearray" + marketType);
		if (mMinuteCtrl != null && timearray != null) {
			mMinuteCtrl.setTimearray(timearray);
			setTotalPointG3(timearray);
		}

		
	}

	public int getDecLen() {
		return decLen;
	}

	public int[] getFundFlowData() {
		return mFundFlowData;
	}

	public int getMarket() {
		return 2;
	}

	public String getMarketType() {
		return marketType;
	}

	public int getMinPos() {
		return minutePosition;
	}

	public String getProKind() {
		return mProKind;
	}

	public int getRequestType() {
		return mType;
	}

	public int getRong() {
		return mRong;
	}

	public int[] getStaticData() {
		return futureStaticData;
	}

	public String getStockCode() {
		return mStockCode;
	}

	public String getStockName() {
		return mStockName;
	}

	public int getStockType() {
		return 1;
	}

	public int getTime() {
		return time;
	}

	public int getTotalAmount() {
		return mTotalAmount;
	}

	public void httpCompleted(ResponsePacket packet) {
		String tag = packet.getRequest().getTag();
		if (tag.equals(mStockCode)) { // 分钟
			decode8083Response(packet);
		}
	}



	
	/**
	 * Reads the same id that send8083Packet writes; without that segment nothing is parsed and the
	 * fragment is not refreshed.
	 */
	private void decode8083Response(ResponsePacket packet) {
		byte[] item = packet.getSegment(32899);

		if (item != null) {
			ByteReader reader1 = new ByteReader(item);
			reader1.available();
			int attr = packet.getAttr();
			int dataLength = packet.getDataLength();
			mMinuteCtrl.parseMinuteData(item, attr, dataLength);
			mFragment.startRefresh();
		}

	}

	/**
	 * Each entry looks like 930vs1130, meaning hours times 100 plus minutes, and a start below 100
	 * counts as plain minutes. The first start and the last end set the range, and total minutes /
	 * 5 give the point count. Example: 930vs1130 plus 1300vs1500 is 240 minutes, so 48 points;
	 * 2100vs230 adds 1440 for crossing midnight, giving 330 minutes.
	 */
	private void setTotalPointG3(String time[]) {
		int length = time.length;
		int totalminute = 0;
		for (int i = 0; i < length; i++) {
			String[] vs = time[i].split("vs");
			int i_start_time = Integer.parseInt(vs[0]);
			int i_end_time = Integer.parseInt(vs[1]);
			if (i == 0)
				start_time = i_start_time;
			if (i == length - 1)
				end_time = i_end_time;

			int h1 = 0, h2 = 0, m1 = 0, m2 = 0;
			if (i_start_time == 0) {
				if (i_end_time > 0) {
					m2 = i_end_time % 100;
					h2 = i_end_time / 100;
				}
				totalminute += h2 * 60 + m2 + 0;
			} else if (i_start_time < 100) {
				if (i_end_time > 0) {
					m2 = i_end_time % 100;
					h2 = i_end_time / 100;
				}
				totalminute += h2 * 60 + m2 - i_start_time;
			} else if (i_start_time >= 100) {
				m1 = i_start_time % 100;
				h1 = i_start_time / 100;
				if (i_end_time > 0) {
					m2 = i_end_time % 100;
					h2 = i_end_time / 100;
				}
				// 跨越零点的时间段加上一整天的分钟数
				if (i_end_time < i_start_time) {
					totalminute += (h2 - h1) * 60 + m2 - m1 + 1440;
				} else
					totalminute += (h2 - h1) * 60 + m2 - m1;
			}
			// Type 1 is forced once per entry; an empty array leaves the type unchanged and sets
			// the data length to 0.
			setRequestType(1);
			mMinuteCtrl.setRequestType(1);
		}
		mMinuteCtrl.setTimeRange(start_time, end_time);

		totalminute = totalminute / 5;
		mMinuteCtrl.setDataLen(totalminute);
		mFragment.setDataLen(totalminute);

	}

	/**
	 * 发送8081分笔请求
	 */
	public void send8081Packet(int MinutePosition, int mMinutePosition,
			int totalAmount, int attrs) { // 8081分笔
		// No tag or request code is set here, unlike send8083Packet, and the timeout is fixed at
		// 2000.
		PacketWriter writer = new PacketWriter(32897);
		writer.writeShort(MinutePosition);
		writer.writeInt(mMinutePosition);
		writer.writeInt(totalAmount);
		writer.writeInt(1);
		HttpRequest2 request2 = new HttpRequest2(writer, 2000);
		BaseThread.getInstance().getNetManager().sendRequest(request2, false);
	}

	/**
	 * 发送8083请求包
	 *
	 * @param timeout
	 *            传给HttpRequest的超时时间
	 * @param taskId 请求序号
	 */
	public void send8083Packet(int timeout, int taskId) {
		PacketWriter writer = new PacketWriter(32899);
		// marketType must be a numeric string; Integer.valueOf throws NumberFormatException on
		// null or on other text.
		writer.writeShort(Integer.valueOf(marketType));// 市场类型
		writer.writeFixed16(mStockCode);
		if (mType == 1)
			writer.writeByte(1);
		else
			writer.writeByte(0);

		writer.writeInt(0);
		// 发送的是最后一个分时点 AppState.minutePoint - 1
		if (AppState.minutePoint != 0) {
			writer.writeShort(AppState.minutePoint - 1);
		} else
			writer.writeShort(AppState.minutePoint);

		HttpRequest2 request2 = new HttpRequest2(writer, timeout);
		request2.setRequestCode(taskId);
		// httpCompleted compares this tag with mStockCode to route the reply to
		// decode8083Response.
		request2.setTag(mStockCode);
		BaseThread.getInstance().getNetManager().sendRequest(request2, true);
	}

	/**
	 * 发送请求
	 */
	public void sendRequest(HttpRequest2 packet, boolean flag) {
		BaseThread.getInstance().getNetManager().sendRequest(packet, flag);
	}

	public void setCode(String code, String name, int marketType, String maType, String ProKind) {
		mStockCode = code;
		mStockName = name;
		this.marketType = maType;
		this.mProKind = ProKind;
	}

	/**
	 * setTotalPoint and response decoding dereference mMinuteCtrl, and get8080Data skips sizing
	 * while it is null, so this must run first.
	 */
	public void setCtrl(MinuteControl ctrl, TlineTitle ttl) {
		mMinuteContrl = ctrl;
		mMinuteCtrl = mMinuteContrl.minuteCtrl;
		minWCtrl = mMinuteContrl.minuteWordsCtrl;
		mTlineTitle = ttl;

	}

	public void setIds(int screenId, int fragmentId) {
		this.screenId = screenId;
		this.fragmentId = fragmentId;
	}

	public void setRequestType(int type) {
		mType = type;
	}

	/**
	 * Takes the end first and uses the same hour-minute numbers as setTotalPointG3, but does not
	 * wrap past midnight. A span of eight or more whole hours selects type 1 at one point per 5
	 * minutes; anything shorter selects type 0 at one point per minute. The length is points plus
	 * 1. Example: 930 to 1130 is 120 minutes, type 0, length 121; 900 to 1700 is 480 minutes, type
	 * 1, length 97.
	 */
	public void setTotalPoint(int end_minute, int start_minute) {
		int totalPoint = 0;
		int h1 = 0, h2 = 0, m1 = 0, m2 = 0;
		if (start_minute == 0) {
			if (end_minute > 100) {
				m2 = end_minute % 100;
				h2 = end_minute / 100;
			}
			totalPoint += h2 * 60 + m2 + 0;
		} else if (start_minute < 100) {
			if (end_minute > 100) {
				m2 = end_minute % 100;
				h2 = end_minute / 100;
			}
			totalPoint += h2 * 60 + m2 - start_minute;
		} else if (start_minute >= 100) {
			m1 = start_minute % 100;
			h1 = start_minute / 100;
			if (end_minute > 100) {
				m2 = end_minute % 100;
				h2 = end_minute / 100;
			}
			totalPoint += (h2 - h1) * 60 + m2 - m1;
		}
		// 时间跨度达到8小时时按5分钟一个点请求
		if ((h2 - h1) >= 8) {
			setRequestType(1);
			mMinuteCtrl.setRequestType(1);
			totalPoint = totalPoint / 5;
		} else {
			setRequestType(0);
			mMinuteCtrl.setRequestType(0);
		}

		mMinuteCtrl.setDataLen(totalPoint + 1);
		mFragment.setDataLen(totalPoint + 1);

	}
}
