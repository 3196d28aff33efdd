/*
 * Decodes a packet of nine-int kline records and keeps them either unchanged or merged into wider
 * time buckets, then writes every kept record as little-endian ints into an in-memory buffer. The
 * data constructor sets the type and session bounds, then decodeData reads the records through
 * StructResponse and exchangeDate chooses between pass-through and bucketing, all during
 * construction. getSize and getBytes read the results afterwards, and getBytes must be called
 * before close, which nulls the buffer.
 */
package com.icbc.invest.vo.market;

import com.icbc.invest.net.StructResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExchangeKlineDate {
	public static final int FIVE_TO_15 = 0;
	public static final int FIVE_TO_30 = 1;
	public static final int FIVE_TO_60 = 2;
	public static final int DAY_TO_WEEK = 3;
	public static final int DAY_TO_MONTH = 4;
	
	private int currentType;
	/**压缩后的数据集*/
	ArrayList<int[]> dataArray;
	private int startTime;
	private int closeTime;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	private DataOutputStream out;
	private ByteArrayOutputStream bout;
	public ExchangeKlineDate() {
		dataArray = new ArrayList<int[]>();
		bout = new ByteArrayOutputStream();
		out = new DataOutputStream(bout);
	}
	
	public ExchangeKlineDate(byte[] packetBytes, int num, int type,
			int start_time, int close_time) {
		this();
		String log = "ExchangeKlineDate():" + "currentType = " + currentType + ";start_time=" + start_time + ";close_time=" + close_time + ";num = " + num;
		this.currentType = type;
		this.startTime = start_time;
		this.closeTime = close_time;

		decodeData(packetBytes, num);
	}
	/**
	 * 解析数据，每条记录9个整型参数
	 * @param packetBytes
	 * @param num
	 */
	private void decodeData(byte[] packetBytes, int num) {
		StructResponse response = new StructResponse(packetBytes);
		int len = response.available();
		if (num > 0) {// 有数据
			int[][] nums = new int[num][9];
			for (int i = 0; i < num; i++) {
				nums[i][0] = response.readInt();// 时间
				nums[i][1] = response.readInt();// 成交价
				nums[i][2] = response.readInt();// 最高
				nums[i][3] = response.readInt();// 最低
				nums[i][4] = response.readInt();// 收盘
				nums[i][5] = response.readInt();// 成交量
				nums[i][6] = response.readInt();// 成交额
				nums[i][7] = response.readInt();// 昨收
				nums[i][8] = response.readInt();// 持仓量
				len = response.available();
			}
			exchangeDate(nums);
		}
	}
	
	private void exchangeDate(int nums[][]) {
		// Week and month types, and any batch whose first record falls on a different calendar day
		// from startTime, are stored as received without bucketing.
		if (currentType == ExchangeKlineDate.DAY_TO_WEEK
				|| currentType == ExchangeKlineDate.DAY_TO_MONTH
				|| (!isToday(nums[0][0], startTime))) {
			for (int i = 0; i < nums.length; i++) {
				dataArray.add(nums[i]);
				writeInts(nums[i]);
			}
			return;
		}
		// Bucket width in seconds: 900, 1800 or 3600 for the three minute types; 300 remains only
		// for a type outside the switch.
		int batch = 300;
		switch (currentType) {
		case FIVE_TO_15:
			batch = 900;
			break;
		case FIVE_TO_30:
			batch = 1800;
			break;
		case FIVE_TO_60:
			batch = 3600;
			break;
		}
		for (int i = 0; i < nums.length; i++) {
			// Rounds the offset from startTime up to the next bucket end, e.g. startTime 34200 and
			// batch 900 turn time 34500 into 35100, while 35100 stays 35100.
			int thisTime = (nums[i][0] - startTime) % batch == 0 ? (nums[i][0] - startTime) / batch
					* batch + startTime
					: (nums[i][0] - startTime) / batch * batch + batch
							+ startTime;
			// Times past the close fold into the final bucket, and a record exactly at the session
			// start joins the first bucket, ending at startTime plus batch.
			if (thisTime > closeTime)
				thisTime = closeTime;
			else if (thisTime == startTime)
				thisTime = thisTime + batch;
			int nsize = dataArray.size();
			int[] old_nums;
			if (nsize == 0) {
				nums[i][0] = thisTime;
				dataArray.add(nums[i]);
			} else if ((old_nums = dataArray.get(nsize - 1))[0] < thisTime) {
				nums[i][0] = thisTime;
				dataArray.add(nums[i]);
			} else {
				// Merging keeps the first record's field 1, takes the higher high and lower low,
				// replaces close, previous close and holding, and sums volume and turnover.
				old_nums[2] = old_nums[2] > nums[i][2] ? old_nums[2] : nums[i][2];
				old_nums[3] = old_nums[3] < nums[i][3] ? old_nums[3] : nums[i][3];
				old_nums[4] = nums[i][4];
				old_nums[5] = old_nums[5] + nums[i][5];// 成交量
				old_nums[6] = old_nums[6] + nums[i][6];// 成交额
				old_nums[7] = nums[i][7];// 昨收
				old_nums[8] = nums[i][8];// 持仓量
				dataArray.set(nsize - 1, old_nums);
			}
		}
		if (dataArray.size() > 0) {
			for (int i = 0; i < this.dataArray.size(); i++) {
				writeInts(this.dataArray.get(i));
			}
		}
	}

	private boolean isToday(int sec, int startSec) {
		// Compares yyyyMMdd strings in the default time zone, so the day boundary follows the
		// device setting.
		return dateFormat.format(new Date(sec * 1000L)).equals(
				dateFormat.format(new Date(startSec * 1000L)));
	}
	public void close() {
		try {
			if (out != null) {
				out.close();
			}
			if (bout != null) {
				bout.close();
			}
			out = null;
			bout = null;
		} catch (IOException e) {
		} 
	}
	public byte[] getBytes(){
		return bout.toByteArray();
	}
	public int getSize(){
		return dataArray.size();
	}

	/**
	 * Writes the low byte first, the reverse of DataOutputStream.writeInt; any stream failure
	 * surfaces as an unchecked RuntimeException.
	 */
	public void writeInt(int v) {
		try {
			out.write(0xFF & (v >>> 0));
			out.write(0xFF & (v >>> 8));
			out.write(0xFF & (v >>> 16));
			out.write(0xFF & (v >>> 24));
		} catch (Exception e) {
			throw new RuntimeException();
		}

	}
	public void writeInts(int[] moreInts){
		for (int i = 0; i < moreInts.length; i++) {
			writeInt(moreInts[i]);
		}
	}
}
