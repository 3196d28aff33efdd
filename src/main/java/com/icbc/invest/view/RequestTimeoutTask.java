/*
 * Restores the screen as though the request had ended: deleteEnabled back on and the loading
 * dialog closed, then a toast.
 */
package com.icbc.invest.view;

/**
 * 删除预警请求 20 秒内无应答：解除删除锁并提示
 */
class RequestTimeoutTask implements Runnable {
	final MessageWarnScreen screen;

	RequestTimeoutTask(MessageWarnScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.deleteEnabled = true;
		screen.dismissNetLoadingDialog();
		screen.showToast("删除预警失败，请稍后再试~");
	}
}
