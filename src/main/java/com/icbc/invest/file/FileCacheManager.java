/*
 * Maps URLs or paths onto files in external storage, reading and writing cached copies, and runs
 * as a background consumer of queued cache commands. Both file methods strip colons, turn '?' into
 * '/', and refuse any path whose canonical form lies outside the allowed base. run() takes
 * commands from the blocking queue one at a time and executes them in order.
 */
package com.icbc.invest.file;

import android.content.Context;
import android.os.Environment;

import com.icbc.invest.util.CacheFileUtil;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 文件缓存管理器
 * 
 * 缓存单个文件实体
 * 
 */
public final class FileCacheManager implements Runnable {

	/** 缓存命令队列 **/
	private BlockingQueue<Command<?>> queue = new LinkedBlockingQueue<Command<?>>();
	/** 最大缓存文件个数 **/
	private static int maxSize = 1000;

	private static FileCacheManager instance = null;

	/**
	 * Creates missing directories and puts an empty .noFile marker inside; an existing directory
	 * is returned untouched.
	 */
	private static File ensureDirectory(File directory) throws IOException {
		if (!directory.exists()) {
			directory.mkdirs();
			File noFile = new File(directory, ".noFile");
			noFile.createNewFile();
		}
		return directory;
	}

	public static FileInputStream openCacheFile(String fileName) {
		String realName = fileName;
		if (fileName.contains("http://"))
			realName = fileName.substring("http://".length() - 1);
		if (realName.contains(":")) {
			realName = realName.replaceAll(":", "");
		}
		if (realName.contains("?")) {
			realName = realName.replaceAll("\\?", "/");
		}
		// Example: "/a.com:80/x?id=1" maps to .DaZhiHui/a.com80/x/id=1 under external storage.
		String realPath = Environment.getExternalStorageDirectory()
				+ "/.DaZhiHui" + realName;
		File f = new File(realPath);
		try {
			// The canonical check rejects names that use ".." to climb out of .DaZhiHui; a failed
			// check returns null, like a missing file.
			if (!isWithin(new File(Environment.getExternalStorageDirectory()
					+ "/.DaZhiHui"), f)) {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		if (f.exists()) {
			try {
				return new FileInputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Returns true only after a full copy and flush; any failure is logged and yields false. The
	 * input stream is left open for the caller.
	 */
	public static boolean saveStream(InputStream inputStream,
			final String fileName, Context context) {
		FileOutputStream outputStream = null;
		String realPath = fileName;
		if (realPath.contains(":")) {
			realPath = realPath.replaceAll(":", "");
		}
		if (realPath.contains("?")) {
			realPath = realPath.replaceAll("\\?", "/");
		}

		try {
			File externalBase = Environment.getExternalStorageDirectory();
			if (!isWithin(externalBase, new File(externalBase + realPath))) {
				return false;
			}
			// If the name has no '/', substring(0, -1) throws and the catch returns false.
			File dir = resolveDir(realPath.substring(0,
					realPath.lastIndexOf("/")));
			ensureDirectory(dir);
			// When storage is unmounted, the data goes to the path CacheFileUtil gives for the
			// context; with no context, writing hits a null stream and ends in the catch.
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				File file = new File(Environment.getExternalStorageDirectory()
						+ realPath);
				outputStream = new FileOutputStream(file);
			} else {
				if (context != null) {
					String filePath = CacheFileUtil.getCacheFilePath(realPath,
							context);
					File file = new File(filePath);
					outputStream = new FileOutputStream(file);
				} else {
					outputStream = null;
				}
			}

			byte[] buffer = new byte[1024 * 4];
			int length = 0;
			while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.flush();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(outputStream);
		}
		return false;
	}

	private static File resolveDir(String directory) {
		return IoUtils.getFile(directory);
	}

	/**
	 * Adding the separator to the prefix stops "/base2/f" from matching the base "/base".
	 */
	private static boolean isWithin(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return path.equals(basePath) || path.startsWith(prefix);
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		// take() blocks until a command arrives; catching every exception keeps a failing command
		// from ending the loop.
		while (true) {
			try {
				Command<?> command = queue.take();
				if (command != null) {
					command.execute();
					InvestUtils.printDebug("FileCacheManager"
							+ (command.getOperation()
									.equals(Command.CacheOperation.OP_READ) ? ">>>CMD READ"
									: ">>>CMD WRITE"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
