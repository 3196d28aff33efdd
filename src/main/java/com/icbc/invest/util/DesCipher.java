package com.icbc.invest.util;

import android.util.Base64;

import com.vendor.codec.binary.base64.Base64Codec;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * DESede加解密/BASE64编码解码算法
 * 
 * BASE64编码将加密后的二进制字节流变为文本。
 */
public class DesCipher {
	/**
	 * 加密算法，返回加密+编码的密文
	 * @param  src 明文
	 * @param  key 密钥
	 * @return 加密+编码的密文，失败时为空串
	 */
	public static String encrypt(String src, String key) {
		// Blank input, null input or any failure returns an empty string. A null src fails at
		// trim() inside the try and lands in the catch.
		String dest = "";
		try {
			// Whitespace-only plaintext is not encrypted, and the result stays empty.
			if (src.trim().length() != 0)
				dest = new String(encryptBytes(src.getBytes(), key.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
			dest = "";
		}
		return dest;
	}

	/**
	 * Encrypts with "DESede" using the provider's default mode and padding, then Base64-encodes
	 * with DEFAULT flags, which add line breaks. A caught crypto failure returns null, for example
	 * when the key is not a valid DESede length. encrypt then fails on new String(null) and
	 * returns an empty string.
	 */
	public static byte[] encryptBytes(byte[] src, byte[] key) {
		byte[] cryptTextByte = null;
		try {
			// Constructs a secret key from the given byte array for the
			// DESede encryption algorithm.
			SecretKeySpec keyspec = new SecretKeySpec(key, "DESede");

			// Creates a Cipher object that implements the specified transformation.
			Cipher cipher = Cipher.getInstance("DESede");
			// Initializes this cipher instance.
			cipher.init(Cipher.ENCRYPT_MODE, keyspec);
			cryptTextByte = cipher.doFinal(src);
			// The bytes returned are Base64 text, so decryptBytes must decode them before
			// deciphering.
			cryptTextByte = Base64.encode(cryptTextByte, Base64.DEFAULT);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return cryptTextByte;
	}

	/**
	 * src must be the Base64 DESede text that encrypt produced with the same key. Any failure,
	 * including a null result from decryptBytes, returns an empty string.
	 */
	public static String decrypt(String src, String key){
		String clearText = "";
		try {
			if (null == src|| src.trim().length() != 0)
				clearText = new String(decryptBytes(src.getBytes(), key.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clearText;
	}

	public static String decryptWithDefaultKey(String src){
		String result = "";
		try {
			if (src == null || src.trim().length() != 0) {
				// This path decodes with Base64Codec, not android.util.Base64. Input must match
				// that decoder's format.
				result = new String(decryptBase64Bytes(src.getBytes(), "REPLACE_WITH_24_BYTE_KEY".getBytes()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reverses encryptBytes by Base64-decoding with DEFAULT and then deciphering. Malformed Base64
	 * throws IllegalArgumentException, which is not caught here and propagates to the caller.
	 */
	public static byte[] decryptBytes(byte[] src, byte[] key) {
		byte[] clearTextByte = null;
		try {
			src = Base64.decode(src,Base64.DEFAULT);
			// Constructs a secret key from the given byte array for the
			// DESede encryption algorithm.
			SecretKeySpec keyspec = new SecretKeySpec(key, "DESede");

			// Creates a Cipher object that implements the specified transformation.
			Cipher cipher = Cipher.getInstance("DESede");
			// Initializes this cipher instance.
			cipher.init(Cipher.DECRYPT_MODE, keyspec);
			// A wrong key or corrupted ciphertext usually shows up as BadPaddingException, and the
			// method then returns null.
			clearTextByte = cipher.doFinal(src);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return clearTextByte;
	}

	/**
	 * Same steps as decryptBytes, except the Base64 decoding is done by Base64Codec.
	 */
	public static byte[] decryptBase64Bytes(byte[] src, byte[] key) {
		byte[] clearTextByte = null;
		try {
			src = Base64Codec.decode(src);
			// Constructs a secret key from the given byte array for the
			// DESede encryption algorithm.
			SecretKeySpec keyspec = new SecretKeySpec(key, "DESede");

			// Creates a Cipher object that implements the specified transformation.
			Cipher cipher = Cipher.getInstance("DESede");
			// Initializes this cipher instance.
			cipher.init(Cipher.DECRYPT_MODE, keyspec);
			clearTextByte = cipher.doFinal(src);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return clearTextByte;
	}
}
