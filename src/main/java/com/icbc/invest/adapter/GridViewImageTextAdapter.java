/*
 * Shows MenuListItemInfo entries as grid cells made of a label and an image. An image path that
 * contains "/" is joined to the configured base URL and loaded by an ImageFetcher, which the
 * constructor sets up with a placeholder image and a cache. Any other entry uses the item's own
 * resource id as the image background. The list comes only from setList, and getCount is zero
 * until then.
 */
package com.icbc.invest.adapter;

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

public class GridViewImageTextAdapter extends BaseAdapter {
	private WindowsManager mContext;
	private ArrayList<MenuListItemInfo> list;
	private ImageFetcher mImageFetcher;

	public GridViewImageTextAdapter(WindowsManager context) {
		this.mContext = context;
		// 图片集合加载器
		ImageCacheParams cacheParams = new ImageCacheParams(mContext,
				"morningpostimages");

		cacheParams.setMemCacheSizePercent(mContext, 0.125f); // Set memory
																// cache to 1/8
																// of app memory
		int mImageSize = mContext.getResources().getDimensionPixelSize(2131099739);
		int mImageThumbSize = mContext.getResources().getDimensionPixelSize(2131099739);

		// The ImageFetcher takes care of loading images into our ImageView
		// children asynchronously
		mImageFetcher = new ImageFetcher(mContext, mImageSize, mImageThumbSize);
		mImageFetcher.setLoadingImage(2130837849);
		// The cache is registered through getSupportFragmentManager, which a plain Context does
		// not have, so the constructor takes a WindowsManager.
		mImageFetcher.addImageCache( mContext.getSupportFragmentManager(), cacheParams);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
	
	@Override
	public Object getItem(int position) {
		// An out-of-range position returns null instead of throwing.
		if(list != null && list.size() > position)
			return list.get(position);
		
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A missing list or an out-of-range position yields no view at all.
		if( list == null || position >= list.size())
			return null;
		
		GridViewImageTextHolder viewHolder;
		if(convertView == null){
			viewHolder = new GridViewImageTextHolder(this);
			convertView = LayoutInflater.from(mContext).inflate(2130903114, null);
			viewHolder.text = (TextView)convertView.findViewById(R.id.menu_list_item_txt);
			viewHolder.image = (ImageView)convertView.findViewById(R.id.ll_slip_menu_item_icon_iv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (GridViewImageTextHolder)convertView.getTag();
		}
		
		viewHolder.text.setText(list.get(position).getTextStr());
		String imgPath = list.get(position).getImgPath();
		// For example, "img/a.png" is loaded from the base URL followed directly by "img/a.png".
		if(imgPath != null && imgPath.contains("/")){
			imgPath = AppConfig.einvestBaseUrl+imgPath;
			mImageFetcher.loadImage(imgPath, viewHolder.image, false);
		}else{
			//本地图片加载
			if(imgPath != null){
				int resId = mContext.getResources().getIdentifier(imgPath, "drawable", mContext.getPackageName());
			}
			// Clearing the drawable first stops a recycled cell from showing a fetched image over
			// the local background.
			viewHolder.image.setImageDrawable(null);
			viewHolder.image.setBackgroundResource(list.get(position).getImgId());
		}
		return convertView;
	}
	
	public void setList(ArrayList<MenuListItemInfo> list){
		// Keeps the caller's list reference and redraws the grid.
		this.list = list;
		notifyDataSetChanged();
	}

}
