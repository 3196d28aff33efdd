// Stand-in for the whty TLV utility (com.whty.util.tlv.parser, outside code): one parsed
// tag-length-value item.
package com.whty.util.tlv.parser;

public class TlvItem {
	private final byte[] tag;
	private final byte[] value;

	public TlvItem(byte[] tag, byte[] value) {
		this.tag = tag;
		this.value = value;
	}

	public byte[] getTag() {
		return tag;
	}

	public byte[] getValue() {
		return value;
	}
}
