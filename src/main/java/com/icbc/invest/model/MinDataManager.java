/*
 * Tracks the instrument shown on a minute chart (code, name, market type, product kind), builds
 * 0x8083 request packets for it and hands the returned minute data to the chart control before
 * asking the fragment to redraw. Replies arrive either through httpCompleted, for requests sent by
 * the net manager, or through update as an Observer, for the named request from send8083Packetnew;
 * both drop data whose code no longer matches mStockCode. get8080Data reads per-market session
 * times from DatabaseManager and derives how many points the chart holds. setCtrl and setCode must
 * run first, since most methods dereference mMinuteCtrl or parse marketType.
 */
package com.icbc.invest.model;

import com.icbc.invest.WindowsManager;
import com.icbc.invest.BaseFragment;
import com.icbc.invest.fragment.MinuteFragment;
import com.icbc.invest.BaseThread;
import com.icbc.invest.AppState;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.widget.MinuteControl;
import com.icbc.invest.widget.MinuteCtrl;
import com.icbc.invest.widget.MinuteWordsCtrl;
import com.icbc.invest.widget.TlineTitle;

import java.util.Observable;
import java.util.Observer;

public class MinDataManager implements Observer
{
	int marketCodeNum;
	int zs;
	
	/**
	 * Read in get8080Data, like static_j and static_k, from a database key formed by appending
	 * marketType.
	 */
	int static_i = 0;
	private int static_j;
	private int static_k;
	private int multi_day_d;//判断是否为多日走势
	
	/**
	 * Seeded from the database in get8080Data, then replaced by the first and last sessions in
	 * setTotalPointG3 before going to the chart's time range.
	 */
	private int start_time;// 交易时间的开始
	private int end_time;// 交易时间的结尾
	
	private int fragmentId;
	private int screenId;
	private MinuteFragment mFragment;
	private MinuteControl mMinuteContrl;
	private MinuteCtrl mMinuteCtrl;
	private MinuteWordsCtrl minWCtrl;
	private TlineTitle mTlineTitle;
	private HttpRequest2 mAutoRequest;
	
	private int decLen = 0;
	/**
	 * getStaticData returns this same array object; clear swaps in a new one.
	 */
	private int[] futureStaticData = new int[8];/** 期货静态数据存储的数组 */
	private int mTotalAmount = 0; /** 总额 */
	private String mStockCode = "";
	private String mStockName;
	private String mProKind;
	private int[] mFundFlowData;
	private int minutePosition;
	private int mRong;
	private int time;
	/**
	 * A value of 1 writes request byte 1 into the 0x8083 packets and any other value writes 0;
	 * setTotalPoint and setTotalPointG3 change it.
	 */
	private int mType = 1;
	private WindowsManager mWManager;
	private String marketType;
	
	private int start_time_tmp = -1;
	private int end_time_tmp = -1;

	/**
	 * The fragment is cast to MinuteFragment, so any other BaseFragment subclass throws
	 * ClassCastException here.
	 */
	public MinDataManager(WindowsManager manager, BaseFragment fragment)
	{
		this.mWManager = manager;
		this.mFragment = (MinuteFragment) fragment;
	}
	
	/**
	 * 解析返8083回包,UI 显示分时图
	 * @param response
	 */
	private void decode8083Response(ResponsePacket response)
	{
		// A reply without a 0x8083 segment is ignored and the chart is left as it was.
		byte[] responseData = response.getSegment(0x8083);
		if (responseData == null)
		{
			return;
		
		}
		ByteReader byteReader = new ByteReader(responseData);
		int dataLength = byteReader.available();
		int requestNumber = response.getAttr();
		dataLength = response.getDataLength();
		// The chart gets the raw segment with the response attribute and the packet's data length,
		// and only then is the fragment told to refresh.
		mMinuteCtrl.parseMinuteData(responseData, requestNumber, dataLength);
		mFragment.startRefresh();
		
	}
	
