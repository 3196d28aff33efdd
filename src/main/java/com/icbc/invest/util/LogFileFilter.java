/*
 * Accepts only directory entries whose file name ends with ".log", which is the suffix
 * saveCrashInfo2File gives crash reports.
 */
package com.icbc.invest.util;

import java.io.File;
import java.io.FilenameFilter;

class LogFileFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(".log");
	}
}
