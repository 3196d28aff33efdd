/*
 * Runnable that, unless the activity's active activity is null or finishing, closes the popup and
 * shows a poor-network toast.
 */
package com.taldenor;

class NetworkSlowTask implements Runnable
{
	final AdviceFeedOnActivity activity;

	NetworkSlowTask(AdviceFeedOnActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		if ((this.activity.activeActivity == null) || (this.activity.activeActivity.isFinishing()))
			return;
		this.activity.dismissPopup();
		this.activity.showToast("网络环境较差，请稍后再试");
	}
}
