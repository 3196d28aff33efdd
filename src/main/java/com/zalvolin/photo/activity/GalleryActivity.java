package com.zalvolin.photo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldenor.IdResources;
import com.taldenor.LayoutResources;
import com.zalvolin.photo.util.PhotoSelection;

/**
 * 预览已选的第 "ID" 张图片，可删除它（从已选中去掉后返回）。
 */
public class GalleryActivity extends Activity {

	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.plugin_camera_gallery);
		index = getIntent().getIntExtra("ID", 0);
		if (index < 0 || index >= PhotoSelection.selectedPhotos.size()) {
			finish();
			return;
		}
		((ImageView) findViewById(IdResources.gallery01)).setImageBitmap(
				PhotoSelection.selectedPhotos.get(index).getBitmap());
		((TextView) findViewById(IdResources.imagecount)).setText(
				(index + 1) + "/" + PhotoSelection.selectedPhotos.size());
		findViewById(IdResources.topleft_back_area).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(IdResources.gallery_del).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PhotoSelection.selectedPhotos.remove(index);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
