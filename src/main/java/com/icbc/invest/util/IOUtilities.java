package com.icbc.invest.util;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Class containing some static utility methods.
 */
public final class IOUtilities {
	private static final String LOG_TAG = "IOUtilities";
	/**
	 * 4096 bytes per read in copy.
	 */
	public static final int IO_BUFFER_SIZE = 4 * 1024;

	/**
	 * 关闭IO流.
	 * 
	 * @param closeable
	 *            io流.
	 */
	public static void closeStream(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 将输入流的内容拷贝到的输出流中.
	 * 
	 * @param in
	 *            输入流.
	 * @param out
	 *            输出流.
	 * @throws IOException
	 *             IO异常.
	 */
	public static void copy(InputStream in, OutputStream out)
			throws IOException {
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		// Stops only at end of stream; neither stream is closed here, so the caller owns both.
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * Create a {@link File} object on the external storage.
	 * 
	 * @param path
	 *            The path of the file to specify.
	 * @return A new {@link File} object.
	 */
	public static File getExternalFile(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/**
	 * 获取Java对象.
	 * 
	 * @param file
	 *            文件.
	 * @return Java对象.
	 * @throws IOException
	 *             IO异常.
	 * @throws ClassNotFoundException
	 *             java类查找不到异常.
	 */
	public static Object readOnDish(String file) throws IOException,
			ClassNotFoundException {
		ObjectInputStream objIn = new ObjectInputStream(new FileInputStream(
				file));
		Object result = objIn.readObject();
		// If readObject throws, this close is skipped and the file stays open.
		objIn.close();
		return result;
	}

	/**
	 * 将实体类写成文件.
	 * 
	 * @param entity
	 *            保存的实体.
	 * @param file
	 *            文件.
	 * @throws IOException
	 *             IO异常.
	 */
	public static void writeOnDish(Serializable entity, String file)
			throws IOException {
		(new File(file)).getParentFile().mkdirs();
		// Writing replaces any existing file contents.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
				file));
		out.writeObject(entity);
		out.close();
	}

	/**
	 * Get the text of an asset resource. A asset resource can be specified by
	 * passing its relative path allow access to the raw files in your
	 * application's.
	 * 
	 * @param am
	 *            The asset manager of the application.
	 * @param file
	 *            file The relative path of the asset resource.
	 * @return The text of the asset resource, lines joined without
	 *         separators.
	 */
	public static String getFromAssets(AssetManager am, String file)
			throws IOException {
		// input stream
		InputStreamReader inputReader = new InputStreamReader(
				am.open(file));

		// read to buffer
		BufferedReader bufReader = new BufferedReader(inputReader);

		// 分行读取
		String line = "";
		// Lines are joined with no separator, so "a\nb" becomes "ab"; keep this in mind for
		// formats where line breaks matter.
		String result = "";

		// read...
		while ((line = bufReader.readLine()) != null) {
			// String concatenation copies the whole result each line, so time grows with the
			// square of the file size.
			result += line;
		}

		// close stream
		bufReader.close();

		return result;
	}
}
