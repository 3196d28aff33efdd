/*
 * Decodes a server response in two ways. The byte-array-with-flag constructor splits a delimited
 * text message into key=value pairs in a Hashtable and a flattened table in a Vector, which
 * getHashData and getTable then expose. The other constructors wrap a stream, and the read methods
 * pull little-endian numbers, length-prefixed strings and arrays from it in call order, so fields
 * must be read in exactly the order they were written. All readers share one DataInputStream
 * position; numeric readers such as readInt and readShort return 0 at end of stream, while
 * readBoolean, readByte and readChar throw RuntimeException.
 */
package com.icbc.invest.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 解析返回的报文信息，交易报文解析成 hashtable 和定长表格
 * 
 */
public class StructResponse {
	
	/**
	 * Set by a 0x03 byte and cleared by 0x04 in readTradeData; while true, tokens are collected
	 * into vec as table cells.
	 */
	private boolean bTable=false;		//是否含有表格
	/**
	 * Column count of the table, taken as vec's size at the first 0x01 seen inside a table, or at
	 * 0x04 if none came first; 0 means no table, and getTable then returns null.
	 */
	private int tableIndex=0;			//表格里的定长分割
	/**
	 * Shared cursor for every read method; each call advances it, so the read order must match the
	 * writer's field order.
	 */
	private DataInputStream in;
	private ByteArrayInputStream bin;
	/**
	 * Only the trade constructor creates this, so getHashData needs that constructor.
	 */
	private Hashtable hash; 	//key/value,otherData
	/**
	 * Table cells in row-major order, cut into rows of tableIndex cells by getTable.
	 */
	private Vector vec;			//存储一个表格
	
	public StructResponse(InputStream ins) {
		this.in = new DataInputStream(ins);
	}
	
