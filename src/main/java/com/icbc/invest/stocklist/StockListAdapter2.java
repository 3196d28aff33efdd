/*
 * Feeds an expandable two-level list in which each group is a header bar and each child is one
 * DynaData808B quote row, with header captions and sort states read from fragment.headerBars.
 * setData takes a map with keys 0 to 2 and resets the header defaults for absent or empty keys. It
 * then copies the non-empty lists, moves them to consecutive keys starting at 0, refreshes the
 * list, restores each group's expanded state from stored flags, and shows or hides the table. A
 * layoutMode of 1 binds a portrait layout with a name and two bank cells; any other value binds a
 * landscape layout with horizontally scrolling price columns, whose scrollers are passed to
 * scrollTable.syncHeaderScroll. volumeVisible, set in setData from whether key 1 is present, shows
 * or hides the trade-volume column in headers and rows alike.
 */
package com.icbc.invest.stocklist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.icbc.invest.ctrl.TableView$ZDARROW;
import com.icbc.invest.ctrl.TableView$TEXT_ALIGN;
import com.icbc.invest.ctrl.TableViewItem;
import com.icbc.invest.ctrl.TableViewProductName;
import com.icbc.invest.ctrl.TitleView;
import com.icbc.invest.fragment.FreeStockFragment;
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
 * 自选股适配器
 */
public class StockListAdapter2 extends BaseExpandableListAdapter {

    /**
     * Used for resources, inflation and preferences, and in landscape mode as the lock object held
     * while row and header views are inflated.
     */
    private Context context;

    /**
     * Supplies headerBars, getSortDirection and findGroupIndex; headerBars needs at least three
     * entries because ensureDefaultStatus reads indexes 0, 1 and 2 on every setData call.
     */
    FreeStockFragment fragment;

    /**
     * Owns the expandable list view, receives the horizontal scrollers to sync, takes the
     * landscape column count, and is hidden when there are no groups.
     */
    ScrollTable scrollTable;

    /**
     * The four colors are read once in the constructor and compared exactly with a row's colors[4]
     * and colors[5] to choose a green, red or gray background for the bank buy and bank sale
     * cells.
     */
    private int greenText1;
    private int greenText2;
    private int redText1;
    private int redText2;

    /**
     * Preference flags stored under the keys "0", "1" and "2" decide whether the group at that
     * position is left expanded after setData.
     */
    PreferenceStore settings;

    /**
     * Starts at 1 in the constructor before any data arrives, and setData later replaces it with
     * groups.size(); getGroupCount returns it.
     */
    private int groupCount;
    /**
     * 1 selects the portrait layouts; every other value selects the landscape layouts in both
     * getChildView and getGroupView.
     */
    private int layoutMode = 1;
    /**
     * After setData, the keys run from 0 to groupCount - 1 and each list is non-empty; the map
     * stays null until the first setData call, which getChildrenCount allows for.
     */
    ConcurrentHashMap<Integer, List<DynaData808B>> groups;
    /**
     * 预先创建按钮监听器，以为全局使用
     */
    private GroupClickListener2[] groupClickListeners;

    /**
     * Read on every bind, so a scheme passed to setColorScheme appears only in views that are
     * bound after the change.
     */
    private ListThemeColors colorScheme;

    TableView sortView = null;

    /**
     * Holds the last bound portrait header holder for each group position, overwritten on every
     * getGroupView call; landscapeHeaders does the same for landscape holders.
     */
    private Map<Integer, GroupViewHolder2> portraitHeaders = new HashMap<Integer, GroupViewHolder2>();
    private Map<Integer, LandGroupViewHolder> landscapeHeaders = new HashMap<Integer, LandGroupViewHolder>();

    /**
     * Starts true, so the volume column shows until a setData call finds no key 1.
     */
    private boolean volumeVisible = true;

    /**
     * 构造方法
     *
     * @param context
     */
    public StockListAdapter2(Context context, FreeStockFragment fragment,
                             int layoutMode, ScrollTable scrollTable,
                             int paramsCount) {
        // Stores the context first, because the four color lookups below read resources through
        // it.
        this.context = context;
        this.greenText1 = this.context.getResources().getColor(
                R.color.icbclist_textGreen1);
        this.greenText2 = this.context.getResources().getColor(
                R.color.icbclist_textGreen2);
        this.redText1 = this.context.getResources().getColor(
                R.color.icbclist_textRed1);
        this.redText2 = this.context.getResources().getColor(
                R.color.icbclist_textRed2);

        this.fragment = fragment;
        this.layoutMode = layoutMode;
        this.scrollTable = scrollTable;
        // One group is reported before any data arrives; with groups still null, getChildrenCount
        // gives 0 and getGroupView falls back to header index 0.
        groupCount = 1;
        this.colorScheme = new ListThemeColors(context);

        // One listener per index from 0 to paramsCount - 1, created once and shared by every
        // header view; getGroupView indexes this array by group position, so paramsCount must
        // exceed every group position the list can show.
        groupClickListeners = new GroupClickListener2[paramsCount];
        for (int i = 0; i < groupClickListeners.length; i++) {
            groupClickListeners[i] = new GroupClickListener2(this, i);
        }

        // Opens the "setting_infos" store that supplies the expand flags read in setData.
        settings = new PreferenceStore(this.context, "setting_infos");

    }

