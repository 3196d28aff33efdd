/*
 * Adapts up to three groups of DynaData808B quote rows to an expandable list held by a
 * ScrollTable; each group header shows a header bar taken from the fragment's headerBars. setData
 * takes a map keyed 0 to 2 and resets header sort status for empty groups. It then keeps only
 * non-empty lists, renumbers them so keys run from 0, recomputes groupCount, restores each group's
 * saved expanded state and hides the table when nothing is left. getGroupView and getChildView
 * then build either a portrait layout (name, buy, sell) or a landscape layout (name plus up to ten
 * scrolling columns), chosen once by portraitMode at construction. Buy and sell cells get
 * backgrounds by matching each row's colors against four resource colors, and taps go to per-group
 * and per-row listener objects.
 */
package com.icbc.invest.stocklist;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TableView$TEXT_ALIGN;
import com.icbc.invest.ctrl.TableView$ZDARROW;
import com.icbc.invest.ctrl.TableViewItem;
import com.icbc.invest.ctrl.TableViewProductName;
import com.icbc.invest.ctrl.TitleView;
import com.icbc.invest.fragment.HistoryStockFragment;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.PreferenceStore;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.vo.DynaData808B;
import com.icbc.invest.widget.table.MyExpandListView;
import com.icbc.invest.widget.table.MyHScrollView;
import com.icbc.invest.widget.table.ScrollTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * groupClickListeners is sized from the constructor's groupCount, while setData later sets
 * groupCount to the number of non-empty groups (at most 3); getGroupView indexes the array by
 * group position, so the constructor value must be at least as large as any count setData can
 * produce.
 */
public class StockListAdapter extends BaseExpandableListAdapter {

	/**
	 * Set by setData from whether key 1 is present in the incoming map; in landscape it shows or
	 * hides the trade volume column in both headers and rows. An empty incoming map leaves it
	 * unchanged.
	 */
	private boolean volumeVisible = true;
	Context context;
	HistoryStockFragment stockData;
	/**
	 * Compacted copy of the data: only non-empty lists, with keys 0..n-1 that match expandable
	 * list group positions. getChildrenCount, getChildView and getGroupView read it directly.
	 */
	ConcurrentHashMap<Integer, List<DynaData808B>> groupedData;
	/**
	 * Starts as the constructor argument and is replaced by groupedData.size() on each setData
	 * call; getGroupCount returns it as is.
	 */
	private int groupCount;
	private ListThemeColors theme;
	/**
	 * One listener per group position, built once in the constructor and shared by every clickable
	 * view in that group's header.
	 */
	private GroupClickListener[] groupClickListeners;
	/**
	 * Resource colors resolved once; row color values colors[4] and colors[5] are compared against
	 * them to choose green, red or gray cell backgrounds.
	 */
	private int greenText1;
	private int greenText2;
	private int redText1;
	private int redText2;

	/**
	 * portraitMode decides the layout for every group and child view: only
	 * Configuration.ORIENTATION_PORTRAIT gives the portrait layouts, any other value gives the
	 * landscape ones.
	 */
	public StockListAdapter(Context context, HistoryStockFragment stockData,
			int portraitMode, ScrollTable scrollTable, int groupCount) {
		this.context = context;

		// Resolving the four colors here lets getChildView compare plain ints on every bind
		// instead of going back to the resources.
		greenText1 = this.context.getResources().getColor(
				R.color.icbclist_textGreen1);
		greenText2 = this.context.getResources().getColor(
				R.color.icbclist_textGreen2);
		redText1 = this.context.getResources().getColor(
				R.color.icbclist_textRed1);
		redText2 = this.context.getResources().getColor(
				R.color.icbclist_textRed2);

		this.stockData = stockData;
		this.portraitMode = portraitMode;
		this.scrollTable = scrollTable;
		this.groupCount = groupCount;

		// Default theme built from the context; setTheme can replace it, and every bind reads the
		// theme current at that moment.
		theme = new ListThemeColors(context);

		// Each listener is given the adapter and its own position, so position i always maps to
		// groupClickListeners[i].
		groupClickListeners = new GroupClickListener[groupCount];
		for (int i = 0; i < groupClickListeners.length; i++) {
			groupClickListeners[i] = new GroupClickListener(this, i);
		}
	}

	/**
	 * When haderStatus is 0, returns 2 and leaves the arrow untouched. Otherwise it asks
	 * stockData.getSortState(header) and maps 1 to UP, 0 to DOWN and anything else to NONE, then
	 * returns that sort state. Example: haderStatus 3 with sort state 1 sets UP and returns 1.
	 */
	int resolveArrowStatus(int type, int haderStatus,
			TableView tableView1, int header) {
		int headerStatus = haderStatus;
		if (haderStatus == 0) {
			headerStatus = 2;
		} else {
			headerStatus = stockData.getSortState(header);

			if (headerStatus == 1) {
				tableView1.setArrowStatus(TableView$ZDARROW.UP);
			} else if (headerStatus == 0) {
				tableView1.setArrowStatus(TableView$ZDARROW.DOWN);
			} else {
				tableView1.setArrowStatus(TableView$ZDARROW.NONE);
			}
		}

		return headerStatus;
	}

