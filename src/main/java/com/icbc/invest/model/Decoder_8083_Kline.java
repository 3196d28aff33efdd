/*
 * Decodes a K-line response into a Data8083_Kline holding raw bar bytes and a bar count. With
 * header bit 512 set, the segment is a run of blocks (short flag, int length, short currency,
 * short count, payload), each payload inflated when its flag has bit 32, and all payloads are
 * concatenated. Otherwise a single currency/count header precedes one payload. When the request
 * needs an exchange and its type is not 3 or 4, the bytes pass through ExchangeKlineDate with the
 * session bounds that get8080Data sets beforehand.
 */
package com.icbc.invest.model;

import android.util.Log;

import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.ZlibInflater;
import com.icbc.invest.vo.ExchangeKlineDate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Decoder_8083_Kline implements Decoder {
	private int static_i;
	private int static_j;
	private int static_k;
	/**
	 * Session open and close as epoch seconds. They are computed by get8080Data and stay 0 until
	 * it runs.
	 */
	private int startTimeInSec;
	private int closeTimeInSec;
	private int currentDate;
	private int startTime;
	private int closeTime;
	private boolean isProxyGoldExchange;// 是否为代理贵金属交易

	@Override
	public Object decode(ResponsePacket response) {  
		Data8083_Kline data = new Data8083_Kline();
		byte[] desBody = null;
		int kLine_num = 0;
		HttpRequest2 request = response.getRequest();
		int retry = request.getExchangeType();
    	boolean sent = request.isNeedExchange();
		byte[] src = response.getSegment(32899);
		if (src != null) {

			Log.e("test", "decode8083Response-------33333333333333333");

			InvestUtils.logError("IcbcInvest",
					"KlinechartFragment:decode8083Response()");
			ByteReader reader = null;
			reader = new ByteReader(src);
			int flag = response.getHeaderInt(32899);
			int len = src.length;
			if (len != 0) {
				if ((flag & 512) != 0) {
					int size = reader.available();
					int kLine = 0;
					while (size > 0) {
						int s_flag = reader.readShort();
						int slen = reader.readInt();
						int money_type = reader.readShort(); // 货币类型
						int minute_line_num = reader.readShort();
						// The length counts the 4 currency and count bytes, so anything shorter, a
						// payload longer than what remains, or a negative count stops the loop and
						// keeps the blocks already merged.
						if (slen < 4 || slen - 4 > reader.available()
								|| minute_line_num < 0) {
							break;
						}
						kLine = kLine + minute_line_num;
						if (minute_line_num > 0) {
							byte[] _buffer;
							if ((s_flag & 32) != 0) {
								_buffer = ZlibInflater.inflate(reader
										.readBytes(slen - 4));
							} else {
								_buffer = reader.readBytes(slen - 4);
							}
							desBody = mergeBytes(desBody, _buffer);
						}
						size = reader.available();
					}
					if (kLine > 0 && desBody != null) {
						// Requests without an exchange, or with type 3 or 4, keep the bytes as
						// received. Any other type is converted, and the bar count becomes the
						// converted size.
						if (!sent || (retry == 3 || retry == 4)) {
							
						}else{
							ExchangeKlineDate exchange = new ExchangeKlineDate(
									desBody, kLine, retry, startTimeInSec,
									closeTimeInSec, isProxyGoldExchange);
							desBody = exchange.getBytes();
							kLine = exchange.getSize();
							exchange.close();
						}
						kLine_num = kLine;

						InvestUtils
								.logError("IcbcInvest",
										"KlinechartFragment:decode8083Response():kLine_num = "
												+ kLine_num);
						data.setKlineData(desBody);
						data.setNum(kLine);
					}
				} else {
					int money_type = reader.readShort(); // 货币类型
					int minute_line_num = reader.readShort();
					// In the single-block form, the payload is the segment length minus the 4
					// header bytes just read; for example, a 404-byte segment gives 400 payload
					// bytes.
					if (minute_line_num > 0) {
						if ((flag & 32) != 0) {
							desBody = ZlibInflater.inflate(reader
									.readBytes(len - 4));
						} else {
							desBody = reader.readBytes(len - 4);
						}
						if (!sent || (retry == 3 || retry == 4)) {
							
						}else{
							ExchangeKlineDate exchange = new ExchangeKlineDate(
									desBody, minute_line_num, retry,
									startTimeInSec, closeTimeInSec,
									isProxyGoldExchange);
							desBody = exchange.getBytes();
							minute_line_num = exchange.getSize();
							exchange.close();
						}
						InvestUtils
								.logError("IcbcInvest",
										"KlinechartFragment:decode8083Response():kLine_num = "
												+ minute_line_num);
					}
					data.setKlineData(desBody);
					data.setNum(minute_line_num);
				}
			}
		}
		return data;
	}
	

	/**
	 * Loads settings keyed by name plus market id (for example start_time13127), sets the proxy
	 * flag for markets 13127 and 13383, and derives startTimeInSec and closeTimeInSec.
	 */
	public void get8080Data(int tmpMarket) {
		if (Integer.toString(tmpMarket).equals("13127")
				|| Integer.toString(tmpMarket).equals("13383")) {// 代理贵金属交易
			isProxyGoldExchange = true;// 是贵金属代理交易
		} else
			isProxyGoldExchange = false;// 否
		DatabaseManager dbm = DatabaseManager.getInstance();
		static_i = dbm.getInt("static_i"+tmpMarket);
		dbm.releaseConnections();
		static_j = dbm.getInt("static_j"+tmpMarket);
		dbm.releaseConnections();
		static_k = dbm.getInt("static_k"+tmpMarket);
		dbm.releaseConnections();
		currentDate = dbm.getIntOrDefault("current_date"+tmpMarket, 0);
		dbm.releaseConnections();
		startTime = dbm.getIntOrDefault("start_time"+tmpMarket, 0);
		dbm.releaseConnections();
		closeTime = dbm.getIntOrDefault("close_time"+tmpMarket, 0);
	    dbm.releaseConnections();
		// no stored date: fall back to today
		if (currentDate == 0) {
			Date time = new Date(System.currentTimeMillis());
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			currentDate = Integer.parseInt(df.format(time));
		}
		// currentDate is yyyyMMdd and the times are HHmm, so multiplying by 10000 and adding
		// concatenates them: a start time of 930 gives the digits yyyyMMdd0930.
		long baseTime = currentDate * 10000L;
		startTimeInSec = formatData(baseTime + startTime);
		closeTimeInSec = formatData(baseTime + closeTime);
	}

	/**
	 * Parses a yyyyMMddHHmm number in the default time zone into epoch seconds. A literal 0
	 * becomes today at 0000, and a parse failure is printed and returns 0.
	 */
	private int formatData(long time) {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
		DateFormat mDftfrom = new SimpleDateFormat("yyyyMMddHHmm");
		String todayDate = String.valueOf(time);

		if (todayDate == null || todayDate.equals("0"))
			todayDate = sdf2.format(date) + "0000";

		Log.e("dzh", "time = " + todayDate);
		long todayDate_second = 0;
		try {
			todayDate_second = mDftfrom.parse(todayDate).getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (int) todayDate_second;
	}

	/**
	 * Appends overWrite after forward in a new array. When either is null, the other is returned
	 * unchanged, so the first block simply becomes desBody.
	 */
	private byte[] mergeBytes(byte[] forward, byte[] overWrite) {
		byte[] dest = overWrite;
		if (forward != null) {
			if (overWrite != null) {
				dest = new byte[forward.length + overWrite.length];

				System.arraycopy(forward, 0, dest, 0, forward.length);
				System.arraycopy(overWrite, 0, dest, forward.length,
						overWrite.length);
			} else {
				dest = forward;
			}
		}
		return dest;
	}
}
