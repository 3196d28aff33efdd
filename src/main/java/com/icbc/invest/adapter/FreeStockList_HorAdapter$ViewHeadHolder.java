/*
 * Caches the views of the sortable header row: the name label, seven column cells that show sort
 * arrows, and seven dividers, stored as the header's tag so a recycled header skips view lookups.
 */
package com.icbc.invest.adapter;

import android.view.View;
import android.widget.TextView;

import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.widget.table.MyHScrollView;

class FreeStockList_HorAdapter$ViewHeadHolder {

    MyHScrollView scrollView;
    TextView headerName;
    TableView newPrice;
    TableView increase;
    TableView upsAndDowns;
    TableView bankBuy ;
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

   FreeStockList_HorAdapter$ViewHeadHolder(){
   }
}
