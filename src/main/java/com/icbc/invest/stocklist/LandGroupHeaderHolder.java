package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TitleView;
import com.icbc.invest.widget.table.MyHScrollView;

/**
 * View references for one group header row of LandListAdapter. The adapter fills them in; the
 * constructor keeps only the adapter reference.
 */
class LandGroupHeaderHolder {
    TableView tableC;
    TableView tableD;
    TableView tableE;
    TableView tableF;
    TableView tableG;
    TableView tableH;
    TableView tableI;
    TableView tableJ;
    TableView tableK;
    TableView tableL;
    View viewM;
    View viewN;
    View viewO;
    View viewP;
    View viewQ;
    View viewR;
    View viewS;
    View viewT;
    View viewU;
    View viewV;
    MyHScrollView scrollView;
    TitleView titleView;
    final LandListAdapter adapter;

    LandGroupHeaderHolder(LandListAdapter adapter) {
        this.adapter = adapter;
    }
}
