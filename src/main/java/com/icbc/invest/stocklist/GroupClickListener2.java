/*
 * Handles taps on a stock list group header, both its sortable column cells and its title. On an
 * expanded group, a column tap asks the fragment to sort by a column number (1 for new_price up to
 * 10 for tradeVolumn) under a group key taken from the group's first product. It then stores the
 * tapped cell in the adapter's sortView and writes the resolved arrow state into that group's
 * header bar. A column tap on a collapsed group does nothing. A title tap toggles the group, saves
 * the expanded flag in settings and scrolls to the chosen group, and every path that doesn't
 * return early ends by recomputing which group the list's floating header shows.
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.R;
import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.widget.table.MyExpandListView;

class GroupClickListener2 implements View.OnClickListener {

    final StockListAdapter2 outer;
    private int position;

    public GroupClickListener2(StockListAdapter2 outer, int position) {
        super();
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Without groups there is no first product to build the key from, so the click is ignored.
        if (outer.groups == null || outer.groups.size() == 0) {
            return;
        }

        int offset;
        final int code;
        Boolean isExpand;
        // 根据该组首个产品的市场和品种计算分组键
        code = outer.fragment.findGroupIndex(outer.groups.get(position).get(0).getMarketSign(), outer.groups.get(position).get(0).getProKind());
        // The fragment's current sort direction for this group, later handed to resolveArrowStatus
        // to pick the arrow.
        offset = outer.fragment.getSortDirection(position);
        // Read before any toggle below, so in the title cases it describes the state the tap is
        // leaving.
        isExpand = outer.scrollTable.getmListView1().isGroupExpanded(position);

        // Every column case keeps one order: sort request, then sortView is set to the tapped
        // cell, then the arrow is resolved from that stored view; the landscape bank buy and sell
        // ids reuse columns 4 and 5.
        switch (v.getId()) {
            case R.id.new_price://最新价
                //如果展开，进行排序
                if (isExpand) {
                    //1 => 最新价
                    outer.fragment.onHeaderClick(1, code);
                    //记录当前排序的列
                    outer.sortView = (TableView) v;
                    outer.fragment.headerBars.get(code).setNewPriceStatus(outer.resolveArrowStatus(offset, 1, outer.sortView, code));
                } else {
                    // Returning rather than breaking also skips the scroll and floating-header
                    // update below.
                    return;
                }
                break;
            case R.id.increase://幅
                if (isExpand) {
                    outer.fragment.onHeaderClick(2, code);
                    outer.sortView = (TableView) v;
                    outer.fragment.headerBars.get(code).setZhangFuStatus(outer.resolveArrowStatus(offset, 2, outer.sortView, code));
                } else {
                    return;
                }
                break;
            case R.id.ups_and_downs://跌
                if (isExpand) {
                    outer.fragment.onHeaderClick(3, code);
                    outer.sortView = (TableView) v;
                    outer.fragment.headerBars.get(code).setZhangDieStatus(outer.resolveArrowStatus(offset, 3, outer.sortView, code));
                } else {
                    return;
                }
                break;
            case R.id.bank_buy://银行买入
                if (isExpand) {
                    outer.fragment.onHeaderClick(4, code);
                    outer.sortView = (TableView) v;
                    outer.fragment.headerBars.get(code).setBankBuyStatus(outer.resolveArrowStatus(offset, 4, outer.sortView, code));
                } else {
                    return;
                }
                break;
            case R.id.bank_sale://银行卖出
                if (isExpand) {
                    outer.fragment.onHeaderClick(5, code);
                    outer.sortView = (TableView) v;
                    outer.fragment.headerBars.get(code).setBankSaleStatus(outer.resolveArrowStatus(offset, 5, outer.sortView, code));
                } else {
                    return;
                }
                break;
            case R.id.bank_buy_land://银行买入（横屏）
                if (isExpand) {
                    outer.fragment.onHeaderClick(4, code);
                    outer.sortView = (TableView) v;
                    outer.fragment.headerBars.get(code).setBankBuyStatus(outer.resolveArrowStatus(offset, 4, outer.sortView, code));
                } else {
                    return;
                }
                break;
            case R.id.bank_sale_land://银行卖出（横屏）
                if (isExpand) {
                    outer.fragment.onHeaderClick(5, code);
                    outer.sortView = (TableView) v;
                    outer.fragment.headerBars.get(code).setBankSaleStatus(outer.resolveArrowStatus(offset, 5, outer.sortView, code));
                } else {
                    return;
                }
                break;
            case R.id.hign_price:
                if (isExpand) {
                    outer.fragment.onHeaderClick(6, code);
                    outer.sortView = (TableView) v;
                    outer.fragment.headerBars.get(code).setHighStatus(outer.resolveArrowStatus(offset, 6, outer.sortView, code));
                } else {
                    return;
                }
                break;
            case R.id.low_price:
                if (isExpand) {
                    outer.fragment.onHeaderClick(7, code);
                    outer.sortView = (TableView) v;
                    outer.fragment.headerBars.get(code).setLowStatus(outer.resolveArrowStatus(offset, 7, outer.sortView, code));
                } else {
                    return;
                }
                break;
            case R.id.open_price:
                if (isExpand) {
                    outer.fragment.onHeaderClick(8, code);
                    outer.sortView = (TableView) v;
                    outer.fragment.headerBars.get(code).setOpenStatus(outer.resolveArrowStatus(offset, 8, outer.sortView, code));
                } else {
                    return;
                }
                break;
            case R.id.last_price://昨收
                if (isExpand) {
                    outer.fragment.onHeaderClick(9, code);
                    outer.sortView = (TableView) v;
                    outer.fragment.headerBars.get(code).setCloseStatus(outer.resolveArrowStatus(offset, 9, outer.sortView, code));
                } else {
                    return;
                }
                break;
            case R.id.tradeVolumn:
                if (isExpand) {
                    // Volume sorting is applied only to the header bar named exactly 代理金交所贵金属; for
                    // any other group an expanded tap breaks out without sorting and still
                    // refreshes the floating header.
                    if (outer.fragment.headerBars.get(code) != null && outer.fragment.headerBars.get(code).getHeaderName().equals("代理金交所贵金属")) {
                        outer.fragment.onHeaderClick(10, code);
                        outer.sortView = (TableView) v;
                        outer.fragment.headerBars.get(code).setVolStatus(outer.resolveArrowStatus(offset, 10, outer.sortView, code));
                    }
                } else {
                    return;
                }
                break;
            case R.id.header_name_title_land:
                if (isExpand) {
                    outer.scrollTable.getmListView1().collapseGroup(position);
                    // The landscape title saves the flag under the group key, while the
                    // header_name_title case saves it under the position.
                    outer.settings.setFlag(String.valueOf(code), false);
                } else {
                    outer.scrollTable.getmListView1().expandGroup(position, true);
                    outer.settings.setFlag(String.valueOf(code), true);
                }
                LandGroupViewHolder groupHolder = (LandGroupViewHolder) outer.getGroup(position);
                // isExpand still holds the pre-toggle state, so applySortArrows gets true when the
                // group has just been collapsed.
                outer.applySortArrows(groupHolder.titleView, isExpand.booleanValue());
                outer.resolveArrowStatus(offset, 0, outer.sortView, position);
                break;
            case R.id.header_name_title:
                if (isExpand) {
                    outer.scrollTable.getmListView1().collapseGroup(position);
                    outer.settings.setFlag(String.valueOf(position), false);
                } else {
                    outer.scrollTable.getmListView1().expandGroup(position, true);
                    outer.settings.setFlag(String.valueOf(position), true);
                }
                GroupViewHolder2 groupHolder2 = (GroupViewHolder2) outer.getGroup(position);
                outer.applySortArrows(groupHolder2.titleView, isExpand.booleanValue());
                outer.resolveArrowStatus(offset, 0, outer.sortView, position);
                break;
            default:
                break;
        }
        MyExpandListView list = outer.scrollTable.getmListView1();
        int toScroll = 0;
        int groupChosen = -1;
        //记录当前第一个可见项，用于计算悬浮组头
        int firstChild = list.getFirstVisiblePosition();
        // Expanded state is read again after the toggle, so a group that was just expanded chooses
        // itself.
        if (list.isGroupExpanded(position)) {
            groupChosen = position;
        } else {
            //向前查找最近的已展开组，找不到则取第0组
            int id = position - 1;
            while (true) {
                if (id < 0) {
                    groupChosen = 0;
                    break;
                }
                if (list.isGroupExpanded(id)) {
                    groupChosen = id;
                    break;
                }
                id--;
            }
        }

        //点击组头时滚动到该组
        if (list.isGroupExpanded(groupChosen) && (v.getId() == R.id.header_name_title_land || v.getId() == R.id.header_name_title)) {
            // Each earlier group adds one row for its header plus its child count when expanded.
            // Example: sizes 3, 5 and 2, with group 0 expanded and group 1 collapsed, choosing
            // group 2 gives (3 + 1) + 1 = 5, the flat index of group 2's header.
            for (int g = 0; g < groupChosen; g++) {
                // Null groups add nothing to the scroll target.
                if (outer.groups.get(g) != null) {
                    if (list.isGroupExpanded(g)) {
                        toScroll = toScroll + outer.groups.get(g).size() + 1;
                    } else {
                        toScroll++;
                    }
                }
            }
        }
        if (v.getId() == R.id.header_name_title_land || v.getId() == R.id.header_name_title) {
            list.smoothScrollToPositionFromTop(toScroll, 0);
        }
        // The floating header group is found by walking the groups until the running row count
        // reaches firstChild, which was read before the smooth scroll was requested. Example:
        // sizes 3, 5 and 2 all expanded, with first visible position 6, give 3 after group 0 and 9
        // after group 1, so group 1 is chosen.
        int finalOffset = 0;

        // Reused and reset; if no group's total reaches firstChild, group 0 stays chosen.
        groupChosen = 0;
        for (int i = 0; i < outer.groups.size(); i++) {
            if (outer.groups.get(i) != null) {
                // Group 0 adds no header row when expanded, while later groups add 1 for theirs.
                if (i == 0) {
                    if (list.isGroupExpanded(i)) {
                        finalOffset = finalOffset + outer.groups.get(i).size();
                    } else {
                        finalOffset++;
                    }
                } else {
                    if (list.isGroupExpanded(i)) {
                        finalOffset = finalOffset + 1 + outer.groups.get(i).size();
                    } else {
                        finalOffset++;
                    }

                }
                if (finalOffset >= firstChild) {
                    groupChosen = i;
                    break;
                }
            }
        }
        //更新悬浮的组头
        list.updateFixedHeader(groupChosen, true);
    }
}