	/**
	 * 根据各交易时间段计算分时图的数据点数，跨日的时间段另加一天的分钟数
	 * 
	 * @param s
	 *            "开始vs结束" 形式的时间段
	 */
	private void setTotalPointG3(String[] s)
	{
		// Each span adds its length in minutes, e.g. {"930vs1130","1300vs1500"} gives 120 + 120 =
		// 240, which becomes 240 / 5 = 48 and a data length of 49.
		int count = 0;
		int len = s.length;
		for (int i = 0; i < len; i++)
		{
			// An entry without "vs" throws ArrayIndexOutOfBoundsException, and non-digit parts
			// throw NumberFormatException.
			String[] str = s[i].split("vs");
			int time_start = Integer.parseInt(str[0]);
			int time_end = Integer.parseInt(str[1]);
			if (i == 0)
			{
				start_time = time_start;
			}
			if (i == len - 1)
			{
				end_time = time_end;
			}

			if (time_start == 0)
			{
				int sub_minute = 0;
				int sub_hour = 0;
				// An end time below 100 is treated as zero minutes past midnight, so "0vs30"
				// adds nothing.
				if (time_end >= 100)
				{
					sub_minute = time_end % 100;
					sub_hour = time_end / 100;
				}
				count = count + sub_minute + sub_hour * 60;
			}
			else if (time_start < 100)
			{
				int sub_minute = 0;
				int sub_hour = 0;
				if (time_end >= 100)
				{
					sub_minute = time_end % 100;
					sub_hour = time_end / 100;
				}
				count = count + sub_minute + sub_hour * 60 - time_start;
			}
			else if (time_start >= 100)
			{
				int sub_minute = time_start % 100;
				int sub_hour = time_start / 100;
				int sub_minute2 = 0;
				int sub_hour2 = 0;
				if (time_end >= 100)
				{
					sub_minute2 = time_end % 100;
					sub_hour2 = time_end / 100;
				}
				// An end before the start crosses midnight, so a day is added: "2100vs230" gives
				// (2 - 21) * 60 + 30 + 1440 = 330.
				if (time_end < time_start)
				{
					count = count + (sub_hour2 - sub_hour) * 60 + sub_minute2
							- sub_minute + 24 * 60;
				}
				else
				{
					count = count + (sub_hour2 - sub_hour) * 60 + sub_minute2
							- sub_minute;
				}
			}
			// Any non-empty list therefore leaves the five-minute request type 1 set.
			setRequestType(1);
			mMinuteCtrl.setRequestType(1);
		}
		mMinuteCtrl.setTimeRange(start_time, end_time);
		// An empty array leaves count at 0, so the chart and fragment get a length of 1.
		count = count / 5;
		mMinuteCtrl.setDataLen(count + 1);
		mFragment.setDataLen(count + 1);
	}
	
	/**
	 * 移除自动请求并释放资源
	 */
	public void clear()
	{
		// After this call mStockCode is null, so a send before setCode fails on the code.
		mWManager.delAutoRequest(mAutoRequest);
		mAutoRequest = null;
		mStockCode = null;
		mStockName = null;
		decLen = 0;
		// A new array is created, so arrays returned earlier by getStaticData keep their old
		// values.
		futureStaticData = new int[8];
		minutePosition = 0;
		mFundFlowData = null;
		mRong = 0;
		time = 0;
		mTotalAmount = 0;
	}
	
	public void get8080Data()
	{
		DatabaseManager databaseManager = DatabaseManager.getInstance();
		
		// Only the static_* values and timearray use market-specific keys; multi_day_d and the
		// session times are shared across markets.
		static_i = databaseManager.getInt("static_i" + marketType);
		static_j = databaseManager.getInt("static_j" + marketType);
		static_k = databaseManager.getInt("static_k" + marketType);
		
		multi_day_d =databaseManager.getInt("multi_day_d");
		start_time = databaseManager.getInt("start_time");
		end_time = databaseManager.getInt("close_time");
		String[] timearray = databaseManager.getStringArray("timearray"
				+ marketType);
		// Without a chart control or stored sessions, no point count is computed and start_time
		// and end_time keep the stored values.
		if (mMinuteCtrl != null && timearray != null)
		{
			mMinuteCtrl.setTimearray(timearray);
			setTotalPointG3(timearray);
		}
	}
	
	public int getDecLen()
	{
		return decLen;
	}
	
