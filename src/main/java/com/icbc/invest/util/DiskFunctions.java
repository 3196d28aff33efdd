/*
 * Appends timestamped text to a single file on external storage, whose path is built once at class
 * load from the storage directory plus Constants.CrashFileName. sdCardExist is also read only
 * once, so later mount changes are not seen, and when it is false every method does nothing. Both
 * Log overloads write UTF-16 chars through a DataOutputStream, the second adding an exception's
 * stack trace. logTxt writes through a FileWriter, so one file can hold two encodings.
 */
package com.icbc.invest.util;

import android.os.Environment;
import android.text.format.DateFormat;

import com.icbc.invest.application.Constants;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class DiskFunctions {
	private static File mFile = null;
	private static boolean sdCardExist = Environment.getExternalStorageState()
			.equals(Environment.MEDIA_MOUNTED);
	private static final boolean APPEND_TO_LOG = true;

	static {
		// mFile stays null when storage is not mounted; every method checks sdCardExist before
		// touching it.
		if (sdCardExist) {
			String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + Constants.CrashFileName;
			mFile = new File(fileName);
		}
	}

	public static void Log(String _txt) {
		// 写sdcard失败时只打印异常，不让调用方崩溃
		try {

			if (sdCardExist) {
				// The append flag is APPEND_TO_LOG, so each call adds to the file. writeChars stores
				// two bytes per char, unlike the text written by logTxt.
				DataOutputStream dos = new DataOutputStream(new FileOutputStream(mFile, APPEND_TO_LOG));
				dos.writeChars(DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()) + "\n");
				_txt = _txt + "\n";
				dos.writeChars(_txt);
				dos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void Log(String _txt, Exception e) {
		try {
			if (sdCardExist) {
				DataOutputStream dos = new DataOutputStream(new FileOutputStream(mFile, APPEND_TO_LOG));
				dos.writeChars(DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()) + "\n");
				_txt = _txt + "\n";
				dos.writeChars(_txt);
				// The PrintWriter encodes the stack trace into the same stream with its own
				// charset rather than writeChars; flush pushes its buffer into dos before dos is
				// closed.
				PrintWriter print = new PrintWriter(dos);
				e.printStackTrace(print);
				print.flush();
				dos.close();
			}
		} catch (Exception e2) {
			// Write failures are only printed, so the caller never sees them.
			e2.printStackTrace();
		}
	}

	public static void logTxt(String _txt) {
		if (sdCardExist) {
			BufferedWriter bw = null;
			PrintWriter print = null;
			try {
				try {
					// Passing true to FileWriter appends rather than truncating.
					bw = new BufferedWriter(new FileWriter(mFile, true));
					print = new PrintWriter(bw);
					print.print(DateFormat.format("yyyy-MM-dd hh:mm:ss", System.currentTimeMillis()) + "\n");
					print.print(_txt + "\n");
				} catch (FileNotFoundException ex) {
					ex.printStackTrace();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			} finally {
				// Closing in finally releases both streams even when a write throws.
				IOUtilities.closeStream(bw);
				IOUtilities.closeStream(print);
			}

		}
	}

}
