/*
 * Caches text in hidden files named "." + name + ".json" inside a .dzh_cache folder, kept on
 * external storage when its state is "mounted" and otherwise under /data/data/<package>. Callers
 * share one lazily created instance from getInstance. readData returns the file's lines joined and
 * trimmed, or null when the file is missing or unreadable. saveData creates folders and an empty
 * file when needed, then hands the write to a FileSaveThread, so it returns before the data is on
 * disk.
 */
package com.icbc.invest.service;

import android.content.Context;
import android.os.Environment;

import com.icbc.invest.util.IOUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class FileManager
{
  private static final String fileChildPath = ".dzh_cache";
  private static FileManager mInstance;
  /**
   * saveData starts a writer thread only while this is false.
   */
  private boolean isWiting = false;

  private FileManager()
  {
  }

  public static boolean fileExist(String path)
  {
    return new File(path).exists();
  }

  /**
   * For name "quote" with storage mounted, callers pass ".quote.json" and get <external
   * root>/.dzh_cache/.quote.json; without it, /data/data/<package>/.dzh_cache/.quote.json.
   */
  private String getFilePath(Context context, String fileName)
  {
    String path;
    //  有外部存储时放在外部存储下，否则放在应用私有目录下
    if (hasSdk())
      path = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath())).append(File.separator).append(".dzh_cache").append(File.separator).append(fileName).toString();
    else
      path = "/data/data/" + context.getPackageName() + File.separator + ".dzh_cache" + File.separator + fileName;
    return path;
  }

  public static FileManager getInstance()
  {
    if (mInstance == null)
      mInstance = new FileManager();
    return mInstance;
  }

  private boolean hasSdk()
  {
    return Environment.getExternalStorageState().equals("mounted");
  }

  private static void makeDir(File file)
  {
    if (!file.getParentFile().exists())
      makeDir(file.getParentFile());
    file.mkdir();
  }

  public String readData(Context context, String name)
  {
    String result = null;
    //  如果缓存名为空或缓存名的长度小于0，则返回
    if ((name == null) || (name.length() < 0))
      return null;
    //  构建 .name.json 文件
    String fileName = "." + name + ".json";
    //  构建缓存文件路径字符串
    String filePath = getFilePath(context, fileName);
    //  如果缓存文件路径字符串为空或缓存文件不存在，则返回
    if ((filePath == null) || (!fileExist(filePath)))
      return null;
    BufferedReader reader = null;
    try
    {
      // Lines are appended with no separator, so multi-line text comes back as a single line.
      reader = new BufferedReader(new FileReader(new File(filePath)));
      StringBuffer buffer = new StringBuffer("");
      String line;
      while ((line = reader.readLine()) != null)
        buffer.append(line);
      result = buffer.toString().trim();
    }
    //  可能会扔出异常
    catch (Exception exception)
    {
      // Returns null here, because result is set only after the whole file has been read.
      return result;
    }
    finally
    {
      if (reader != null)
        IOUtilities.closeStream(reader);
    }
    return result;
  }

  public void saveData(Context context, String data, String name)
  {
    //  如果 模板名为空 或 报文的长度不足2，则直接返回
    if ((name == null) || (name.length() < 0) || (data == null) || (data.length() < 2))
      return;
    //  构建 缓存文件名
    String fileName = "." + name + ".json";
    String tmpPath = getFilePath(context, fileName);
    if (tmpPath != null)
    {
      //  如果缓存文件不存在
      if (!fileExist(tmpPath))
      {
        // The folders and an empty file are created first, so the existence check below passes; if
        // creation throws, the method returns and nothing is written.
        try
        {
          //  新建缓存文件
          File file = new File(tmpPath);
          //  创建缓存文件所在目录
          makeDir(file.getParentFile());
          //  新建了缓存文件
          file.createNewFile();
        }
        //  可能会扔出异常
        catch (Exception exception)
        {
          exception.printStackTrace();
          return;
        }
      }
      //  缓存文件存在 且 isWiting 为 false 时，另起线程写入
      if ((fileExist(tmpPath)) && (!this.isWiting))
        new FileSaveThread(tmpPath, data).start();
    }
  }
}
