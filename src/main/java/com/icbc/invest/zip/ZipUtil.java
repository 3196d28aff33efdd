package com.icbc.invest.zip;

import com.icbc.invest.util.ZlibInflater;

/**
 * 解压行情数据中的zlib压缩段
 */
public class ZipUtil {

	public static byte[] decompressZLib(byte[] data) {
		return ZlibInflater.inflate(data);
	}
}
