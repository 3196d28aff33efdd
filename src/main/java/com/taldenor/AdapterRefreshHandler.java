/*
 * Handler that, on a message whose what is 1, tells the activity's image adapter to redraw its
 * grid; every message then goes to the base Handler.
 */
package com.taldenor;

import android.os.Handler;
import android.os.Message;

class AdapterRefreshHandler extends Handler
{
	final ImageGridAdapter adapter;

	AdapterRefreshHandler(ImageGridAdapter adapter)
	{
		this.adapter = adapter;
	}

	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 1:
			adapter.activity.imageAdapter.notifyDataSetChanged();
		}

		super.handleMessage(message);
	}
}
