/*
 * Lists menu entries, each with an icon and a text. An image path containing "/" is prefixed with
 * AppConfig.einvestBaseUrl and loaded asynchronously through ImageFetcher; otherwise the entry's
 * getImgId resource is used as the icon background. The constructor sizes the fetcher to the
 * thumbnail dimension, sets a placeholder, and attaches a cache through the activity's support
 * fragment manager. setList swaps the entries and refreshes.
 */
package com.icbc.invest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.image.ImageCache.ImageCacheParams;
import com.icbc.invest.image.ImageFetcher;
import com.icbc.invest.menu.MenuListItemInfo;

import java.util.ArrayList;

/**
 * ListView的异步加载使用
 * 
 * */
public class ListViewImageTextAdapter extends BaseAdapter {
	private Context mContext;

	private ArrayList<MenuListItemInfo> list;

	private ImageFetcher mImageFetcher;

	/**
	 * The context must be a WindowsManager, because its support fragment manager hosts the image
	 * cache.
	 */
	public ListViewImageTextAdapter(WindowsManager context) {

		mContext = context;

		ImageCacheParams cacheParams = new ImageCacheParams(context,
				"morningpostimages");

		cacheParams.setMemCacheSizePercent(context, 0.125f); // Set memory cache
																// to 12.5% of
																// app memory
		int imageThumbSize = context.getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);

		mImageFetcher = new ImageFetcher(context, imageThumbSize,
				imageThumbSize);
		mImageFetcher.setLoadingImage(R.drawable.img_menu_item_icon);
		mImageFetcher.addImageCache(
				((WindowsManager) context).getSupportFragmentManager(),
				cacheParams);
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		// An out-of-range position gives null instead of throwing.
		return list != null && list.size() > position ? list.get(position)
				: null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions past the list end get no view at all.
		if (list == null || position >= list.size())
			return null;
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fm_content_left_list_item, null);
			holder.leftImage = (ImageView) convertView
					.findViewById(R.id.fm_content_left_list_item_image_id);
			holder.text = (TextView) convertView
					.findViewById(R.id.fm_content_left_list_item_text_id);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		convertView
				.setBackgroundResource(R.drawable.background_list_item_selected);

		String imgPath = list.get(position).getImgPath();
		if(imgPath != null && imgPath.contains("/")){
			String severPath = AppConfig.einvestBaseUrl;
			imgPath = ""+severPath + imgPath;
			// The background resource is cleared so that a resource icon left by a recycled row
			// does not show behind the fetched image.
			holder.leftImage.setBackgroundResource(0);
			mImageFetcher.loadImage(imgPath,holder.leftImage,false);
		}else{
			if (imgPath != null) {
				// 按资源文件名查找图片id，结果未使用
				mContext.getResources().getIdentifier(
						imgPath,
						"drawable",
						mContext.getPackageName());
			}
			// The drawable is cleared so that an image fetched for a recycled row does not cover
			// the resource icon.
			holder.leftImage.setImageDrawable(null);
			holder.leftImage.setBackgroundResource(list.get(position).getImgId());
		}

		holder.text.setText(list.get(position).getTextStr());

		return convertView;
	}

	public void setList(ArrayList<MenuListItemInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	class Holder {
		ImageView leftImage;

		TextView text;
	}
}
