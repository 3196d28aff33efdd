/*
 * Forwards every bank-key operation to an implementation class loaded at run time from a dex or
 * jar file whose path is fixed by the first getInstance call. initPlugin must come first: it
 * stores the Context that the version methods reuse, records the path in shared preferences and
 * loads the implementation. Each call goes through getIBank, which loads lazily, and any failure
 * becomes a fallback return value. The loaded implementation and its class loader are static, so
 * they are shared for the life of the process.
 */
package com.icbc.ft.usbkey;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Toast;

import com.icbc.usbkey.IBank;
import com.icbc.usbkey.OnGetParamCallback;
import com.icbc.usbkey.OnSignCallback;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ftBank implements IBank {
	
	private static ftBank instance = null;
	
	private static String mJarPath = "";
	private static File mFile;

	/**
	 * The path is static and written only by the constructor, so only the first call sets it;
	 * paths passed to later calls are ignored.
	 */
	public static ftBank getInstance(String path) {
		if (instance == null) {
			instance = new ftBank(path);
		}
		return instance;
	}

	private ftBank(String jarPath) {
		mJarPath = jarPath;
	}

    private Context mCtx = null;

    /**
     * Static cache of the loaded implementation; once it is non-null, getIBank returns it without
     * checking the file again.
     */
    static IBank mIBank;

    /**
     * Monitor that both dialog button handlers notify, to wake a background caller waiting in
     * getIBank.
     */
    Object mLock = new Object();
    
    static DexClassLoader localDexClassLoader = null;

    /**
     * When the plugin file is missing, this asks the user through a dialog; the OK handler runs
     * install and tries to load, and both buttons notify mLock. A caller on the main thread cannot
     * wait, because that thread must deliver the click, so it finds mIBank still null and gets the
     * exception at once.
     */
    private IBank getIBank(final Context ctx) throws Exception{
    	if(mIBank == null){
	        if(!isInstalled(ctx)){
	            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	            AlertDialog alertDialog = builder.setTitle("提示").setMessage("未找到安全插件").setNeutralButton("确定", new DialogInterface.OnClickListener(){
	                @Override
	                public void onClick(DialogInterface p1, int p2) {
	                    try{
	                        install(ctx);
	                        mIBank = loadIBank(ctx);
	                    }
	                    catch(Exception e){
	                        e.printStackTrace();
	                    }finally{
	                        synchronized(mLock){
	                            mLock.notify();
	                        }
	                    }
	                }
	            }).setNegativeButton("取消", new DialogInterface.OnClickListener(){
	                @Override
	                public void onClick(DialogInterface p1, int p2) {
	                    synchronized(mLock){
	                        mLock.notify();
	                    }
	                }
	            }).show();
	
	            // Block until one of the dialog buttons has been pressed, unless on the main thread, which delivers the clicks
	            if(Looper.myLooper() != Looper.getMainLooper()) synchronized(mLock){
	                try{
	                    mLock.wait();
	                }
	                catch(Exception e){}
	            }
	
	            if(mIBank == null){
	                throw new Exception("File couldn't  be found");
	            }
	        }
	        // Also reached after a successful load from the dialog, so the implementation is
	        // fetched again through the same static class loader.
	        mIBank = loadIBank(ctx);
    	}
        return mIBank;
    }

    /**
     * Only checks whether the file at mJarPath can be opened, and shows a toast if it cannot; it
     * copies nothing.
     */
    public static void install(Context ctx) {
    	FileInputStream jarStream = null;
    	File jarFile = new File(mJarPath);
    	try {
    		jarStream = new FileInputStream(jarFile);
    	} catch (Exception e) {
    	}
    	if(jarStream == null){
    		Toast.makeText(ctx, "插件不存在！", Toast.LENGTH_LONG).show();
    	}
    }

    /**
     * The context argument is unused; the result depends only on whether a file exists at
     * mJarPath.
     */
    private boolean isInstalled(final Context pContext){
    	mFile = new File(mJarPath);
    	if(mFile!=null&&mFile.exists()){
    		return true;
    	}
		return false;
    }

    @SuppressLint("NewApi")
	final IBank loadIBank(final Context ctx) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException{
    	// The class loader is built once per process, with the app's files directory as its
    	// optimized-code directory. Its parent is the context's loader, so the plugin resolves
    	// IBank from the app.
    	if(localDexClassLoader== null){
			String libPath = ctx.getFilesDir().getAbsolutePath() + "/";
			localDexClassLoader = new DexClassLoader(mJarPath, libPath, null, ctx.getClassLoader());
		}
        Class<?> clazz = localDexClassLoader.loadClass("com.ft.key.audio.FtImplBank");
        // The plugin class must declare a static instance(Context) method; invoke gets a null
        // receiver because the method is static, and failures come back as checked reflection
        // exceptions.
        Method method = clazz.getDeclaredMethod("instance", Context.class);
        method.setAccessible(true);
        mIBank = (IBank)method.invoke(null, ctx);

        return mIBank;
    }

    @Override
    public int getVersionCode() {
        // Uses the Context stored by initPlugin. Before that it is null, so unless the
        // implementation is already cached, loading fails and -1 is returned.
        try{
            return getIBank(mCtx).getVersionCode();
        }
        catch(Exception e){}
        return -1;
    }

    @Override
    public String getVersionName() {
        try{
            return getIBank(mCtx).getVersionName();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return "UNDEFINED";
    }

    @Override
    public boolean initPlugin(final Context ctx) {
        mCtx = ctx;
        // Mode 0 is private mode; the path is stored under the key ftJarPath, and appending ""
        // turns a null path into the text null.
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences("jarPath", 0);  // 存在则打开它，否则创建新的Preferences
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ftJarPath", mJarPath+"");
        editor.commit();
        try {
			// Loads eagerly so that failures are logged here. The getIBank call below then returns
			// the cached result or retries, and false is returned on any failure.
			loadIBank(mCtx);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
        try{
        	return getIBank(mCtx).initPlugin(mCtx);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void showManagementTool(Context pContext) {
        try{
            getIBank(pContext).showManagementTool(pContext);
        }
        catch(Exception e){}
    }

    public void getParamAsync(Context ctx, int paramFlag, OnGetParamCallback cb) {
        try{
            getIBank(ctx).getParamAsync(ctx, paramFlag, cb);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String sign(Context pContext, String pSignSrc) {
        try{
            // Returns null when the plugin cannot be loaded or throws, so callers must check for
            // null.
            return getIBank(pContext).sign(pContext, pSignSrc);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void signAsync(Context pContext, OnSignCallback pCallback, String pSignSrc) {
        try{
            getIBank(pContext).signAsync(pContext, pCallback, pSignSrc);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
  }