	public int[] getFundFlowData()
	{
		return mFundFlowData;
	}

	/**
	 * Constant, independent of the marketType field.
	 */
	public int getMarket()
	{
		return 2;
	}
	
	public String getMarketType()
	{
		return marketType;
	}
	
	public int getMinPos()
	{
		return minutePosition;
	}
	
	public String getProKind()
	{
		return mProKind;
	}
	
	public int getRequestType()
	{
		return mType;
	}
	
	public int getRong()
	{
		return mRong;
	}

	public int[] getStaticData()
	{
		return futureStaticData;
	}
	
	public String getStockCode()
	{
		return mStockCode;
	}
	
	public String getStockName()
	{
		return mStockName;
	}
	
	public int getStockType()
	{
		return 1;
	}
	
	public int getTime()
	{
		return time;
	}
	
	/**
	 * 获取总额数据，分时图数据使用
	 * 
	 * @return
	 */
	public int getTotalAmount()
	{
		return mTotalAmount;
	}
	
	public void httpCompleted(ResponsePacket response)
	{
		// The tag holds the code current when the request was sent, so replies for a replaced code
		// are dropped, and after clear none match.
		if (response.getRequest().getTag().equals(mStockCode))
		{
			decode8083Response(response);
		}
	}
	
	/**
	 * 发8081请求
	 * 
	 * @param marketType
	 * @param pricegap
	 * @param heartBeat
	 * @param attr
	 */
	public void send8081Packet(int marketType, int pricegap, int heartBeat,
			int attr)
	{
		// Written as short market type, int pricegap, int heartBeat, int 1, then sent with a 2000
		// timeout and bPost false.
		PacketWriter wr = new PacketWriter(0x8081);
		wr.writeShort(marketType);
		wr.writeInt(pricegap);
		wr.writeInt(heartBeat);
		wr.writeInt(1);
		HttpRequest2 httpRequest = new HttpRequest2(wr, 2000);
		BaseThread.getInstance().getNetManager()
				.sendRequest(httpRequest, false);
	}
	
	/**
	 * 发8083请求
	 * 
	 * @param timeout
	 * @param requestNumber
	 */
	public void send8083Packet(int timeout, int requestNumber)
	{
		PacketWriter wr = new PacketWriter(0x8083);
		// marketType is the string from setCode parsed as an integer, so null or non-numeric text
		// throws NumberFormatException.
		wr.writeShort(Integer.valueOf(marketType));
		wr.writeFixed16(mStockCode);
		if (mType == 1)
		{
			wr.writeByte(1);// 请求类型
		}
		else
		{
			wr.writeByte(0);// 请求类型
		}
		wr.writeInt(0);// 请求返回
		// A non-zero point count is sent reduced by one; zero is sent unchanged.
		if(AppState.minutePoint != 0){
		    wr.writeShort(AppState.minutePoint - 1);
		}else{
		    wr.writeShort(AppState.minutePoint);
		}
		HttpRequest2 httpRequest = new HttpRequest2(wr, timeout);
		httpRequest.setRequestCode(requestNumber);
		httpRequest.setTag(mStockCode);
		BaseThread.getInstance().getNetManager().sendRequest(httpRequest, true);
	}
	
	/** 发8083请求 */
	public void send8083Packetnew()
	{
		// Same body as send8083Packet, but with a 100 timeout, no request code, and sent through
		// BootstrapManager with this object as listener under the same name that update compares
		// with the reply's class name.
		PacketWriter wr = new PacketWriter(0x8083);
		wr.writeShort(Integer.valueOf(marketType));
		wr.writeFixed16(mStockCode);
		
		if (mType == 1)
		{
			wr.writeByte(1);// 请求类型
		}
		else
		{
			wr.writeByte(0);// 请求类型
		}
		wr.writeInt(0);// 请求返回
		if (AppState.minutePoint != 0)
		{
			wr.writeShort(AppState.minutePoint - 1);
		}
		else
		{
			wr.writeShort(AppState.minutePoint);
		}
		HttpRequest2 httpRequest = new HttpRequest2(wr, 100);
		httpRequest.setTag(mStockCode);
		BootstrapManager.getInstance().sendNamedRequest(httpRequest, this,
				false, "MinDataManager");
	}
	