    /**
     * When status is 0 the method returns 2 and leaves the view unchanged. Any other value is
     * replaced by fragment.getSortDirection(headerIndex), which is mapped to an arrow (1 to UP, 0
     * to DOWN, anything else to NONE) and then returned. For example, status 3 with a direction of
     * 0 sets DOWN and returns 0.
     */
    int resolveArrowStatus(int groupPosition, int status, TableView view, int headerIndex) {
        if (status == 0) {
            status = 2;
        } else {
            status = fragment.getSortDirection(headerIndex);
            if (status == 1) {
                view.setArrowStatus(TableView$ZDARROW.UP);
            } else if (status == 0) {
                view.setArrowStatus(TableView$ZDARROW.DOWN);
            } else {
                view.setArrowStatus(TableView$ZDARROW.NONE);
            }
        }

        return status;

    }


    /**
     * A StateListDrawable uses the first entry whose state set matches, so both pressed entries
     * come first. If they followed the enabled entry, a pressed and enabled row would match the
     * enabled entry and never show clickColor. The empty set matches every state, so it has to
     * come last as the fallback.
     */
    private StateListDrawable createStateDrawable(Context context, int foucsColor, int clickColor) {
        StateListDrawable downFoucs = new StateListDrawable();

        Drawable drawable1 = new ColorDrawable(foucsColor);
        Drawable drawable2 = new ColorDrawable(clickColor);

        downFoucs.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawable2);// press
        downFoucs.addState(new int[]{android.R.attr.state_pressed}, drawable2);// pressed
        downFoucs.addState(new int[]{android.R.attr.state_enabled}, drawable1);// enable
        downFoucs.addState(new int[]{}, drawable1);// default


