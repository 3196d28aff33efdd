/*
 * Sends K-line requests and turns their responses into chart data: minute kinds use packet 0x8083,
 * all others use 0x808A, and both go through BootstrapManager with this object as the observer.
 * Before each request, read8080Data refreshes marketSign and currentDate from the database. update
 * tells responses apart by class name, caches decLen and the close price, and passes bar bytes to
 * the BollChart. The fragment's todayklinePosition is set by the first 808A response, and minute
 * requests wait on it. setKlineCtrl must be called before any request or update, because
 * mKlineCtrl is dereferenced without a null check.
 */
package com.icbc.invest.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseFragment;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.ctrl.BollChart;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.view.MinuteScreen;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/**
 * @function K线数据的获取类
 *
 */
public class KlineDataManager implements Observer {
	
	private Context mContext;
	private BollChart mKlineCtrl;
	private KlinechartFragment mKlineChartFragment;
	private String marketSign;
	private Handler mHandler;
	
	/**
	 * Decimal length from the latest 808A response that carried a nonzero value; 8083 bars are
	 * also drawn with it.
	 */
	private int decLen = 0;
	/**
	 * Trading date as a yyyyMMdd integer; 0 means the database held no value.
	 */
	private int currentDate;
	
	
	/**
	 * The context must be a MinuteScreen and the fragment a KlinechartFragment, or a
	 * ClassCastException is thrown; read8080Data runs before mHandler is assigned.
	 */
	public KlineDataManager(Context context, BaseFragment fragment, Handler handler) {
		mContext = context;
		mKlineChartFragment = (KlinechartFragment)fragment;
		read8080Data();
		mHandler=handler;
	}

