/*
 * Runnable that sends the trade menu request off the handler's thread for message 106.
 */
package com.icbc.service;

class TradeMenuTask implements Runnable {
	final InitHandler handler;

	TradeMenuTask(InitHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// 请求交易端菜单文件
		handler.initManager.requestTradeMenu();
	}
}