	/**
	 * StateListDrawable uses the first state set that matches, so the pressed entries come before
	 * the enabled ones and a pressed view shows colorPressed. A new drawable is built on each
	 * call.
	 */
	private StateListDrawable createSelector(Context context,
			int colorNormal, int colorPressed) {
		StateListDrawable bg = new StateListDrawable();
		ColorDrawable normal = new ColorDrawable(colorNormal);
		ColorDrawable pressed = new ColorDrawable(colorPressed);
		bg.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressed);
		bg.addState(new int[] { android.R.attr.state_pressed }, pressed);
		bg.addState(new int[] { android.R.attr.state_enabled }, normal);
		// An empty state set matches any state, so it works as the final fallback to the normal
		// color.
		bg.addState(new int[] {}, normal);
		return bg;
	}

	/**
	 * Like the other set...Arrow helpers below: status 0 gives DOWN, 1 gives UP, any other value
	 * gives NONE. The index is a headerBars index (callers pass groupIndex), not a list position.
	 */
	private void setBankBuyArrow(int groupPosition, TableView tableView1) {
		switch (stockData.headerBars.get(groupPosition).getBankBuyStatus()) {
		case 0:
			tableView1.setArrowStatus(TableView$ZDARROW.DOWN);
			break;
		case 1:
			tableView1.setArrowStatus(TableView$ZDARROW.UP);
			break;
		default:
			tableView1.setArrowStatus(TableView$ZDARROW.NONE);
			break;
		}
	}

	/**
	 * Same 0/1/other mapping, read from the bank sale status of the header bar.
	 */
	private void setBankSaleArrow(int groupPosition, TableView tableView1) {
		switch (stockData.headerBars.get(groupPosition).getBankSaleStatus()) {
		case 0:
			tableView1.setArrowStatus(TableView$ZDARROW.DOWN);
			break;
		case 1:
			tableView1.setArrowStatus(TableView$ZDARROW.UP);
			break;
		default:
			tableView1.setArrowStatus(TableView$ZDARROW.NONE);
			break;
		}
	}

	/**
	 * For each key 0, 1 and 2, resets that headerBars entry to its default status when the key is
	 * missing or its list is empty. ConcurrentHashMap holds no null values, so a present key
	 * always has a list. headerBars must have at least three entries, and the keys here are the
	 * raw incoming keys, not compacted positions.
	 */
	private void fillDefaultStatus(
			ConcurrentHashMap<Integer, List<DynaData808B>> data) {
		if (data.containsKey(0)) {
			if (data.get(0) != null) {
				if (data.get(0).size() == 0) {
					stockData.headerBars.get(0).setDeflautStatusValue();
				}
			}
		} else {
			stockData.headerBars.get(0).setDeflautStatusValue();
		}

		if (data.containsKey(1)) {
			if (data.get(1) != null) {
				if (data.get(1).size() == 0) {
					stockData.headerBars.get(1).setDeflautStatusValue();
				}
			}
		} else {
			stockData.headerBars.get(1).setDeflautStatusValue();
		}

		if (data.containsKey(2)) {
			if (data.get(2) != null) {
				if (data.get(2).size() == 0) {
					stockData.headerBars.get(2).setDeflautStatusValue();
				}
			}
		} else {
			stockData.headerBars.get(2).setDeflautStatusValue();
		}

	}

	/**
	 * Same mapping for the new price column's status.
	 */
	private void setNewPriceArrow(int groupPosition, TableView tableView1) {
		switch (stockData.headerBars.get(groupPosition).getNewPriceStatus()) {
		case 0:
			tableView1.setArrowStatus(TableView$ZDARROW.DOWN);
			break;
		case 1:
			tableView1.setArrowStatus(TableView$ZDARROW.UP);
			break;
		default:
			tableView1.setArrowStatus(TableView$ZDARROW.NONE);
			break;
		}
	}

	/**
	 * Same mapping for the zhang fu column's status.
	 */
	private void setZhangFuArrow(int groupPosition, TableView tableView1) {
		switch (stockData.headerBars.get(groupPosition).getZhangFuStatus()) {
		case 0:
			tableView1.setArrowStatus(TableView$ZDARROW.DOWN);
			break;
		case 1:
			tableView1.setArrowStatus(TableView$ZDARROW.UP);
			break;
		default:
			tableView1.setArrowStatus(TableView$ZDARROW.NONE);
			break;
		}
	}

	/**
	 * Same mapping for the zhang die column's status.
	 */
	private void setZhangDieArrow(int groupPosition, TableView tableView1) {
		switch (stockData.headerBars.get(groupPosition).getZhangDieStatus()) {
		case 0:
			tableView1.setArrowStatus(TableView$ZDARROW.DOWN);
			break;
		case 1:
			tableView1.setArrowStatus(TableView$ZDARROW.UP);
			break;
		default:
			tableView1.setArrowStatus(TableView$ZDARROW.NONE);
			break;
		}
	}

	/**
	 * Same mapping for the high price column's status.
	 */
	private void setHighArrow(int groupPosition, TableView tableView1) {
		switch (stockData.headerBars.get(groupPosition).getHighStatus()) {
		case 0:
			tableView1.setArrowStatus(TableView$ZDARROW.DOWN);
			break;
		case 1:
			tableView1.setArrowStatus(TableView$ZDARROW.UP);
			break;
		default:
			tableView1.setArrowStatus(TableView$ZDARROW.NONE);
			break;
		}
	}

	/**
	 * Same mapping for the low price column's status.
	 */
	private void setLowArrow(int groupPosition, TableView tableView1) {
		switch (stockData.headerBars.get(groupPosition).getLowStatus()) {
		case 0:
			tableView1.setArrowStatus(TableView$ZDARROW.DOWN);
			break;
		case 1:
			tableView1.setArrowStatus(TableView$ZDARROW.UP);
			break;
		default:
			tableView1.setArrowStatus(TableView$ZDARROW.NONE);
			break;
		}
	}

	/**
	 * Same mapping for the open price column's status.
	 */
	private void setOpenArrow(int groupPosition, TableView tableView1) {
		switch (stockData.headerBars.get(groupPosition).getOpenStatus()) {
		case 0:
			tableView1.setArrowStatus(TableView$ZDARROW.DOWN);
			break;
		case 1:
			tableView1.setArrowStatus(TableView$ZDARROW.UP);
			break;
		default:
			tableView1.setArrowStatus(TableView$ZDARROW.NONE);
			break;
		}
	}

	/**
	 * Same mapping for the close price column, which is shown in the last price cell.
	 */
	private void setCloseArrow(int groupPosition, TableView tableView1) {
		switch (stockData.headerBars.get(groupPosition).getCloseStatus()) {
		case 0:
			tableView1.setArrowStatus(TableView$ZDARROW.DOWN);
			break;
		case 1:
			tableView1.setArrowStatus(TableView$ZDARROW.UP);
			break;
		default:
			tableView1.setArrowStatus(TableView$ZDARROW.NONE);
			break;
		}
	}

	/**
	 * Same mapping for the volume status; getGroupView calls it only when groupIndex is 1.
	 */
	private void setVolArrow(int groupPosition, TableView tableView1) {
		switch (stockData.headerBars.get(groupPosition).getVolStatus()) {
		case 0:
			tableView1.setArrowStatus(TableView$ZDARROW.DOWN);
			break;
		case 1:
			tableView1.setArrowStatus(TableView$ZDARROW.UP);
			break;
		default:
			tableView1.setArrowStatus(TableView$ZDARROW.NONE);
			break;
		}
	}

	/**
	 * Loads theme icons into the title and theme arrow bitmaps into each column, then points the
	 * title arrow UP when expanded and DOWN when collapsed. Column arrow directions are left to
	 * the set...Arrow helpers, which callers run afterwards.
	 */
	public void setHeaderState(TitleView titleview, boolean isExpanded,
			TableView... elements) {
		titleview.loadIcons(theme);
		for (TableView elem : elements) {
			elem.loadArrowBitmaps(theme);
		}
		if (isExpanded) {
			titleview.setArrowStatus(TitleView.ZDARROW.UP);
		} else {
			titleview.setArrowStatus(TitleView.ZDARROW.DOWN);
		}
	}

	ScrollTable scrollTable;

	/**
	 * Only stores the theme; views pick it up the next time they are bound.
	 */
	public void setTheme(ListThemeColors theme) {
		this.theme = theme;
	}

	/**
	 * Order matters: volumeVisible, then the default header status on the raw keys, then copying
	 * and renumbering, then groupCount and notify, then restoring expansion state and table
	 * visibility.
	 */
	public void setData(ConcurrentHashMap<Integer, List<DynaData808B>> data) {

		// Presence of key 1 alone decides volumeVisible, whether or not its list has rows.
		if (data.size() != 0 && data != null) {
			Set<Integer> keys = data.keySet();

			if (keys.size() > 0) {
				if (keys.contains(1)) {
					volumeVisible = true;
					this.notifyDataSetChanged();
				} else {
					volumeVisible = false;
					this.notifyDataSetChanged();
				}
			}
		}

		// The same map instance is reused and cleared, so no group from the previous call
		// survives.
		if (groupedData == null) {
			groupedData = new ConcurrentHashMap<Integer, List<DynaData808B>>();
		} else {
			groupedData.clear();
		}

		// Runs before renumbering, so headerBars indices line up with the original keys 0 to 2
		// rather than the compacted positions.
		fillDefaultStatus(data);

		// Only keys 0, 1 and 2 are read; other keys are ignored, and empty lists are dropped so
		// every stored list has a first row.
		if ((data.get(0) != null) && (data.get(0).size() > 0)) {
			groupedData.put(0 , data.get(0));
		}
		if ((data.get(1) != null) && (data.get(1).size() > 0)) {
			groupedData.put(1 , data.get(1));
		}
		if ((data.get(2) != null) && (data.get(2).size() > 0)) {
			groupedData.put(2 , data.get(2));
		}

		// Move the non-empty groups down so the keys run from 0 without gaps
		if ((groupedData.get(0) != null) && (groupedData.get(1) == null)
				&& (groupedData.get(2) == null)) {
			// Only key 0 is present; these removals change nothing, and the map already has the
			// wanted shape.
			groupedData.remove(1);
			groupedData.remove(2);

		} else if ((groupedData.get(0) == null) && (groupedData.get(1) != null)
				&& (groupedData.get(2) == null)) {
			// Only key 1 is present: its list moves to key 0, giving one group.
			List<DynaData808B> object = groupedData
					.get(1);
			groupedData.put(0, object);
			groupedData.remove(1);
			groupedData.remove(2);

		} else if ((groupedData.get(0) == null) && (groupedData.get(1) == null)
				&& (groupedData.get(2) != null)) {
			// Only key 2 is present: its list moves to key 0.
			List<DynaData808B> object = groupedData
					.get(2);
			groupedData.put(0, object);
			groupedData.remove(1);
			groupedData.remove(2);

		} else if ((groupedData.get(0) != null) && (groupedData.get(1) != null)
				&& (groupedData.get(2) == null)) {
			// Keys 0 and 1 are present; removing the absent key 2 changes nothing.
			groupedData.remove(2);

		} else if ((groupedData.get(0) != null) && (groupedData.get(1) == null)
				&& (groupedData.get(2) != null)) {
			// Keys 0 and 2 are present: key 2 moves to 1, so groupCount becomes 2.
			List<DynaData808B> object = groupedData
					.get(2);
			groupedData.put(1, object);
			groupedData.remove(2);

		} else if ((groupedData.get(0) == null) && (groupedData.get(1) != null)
				&& (groupedData.get(2) != null)) {
			// Both lists are read before either put, because writing key 1 first would overwrite
			// the list that still has to move to key 0. When all three keys or none are present,
			// no branch runs and the map is left as is.
			List<DynaData808B> objectGroup0 = groupedData
					.get(1);
			List<DynaData808B> objectGroup1 = groupedData
					.get(2);
			groupedData.put(0, objectGroup0);
			groupedData.put(1, objectGroup1);
			groupedData.remove(2);
		}

		// At most 3 after renumbering, and 0 when every incoming list is empty or missing.
		groupCount = groupedData.size();
		// Notifying before the expand and collapse calls lets the list view know the new group
		// count before any group is addressed.
		notifyDataSetChanged();

		MyExpandListView listView = scrollTable.getmListView1();
		// Flags are keyed by position: position 0 reads "3", 1 reads "4", 2 reads "5". After
		// renumbering, a flag follows the position, not the original key.
		settings = new PreferenceStore(context, "setting_infos");
		// Restore each group's saved expanded/collapsed state
		for (int i = 0; i < groupedData.size(); i++) {
			// Each pair of calls ends on the wanted state: expanded when the flag is true,
			// collapsed otherwise.
			if (settings.getFlag(String.valueOf(3 + i))) {
				listView.collapseGroup(i);
				listView.expandGroup(i);
			} else {
				listView.expandGroup(i);
				listView.collapseGroup(i);
			}
		}
		for (int i = 0; i < groupCount; i++) {
			// Refreshes the list view's fixed header for position 0 after the expansion changes.
			listView.updateFixedHeader(0, true);
		}
		// With no non-empty group the whole ScrollTable is hidden, and it is shown again on the
		// next call that brings data.
		if (groupedData.size() == 0) {
			scrollTable.setVisibility(View.GONE);
		} else {
			scrollTable.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Recreated on each setData call; the group expansion flags are read from it.
	 */
	PreferenceStore settings;

	/**
	 * Children are not exposed here; getChildView takes its row straight from groupedData.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Default value that the constructor always overwrites with its argument.
	 */
	private int portraitMode = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * Precondition: groupedData must hold groupPosition and childPosition, or the lookup throws.
	 * Portrait reads colors[4] and colors[5]. Landscape reads indices 1 to 9, and index 10 only
	 * for market signs 13127 and 13383.
	 */
	@Override
	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		final DynaData808B stock = groupedData.get(
				groupPosition).get(childPosition);

		int[] colors = stock.getColors();

		if (portraitMode == Configuration.ORIENTATION_PORTRAIT) {

			ProductViewHolder holder;

			// The instanceof check keeps a recycled view whose tag is some other holder type from
			// being cast; such a view is replaced by a new inflation.
			if (convertView != null && convertView.getTag() instanceof ProductViewHolder) {

				holder = (ProductViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.stock_list_item, null);

				holder = new ProductViewHolder(this);
				holder.productName = (TableViewProductName) convertView.findViewById(R.id.product_name);
				holder.itemView1 = (TableViewItem) convertView.findViewById(R.id.bank_buy);
				holder.itemView2 = (TableViewItem) convertView.findViewById(R.id.bank_sale);
				holder.divider = convertView.findViewById(R.id.item_divider);

				convertView.setTag(holder);
			}

			int proKind = stock.getProKind();

			// proKind 1 appends a suffix to the name unless the market sign is 13127 or 13383;
			// proKind 2 always appends a different suffix; any other kind shows the bare name.
			if (proKind == 1 ) {
				if (stock.getMarketSign() != 13127
						&& stock.getMarketSign() != 13383) {
					holder.productName.setMText(stock.getSproName() + "(\u5148\u4e70\u540e\u5356)");
				} else {
					holder.productName.setMText(stock.getSproName());
				}
			} else if (proKind == 2 ) {
				holder.productName.setMText(stock.getSproName() + "(\u5148\u5356\u540e\u4e70)");
			} else {
				holder.productName.setMText(stock.getSproName());
			}
			// Text size in dip is AppState.nameTextSize divided by AppState.scaleFactor, so a
			// larger fontScale gives smaller text.
			holder.productName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppState.nameTextSize/AppState.scaleFactor);
			// Width 0 with weight 1.2 lets the two cells share the row width; height is 40dp with
			// 1dp side and 6dp top and bottom margins. One params object is shared by both cells.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, InvestUtils.dpToPx(context, 40.0f), 1.2f);
			params.setMargins(InvestUtils.dpToPx(context, 1.0f), InvestUtils.dpToPx(context, 6.0f), InvestUtils.dpToPx(context, 1.0f), InvestUtils.dpToPx(context, 6.0f));
			
			holder.itemView1.setText(stock.getSbankBuy());
			holder.itemView1.setLayoutParams(params);

			holder.itemView2.setText(stock.getSbankSale());
			holder.itemView2.setLayoutParams(params);
			
			// Style 1 uses the plain selectors and any other style the p variants. Example:
			// colors[4] equal to greenText2 gives the buy cell the green selector; a color
			// matching neither pair gives gray.
			if(theme.style == 1){
				if (colors[4] == greenText1 || colors[4] == greenText2) {
					holder.itemView1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_color_selector));
				} else if (colors[4] == redText1 || colors[4] == redText2) {
					holder.itemView1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_color_selector));
				} else {
					holder.itemView1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_color_selector));
				}
				
				if (colors[5] == greenText1 || colors[5] == greenText2) {
					holder.itemView2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_color_selector));
				} else if (colors[5] == redText1 || colors[5] == redText2) {
					holder.itemView2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_color_selector));
				} else {
					holder.itemView2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_color_selector));
				}
			} else {
				if (colors[4] == greenText1 || colors[4] == greenText2) {
					holder.itemView1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.greenp_color_selector));
				} else if (colors[4] == redText1 || colors[4] == redText2) {
					holder.itemView1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.redp_color_selector));
				} else {
					holder.itemView1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grayp_color_selector));
				}
				
				if (colors[5] == greenText1 || colors[5] == greenText2) {
					holder.itemView2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.greenp_color_selector));
				} else if (colors[5] == redText1 || colors[5] == redText2) {
					holder.itemView2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.redp_color_selector));
				} else {
					holder.itemView2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grayp_color_selector));
				}
			}
			
			
			
			// New listeners on every bind capture the row currently shown, replacing those left by
			// a recycled view.
			holder.itemView1.setOnClickListener(new BuyClickListener(this, stock, proKind));
			holder.itemView2.setOnClickListener(new SellClickListener(this, stock, proKind));

			convertView.setOnClickListener(new ProductDetailClickListener(this, stock));

			// A fresh selector from the current theme colors on every bind, so theme changes reach
			// recycled rows.
			convertView.setBackgroundDrawable(createSelector(
					context, theme.listBackColor,theme.listBackColorPress));
			holder.productName.setTextColor(theme.listTextColor);
			holder.divider.setBackgroundColor(theme.listUnderLineColor);
		} else { 

			// Landscape row: the name and bank buy/sell cells, plus the price and volume columns
			// inside a horizontal scroll view.
			LandChildHolder holder;

			if (convertView != null && convertView.getTag() instanceof LandChildHolder) {

				holder = (LandChildHolder) convertView.getTag();
			} else {

				synchronized (context) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.stock_list_item_land, null);

					holder = new LandChildHolder(this);
					holder.scrollView = (MyHScrollView) convertView
							.findViewById(R.id.h_scroll_view);

					holder.productName = (TableViewProductName) convertView
							.findViewById(R.id.product_name);
					holder.bankBuy = (TableViewItem) convertView
							.findViewById(R.id.bank_buy);
					holder.bankSale = (TableViewItem) convertView
							.findViewById(R.id.bank_sale);

					holder.newPrice = (TableView) convertView
							.findViewById(R.id.new_price);
					holder.increase = (TableView) convertView
							.findViewById(R.id.increase);
					holder.upsAndDowns = (TableView) convertView
							.findViewById(R.id.ups_and_downs);
					holder.highPrice = (TableView) convertView
							.findViewById(R.id.hign_price);
					holder.lowPrice = (TableView) convertView
							.findViewById(R.id.low_price);
					holder.openPrice = (TableView) convertView
							.findViewById(R.id.open_price);
					holder.lastPrice = (TableView) convertView
							.findViewById(R.id.last_price);
					holder.tradeVolume = (TableView) convertView
							.findViewById(R.id.tradeVolumn);
					holder.divider = convertView.findViewById(R.id.item_divider);

					// The row's scroll view is registered with scrollTable only when the view is
					// first inflated, not when it is reused.
					scrollTable.syncHeaderScroll(holder.scrollView);
					convertView.setTag(holder);
				}
			}

			int proKind = stock.getProKind();

			// productParams (110dp wide) is applied to the numeric price and volume columns;
			// columnParams (100dp, 5dp side and 6dp vertical margins) is applied to the buy and
			// sell cells.
			LinearLayout.LayoutParams productParams = new LinearLayout.LayoutParams(
					InvestUtils.dpToPx(context, 110.0f), InvestUtils.dpToPx(context, 40.0f));
			LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
					InvestUtils.dpToPx(context, 100.0f), InvestUtils.dpToPx(context, 40.0f));
			
			columnParams.setMargins(InvestUtils.dpToPx(context, 5.0f), InvestUtils.dpToPx(context, 6.0f), InvestUtils.dpToPx(context, 5.0f), InvestUtils.dpToPx(context, 6.0f));

			int proKind1 = stock.getProKind();

			// Same name and suffix rules as the portrait branch.
			if (proKind1 == 1 ) {
				if (stock.getMarketSign() != 13127
						&& stock.getMarketSign() != 13383) {
					holder.productName.setMText(stock.getSproName() + "(\u5148\u4e70\u540e\u5356)");
				} else {
					holder.productName.setMText(stock.getSproName());
				}
			} else if (proKind1 == 2 ) {
				holder.productName.setMText(stock.getSproName() + "(\u5148\u5356\u540e\u4e70)");
			} else {
				holder.productName.setMText(stock.getSproName());
			}
			
			holder.productName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppState.nameTextSize/AppState.scaleFactor);

			holder.bankBuy.setText(stock.getSbankBuy());
			holder.bankBuy.setLayoutParams(columnParams);

			holder.bankSale.setText(stock.getSbankSale());
			holder.bankSale.setLayoutParams(columnParams);

			// getDimension returns the dimension already converted to pixels, and it is passed to
			// every numeric column.
			float fontSize = context.getResources().getDimension(R.dimen.table_content);
			// Color indices per column: 1 new price, 2 zhang fu, 3 zhang die, 6 high, 7 low, 8
			// open, 9 last, 10 volume.
			holder.newPrice.setText(stock.getSnewPrice());
			holder.newPrice.setFontColor(colors[1]);
			holder.newPrice.setFontSize(fontSize);
			holder.newPrice.setLayoutParams(productParams);
			holder.newPrice.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

			holder.increase.setText(stock.getSzhangFu());
			holder.increase.setFontColor(colors[2]);
			holder.increase.setFontSize(fontSize);
			holder.increase.setLayoutParams(productParams);
			holder.increase.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

			holder.upsAndDowns.setText(stock.getSzhangDie());
			holder.upsAndDowns.setFontColor(colors[3]);
			holder.upsAndDowns.setFontSize(fontSize);
			holder.upsAndDowns.setLayoutParams(productParams);
			holder.upsAndDowns.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

			holder.highPrice.setText(stock.getShigh());
			holder.highPrice.setFontColor(colors[6]);
			holder.highPrice.setFontSize(fontSize);
			holder.highPrice.setLayoutParams(productParams);
			holder.highPrice.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

			holder.lowPrice.setText(stock.getSlow());
			holder.lowPrice.setFontColor(colors[7]);
			holder.lowPrice.setFontSize(fontSize);
			holder.lowPrice.setLayoutParams(productParams);
			holder.lowPrice.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

			holder.openPrice.setText(stock.getsOpen());
			holder.openPrice.setFontColor(colors[8]);
			holder.openPrice.setFontSize(fontSize);
			holder.openPrice.setLayoutParams(productParams);
			holder.openPrice.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

			holder.lastPrice.setText(stock.getsLast());
			holder.lastPrice.setFontColor(colors[9]);
			holder.lastPrice.setFontSize(fontSize);
			holder.lastPrice.setLayoutParams(productParams);
			holder.lastPrice.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

			// Only market signs 13127 and 13383 show a volume value; other rows get empty text.
			// Whether the column is shown at all is decided separately by volumeVisible.
			if (stock.getMarketSign() == 13127 || stock.getMarketSign() == 13383) {
				holder.tradeVolume.setText(stock.getsVolumn());
				holder.tradeVolume.setFontColor(colors[10]);
				holder.tradeVolume.setFontSize(fontSize);
				holder.tradeVolume.setLayoutParams(productParams);
				holder.tradeVolume.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);
			} else {
				holder.tradeVolume.setText("");
			}
			
			// Same color matching and style-dependent selector choice as the portrait branch,
			// applied to the bank buy and sale cells.
			if(theme.style == 1){
				if (colors[4] == greenText1 || colors[4] == greenText2) {
					holder.bankBuy.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_color_selector));
				} else if (colors[4] == redText1 || colors[4] == redText2) {
					holder.bankBuy.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_color_selector));
				} else {
					holder.bankBuy.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_color_selector));
				}
				
				if (colors[5] == greenText1 || colors[5] == greenText2) {
					holder.bankSale.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_color_selector));
				} else if (colors[5] == redText1 || colors[5] == redText2) {
					holder.bankSale.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_color_selector));
				} else {
					holder.bankSale.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_color_selector));
				}
			} else {
				if (colors[4] == greenText1 || colors[4] == greenText2) {
					holder.bankBuy.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.greenp_color_selector));
				} else if (colors[4] == redText1 || colors[4] == redText2) {
					holder.bankBuy.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.redp_color_selector));
				} else {
					holder.bankBuy.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grayp_color_selector));
				}
				
				if (colors[5] == greenText1 || colors[5] == greenText2) {
					holder.bankSale.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.greenp_color_selector));
				} else if (colors[5] == redText1 || colors[5] == redText2) {
					holder.bankSale.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.redp_color_selector));
				} else {
					holder.bankSale.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grayp_color_selector));
				}
			}
			
			

			// Landscape cells use the order listener classes, while portrait uses BuyClickListener
			// and SellClickListener; both receive the row and its proKind.
			holder.bankSale.setOnClickListener(new SellOrderClickListener(this,
					stock, proKind));

			holder.bankBuy.setOnClickListener(new BuyOrderClickListener(this, stock,
					proKind));

			convertView
					.setOnClickListener(new ProductInfoClickListener(this, stock));

			convertView.setBackgroundDrawable(createSelector(
					context, theme.listBackColor, theme.listBackColorPress));

			holder.productName.setTextColor(theme.listTextColor);
			
			holder.divider.setBackgroundColor(theme.listUnderLineColor);

			// Keeps row columns in step with the header, which applies the same volumeVisible
			// rule.
			if (volumeVisible) {
				holder.tradeVolume.setVisibility(View.VISIBLE);
			} else {
				holder.tradeVolume.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Returns 0 before the first setData call or for a position with no group.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupedData != null
				&& groupedData.get(groupPosition) != null
				&& groupedData.get(groupPosition).size() > 0) {

			return groupedData.get(groupPosition).size();

		} else {
			return 0;
		}
	}

	/**
	 * Returns the holder cached by getGroupView for this position in the current orientation;
	 * returns null if that group view has not been built yet.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		if (portraitMode == Configuration.ORIENTATION_PORTRAIT) {
			return portraitHeaders.get(groupPosition);
		} else {
			return landHeaders.get(groupPosition);
		}
	}

	/**
	 * Reflects the last setData call, or the constructor value before the first call.
	 */
	@Override
	public int getGroupCount() {
		return groupCount;
	}

	/**
	 * Every group id is 0, which matches hasStableIds returning false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * Holders keyed by group position; each getGroupView call overwrites its entry with the holder
	 * it just bound.
	 */
	private Map<Integer, GroupViewHolder> portraitHeaders = new HashMap<Integer, GroupViewHolder>();
	private Map<Integer, LandGroupHeaderHolder> landHeaders = new HashMap<Integer, LandGroupHeaderHolder>();
	TableView tableView = null;

	/**
	 * Header text and sort arrows come from headerBars[groupIndex], found from the group's first
	 * row. Click listeners come from the group position, so a renumbered group still shows its own
	 * header bar.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Example: if only original group 2 had rows, it sits at position 0, yet groupIndex is
		// whatever findGroupIndex returns for that first row's market sign and proKind. With no
		// data it falls back to 0.
		int groupIndex = 0;
		// The get(0) call relies on setData storing only non-empty lists; the size check keeps
		// groupPosition inside the compacted key range.
		if ((groupedData != null) && groupedData.size() != 0
				&& groupedData.size() >= groupPosition + 1
				&& (groupedData.get(groupPosition) != null)
				&& (groupedData.get(groupPosition).get(0) != null)) {
			groupIndex = stockData.findGroupIndex(
					groupedData.get(groupPosition).get(0).getMarketSign(),
					groupedData.get(groupPosition).get(0).getProKind());

		} else {
			groupIndex = 0;
		}

		// The expansion state is read from the list view itself rather than from the isExpanded
		// argument.
		Boolean isExpand = scrollTable.getmListView1()
				.isGroupExpanded(groupPosition);

		if (portraitMode == Configuration.ORIENTATION_PORTRAIT) { 

			GroupViewHolder holder;

			if (convertView != null && convertView.getTag() instanceof GroupViewHolder) {

				holder = (GroupViewHolder) convertView.getTag();
			} else {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.stock_list_item_header, null);
				holder = new GroupViewHolder(this);
				holder.titleView = (TitleView) convertView
						.findViewById(R.id.header_name_title);
				holder.container = (LinearLayout) convertView
						.findViewById(R.id.h_scroll_view);
				holder.table1 = (TableView) convertView
						.findViewById(R.id.bank_buy);
				holder.table2 = (TableView) convertView
						.findViewById(R.id.bank_sale);
				convertView.setTag(holder);
			}

			holder.titleView.setText(stockData.headerBars.get(groupIndex)
					.getHeaderName());

			// The same listener instance handles the title and both columns, so any tap on this
			// header reaches this position's listener.
			holder.titleView.setOnClickListener(groupClickListeners[groupPosition]);

			holder.table1.setOnClickListener(groupClickListeners[groupPosition]);
			holder.table2.setOnClickListener(groupClickListeners[groupPosition]);

			holder.titleView.setFontColor(theme.headerTextColor);
			holder.table1.setFontColor(theme.headerTextColor);
			holder.table1.setText(stockData.headerBars.get(groupIndex).getBankBuy());
			holder.table2.setFontColor(theme.headerTextColor);
			holder.table2.setText(stockData.headerBars.get(groupIndex).getBankSale());

			// setHeaderState loads the arrow bitmaps for the current theme before the helpers
			// below set each column's arrow direction.
			setHeaderState(holder.titleView, isExpand, holder.table1, holder.table2);

			setBankSaleArrow(groupIndex, holder.table2);
			setBankBuyArrow(groupIndex, holder.table1);

			holder.titleView.setBackgroundColor(theme.headerBackColor);
			holder.table1.setBackgroundColor(theme.headerBackColor);
			holder.table2.setBackgroundColor(theme.headerBackColor);

			convertView.findViewById(R.id.market_under_line).setBackgroundColor(theme.headerUnderLineColor);

			// Cached so getGroup can return this header holder.
			portraitHeaders.put(groupPosition, holder);
		} else {

			LandGroupHeaderHolder holder;

			if (convertView != null && convertView.getTag() instanceof LandGroupHeaderHolder) {
				holder = (LandGroupHeaderHolder) convertView.getTag();
			} else {

				synchronized (context) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.stock_list_item_header_land, null);
					holder = new LandGroupHeaderHolder(this);
					holder.titleView = (TitleView) convertView
							.findViewById(R.id.header_name_title_land);

					holder.scrollView = (MyHScrollView) convertView
							.findViewById(R.id.h_scroll_view);
					// Only header scroll views are told to show the arrow; row scroll views are
					// not.
					holder.scrollView.setShowArrow(true);

					// Registered only when the header view is first inflated, the same as rows.
					scrollTable.syncHeaderScroll(holder.scrollView);

					holder.newPrice = (TableView) convertView
							.findViewById(R.id.new_price);
					holder.increase = (TableView) convertView
							.findViewById(R.id.increase);
					holder.upsAndDowns = (TableView) convertView
							.findViewById(R.id.ups_and_downs);
					holder.bankBuy = (TableView) convertView
							.findViewById(R.id.bank_buy_land);
					holder.bankSale = (TableView) convertView
							.findViewById(R.id.bank_sale_land);
					holder.highPrice = (TableView) convertView
							.findViewById(R.id.hign_price);
					holder.lowPrice = (TableView) convertView
							.findViewById(R.id.low_price);
					holder.openPrice = (TableView) convertView
							.findViewById(R.id.open_price);
					holder.lastPrice = (TableView) convertView
							.findViewById(R.id.last_price);
					holder.tradeVolume = (TableView) convertView
							.findViewById(R.id.tradeVolumn);
					holder.divider1 = convertView.findViewById(R.id.divider1);
					holder.divider2 = convertView.findViewById(R.id.divider2);
					holder.divider3 = convertView.findViewById(R.id.divider3);
					holder.divider4 = convertView.findViewById(R.id.divider4);
					holder.divider5 = convertView.findViewById(R.id.divider5);
					holder.divider6 = convertView.findViewById(R.id.divider6);
					holder.divider7 = convertView.findViewById(R.id.divider7);
					holder.divider8 = convertView.findViewById(R.id.divider8);
					holder.divider9 = convertView.findViewById(R.id.divider9);
					holder.divider10 = convertView.findViewById(R.id.divider10);
					convertView.setTag(holder);
				}
			}
			// Every landscape column, not only the title, routes taps to this position's group
			// listener.
			holder.titleView.setText(stockData.headerBars.get(groupIndex)
					.getHeaderName());

			holder.titleView.setOnClickListener(groupClickListeners[groupPosition]);

			holder.bankBuy.setOnClickListener(groupClickListeners[groupPosition]);
			holder.bankSale.setOnClickListener(groupClickListeners[groupPosition]);
			holder.newPrice.setOnClickListener(groupClickListeners[groupPosition]);
			holder.increase.setOnClickListener(groupClickListeners[groupPosition]);
			holder.upsAndDowns.setOnClickListener(groupClickListeners[groupPosition]);
			holder.highPrice.setOnClickListener(groupClickListeners[groupPosition]);
			holder.lowPrice.setOnClickListener(groupClickListeners[groupPosition]);
			holder.openPrice.setOnClickListener(groupClickListeners[groupPosition]);
			holder.lastPrice.setOnClickListener(groupClickListeners[groupPosition]);
			holder.tradeVolume
					.setOnClickListener(groupClickListeners[groupPosition]);

			holder.bankBuy.setFontColor(theme.headerTextColor);
			holder.bankSale.setFontColor(theme.headerTextColor);
			holder.newPrice.setFontColor(theme.headerTextColor);
			holder.increase.setFontColor(theme.headerTextColor);
			holder.upsAndDowns.setFontColor(theme.headerTextColor);
			holder.highPrice.setFontColor(theme.headerTextColor);
			holder.lowPrice.setFontColor(theme.headerTextColor);
			holder.openPrice.setFontColor(theme.headerTextColor);
			holder.lastPrice.setFontColor(theme.headerTextColor);
			holder.tradeVolume.setFontColor(theme.headerTextColor);

			// Column texts come from headerBars[groupIndex]; the last price cell shows the close
			// price text and the volume cell the change-volume text.
			holder.bankBuy.setText(stockData.headerBars.get(groupIndex)
					.getBankBuy());
			holder.bankSale.setText(stockData.headerBars
					.get(groupIndex).getBankSale());
			holder.newPrice.setText(stockData.headerBars.get(groupIndex)
					.getNewPrice());
			holder.increase.setText(stockData.headerBars.get(groupIndex)
					.getZhangFu());
			holder.upsAndDowns.setText(stockData.headerBars.get(groupIndex)
					.getZhangDie());
			holder.highPrice.setText(stockData.headerBars.get(groupIndex)
					.getHightPrice());
			holder.lowPrice.setText(stockData.headerBars.get(groupIndex)
					.getLowPrice());
			holder.openPrice.setText(stockData.headerBars.get(groupIndex)
					.getOpenPrice());
			holder.lastPrice.setText(stockData.headerBars.get(groupIndex)
					.getClosePrice());
			holder.tradeVolume.setText(stockData.headerBars.get(groupIndex)
					.getChangeVol());

			// Loads icons and bitmaps for all ten columns first; the per-column arrow helpers
			// follow.
			setHeaderState(holder.titleView, isExpand, holder.bankBuy,
					holder.bankSale, holder.increase, holder.upsAndDowns,
					holder.newPrice, holder.highPrice, holder.lowPrice,holder.lastPrice,
					holder.openPrice, holder.tradeVolume);

			setBankSaleArrow(groupIndex, holder.bankSale);
			setBankBuyArrow(groupIndex, holder.bankBuy);
			setNewPriceArrow(groupIndex, holder.newPrice);
			setZhangFuArrow(groupIndex, holder.increase);
			setZhangDieArrow(groupIndex, holder.upsAndDowns);
			setHighArrow(groupIndex, holder.highPrice);
			setLowArrow(groupIndex, holder.lowPrice);
			setOpenArrow(groupIndex, holder.openPrice);
			setCloseArrow(groupIndex, holder.lastPrice);

			// groupIndex 1 makes the table report 10 columns and sets the volume arrow; any other
			// group reports 9 and leaves the volume arrow as it was.
			if (groupIndex == 1) {
				scrollTable.setItemCount(10);
				setVolArrow(groupIndex, holder.tradeVolume);
			} else {
				scrollTable.setItemCount(9);
			}

			holder.titleView.setBackgroundColor(theme.headerBackColor);
			holder.bankBuy.setBackgroundColor(theme.headerBackColor);
			holder.bankSale.setBackgroundColor(theme.headerBackColor);
			holder.newPrice.setBackgroundColor(theme.headerBackColor);
			holder.increase.setBackgroundColor(theme.headerBackColor);
			holder.upsAndDowns.setBackgroundColor(theme.headerBackColor);
			holder.highPrice.setBackgroundColor(theme.headerBackColor);
			holder.lowPrice.setBackgroundColor(theme.headerBackColor);
			holder.openPrice.setBackgroundColor(theme.headerBackColor);
			holder.lastPrice.setBackgroundColor(theme.headerBackColor);
			holder.tradeVolume.setBackgroundColor(theme.headerBackColor);
			// The whole header background also takes the theme header color, so gaps between
			// columns match.
			convertView.setBackgroundColor(theme.headerBackColor);
			convertView.findViewById(R.id.market_under_line).setBackgroundColor(theme.headerUnderLineColor);
			holder.divider1.setBackgroundColor(theme.headerDividerColor);
			holder.divider2.setBackgroundColor(theme.headerDividerColor);
			holder.divider3.setBackgroundColor(theme.headerDividerColor);
			holder.divider4.setBackgroundColor(theme.headerDividerColor);
			holder.divider5.setBackgroundColor(theme.headerDividerColor);
			holder.divider6.setBackgroundColor(theme.headerDividerColor);
			holder.divider7.setBackgroundColor(theme.headerDividerColor);
			holder.divider8.setBackgroundColor(theme.headerDividerColor);
			holder.divider9.setBackgroundColor(theme.headerDividerColor);
			holder.divider10.setBackgroundColor(theme.headerDividerColor);

			landHeaders.put(groupPosition, holder);
			// Uses the same rule as the row views, so header and rows show or hide the volume
			// column together.
			if (volumeVisible) {
				holder.tradeVolume.setVisibility(View.VISIBLE);
			} else {
				holder.tradeVolume.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Ids are all 0, so they cannot be stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Every row is selectable, although taps are handled by the click listeners attached in
	 * getChildView.
	 */
	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

}
