package com.taldenor;

import android.os.Message;

import com.zalvolin.photo.util.PhotoSelection;

/**
 * Moves loadedCount one step toward the selected-photo count, then always asks for a redraw.
 */
class ImageCountUpdater implements Runnable
{
	final ImageGridAdapter adapter;

	ImageCountUpdater(ImageGridAdapter paramImageGridAdapter)
	{
		this.adapter = paramImageGridAdapter;
	}

	public void run()
	{
		// Both branches send the same refresh; only the second one advances loadedCount, by one
		// per run.
		if (PhotoSelection.loadedCount == PhotoSelection.selectedPhotos.size())
		{
			Message localMessage1 = new Message();
			localMessage1.what = 1;
			adapter.handler.sendMessage(localMessage1);
		} else {
			// Not synchronized, so concurrent runs can race on this shared static counter.
			PhotoSelection.loadedCount = 1 + PhotoSelection.loadedCount;
			Message localMessage2 = new Message();
			localMessage2.what = 1;
			adapter.handler.sendMessage(localMessage2);
		}
	}
}
