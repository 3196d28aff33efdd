/*
 * Groups the networking constants for the package: int codes for server kinds and connection
 * types, frame marker bytes and length kinds for the binary protocol, timeouts, HTTP path
 * segments, and nested socket and HTTP groups. As interface fields they are implicitly public
 * static final. NetUtil uses the frame flags to split incoming socket data and
 * HttpConstants.BUFFER_SIZE as its HTTP read chunk size.
 */
package com.icbc.invest.net;

public interface NetConstants {
	
	public static final int SERVER_KIND_MARKET = 0;
	
	public static final int SERVER_KIND_TRADE_MARKET=1;
	
	public static final int SERVER_KIND_TRADE = 2;
	
	public static final int SERVER_KIND_MESSAGE=3;
	
	public static final int SERVER_KIND_UPDATE = 4;
	
	public static final int SERVER_KIND_SPREADS = 5;//点差
	
	public static final int SERVER_KIND_SYNC = 7;//同步服务
	
	public static final int SERVER_KIND_MESSAGE_POST = 8;
	
	/**
	 * Connection type codes, with 0 for a type that could not be determined.
	 */
	public static final int CONNECT_UNKNOWN = 0;
	
	public static final int CONNECT_WIFI = 1;
	
	public static final int CONNECT_2G = 2;
	
	public static final int CONNECT_3G = 3;
	
	public static final int CONNECT_4G = 4;

	/********************* DATA CONSTANTS ********************/
	public static final byte START_FLAG = 0x7b;
	
	//告警帧起始标志
	public static final byte START_WARNING_FLAG = 0x00;
	
	/**
	 * NetUtil's socket reader starts a frame on START_FLAG or OTHER_FLAG and ends the datagram on
	 * END_FLAG. Any other first byte stops reading with no result.
	 */
	public static final byte OTHER_FLAG = 0x3a;
	
	public static final byte END_FLAG = 0x7d;

	/**
	 * These match the 0 (short) and 1 (int) length kinds that NetUtil passes to readByteArray. It
	 * picks 1 when attribute bit 0x0008 is set.
	 */
	public static final int STRUCT_LENGTH_SHORT = 0;
	
	public static final int STRUCT_LENGTH_INT = 1;
	
	//socket连接超时时间
	public static final int PROTOCOL_TIMEOUT = 40000;
	
	public static final int PACKET_BACK_TIMEOUT = 6000;
	
	//网络线程休眠时间
	public static final int SLEEP_TIME_MILLIS_NET = 20;

	//K线http请求网络地址
	public static final String WEB_REQUEST_ROOT = "http://news.example/";
	
	//F10请求url编码
	public static final String KLINE_REQUEST_SEGMENT="/wap/data/ipad/stock/";
	
	//K线（日线/周线/月线）
	public static final String KLINE_DATA_URL="/f10/F10_Sjm.json";
	//基本信息
	public static final String KLINE_BASIC_URL="/f10/F10_Jbm.json";
	
	/**
	 * The array reference is final but its slot is not, so the entry copied from
	 * RequestDispatcher.baseUrl at initialisation can be replaced.
	 */
	public static String[] HTTP_SERVER = new String[]{RequestDispatcher.baseUrl};	

	interface SocketConstants {
		
		/********************* SOCKET STATE FLAG ********************/
		public static final int STATE_AVAILABLE = 0;
		
		public static final int STATE_CONNECTING = -1;
		
		public static final int STATE_UNAVAILABLE = -2;
		
		public static final int STATE_READING = 2; 

		public static final int STATE_WRITING = 4;
		
		/**
		 * READING (2) and WRITING (4) are separate bits, so this combined state is 6. The
		 * non-positive states carry no bits.
		 */
		public static final int STATE_READING_WRITING = STATE_READING | STATE_WRITING; 
		
		/********************* EXCEPTION TYPE ********************/
		public static final String EXCEPTION_SOCKET_SENDDATA_EXCEPTION = "EXCEPTION_SOCKET_SENDDATA_EXCEPTION";
		
		/**
		 * EXCEPTION_SOCKET_READ_TIMEOUT holds the same string, so string comparison cannot tell
		 * the two apart.
		 */
		public static final String EXCEPTION_SOCKET_TIMEOUT = "SOCKET_TIMEOUT";
		
		//连接超时
		public static final String EXCEPTION_SOCKET_CONN_TIMEOUT = "EXCEPTION_SOCKET_CONN_TIMEOUT";
		
		//读取超时
		public static final String EXCEPTION_SOCKET_READ_TIMEOUT = "SOCKET_TIMEOUT";
		
		public static final String EXCEPTION_PACKAGE_ILLEGIMATE = "PACKAGE_ILLEGIMATE";
		
		public static final String EXCEPTION_SOCKET_ABNORMITY = "SOCKET_ABNORMITY"; 
		
		/********************* SOCKET PARAMETER ********************/
		public static final int RECEIVE_BUFFER_SIZE = 10240;
		
		public static final int SEND_BUFFER_SIZE = 1024;
		
		public static final int TYPE_WMLC = 1;
		
		public static final int TYPE_GAME_PACK = 2;
		
		/********************* 处理器执行任务类型 ********************/
		public static final int HANDLER_TYPE_HQ = 0;
		
		public static final int HANDLER_TYPE_TRADE = 1;
		
		public static final int HANDLER_TYPE_WARNING = 2;
	}
	
	public interface HttpConstants {
		
		public static final int DEFAULT_OVERTIME_MILLIS = 10000;
		
		public static final int DEFAULT_PORT = 80;
		
		//读取缓冲区大小
		public static final int BUFFER_SIZE = 2048;
		
		//未完成连接监控时间（ms）
		public static final long MONITOR_INTERVAL = 100;
	}
}
