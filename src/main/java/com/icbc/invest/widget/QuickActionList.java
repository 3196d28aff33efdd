/*
 * Shows the quick actions as a full-width vertical text list in a popup that runs from near the
 * anchor's bottom edge to the bottom of the screen. The constructor inflates the layout and wires
 * a backdrop view that closes the popup. show in the base class then calls populateQuickActions to
 * bind the titles, and calls onMeasureAndLayout to size the window and report its offset through
 * setWidgetSpecs.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.invest.R;

import java.util.List;

public class QuickActionList extends QuickActionWidget {
	
	private View mBgView;
	private Context context;
	ListView mGridView;

	/**
	 * Passes the tapped row position straight to the registered listener, then closes the popup
	 * when dismiss-on-click is on, which the base class defaults to true.
	 */
	private AdapterView.OnItemClickListener mInternalItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			getOnQuickActionClickListener().onQuickActionClicked(QuickActionList.this, position);
			if (getDismissOnClick()) {
				dismiss();
			}
		}
	};

	public QuickActionList(final Context context, int type) {
		super(context, type);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.context = context;
		setContentView(R.layout.quick_action_list);
		View v = getContentView();
		mGridView = (ListView) v.findViewById(R.id.list_widget);
		mBgView = v.findViewById(R.id.dismiss_popup);
		// A tap on this backdrop view closes the popup.
		mBgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected void onMeasureAndLayout(Rect anchorRect, View contentView) {
		int textNum = context.getResources().getDimensionPixelOffset(R.dimen.textnum);
		int tableheight = context.getResources().getDimensionPixelOffset(R.dimen.tableheight);
		int downheight = context.getResources().getDimensionPixelOffset(R.dimen.five);
		int heightPadding = (textNum - tableheight) / 2;
		int anchorHeight = contentView.getMeasuredHeight();

		int arrow = getArrowOffsetY();

		int topPos = anchorRect.top;
		int bottomPos = getScreenHeight() - anchorRect.bottom;
		// The window is placed at the anchor bottom plus dyTop, and bgheight subtracts the same
		// dyTop, so its bottom edge lands on the screen bottom. For example, with textnum 100,
		// tableheight 60 and five 10, heightPadding is 20 and dyTop is 10, so on a 1920 px screen
		// with the anchor bottom at 300 the popup spans 310 to 1920.
		int dyTop = heightPadding - downheight;
		// the popup fills the screen below the anchor, shifted by the vertical offset
		int bgheight = getScreenHeight() - anchorRect.bottom - dyTop;
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bgheight));
		contentView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(bgheight);
		// onTop means there is more room above the anchor than below it; here it only picks the
		// arrow and the animation, because show places the window below the anchor bottom.
		boolean onTop = topPos > bottomPos;
		setWidgetSpecs(dyTop, onTop);
	}

	@Override
	protected void populateQuickActions(final List<QuickAction> quickActions) {
		mGridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return quickActions.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled: a non-null convertView is reused as the TextView, and
				// otherwise one is inflated without being attached to the list.
				TextView item = (TextView) convertView;
				if (convertView == null) {
					item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.quick_action_item,
							mGridView, false);
				}
				item.setText(quickActions.get(position).mTitle);
				return item;
			}
		});
		mGridView.setOnItemClickListener(mInternalItemClickListener);
	}
}
