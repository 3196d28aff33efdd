/*
 * Binds the screen's warning list to list rows. Each row shows the stock name, then the non-zero
 * price and daily-change thresholds placed two to a horizontal line, and a delete button that is
 * visible only in edit mode. Every bind reads the screen's warnings, editMode, context and theme,
 * so changes to them appear only when rows are bound again.
 */
package com.icbc.invest.view;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.vo.WarningVo;

/**
 * 消息盯盘适配器
 */
class MessageWarnAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	final MessageWarnScreen screen;

	public MessageWarnAdapter(MessageWarnScreen screen) {
		this.screen = screen;
		this.inflater = LayoutInflater.from(screen.context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return screen.warnings == null ? 0 : screen.warnings.size();
	}

	@Override
	public Object getItem(int position) {
		if (screen.warnings == null) {
			return null;
		}
		return screen.warnings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when earlier warnings are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only a new view is inflated and has its children looked up; a recycled view brings its
		// holder back through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_warn_listitem, null);
			holder = new ViewHolder(this);
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.warning_content);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.btDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row still holds the previous warning's views, so they are cleared before the
		// row is rebuilt.
		holder.contentLayout.removeAllViews();

		// 获取对应的ItemView的数据对象vo
		WarningVo vo = screen.warnings.get(position);

		System.out.println(vo.toString());

		String higherThan = vo.getHigherThan();
		String lowerThan = vo.getLowerThan();
		String dayOr = vo.getDayOr();
		String dayDrop = vo.getDayDrop();

		TextView temp = new TextView( screen.context);
		temp.setTextColor(screen.themeConfig.listTextColor);
		temp.setText(vo.getStockName());
		temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		temp.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		holder.contentLayout.addView(temp);

		LinearLayout lineLayout = new LinearLayout(screen.context);
		// Every threshold view shares these params: zero width with weight 1 splits each line
		// evenly between its views.
		LayoutParams lineParams = new LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1f);

		// A threshold is shown only when its string is non-empty and parses to a non-zero value; a
		// string that is not a number throws NumberFormatException.
		if (!TextUtils.isEmpty(higherThan)
				&&  Double.valueOf(higherThan) != 0) {
			temp = new TextView( screen.context);
			temp.setLayoutParams(lineParams);
			temp.setTextColor(screen.themeConfig.listTextColor);
			temp.setText("价格高于：" + higherThan);
			temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			lineLayout.addView(temp);
			// The line is attached here only when no later threshold will be shown; otherwise a
			// later block attaches it. Example: with higher 10 and lower 8 set, both land on one
			// line, which the lower block attaches.
			if ((!TextUtils.isEmpty(lowerThan) &&  Double.valueOf(lowerThan) != 0)
					|| (!TextUtils.isEmpty(dayOr) &&  Double.valueOf(dayOr) != 0)
					|| (!TextUtils.isEmpty(dayDrop) &&  Double.valueOf(dayDrop) != 0)) {
			} else {
				holder.contentLayout.addView(lineLayout);
			}
		}

		if (!TextUtils.isEmpty(lowerThan)
				&&  Double.valueOf(lowerThan) != 0) {
			temp = new TextView( screen.context);
			temp.setLayoutParams(lineParams);
			temp.setTextColor(screen.themeConfig.listTextColor);
			temp.setText("价格低于：" + lowerThan);
			temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			lineLayout.addView(temp);
			if (!TextUtils.isEmpty(dayOr) &&  Double.valueOf(dayOr) != 0
					|| !TextUtils.isEmpty(dayDrop) &&  Double.valueOf(dayDrop) != 0) {
			} else {
				holder.contentLayout.addView(lineLayout);
			}
		}

		if (!TextUtils.isEmpty(dayOr) && Double.valueOf(dayOr) != 0) {
			temp = new TextView( screen.context);
			temp.setLayoutParams(lineParams);
			temp.setTextColor(screen.themeConfig.listTextColor);
			temp.setText("日涨幅度：" + dayOr + "%");
			temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// A line holds at most two views; a full line is attached and a new one started.
			// Example: with higher, lower and day rise set, the first line holds both prices and
			// the second holds the rise.
			if (lineLayout.getChildCount() == 2) {
				holder.contentLayout.addView(lineLayout);
				lineLayout = new LinearLayout(screen.context);
			}
			lineLayout.addView(temp);

			// 如果日跌幅度为空，则全部消息添加到View中

			if (TextUtils.isEmpty(dayDrop)
					|| Double.valueOf(dayDrop) == 0) {
				holder.contentLayout.addView(lineLayout);
			}
		}

		if (!TextUtils.isEmpty(dayDrop) && Double.valueOf(dayDrop) != 0) {
			temp = new TextView( screen.context);
			temp.setLayoutParams(lineParams);
			temp.setTextColor(screen.themeConfig.listTextColor);
			temp.setText("日跌幅度：" + dayDrop + "%");
			temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (lineLayout.getChildCount() == 2) {
				holder.contentLayout.addView(lineLayout);
				lineLayout = new LinearLayout(screen.context);
			}
			lineLayout.addView(temp);
			// Day drop is always the last view, so its line is attached without any condition.
			holder.contentLayout.addView(lineLayout);
		}
		// In edit mode each bind sets a new listener that carries this row's current position;
		// otherwise the button is hidden but keeps its space.
		if (screen.editMode) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
		} else {
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}
		holder.deleteButton.setTextColor(screen.themeConfig.deleteButtonColor);
		holder.deleteButton.setBackgroundDrawable(screen.createStateDrawable(screen.context, screen.themeConfig.listBackColor,
				screen.themeConfig.listBackColorPress));
		// A new pressed-state drawable is built on every bind, for both the button and the row.
		convertView.setBackgroundDrawable(screen.createStateDrawable(screen.context, screen.themeConfig.listBackColor,
				screen.themeConfig.listBackColorPress));
		return convertView;
	}

}