        return downFoucs;
    }

    /**
     * Maps the header bar's bank-buy status to the column arrow: 1 gives UP, 0 gives DOWN, and any
     * other value, for example 2, gives NONE. The nine methods that follow apply the same mapping,
     * each to its own status getter.
     */
    private void applyBankBuyArrow(int headerIndex, TableView view) {
        switch (fragment.headerBars.get(headerIndex).getBankBuyStatus()) {
            case 1:
                view.setArrowStatus(TableView$ZDARROW.UP);
                break;
            case 0:
                view.setArrowStatus(TableView$ZDARROW.DOWN);
                break;
            default:
                view.setArrowStatus(TableView$ZDARROW.NONE);
                break;
        }
    }

    /**
     * Reads getBankSaleStatus for the bank sale column.
     */
    private void applyBankSaleArrow(int headerIndex, TableView view) {
        switch (fragment.headerBars.get(headerIndex).getBankSaleStatus()) {
            case 1:
                view.setArrowStatus(TableView$ZDARROW.UP);
                break;
            case 0:
                view.setArrowStatus(TableView$ZDARROW.DOWN);
                break;
            default:
                view.setArrowStatus(TableView$ZDARROW.NONE);
                break;
        }
    }

    /**
     * Reads getNewPriceStatus for the landscape new price column.
     */
    private void applyNewPriceArrow(int headerIndex, TableView view) {
        switch (fragment.headerBars.get(headerIndex).getNewPriceStatus()) {
            case 1:
                view.setArrowStatus(TableView$ZDARROW.UP);
                break;
            case 0:
                view.setArrowStatus(TableView$ZDARROW.DOWN);
                break;
            default:
                view.setArrowStatus(TableView$ZDARROW.NONE);
                break;
        }
    }

    /**
     * Reads getZhangFuStatus for the column bound to the increase view.
     */
    private void applyZhangFuArrow(int headerIndex, TableView view) {
        switch (fragment.headerBars.get(headerIndex).getZhangFuStatus()) {
            case 1:
                view.setArrowStatus(TableView$ZDARROW.UP);
                break;
            case 0:
                view.setArrowStatus(TableView$ZDARROW.DOWN);
                break;
            default:
                view.setArrowStatus(TableView$ZDARROW.NONE);
                break;
        }
    }

    /**
     * Reads getZhangDieStatus for the column bound to the upsAndDowns view.
     */
    private void applyZhangDieArrow(int headerIndex, TableView view) {
        switch (fragment.headerBars.get(headerIndex).getZhangDieStatus()) {
            case 1:
                view.setArrowStatus(TableView$ZDARROW.UP);
                break;
            case 0:
                view.setArrowStatus(TableView$ZDARROW.DOWN);
                break;
            default:
                view.setArrowStatus(TableView$ZDARROW.NONE);
                break;
        }
    }

    /**
     * Reads getHighStatus for the high price column.
     */
    private void applyHighArrow(int headerIndex, TableView view) {
        switch (fragment.headerBars.get(headerIndex).getHighStatus()) {
            case 1:
                view.setArrowStatus(TableView$ZDARROW.UP);
                break;
            case 0:
                view.setArrowStatus(TableView$ZDARROW.DOWN);
                break;
            default:
                view.setArrowStatus(TableView$ZDARROW.NONE);
                break;
        }
    }

    /**
     * Reads getLowStatus for the low price column.
     */
    private void applyLowArrow(int headerIndex, TableView view) {
        switch (fragment.headerBars.get(headerIndex).getLowStatus()) {
            case 1:
                view.setArrowStatus(TableView$ZDARROW.UP);
                break;
            case 0:
                view.setArrowStatus(TableView$ZDARROW.DOWN);
                break;
            default:
                view.setArrowStatus(TableView$ZDARROW.NONE);
                break;
        }
    }

    /**
     * Reads getOpenStatus for the open price column.
     */
    private void applyOpenArrow(int headerIndex, TableView view) {
        switch (fragment.headerBars.get(headerIndex).getOpenStatus()) {
            case 1:
                view.setArrowStatus(TableView$ZDARROW.UP);
                break;
            case 0:
                view.setArrowStatus(TableView$ZDARROW.DOWN);
                break;
            default:
                view.setArrowStatus(TableView$ZDARROW.NONE);
                break;
        }
    }

    /**
     * Reads getCloseStatus, which drives the arrow on the lastPrice view.
     */
    private void applyCloseArrow(int headerIndex, TableView view) {
        switch (fragment.headerBars.get(headerIndex).getCloseStatus()) {
            case 1:
                view.setArrowStatus(TableView$ZDARROW.UP);
                break;
            case 0:
                view.setArrowStatus(TableView$ZDARROW.DOWN);
                break;
            default:
                view.setArrowStatus(TableView$ZDARROW.NONE);
                break;
        }
    }

    /**
     * Reads getVolStatus; getGroupView calls it only for the header whose index is 1.
     */
    private void applyVolArrow(int headerIndex, TableView view) {
        switch (fragment.headerBars.get(headerIndex).getVolStatus()) {
            case 1:
                view.setArrowStatus(TableView$ZDARROW.UP);
                break;
            case 0:
                view.setArrowStatus(TableView$ZDARROW.DOWN);
                break;
            default:
                view.setArrowStatus(TableView$ZDARROW.NONE);
                break;
        }
    }


    /**
     * Loads icons and arrow bitmaps from the current colorScheme into the title and every column
     * view given. It then sets only the title arrow, UP when the group is expanded and DOWN when
     * collapsed. Column arrows are set afterwards by the apply…Arrow calls in getGroupView.
     */
    public void applySortArrows(TitleView title, boolean groupExpanded, TableView... params) {
        title.loadIcons(this.colorScheme);
        for (int i = 0; i < params.length; i++) {
            params[i].loadArrowBitmaps(this.colorScheme);
        }
        if (groupExpanded) {
            title.setArrowStatus(TitleView.ZDARROW.UP);
        } else {
            title.setArrowStatus(TitleView.ZDARROW.DOWN);
        }

    }

    /**
     * Only stores the scheme and triggers no refresh.
     */
    public void setColorScheme(ListThemeColors colorScheme) {
        this.colorScheme = colorScheme;
    }


    /**
     * 设置并更新相关数据
     *
     * @param data
     */
    public void setData(ConcurrentHashMap<Integer, List<DynaData808B>> data) {
        // volumeVisible becomes true exactly when key 1 is present, even if its list is empty.
        // ConcurrentHashMap cannot hold null values, so a present key always maps to a list.
        if (data.size() != 0 && data != null) {
            Set<Integer> keySet = data.keySet();
            if (keySet.size() > 0) {
                if (keySet.contains(1)) {
                    this.volumeVisible = true;
                    notifyDataSetChanged();
                } else {
                    this.volumeVisible = false;
                    notifyDataSetChanged();
                }
            }
        }
        // The same map object is reused on later calls and cleared, so nothing from the previous
        // data set survives.
        if (groups == null) {
            groups = new ConcurrentHashMap<Integer, List<DynaData808B>>();
        } else {
            groups.clear();
        }
        // Runs against the raw input keys before the lists are copied and moved, so the header bar
        // defaults follow the original key numbers 0, 1 and 2.
        ensureDefaultStatus(data);

        // Only non-empty lists are copied, which means every group kept here has a first row for
        // getGroupView to read.
        if (data.get(0) != null && data.get(0).size() > 0) {
            groups.put(0, data.get(0));
        }
        if (data.get(1) != null && data.get(1).size() > 0) {
            groups.put(1, data.get(1));
        }
        if (data.get(2) != null && data.get(2).size() > 0) {
            groups.put(2, data.get(2));
        }


        // 将非空分组依次移到从0开始的连续位置
        if ((groups.get(0) != null && groups.get(1) == null)
                && groups.get(2) == null) { // 1
            // The six branches cover every mix of present and absent groups except all present and
            // all absent, which need no move. In this first case only key 0 is present, so both
            // removes do nothing.
            groups.remove(1);
            groups.remove(2);

        } else if ((groups.get(0) == null && groups.get(1) != null)
                && groups.get(2) == null) {// 2
            // Only key 1 is present, so its list moves to key 0.
            List<DynaData808B> list = groups.get(1);
            groups.put(0, list);
            groups.remove(1);
            groups.remove(2);
        } else if ((groups.get(0) == null && groups.get(1) == null)
                && groups.get(2) != null) {// 3
            // Only key 2 is present, so its list moves to key 0.
            List<DynaData808B> list = groups.get(2);
            groups.put(0, list);
            groups.remove(1);
            groups.remove(2);
        } else if ((groups.get(0) != null && groups.get(1) != null)
                && groups.get(2) == null) {// 4
            // Keys 0 and 1 are already consecutive, so nothing moves.
            groups.remove(2);
        } else if ((groups.get(0) != null && groups.get(1) == null)
                && groups.get(2) != null) {// 5
            // Key 1 is missing, so the list under key 2 moves down to key 1.
            List<DynaData808B> list = groups.get(2);
            groups.put(1, list);
            groups.remove(2);
        } else if ((groups.get(0) == null && groups.get(1) != null)
                && groups.get(2) != null) {// 6
            // For example, an input of {0: [], 1: [a], 2: [b, c]} leaves {1: [a], 2: [b, c]} after
            // copying, and this branch turns it into {0: [a], 1: [b, c]}, so groupCount becomes 2.
            // Once a list has moved, its position no longer tells which input key it came from.
            List<DynaData808B> list = groups.get(1);
            List<DynaData808B> list2 = groups.get(2);
            groups.put(0, list);
            groups.put(1, list2);
            groups.remove(2);
        }


        // Ranges from 0 to 3, and getGroupCount reports it after the refresh below.
        groupCount = groups.size();

        // 刷新数据
        notifyDataSetChanged();

        // The flag for each position decides the final state. A true flag collapses then expands
        // the group, leaving it open; a false flag expands then collapses it, leaving it closed.
        // The flags follow positions after the lists have moved, not the original keys.
        MyExpandListView view = scrollTable.getmListView1();
        for (int i = 0; i < groups.size(); i++) {
            if (settings.getFlag(String.valueOf(i))) {
                view.collapseGroup(i);
                view.expandGroup(i);
            } else {
                view.expandGroup(i);
                view.collapseGroup(i);

            }
        }

        // 按分组数刷新固定表头
        for (int i = 0; i < groupCount; i++) {
            // Calls updateFixedHeader(0, true) once for each group, so with no groups it is never
            // called.
            view.updateFixedHeader(0, true);
        }

        // An empty result hides the whole table; any group makes it visible again.
        if (groups.size() == 0) {
            scrollTable.setVisibility(View.GONE);
        } else {
            scrollTable.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 计算默认参数
     *
     * @param data
     */
    private void ensureDefaultStatus(ConcurrentHashMap<Integer, List<DynaData808B>> data) {
        // For each of keys 0, 1 and 2, setDeflautStatusValue is called on the header bar with the
        // same index when the key is absent or its list is empty. A non-empty list keeps its
        // current status values.
        if (data.containsKey(0)) {
            if (data.get(0) != null) {
                if (data.get(0).size() == 0) {
                    fragment.headerBars.get(0).setDeflautStatusValue();
                }
            }
        } else {
            fragment.headerBars.get(0).setDeflautStatusValue();
        }

        // Same rule for key 1 and headerBars.get(1).
        if (data.containsKey(1)) {
            if (data.get(1) != null) {
                if (data.get(1).size() == 0) {
                    fragment.headerBars.get(1).setDeflautStatusValue();
                }
            }
        } else {
            fragment.headerBars.get(1).setDeflautStatusValue();

        }

        // Same rule for key 2 and headerBars.get(2).
        if (data.containsKey(2)) {
            if (data.get(2) != null) {
                if (data.get(2).size() == 0) {
                    fragment.headerBars.get(2).setDeflautStatusValue();
                }
            }
        } else {
            fragment.headerBars.get(2).setDeflautStatusValue();
        }

    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Rows are read straight from groups inside getChildView, so this lookup returns no item.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child id is 0; hasStableIds returns false, so the list does not rely on these ids.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The row comes from the list at its position after the moves in setData. colors is
        // indexed up to 5 in portrait and up to 10 in landscape: 1 new price, 2 increase, 3 ups
        // and downs, 4 bank buy, 5 bank sale, 6 high, 7 low, 8 open, 9 last, 10 volume.
        DynaData808B data = groups.get(groupPosition).get(childPosition);
        final int[] colors = data.getColors();

        if (layoutMode == 1) {
            ItemViewHolder holder;
            // A recycled view is reused only when its tag is a portrait holder; any other view is
            // inflated fresh, so views from the other layout mode are never reused here.
            if (convertView != null && convertView.getTag() instanceof ItemViewHolder) {
                holder = (ItemViewHolder) convertView.getTag();
            } else {

                // Inflated without a parent, so the layout params of the root come from the list;
                // the two bank cells get their params in code below.
                convertView = LayoutInflater.from(context).inflate(R.layout.stock_list_item, null);
                holder = new ItemViewHolder(this);
                holder.productName = (TableViewProductName) convertView
                        .findViewById(R.id.product_name);
                holder.bankBuy = (TableViewItem) convertView
                        .findViewById(R.id.bank_buy);
                holder.bankSale = (TableViewItem) convertView
                        .findViewById(R.id.bank_sale);
                holder.divider = convertView.findViewById(R.id.item_divider);

                convertView.setTag(holder);
            }

            // Kind 1 adds the buy-first suffix unless the market sign is 13127 or 13383, kind 2
            // adds the sell-first suffix, and every other kind shows the bare name. For example,
            // kind 1 with sign 13127 shows only the name.
            int kind = data.getProKind();
            if (kind == 1) {
                if (data.getMarketSign() == 13127
                        || data.getMarketSign() == 13383) {
                    holder.productName.setMText(data
                            .getSproName());
                } else {
                    holder.productName.setMText(data
                            .getSproName() + "(先买后卖)");
                }


            } else if (kind == 2) {
                holder.productName.setMText(data
                        .getSproName() + "(先卖后买)");
            } else {
                holder.productName.setMText(data
                        .getSproName());
            }
            // The name size in dip is AppState.nameTextSize divided by AppState.scaleFactor, so a
            // larger scale factor gives a smaller name.
            holder.productName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AppState.nameTextSize / AppState.scaleFactor));

            // A width of 0 with weight 1.2 makes the two bank cells share the free row width
            // equally. Height is 40dp, with 1dp side margins and 6dp top and bottom margins; one
            // params object is shared by both cells.
            LinearLayout.LayoutParams businessParams = new LinearLayout.LayoutParams(
                    0, InvestUtils.dpToPx(context, 40), 1.2f);
            businessParams.setMargins(InvestUtils.dpToPx(context, 1), InvestUtils.dpToPx(context, 6), InvestUtils.dpToPx(context, 1), InvestUtils.dpToPx(context, 6));
            holder.bankBuy.setText(data.getSbankBuy());
            holder.bankBuy.setLayoutParams(businessParams);
            holder.bankSale.setText(data.getSbankSale());
            holder.bankSale.setLayoutParams(businessParams);


            // Style 1 uses one set of selectors and any other style uses the "p" set. Within
            // either set, a color equal to greenText1 or greenText2 picks green, one equal to
            // redText1 or redText2 picks red, and any other color picks gray.
            if (this.colorScheme.style == 1) {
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

            // New listeners are set on every bind so they hold this row's data; otherwise a
            // recycled view would keep the listeners of the row it showed before.
            holder.bankBuy.setOnClickListener(new FirstBuyClickListener(this, data, kind));
            holder.bankSale.setOnClickListener(new FirstSaleClickListener(this, data, kind));

            // In portrait the whole row takes both a click and a long click, while the landscape
            // branch sets only a click listener.
            convertView.setOnClickListener(new ProductDetailClickListener2(this, data));
            convertView.setOnLongClickListener(new ProductLongClickListener(this, data));

            // A new press-state background is built on every bind from the current scheme, so a
            // theme change reaches rows as they are rebound.
            convertView.setBackgroundDrawable(createStateDrawable(context, this.colorScheme.listBackColor, this.colorScheme.listBackColorPress));
            holder.productName.setTextColor(colorScheme.listTextColor);
            holder.divider.setBackgroundColor(colorScheme.listUnderLineColor);

        } else {
            LandItemViewHolder holder;
            // Same reuse rule for landscape holders. The inflation and wiring below run while
            // holding the lock on context.
            if (convertView != null && convertView.getTag() instanceof LandItemViewHolder) {
                holder = (LandItemViewHolder) convertView.getTag();
            } else {
                synchronized (context) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.stock_list_item_land, null);
                    holder = new LandItemViewHolder(this);
                    holder.scrollView = (MyHScrollView) convertView.findViewById(R.id.h_scroll_view);
                    holder.productName = (TableViewProductName) convertView.findViewById(R.id.product_name);
                    holder.bankBuy = (TableViewItem) convertView.findViewById(R.id.bank_buy);
                    holder.bankSale = (TableViewItem) convertView.findViewById(R.id.bank_sale);
                    holder.newPrice = (TableView) convertView.findViewById(R.id.new_price);
                    holder.increase = (TableView) convertView.findViewById(R.id.increase);
                    holder.upsAndDowns = (TableView) convertView.findViewById(R.id.ups_and_downs);
                    holder.highPrice = (TableView) convertView.findViewById(R.id.hign_price);
                    holder.lowPrice = (TableView) convertView.findViewById(R.id.low_price);
                    holder.openPrice = (TableView) convertView.findViewById(R.id.open_price);
                    holder.lastPrice = (TableView) convertView.findViewById(R.id.last_price);
                    holder.tradeVolume = (TableView) convertView.findViewById(R.id.tradeVolumn);
                    holder.divider = convertView.findViewById(R.id.item_divider);
                    // The row's horizontal scroller goes to scrollTable, just as the header's
                    // scroller does in getGroupView, so rows and headers are registered with the
                    // same table.
                    scrollTable.syncHeaderScroll(holder.scrollView);
                    convertView.setTag(holder);
                }
            }

            int kind = data.getProKind();

            // Price columns are a fixed 110x40dp and the bank cells a fixed 100x40dp with 5dp side
            // margins, so landscape columns keep absolute widths inside the scroller instead of
            // sharing the width by weight.
            LinearLayout.LayoutParams fixedWindowParams = new LinearLayout.LayoutParams(InvestUtils.dpToPx(
                    context, 110), InvestUtils.dpToPx(context, 40));
            LinearLayout.LayoutParams firstBusinessParams = new LinearLayout.LayoutParams(InvestUtils.dpToPx(
                    context, 100), InvestUtils.dpToPx(context, 40));
            firstBusinessParams.setMargins(InvestUtils.dpToPx(context, 5), InvestUtils.dpToPx(context, 6), InvestUtils.dpToPx(context, 5), InvestUtils.dpToPx(context, 6));
            // Holds the same getProKind value as kind above; the name suffix rule matches the
            // portrait branch.
            int marketKind = data.getProKind();
            if (marketKind == 1) {
                if (data.getMarketSign() == 13127
                        || data.getMarketSign() == 13383) {
                    holder.productName.setMText(data
                            .getSproName());
                } else {
                    holder.productName.setMText(data
                            .getSproName() + "(先买后卖)");
                }
            } else if (marketKind == 2) {
                holder.productName.setMText(data
                        .getSproName() + "(先卖后买)");
            } else {
                holder.productName.setMText(data
                        .getSproName());
            }
            holder.productName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AppState.nameTextSize / AppState.scaleFactor));
            holder.bankBuy.setText(data.getSbankBuy());
            holder.bankBuy.setLayoutParams(firstBusinessParams);
            holder.bankSale.setText(data.getSbankSale());
            holder.bankSale.setLayoutParams(firstBusinessParams);


            Resources resource = context.getResources();
            // getDimension returns the table_content size in pixels, and all price columns below
            // use it.
            float fontSize = resource.getDimension(R.dimen.table_content);

            // Each price column gets its text, its color from the matching colors entry, the
            // shared font size, fixed params and right alignment.
            holder.newPrice.setText(data.getSnewPrice());
            holder.newPrice.setFontColor(colors[1]);
            holder.newPrice.setFontSize(fontSize);
            holder.newPrice.setLayoutParams(fixedWindowParams);
            holder.newPrice.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

            holder.increase.setText(data.getSzhangFu());
            holder.increase.setFontColor(colors[2]);
            holder.increase.setFontSize(fontSize);
            holder.increase.setLayoutParams(fixedWindowParams);
            holder.increase.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

            holder.upsAndDowns.setText(data.getSzhangDie());
            holder.upsAndDowns.setFontColor(colors[3]);
            holder.upsAndDowns.setFontSize(fontSize);
            holder.upsAndDowns.setLayoutParams(fixedWindowParams);
            holder.upsAndDowns.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

            holder.highPrice.setText(data.getShigh());
            holder.highPrice.setFontColor(colors[6]);
            holder.highPrice.setFontSize(fontSize);
            holder.highPrice.setLayoutParams(fixedWindowParams);
            holder.highPrice.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

            holder.lowPrice.setText(data.getSlow());
            holder.lowPrice.setFontColor(colors[7]);
            holder.lowPrice.setFontSize(fontSize);
            holder.lowPrice.setLayoutParams(fixedWindowParams);
            holder.lowPrice.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

            holder.openPrice.setText(data.getsOpen());
            holder.openPrice.setFontColor(colors[8]);
            holder.openPrice.setFontSize(fontSize);
            holder.openPrice.setLayoutParams(fixedWindowParams);
            holder.openPrice.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

            holder.lastPrice.setText(data.getsLast());
            holder.lastPrice.setFontColor(colors[9]);
            holder.lastPrice.setFontSize(fontSize);
            holder.lastPrice.setLayoutParams(fixedWindowParams);
            holder.lastPrice.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

            // 仅特定市场设置成交量
            if (data.getMarketSign() == 13127
                    || data.getMarketSign() == 13383) {
                holder.tradeVolume.setText(data.getsVolumn());
                holder.tradeVolume.setFontColor(colors[10]);
                holder.tradeVolume.setFontSize(fontSize);
                holder.tradeVolume.setLayoutParams(fixedWindowParams);
                holder.tradeVolume.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);
            } else {
                // Other markets clear the text so a recycled row never shows the volume of the row
                // it displayed before.
                holder.tradeVolume.setText("");
            }


            if (this.colorScheme.style == 1) {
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


            // Landscape rows use the Second… listener classes for the bank cells, where portrait
            // uses the First… ones, with the same data and kind.
            holder.bankSale.setOnClickListener(new SecondSaleClickListener(this, data, kind));
            holder.bankBuy.setOnClickListener(new SecondBuyClickListener(this, data, kind));

            // Unlike portrait, no long-click listener is set here, so a recycled landscape row
            // keeps whatever long-click listener it had, if any.
            convertView.setOnClickListener(new ProductInfoClickListener2(this, data));
            convertView.setBackgroundDrawable(createStateDrawable(context, this.colorScheme.listBackColor, this.colorScheme.listBackColorPress));

            holder.productName.setTextColor(colorScheme.listTextColor);
            holder.divider.setBackgroundColor(colorScheme.listUnderLineColor);
            // Hiding the volume cell here matches the header. The cell's text is set above for the
            // two listed market signs and cleared for any other market.
            if (volumeVisible) {
                holder.tradeVolume.setVisibility(View.VISIBLE);
            } else {
                holder.tradeVolume.setVisibility(View.GONE);
            }
        }


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 before the first setData and for any position with no list; otherwise the list
        // size.
        if (groups == null || groups.get(groupPosition) == null || groups.get(groupPosition).size() <= 0) {
            return 0;
        }
        return groups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the holder cached by the last getGroupView call for this position, or null if
        // that header has not been bound yet; the holder type depends on layoutMode.
        if (layoutMode == 1) {
            return portraitHeaders.get(groupPosition);
        } else {
            return landscapeHeaders.get(groupPosition);
        }


    }

    @Override
    public int getGroupCount() {
        // 1 before any data, and afterwards the count of non-empty groups from setData.
        return groupCount;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group id is 0, like the child ids.
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Header index 0 is the fallback. Otherwise fragment.findGroupIndex derives the index from
        // the market sign and kind of the group's first row, because a group's position no longer
        // matches its input key after the moves in setData. For example, position 0 holding the
        // former key 2 can still resolve to header 2.
        int headerIndex = 0;
        if (groups != null && groups.size() != 0 && groups.size() >= groupPosition + 1 && groups.get(groupPosition) != null && groups.get(groupPosition).get(0) != null) {
            headerIndex = fragment.findGroupIndex(groups.get(groupPosition).get(0).getMarketSign(), groups.get(groupPosition).get(0).getProKind());
        }

        // Read from the list itself, so the title arrow follows the current expanded state each
        // time the header is rebound.
        Boolean groupExpanded = scrollTable.getmListView1().isGroupExpanded(groupPosition);
        // 表头栏目
        if (layoutMode == 1) {
            GroupViewHolder2 holder;
            if (convertView != null && convertView.getTag() instanceof GroupViewHolder2) {
                holder = (GroupViewHolder2) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.stock_list_item_header, null);
                holder = new GroupViewHolder2(this);
                holder.titleView = (TitleView) convertView.findViewById(R.id.header_name_title);
                holder.header = (LinearLayout) convertView.findViewById(R.id.h_scroll_view);
                holder.tableView = (TableView) convertView.findViewById(R.id.bank_buy);
                holder.tableViewDetail = (TableView) convertView.findViewById(R.id.bank_sale);
                convertView.setTag(holder);
            }
            // 表头名称
            holder.titleView.setText(fragment.headerBars.get(headerIndex).getHeaderName());


            // The title and both column cells share the same listener for this group position, so
            // all three react to a click on the header in the same way.
            holder.titleView.setOnClickListener(groupClickListeners[groupPosition]);
            holder.tableView.setOnClickListener(groupClickListeners[groupPosition]);
            holder.tableViewDetail.setOnClickListener(groupClickListeners[groupPosition]);


            holder.titleView.setFontColor(colorScheme.headerTextColor);
            holder.tableView.setFontColor(colorScheme.headerTextColor);
            holder.tableView.setText(fragment.headerBars.get(headerIndex).getBankBuy());
            holder.tableViewDetail.setFontColor(colorScheme.headerTextColor);
            holder.tableViewDetail.setText(fragment.headerBars.get(headerIndex).getBankSale());

            // Icons are loaded and the title arrow set first, then each column arrow is set from
            // the header bar's stored status.
            applySortArrows(holder.titleView, groupExpanded, holder.tableView, holder.tableViewDetail);
            applyBankSaleArrow(headerIndex, holder.tableViewDetail);
            applyBankBuyArrow(headerIndex, holder.tableView);


            holder.titleView.setBackgroundColor(colorScheme.headerBackColor);
            holder.tableView.setBackgroundColor(colorScheme.headerBackColor);
            holder.tableViewDetail.setBackgroundColor(colorScheme.headerBackColor);

            convertView.findViewById(R.id.market_under_line).setBackgroundColor(colorScheme.headerUnderLineColor);

            // Stored on every bind so getGroup returns the holder that was bound most recently.
            portraitHeaders.put(groupPosition, holder);

        } else {
            LandGroupViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof LandGroupViewHolder) {
                holder = (LandGroupViewHolder) convertView.getTag();
            } else {
                synchronized (context) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.stock_list_item_header_land, null);
                    holder = new LandGroupViewHolder(this);
                    holder.titleView = (TitleView) convertView.findViewById(R.id.header_name_title_land);
                    MyHScrollView hScrollView = (MyHScrollView) convertView.findViewById(R.id.h_scroll_view);
                    // Only header scrollers are told to show an arrow; row scrollers are not.
                    hScrollView.setShowArrow(true);
                    // The header scroller goes to the same scrollTable as the row scrollers.
                    scrollTable.syncHeaderScroll(hScrollView);
                    holder.scrollView = hScrollView;
                    holder.newPrice = (TableView) convertView.findViewById(R.id.new_price);
                    holder.increase = (TableView) convertView.findViewById(R.id.increase);
                    holder.upsAndDowns = (TableView) convertView.findViewById(R.id.ups_and_downs);
                    holder.bankBuy = (TableView) convertView.findViewById(R.id.bank_buy_land);
                    holder.bankSale = (TableView) convertView.findViewById(R.id.bank_sale_land);
                    holder.highPrice = (TableView) convertView.findViewById(R.id.hign_price);
                    holder.lowPrice = (TableView) convertView.findViewById(R.id.low_price);
                    holder.openPrice = (TableView) convertView.findViewById(R.id.open_price);
                    holder.lastPrice = (TableView) convertView.findViewById(R.id.last_price);
                    holder.tradeVolume = (TableView) convertView.findViewById(R.id.tradeVolumn);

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

            // 表头名称
            holder.titleView.setText(fragment.headerBars.get(headerIndex).getHeaderName());

            // All eleven header views share the group's listener, as in portrait.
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
            holder.tradeVolume.setOnClickListener(groupClickListeners[groupPosition]);


            holder.bankBuy.setFontColor(colorScheme.headerTextColor);
            holder.bankSale.setFontColor(colorScheme.headerTextColor);
            holder.newPrice.setFontColor(colorScheme.headerTextColor);
            holder.increase.setFontColor(colorScheme.headerTextColor);
            holder.upsAndDowns.setFontColor(colorScheme.headerTextColor);
            holder.highPrice.setFontColor(colorScheme.headerTextColor);
            holder.lowPrice.setFontColor(colorScheme.headerTextColor);
            holder.openPrice.setFontColor(colorScheme.headerTextColor);
            holder.lastPrice.setFontColor(colorScheme.headerTextColor);
            holder.tradeVolume.setFontColor(colorScheme.headerTextColor);

            holder.bankBuy.setText(fragment.headerBars.get(headerIndex).getBankBuy());
            holder.bankSale.setText(fragment.headerBars.get(headerIndex).getBankSale());
            holder.newPrice.setText(fragment.headerBars.get(headerIndex).getNewPrice());
            holder.increase.setText(fragment.headerBars.get(headerIndex).getZhangFu());
            holder.upsAndDowns.setText(fragment.headerBars.get(headerIndex).getZhangDie());
            holder.highPrice.setText(fragment.headerBars.get(headerIndex).getHightPrice());
            holder.lowPrice.setText(fragment.headerBars.get(headerIndex).getLowPrice());
            holder.openPrice.setText(fragment.headerBars.get(headerIndex).getOpenPrice());
            holder.lastPrice.setText(fragment.headerBars.get(headerIndex).getClosePrice());
            holder.tradeVolume.setText(fragment.headerBars.get(headerIndex).getChangeVol());


            // The volume view gets its bitmaps here like every other column, but its arrow is set
            // only in the headerIndex 1 branch below.
            applySortArrows(holder.titleView, groupExpanded, holder.bankBuy, holder.bankSale, holder.newPrice,
                    holder.increase, holder.upsAndDowns, holder.highPrice, holder.lowPrice, holder.openPrice,
                    holder.lastPrice, holder.tradeVolume);
            applyBankSaleArrow(headerIndex, holder.bankSale);
            applyBankBuyArrow(headerIndex, holder.bankBuy);
            applyNewPriceArrow(headerIndex, holder.newPrice);
            applyZhangFuArrow(headerIndex, holder.increase);
            applyZhangDieArrow(headerIndex, holder.upsAndDowns);
            applyHighArrow(headerIndex, holder.highPrice);
            applyLowArrow(headerIndex, holder.lowPrice);
            applyOpenArrow(headerIndex, holder.openPrice);
            applyCloseArrow(headerIndex, holder.lastPrice);


            //需要设置列数
            if (headerIndex == 1) {
                scrollTable.setItemCount(10);
                applyVolArrow(headerIndex, holder.tradeVolume);
            } else {
                scrollTable.setItemCount(9);
            }


            holder.titleView.setBackgroundColor(colorScheme.headerBackColor);
            holder.bankBuy.setBackgroundColor(colorScheme.headerBackColor);
            holder.bankSale.setBackgroundColor(colorScheme.headerBackColor);
            holder.newPrice.setBackgroundColor(colorScheme.headerBackColor);
            holder.increase.setBackgroundColor(colorScheme.headerBackColor);
            holder.upsAndDowns.setBackgroundColor(colorScheme.headerBackColor);
            holder.highPrice.setBackgroundColor(colorScheme.headerBackColor);
            holder.lowPrice.setBackgroundColor(colorScheme.headerBackColor);
            holder.openPrice.setBackgroundColor(colorScheme.headerBackColor);
            holder.lastPrice.setBackgroundColor(colorScheme.headerBackColor);
            holder.tradeVolume.setBackgroundColor(colorScheme.headerBackColor);
            convertView.setBackgroundColor(colorScheme.headerBackColor);

            convertView.findViewById(R.id.market_under_line).setBackgroundColor(colorScheme.headerUnderLineColor);

            // The ten dividers all take the scheme's header divider color.
            holder.divider1.setBackgroundColor(colorScheme.headerDividerColor);
            holder.divider2.setBackgroundColor(colorScheme.headerDividerColor);
            holder.divider3.setBackgroundColor(colorScheme.headerDividerColor);
            holder.divider4.setBackgroundColor(colorScheme.headerDividerColor);
            holder.divider5.setBackgroundColor(colorScheme.headerDividerColor);
            holder.divider6.setBackgroundColor(colorScheme.headerDividerColor);
            holder.divider7.setBackgroundColor(colorScheme.headerDividerColor);
            holder.divider8.setBackgroundColor(colorScheme.headerDividerColor);
            holder.divider9.setBackgroundColor(colorScheme.headerDividerColor);
            holder.divider10.setBackgroundColor(colorScheme.headerDividerColor);

            // Stored on every bind so getGroup returns the most recently bound landscape holder.
            landscapeHeaders.put(groupPosition, holder);

            // Matches the row rule in getChildView, so header and rows show or hide the volume
            // column together.
            if (volumeVisible) {
                holder.tradeVolume.setVisibility(View.VISIBLE);
            } else {
                holder.tradeVolume.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // All ids are 0, so the list has no stable ids to track groups or rows across data
        // changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every row is selectable, which lets the row click listeners set in getChildView fire.
        return true;
    }


}
