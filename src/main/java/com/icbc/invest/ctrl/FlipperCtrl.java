/*
 * Wraps a horizontal Gallery of text items, one per entry in name, that marks the current sub-menu
 * and switches market on tap. It is not a View itself: it places the gallery inside a
 * caller-supplied LinearLayout. setContainer must run before setRect or setVisible, because both
 * use container, and setAdapter or setSelection binds the adapter. subMenuName is the shared
 * state: it is set by selection and by clicks, and the adapter highlights whichever item's text
 * equals it.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.Rectangle;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.widget.Gallery;

public class FlipperCtrl {

	private Gallery gallery;
	/**
	 * A message with what equal to 0 redraws every item, for example after subMenuName changes.
	 * Other codes are ignored.
	 */
	Handler refreshHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				imageAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	WindowsManager application;
	String[] name;
	ImageAdapter imageAdapter;
	private LinearLayout container;
	private Rectangle rect;
	private LinearLayout.LayoutParams ll;
	String subMenuName;

	public FlipperCtrl(Context context, String[] name) {
		this.application = (WindowsManager) context;
		this.name = name;
		imageAdapter = new ImageAdapter(application);
		gallery = new Gallery(application);
		gallery.setPadding(0, 3, 0, 0);
		gallery.setSpacing(0);
	}

	public void clean() {

	}

	public void setAdapter() {
		// With no names there is nothing to show, so the container is hidden instead of binding an
		// empty adapter. This path needs setContainer to have run already.
		if (name == null || name.length == 0) {
			setVisible(false);
		} else {
			gallery.setAdapter(imageAdapter);
			gallery.setSelection(0);
			subMenuName = name[0];
		}
	}

	public void setContainer(LinearLayout container) {
		this.container = container;
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The modulo keeps the market index inside the name range even if the gallery
				// reports a larger position. For example, with 3 names, position 4 becomes index
				// 1.
				int index = position % name.length;
				application.switchMarket(index);
				if (v != null) {
					// The item's tag is the TextView created in getView, so its text becomes the
					// new highlighted name.
					subMenuName = ((TextView) v.getTag()).getText().toString();
					imageAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	public void setRect(Rectangle rect) {
		this.rect = rect;
		// Margins are set on the same params object after it is assigned, so they are read at the
		// next layout pass.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rect.width, rect.height);
		container.setLayoutParams(lp);
		container.setBackgroundResource(R.drawable.ic_bg);
		lp.setMargins(rect.x, rect.y, 0, 0);
		// Clearing the container first lets setRect run more than once without adding the gallery
		// to a second parent.
		container.removeAllViews();
		ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		gallery.setLayoutParams(ll);
		container.addView(gallery);
	}

	/**
	 * index must lie within name, otherwise reading name[index] throws.
	 */
	public void setSelection(int index) {
		gallery.setAdapter(imageAdapter);
		gallery.setSelection(index);
		subMenuName = name[index];
	}

	public void setVisible(boolean visible) {
		// Only hiding is supported. Passing true leaves the container's visibility unchanged.
		if (!visible)
			container.setVisibility(View.INVISIBLE);
	}

	/**
	 * The adapter reads the outer name and subMenuName on every call, so a data change shows up
	 * once notifyDataSetChanged runs.
	 */
	class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return name.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View l;
			// New item views are a centred LinearLayout wrapping one bold TextView, stored as the
			// tag so recycled views can skip the lookup.
			if (convertView == null) {
				l = new LinearLayout(mContext);
				TextView textView = new TextView(mContext);
				textView.setTextSize(Globe.gameFontHeight14 / Globe.scal);
				textView.setPadding(10, 0, 10, 0);
				textView.getPaint().setFakeBoldText(true);
				l.setTag(textView);
				((LinearLayout) l).addView(textView);
				((LinearLayout) l).setGravity(Gravity.CENTER);
				convertView = l;
			} else
				l = convertView;
			TextView tv = (TextView) l.getTag();
			tv.setText(name[position]);
			// Items are matched by text, not by position, so duplicate names would all be
			// highlighted together.
			if (name[position].equals(subMenuName)) {
				tv.setTextColor(0xFF1EF7FF);
				l.setBackgroundResource(R.drawable.set_item_select_bg);
			} else {
				tv.setTextColor(0xFFD8D8D8);
				l.setBackgroundResource(android.R.color.transparent);
			}
			tv.setGravity(Gravity.CENTER);
			ViewGroup.LayoutParams lp = new android.widget.Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			l.setLayoutParams(lp);
			return convertView;
		}
	}
}
