/*
 * Rebuilds intraday K-line records into wider bars and re-encodes the result as little-endian
 * ints. The constructor fixes the session start and close, then decodeData reads nine-int records,
 * may switch on KlinechartFragment's static night-trading flag, and passes the records to
 * exchangeDate. For DAY_TO_WEEK, DAY_TO_MONTH, or records not from the session's day, rows pass
 * through unchanged. Otherwise each record gets a bar time, and mergeKline folds it into dataArray
 * while running volume and amount totals are kept in fields between calls. getBytes and getSize
 * then expose the result, and close must come last.
 */
package com.icbc.invest.vo;

import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.LongPacker;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExchangeKlineDate {

	/**
	 * Rows of nine ints in the order listed in mergeKline. Each row is the decoded input array
	 * itself, so merging rewrites it in place.
	 */
	ArrayList<int[]> dataArray = new ArrayList<int[]>();

	/**报价日期*/
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	private int currentType;

	public static final int FIVE_TO_15 = 0;
	public static final int FIVE_TO_30 = 1;
	public static final int FIVE_TO_60 = 2;
	public static final int DAY_TO_WEEK = 3;
	public static final int DAY_TO_MONTH = 4;

	/** 开盘时间*/
	private int startTime;
	/** 收盘时间*/
	private int closeTime;

	//10800==11:00点
	private static final int ELEVEN_POINT_SECONDS = 10800;
	/**
	 * These second-of-day values are compared with time % 86400, which counts from UTC midnight.
	 * The labels here read eight hours later, so 43200 is 20:00, 64800 is 2:00, 66600 is 2:30, and
	 * the inline 18000 is 13:00.
	 */
	private static final int TWENTY_SECONDS = 43200;
	private static final int SIX_AND_HALF_SECONDS = 23400;
	private static final int TWO_HOUR_SECONDS = 9000;
	private static final int TWO_POINT_SECONDS = 64800;

	//一天的时间
	private static final int ONE_DAY_SECONDS = 86400;

	private static final int THIRTEEN_POINT_THIRTY_SECONDS = 19800;

	private static final int TWO_POINT_THIRTY_SECONDS = 66600;

	private static final int FIFTEEN_POINT_THIRTY_SECONDS = 27000;

	//早盘期间:12600==11:30点
	private static final int ELEVEN_POINT_THIRTY_SECONDS = 12600;
	//早盘期间:3600==9:00点
	private static final int NINE_POINT_SECONDS = 3600;

	//1800==08:30点
	private static final int EIGHT_POINT_THIRTY_SECONDS = 1800;

	//半个小时秒数
	private static final int HALF_SECONDS = 60 * 30;

	//商品黄金开盘时间
	public static final int PROXYGOLD_BEGINT_TIME = 72000;
	//商品黄金收盘时间
	public static final int PROXYGOLD_COLSE_TIME = 55800;

	//是否为商品黄金
	private boolean isProxyGoldExchange = false;

	/**
	 * close sets both streams to null, so getBytes and writeInt only work before it.
	 */
	private ByteArrayOutputStream bout = new ByteArrayOutputStream();
	private DataOutputStream out = new DataOutputStream(bout);

	//成交量、成交金额增量
	private long mCjlAdd = 0;
	/**
	 * Running volume and amount of the bar being built, expanded from packed ints; mergeKline
	 * restarts them on each new row.
	 */
	private long mCjeAdd = 0;

	public ExchangeKlineDate() {

	}

	public ExchangeKlineDate(byte[] dataAddress, int size, int currentType,
			int startTime, int closeTime, boolean isProxyGoldExchange) {
		this();
		this.currentType = currentType;

		//如果是商品黄金，开盘，收盘时间需要重新处理
		if (!isProxyGoldExchange) {
			this.startTime = startTime;
			this.closeTime = closeTime;
		} else {
			Date date = new Date(System.currentTimeMillis());
			String dateString = dateFormat.format(date);
			// For this exchange the session starts on the previous trading day at midnight+72000
			// s and closes today at midnight+55800 s. The passed startTime and closeTime are
			// ignored.
			this.startTime = changeDateToSecond(Integer.parseInt(InvestUtils
					.getPreviousTradeDate(dateString)))
					+ PROXYGOLD_BEGINT_TIME;
			this.closeTime = changeDateToSecond(Integer.parseInt(dateString))
					+ PROXYGOLD_COLSE_TIME;

		}

		// Set before decodeData because isToday and exchangeDate read it while the records are
		// bucketed.
		this.isProxyGoldExchange = isProxyGoldExchange;
		decodeData(dataAddress, size);
	}

	/**
	 * 将yyyyMMdd格式的日期转化为该日零点的秒数
	 */
	private int changeDateToSecond(int date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
		long time = 0;
		try {
			// Multiplying by 1000000 appends six zero digits for hhmmss, so the result is that
			// day's midnight in the default time zone, in epoch seconds. A parse failure returns
			// 0.
			long longTime = 1000000L * date;
			time = sdf.parse(String.valueOf(longTime)).getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (int) (time / 1000);
	}

	/**
	 * 重新整理数据
	 */
	private void decodeData(byte[] dataAddress, int size) {
		ByteReader buffer = new ByteReader(dataAddress);
		// One available() call comes before the records and one after each record. A size of 0 or less leaves
		// dataArray empty and writes nothing.
		buffer.available();
		if (size > 0) {
			int indexs[][] = new int[size][9];
			for (int i = 0; i < size; i++) {
				indexs[i][0] = buffer.readInt();
				indexs[i][1] = buffer.readInt();
				indexs[i][2] = buffer.readInt();
				indexs[i][3] = buffer.readInt();
				indexs[i][4] = buffer.readInt();
				indexs[i][5] = buffer.readInt();
				indexs[i][6] = buffer.readInt();
				indexs[i][7] = buffer.readInt();

				indexs[i][8] = buffer.readInt();
				buffer.available();

				//第一次判断是否为商品黄金的夜晚交易时间
				if (!KlinechartFragment.getNightTrading() && isProxyGoldExchange) {
					int time = indexs[i][0];
					// The flag is static and shared, and this class only ever turns it on, so once
					// set it also steers exchangeDate for later objects.
					if (isInNightMarketTime(time)) {
						KlinechartFragment.setNightTrading(true);
					}
				}

			}
			exchangeDate(indexs);
		}
	}

	private void exchangeDate(int[][] indexs) {
		// Only the first record's date is tested. In this branch every record becomes one row and
		// is written straight away.
		if ((currentType == DAY_TO_WEEK) || (currentType == DAY_TO_MONTH)
				|| (!isToday(indexs[0][0], startTime))) {
			for (int i = 0; i < indexs.length; i++) {
				dataArray.add(indexs[i]);
				writeInts(indexs[i]);
			}
		} else {
			int huatuType;
			// Bar width in seconds; any currentType other than the three listed reaches the
			// default of 300.
			switch (currentType) {
			case FIVE_TO_15:
				huatuType = 900;
				break;
			case FIVE_TO_30:
				huatuType = HALF_SECONDS;
				break;
			case FIVE_TO_60:
				huatuType = 3600;
				break;
			default:
				huatuType = 300;
				break;
			}

			//商品黄金，五分钟转60分钟需特殊处理
			boolean isTransfer = false;
			if (isProxyGoldExchange && currentType == FIVE_TO_60) {
				isTransfer = true;
			}

			if (isTransfer) {

				//是夜晚交易吗？
				if (KlinechartFragment.getNightTrading()) {

					for (int i = 0; i < indexs.length; i++) {

						// A record in (2:00, 2:30] moves 23400 s ahead into (8:30, 9:00], so the
						// next test treats it like a day-session record.
						if (isIn2To230(indexs[i][0])) {
							indexs[i][0] += SIX_AND_HALF_SECONDS;
						}

						//  8：30-15：30之间时间进行循环曲线时。原则上要加30分钟。
						boolean flag = isIn830To1530(indexs[i][0]);

						if (flag) {
							indexs[i][0] += HALF_SECONDS;
						}

						int count;

						// Ceiling division: with huatuType 3600, records 600 s and 3600 s after
						// startTime both get count 1 and the bar time startTime + 3600.
						if (((indexs[i][0] - startTime) % huatuType) == 0) {
							count = (indexs[i][0] - startTime) / huatuType;
						} else {
							count = (indexs[i][0] - startTime) / huatuType + 1;
						}
						int kLinetime = 0;
						// With startTime at 20:00, a 9:10 record is 47400 s in; adding 1800 gives
						// count 14 and temp startTime + 48600, which is the 9:30 bar. A 2:10
						// record first shifts to 8:40 and lands in the same bar.
						if (flag) {
							// The half hour added above is subtracted back out. getWeekendType then
							// moves a Saturday bar 2 and a Sunday bar 1 day on, to Monday.
							int temp = (count) * huatuType + startTime
									- HALF_SECONDS;
							int offsetTimes = InvestUtils.getWeekendType(dateFormat
									.format(new Date(temp * 1000L)));
							kLinetime = temp + offsetTimes
									* ExchangeKlineDate.ONE_DAY_SECONDS;

						} else {
							kLinetime = (count) * huatuType + startTime;
						}

						InvestUtils.printDebug("current count is :" + count);

						mergeKline(indexs, huatuType, i, kLinetime);
					}

				} else {
					//非夜晚时间

					//判断是否为0900-1130
					boolean isIn0900To1130Flag = isIn0900To1130(indexs[0][0]);
					//判断是否为1330-1530
					boolean isIn1330To1530Flag = isIn1330To1530(indexs[0][0]);

					int count = 0;
					int kLinetime = 0;

					if (isIn0900To1130Flag) {

						for (int i = 0; i < indexs.length; i++) {

							if (isIn1100To1130(indexs[i][0])) {
								// 9000 s moves (11:00, 11:30] to (13:30, 14:00]. With startTime at
								// 20:00 and 3600-s bars, an 11:10 record becomes 13:40, then 14:10
								// for counting, which gives count 19 and the 14:30 bar. A 10:50
								// record gets count 15 and the 11:00 bar.
								indexs[i][0] += TWO_HOUR_SECONDS;
							}

							boolean flag = isIn1300To1530(indexs[i][0]);

							if (flag) {
								indexs[i][0] += HALF_SECONDS;
							}

							if (((indexs[i][0] - startTime) % huatuType) == 0) {
								count = (indexs[i][0] - startTime) / huatuType;
							} else {
								count = (indexs[i][0] - startTime) / huatuType + 1;
							}

							if (flag) {
								kLinetime = (count) * huatuType + startTime
										- HALF_SECONDS;
							} else {
								kLinetime = (count) * huatuType + startTime;
							}
							mergeKline(indexs, huatuType, i, kLinetime);
						}
					} else if (isIn1330To1530Flag) {
						for (int i = 0; i < indexs.length; i++) {

							//  1330=13:30 1530=15:30之间时间进行循环曲线时。原则上要加30分钟。
							indexs[i][0] += HALF_SECONDS;
							if (((indexs[i][0] - startTime) % huatuType) == 0) {
								count = (indexs[i][0] - startTime) / huatuType;
							} else {
								count = (indexs[i][0] - startTime) / huatuType + 1;
							}
							kLinetime = (count) * huatuType + startTime
									- HALF_SECONDS;

							mergeKline(indexs, huatuType, i, kLinetime);
						}
					} else {
						for (int i = 0; i < indexs.length; i++) {

							if (((indexs[i][0] - startTime) % huatuType) == 0) {
								count = (indexs[i][0] - startTime) / huatuType;
							} else {
								count = (indexs[i][0] - startTime) / huatuType + 1;
							}
							kLinetime = (count) * huatuType + startTime;
							mergeKline(indexs, huatuType, i, kLinetime);
						}
					}
				}
			} else {

				for (int i = 0; i < indexs.length; i++) {
					int count;
					if (((indexs[i][0] - startTime) % huatuType) == 0) {
						count = (indexs[i][0] - startTime) / huatuType;
					} else {
						count = (indexs[i][0] - startTime) / huatuType + 1;
					}
					int kLinetime = (count) * huatuType + startTime;
					mergeKline(indexs, huatuType, i, kLinetime);

				}

			}

			if (dataArray.size() > 0) {

				for (int j = 0; j < dataArray.size(); j++) {
					writeInts(dataArray.get(j));
				}
			}
		}
	}

	/**
	 * Each range test uses time % 86400. This one, isIn1330To1530 and isInNightMarketTime include
	 * both ends, while the others exclude the lower end, so 11:00 itself is outside
	 * isIn1100To1130.
	 */
	private boolean isIn0900To1130(int time) {
		// 判断是早盘还是下午的时间段0900=9:00  1130=11:30
		int timeSeconds = time % ONE_DAY_SECONDS;

		boolean result = false;
		if ((timeSeconds >= NINE_POINT_SECONDS) && (timeSeconds <= ELEVEN_POINT_THIRTY_SECONDS)) {

			result = true;
		}
		return result;
	}

	private boolean isIn1100To1130(int time) {
		//11:00-11:30
		int timeSeconds = time % ONE_DAY_SECONDS;

		boolean result = false;
		if ((timeSeconds > ELEVEN_POINT_SECONDS) && (timeSeconds <= ELEVEN_POINT_THIRTY_SECONDS)) {

			result = true;
		}
		return result;
	}

	private boolean isIn1300To1530(int time) {
		//  13:00-15:30
		int timeSeconds = time % ONE_DAY_SECONDS;

		boolean result = false;
		if ((timeSeconds > 18000) && (timeSeconds <= FIFTEEN_POINT_THIRTY_SECONDS)) {

			result = true;
		}
		return result;
	}

	private boolean isIn1330To1530(int time) {
		//  1330=13:30 1530=15:30
		int timeSeconds = time % ONE_DAY_SECONDS;

		boolean result = false;
		if ((timeSeconds >= THIRTEEN_POINT_THIRTY_SECONDS) && (timeSeconds <= FIFTEEN_POINT_THIRTY_SECONDS)) {
			result = true;
		}
		return result;
	}

	private boolean isIn2To230(int time) {
		// 2:00-2:30
		int timeSeconds = time % ONE_DAY_SECONDS;

		boolean result = false;
		if ((timeSeconds > TWO_POINT_SECONDS) && (timeSeconds <= TWO_POINT_THIRTY_SECONDS)) {

			result = true;
		}
		return result;
	}

	private boolean isIn830To1530(int time) {
		//判断是否为8:30-15:30之间
		//一天之内的时间段数
		int timeSeconds = (time) % ONE_DAY_SECONDS;
		boolean result = false;

		if ((timeSeconds > EIGHT_POINT_THIRTY_SECONDS) && (timeSeconds <= FIFTEEN_POINT_THIRTY_SECONDS)) {

			result = true;
		}
		return result;
	}

	private boolean isInNightMarketTime(int time) {
		//判断是否在夜盘时间段内（20:00-次日2:30）
		//一天之内的时间段数
		int timeSeconds = time % ONE_DAY_SECONDS;
		boolean result = false;

		if ((timeSeconds >= TWENTY_SECONDS)
				&& (timeSeconds <= TWO_POINT_THIRTY_SECONDS)) {

			result = true;
		}
		return result;
	}

	/**
	 * @describe 判断时间是否为当天时间
	 * @params time 当前事件 date 开盘时间
	 */
	private boolean isToday(int time, int date) {
		// Both values are epoch seconds formatted as yyyyMMdd in the default time zone. Outside
		// the proxy gold case, only identical date strings count as today.
		Date now = new Date(time * 1000L);
		String dateStr = dateFormat.format(now);
		String dateString = dateFormat.format(new Date(date * 1000L)); 
		/*
		 * 商品黄金的开盘时间在前一天，因此只需判断time>=date
		 */
		if ((isProxyGoldExchange && time >= date) || (dateStr.equals(dateString))) {
			return true;
		} else {
			return false;
		}
	}

	private void mergeKline(int[][] indexs, int huatuType, int i, int kLinetime) {
		// Bar times past closeTime collapse to closeTime, so late records join the final bar. A
		// record exactly at startTime gets count 0 and joins the first bar, at startTime +
		// huatuType.
		if (kLinetime > closeTime) {
			kLinetime = closeTime;
		} else if (kLinetime == startTime) {
			kLinetime += huatuType;
		}

		int size = dataArray.size();
		if (size == 0) {

			//[time[0], 开盘[1], 最高[2], 最低[3], 收盘[4], 成交量[5], 成交金额[6], pi[7], pc[8] ]
			int[] curData = indexs[i];
			mCjlAdd = LongPacker.expand(indexs[i][5]);
			mCjeAdd = LongPacker.expand(indexs[i][6]);
			curData[0] = kLinetime;
			dataArray.add(curData);
		} else {

			int[] preData = dataArray.get(size - 1);
			// A bar time equal to or earlier than the last row's merges into that row, so records
			// must come in ascending time order. A later bar time starts a new row from the input
			// array, with its time overwritten.
			if (preData[0] < kLinetime) {
				int[] curData = indexs[i];
				curData[0] = kLinetime; //time
				mCjlAdd = LongPacker.expand(indexs[i][5]);
				mCjeAdd = LongPacker.expand(indexs[i][6]);
				dataArray.add(curData);
			} else {

				//收盘，最高，最低，成交量，成交金额, 赋值

				//最高[2]
				preData[2] = preData[2] > indexs[i][2] ? preData[2]
						: indexs[i][2];
				//最低[3]
				preData[3] = preData[3] < indexs[i][3] ? preData[3]
						: indexs[i][3];

				//收盘[4]
				preData[4] = indexs[i][4];

				//量[5]
				mCjlAdd += LongPacker.expand(indexs[i][5]);
				// The row holds packed ints, so the long total is compressed back after each
				// addition.
				preData[5] = LongPacker.compress(mCjlAdd);
				InvestUtils.printDebug("第i个成交量为:" + indexs[i][5] + "---mCjlAdd:"
						+ mCjlAdd);

				//成交金额[6]
				mCjeAdd += LongPacker.expand(indexs[i][6]);
				preData[6] = LongPacker.compress(mCjeAdd);
				InvestUtils.printDebug("第i个成交额为:" + indexs[i][6] + "---mCjeAdd:" + mCjeAdd);

				//pi[7]
				preData[7] = indexs[i][7];

				//pc[8]
				preData[8] = indexs[i][8];

				//更新
				dataArray.set(size - 1, preData);
			}
		}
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

	public byte[] getBytes() {
		return bout.toByteArray();
	}

	/**
	 * Each row adds 36 bytes (nine 4-byte ints) to getBytes.
	 */
	public int getSize() {
		return dataArray.size();
	}

	public void writeInt(int intVal) {
		try {
			// 低位在前，高位在后
			out.write((intVal >>> 0) & 0xFF);
			out.write((intVal >>> 8) & 0xFF);
			out.write((intVal >>> 16) & 0xFF);
			out.write((intVal >>> 24) & 0xFF);
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	public void writeInts(int[] ints) {
		for (int i = 0; i < ints.length; i++) {
			writeInt(ints[i]);
		}
	}
}
