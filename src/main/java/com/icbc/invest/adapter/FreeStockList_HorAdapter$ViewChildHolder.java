/*
 * Caches the views of one quote row, looked up once at inflation and stored as the row's tag, so a
 * recycled row is rebound without new view lookups.
 */
package com.icbc.invest.adapter;

import android.view.View;
import android.widget.TextView;

import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TableViewItem;
import com.icbc.invest.widget.table.MyHScrollView;

class FreeStockList_HorAdapter$ViewChildHolder {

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

   FreeStockList_HorAdapter$ViewChildHolder(){
   }
}
