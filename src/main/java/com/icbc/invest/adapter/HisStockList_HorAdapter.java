/*
 * Shows a list of StaticData8084 records as an expandable list with one group: the group view is a
 * sortable column header and each child is a data row whose columns come from fixed slots of
 * getData() and getColors(). Header and rows each pass their horizontal scroller to
 * ScrollTable.syncHeaderScroll so all columns scroll together. Tapping a header cell asks
 * HisStockFragment to sort with seqTable and draws an arrow from getTurn(); getGroupView later
 * redraws that arrow from getSeqTableID() through updateState. Rows appear only after setData
 * supplies a list, because getChildrenCount reports zero while mList is null.
 */
package com.icbc.invest.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TableView$TEXT_ALIGN;
import com.icbc.invest.ctrl.TableView$ZDARROW;
import com.icbc.invest.ctrl.TableViewItem;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.colorSchemer.ICBCListSchemer;
import com.icbc.invest.view.main.HisStockFragment;
import com.icbc.invest.view.mainstub.MineStockHomeFragment;
import com.icbc.invest.vo.StaticData8084;
import com.icbc.invest.widget.table.MyHScrollView;
import com.icbc.invest.widget.table.ScrollTable;

import java.util.ArrayList;

/**
 * Also serves as the single click listener for every header cell; onClick tells the cells apart by
 * view id.
 */
