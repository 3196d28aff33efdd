/*
 * Builds a request body in memory: each write method appends to bout through out, and getBytes
 * returns everything appended so far. Numbers go low byte first, except writeChar. Arrays, vectors
 * and strings are preceded by a 2-byte count from writeLength, and fixed-width string fields are
 * zero-padded. commID and the header attribute and extend are only held for callers through
 * getters and setters; no write method puts them into the buffer. close sets both streams to null,
 * so getBytes and all writes must come before it.
 */
package com.icbc.invest.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 应用服务器通讯请求协议的生成类，StructRequest用来生成向应用服务器传送的数据
 */
public class StructRequest {
	private ByteArrayOutputStream bout;
	private boolean bTradeCipher;
	private int commID;
	private DataOutputStream out;
	private short mHeaderAttr = 0;
	private int mHeaderExtend = 0;
	
	public StructRequest()
	{
		bout = new ByteArrayOutputStream();
		out = new DataOutputStream(bout);
	}
	
	/**
	 * Starts the buffer with the given bytes, so later writes follow them.
	 */
	public StructRequest(byte[] byteInput)
	{
		this();
		try 
		{
			out.write(byteInput);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	public StructRequest(final int id)
	{
		this();
		commID = id;
		bTradeCipher = false;
	}
	
	public StructRequest(final int id, final boolean bFlag)
	{
		this();
		commID = id;
		bTradeCipher = bFlag;
	}
	
	/**
	 * Returns the smallest signed width that holds var: 100 gives 1, 200 gives 2, 70000 gives 4.
	 */
	private int getSize(final int var)
	{
	    if (var >= Byte.MIN_VALUE && var <= Byte.MAX_VALUE) 
	    	return 1;
	    else if (var >= Short.MIN_VALUE && var <= Short.MAX_VALUE) 
	    	return 2;
	    return 4;
	}
	
	/**
	 * 关闭流
	 */
	public void close()
	{
	    try
	    {
	        if (out != null)
	        {
	            out.close();
	        }
	        if (bout != null)
	        {
	            bout.close();
	        }
	        out = null;
	        bout = null;
	    }
	    catch (IOException e)
	    {
	    }
	}
	
	/**
	 * Returns a copy of the current contents, and the buffer keeps growing if more is written
	 * afterwards.
	 */
	public byte[] getBytes()
	{
		return bout.toByteArray();
	}
	/**
     * @return the mHeaderAttr
     */
    public short getHeaderAttr() 
    {
        return mHeaderAttr;
    }
    /**
     * @return the mHeaderExtend
     */
    public int getHeaderExtend() 
    {
        return mHeaderExtend;
    }
	/**
	 * @return 请求类型ID
	 */
	public int getType()
	{
		return commID;
	}
    /**
     * @param headerAttr the mHeaderAttr to set
     */
    public void setHeaderAttr(short headerAttr) 
    {
        mHeaderAttr = headerAttr;
    }
    /**
     * @param headerExtend the mHeaderExtend to set
     */
    public void setHeaderExtend(int headerExtend) 
    {
        mHeaderExtend = headerExtend;
    }    
	/**
     * 写入布尔量
     * @param var 待写入布尔量
     */
    public void writeBoolean(final boolean var) {
        // DataOutputStream writes one byte: 1 for true, 0 for false.
        try {
            out.writeBoolean(var);
        } catch (final Exception e) {
            throw new RuntimeException();
        }
    }    
    /**
     * 写入布尔量数组
     * @param var 待写入布尔量数组
     */
    public void writeBooleans(final boolean[] var) 
    {
        // Layout: a 2-byte count, then one byte per element.
        writeLength(var.length);
        for (int i = 0; i < var.length; i++) 
        {
            this.writeBoolean(var[i]);
        }
    }
    /**
     * 写入布尔量二维数组
     * @param var 待写入布尔量二维数组
     */
    public void writeBooleans2(final boolean[][] var) {
        // Layout: the row count; for a non-empty array, also the column count of row 0, then each
        // row written with that many elements. An empty array writes only a zero count, and every
        // row must have at least as many elements as row 0.
        writeLength(var.length);
        if (var.length > 0) 
        {
        	writeLength(var[0].length);
            for (int i = 0; i < var.length; i++) 
            {
                for (int j = 0; j < var[0].length; j++) 
                {
                    this.writeBoolean(var[i][j]);
                }
            }
        }
    }
    /**
     * 写入字节
     * @param var 待写入字节
     */
    public void writeByte(final int var)
    {
        try
        {
            out.writeByte(var);
        }
        catch (Exception e)
        {
            throw new RuntimeException();
        }
    }
    
    public void writeByte16(final String var) 
    {
    	try {
    		// Always emits exactly 16 bytes: the UTF-8 encoding, cut to 16 bytes or padded with
    		// zeros. Example: "AB" gives 41 42 followed by 14 zero bytes.
    		final byte[] bytes = new byte[16];
    		final byte[] tmp = var.getBytes("utf-8");
    		System.arraycopy(tmp, 0, bytes, 0, tmp.length < 16 ? tmp.length
    				: 16);
    		this.writeByteArray(bytes);
    	} catch (final Exception e) {
    		throw new RuntimeException();
    	}
    }
    
    public void writeByte32(final String var) 
    {
        try 
        {
            // Same fixed-field scheme as writeByte16, with 32 bytes.
            final byte[] bytes = new byte[32];
            final byte[] tmp = var.getBytes("utf-8");
            System.arraycopy(tmp, 0, bytes, 0, tmp.length < 32 ? tmp.length
                    : 32);
            this.writeByteArray(bytes);
        } 
        catch (final Exception e) 
        {
            throw new RuntimeException();
        }
    }
    
    public void writeByte50(final String var) {
        try {
            // Same fixed-field scheme, with 50 bytes.
            final byte[] bytes = new byte[50];
            final byte[] tmp = var.getBytes("utf-8");
            System.arraycopy(tmp, 0, bytes, 0, tmp.length < 50 ? tmp.length : 50);
            this.writeByteArray(bytes);
        } catch (final Exception e) {
            throw new RuntimeException();
        }
    }
    
    /**
     * Writes raw bytes with no length prefix, so the reader must know the size.
     */
    public void writeByteArray(final byte[] var) {
        for (int i = 0; i < var.length; i++)
            writeByte(var[i]);
    }
    
    /**
	 * 根据参数lengthType的值，判断是否是在数组前加上两个字节或四个字节的长度
	 * @param var 待写入字节数组
	 * @param lengthType 数组存储的长度类型
	 */
    public void writeByteArray(final byte[] var, int lengthType) {
    	// 0 selects a 2-byte length prefix and any other value a 4-byte one.
    	// SockInputStreamReader.readByteArray reads the same choice.
    	if(lengthType==0){
    		this.writeShort(var.length);
    	}else{
    		this.writeInt(var.length);
    	}
        for (int i = 0; i < var.length; i++)
            writeByte(var[i]);
    }
    
    /**
     * 写入整型数组
     * @param var 待写入整型数组
     */
    public void writeBytes(final int[] var) {
        // Only the low 8 bits of each int are written after the 2-byte count.
        writeLength(var.length);
        for (int i = 0; i < var.length; i++) {
            this.writeByte(var[i]);
        }
    }
    
    /**
     * 写入整型二维数组
     * @param var 待写入整型二维数组
     */
    public void writeBytes2(final int[][] var) {
        // Same row and column layout as writeBooleans2, with one byte per element.
        writeLength(var.length);
        if (var.length > 0) 
        {
        	writeLength(var[0].length);
            for (int i = 0; i < var.length; i++) 
            {
                for (int j = 0; j < var[0].length; j++) 
                {
                    this.writeByte(var[i][j]);
                }
            }
        }
    }
    
    /**
     * 写入字符
     * @param var 待写入字符
     */
    public void writeChar(int var)
    {
        try 
        {
            // DataOutputStream.writeChar writes the high byte first, the reverse of writeShort's
            // byte order.
            out.writeChar(var);
        } 
        catch (IOException e)
        {        
            throw new RuntimeException();
        }
    }
    
    /**
     * 写入浮点型
     * @param var 待写入浮点型
     */
    public void writeFloat(final float var) {
        try {
            // Sends the IEEE 754 bit pattern low byte first: 1.0f is 0x3F800000, written as 00 00
            // 80 3F.
            writeInt(Float.floatToIntBits(var));
        } catch (final Exception e) {
            throw new RuntimeException();
        }
    }
    
    /**
     * 写入整型
     * @param var 待写入整型
     */
    public void writeInt(final int var)
    {
        try 
        {
            // Low byte first: 0x01020304 becomes 04 03 02 01.
            out.write(var >>> 0 & 0xFF);
            out.write(var >>> 8 & 0xFF);
            out.write(var >>> 16 & 0xFF);
            out.write(var >>> 24 & 0xFF);            
        } 
        catch (final Exception e) 
        {
            throw new RuntimeException();
        }
    }
    
    /**
     * 写入整型数组
     * @param var 待写入整型数组
     */
    public void writeInts(final int[] var) 
    {
        // Layout: a 2-byte count, then 4 bytes per element.
        writeLength(var.length);
        for (int i = 0; i < var.length; i++) 
        {
            this.writeInt(var[i]);
        }
    }
    
    public void writeInts2(final int[][] var) {
        // Same row and column layout as writeBooleans2, with 4 bytes per element.
        writeLength(var.length);
        if (var.length > 0) 
        {
        	writeLength(var[0].length);
            for (int i = 0; i < var.length; i++) 
            {
                for (int j = 0; j < var[0].length; j++) 
                {
                    this.writeInt(var[i][j]);
                }
            }
            
        }
    }
    
    
    public void writeLength(int var) {
        // Counts go out as 2 bytes, so a count above 65535 keeps only its low 16 bits.
        this.writeShort(var);
    }    
    
    /**
     * 写入长整型
     * @param var 待写入长整型
     */
    public void writeLong(long var)
    {
        try 
        {
            // Writes 8 bytes, low byte first.
            out.write((byte) (var >>> 0 & 0xFF));
            out.write((byte) (var >>> 8 & 0xFF));
            out.write((byte) (var >>> 16 & 0xFF));
            out.write((byte) (var >>> 24 & 0xFF));
            out.write((byte) (var >>> 32 & 0xFF));
            out.write((byte) (var >>> 40 & 0xFF));
            out.write((byte) (var >>> 48 & 0xFF));
            out.write((byte) (var >>> 56 & 0xFF));
        } 
        catch (final Exception e) 
        {
            throw new RuntimeException();
        }
    }
    
    /**
     * 摘要读取: 写入自选股数组
     * @param var 摘要读取发送的自选股数组
     * */
    public void writeMineStockVector(Vector var)
    {
        int size = var.size();        
        writeLength(size);
        // Writes the elements from last to first: [a, b, c] goes out as count 3, then c, b, a,
        // each as a length-prefixed string. Every element must be a String.
        for (int i = size-1; i >= 0; i--) 
        {
            this.writeString((String)var.elementAt(i));          
        }
    }
    
    public void writeNumbers(final int[] var, int max) {

        // The width comes from max alone, and a 1-byte width tag precedes the array. Example: max
        // 300 gives width 2, so the output is 02, the 2-byte count, then 2 bytes per element;
        // elements wider than that keep only their low bytes.
        final int size = getSize(max);

        writeByte(size);
        if (size == 1)
            writeBytes(var);
        else if (size == 2)
            writeShorts(var);
        else
            writeInts(var);
    }

    public void writeNumbers2(final int[][] var, int max) {

        // Same width choice and tag, followed by the row and column layout of the matching 2-D
        // writer.
        final int size = getSize(max);

        writeByte(size);
        if (size == 1)
            writeBytes2(var);
        else if (size == 2)
            writeShorts2(var);
        else
            writeInts2(var);
    }

    
    /**
     * 写入短整型
     * @param var 待写入短整型
     */
    public void writeShort(int var)
    {
        // Keeps the low 16 bits, low byte first: 0x12345 becomes 45 23.
        final byte b0 = (byte) (var >>> 0 & 0xFF);
        final byte b1 = (byte) (var >>> 8 & 0xFF);
        try 
        {
            out.write(b0);
            out.write(b1);
        } 
        catch (final Exception e) 
        {
            throw new RuntimeException();
        }
    }
    
    /**
     * 写入短整型数组
     * @param var 待写入短整型数组
     */
    public void writeShorts(final int[] var) 
    {
        // Layout: a 2-byte count, then 2 bytes per element.
        writeLength(var.length);
        for (int i = 0; i < var.length; i++) 
        {
            this.writeShort(var[i]);
        }
    }

    public void writeShorts2(final int[][] var) {
        // Same row and column layout as writeBooleans2, with 2 bytes per element.
        writeLength(var.length);
        if (var.length > 0) {
            writeLength(var[0].length);
            for (int i = 0; i < var.length; i++) {
                for (int j = 0; j < var[0].length; j++) {
                    this.writeShort(var[i][j]);
                }
            }
        }
    }
    
    /**
     * 写入字符串
     * @param var 待写入字符串
     */
    public void writeString(final String var)
    {
        try
        {
            // The prefix counts UTF-8 bytes, not characters: two Chinese characters take 6 bytes,
            // so the prefix is 6. Exceptions are swallowed, so a null string writes nothing.
            byte[] bytes = var.getBytes("UTF-8");
            writeLength(bytes.length);
            out.write(bytes);            
        }
        catch (Exception e)
        {
        }
    }
    
	public void writeStringTrade(final String var) 
	{
		try 
		{
			// Writes the same UTF-8 bytes without a length prefix, so the reader must find the end
			// another way.
			byte[] bytes = var.getBytes("UTF-8");
			out.write(bytes);
		} 
		catch (Exception e) 
		{
		}
	}
	
    /**
     * 写入字符串数组
     * @param var 待写入字符串数组
     */
    public void writeStrings(final String[] var) {
        // Writes the count, then each string with its own length prefix.
        writeLength(var.length);
        for (int i = 0; i < var.length; i++) {
            writeString(var[i]);
        }
    }

    public void writeStrings2(final String[][] str) {
        // Each row goes through writeStrings with its own count, so rows may differ in length,
        // unlike the numeric 2-D writers.
        writeLength(str.length);
        for (int i = 0; i < str.length; i++) {
            writeStrings(str[i]);
        }
    }
    
	/** 转换字符串到流 */
	public byte[] writeToByte(String str) 
	{
		// Uses the platform default charset and does not touch the buffer.
		return str.getBytes();
	}
	
    public void writeToStock(final Vector var, final int param,
            final int count) {
        final int size = var.size();
        int nCount = count;
        // Clamps the count so the range stops at the end of the vector. Example: size 10, param 8,
        // count 5 writes 2 entries (indexes 8 and 9), each as a 16-byte field.
        if (count + param > size)
        {
            nCount = size - param;
        }
        writeLength(nCount);
        for (int i = param; i < param + nCount; i++) {
            this.writeByte16((String)var.elementAt(i));
        }
    }
    
    public void writeVector(Vector var) {
        // A null vector writes nothing, not even a zero count.
        if (var == null) 
        	return;
        int size = var.size();
        writeLength(size);
        for (int i = 0; i < size; i++) {
            this.writeString((String)var.elementAt(i));
        }
    }

    public void writeVector(final Vector var, final int param, final int cnt) {
        final int size = var.size();
        int count = cnt;
        // Uses the same end-of-vector clamp as writeToStock, but writes length-prefixed strings
        // instead of 16-byte fields.
        if (cnt + param > size) {
            count = size - param;
        }
        writeLength(count);
        for (int i = param; i < param + count; i++) {
            this.writeString((String)var.elementAt(i));
        }
    }
    
    public void writeVectorByte(final Vector<Integer> var) 
	{
		final int size = var.size();
		writeLength(size);
		for (int i = 0; i < size; i++) 
		{
			// byteValue keeps the low 8 bits, so 300 is sent as 44.
			writeByte((int)((Integer)var.elementAt(i)).byteValue());
		}
	}
    
    /**
     * 摘要读取: 写入自选股数组
     * @param var 摘要读取发送的自选股数组
     * */
    public void writeVectorReverse(Vector var)
    {
        // Uses the same last-to-first order as writeMineStockVector.
        int size = var.size();        
        writeLength(size);
        for (int i = size-1; i >= 0; i--) 
        {
            this.writeString((String)var.elementAt(i));          
        }
    }
 
    public void writeWord(final String var) {
        try {
            // The check counts characters, so a 2-character string emits more than 2 bytes when
            // UTF-8 needs several bytes per character. A null string or any other length writes
            // two zero bytes.
            if (var != null && var.length() == 2) {
                byte[] data = var.getBytes("utf-8");
                writeByteArray(data);
            } else {
                out.writeByte(0);
                out.writeByte(0);
            }

        } catch (final Exception e) {
            throw new RuntimeException();
        }
    }
}
