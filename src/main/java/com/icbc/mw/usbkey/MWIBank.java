/*
 * Implements IBank as a proxy that loads another IBank implementation at runtime from a jar on
 * disk through DexClassLoader, then forwards each call to it. The delegate lives in a static
 * volatile field shared by all instances. initPlugin creates it once under a class lock, and every
 * forwarding method calls initPlugin lazily while the delegate is still null. The jar path is
 * either the constructor argument or a default file in an "ukeyjar" directory beside the app's
 * files directory. install copies the bundled asset there, and cmpAndGetLatestJar compares version
 * constants read from two jars to decide whether to copy it again.
 */
package com.icbc.mw.usbkey;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.icbc.usbkey.IBank;
import com.icbc.usbkey.OnGetParamCallback;
import com.icbc.usbkey.OnSignCallback;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MWIBank implements IBank {
    /**
     * Name of the copy kept directly in the files directory; cmpAndGetLatestJar reads its version
     * only to compare it with the jar in the ukeyjar directory.
     */
    private static final String LOCAL_DEX_FILE_NAME = "mw_asset.jar";
    private static final String DEX_FILE_NAME = "MWICBCBank.jar";
    private static final String PATH = "ukeyjar";
    /**
     * An empty value means the default ukeyjar path; loadIBank receives this field and resolves
     * that default itself.
     */
    private String mLibPath = "";
    /**
     * Shared by every MWIBank instance; volatile so the double-checked locking in initPlugin sees
     * a fully published delegate.
     */
    private static volatile IBank sIBank;
    private static final String WDC_CLASS = "com.mw.bank.ICBCBank";
    private static final String GET_INSTANCE = "getInstance";
    private static final String APP_UTIL = "com.excelsecu.bank.util.AppUtil";
    private static final String VERSION_CODE = "VERSION_CODE";

    /**
     * A null or empty path leaves mLibPath as "", so the default location is used.
     */
    public MWIBank(String path) {
        if (!TextUtils.isEmpty(path)) {
            mLibPath = path;
        }
    }

    /**
     * Makes sure the local copy exists and reads its VERSION_CODE, recopying once if the read
     * fails, then reads the ukeyjar jar's version. A failed read leaves a code at 0, so local 3
     * against a missing ukeyjar jar gives 3 > 0 and copies the asset there; if both reads fail, 0
     * > 0 is false and nothing is copied. Both files are written from the same asset.
     */
    private void cmpAndGetLatestJar(Context context) {
        int mwVersionCode = 0;
        int icbcVersionCode = 0;

        String mwJarPath = context.getFilesDir() + File.separator + LOCAL_DEX_FILE_NAME;
        File mwJarFile = new File(mwJarPath);
        if (!mwJarFile.exists()) {
            install(context, mwJarPath);
            try {
                mwVersionCode = getVersionCodeFromJar(context, mwJarPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                mwVersionCode = getVersionCodeFromJar(context, mwJarPath);
            } catch (Exception e) {
                e.printStackTrace();
                install(context, mwJarPath);
                try {
                    mwVersionCode = getVersionCodeFromJar(context, mwJarPath);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        String icbcJarPath = getICBCFileDirPath(context) + File.separator + DEX_FILE_NAME;
        try {
            icbcVersionCode = getVersionCodeFromJar(context, icbcJarPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mwVersionCode > icbcVersionCode) {
            install(context);
        }
    }

    /**
     * Replaces the last segment of the files directory with PATH, e.g. /data/data/pkg/files
     * becomes /data/data/pkg/ukeyjar, and creates it if missing; without a separator the files
     * directory itself is used.
     */
    private String getICBCFileDirPath(Context context) {
        String dirPath = context.getFilesDir().getAbsolutePath();
        int index = dirPath.lastIndexOf(File.separator);
        if (index != -1) {
            dirPath = dirPath.substring(0, index) + File.separator + PATH;
        }
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Each call builds a fresh DexClassLoader with optimized output in the files directory, and
     * getInt(null) requires VERSION_CODE to be a static int. A missing class or field throws,
     * which callers treat as version 0.
     */
    private int getVersionCodeFromJar(Context context, String jarPath) throws ClassNotFoundException,
            IllegalAccessException, NoSuchFieldException {
        String dexOutputPath  = context.getFilesDir().getAbsolutePath() + File.separator;
        DexClassLoader dexClassLoader = new DexClassLoader(jarPath, dexOutputPath, null, context.getClassLoader());
        Class<?> appUtilClass = dexClassLoader.loadClass(APP_UTIL);
        Field versionCodeField = appUtilClass.getDeclaredField(VERSION_CODE);
        versionCodeField.setAccessible(true);
        return versionCodeField.getInt(null);
    }

    private void install(Context context) {
        install(context, getICBCFileDirPath(context) + File.separator + DEX_FILE_NAME);
    }

    /**
     * Always copies the asset named DEX_FILE_NAME, whatever name filePath ends in, overwriting any
     * existing file in 1 KB chunks; the loop stops once read returns 0 or -1.
     */
    private void install(Context context, String filePath) {
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(DEX_FILE_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // No asset stream means nothing can be copied, so the user sees a dialog and no file is
        // written.
        if (inputStream == null) {
            new AlertDialog.Builder(context)
                    .setMessage("未找到插件")
                    .setPositiveButton("确定", null)
                    .show();
            return;
        }
        File localDeviceFile = new File(filePath);
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(localDeviceFile);
            byte[] buffer = new byte[1024];
            int read = -1;
            while ((read = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only that the file exists, not that it holds a loadable class.
     */
    private boolean isInstalled(String libPath) {
        if (!TextUtils.isEmpty(libPath)) {
            File fLibPath = new File(libPath);
            if (fLibPath != null && fLibPath.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The app class loader is the parent, so IBank here resolves to the same interface the loaded
     * class implements and the cast can succeed. The loaded class must have a public static
     * getInstance(Context) that returns an IBank; otherwise reflection or the cast throws.
     */
    private IBank loadIBank(Context context, String libPath) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ClassLoader parent = context.getClassLoader();

        if (TextUtils.isEmpty(libPath)) {
            libPath = getICBCFileDirPath(context) + File.separator + DEX_FILE_NAME;
        }

        String dexOutputPath  = context.getFilesDir().getAbsolutePath() + File.separator;
        DexClassLoader dexClassLoader = new DexClassLoader(libPath, dexOutputPath, null, parent);
        Class<?> icbcBankClass = dexClassLoader.loadClass(WDC_CLASS);
        Method iBankGetInstance = icbcBankClass.getMethod(GET_INSTANCE, Context.class);
        IBank iBank = (IBank) iBankGetInstance.invoke(null, context);
        iBankGetInstance.setAccessible(true);
        return iBank;
    }

    /**
     * Deletes the jar and reports the result in a toast; an empty path does nothing, and sIBank is
     * left as it is.
     */
    private void uninstall(Context context, String libPath) {
        if (!TextUtils.isEmpty(libPath)) {
            File fLibPath = new File(libPath);
            if (fLibPath != null && fLibPath.exists()) {
                fLibPath.delete();
                Toast.makeText(context, "插件已卸载", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "插件未安装", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * If the plugin cannot be loaded, the call does nothing and the callback is never invoked.
     */
    public void getParamAsync(Context context, int type, OnGetParamCallback callback) {
        if (sIBank == null) {
            initPlugin(context);
        }

        if (sIBank != null) {
            sIBank.getParamAsync(context, type, callback);
        }
    }

    @Override
    public int getVersionCode() {
        // Reports 1 when no delegate has been loaded.
        return sIBank == null ? 1 : sIBank.getVersionCode();
    }

    @Override
    public String getVersionName() {
        // Reports "1.0" when no delegate has been loaded.
        return sIBank == null ? "1.0" : sIBank.getVersionName();
    }

    @Override
    public boolean initPlugin(Context context) {
        try {
            // 先判断是否安装
            String libPath = TextUtils.isEmpty(mLibPath)
                    ? getICBCFileDirPath(context) + File.separator + DEX_FILE_NAME : mLibPath;
            if (!isInstalled(libPath)) {
                return false;
            }

            // Double-checked locking lets concurrent first calls load the delegate only once; the
            // outer check avoids taking the lock after that.
            if (sIBank == null) {
                synchronized (MWIBank.class) {
                    if (sIBank == null) {
                        sIBank = loadIBank(context, mLibPath);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void showManagementTool(Context context) {
        if (sIBank == null) {
            initPlugin(context);
        }

        if (sIBank != null) {
            sIBank.showManagementTool(context);
        }
    }


    @Override
    public String sign(Context context, String originalData) {
        if (sIBank == null) {
            initPlugin(context);
        }
        // An empty string stands for "no signature" when no delegate could be loaded.
        return sIBank == null ? "" : sIBank.sign(context, originalData);
    }

    @Override
    public void signAsync(Context context, OnSignCallback callback, String originalData) {
        if (sIBank == null) {
            initPlugin(context);
        }

        if (sIBank != null) {
            sIBank.signAsync(context, callback, originalData);
        }
    }
}
