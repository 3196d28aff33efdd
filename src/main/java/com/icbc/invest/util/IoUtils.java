package com.icbc.invest.util;

import java.io.Closeable;
import java.io.File;

/**
 * File helpers of the cache (see IOUtilities).
 */
public class IoUtils {

	/** Closes the stream, ignoring null and errors. */
	public static void closeQuietly(Closeable closeable) {
		// Both helpers only delegate to IOUtilities, so any change in behaviour belongs there.
		IOUtilities.closeStream(closeable);
	}

	/** The file at path on the external storage. */
	public static File getFile(String path) {
		return IOUtilities.getExternalFile(path);
	}
}
