/*
 * Adapts the bank-key interface to an implementation class loaded from a plugin jar. initPlugin
 * unpacks the jar into the cache directory, copies its assets folder into the files directory,
 * then creates the class through its no-argument constructor. Every other method forwards to that
 * implementation, and until it is loaded each one does nothing or returns 0 or null.
 */
package com.icbc.hh.usbkey;

import android.annotation.SuppressLint;
import android.content.Context;

import com.icbc.usbkey.IBank;
import com.icbc.usbkey.OnGetParamCallback;
import com.icbc.usbkey.OnSignCallback;

import dalvik.system.DexClassLoader;

import java.io.File;

public class hhBank implements com.icbc.usbkey.IBank {

    private String jarPath;

    public hhBank(String path) {
        jarPath = path;
    }

    /**
     * Static, so one loaded implementation is shared by all instances; after the first success,
     * initPlugin returns true for any path without loading again.
     */
    private static IBank delegate = null;

    @SuppressLint("NewApi")
	private boolean loadPlugin(final Context context) {
		File jarFile = new File(jarPath);
		if (!jarFile.exists()) {
			return false;
		}
		try {
			ZipExtractor.extract( jarFile, context.getCacheDir().toString());
		} catch (Exception e) {
			return false;
		}
		String assetPath = context.getCacheDir()
	              .getAbsolutePath() + File.separator + "assets";//获取assets解压后路径
		File dexOutputDir = context.getDir("dex", Context.MODE_PRIVATE);//获取解压缩数据保存路径
		String libPath = context.getFilesDir().getAbsolutePath();//获取lib文件路径
		// The copy result is ignored. If the jar has no assets folder, nothing is copied and
		// loading still goes ahead.
		FileCopier.copyDirectory(assetPath ,libPath);//拷贝assets到lib中
		String dexPath = jarFile.getAbsolutePath();//获取加载jar包路径
		DexClassLoader classLoader = new DexClassLoader( dexPath,
		        dexOutputDir.getAbsolutePath(),
		        null,
		        getClass().getClassLoader());//new DexClassLoader
			try {
				Class<?> bankClass = classLoader.loadClass("cn.com.ukey.icbc.BankBhdc");

				// Any loading or construction failure, including a class that does not implement
				// IBank, leaves delegate null and makes the method return false.
				delegate = (IBank) bankClass.newInstance();
				return true;
			} catch (Exception e) {

			}
		return false;
	

}

    public void getParamAsync(Context pContext, int pIndex, OnGetParamCallback pCallback) {
        if(null!=delegate){
            delegate.getParamAsync(pContext, pIndex, pCallback);
        }
    }

    @Override
    public int getVersionCode() {
        return (null!=delegate?delegate.getVersionCode():0);
    }

    @Override
    public String getVersionName() {
        return (null!=delegate?delegate.getVersionName():null);
    }

    @Override
    public boolean initPlugin(Context pContext) {
        return (null!=delegate)||this.loadPlugin(pContext);
    }

    @Override
    public void showManagementTool(Context pContext) {
        if(null!=delegate){
            delegate.showManagementTool(pContext);
        }
    }

    @Override
    public String sign(Context pContext, String pSignSrc) {
        return (null!=delegate?delegate.sign(pContext, pSignSrc):null);
    }

    @Override
    public void signAsync(Context pContext, OnSignCallback pCallback, String pSignSrc) {
        if(null!=delegate){
            delegate.signAsync(pContext, pCallback, pSignSrc);
        }
    }

}
