/*
 * Shows a horizontal strip of text tabs whose labels come from init, highlighting the tab whose
 * text equals subMenuName. init must run before the adapter or setSelection use the names: it
 * hides the view for a null or empty array, otherwise attaches the adapter and selects the first
 * tab. A click passes the index to application.switchMarket, records the clicked text as
 * subMenuName and refreshes the adapter so the highlight moves.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.util.BaseFuction;

public class FlipperCtrlEx extends android.widget.Gallery {

	String subMenuName;
	String[] name;
	WindowsManager application;
	ImageAdapter imageAdapter;

	public FlipperCtrlEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPadding(0, 3, 0, 3);
		setSpacing(0);
		this.setBackgroundResource(R.drawable.selector_submenu_bg);
	}


	public void init(WindowsManager application, String[] name)
	{
		this.application = application;
		this.name = name;
		imageAdapter = new ImageAdapter(this, this.application);
		if (this.name == null || this.name.length == 0) {
			setVisibility(View.GONE);
		} else {
			setAdapter(imageAdapter);
			setSelection(0);
			subMenuName = name[0];
		}
		setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// The modulo keeps the index inside the array; with 4 names, position 5 maps to 1.
				int temp = pos % name.length;
				FlipperCtrlEx.this.application.switchMarket(temp);
				if(v != null) {
					subMenuName = ((TextView)v).getText().toString();
					imageAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
		// name must already be set and position in range, or this throws.
		subMenuName = name[position];
	}

	static class ImageAdapter extends BaseAdapter {
		final FlipperCtrlEx flipper;

		public ImageAdapter(FlipperCtrlEx flipper, Context c) {
			this.flipper = flipper;
			mContext = c;
		}

		public int getCount() {
			return flipper.name.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textview = null;
			if (convertView == null) {
				textview = new TextView(mContext);
			} else {
				textview = (TextView) convertView;
			}
			textview.getPaint().setFakeBoldText(true);
			textview.setText(flipper.name[position]);
			textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Globe.gameFontHeight16/Globe.scal);
			
			// Matching is by text, so two tabs with the same label are highlighted together.
			if (flipper.name[position].equals(flipper.subMenuName)) {
				textview.setTextColor(0xFF1EF7FF);
				textview.setBackgroundResource(R.drawable.submenu_sel);
			} else {
				textview.setTextColor(0xFFD8D8D8);
				textview.setBackgroundResource(android.R.color.transparent);
			}
			
			textview.setGravity(Gravity.CENTER);
			
			// Width is eight times the font size (16 gives 128) unless the label measures wider,
			// in which case it is the label width plus one font size: 150 becomes 166.
			int p = (int) (Globe.gameFontHeight16/Globe.scal)<<3;
			p = BaseFuction.stringWidthWithSize(flipper.name[position], (int)(Globe.gameFontHeight16/Globe.scal))>p?BaseFuction.stringWidthWithSize(flipper.name[position], (int)(Globe.gameFontHeight16/Globe.scal))+(int)(Globe.gameFontHeight16/Globe.scal):p;
			textview.setLayoutParams(new android.widget.Gallery.LayoutParams(p, LayoutParams.MATCH_PARENT));
			return textview;
		}

		private Context mContext;
	}
}
