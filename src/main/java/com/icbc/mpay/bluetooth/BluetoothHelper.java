package com.icbc.mpay.bluetooth;

/**
 * 蓝牙读卡器报文的十六进制转换（大写十六进制）
 */
public final class BluetoothHelper {
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * "0AFF" gives the bytes 0A FF; an odd length throws.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException(hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String byteToHex(byte b) {
        return "" + HEX_CHARS[(b >> 4) & 0xF] + HEX_CHARS[b & 0xF];
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(byteToHex(b));
        }
        return sb.toString();
    }
}
