/*
 * TimerTask that, while the active activity is live, posts a TimeoutCheckRunnable to mainHandler,
 * so the popup is closed on that handler's thread and not the timer's.
 */
package com.taldenor;

import java.util.TimerTask;

class TimeoutTimerTask extends TimerTask
{
	final AdviceFeedOnActivity activity;

	TimeoutTimerTask(AdviceFeedOnActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		if ((this.activity.activeActivity == null) || (this.activity.activeActivity.isFinishing()))
			return;
		this.activity.mainHandler.postDelayed(new TimeoutCheckRunnable(this), 1L);
	}
}