	// 将日期转换成秒
	private int changeDateToSecond(int date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
		// Multiplying a yyyyMMdd value by 1,000,000 appends six zeros for the hhmmss part, so the
		// parsed time is the start of that day.
		long nDate = (long) date * 1000000L;
		long time = 0L;
		try {
			time = format.parse(String.valueOf(nDate)).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing fails, time stays 0 and 0 is returned; the milliseconds are cut to seconds to
		// fit an int.
		return (int) (time / 1000L);
	}
	
	/**
	 * write ints[] to byte array
	 */
	private byte[] intsToByteArray(int[] values) {
        // Each int takes four bytes, lowest byte first, so 0x01020304 becomes 04 03 02 01.
        byte[] buffer = new byte[values.length * 4];

        for (int i = 0; i < values.length; i++) {
            buffer[i * 4 + 0] = (byte) ((values[i] >>> 0) & 0xff);
            buffer[i * 4 + 1] = (byte) ((values[i] >>> 8) & 0xff);
            buffer[i * 4 + 2] = (byte) ((values[i] >>> 16) & 0xff);
            buffer[i * 4 + 3] = (byte) ((values[i] >>> 24) & 0xff);
        }
        return buffer;
    }

	// 判断当前成交时间是否在开盘时间
	private boolean isTodayTradeTime(int cjtime) {
		DateFormat format = new SimpleDateFormat("MMdd HH:mm");
		InvestUtils.printDebug("Today--cjtime:"+ format.format(new Date(cjtime* 1000L)));
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat format4 = new SimpleDateFormat("yyyyMMdd");
		String AndroidDate = format4.format(date);
		
		String previousDate = InvestUtils.getPreviousTradeDate(AndroidDate);
		// The window opens at 15:30 on the previous trade date (3600*15+1800 = 55800 s) and closes
		// at 20:00 today (72000 s), with the end excluded.
		int tradeBeginTime = changeDateToSecond(Integer.parseInt(previousDate)) + 3600 * 15 + 1800;
		int tradeEndTime = changeDateToSecond(Integer.parseInt(AndroidDate)) + 3600 * 20;
		InvestUtils.printDebug("Today--tradeBeginTime:"+ format.format(new Date(tradeBeginTime* 1000L)));
		InvestUtils.printDebug("Today--tradeEndTime:"+ format.format(new Date(tradeEndTime* 1000L)));
		return (cjtime >= tradeBeginTime && cjtime < tradeEndTime);
	}
	
	// 读取各个数据变量
	private void read8080Data() {
		marketSign = ((MinuteScreen)mContext).getMarketSign();

		DatabaseManager dbManager = DatabaseManager.getInstance();
		// The key is per market, so each market sign keeps its own stored date.
		currentDate = dbManager.getIntOrDefault("current_date" + marketSign, 0);
		dbManager.releaseConnections();
		// With no stored date, today's date from the device clock is used instead.
		if (currentDate == 0) {
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat format4 = new SimpleDateFormat("yyyyMMdd");
			String AndroidDate = format4.format(date);
			currentDate = Integer.parseInt(AndroidDate);
		}
	}
	
	public void send808APacketRequest(int searchType, int searchAttr, int retType, int time, String code, boolean sent, int sendKind, int exchangeType) {
		read8080Data();		
		DebugLog.logError("panghuan", "searchType:" + searchType + "--searchAttr:" + searchAttr + "--retType:" + retType + "--time:" + time + "--sendKind:" + sendKind + "--stockCode:" + code + "--needExchange:" + sent + "--exchangeType:" + exchangeType + "--marketSign:" + marketSign);
		
		// Payload order: four single bytes, the time int, then a 32-byte field holding the
		// two-byte market prefix followed by the stock code.
		PacketWriter writer = new PacketWriter(0x808A);
		writer.writeByte(searchType);
		writer.writeByte(searchAttr);
		writer.writeByte(retType);
		writer.writeByte(sendKind);
		writer.writeInt(time);
		writer.writeFixed32(InvestUtils.intToTwoByteString(Integer
				.parseInt(marketSign))
				+ code);
		
		HttpRequest2 rep = new HttpRequest2(writer, 100);
		rep.setTag(code);
		rep.setNeedExchange(sent);
        rep.setSendKind(sendKind);
        rep.setExchangeType(exchangeType);
        rep.setMarketSign(Integer.parseInt(((MinuteScreen) mContext).getMarketSign()));
		// The name "KlineDataManager" is the class name that update checks for before handling a
		// response.
		BootstrapManager.getInstance().sendNamedRequest(rep, this, true, "KlineDataManager");
	}
	
	/**
	 * The sync flag only applies to minute requests; the 808A branch always sends with true.
	 */
	public void sendKlineRequest(String stockCode, boolean sent, int kindtag, int direction, boolean sync) {
		if (mKlineCtrl.getIsMin()) {
			read8080Data();
			
			// Minute-line requests are sent only after a first 808A response has set
			// todayklinePosition.
			if(mKlineChartFragment.todayklinePosition == -1)
			{
				return;
			}
			PacketWriter writer = new PacketWriter(0x8083);
			writer.writeShort(Integer.parseInt(marketSign));//市场标志
			writer.writeFixed16(stockCode);	//股票编号
			writer.writeByte(kindtag);
			writer.writeInt(0);
			// The position sent is one before todayklinePosition, never below zero.
			writer.writeShort(mKlineCtrl != null && mKlineChartFragment.todayklinePosition != 0
					? mKlineChartFragment.todayklinePosition - 1 : 0);
			HttpRequest2 rep = new HttpRequest2(writer, 100);
			rep.setTag(stockCode);
			rep.setNeedExchange(sent);
			rep.setSendKind(kindtag);
			rep.setExchangeType(direction);
			
			BootstrapManager.getInstance().sendNamedRequest(rep, this, sync, "KlineDataManager");
		} else {
			// Non-minute kinds fetch through 808A with searchType 1, searchAttr 1, retType 0 and
			// time 0.
			send808APacketRequest(1, 1, 0, 0, stockCode, sent, kindtag, direction);
		}
	}

	public void setKlineCtrl(BollChart klineCtrl) {
		this.mKlineCtrl = klineCtrl;
	}

	@Override
	public void update(Observable observable, Object data) {
		int numericScale = mKlineChartFragment.getPriceDigit();
		int kLineType = mKlineChartFragment.getKlineKind();
		if (data instanceof Data808A_K) {
			
			// Message 100 is posted for every 808A response, even one meant for another class.
			Message mesg=new Message();
			mesg.what=100;
			mHandler.sendMessage(mesg);
			
			Data808A_K data808 = (Data808A_K) data;
			if (data808.getClassName().equals("KlineDataManager")) {
				// The observer is removed on its own response only, so each request delivers at
				// most one response to this manager.
				BootstrapManager.getInstance().getDataManager().deleteObserver(this);
				int[] realTimeChart = null;
				// For kinds 7 and above, a live bar is built from the quote with eight ints: time,
				// open, high, low, latest, volume, amount and a trailing 0.
				if (kLineType >= 7 && currentDate != 0) {
					realTimeChart = new int[8];
					realTimeChart[0] = data808.getCjtime();
					realTimeChart[1] = data808.getKpj();
					realTimeChart[2] = data808.getZg();
					realTimeChart[3] = data808.getZd();
					realTimeChart[4] = data808.getZx();
					realTimeChart[5] = data808.getCjl();
					realTimeChart[6] = data808.getCje();
					realTimeChart[7] = 0;
				}
				// A zero decLen keeps the previous value instead of overwriting it.
				if (data808.getDecLen() != 0)
					decLen = data808.getDecLen();
				// The close price is only replaced when the response carries a nonzero one.
				if (data808.getCp()!=0) {
					mKlineChartFragment.setClosePrice(data808.getCp());
				}
			
				DebugLog.logError("panghuan", "最新:" + data808.getZx()
						+ "--收盘:" + mKlineChartFragment.getClosePrice()+ "--最高:" + data808.getZg()
						+ "--最低:" + data808.getZd()+ "--开盘价:" + data808.getKpj()
						+ "--小数位:" + decLen);
				
				mKlineChartFragment.updateTlineTitle(data808.getZx(), mKlineChartFragment.getClosePrice(), data808.getZg(),
						data808.getZd(), data808.getKpj(), decLen);

				// 第一次请求时对图形位置进行第一次定位
				if (mKlineChartFragment.todayklinePosition == -1) {
					mKlineChartFragment.todayklinePosition = data808.getPosition();

				}

				int num = data808.getNum();

				// hasHistoryData is set only when a full page of bars or more came back.
				if (num < AppState.klinePageSize) {
					mKlineChartFragment.hasHistoryData = false;
				} else {
					mKlineChartFragment.hasHistoryData = true;
				}

				// With zero bars, the chart keeps its current data.
				if (num > 0) {
					mKlineCtrl.setData(data808.getKlineData(), decLen, numericScale, num);
				}

				// 用实时数据生成当前的K线
				if ((realTimeChart != null) && kLineType >= 7) {
					// An open price of 0 ends handling here, so the live bar is not drawn and the
					// decLen log below is skipped.
					if (realTimeChart[1] == 0) {
						return;
					}
					// The eight ints become a 32-byte little-endian buffer, passed as a single
					// bar.
					byte[] realTimeBuffer = intsToByteArray(realTimeChart);
					mKlineCtrl.setData(realTimeBuffer, decLen, numericScale, 1);
				}
				InvestUtils.logError("decLen808a", decLen+"");
			}
		}

		if (data instanceof Data8083_Kline) {
			// Unlike the 808A branch, this branch removes the observer before the class-name
			// check, so a response for another class also detaches this manager.
			BootstrapManager.getInstance().getDataManager().deleteObserver(this);
			Data8083_Kline kline = (Data8083_Kline) data;
			if (kline.getClassName().equals(getClass().getSimpleName())) {
				// Bars are scaled with the decLen cached from the last 808A response, which is 0
				// if none has come yet.
				mKlineCtrl.setData(kline.getKlineData(), decLen, numericScale, kline.getNum());
				InvestUtils.logError("decLen8083", decLen+"");
			}
		}
	}
	
}
