/*
 * Reads a stream through a DataInputStream, decoding shorts and ints low byte first and reading
 * exact-size or length-prefixed byte arrays through readFully. This matches the layout
 * StructRequest writes. close sets the stream to null, so reads must come before it.
 */
package com.icbc.invest.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SockInputStreamReader {
	private DataInputStream in;

	public SockInputStreamReader(InputStream stream) 
	{
		in = new DataInputStream(stream);
    }
    
    /**
     * Returns -1 instead of throwing when the stream reports an IOException.
     */
    public int available() 
    {
        int var = -1;
        try 
        {
            var = in.available();
        }
        catch (IOException e)
        {
        }
        return var;
    }
    /**
     * 关闭连接
     */
    public void close()
    {
        try
        {
            if (in != null)
            {
                in.close();
            }
            in = null;
        }
        catch (IOException e)
        {
        	// 异常无法处理
        	e.printStackTrace();
        }
    }

    /**
     * The result is signed: a byte 0xFF gives -1, unlike readShort and readInt, which combine
     * unsigned bytes.
     */
    public int readByte() throws IOException 
    {
    	return in.readByte();
    }
    
    /**
     * 读取字节数组,该数组根据参数lengthType判断数组是两字节或者四字节标识
     * @param lengthType 判断数组是两字节或者四字节标识
     * @return 字节数组
     * @throws IOException 操作异常
     */
	public byte[] readByteArray(int lengthType) throws IOException 
	{
        int nByteNum = 0;
        
        // 0 selects a 2-byte length (at most 65535), and any other value a 4-byte one, mirroring
        // StructRequest.writeByteArray(byte[], int).
        if(lengthType==0)
        {
        	nByteNum = readShort();
        }
        else
        {
        	nByteNum = readInt();
        }
                
        return readFully(nByteNum);
    }
	
	/*
	 * 根据数组长度，读取字节信息
	 * */
	public byte[] readBytesWithLength(int length) throws IOException 
	{
        return readFully(length);
    }

    /**
     * Reads in chunks of at most 8192 bytes until length bytes are collected. A negative length,
     * or end of stream first, throws IOException. Example: 20000 bytes take at least three reads
     * (8192, 8192, 3616).
     */
    private byte[] readFully(int length) throws IOException
    {
        if (length < 0) {
            throw new IOException();
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[Math.min(length, 8192)];
        int remaining = length;
        while (remaining > 0) {
            int l = in.read(chunk, 0, Math.min(remaining, chunk.length));
            if (l == -1) {
                throw new IOException();
            }
            buffer.write(chunk, 0, l);
            remaining -= l;
        }
        return buffer.toByteArray();
    }

    /**
     * Example: bytes 04 03 02 01 give 0x01020304.
     */
    public int readInt() throws IOException {
        return (in.read() << 0) +
        (in.read() << 8) +
        (in.read() << 16) +
        (in.read() << 24);
    }

    public int readLength() throws IOException {
        return readShort();
    }

    /**
     * Each read yields 0..255, so the result is unsigned: FF FF gives 65535.
     */
    public int readShort() throws IOException {
        return (in.read() << 0) +
        (in.read() << 8);
    }
}
