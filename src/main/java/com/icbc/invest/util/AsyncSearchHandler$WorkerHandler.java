/*
 * Runs on the shared worker looper. It reads the token from what and the event from arg1, and runs
 * onQuery for event 1. It then posts the same args back to the requesting handler with token and
 * event unchanged, even when result is still null.
 */
package com.icbc.invest.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AsyncSearchHandler$WorkerHandler extends Handler {
	final AsyncSearchHandler mOwner;

	public AsyncSearchHandler$WorkerHandler(AsyncSearchHandler handler, Looper looper) {
		super(looper);
		mOwner = handler;
	}

	@Override
	public void handleMessage(Message msg) {
		AsyncSearchHandler$WorkerArgs args = (AsyncSearchHandler$WorkerArgs) msg.obj;

		int token = msg.what;
		int event = msg.arg1;

		switch (event) {
		case 1: // 查询事件
			args.result = mOwner.onQuery(args.selection);
			break;
		}

		// 将执行情况通知主线程
		Message reply = args.handler.obtainMessage(token);
		reply.obj = args;
		reply.arg1 = msg.arg1;

		reply.sendToTarget();
	}
}
