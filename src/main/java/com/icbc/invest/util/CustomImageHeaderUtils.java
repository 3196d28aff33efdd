/*
 * Builds the popup grid for the home title bar from three index-aligned static arrays of ids,
 * titles and drawables passed to PopupGridAdpater. A click listener acts on the item id.
 * createHomeTitleObj fills a TitleObjects with a title or logo plus the adapter and listener. The
 * two getters build the same adapter and listener separately. Only id 1003 triggers a refresh;
 * other ids do nothing.
 */
package com.icbc.invest.util;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.icbc.invest.R;
import com.icbc.invest.adapter.PopupGridAdpater;
import com.icbc.invest.widget.CustomImageHeader.TitleObjects;

public class CustomImageHeaderUtils {
	public interface Refresher {
		void refresh();
	}

	/**
	 * Entry i of each array describes one grid item, so all three must keep the same length and
	 * order.
	 */
	private static int[] mGridIds = new int[] { 1001, 1002, 1003 };
	private static String[] mGridTitles = new String[] { "登录", "消息", "刷新" };
	private static int[] mGridDrawables = new int[] { R.drawable.popup_grid_login, R.drawable.popup_grid_message, R.drawable.text_while };

	public static void createHomeTitleObj(TitleObjects obj, final Context context, final String title,
			final Refresher refresher) {

		// A null title shows the logo drawable and leaves mTitle as it was.
		if (title == null) {
			obj.mDrawableRes = R.drawable.icbc_title_logo;
		} else {
			obj.mTitle = title;
		}

		obj.mPopGridAdpater = new PopupGridAdpater(context, mGridIds, mGridDrawables, mGridTitles);
		obj.mGridListener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// 1003 is the id paired with the third grid entry; it is the only case, so no
				// break is needed.
				switch ((int) id) {
				case 1003:
					refresher.refresh();
				}
			}
		};
	}

	public static PopupGridAdpater getHomePopGridAdapter(Context mContext) {
		return new PopupGridAdpater(mContext, mGridIds, mGridDrawables, mGridTitles);
	}

	/**
	 * Builds a listener that behaves like the one in createHomeTitleObj, for callers that wire the
	 * grid themselves.
	 */
	public static OnItemClickListener getHomeGridListener(final Context context, final Refresher refresher) {
		return new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				switch ((int) id) {
				case 1003:
					refresher.refresh();
				}
			}
		};
	}
}
