/*
 * Handles clicks on a group header row of the MarketTableAdapter table. A column title of an
 * expanded group clears the arrows, asks marketData to sort that group by a column number and
 * redraws the arrow. The landscape group title toggles expansion, stores the change in
 * marketData.expandStates and in the menu entry of MarketFragment.marketMenu, and then saves the
 * menu cache. Afterwards it may scroll a toggled group to the top, and it calls
 * updateFixedHeader(-1, true) at once and again 100 ms later through ScrollRunnable.
 */
package com.icbc.invest.stocklist;

import android.os.Handler;
import android.view.View;

import com.icbc.invest.R;
import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.fragment.MarketFragment;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.vo.MarketMenu;
import com.icbc.invest.widget.table.MyExpandListView;

class GroupHeaderClickListener implements View.OnClickListener {
    final MarketTableAdapter owner;
    /**
     * Group index into childData, expandStates, the list and the tab's menus; it is set once at
     * construction.
     */
    private int position;

    public GroupHeaderClickListener(MarketTableAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public void onClick(View view) {
        DebugLog.logError("onClick", "onClick--------------");
        // A click is handled only when child data is present and either the group is expanded or
        // the click is on a title id. A portrait title click passes this test but matches no case,
        // so it only runs the header steps below.
        if (this.owner.childData != null && this.owner.childData.size() != 0 && (this.owner.scrollTable.getmListView1().isGroupExpanded(this.position) || view.getId() == R.id.header_name_title || view.getId() == R.id.header_name_title_land)) {
            // The sort state is read before the sort, so updateArrow receives the state being
            // changed from.
            int event = this.owner.marketData.getSortState(this.position);
            // Arrows are cleared for every click except a volume click on a group that
            // isSpecialMarket rejects, so such a click leaves the arrows as they were.
            if (view.getId() != R.id.tradeVolumn || this.owner.isSpecialMarket(this.position)) {
                this.owner.clearArrowStatus();
            }

            switch (view.getId()) {
                // The landscape bank columns sort (4 for buy, 5 for sale) only when this group has
                // children. Otherwise the click returns before any scrolling.
                case R.id.bank_buy_land:
                    if (this.owner.childData.get(this.position) != null && this.owner.childData.get(this.position).size() != 0) {
                        this.owner.marketData.sortByColumn(4, this.position);
                        this.owner.titleTableView = (TableView) view;
                        this.owner.updateArrow(event, 4, this.owner.titleTableView, this.position);
                        break;
                    }
                    return;
                case R.id.bank_sale_land:
                    if (this.owner.childData.get(this.position) != null && this.owner.childData.get(this.position).size() != 0) {
                        this.owner.marketData.sortByColumn(5, this.position);
                        this.owner.titleTableView = (TableView) view;
                        this.owner.updateArrow(event, 5, this.owner.titleTableView, this.position);
                        break;
                    }
                    return;
                case R.id.header_name_title_land:
                    if (this.owner.childData.get(this.position) != null && this.owner.childData.get(Integer.valueOf(this.position)).size() != 0) {
                        // The menu entry is found by marketData.tabIndex among the tabs of
                        // MarketFragment.marketMenu, then by this group position among that tab's
                        // menus.
                        boolean isExpanded = this.owner.scrollTable.getmListView1().isGroupExpanded(this.position);
                        ((MarketMenu.Menu) ((MarketMenu.MarketTab) MarketFragment.marketMenu.getTabs().get(this.owner.marketData.tabIndex))
                                .getMenus().get(this.position)).setIsExpand(isExpanded ? 1 : 0);
                        if (isExpanded) {
                            this.owner.scrollTable.getmListView1().collapseGroup(this.position);
                            // expandStates is indexed by group position and must stay the same
                            // length as the group count.
                            this.owner.marketData.expandStates[this.position] = false;
                        } else {
                            this.owner.scrollTable.getmListView1().expandGroup(this.position, true);
                            this.owner.marketData.expandStates[this.position] = true;
                        }

                        // getGroup is cast to TableRowHolder, so for this group the owner must
                        // return that holder type.
                        this.owner.updateTitleArrow(((TableRowHolder) this.owner.getGroup(this.position)).titleView, isExpanded, new TableView[0]);
                        this.owner.updateArrow(event, 0, this.owner.titleTableView, this.position);
                        // The cache is saved after the in-memory menu entry is set, so the saved
                        // copy includes this click.
                        MarketFragment.saveMenuCache();
                        break;
                    }
                    return;
                // The remaining columns sort without the child check that the bank columns make;
                // the outer test has already required an expanded group for non-title clicks.
                case R.id.hign_price:
                    this.owner.marketData.sortByColumn(6, this.position);
                    this.owner.titleTableView = (TableView) view;
                    this.owner.updateArrow(event, 6, this.owner.titleTableView, this.position);
                    break;
                case R.id.increase:
                    this.owner.marketData.sortByColumn(2, this.position);
                    this.owner.titleTableView = (TableView) view;
                    this.owner.updateArrow(event, 2, this.owner.titleTableView, this.position);
                    break;
                case R.id.last_price:
                    this.owner.marketData.sortByColumn(9, this.position);
                    this.owner.titleTableView = (TableView) view;
                    this.owner.updateArrow(event, 9, this.owner.titleTableView, this.position);
                    break;
                case R.id.low_price:
                    this.owner.marketData.sortByColumn(7, this.position);
                    this.owner.titleTableView = (TableView) view;
                    this.owner.updateArrow(event, 7, this.owner.titleTableView, this.position);
                    break;
                case R.id.new_price:
                    this.owner.marketData.sortByColumn(1, this.position);
                    this.owner.titleTableView = (TableView) view;
                    this.owner.updateArrow(event, 1, this.owner.titleTableView, this.position);
                    break;
                case R.id.open_price:
                    this.owner.marketData.sortByColumn(8, this.position);
                    this.owner.titleTableView = (TableView) view;
                    this.owner.updateArrow(event, 8, this.owner.titleTableView, this.position);
                    break;
                case R.id.tradeVolumn:
                    // Volume sorts by column 10 only when hasVolume and isSpecialMarket both hold.
                    // Otherwise nothing is sorted, but the scroll and header steps still run.
                    if (this.owner.hasVolume(this.position) && this.owner.isSpecialMarket(this.position)) {
                        this.owner.marketData.sortByColumn(10, this.position);
                        this.owner.titleTableView = (TableView) view;
                        this.owner.updateArrow(event, 10, this.owner.titleTableView, this.position);
                    }
                    break;
                case R.id.ups_and_downs:
                    this.owner.marketData.sortByColumn(3, this.position);
                    this.owner.titleTableView = (TableView) view;
                    this.owner.updateArrow(event, 3, this.owner.titleTableView, this.position);
            }

            MyExpandListView listView = this.owner.scrollTable.getmListView1();
            // Flat index of the first visible row, counting headers and child rows together.
            int top = listView.getFirstVisiblePosition();
            int pos = this.position;
            // If the group is now collapsed, the target falls back to the nearest expanded group
            // above it, or to group 0.
            if (!listView.isGroupExpanded(pos)) {
                // nearest expanded group above, or the first group
                for (pos = this.position - 1; pos >= 0; --pos) {
                    if (listView.isGroupExpanded(pos)) {
                        break;
                    }
                }

                if (pos < 0) {
                    pos = 0;
                }
            }

            int smoothPosition = 0;
            // Only the landscape title click scrolls. smoothPosition adds 1 for each collapsed
            // group before pos, and 1 plus the child count for each expanded one. For example,
            // groups 0 and 1 expanded with 3 and 2 children give pos 2 a start row of 4 + 3 = 7.
            if (listView.isGroupExpanded(pos) && view.getId() == R.id.header_name_title_land) {
                for (int groupIndex = 0; groupIndex < pos; ++groupIndex) {
                    if (this.owner.childData.get(groupIndex) != null) {
                        if (listView.isGroupExpanded(groupIndex)) {
                            smoothPosition = smoothPosition + 1 + this.owner.childData.get(groupIndex).size();
                        } else {
                            smoothPosition = smoothPosition + 1;
                        }
                    }
                }
            }

            if (view.getId() == R.id.header_name_title_land) {
                listView.smoothScrollToPositionFromTop(smoothPosition, 0);
            }

            // Adds row counts group by group until the total reaches top. A null group carries the
            // count over unchanged, and the loop ends with groupPos 0 if the total never reaches
            // top. Group 0 adds only its child count when expanded. For example, with top 4, group
            // 0 expanded with 3 children and group 1 collapsed, the totals run 3 and then 4, so
            // groupPos is 1.
            int groupPos = 0;
            int rowCount = 0;

            while (true) {
                if (groupPos >= this.owner.childData.size()) {
                    groupPos = 0;
                    break;
                }

                int nextCount = rowCount;
                if (this.owner.childData.get(groupPos) != null) {
                    if (groupPos == 0) {
                        if (listView.isGroupExpanded(groupPos)) {
                            nextCount = rowCount + this.owner.childData.get(groupPos).size();
                        } else {
                            nextCount = rowCount + 1;
                        }
                    } else if (listView.isGroupExpanded(groupPos)) {
                        nextCount = rowCount + 1 + this.owner.childData.get(groupPos).size();
                    } else {
                        nextCount = rowCount + 1;
                    }

                    if (nextCount >= top) {
                        break;
                    }
                }

                ++groupPos;
                rowCount = nextCount;
            }

            DebugLog.logError("test", "pos:" + pos + ",groupPos:" + groupPos + ",groupPosition:" + this.position);
            // The same updateFixedHeader(-1, true) call runs now and runs again 100 ms later,
            // posted on a Handler bound to the current thread's looper.
            listView.updateFixedHeader(-1, true);
            (new Handler()).postDelayed(new ScrollRunnable(this), 100L);
        }

    }
}
