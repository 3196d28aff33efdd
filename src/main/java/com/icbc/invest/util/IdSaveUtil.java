/*
 * Stores a set of id strings as lines in a hidden file. The file goes on external storage when
 * that is mounted, and otherwise under the app's data directory. Saving writes only the map's
 * keys, one per line, and replaces the file. Reading returns each line as both key and value, so
 * values given to SaveIds are not kept. A single lazily created instance is shared through
 * getInstance.
 */
package com.icbc.invest.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class IdSaveUtil {

	private static IdSaveUtil mInstance;
	private static final String FlodarName = ".ids";
	private static final String FileName = ".dzh_ids.dat";
	
	private IdSaveUtil() {
	}
	
	private void SaveToData(Map<String,String> ids, String path) {
		SaveValue(ids, path);
	}

	private void SaveValue(Map<String,String> ids, String path) {
		File f = checkAndCreateFile(path);
		try {
			if (f != null) {
				// PrintWriter(File) truncates the file, so each save replaces the earlier list
				// rather than adding to it.
				PrintWriter p = new PrintWriter(f);
				Set<String> s = ids.keySet();
				Iterator<String> it = s.iterator();
				while(it.hasNext()) {
					p.println(it.next());
				}
				p.flush();
				p.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if the folder or file cannot be created, and SaveValue then writes nothing.
	 */
	private File checkAndCreateFile(String path) {
	
		File f = null;
		if (hasFile(path)) {
			f = new File(path);
		} else {
			try {
				f = new File(path);
				makeDir(f.getParentFile());
				f.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
				f = null;
			}
		}
		return f;
	}
	
	public static IdSaveUtil getInstance() {
		if (mInstance == null) {
			mInstance = new IdSaveUtil();
		}		
		return mInstance;		
	}

	private boolean hasFile(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}

	private boolean hasSdcard() {
		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Missing ancestors are created from the top down by recursing on the parent before calling
	 * mkdir.
	 */
	private void makeDir(File f) {
		if (!f.exists()) {
			if (!f.getParentFile().exists()) {
				makeDir(f.getParentFile());
			}
			f.mkdir();
		}
	}
	
	private Map<String,String> readData(String fileName) {
		Map<String,String> result;
		result = new HashMap<String,String>();
		boolean hasFile = hasFile(fileName);
		try {
			if(hasFile) {
				BufferedReader buf = new BufferedReader(new FileReader(fileName));
				String nextLine = "";
				while( (nextLine = buf.readLine()) != null ) {
					// Each line becomes both key and value, so duplicate lines collapse into one
					// entry.
					result.put(nextLine, nextLine);
				}
				buf.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void SaveIds(Map<String,String> ids, Context context) {
		String path = 
			File.separator + 
			FlodarName + 
			File.separator +
			FileName;

		if (hasSdcard()) {		
			SaveValue(ids, Environment.getExternalStorageDirectory().getPath()+path);
		} else {
			SaveToData(ids, "/data/data/" + context.getPackageName() + path);
		}
	}

	public Map<String, String> getIds(Context context) {
		Map<String, String> result = new HashMap<String, String>();
		String path = 
			File.separator +
			FlodarName +
			File.separator +
			FileName;
		
		// Reading prefers the external file, but falls back to the internal path when storage is
		// mounted and the external file does not exist, so ids saved while storage was missing can
		// still be found.
		if(hasSdcard()) {
			String fileName = Environment.getExternalStorageDirectory().getPath()+path;
			if (hasFile(fileName) ) {
				result = readData(fileName);
			} else {
				result = readData("/data/data/"+context.getPackageName()+path);
			}
		} else {
			result = readData("/data/data/"+context.getPackageName()+path);
		} 
		return result;
	}
}
