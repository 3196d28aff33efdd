/*
 * Parses a packed buffer of kLineNum K-line records, each 9 ints or 36 bytes, into int[][] rows.
 * It sends them to KlineCtrl.mHandler as what-0 messages, so refreshData runs on the handler's
 * thread. When isMin is set and there are more than Globe.klineMaxSize records, the last
 * klineMaxSize records go out first as one message, and the earlier remainder follows as a second.
 */
package com.icbc.invest.ctrl;

import android.os.Message;

import com.icbc.invest.Globe;
import com.icbc.invest.net.StructResponse;

class SetDataRunnable implements Runnable {
	final KlineCtrl klineCtrl;
	private final int kLineNum;
	private final byte[] data ;
	SetDataRunnable(KlineCtrl ths, int kLine_num,	final byte[] data2) {
		klineCtrl = ths;
		kLineNum = kLine_num;
		data = data2;
	}

	@Override
	public void run() {
		StructResponse response;
		int count = kLineNum;
		byte[] contents = data;
		String logStr = "setDataNew() runnable（） begin kLine_num= " + kLineNum;

		// 判断内容是否大于最大内容
		if (klineCtrl.isMin && kLineNum > Globe.klineMaxSize) {
			
			logStr = "setDataNew() runnable（） kLine_num > Globe.klineMaxSize kLine_num = "
					+ kLineNum + ";" + "count = " + count;
			
			// Example: with klineMaxSize 100 and 150 records (5400 bytes), the tail is bytes 1800
			// to 5399 and the remainder is bytes 0 to 1799, which holds 50 records.
			int[][] kLineDatas = new int[Globe.klineMaxSize][9];
			// 每条K线9个int，共36字节
			response = new StructResponse(klineCtrl.cutBytes(data, data.length
					- Globe.klineMaxSize * 36,
					Globe.klineMaxSize * 36));
			int startTime = 0;
			for (int i = 0; i < Globe.klineMaxSize; i++) {
				startTime = response.readInt();
				kLineDatas[i][0] = startTime;
				kLineDatas[i][1] = response.readInt();
				kLineDatas[i][2] = response.readInt();
				kLineDatas[i][3] = response.readInt();
				kLineDatas[i][4] = response.readInt();
				kLineDatas[i][5] = response.readInt();
				kLineDatas[i][6] = response.readInt();
				kLineDatas[i][7] = response.readInt();
				kLineDatas[i][8] = response.readInt();
			}
			Message msg = klineCtrl.mHandler.obtainMessage(0, kLineDatas);
			klineCtrl.mHandler.sendMessage(msg);
			// 计算剩余的内容
			contents = klineCtrl.cutBytes(data, 0, data.length
					- Globe.klineMaxSize * 36);
			count = kLineNum - Globe.klineMaxSize;
		}
		// 拆分数据包，交给mHandler处理
		int startTime = 0;
		logStr = "setDataNew() runnable（） count = " + count;
		int[][] kLineDatas = null;
		// When no records remain, nothing further is posted.
		if (count > 0) {
			response = new StructResponse(contents);
			kLineDatas = new int[count][9];
			for (int i = 0; i < count; i++) {
				startTime = response.readInt();
				kLineDatas[i][0] = startTime;
				kLineDatas[i][1] = response.readInt();
				kLineDatas[i][2] = response.readInt();
				kLineDatas[i][3] = response.readInt();
				kLineDatas[i][4] = response.readInt();
				kLineDatas[i][5] = response.readInt();
				kLineDatas[i][6] = response.readInt();
				kLineDatas[i][7] = response.readInt();
				kLineDatas[i][8] = response.readInt();

			}
			Message msg = klineCtrl.mHandler.obtainMessage(0, kLineDatas);
			klineCtrl.mHandler.sendMessage(msg);
		}
	}
}
