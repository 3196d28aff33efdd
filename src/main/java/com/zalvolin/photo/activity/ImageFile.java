package com.zalvolin.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldenor.IdResources;
import com.taldenor.LayoutResources;
import com.zalvolin.photo.util.ActivityStack;
import com.zalvolin.photo.util.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表：每个相册显示第一张图、名称和张数；点一个相册进入 AlbumActivity，选完后一并返回。
 * extra "ColorMode" 为 "1" 时用黑色界面。
 */
public class ImageFile extends Activity {

	private final List<String> names = new ArrayList<String>(AlbumActivity.albums.keySet());
	private boolean black;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.activities.add(this);
		black = "1".equals(getIntent().getStringExtra("ColorMode"));
		setContentView(black ? LayoutResources.plugin_camera_image_file_black : LayoutResources.plugin_camera_image_file);
		((TextView) findViewById(IdResources.headerTitle)).setText("选择相册");
		GridView grid = (GridView) findViewById(IdResources.fileGridView);
		grid.setAdapter(new FolderAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ImageFile.this, AlbumActivity.class);
				intent.putExtra("folderName", names.get(position));
				if (black) {
					intent.putExtra("ColorMode", "1");
				}
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		ActivityStack.activities.remove(this);
		super.onDestroy();
	}

	private class FolderAdapter extends BaseAdapter {
		public int getCount() {
			return names.size();
		}

		public Object getItem(int position) {
			return names.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(LayoutResources.plugin_camera_select_folder, parent, false);
			}
			ArrayList<ImageItem> images = AlbumActivity.albums.get(names.get(position));
			((ImageView) view.findViewById(IdResources.file_image)).setImageBitmap(images.get(0).getBitmap());
			((TextView) view.findViewById(IdResources.name)).setText(names.get(position));
			((TextView) view.findViewById(IdResources.filenum)).setText(String.valueOf(images.size()));
			return view;
		}
	}
}
