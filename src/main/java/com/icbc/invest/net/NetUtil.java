package com.icbc.invest.net;

import com.icbc.invest.util.Functions;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Stateless static helpers for reading HTTP and socket replies.
 */
public final class NetUtil {

	/**
	 * Read and retrieve the returned data from server at once after sending
	 * request for HTTP
	 * 
	 * @param conn
	 * @param inStream
	 * @return the bytes read, or null if nothing could be read
	 */
	public static byte[] readResponseHttp(HttpURLConnection conn,InputStream inStream) {
		byte[] resultBt = null;
		try {
			if (conn != null && inStream != null) {
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				
				byte[] buffer = new byte[NetConstants.HttpConstants.BUFFER_SIZE];
				int len = 0;
				// Stops at end of stream. Unlike readResponse, it also stops when read returns 0.
				while ((len = inStream.read(buffer, 0, buffer.length)) > 0) {
					outStream.write(buffer, 0, len);
				}
				resultBt = outStream.toByteArray();
				outStream.close();
			}
		} catch (Exception ex) {
			 ex.printStackTrace();
		}
		return resultBt;
	}
	
	/**
	 * Read the data from server in the form of STREAM<b>
	 * <font color="red">DO NEVER USE ON ANDROID UI THREAD</font>
	 * 
	 * @param inputStream
	 * 
	 * @return null returned when Exception catched, otherwise server response bytes
	 */
	public static byte[] readResponsedataSocket(InputStream inputStream) {
		// Returns null when no bytes are available yet, so callers poll until a full datagram
		// ending in END_FLAG is assembled.
		byte[] respDatagram = null;
		if (inputStream != null) {
			try {
				// 接收数据
				int available = inputStream.available();
				if (available > 0) {
						Functions.Log("do responsedata Available");
	
						StructResponse response = new StructResponse(inputStream);
						StructRequest request = new StructRequest();
	
						int data;
						// 第一个字节：帧标识或结束符
						while (true) {
							data = response.readByte();
							request.writeByte(data);
							if (data == NetConstants.END_FLAG) {
								respDatagram = request.getBytes();
								break;
							} else if (data != NetConstants.START_FLAG
									&& data != NetConstants.OTHER_FLAG) {
								break;
							}
	
							// 第二三字节：协议号
							int protocolHead = response.readShort();
							// 第四五字节：属性（从第一字节开始算起）
							int attrs = response.readShort();
							// Only bit 3 (0x0008) of attrs selects the int-length form.
							int egg = attrs & 0x0008; // length
							boolean isLengthInt = egg == 0x0008 ? true : false;

							int len1 = protocolHead;
							request.writeShort(len1);
							request.writeShort(attrs);

							int len1int = 0;
							// Protocol 0xB8C always uses the int-length form, whatever the attrs
							// bit says.
							if (isLengthInt || len1 == 0xB8C)
							{
								len1int = 1;
							}
							else{
								len1int = 0;
							}
							Functions.Log("Read_ProtocolId:", "" + len1);
							Functions.Log("Attrs属性:", "" + attrs);
							byte[] data1 = response.readByteArray(len1int);
							request.writeByteArray(data1, len1int);
						}
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return respDatagram;

	}
}
