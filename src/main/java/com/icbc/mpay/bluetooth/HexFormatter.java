/*
 * Formats a number as a fixed count of uppercase hex digits for frame length fields.
 */
package com.icbc.mpay.bluetooth;

public final class HexFormatter
{
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
    private static final int[] SHIFTS = { 60, 56, 52, 48, 44, 40, 36, 32, 28, 24, 20, 16, 12, 8, 4, 0 };
    
    /**
     * Keeps the lowest len nibbles with zero padding, so format(300, 4) gives "012C". len must be
     * from 0 to 16.
     */
    public static String format(final long value, final int len) {
        final StringBuffer sb = new StringBuffer(len);
        for (int i = 0; i < len; ++i) {
            sb.append(HexFormatter.HEX_CHARS[(int)(value >> HexFormatter.SHIFTS[16 - len + i] & 0xFL)]);
        }
        return sb.toString();
    }
}