public class HisStockList_HorAdapter extends BaseExpandableListAdapter
        implements OnClickListener {

    private Context mContext;
    private MineStockHomeFragment mHomeFragment;
    HisStockFragment mFragment;

    /**
     * Header cell tapped most recently, so its arrow can be cleared on the next tap; null until
     * the first sortable cell is tapped.
     */
    private TableView viewHeader = null;
    private TableView viewHeaderPort = null;
    /**
     * Header cell picked by updateState to carry the arrow for the fragment's current sort column.
     */
    private TableView viewHeaderLand = null;
    /**
     * Row data indexed directly by childPosition; setData replaces the reference and removeAll
     * clears this same list object, which also empties the list the caller passed in.
     */
    ArrayList<StaticData8084> mList;
    /**
     * Colour scheme read on every bind; iColorSchemer == 1 selects the plain button drawables, any
     * other value selects the night variants.
     */
    private ICBCListSchemer mListSchemer;

    private ScrollTable mScrollTable;

    /**
     * View-holder stored as the header view's tag, so a recycled header skips the findViewById
     * lookups.
     */
    static class ViewHeadHolder {

        MyHScrollView scrollView;
        TextView headerName;
        TableView newPrice;
        TableView increase;
        TableView upsAndDowns;
        TableView bankBuy;
        TableView bankSale;
        TableView hignPrice;
        TableView lowPrice;

        View header_diver1;
        View header_diver2;
        View header_diver3;
        View header_diver4;
        View header_diver5;
        View header_diver6;
        View header_diver7;
    }

    /**
     * View-holder stored as each row's tag; bankBuy and bankSale are the tappable buttons, the
     * rest are display columns.
     */
    static class ViewChildHolder {

        MyHScrollView scrollView;
        TextView productName;
        TableViewItem bankBuy;
        TableViewItem bankSale;
        TableView newPrice;
        TableView increase;
        TableView upsAndDowns;
        TableView hignPrice;
        TableView lowPrice;

        View itemDivider;
    }

    /**
     * mList stays null here, so the list shows only the header until setData is called; the
     * default scheme built here can be replaced through setColorSchemer.
     */
    public HisStockList_HorAdapter(Context mContext,
                                   HisStockFragment mFragment, ScrollTable mScrollTable,
                                   MineStockHomeFragment mHomeFragment) {
        this.mContext = mContext;
        this.mFragment = mFragment;
        this.mScrollTable = mScrollTable;
        this.mHomeFragment = mHomeFragment;
        mListSchemer = new ICBCListSchemer(mContext);
    }

    /**
     * idNormal and idPress are used as colour values, each wrapped in a ColorDrawable. A
     * StateListDrawable uses the first state set that matches, so the pressed entries must come
     * before the enabled one, and the empty set at the end is the fallback for every other state.
     */
    private StateListDrawable addStateDrawable(Context context,
                                               int idNormal, int idPress) {
        StateListDrawable sd = new StateListDrawable();
        Drawable normal = new ColorDrawable(idNormal);
        Drawable pressed = new ColorDrawable(idPress);
        sd.addState(new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled}, pressed);
        sd.addState(new int[]{android.R.attr.state_pressed}, pressed);
        sd.addState(new int[]{android.R.attr.state_enabled}, normal);
        sd.addState(new int[]{}, normal);
        return sd;
    }

    /**
     * Clears only the arrow of the last tapped cell; other header cells are not touched here.
     */
    private void dismissLastImg() {

        if (viewHeader != null) {
            viewHeader.setArrowStatus(TableView$ZDARROW.NONE);
        }
    }

    /**
     * With newID 0 nothing is drawn and tv is never used, which is why the name-column tap can
     * pass a viewHeader that may still be null. Otherwise getTurn() 1 gives UP, 0 gives DOWN and
     * any other value NONE.
     */
    private void setImg(int lastID, int newID, TableView tv) {
        if (newID != 0) {
            byte order = mFragment.getTurn();
            if (order == 1) {
                tv.setArrowStatus(TableView$ZDARROW.UP);
            } else if (order == 0) {
                tv.setArrowStatus(TableView$ZDARROW.DOWN);
            } else {
                tv.setArrowStatus(TableView$ZDARROW.NONE);
            }
        }
    }

    /**
     * Resets all seven sortable header cells, so at most one arrow shows once updateState sets the
     * current one.
     */
    public void cancle(TableView newPrice, TableView increase,
                       TableView upsAndDowns, TableView bankBuy, TableView bankSale,
                       TableView hignPrice, TableView lowPrice) {
        newPrice.setArrowStatus(TableView$ZDARROW.NONE);
        increase.setArrowStatus(TableView$ZDARROW.NONE);
        upsAndDowns.setArrowStatus(TableView$ZDARROW.NONE);
        bankBuy.setArrowStatus(TableView$ZDARROW.NONE);
        bankSale.setArrowStatus(TableView$ZDARROW.NONE);
        hignPrice.setArrowStatus(TableView$ZDARROW.NONE);
        lowPrice.setArrowStatus(TableView$ZDARROW.NONE);
    }

    /**
     * Rows are read from mList by position instead, so this always returns null.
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
     * Only one group exists, so groupPosition is ignored and childPosition is the index into
     * mList.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewChildHolder childHolder;
        if (convertView == null) {
            // Inflated with a null parent; the layout params set below supply the column sizes.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.items_stockbar_his_hor, null);
            childHolder = new ViewChildHolder();
            childHolder.scrollView = (MyHScrollView) convertView
                    .findViewById(R.id.scroll_header);
            childHolder.productName = (TextView) convertView
                    .findViewById(R.id.tv_productName);
            childHolder.bankBuy = (TableViewItem) convertView
                    .findViewById(R.id.tvItem_bankBuy);
            childHolder.bankSale = (TableViewItem) convertView
                    .findViewById(R.id.tvItem_bankSale);
            childHolder.newPrice = (TableView) convertView
                    .findViewById(R.id.tv_newPrice);
            childHolder.increase = (TableView) convertView
                    .findViewById(R.id.tv_increase);
            childHolder.upsAndDowns = (TableView) convertView
                    .findViewById(R.id.tv_upsAndDowns);
            childHolder.hignPrice = (TableView) convertView
                    .findViewById(R.id.tv_hignPrice);
            childHolder.lowPrice = (TableView) convertView
                    .findViewById(R.id.tv_lowPrice);

            childHolder.itemDivider = convertView
                    .findViewById(R.id.items_divider);

            convertView.setTag(childHolder);
        } else {
            childHolder = (ViewChildHolder) convertView.getTag();
        }
        // Runs on every bind, not only on inflate, because a recycled row must follow the header's
        // current scroll offset.
        mScrollTable.syncHeaderScroll(childHolder.scrollView);

        // paras gives the price columns 110x40 dip; paras1 gives the buy and sell buttons 100x40
        // dip with 5 dip side and 3 dip top/bottom margins.
        LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(
                Functions.dip2px(mContext, 110), Functions.dip2px(mContext,
                40));
        LinearLayout.LayoutParams paras1 = new LinearLayout.LayoutParams(
                Functions.dip2px(mContext, 100), Functions.dip2px(mContext,
                40));
        paras1.setMargins(Functions.dip2px(mContext, 5),
                Functions.dip2px(mContext, 3), Functions.dip2px(mContext, 5),
                Functions.dip2px(mContext, 3));

        // proKinds picks the suffix on the name in data[0]: for example data[0] "X" with proKinds
        // "2" shows "X(先卖后买)"; null or any other value shows the bare name.
        if (mList.get(childPosition).getProKinds() != null
                && mList.get(childPosition).getProKinds().equals("1")) {
            childHolder.productName.setText(mList.get(childPosition).getData()[0]
                    + "(先买后卖)");
        } else if (mList.get(childPosition).getProKinds() != null
                && mList.get(childPosition).getProKinds().equals("2")) {
            childHolder.productName.setText(mList.get(childPosition).getData()[0]
                    + "(先卖后买)");
        } else
            childHolder.productName.setText(mList.get(childPosition).getData()[0]);

        childHolder.productName
                .setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        Globe.stockPondFontNormal / Globe.scal);

        // Each column is updated only when its slot is non-null, so a recycled row keeps the text
        // it showed before for a null slot.
        if (mList.get(childPosition).getData()[4] != null) {
            childHolder.bankBuy.setText(mList.get(childPosition)
                    .getData()[4]);
            childHolder.bankBuy.setLayoutParams(paras1);
        }
        if (mList.get(childPosition).getData()[5] != null) {
            childHolder.bankSale.setText(mList.get(childPosition)
                    .getData()[5]);
            childHolder.bankSale.setLayoutParams(paras1);
        }
        float textSize = mContext.getResources().getDimension(
                R.dimen.subfontsize);

        // Slots 1, 2, 3, 6 and 7 fill the price columns, each using the colour at the same index
        // of getColors() and right alignment.
        if (mList.get(childPosition).getData()[1] != null) {
            childHolder.newPrice.setText(mList.get(childPosition)
                    .getData()[1]);
            childHolder.newPrice.setFontColor(mList.get(childPosition).getColors()[1]);
            childHolder.newPrice.setFontSize(textSize);
            childHolder.newPrice.setLayoutParams(paras);
            childHolder.newPrice.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);
        }
        if (mList.get(childPosition).getData()[2] != null) {
            childHolder.increase.setText(mList.get(childPosition)
                    .getData()[2]);
            childHolder.increase.setFontColor(mList.get(childPosition).getColors()[2]);
            childHolder.increase.setFontSize(textSize);
            childHolder.increase.setLayoutParams(paras);
            childHolder.increase.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

        }
        if (mList.get(childPosition).getData()[3] != null) {
            childHolder.upsAndDowns.setText(mList.get(childPosition)
                    .getData()[3]);
            childHolder.upsAndDowns.setFontColor(mList.get(childPosition).getColors()[3]);
            childHolder.upsAndDowns.setFontSize(textSize);
            childHolder.upsAndDowns.setLayoutParams(paras);
            childHolder.upsAndDowns.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

        }
        if (mList.get(childPosition).getData() != null) {
            childHolder.hignPrice.setText(mList.get(childPosition)
                    .getData()[6]);
            childHolder.hignPrice.setFontColor(mList.get(childPosition).getColors()[6]);
            childHolder.hignPrice.setFontSize(textSize);
            childHolder.hignPrice.setLayoutParams(paras);
            childHolder.hignPrice.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

        }
        if (mList.get(childPosition).getData()[7] != null) {
            childHolder.lowPrice.setText(mList.get(childPosition)
                    .getData()[7]);
            childHolder.lowPrice.setFontColor(mList.get(childPosition).getColors()[7]);
            childHolder.lowPrice.setFontSize(textSize);
            childHolder.lowPrice.setLayoutParams(paras);
            childHolder.lowPrice.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

        }

        // Buy/sell button background follows the colour of the latest price and the colour scheme
        if (mListSchemer.iColorSchemer == 1) {
            // colors[1] is compared with two exact ARGB constants; any other colour falls through
            // to the third drawable pair.
            if (mList.get(childPosition).getColors()[1] == 0xff54a72d) {
                childHolder.bankSale.setBackgroundDrawable(mContext
                        .getResources().getDrawable(
                                R.drawable.bank_buy_sale));
                childHolder.bankBuy.setBackgroundDrawable(mContext
                        .getResources().getDrawable(
                                R.drawable.bank_buy_sale));
            } else if (mList.get(childPosition).getColors()[1] == 0xffc5000e) {
                childHolder.bankSale.setBackgroundDrawable(mContext
                        .getResources().getDrawable(
                                R.drawable.bank_buy_sale_up));
                childHolder.bankBuy.setBackgroundDrawable(mContext
                        .getResources().getDrawable(
                                R.drawable.bank_buy_sale_up));
            } else {
                childHolder.bankSale.setBackgroundDrawable(mContext
                        .getResources().getDrawable(R.drawable.bank_sale_bg_bk));
                childHolder.bankBuy.setBackgroundDrawable(mContext
                        .getResources().getDrawable(R.drawable.bank_sale_bg_bk));
            }
        } else {
            if (mList.get(childPosition).getColors()[1] == 0xff54a72d) {
                childHolder.bankSale.setBackgroundDrawable(mContext
                        .getResources().getDrawable(
                                R.drawable.bank_buy_sale_night));
                childHolder.bankBuy.setBackgroundDrawable(mContext
                        .getResources().getDrawable(
                                R.drawable.bank_buy_sale_night));
            } else if (mList.get(childPosition).getColors()[1] == 0xffc5000e) {
                childHolder.bankSale.setBackgroundDrawable(mContext
                        .getResources().getDrawable(
                                R.drawable.bank_buy_sale_up_night));
                childHolder.bankBuy.setBackgroundDrawable(mContext
                        .getResources().getDrawable(
                                R.drawable.bank_buy_sale_up_night));
            } else {
                childHolder.bankSale.setBackgroundDrawable(mContext
                        .getResources().getDrawable(
                                R.drawable.bank_sale_bg_bk_night));
                childHolder.bankBuy.setBackgroundDrawable(mContext
                        .getResources().getDrawable(
                                R.drawable.bank_sale_bg_bk_night));
            }
        }
        // Buttons get listeners only when signs is non-null; otherwise they are cleared, so a
        // recycled row does not keep the listeners bound to its old position. parseInt throws on a
        // sign that is not numeric.
        if (mList.get(childPosition).getSigns() != null) {
            // Worked out once per bind and captured by both listeners below; parseInt throws
            // NumberFormatException on a sign that is not numeric.
            final String marketType = Functions
                    .getMarketNameByMarketSign(Integer.parseInt(mList
                            .get(childPosition).getSigns()));
            childHolder.bankSale.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads mList at click time by the captured childPosition, so if
                    // setData has swapped the list since, it acts on whatever row now sits at that
                    // index. It passes data[0], data[8], "marketType|proKinds" and 1 for the sale
                    // button; the buy button below passes 0.
                    mFragment.itemSaleBuyClick(mList.get(childPosition)
                                    .getData()[0], mList.get(childPosition)
                                    .getData()[8],
                            marketType
                                    + "|"
                                    + mList.get(childPosition)
                                    .getProKinds(), 1);
                }
            });

            childHolder.bankBuy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.itemSaleBuyClick(mList.get(childPosition)
                                    .getData()[0], mList.get(childPosition)
                                    .getData()[8],
                            marketType
                                    + "|"
                                    + mList.get(childPosition)
                                    .getProKinds(), 0);
                }
            });
        } else {
            childHolder.bankSale.setOnClickListener(null);
            childHolder.bankBuy.setOnClickListener(null);
        }

        // A new listener is set on every bind, replacing the one from the row's previous position.
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mFragment.goToMinute(childPosition);
            }
        });

        // A fresh StateListDrawable is built per bind from the current scheme, so a scheme swapped
        // in through setColorSchemer applies on the next rebind.
        convertView.setBackgroundDrawable(addStateDrawable(mContext,
                mListSchemer.listBackColor,
                mListSchemer.listBackColorPress));

        childHolder.productName.setTextColor(mListSchemer.listTextColor);
        childHolder.itemDivider
                .setBackgroundColor(mListSchemer.listUnderLineColor);
        return convertView;
    }

    /**
     * Rows are the children of the single group.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    /**
     * The single group is the header row.
     */
    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * The header is rebuilt on every call, so its text, listeners, arrows and colours always match
     * the fragment's current sort state.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final ViewHeadHolder headHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.head_stockbar_his_hor, null);
            headHolder = new ViewHeadHolder();
            MyHScrollView scrollView = (MyHScrollView) convertView
                    .findViewById(R.id.scroll_header);
            // Only the header's scroller has arrows turned on; the row scrollers are only kept in
            // sync with it.
            scrollView.setShowArrow(true);
            headHolder.scrollView = scrollView;

            headHolder.headerName = (TextView) convertView
                    .findViewById(R.id.tv_stockName);

            headHolder.newPrice = (TableView) convertView
                    .findViewById(R.id.tv_newPrice);
            headHolder.increase = (TableView) convertView
                    .findViewById(R.id.tv_increase);
            headHolder.upsAndDowns = (TableView) convertView
                    .findViewById(R.id.tv_upsAndDowns);

            headHolder.bankBuy = (TableView) convertView
                    .findViewById(R.id.tv_bankBuy);
            headHolder.bankSale = (TableView) convertView
                    .findViewById(R.id.tv_bankSale);
            headHolder.hignPrice = (TableView) convertView
                    .findViewById(R.id.tv_hignPrice);
            headHolder.lowPrice = (TableView) convertView
                    .findViewById(R.id.tv_lowPrice);

            headHolder.header_diver1 = (View) convertView
                    .findViewById(R.id.header_sigle_diver_first);
            headHolder.header_diver2 = (View) convertView
                    .findViewById(R.id.header_sigle_diver2);
            headHolder.header_diver3 = (View) convertView
                    .findViewById(R.id.header_sigle_diver3);
            headHolder.header_diver4 = (View) convertView
                    .findViewById(R.id.header_sigle_diver4);
            headHolder.header_diver5 = (View) convertView
                    .findViewById(R.id.header_sigle_diver5);
            headHolder.header_diver6 = (View) convertView
                    .findViewById(R.id.header_sigle_diver6);
            headHolder.header_diver7 = (View) convertView
                    .findViewById(R.id.header_sigle_diver7);
            convertView.setTag(headHolder);

        } else {
            headHolder = (ViewHeadHolder) convertView.getTag();

        }
        mScrollTable.syncHeaderScroll(headHolder.scrollView);

        headHolder.headerName.setText(mContext.getResources().getString(
                R.string.name));
        // Every header cell shares this adapter as its listener, and onClick dispatches on the
        // view id.
        headHolder.headerName.setOnClickListener(this);

        headHolder.newPrice.setOnClickListener(this);
        headHolder.increase.setOnClickListener(this);
        headHolder.upsAndDowns.setOnClickListener(this);
        headHolder.bankBuy.setOnClickListener(this);
        headHolder.bankSale.setOnClickListener(this);
        headHolder.hignPrice.setOnClickListener(this);
        headHolder.lowPrice.setOnClickListener(this);

        headHolder.bankBuy.setText("银行买入");
        headHolder.bankSale.setText("银行卖出");
        headHolder.newPrice.setText("最新");
        headHolder.increase.setText("涨幅");
        headHolder.upsAndDowns.setText("涨跌");
        headHolder.hignPrice.setText("最高");
        headHolder.lowPrice.setText("最低");
        // Arrows are cleared first so a recycled header never keeps an old arrow next to the one
        // updateState draws.
        cancle(headHolder.newPrice, headHolder.increase,
                headHolder.upsAndDowns, headHolder.bankBuy,
                headHolder.bankSale, headHolder.hignPrice, headHolder.lowPrice);

        updateState(headHolder.newPrice, headHolder.increase,
                headHolder.upsAndDowns, headHolder.bankBuy,
                headHolder.bankSale, headHolder.hignPrice, headHolder.lowPrice);

        headHolder.headerName.setBackgroundColor(mListSchemer.headerBackColor);
        headHolder.bankBuy.setBackgroundColor(mListSchemer.headerBackColor);
        headHolder.bankSale.setBackgroundColor(mListSchemer.headerBackColor);
        headHolder.newPrice.setBackgroundColor(mListSchemer.headerBackColor);
        headHolder.increase.setBackgroundColor(mListSchemer.headerBackColor);
        headHolder.upsAndDowns.setBackgroundColor(mListSchemer.headerBackColor);
        headHolder.hignPrice.setBackgroundColor(mListSchemer.headerBackColor);
        headHolder.lowPrice.setBackgroundColor(mListSchemer.headerBackColor);

        headHolder.header_diver1
                .setBackgroundColor(mListSchemer.headerDividerColor);
        headHolder.header_diver2
                .setBackgroundColor(mListSchemer.headerDividerColor);
        headHolder.header_diver3
                .setBackgroundColor(mListSchemer.headerDividerColor);
        headHolder.header_diver4
                .setBackgroundColor(mListSchemer.headerDividerColor);
        headHolder.header_diver5
                .setBackgroundColor(mListSchemer.headerDividerColor);
        headHolder.header_diver6
                .setBackgroundColor(mListSchemer.headerDividerColor);
        headHolder.header_diver7
                .setBackgroundColor(mListSchemer.headerDividerColor);

        convertView.setBackgroundColor(mListSchemer.headerBackColor);
        return convertView;
    }

    /**
     * Ids are not stable, which fits every group and child id being 0.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;

    }

    /**
     * Returns early only for a non-null empty list; a null list still lets the sort change go to
     * the fragment.
     */
    @Override
    public void onClick(View v) {
        if (mList != null && mList.size() == 0) {
            return;
        }
        // Read before seqTable runs, so it holds the column that was sorted before this tap.
        int lastTableID = mFragment.getSeqTableID();

        // Clears the previous cell's arrow before the tapped cell becomes the new viewHeader.
        dismissLastImg();
        switch (v.getId()) {
            case R.id.tv_newPrice:
                mFragment.seqTable(1);
                // The tapped cell becomes viewHeader and receives the new arrow. Example: tapping
                // tv_increase calls seqTable(2); if getTurn() then returns 1, this cell shows UP.
                viewHeader = (TableView) v;
                setImg(lastTableID, 1, viewHeader);
                mHomeFragment.dismissLastImg();

                break;
            case R.id.tv_increase:
                mFragment.seqTable(2);
                viewHeader = (TableView) v;
                setImg(lastTableID, 2, viewHeader);
                mHomeFragment.dismissLastImg();

                break;
            case R.id.tv_upsAndDowns:
                mFragment.seqTable(3);
                viewHeader = (TableView) v;
                setImg(lastTableID, 3, viewHeader);
                mHomeFragment.dismissLastImg();

                break;
            case R.id.tv_bankBuy:
                mFragment.seqTable(4);
                viewHeader = (TableView) v;
                setImg(lastTableID, 4, viewHeader);
                // The two bank columns report their column number to the home fragment through
                // setCurImg; every other case asks it to clear its own arrow instead.
                mHomeFragment.setCurImg(4);
                break;

            case R.id.tv_bankSale:
                mFragment.seqTable(5);
                viewHeader = (TableView) v;
                setImg(lastTableID, 5, viewHeader);
                mHomeFragment.setCurImg(5);

                break;
            case R.id.tv_hignPrice:
                mFragment.seqTable(6);
                viewHeader = (TableView) v;
                setImg(lastTableID, 6, viewHeader);
                mHomeFragment.dismissLastImg();

                break;
            case R.id.tv_lowPrice:
                mFragment.seqTable(7);
                viewHeader = (TableView) v;
                setImg(lastTableID, 7, viewHeader);
                mHomeFragment.dismissLastImg();

                break;
            case R.id.tv_stockName:
                // The name column resets sorting to 0; setImg draws nothing for 0 and viewHeader
                // keeps the previous cell, whose arrow was already cleared above.
                mFragment.seqTable(0);

                setImg(lastTableID, 0, viewHeader);
                mHomeFragment.dismissLastImg();

                break;
            default:
                break;
        }
    }

    /**
     * Rebinds the header and rows from the current mList and scheme.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void removeAll() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the new scheme shows only once views are rebound, for example through
     * refresh.
     */
    public void setColorSchemer(ICBCListSchemer schemer) {
        mListSchemer = schemer;
    }

    /**
     * Keeps the caller's list by reference; later changes to it show after refresh.
     */
    public void setData(ArrayList<StaticData8084> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Maps the fragment's sort column to a header cell: 0 clears all seven and returns, 1 to 7
     * pick newPrice through lowPrice in the same order onClick uses.
     */
    public void updateState(TableView newPrice, TableView increase,
                            TableView upsAndDowns, TableView bankBuy,
                            TableView bankSale, TableView hignPrice,
                            TableView lowPrice) {
        int lastTableID = mFragment.getSeqTableID();
        switch (lastTableID) {
            case 0:
                cancle(newPrice, increase, upsAndDowns, bankBuy,
                        bankSale, hignPrice, lowPrice);
                return;
            case 1:
                viewHeaderLand = newPrice;
                break;
            case 2:
                viewHeaderLand = increase;
                break;
            case 3:
                viewHeaderLand = upsAndDowns;
                break;
            case 4:
                viewHeaderLand = bankBuy;
                break;
            case 5:
                viewHeaderLand = bankSale;
                break;

            case 6:
                viewHeaderLand = hignPrice;
                break;
            case 7:
                viewHeaderLand = lowPrice;
                break;
        }

        // Same rule as setImg: getTurn() 1 gives UP, 0 gives DOWN, any other value NONE.
        byte order = mFragment.getTurn();
        if (order == 1) {
            viewHeaderLand.setArrowStatus(TableView$ZDARROW.UP);
        } else if (order == 0) {
            viewHeaderLand.setArrowStatus(TableView$ZDARROW.DOWN);
        } else {
            viewHeaderLand.setArrowStatus(TableView$ZDARROW.NONE);
        }
    }
}
