package com.zalvolin.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldenor.IdResources;
import com.taldenor.LayoutResources;
import com.zalvolin.photo.util.ImageItem;
import com.zalvolin.photo.util.PhotoSelection;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 一个相册（extra "folderName"）里的全部图片：点图片选中或取消（共不超过 PhotoSelection.MAX 张），
 * “完成”回到上一界面（RESULT_OK）。相册数据由 init 从系统媒体库读出。
 */
public class AlbumActivity extends Activity {

	/** 相册名 → 其中的图片（按媒体库顺序） */
	static LinkedHashMap<String, ArrayList<ImageItem>> albums = new LinkedHashMap<String, ArrayList<ImageItem>>();

	private ArrayList<ImageItem> images;
	private Button okButton;

	/** 从系统媒体库读出所有图片，按所在相册分组 */
	public static void init(Context context) {
		albums.clear();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, null);
			while (c != null && c.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = c.getString(0);
				item.imagePath = c.getString(1);
				String album = c.getString(2);
				if (!albums.containsKey(album)) {
					albums.put(album, new ArrayList<ImageItem>());
				}
				albums.get(album).add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean black = "1".equals(getIntent().getStringExtra("ColorMode"));
		setContentView(black ? LayoutResources.plugin_camera_show_all_photo_black
				: LayoutResources.plugin_camera_show_all_photo);
		String folder = getIntent().getStringExtra("folderName");
		images = albums.containsKey(folder) ? albums.get(folder) : new ArrayList<ImageItem>();
		((TextView) findViewById(IdResources.showallphoto_headtitle)).setText(folder);
		findViewById(IdResources.showallphoto_progressbar).setVisibility(View.GONE);
		okButton = (Button) findViewById(IdResources.showallphoto_ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		GridView grid = (GridView) findViewById(IdResources.showallphoto_myGrid);
		final PhotoAdapter adapter = new PhotoAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = images.get(position);
				if (PhotoSelection.selectedPhotos.contains(item)) {
					PhotoSelection.selectedPhotos.remove(item);
				} else if (PhotoSelection.selectedPhotos.size() < PhotoSelection.MAX) {
					PhotoSelection.selectedPhotos.add(item);
				} else {
					Toast.makeText(AlbumActivity.this, "最多选择" + PhotoSelection.MAX + "张图片", Toast.LENGTH_SHORT).show();
				}
				item.isSelected = PhotoSelection.selectedPhotos.contains(item);
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
		showCount();
	}

	private void showCount() {
		okButton.setText("完成(" + PhotoSelection.selectedPhotos.size() + "/" + PhotoSelection.MAX + ")");
	}

	private class PhotoAdapter extends BaseAdapter {
		public int getCount() {
			return images.size();
		}

		public Object getItem(int position) {
			return images.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(LayoutResources.plugin_camera_select_imageview, parent, false);
			}
			ImageItem item = images.get(position);
			((ImageView) view.findViewById(IdResources.image_view)).setImageBitmap(item.getBitmap());
			view.findViewById(IdResources.choosedbt).setVisibility(
					PhotoSelection.selectedPhotos.contains(item) ? View.VISIBLE : View.GONE);
			return view;
		}
	}
}
