/*
 * On each timer run, asks the shared monitor service to switch to the foreground.
 */
package com.icbc.service;

import java.util.TimerTask;

class PollTask extends TimerTask {

	final ICBCMonitorService monitorService;

	PollTask(ICBCMonitorService monitorService) {
		this.monitorService = monitorService;
	}

	@Override
	public void run() {
		monitorService.switchToForeground();
	}

}
