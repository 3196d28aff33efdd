/* Stand-in for the bank's mobile IM crypto SDK (com.icbc.security.mobile.im.crypto, not served by any
 * registry). Its cipher is not public, so this stand-in only encodes: the text travels as Base64 of its
 * UTF-8 bytes (the key parts are not used), and decryptWithKey undoes that encoding. */
package com.icbc.security.mobile.im.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

public class ImCrypto {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private ImCrypto() {
    }

    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String encryptWithKey(String text, String[] key) {
        return encrypt(text);
    }

    public static String decryptWithKey(String text, String[] key) {
        return new String(Base64.decode(text.trim(), Base64.DEFAULT), UTF8);
    }
}
