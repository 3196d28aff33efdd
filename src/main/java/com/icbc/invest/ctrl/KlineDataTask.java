/*
 * Decodes a buffer of fixed-size chart records into int[9] rows and hands them to the owning
 * chart's refresh handler as messages with what 0. The whole run holds the owner's monitor, so it
 * never overlaps other code that locks the same chart. When owner.isMin is set and the record
 * count exceeds AppState.klinePageSize, the newest page goes out in one message and the older
 * remainder in a second; otherwise all records go in a single message.
 */
package com.icbc.invest.ctrl;

import android.os.Message;

import com.icbc.invest.AppState;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.util.InvestUtils;

class KlineDataTask implements Runnable {
    final BollChart owner;

    /**
     * The tail split is measured from data.length, so the split lands on record boundaries only
     * when this length is a multiple of 36.
     */
    byte[] data;

    int kLineNum;

    int offset;

    int count;

    public KlineDataTask(BollChart owner, byte[] srcData, int start, int size, int num) {
        this.owner = owner;
        this.data = srcData;
        this.offset = start;
        this.count = size;

        this.kLineNum = num;
    }

    @Override
    public void run() {
        synchronized (this.owner) {
            InvestUtils
                    .logError("IcbcInvest", "setDataNew() runnable（） begin kLine_num= "
                            + this.kLineNum);
            // Counts the records still to be sent in the final message; it starts at all of them
            // and shrinks when a page is sent first.
            int newSize = kLineNum;
            byte[] data = this.data;

            // With caching on and more records than klinePageSize, the newest klinePageSize records
            // (the tail of the buffer) are sent first so the visible window fills before the rest.
            if (owner.isMin && kLineNum > AppState.klinePageSize) {
                InvestUtils.logError(
                        "IcbcInvest",
                        "setDataNew() runnable（） kLine_num > Globe.klineMaxSize kLine_num = "
                                + kLineNum + ";count = " + newSize);
                // Worked example: with kLineNum 500 and a page size of 200, bytes 10800 to 17999
                // (records 300 to 499) are sent first, then the leading 10800 bytes are decoded as
                // 300 records.
                int count = AppState.klinePageSize;
                // 每条记录9个int，共36字节；先发送末尾的count条
                byte[] sources = owner.copyRange(data, (this.data.length)
                        - count * 36,
                        count * 36);
                ByteReader reader = new ByteReader(sources);
                int[][] array = new int[count][9];
                for (int i = 0; i < count; i++) {
                    array[i][0] = reader.readInt();
                    array[i][1] = reader.readInt();
                    array[i][2] = reader.readInt();
                    array[i][3] = reader.readInt();
                    array[i][4] = reader.readInt();
                    array[i][5] = reader.readInt();
                    array[i][6] = reader.readInt();
                    array[i][7] = reader.readInt();
                    array[i][8] = reader.readInt();
                }
                Message message = owner.refreshHandler.obtainMessage(0, array);
                owner.refreshHandler.sendMessage(message);
                // Keeps only the front of the buffer, so the second pass decodes just the older
                // records that were not yet sent.
                data = owner.copyRange(data, 0, ((data.length - count * 36)));
                newSize = kLineNum - count;
            }
            InvestUtils.logError("IcbcInvest",
                    "setDataNew() runnable（） count = " + newSize);
            // Skipped when nothing remains; e.g. kLineNum 0 sends no message at all.
            if (newSize > 0) {
                ByteReader reader = new ByteReader(data);
                int n = newSize;
                int[][] array = new int[n][9];
                for (int i = 0; i < n; i++) {
                    array[i][0] = reader.readInt();
                    array[i][1] = reader.readInt();
                    array[i][2] = reader.readInt();
                    array[i][3] = reader.readInt();
                    array[i][4] = reader.readInt();
                    array[i][5] = reader.readInt();
                    array[i][6] = reader.readInt();
                    array[i][7] = reader.readInt();
                    array[i][8] = reader.readInt();
                }
                Message message = owner.refreshHandler.obtainMessage(0, array);
                owner.refreshHandler.sendMessage(message);
            }
            InvestUtils.logError("IcbcInvest", "setDataNew() runnable（） end");
        }

    }
}
