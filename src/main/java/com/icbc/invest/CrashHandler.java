/*
 * Installs a process-wide handler for uncaught exceptions that builds a text report (time, device,
 * version strings, exception and stack trace), clears SpreadsManager data and, when the
 * "ErrLogFlag" config value is "1", uploads the report through TradeRequestManager. init must run
 * first so the earlier default handler is saved for later use. A "QuitThread" then runs its own
 * looper; when a window is current, a confirm dialog's button tears down BaseThread state and ends
 * that loop, and once the loop ends the process is killed.
 */
package com.icbc.invest;

import android.content.DialogInterface;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;

import com.icbc.invest.application.DzhApplication;
import com.icbc.invest.application.ICBCConfiguration;
import com.icbc.invest.login.TradeRequestManager;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.ICBCDialog;
import com.icbc.invest.util.Util;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler; 
	private Context mContext; // 程序的Context对象
	Handler mQuitHandler;

	private boolean handleException(Throwable ex) {
		return true;
	}

	  /** 
     * 打印异常信息 
     *  
     * @param stackTraceElements 
     *            堆栈跟踪的元素 
     * @return 
     */  
    public static String toString(StackTraceElement[] stackTraceElements) {  
        // A null array gives an empty string; otherwise each frame gets its own line, including a
        // trailing newline, so two frames a and b give "a\nb\n".
        if (stackTraceElements != null) {  
            StringBuilder builder = new StringBuilder();  
            for (StackTraceElement stackTraceElement : stackTraceElements) {  
                builder.append(stackTraceElement.toString()).append("\n");  
            }  
            return builder.toString();  
        }  
        return "";  
    }  
	/**
	 * 初始化
	 * @param context
	 */
	public void init(Context context) {
		mContext = context;
		// The previous default handler is stored and called from uncaughtException when no
		// window is current.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统默认的UncaughtException处理器
		Thread.setDefaultUncaughtExceptionHandler(this); // 设置该CrashHandler为程序的默认处理器
	}


	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	public void uncaughtException(final Thread thread, final Throwable ex) {
		System.out.println("uncaughtException");
		ex.printStackTrace();
		StringBuilder sb = new StringBuilder();
		// The report opens with a newline and a banner so it stands apart when appended to other
		// log text.
		String time = "\n****Device Error Info****\nDevice Time:" +
				DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()) + "\n"; // 出错时间
		String deviceinfo = "Device Info:" + Build.MODEL+"--"+Build.VERSION.RELEASE; // 设备信息
		String clientversion = "\nClient Version:" + ICBCConfiguration.clientVersion+"--Native Menu Version："+(String) Util.readMenuSharedPreferences("menuVersion")+"--Package Menu Version:"+ICBCConfiguration.menuVersion+"--WapClientVersion:1.0.1.5--WapClientFullVersion16000"; // 客户端版本信息
		sb.append(time + deviceinfo + clientversion + "\n" + ex.toString() + "\n" + toString(ex.getStackTrace()));
		final String log = sb.toString();
		SpreadsManager.getInstance().cleardata();
		String isErrLog = DzhApplication.getAppInstance().getConfiguration().getConfig("ErrLogFlag");
		Functions.Log("是否发送日志"+isErrLog);
		// The trim means " 1 " also enables sending; null or any other value skips the upload.
		if (isErrLog !=null && isErrLog.trim().equals("1")) {
			Functions.Log("发送崩溃时日志1");
		     // The upload runs on its own thread alongside the quit thread, and nothing here waits
		     // for it to finish.
		     new Thread(new Runnable() {
		            @Override
		            public void run() {
					TradeRequestManager.getInstance().sendCrashLog(log);
		            }
		     }).start();
		} 
		// 最后如果要退出的话,由于程序处于未知状态,需要结束进程
		new Thread("QuitThread") {
			public void run() {
				// Looper.prepare must come before creating the Handler and before Looper.loop on
				// this thread; the Handler is only used to reach this looper so it can be quit.
				Looper.prepare();
				mQuitHandler = new Handler(); 
				final WindowsManager qtActivity = BaseThread.getInstance().mWindowActivity;
				// With no current window no dialog is shown, so the saved default handler runs
				// and the looper is quit at once so the process is killed here.
				if(qtActivity!=null)
				{
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Teardown errors are only printed, and the finally block still quits
							// the looper, so the process kill below always follows a button click.
							try {
								qtActivity.onExitApp();
								BaseThread.getInstance().getNetWork().allCleanUp();
								BaseThread.getInstance().removeHandler();
								BaseThread.clearInstance();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// 退出CrashThread自身的Loop,进而执行下面结束进程的语句
								mQuitHandler.getLooper().quit();
							}
						}
					};
					ICBCDialog.getDialogConfirmListener(qtActivity,
							qtActivity.getString(R.string.network_hint),
							qtActivity.getString(R.string.network_net_exception), listener).show();
				}
				else
				{
					try {
						if (mDefaultHandler != null) {
							mDefaultHandler.uncaughtException(thread, ex);
						}
					} finally {
						mQuitHandler.getLooper().quit();
					}
				}
				// Blocks until the looper is quit; in the no-window branch quit was already
				// called, so this returns at once.
				Looper.loop();
				System.out.println(">>> CrashThread exiting...");
				// System.exit follows killProcess as a second way to end the process.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			};
		}.start();
		
	}

}
