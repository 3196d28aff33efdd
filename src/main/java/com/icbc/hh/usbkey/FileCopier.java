/*
 * Recursively copies the regular files and subdirectories of one directory into another, creating
 * the target as needed and overwriting files with the same name.
 */
package com.icbc.hh.usbkey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileCopier {

    /**
     * Returns true whenever the source exists, even if some files failed: a file that cannot be
     * opened or created is skipped, and read or write errors are swallowed. A missing source
     * returns false without touching the target.
     */
    public static boolean copyDirectory(String srcPath, String destPath) {
    	boolean flag = false;
        // 数据源文件夹
        File src = new File(srcPath);
        // 目标文件夹
        File dest = new File(destPath);

        if (src.exists()) {

            if (!dest.exists()) {
                dest.mkdirs();
            }
            System.out.println("cpoy start");
            File[] files = src.listFiles();

            FileInputStream fis = null;
            FileOutputStream fos = null;

            for (int i = 0; i < files.length; i++) {
                // 复制文件
                if (files[i].isFile()) {
                    try {
                        fis = new FileInputStream(files[i]);
                    } catch (FileNotFoundException e) {
                        continue;
                    }

                    try {
                        fos = new FileOutputStream(new File(destPath
                                + File.separator
                                + files[i].getName()));
                    } catch (FileNotFoundException e) {
                        try {
                            fis.close();
                        } catch (IOException e2) {
                        }
                        continue;
                    }
                    // Copies in 5120-byte chunks. The read count b bounds each write, so a final
                    // short read of, say, 300 bytes writes only 300.
                    byte[] temp = new byte[1024*5];

                    try {
                        int b = 0;
                        while ((b = fis.read(temp)) != -1) {

                            fos.write(temp, 0, b);
                        }
                        fis.close();
                        fos.flush();
                        fos.close();
                    } catch (IOException e1) {
                    }
                    // 复制文件夹
                } else {
                    // Subdirectories recurse with paths built from their names, so the tree is
                    // mirrored under destPath.
                    copyDirectory(srcPath + File.separator
                            + files[i].getName(), destPath
                            + File.separator + files[i].getName());
                }
            }
            flag = true;
        }
        return flag;

    }
}
