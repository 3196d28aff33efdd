/*
 * Timer task that, each time it fires while no login is pending, logs the current step and runs it
 * again.
 */
package com.icbc.service;

import com.icbc.invest.util.InvestUtils;

import java.util.TimerTask;

class InitCheckTask extends TimerTask {
	final InitController manager;

	InitCheckTask(InitController manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (!manager.loginPending) {
			InvestUtils.logError("ICBCInitService", manager.initStep + "");
			manager.runInitStep();
		}
	}
}
