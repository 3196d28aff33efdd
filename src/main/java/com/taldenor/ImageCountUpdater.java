/*
 * Runnable started on a new thread by ImageGridAdapter; it raises PhotoSelection.loadedCount by
 * one until it equals the selected photo count, and either way sends message 1 so the grid redraws
 * on the handler's thread.
 */
package com.taldenor;

import android.os.Message;

import com.zalvolin.photo.util.PhotoSelection;

class ImageCountUpdater implements Runnable
{
	final ImageGridAdapter adapter;

	ImageCountUpdater(ImageGridAdapter adapter)
	{
		this.adapter = adapter;
	}

	public void run()
	{
		if (PhotoSelection.loadedCount == PhotoSelection.selectedPhotos.size())
		{
			Message message = new Message();
			message.what = 1;
			adapter.handler.sendMessage(message);
		} else {
			PhotoSelection.loadedCount = 1 + PhotoSelection.loadedCount;
			Message message = new Message();
			message.what = 1;
			adapter.handler.sendMessage(message);
		}
	}
}
