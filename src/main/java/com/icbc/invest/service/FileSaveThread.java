/*
 * Writes one string to a file on its own thread, replacing what the file held before; errors are
 * only printed, so FileManager.saveData never learns whether the write succeeded.
 */
package com.icbc.invest.service;

import java.io.File;
import java.io.FileWriter;

//  将数据保存到本地文件
class FileSaveThread extends Thread {
    private final String data;
    private final String tmpPath;

    FileSaveThread(String tmpPath, String data) {
        this.tmpPath = tmpPath;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            FileWriter writer = new FileWriter(new File(tmpPath));
            writer.write(data);
            //  刷新缓冲区
            writer.flush();
            //  关闭文件输出流
            writer.close();
        }
        //  可能会扔出异常
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
