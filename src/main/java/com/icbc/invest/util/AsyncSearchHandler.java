/*
 * Runs a subclass's onQuery off the caller's thread and delivers its result through
 * onQueryComplete. startQuery wraps the selection and cookie in a WorkerArgs and queues it on a
 * handler bound to one HandlerThread shared by all instances, so queries from every instance run
 * one at a time. The worker posts the args back to this handler, whose handleMessage calls
 * onQueryComplete on the Looper of the thread that built the instance, which must have a Looper.
 */
package com.icbc.invest.util;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public abstract class AsyncSearchHandler<T> extends Handler {

	// 所有实例共享的工作线程Looper
	private static Looper sLooper = null;

	private Handler mWorkerThreadHandler;

	private static final String TAG = "AsyncQuery";
	private static final int EVENT_ARG_QUERY = 1;

	public AsyncSearchHandler(ContentResolver cr) {
		// 实现一个独立于主线程工作之外的线程，这个线程就是为了查询数据
		synchronized (AsyncSearchHandler.class) {
			// The looper is created once under the class lock so that concurrent constructors
			// share a single thread, and nothing shown ever quits it.
			if (sLooper == null) {
				HandlerThread thread = new HandlerThread("AsyncQueryWorker");
				thread.start();
				sLooper = thread.getLooper();
			}
		}
		mWorkerThreadHandler = createHandler(sLooper);
	}

	public final void cancelOperation(int token) {
		// Drops only this instance's queued requests with that token that have not started. A
		// query already running still sends its reply.
		mWorkerThreadHandler.removeMessages(token);
	}

	protected Handler createHandler(Looper looper) {
		return new AsyncSearchHandler$WorkerHandler(this, looper);
	}

	@Override
	public void handleMessage(Message msg) {
		AsyncSearchHandler$WorkerArgs args = (AsyncSearchHandler$WorkerArgs) msg.obj;

		int token = msg.what;
		int event = msg.arg1;

		switch (event) {
		case EVENT_ARG_QUERY:
			onQueryComplete(token, args.cookie,(T) args.result);
			break;
		}
	}

	/**
	 * 在工作线程中执行查询
	 * 
	 * @param selection
	 *            查询字符串
	 */
	public abstract T onQuery(String selection);

	/**
	 * 查询结束回调函数
	 * 
	 * @param token
	 *            用来标记是哪次查询
	 * @param cookie
	 *            startQuery传入的cookie
	 * @param result
	 *            onQuery返回的结果
	 */
	public abstract void onQueryComplete(int token, Object cookie,
			T result);

	public void startQuery(int token, Object cookie, String selection) {
		Message msg = mWorkerThreadHandler.obtainMessage(token);
		msg.arg1 = EVENT_ARG_QUERY;

		AsyncSearchHandler$WorkerArgs args = new AsyncSearchHandler$WorkerArgs();
		args.handler = this;
		args.selection = selection;
		msg.obj = args;
		args.cookie = cookie;

		mWorkerThreadHandler.sendMessage(msg);
	}
}
