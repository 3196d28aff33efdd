/*
 * Handles clicks on a group header row of the StockListAdapter table. A click on a column title of
 * an expanded group asks stockData to sort that group by a column number and stores the resulting
 * arrow state on the group's header bar. A click on the group title toggles expansion and records
 * the new state in preferences. After a title click it scrolls so the group starts at the top, and
 * after any handled click it recomputes from the first visible row which group the fixed header
 * shows.
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.R;
import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.util.PreferenceStore;
import com.icbc.invest.widget.table.MyExpandListView;

class GroupClickListener implements View.OnClickListener {
	final StockListAdapter owner;

	/**
	 * Group index used for groupedData, for the expandable list and for the preference key; it is
	 * set once at construction.
	 */
	private int position;

	public GroupClickListener(StockListAdapter adapter, int position) {
		this.owner = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Nothing is done until grouped data exists, because the header lookup below reads the
		// first product of this group.
		if (owner.groupedData == null || owner.groupedData.size() == 0)
			return;

		// The sort and arrow calls use headerIndex, found from the market sign and product kind of
		// the group's first product, while the list calls use position.
		int headerIndex = owner.stockData.findGroupIndex(owner.groupedData.get(position).get(0).getMarketSign(),
			owner.groupedData.get(position).get(0).getProKind());
		// The sort state is read before any sort, so resolveArrowStatus is given the state the
		// click changes from.
		int event = owner.stockData.getSortState(position);
		// Expansion is sampled once, before the switch. The title branches toggle from this value
		// and pass it unchanged to setHeaderState, so it stays the pre-click state.
		boolean isExpanded = owner.scrollTable.getmListView1().isGroupExpanded(position);
		switch (view.getId()) {
		// Column titles act only on expanded groups; on a collapsed group the click returns before
		// the scroll and header work. The column numbers are new price 1, increase 2, ups and
		// downs 3, bank buy 4, bank sale 5, high 6, low 7, open 8, last 9 and volume 10.
		case R.id.new_price:
			if (isExpanded) {
				owner.stockData.onSortClicked(1, headerIndex);
				// The clicked view is kept in owner.tableView. Later title clicks pass this stored
				// view, so they get the last sorted column's view.
				owner.tableView = (TableView) view;
				owner.stockData.headerBars.get(headerIndex).setNewPriceStatus(
					owner.resolveArrowStatus(event, 1, owner.tableView, headerIndex));
			} else
				return;
			break;
		case R.id.increase:
			if (isExpanded) {
				owner.stockData.onSortClicked(2, headerIndex);
				owner.tableView = (TableView) view;
				owner.stockData.headerBars.get(headerIndex).setZhangFuStatus(
					owner.resolveArrowStatus(event, 2, owner.tableView, headerIndex));
			} else
				return;
			break;
		case R.id.ups_and_downs:
			if (isExpanded) {
				owner.stockData.onSortClicked(3, headerIndex);
				owner.tableView = (TableView) view;
				owner.stockData.headerBars.get(headerIndex).setZhangDieStatus(
					owner.resolveArrowStatus(event, 3, owner.tableView, headerIndex));
			} else
				return;
			break;
		case R.id.bank_buy:
			if (isExpanded) {
				owner.stockData.onSortClicked(4, headerIndex);
				owner.tableView = (TableView) view;
				owner.stockData.headerBars.get(headerIndex).setBankBuyStatus(
					owner.resolveArrowStatus(event, 4, owner.tableView, headerIndex));
			} else
				return;
			break;
		// Landscape id that sorts by the same column 4 as bank_buy.
		case R.id.bank_buy_land:
			if (isExpanded) {
				owner.stockData.onSortClicked(4, headerIndex);
				owner.tableView = (TableView) view;
				owner.stockData.headerBars.get(headerIndex).setBankBuyStatus(
					owner.resolveArrowStatus(event, 4, owner.tableView, headerIndex));
			} else
				return;
			break;
		case R.id.bank_sale:
			if (isExpanded) {
				owner.stockData.onSortClicked(5, headerIndex);
				owner.tableView = (TableView) view;
				owner.stockData.headerBars.get(headerIndex).setBankSaleStatus(
					owner.resolveArrowStatus(event, 5, owner.tableView, headerIndex));
			} else
				return;
			break;
		// Landscape id that sorts by the same column 5 as bank_sale.
		case R.id.bank_sale_land:
			if (isExpanded) {
				owner.stockData.onSortClicked(5, headerIndex);
				owner.tableView = (TableView) view;
				owner.stockData.headerBars.get(headerIndex).setBankSaleStatus(
					owner.resolveArrowStatus(event, 5, owner.tableView, headerIndex));
			} else
				return;
			break;
		case R.id.hign_price:
			if (isExpanded) {
				owner.stockData.onSortClicked(6, headerIndex);
				owner.tableView = (TableView) view;
				owner.stockData.headerBars.get(headerIndex).setHighStatus(
					owner.resolveArrowStatus(event, 6, owner.tableView, headerIndex));
			} else
				return;
			break;
		case R.id.low_price:
			if (isExpanded) {
				owner.stockData.onSortClicked(7, headerIndex);
				owner.tableView = (TableView) view;
				owner.stockData.headerBars.get(headerIndex).setLowStatus(
					owner.resolveArrowStatus(event, 7, owner.tableView, headerIndex));
			} else
				return;
			break;
		case R.id.last_price:
			if (isExpanded) {
				owner.stockData.onSortClicked(9, headerIndex);
				owner.tableView = (TableView) view;
				owner.stockData.headerBars.get(headerIndex).setCloseStatus(
					owner.resolveArrowStatus(event, 9, owner.tableView, headerIndex));
			} else
				return;
			break;
		case R.id.open_price:
			if (isExpanded) {
				owner.stockData.onSortClicked(8, headerIndex);
				owner.tableView = (TableView) view;
				owner.stockData.headerBars.get(headerIndex).setOpenStatus(
					owner.resolveArrowStatus(event, 8, owner.tableView, headerIndex));
			} else
				return;
			break;
		case R.id.tradeVolumn:
			if (isExpanded) {
				// Volume sorting applies only when the header bar exists and its name equals this
				// literal. For any other group the click sorts nothing but still runs the scroll
				// and fixed-header steps.
				if (owner.stockData.headerBars.get(headerIndex) != null && owner.stockData.headerBars.get(headerIndex).getHeaderName().equals("代理金交所贵金属")) {
					owner.stockData.onSortClicked(10, headerIndex);
					owner.tableView = (TableView) view;
					owner.stockData.headerBars.get(headerIndex).setVolStatus(
						owner.resolveArrowStatus(event, 10, owner.tableView, headerIndex));
				}
			} else
				return;
			break;
		case R.id.header_name_title:
			// settings is created anew on each portrait title click, while the landscape branch
			// reuses whatever owner.settings already holds.
			owner.settings = new PreferenceStore(owner.context, "setting_infos");
			if (isExpanded) {
				owner.scrollTable.getmListView1().collapseGroup(position);
				// The key is the group position plus 3, as a string; for example, group 0 is
				// stored under "3", with true meaning expanded.
				owner.settings.setFlag(String.valueOf(position + 3), false);
			} else {
				owner.scrollTable.getmListView1().expandGroup(position, true);
				owner.settings.setFlag(String.valueOf(position + 3), true);
			}
			// The owner's getGroup result is cast to the portrait holder here and to
			// LandGroupHeaderHolder in the landscape branch, so it must match the layout in use.
			GroupViewHolder holder = (GroupViewHolder) owner.getGroup(position);
			owner.setHeaderState(holder.titleView, isExpanded);
			// This call is given column 0 and the list position rather than headerIndex, and its
			// result is not stored on any header bar.
			owner.resolveArrowStatus(event, 0, owner.tableView, position);
			break;
		case R.id.header_name_title_land:
			if (isExpanded) {
				owner.scrollTable.getmListView1().collapseGroup(position);
				owner.settings.setFlag(String.valueOf(position + 3), false);
			} else {
				owner.scrollTable.getmListView1().expandGroup(position, true);
				owner.settings.setFlag(String.valueOf(position + 3), true);
			}
			LandGroupHeaderHolder landHolder = (LandGroupHeaderHolder) owner.getGroup(position);
			owner.setHeaderState(landHolder.titleView, isExpanded);
			owner.resolveArrowStatus(event, 0, owner.tableView, position);
		default:
			break;
		}

		MyExpandListView listView = owner.scrollTable.getmListView1();
		// Flat index of the first visible row, counting group headers and child rows together.
		int top = listView.getFirstVisiblePosition();
		int pos = position;
		// If the clicked group is now collapsed, the scroll target falls back to the nearest
		// expanded group above it, or to group 0 when there is none.
		if (!listView.isGroupExpanded(pos)) {
			// nearest expanded group above, or the first group
			for (pos = position - 1; pos >= 0; pos--)
				if (listView.isGroupExpanded(pos))
					break;
			if (pos < 0)
				pos = 0;
		}
		int smoothPosition = 0;
		// smoothPosition counts the flat rows before group pos: 1 for a collapsed header, and 1
		// plus the child count for an expanded group. For example, group 0 expanded with 4
		// products and group 1 collapsed give pos 2 a start row of 5 + 1 = 6.
		if (listView.isGroupExpanded(pos)
				&& (view.getId() == R.id.header_name_title_land || view.getId() == R.id.header_name_title)) {
			for (int groupIndex = 0; groupIndex < pos; ++groupIndex) {
				if (owner.groupedData.get(groupIndex) != null) {
					if (!listView.isGroupExpanded(groupIndex)) {
						smoothPosition = smoothPosition + 1;
					} else {
						smoothPosition = smoothPosition + 1 + owner.groupedData.get(groupIndex).size();
					}
				}
			}

		}
		// Only title clicks scroll; a sort keeps the current scroll position.
		if (view.getId() == R.id.header_name_title_land || view.getId() == R.id.header_name_title) {
			listView.smoothScrollToPositionFromTop(smoothPosition, 0);
		}
		// Walks the groups, adding each one's rows until the running total reaches top, and skips
		// null groups without counting them. Group 0 adds only its child count when expanded. For
		// example, with top 6, group 0 expanded with 4 children and group 1 expanded with 2, the
		// totals run 4 and then 7, so group 1 is chosen.
		int groupPos = 0;
		int tmpPos = 0;
		for (groupPos = 0; groupPos < owner.groupedData.size(); groupPos++) {
			if (owner.groupedData.get(groupPos) != null) {
				if (groupPos == 0) {
					if (listView.isGroupExpanded(groupPos)) {
						tmpPos = tmpPos + owner.groupedData.get(groupPos).size();
					} else {
						tmpPos++;
					}
				} else {
					if (listView.isGroupExpanded(groupPos)) {
						tmpPos = tmpPos + 1 + owner.groupedData.get(groupPos).size();
					} else {
						tmpPos++;
					}
				}
				if (tmpPos >= top) {
					break;
				}
			}
		}
		// If the walk ran past the last group, the fixed header falls back to group 0.
		if (groupPos >= owner.groupedData.size()) {
			groupPos = 0;
		}
		listView.updateFixedHeader(groupPos, true);
	}
}
