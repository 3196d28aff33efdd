// Stand-in for the whty TLV utility (com.whty.util.tlv.parser, outside code). Parses BER-TLV for
// real: a tag of one byte, or more when its low five bits are all set (then further bytes while
// bit 8 is set); a length of one byte, or 0x81/0x82 followed by one or two length bytes.
package com.whty.util.tlv.parser;

import java.util.ArrayList;
import java.util.List;

public class TlvParser {
	private final byte[] sdkData;

	public TlvParser(byte[] sdkData) {
		this.sdkData = sdkData;
	}

	/**
	 * Returns the items at the top level of data, or null when data is not well-formed TLV.
	 */
	public TlvItem[] parse(byte[] data) {
		List<TlvItem> items = new ArrayList<TlvItem>();
		int pos = 0;
		while (pos < data.length) {
			int tagStart = pos;
			if ((data[pos++] & 0x1F) == 0x1F) {
				while (pos < data.length && (data[pos] & 0x80) != 0) {
					pos++;
				}
				pos++;
			}
			if (pos >= data.length) {
				return null;
			}
			int tagEnd = pos;
			int length = data[pos++] & 0xFF;
			if (length > 0x80) {
				int count = length & 0x7F;
				if (count > 2 || pos + count > data.length) {
					return null;
				}
				length = 0;
				for (int i = 0; i < count; i++) {
					length = (length << 8) | (data[pos++] & 0xFF);
				}
			}
			if (pos + length > data.length) {
				return null;
			}
			byte[] tag = new byte[tagEnd - tagStart];
			byte[] value = new byte[length];
			System.arraycopy(data, tagStart, tag, 0, tag.length);
			System.arraycopy(data, pos, value, 0, length);
			items.add(new TlvItem(tag, value));
			pos += length;
		}
		return items.toArray(new TlvItem[items.size()]);
	}
}
