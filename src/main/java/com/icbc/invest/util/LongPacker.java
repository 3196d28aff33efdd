/*
 * Scales a long into an int by shifting right five bits per step, at most three steps, and keeps
 * the step count in the top two bits; expand reapplies that count to the low 30 bits.
 */
package com.icbc.invest.util;

public class LongPacker {
	public static int	maxValue	= Integer.MAX_VALUE >> 2;
	public static int	bitWidth	= Integer.SIZE;
	public static int	shiftStep	= 5;
	public static int	halfWidth	= bitWidth >> 1;

	/** 
	 * 将long型数据按比例压缩为32位有符号整数。
	 * @param l
	 * @return 32位压缩整数
	 */
	public static int compress(long l) {
		int roundBit = 0;
		int i = 0;
		while (roundBit + l > maxValue || roundBit + l < -maxValue) {
			// Rounds up when the five low bits about to be shifted out are 16 or more.
			roundBit = l % bitWidth >= halfWidth ? 1 : 0;
			l   >>= shiftStep;
			// 最多缩小3次
			if (++i == 3)
				break;
		}
		// 1073741824 = 2^30
		return (int) (roundBit + l) | i << 30; // 高两位存储扩大系数i
	}

	/** 
	 * 将compress()后的整形数据解压恢复为原来数据。
	 * @param k 压缩整数
	 * @see #compress(long)
	 */
	public static long expand(int k) {
		long l;
		int i;

		i = k >>> 30;
		// 1073741823 = 2^30 -1
		l = k & ((1 << 30) - 1);// 原始数据的符号位丢失
		while (0 < i--)
			l <<= shiftStep;
		return l;
	}
}
