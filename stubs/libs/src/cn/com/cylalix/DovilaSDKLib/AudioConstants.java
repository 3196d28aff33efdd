// Stand-in for the Dovila audio card-reader SDK (outside code): buffer sizes used by AudioUtils.
package cn.com.cylalix.DovilaSDKLib;

public class AudioConstants {
	public static int recordBufferKb = 4;
	public static int trackBufferMultiple = 2;
}
