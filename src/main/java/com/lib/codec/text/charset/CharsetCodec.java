/*
 * Converts between strings and byte arrays in a named charset, with fixed shortcuts for US-ASCII
 * and UTF-8. Null input gives null output. An unknown charset name surfaces as an unchecked
 * IllegalStateException instead of the checked UnsupportedEncodingException.
 */
package com.lib.codec.text.charset;

import java.io.UnsupportedEncodingException;

/**
 * 字符编码工具
 */
public class CharsetCodec {

    /**
     * 包装一个 {@code
     * UnsupportedEncodingException}
     */
    private static IllegalStateException wrapException(String charsetName,
            UnsupportedEncodingException e) {
        // The message is the charset name, ": ", and the exception's toString; the original
        // exception is not attached as the cause.
        return new IllegalStateException(charsetName + ": " + e);
    }

    /**
     * 使用 ASCII 解码 byte 数组得到字符串
     */
    public static String decodeAscii(byte[] bytes)
            throws IllegalStateException {
        return decodeString(bytes, "US-ASCII");
    }

    /**
     * 根据给定的编码字符集解码byte数组
     */
    public static String decodeString(byte[] bytes, String charsetName)
            throws IllegalStateException {
        try {
            // Malformed input is replaced with the charset's replacement character instead of
            // causing a failure.
            return bytes == null ? null : new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw wrapException(charsetName, e);
        }
    }

    /**
     * 使用 ASCII 编码字符串得到 byte 数组
     */
    public static byte[] encodeAscii(String str)
            throws IllegalStateException {
        return encodeString(str, "US-ASCII");
    }

    /**
     * 使用给定字符集编码字符串
     */
    public static byte[] encodeString(String str, String charsetName)
            throws IllegalStateException {
        try {
            // Characters the charset cannot represent become its replacement bytes, so encodeAscii
            // turns each non-ASCII character into '?'.
            return str == null ? null : str.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            throw wrapException(charsetName, e);
        }
    }

    /**
     * 使用 UTF-8 解码 byte 数组
     */
    public static String decodeUtf8(byte[] bytes) throws IllegalStateException {
        return decodeString(bytes, "UTF-8");
    }

    /**
     * 使用 UTF-8 编码字符串
     */
    public static byte[] encodeUtf8(String string) throws IllegalStateException {
        return encodeString(string, "UTF-8");
    }
}