	public StructResponse(byte[] bytes) {
		this.bin  = new ByteArrayInputStream(bytes);
		this.in = new DataInputStream(bin);
		try {
			in.available();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Example: 0x03 followed by "a\x02b\x01c\x02d\x04" yields vec [a,b,c,d] with tableIndex 2, set
	 * when b ends at 0x01, so getTable gives {{a,b},{c,d}}.
	 */
	public StructResponse(byte[] bytes, boolean flag) {
		
		hash = new Hashtable();
		vec = new Vector();
		
		readTradeData(bytes);

		Enumeration keys = hash.keys();
		String key = "";
		while(keys.hasMoreElements()) {
			
			key = (String)keys.nextElement();
			hash.get(key);
		}
		
		getTable();
	}
	
	/**
	 * put in hashtable ,key+value
	 */
	private void putInHash(String string) {
		
		// Splits at the first '=', so "k=a=b" stores key "k" with value "a=b"; text with no '=' is
		// dropped, and a repeated key overwrites the earlier value.
		int index = string.indexOf("=");
		
		if(index>=0) {
			
			String sk = string.substring(0, index);
			String sv = string.substring(index+1, string.length());
			hash.put(sk, sv);
		}
	}
	
	/**
	 * Scans from the start of bs to the first control byte, handles the text before it, then
	 * copies everything after that byte into a new array and scans again. Example: "a=1\x02b=2"
	 * stores a=1 on the first pass; the second pass finds no control byte, so i ends at 3, "b=2"
	 * is stored and the loop stops because nothing follows.
	 */
	private void readTradeData(byte[] bytes) {
		
		byte[] bs = bytes;
		
		while(true) {
			int i = 0;
			try {
				for(; i<bs.length; i++) {
					
					// Inside a table 0x01 ends a row; the first one fixes the column count at the
					// number of cells collected so far.
					if(bs[i]==(byte)0x01) { //定长
						
						String ss = new String(bs, 0, i, "UTF-8");
						if(bTable) {
							vec.addElement(ss);
							if(tableIndex==0) {
								tableIndex = vec.size();
							}
						} else {
							putInHash(ss);
						}
						break;
						
					} else if(bs[i]==(byte)0x02) {//不定长
						
						String ss = new String(bs, 0, i, "UTF-8");
						if(bTable) {
							vec.addElement(ss);
						} else {
							putInHash(ss);
						}
						break;
						
					} else if(bs[i]==(byte)0x03) {//开始表格
						bTable=true;
						if (i > 0) {
							String ss = new String(bs, 0, i, "UTF-8");
							putInHash(ss);
						}
						break;

					} else if(bs[i]==(byte)0x04) {//表格结束
						bTable=false;
						
						String ss = new String(bs, 0, i, "UTF-8");
						vec.addElement(ss);
						if(tableIndex==0) {
							tableIndex = vec.size();
						}
						break;
					}
				}
				// Runs after every scan, whether or not a control byte was found, so each token is
				// also offered to putInHash; cells without '=' are ignored there.
				putInHash(new String(bs, 0, i, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// When the control byte was the last byte, or none was found so i equals bs.length,
			// nothing remains and parsing ends.
			if (bs.length - i - 1 <= 0)
				break;
			byte[] bsTemp = new byte[bs.length - i -1];
			System.arraycopy(bs, i +1, bsTemp, 0, bs.length - i -1);
			bs = bsTemp;

		}
	}
	
	/**
	 * return the available number of bytes can be read,-1 is error.
	 * @return
	 */
	public int available() {
		
		// -1 signals that the stream threw.
		int result = -1;

		try {
			result = in.available();
		} catch (IOException e) {
		}

		return result;
	}
	
	/**
	 * close the stream and free resourse.
	 */
	public void close() {

		// After this, in is null and the stream read methods must not be called.
		try {
			if (in != null)
				in.close();
			if(bin!=null)
				bin.close();

			in = null;
			bin=null;
		} catch (IOException e) {
		}
	}
	
	/**
	 * get data in hashtable by key
	 * @param string
	 * @return
	 */
	public String getHashData(String string) {
		
		return (String)hash.get(string);
	}
	
	/**
	 * read the data which be read by others.
	 * @return
	 */
	public byte[] getOthers() {
		
		// Drains whatever available() reports at call time; returns null if the stream fails
		// partway.
		byte[] bytes=null;
		
		try {	
			int count=in.available();
			bytes = new byte[count];
			for(int i=0; i<count; i++) {
				bytes[i]=in.readByte();
			}
		} catch (IOException e) {
			bytes = null;
		}
		
		return bytes;
	}
	
	/**
	 * get the table data 
	 * return null if no table
	 */
	public String[][] getTable() {
		
		if(tableIndex<=0)
			return null;
		
		// Rows are vec.size()/tableIndex by integer division, so with 3 columns and 7 cells only 2
		// rows are built and the seventh cell is left out.
		String[][] result=new String[vec.size()/tableIndex][tableIndex];
		for(int i=0; i<(vec.size()/tableIndex); i++){
			for(int j=0; j<tableIndex; j++) {
				result[i][j]=(String)vec.elementAt(i*tableIndex+j);
			}
		}
		
		return result;
	}
	
	/**
	 * read boolean value.
	 * 
	 * @return
	 */
	public boolean readBoolean() {
		
		try {
			// End of stream throws an unchecked RuntimeException here, unlike readInt, which
			// returns 0.
			return in.readBoolean();
		} catch (Exception e) {
			
			throw new RuntimeException();
		}
	}
	
	/**
	 * read the bollean array.
	 * @return
	 */
	public boolean[] readBooleans() {

		boolean[] b = new boolean[readLength()];
		for (int i = 0; i < b.length; i++) {

			b[i] = readBoolean();
		}

		return b;
	}
	
	/**
	 * read the bollean array array.
	 * @return
	 */
	public boolean[][] readBooleans2() {
		
		int length = readLength();
		boolean[][] result;

		if (length == 0){
			result = new boolean[0][];

		} else {
			// The row count comes first; the column count is read only when there is at least one
			// row, and every row shares it.
			result = new boolean[length][readLength()];
			
			for (int i = 0; i < result.length; i++) {
				for (int j = 0; j < result[0].length; j++) {
					result[i][j] = readBoolean();
				}
			}
		}
		return result;
	}
	
	/**
	 * read bytes into buffer.
	 * 
	 * @param length
	 *            - the max length will be read.
	 * @return the buffer of the given length.
	 */
	public byte[] readBuffer(int length) {

		byte b[] = new byte[length];

		try {

			// On failure the exception is printed and the buffer is returned zero-filled, whereas
			// readBytesWithLength throws instead.
			in.readFully(b);
		} catch (IOException e) {

			e.printStackTrace();
		}

		return b;
	}

	/**
	 * read a byte value byte.
	 * 
	 * @return signed byte.
	 */
	public int readByte() {
		
		// Signed result, -128 to 127; failure throws RuntimeException rather than returning 0.
		try {
			return in.readByte();
		} catch (Exception e) {
	
			throw new RuntimeException();
		}

	}
	
	/**
	 * len selects the prefix width: 0 reads a 2-byte unsigned length, anything else a 4-byte
	 * length; a negative length throws RuntimeException.
	 */
	public byte[] readByteArray(int len) {
		int tmp,length=-1;
		if(len==0)
			length=readShort(); //获取数据长度
		else
			length=readInt();
		if(length<0)
			throw new RuntimeException();
		byte b[]=new byte[0];
		if(length!=0){
			long startTime=System.currentTimeMillis();
			int recvLen = 0;
			InputStream iStr=in;
			// Reads in blocks of at most 4096 bytes; if the stream ends early the IOException is
			// swallowed and only the bytes received so far are returned.
			int chunk = Math.min(length, 4096);
			ByteArrayOutputStream bout = new ByteArrayOutputStream(chunk);
			byte[] buf = new byte[chunk];
			try{
				while (recvLen < length) {
					tmp = iStr.read(buf, 0, Math.min(buf.length, length - recvLen));
					if (tmp == -1) {
						throw new IOException();
					}
				
					bout.write(buf, 0, tmp);
					recvLen += tmp;
				}
			}catch(IOException e){
			}
			b = bout.toByteArray();
		}
	   return b;
	}
	
	/**
	 * read the byte array.
	 * 
	 * @return - int[]
	 */
	public int[] readBytes() {

		// Elements come from readByte, so each is signed.
		int[] b = new int[readLength()];
		for (int i = 0; i < b.length; i++) {

			b[i] = readByte();
		}

		return b;

	}
	
	/**
	 * read the byte array array.
	 * 
	 * @return - int[][]
	 */
	public int[][] readBytes2() {

		int length = readLength();
		int[][] result;

		if (length == 0) {
			result = new int[0][];

		} else {
			result = new int[length][readLength()];

			for (int i = 0; i < result.length; i++) {
				for (int j = 0; j < result[0].length; j++) {
					result[i][j] = readByte();
				}
			}
		}

		return result;

	}
	
	/**
	 * 读取制定长度的字节
	 * @param length 字节长度
	 * @return byte[] 字节数组
	 */
	public byte[] readBytesWithLength(int length)
	{	
		try{
			byte[] magic = new byte[length];
			in.readFully(magic);
			return magic;
		}catch(Exception e){
			throw new RuntimeException();
		}
	}
	
	/**
	 * read a char value char.
	 * 
	 * @return unsigned short.
	 */
	public int readChar() {
		
			try {
				// DataInputStream.readChar takes the high byte first, unlike the little-endian
				// readShort.
				return in.readChar();
			} catch (Exception e) {

				throw new RuntimeException();
			}
	}
	
	/**
	 * 读取4字节DWord.
	 * @return 读取的字符串 
	 */
	public String readDWord() {

		return readString(4);
	}
	
	/**
	 * read float value.
	 * 
	 * @return
	 */
	public float readFloat() {

		float num = 0;

		try {
			// Reinterprets the little-endian int bits as an IEEE 754 float; bytes 00 00 80 3F give
			// 1.0f.
			num = Float.intBitsToFloat(readInt());
		} catch (Exception e) {
		}

		return num;
	}
	
	/**
	 * read int value.
	 * 
	 * @return - int value;
	 */
	public int readInt() {

		int ret = 0;

		try {

			// Little-endian: bytes 01 02 00 00 give 1 + 2*256 = 513; if any read returns -1 the
			// EOFException is caught and 0 is returned.
			int i = in.read();  
			int j = in.read();  
			int k = in.read();  
			int l = in.read();  
			if((i | j | k | l) < 0)
				throw new EOFException();  
			ret = (i << 0) + 
			(j << 8) + 
			(k << 16) + 
			(l << 24);
		} catch (IOException e) {

		}

		return ret;
	}
	
	/**
	 * 读取三字节Int,并且进行正负数支持
	 * 
	 * @return int int值
	 */
	public int readInt24() {

		int ret = 0;// 返回值

		try {
			int b1 = in.read();
			int b2 = in.read();
			int b3 = in.read();

			// Assembles three little-endian bytes, then treats bit 23 as the sign: FF FF FF gives
			// 0xFFFFFF, whose two's-complement negation is 1, so the result is -1.
			ret = b1 << 0 & 0x000000FF | b2 << 8 & 0x0000FF00 | b3 << 16
					& 0x00FF0000;

			if ((b3 & 0x80) != 0) {
				ret = (~(ret) & 0xFFFFFF) + 1;
				ret *= -1;
			}
		} catch (IOException e) {

		}

		return ret;
	}
	
	/**
	 * 读取3字节 Int
	 * @return int值
	 */
	public int readInt24_unsign() {
		int ret = 0;// 返回值

		try {
			int b1 = in.read();
			int b2 = in.read();
			int b3 = in.read();

			int i = b1;
			int j = b2;
			int k = b3;
			if((i | j | k) < 0)
				throw new EOFException();  
			// Same byte order without a sign, giving 0 to 16777215; end of stream yields 0.
			ret = (i << 0)+ 
			(j << 8) + 
			(k << 16);
		} catch (IOException e) {
		}

		return ret;
	}
	
	/**
	 * 读取四字节无符号int, 以long返回
	 * 
	 * @return long long值
	 */
	public long readIntToLong() {
		long ret = 0;// 返回值

		try {
			int i = in.read();
			int j = in.read();
			int k = in.read();
			int l = in.read();

			if((i | j | k | l) < 0)
				throw new EOFException();  
			// The top two bits of the last byte choose a scale. Because l << 26 is an int shift,
			// only l's low six bits survive, so the low 30 bits form a mantissa shifted left by 2
			// and then by 4, 8 or 12; bytes 01 00 00 40 give 4 << 4 = 64, and 01 00 00 80 give
			// 1024.
			if((l&0xC0)==0x40)
			{
				ret=((l << 26)& 0xFFFFFFFFL) + ((k << 18)& 0xFFFFFFFFL) +((j << 10)& 0xFFFFFFFFL)+(((i << 2)& 0xFFFFFFFFL)& 0xFFFFFFFFL);
				ret=ret<<4;
			}
			else if((l&0xC0)==0x80)
			{
				ret=((l << 26)& 0xFFFFFFFFL) + ((k << 18)& 0xFFFFFFFFL) +((j << 10)& 0xFFFFFFFFL)+(((i << 2)& 0xFFFFFFFFL)& 0xFFFFFFFFL);
				ret=ret<<8;
			}
			else if((l&0xC0)==0xC0)
			{
				ret=((l << 26)& 0xFFFFFFFFL) + ((k << 18)& 0xFFFFFFFFL) +((j << 10)& 0xFFFFFFFFL)+(((i << 2)& 0xFFFFFFFFL)& 0xFFFFFFFFL);
				ret=ret<<12;
			}
			else
				ret = (i << 0) + (j << 8) + (k << 16)
						+ (l << 24);
		} catch (IOException e) {

		}

		return ret;
	}

	/**
	 * read int value with signed.
	 * 
	 * @return int value;
	 */
	public int readIntWithSign() {

		int ret = readInt();

		// For FF FF FF FF readInt already gives -1; the branch negates it to 1 and back, so -1 is
		// returned.
		if ((ret >> 31) != 0) {

			ret = (~ret + 1 & 0xFFFFFFFF) * -1;
		}

		return ret;
	}
	
	/**
	 * read the int array.
	 * 
	 * @return - int[]
	 */
	public int[] readInts() {

		int[] b = new int[readLength()];
		for (int i = 0; i < b.length; i++) {

			b[i] = readInt();
		}

		return b;
	}
	
	/**
	 * read the int array array. 采用动态分配空间
	 * 
	 * @return - int[][]
	 */
	public int[][] readInts2() {

		int length = readLength();
		int[][] result;

		if (length == 0) {
			result = new int[0][];

		} else {
			result = new int[length][readLength()];

			for (int i = 0; i < result.length; i++) {
				for (int j = 0; j < result[0].length; j++) {
					result[i][j] = readInt();
				}
			}
		}

		return result;
	}
	
	/**
	 * 读取数组长度.
	 * @return 数组长度.
	 */
	public int readLength() {

		// Array and vector lengths are 2-byte unsigned little-endian, so at most 65535 elements.
		return readShort();
	}
	
	/**
	 * read long value.
	 * 
	 * @return
	 */
	public long readLong() {

		long ret = 0;

		try {
			long i = in.read();
			long j = in.read();
			long k = in.read();
			long l = in.read();
			long m = in.read();
			long n = in.read();
			long o = in.read();
			long p = in.read();
			if((i | j | k | l | m | n | o | p) < 0L)
				throw new EOFException();
			// Eight little-endian bytes; the last byte, shifted by 56, carries the sign.
			ret = (i << 0) + (j << 8) + (k << 16) + (l << 24) + (m << 32) + (n << 40) + (o << 48) + (p << 56);
		} catch (IOException e) {

		}

		return ret;
	}
	
	/**
	 * read the number array.
	 * 
	 * @return
	 */
	public int[] readNumbers() {

		// The type byte selects element width: 1 for signed bytes, 2 for unsigned shorts, anything
		// else for 4-byte ints.
		int type = readByte();

		if (type == 1) {

			return readBytes();

		} else if (type == 2) {

			return readShorts();

		} else {

			return readInts();
		}
	}
	
	/**
	 * read the number array array.
	 * 
	 * @return
	 */
	public int[][] readNumbers2() {

		int type = readByte();

		if (type == 1) {

			return readBytes2();

		} else if (type == 2) {

			return readShorts2();

		} else {

			return readInts2();
		}
	}

	/**
	 * read a short value
	 * 
	 * @return unsigned short.
	 */
	public int readShort() {
		int ret = 0;
		int i;
		int j;
		try {
			i = in.read();
			j = in.read();
			if((i | j)<0)
				throw new EOFException(); 
			// Unsigned little-endian: bytes 34 12 give 0x1234; at end of stream 0 is returned, so
			// a truncated length prefix reads as an empty array.
			ret = (i << 0) + (j << 8);
		} catch (IOException e) {

		}

		return ret;
	}
	
	/**
	 * read short value.
	 * 
	 * @return - with sign.
	 */
	public int readShortWithSign() {

			int ret = readShort();

			if ((ret >> 15) != 0) {

				// Bit 15 set means negative: 0xFFFF becomes (~0xFFFF + 1) & 0xFFFF = 1, then -1.
				ret = (~ret + 1 & 0xFFFF) * -1;
			}

			return ret;
	}
	
	/**
	 * read the short array.
	 * 
	 * @return
	 */
	public int[] readShorts() {

		int[] b = new int[readLength()];
		for (int i = 0; i < b.length; i++) {

			b[i] = readShort();
		}

		return b;
	}
	
	/**
	 * read the short array array.
	 * 
	 * @return
	 */
	public int[][] readShorts2() {

		int length = readLength();
		int[][] result;

		if (length == 0) {
			result = new int[0][];

		} else {
			result = new int[length][readLength()];

			for (int i = 0; i < result.length; i++) {
				for (int j = 0; j < result[0].length; j++) {
					result[i][j] = readShort();
				}
			}
		}

		return result;
	}
	
	/**
	 * 读取特殊符号三字节Int,并且只对24位进行正负数支持
	 * 
	 * @return int int值
	 */
	public int readSpecialSignInt() {

		int ret = 0;// 返回值

		try {
			int i = in.read();
			int j = in.read();
			int k = in.read();
			
			if((i | j | k) < 0)
				throw new EOFException();  
			ret = ((i << 0)+ (j << 8) + 
			(k << 16)) ;
			// The sign comes from bit 23: bytes FE FF FF give 0xFFFFFE, negated to 2, so -2.
			if ((ret >> 23) != 0) {
				ret = (~ret + 1 & 0xFFFFFF) * -1;
			}
		} catch (IOException e) {
		}

		return ret;
	}
	
	/**
	 * read string.
	 * 
	 * @return
	 */
	public String readString() {

		String s = null; 
		try {
		   // A 2-byte length followed by UTF-8 bytes; if the stream ends before that many bytes
		   // arrive, null is returned.
		   int length = readShort(); 
		   byte[] b = new byte[length]; 
		   in.readFully(b);
		   //读取字节流转换为字符串
		   s = new String(b, "UTF-8");
		} catch (IOException e) {
			return s;
		}
		return s;
	}
	
	/**
	 * read string.
	 * 
	 * @return
	 */
	public String readString(final int len) {

		byte[] b = readBytesWithLength(len);
		// Decodes with the platform default charset and trims spaces, unlike readString(), which
		// decodes UTF-8.
		String s = new String(b);

		return s.trim();
	}
	
	/**
	 * read the string array.
	 * 
	 * @return
	 */
	public String[] readStrings() {

		String[] b = new String[readLength()];
		for (int i = 0; i < b.length; i++) {

			b[i] = readString();
		}

		return b;
	}
	
	/**
	 * read the string array array.
	 * 
	 * @return
	 */
	public String[][] readStrings2() {

		// Jagged: each row carries its own length prefix, unlike readInts2, whose rows share one
		// column count.
		String[][] result = new String[readLength()][];

		for (int i = 0; i < result.length; i++) {

			result[i] = readStrings();
		}

		return result;
	}
	
	/**
	 * read string vector
	 * 
	 * @return
	 */
	public Vector<String> readVector() {

		int length = readLength();
		Vector<String> v = new Vector<String>(length);

		for (int i = 0; i < length; i++) {

			v.addElement(readString());
		}

		return v;
	}
	
	/**
	 * 返回数字Vector
	 * 
	 * @return Vector v 数字Vector
	 */
	public Vector<Integer> readVectorByte() {

		int length = readLength();// 数字长度
		Vector<Integer> v = new Vector<Integer>(length);// 数字Vector

		for (int i = 0; i < length; i++) {

			// readByte is signed, so byte 0xFF is stored as -1.
			v.addElement(new Integer(readByte()));
		}

		return v;
	}
	
	/**
	 * 读取2字节Word.
	 * @return 读取的字符串.
	 */
	public String readWord() {

		return readString(2);
	}
}
