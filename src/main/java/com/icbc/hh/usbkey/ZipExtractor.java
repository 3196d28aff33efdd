/*
 * Unpacks every entry of a zip or jar archive into a directory, creating that directory and any
 * parent folders first, and rejects entries whose resolved path would leave it.
 */
package com.icbc.hh.usbkey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipExtractor {

    public static void extract(File jarFile, String cachePath)
            throws IOException {

        // 创建解压目标目录
        File file = new File(cachePath);

        // 如果目标目录不存在，则创建

        if (!file.exists()) {

            file.mkdirs();

        }

        // The canonical form resolves links and dot segments, so the containment check below
        // compares real paths.
        String basePath = file.getCanonicalPath();

        // 打开jar文件

        ZipFile zipFile = new ZipFile(jarFile);

        // 枚举jar文件内的条目

        Enumeration<?> enumeration = zipFile.entries();

        while (enumeration.hasMoreElements()) {



            // 获取jar文件内的条目

            ZipEntry zipEntry = (ZipEntry) enumeration
                    .nextElement();

            // 创建解压缩输入流

            InputStream inputStream = zipFile
                    .getInputStream(zipEntry);

            // 设置解压文件名和路径

            String unZipName = cachePath
                    + File.separator + zipEntry.getName();

            // Turns the path back into ISO-8859-1 bytes and decodes those bytes as GB2312, so
            // entry names are read as GB2312 text.
            String fileName = new String(unZipName.getBytes("8859_1"), "GB2312");

            File entryFile = new File(fileName);

            String entryPath = entryFile.getCanonicalPath();

            // An entry such as ../x resolves outside basePath. Extraction then stops with an
            // IOException, and entries written before it stay on disk.
            if (!entryPath.equals(basePath)
                    && !entryPath.startsWith(basePath + File.separator)) {

                inputStream.close();

                throw new IOException("Entry is outside of the target dir: "
                        + zipEntry.getName());

            }

            if (zipEntry.isDirectory()) {

                inputStream.close();

                entryFile.mkdirs();

                continue;

            }

            // Missing files and parent folders are created; an existing file is truncated by the
            // output stream below and overwritten.
            if (!entryFile.exists()) {

                File parent = entryFile.getParentFile();

                if (!parent.exists()) {

                    parent.mkdirs();

                }

                entryFile.createNewFile();

            }

            // 设置缓冲区大小

            byte[] buffer = new byte[1 * 1024 * 1024];

            // 创建文件输出流

            OutputStream outputStream = new FileOutputStream(
                    entryFile);

            // 写入解压文件


            int len;

            // Copies through a 1 MiB buffer until read reports the end of the stream.
            while ((len = inputStream.read(buffer)) > 0) {

                outputStream.write(buffer, 0, len);

            }

            // 关闭输入输出流

            inputStream.close();

            outputStream.close();

        }

    }

}
