package com.zalvolin.photo.util;

import java.util.ArrayList;

/**
 * 意见反馈里已选的图片（最多 MAX 张）与已读入的张数。
 */
public class PhotoSelection {

	public static final int MAX = 4;

	public static ArrayList<ImageItem> selectedPhotos = new ArrayList<ImageItem>();

	public static int loadedCount = 0;

	private PhotoSelection() {
	}
}
