/*
 * Runnable posted by TimeoutTimerTask that closes the activity's popup unless the active activity
 * is null or finishing.
 */
package com.taldenor;

class TimeoutCheckRunnable implements Runnable
{
	final TimeoutTimerTask timerTask;

	TimeoutCheckRunnable(TimeoutTimerTask timerTask)
	{
		this.timerTask = timerTask;
	}

	public void run()
	{
		if ((this.timerTask.activity.activeActivity == null) || (this.timerTask.activity.activeActivity.isFinishing()))
			return;
		this.timerTask.activity.dismissPopup();
	}
}
