package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TitleView;
import com.icbc.invest.widget.table.MyHScrollView;

/**
 * 股票列表类名称横屏holder
 */

class LandGroupViewHolder {
    // 横版头
    MyHScrollView scrollView;
    /**
     * The click handler passes this view to applySortArrows on expand and collapse.
     */
    TitleView titleView;
    TableView bankBuyTable;
    TableView bankSaleTable;
    TableView newPriceTable;
    TableView zhangFuTable;
    TableView zhangDieTable;
    TableView highTable;
    TableView lowTable;
    TableView openTable;
    TableView closeTable;
    TableView volumeTable;

    View bankBuyCell;
    View bankSaleCell;
    View newPriceCell;
    View zhangFuCell;
    View zhangDieCell;
    View highCell;
    View lowCell;
    View openCell;
    View closeCell;
    View volumeCell;

    final StockListAdapter2 outer;

    LandGroupViewHolder(StockListAdapter2 outer) {
        super();
        this.outer = outer;
    }
}
