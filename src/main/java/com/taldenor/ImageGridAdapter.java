/*
 * List adapter for a grid of the selected photos from PhotoSelection, plus one add-picture cell
 * while fewer than MAX are chosen. refresh starts an ImageCountUpdater thread, which messages the
 * AdapterRefreshHandler, which calls notifyDataSetChanged on the activity's adapter. Cells reuse
 * recycled views through an ImageViewHolder kept in each view's tag.
 */
package com.taldenor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvolin.photo.util.PhotoSelection;

@SuppressLint("HandlerLeak")
public class ImageGridAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	/**
	 * Created with the adapter, so it handles messages on the thread that built the adapter.
	 */
	Handler handler = new AdapterRefreshHandler(this);

	final AdviceFeedOnActivity activity;
	private int selectedPosition = -1;

	public ImageGridAdapter(AdviceFeedOnActivity activity, Context context)
	{
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	public void refresh()
	{
		loadImagesInBackground();
	}

	public void loadImagesInBackground()
	{
		new Thread(new ImageCountUpdater(this)).start();
	}

	/**
	 * Below MAX there is one extra cell for the add button, so 3 selected photos give 4 cells; at
	 * MAX there are exactly MAX photo cells.
	 */
	public int getCount()
	{
		if (PhotoSelection.selectedPhotos.size() != PhotoSelection.MAX)
			return 1 + PhotoSelection.selectedPhotos.size();
		return PhotoSelection.MAX;
	}

	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return 0L;
	}

	public View getView(int position, View view, ViewGroup viewGroup)
	{
		ImageViewHolder holder;
		// New views get their ImageView looked up once and cached in the tag; recycled views reuse
		// it.
		if (view == null)
		{
			view = inflater.inflate(LayoutResources.item_published_grida, viewGroup, false);
			holder = new ImageViewHolder(this);
			holder.imageView = ((ImageView)view.findViewById(IdResources.item_grida_image));
			view.setTag(holder);
		} else
		{
			holder = (ImageViewHolder)view.getTag();
		}
		// The cell just past the last photo is the add-picture button.
		if (position == PhotoSelection.selectedPhotos.size())
		{
			holder.imageView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), DrawableResources.icon_addpic_unfocused));
			if (position == PhotoSelection.MAX)
				holder.imageView.setVisibility(View.GONE);

		} else {
			holder.imageView.setImageBitmap(PhotoSelection.selectedPhotos.get(position).getBitmap());
		}
		return view;
	}
}
