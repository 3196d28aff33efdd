/*
 * Declares one method that turns a ResponsePacket into an Object; each implementation picks the
 * result type.
 */
package com.icbc.invest.model;

import com.icbc.invest.net.ResponsePacket;

/**
 * 解析封装类基类
 * 
 */
public interface Decoder {
	Object decode(ResponsePacket response);
}
