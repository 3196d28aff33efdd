/*
 * Holds the ImageView of one grid cell; ImageGridAdapter stores it as the cell view's tag.
 */
package com.taldenor;

import android.widget.ImageView;

public class ImageViewHolder
{
	final ImageGridAdapter adapter;
	public ImageView imageView;

	public ImageViewHolder(ImageGridAdapter adapter)
	{
		this.adapter = adapter;
	}
}
