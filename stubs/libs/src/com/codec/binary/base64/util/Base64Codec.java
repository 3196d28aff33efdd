// Stand-in for the Base64 codec library com.codec.binary.base64.util (not served by any registry):
// hands the work on to the JDK's java.util.Base64.
package com.codec.binary.base64.util;

import java.util.Base64;

public class Base64Codec {

	/** Decodes Base64 text; line breaks and other non-Base64 characters are skipped. */
	public static byte[] decode(byte[] data) {
		return Base64.getMimeDecoder().decode(data);
	}

	public static byte[] encode(byte[] data) {
		return Base64.getEncoder().encode(data);
	}
}