	/**
	 * 后台自动请求
	 * 
	 * @param httpRequest
	 * @param bPost
	 */
	public void sendRequest(HttpRequest2 httpRequest, boolean bPost)
	{
		BaseThread.getInstance().getNetManager().sendRequest(httpRequest, bPost);
	}
	
	public void setCode(String stockCode, String stockName, int type,
			String marketType, String prodkind)
	{
		mStockCode = stockCode;
		mStockName = stockName;
		this.marketType = marketType;
		mProKind = prodkind;
	}

	public void setCtrl(MinuteControl minuteCtrl, TlineTitle title)
	{
		mMinuteContrl = minuteCtrl;
		// The inner controls are read from the MinuteControl here, so a null argument throws
		// NullPointerException.
		mMinuteCtrl = mMinuteContrl.minuteCtrl;
		minWCtrl = mMinuteContrl.minuteWordsCtrl;
		mTlineTitle = title;
	}
	
	public void setIds(int s, int f)
	{
		screenId = s;
		fragmentId = f;
	}
	
	/**
	 * @param rType
	 *            0:1分钟数据;1:五分钟数据
	 */
	public void setRequestType(int rType)
	{
		mType = rType;
	}
	
	/**
	 * 根据时间计算分时图的数据点数，相差8小时及以上时按五分钟数据请求
	 */
	public void setTotalPoint(int endTime, int startTime)
	{
		int count = 0;
		int temp = 0;
		int t_sub_hour = 0;
		// Same minute arithmetic as setTotalPointG3 for a single span, e.g. start 930 and end 1500
		// give 330 minutes.
		if (startTime == 0)
		{
			int sub_minute = 0;
			int sub_hour = 0;
			if (endTime >= 100)
			{
				sub_minute = endTime % 100;
				sub_hour = endTime / 100;
			}
			count = count + sub_minute + sub_hour * 60;
			t_sub_hour = sub_hour;
		}
		else if (startTime < 100)
		{
			int sub_minute = 0;
			int sub_hour = 0;
			if (endTime >= 100)
			{
				sub_minute = endTime % 100;
				sub_hour = endTime / 100;
			}
			count = count + sub_minute + sub_hour * 60 - startTime;
			t_sub_hour = sub_hour;
		}
		else if (startTime >= 100)
		{
			int sub_minute = startTime % 100;
			int sub_hour = startTime / 100;
			int sub_minute2 = 0;
			int sub_hour2 = 0;
			if (endTime >= 100)
			{
				sub_minute2 = endTime % 100;
				sub_hour2 = endTime / 100;
			}
			count = count + (sub_hour2 - sub_hour) * 60 + sub_minute2
					- sub_minute;
			// Only whole hours are compared here; minutes do not count toward the threshold.
			t_sub_hour = sub_hour2 - sub_hour;
		}
		// Eight or more hours switches to five-minute data: 900 to 1700 gives 480 minutes, 480 / 5
		// = 96 and length 97, while 930 to 1500 stays type 0 with length 331.
		if (t_sub_hour >= 8)
		{
			setRequestType(1);
			mMinuteCtrl.setRequestType(1);
			count = count / 5;
		}
		else
		{
			setRequestType(0);
			mMinuteCtrl.setRequestType(0);
		}
		mMinuteCtrl.setDataLen(count + 1);
		mFragment.setDataLen(count + 1);
	}
	
	@Override
	public void update(Observable observable, Object data)
	{
		if (data instanceof Data8083)
		{
			Data8083 mData8083 = (Data8083) data;
			// The null check covers the state after clear, and the class-name check drops replies
			// meant for other listeners.
			if (mData8083.getClassName().equals("MinDataManager")
					&& mStockCode != null
					&& mStockCode.equals(mData8083.getmStockCode()))
			{
				InvestUtils.logError("8083", "8083");
				mMinuteCtrl.setMinuteData(mData8083.getTemp());
				mFragment.startRefresh();
				InvestUtils.logError("temp", "mData8083 " + mData8083);
			}
		}
	}

	int dynamicChangeCount;
	
}
