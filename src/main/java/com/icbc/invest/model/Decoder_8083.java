/*
 * Decodes a minute-line response into a Data8083. From segment 32899 it reads a short id and a
 * short row count, then nine ints per row, keeping four of them in an int[count][4] table: time in
 * column 0, close in 1, leader average in 2 and volume in 3. When attr bit 32 is set, the rows
 * come from an inflated copy of the remaining bytes; otherwise they are read straight from the
 * segment. A missing segment yields an empty Data8083.
 */
package com.icbc.invest.model;

import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.ZlibInflater;

public class Decoder_8083 implements Decoder {

	@Override
	public Object decode(ResponsePacket response) {
		Data8083 data = new Data8083();
		byte[] body = response.getSegment(32899);
		if (body != null) {
			HttpRequest2 request = response.getRequest();
			data.setClassName(request.getClassName());
			int minuteRows[][];
			ByteReader reader = null;
			reader = new ByteReader(body);
			int size = reader.available();
			int sid = reader.readShort();
			int len = response.getDataLength();
			int minute_num = reader.readShort();
			// A negative count would make the array allocation throw, so it is clamped to zero,
			// which gives an empty table.
			if (minute_num < 0) {
				minute_num = 0;
			}
			minuteRows = new int[minute_num][4];
			int flag = response.getAttr();
			if ((flag & 32) != 0) {
				// The compressed length is the data length minus the 4 bytes of the two shorts
				// already read, never below 0 and never beyond what is left; for example, len 100
				// with 200 bytes left reads 96 bytes.
				int bodyLen = Math.min(Math.max(len - 4, 0), reader.available());
				byte[] _buffer = ZlibInflater.inflate(reader.readBytes(bodyLen));
				ByteReader reader1 = new ByteReader(_buffer);
				for (int i = 0; i < minute_num; i++) {
					minuteRows[i][0] = reader1.readInt(); // time_t
					reader1.readInt(); // nBeginPrice;
					reader1.readInt(); // nHighPrice;
					reader1.readInt(); // nLowPrice;
					minuteRows[i][1] = reader1.readInt(); // nClosePrice;
					minuteRows[i][3] = reader1.readInt(); // ldealHand;
					reader1.readInt(); // nTurnover;
					reader1.readInt(); // nLeaderValue;
					minuteRows[i][2] = reader1.readInt(); // nLeaderAvePrice;
				}

			} else {
				for (int i = 0; i < minute_num; i++) {
					minuteRows[i][0] = reader.readInt(); // time_t
					reader.readInt(); // nBeginPrice;
					reader.readInt(); // nHighPrice;
					reader.readInt(); // nLowPrice;
					minuteRows[i][1] = reader.readInt(); // nClosePrice;
					minuteRows[i][3] = reader.readInt(); // ldealHand;
					reader.readInt(); // nTurnover;
					reader.readInt(); // nLeaderValue;
					minuteRows[i][2] = reader.readInt(); // nLeaderAvePrice;
				}
			}
			data.setTemp(minuteRows);
			data.setmStockCode(request.getTag());
		}
		
		return data;
	}

}
