/*
 * Dialog click listener tied to a MarketFragment whose onClick body is empty, so clicks trigger no
 * extra work.
 */
package com.icbc.invest.fragment;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
    final MarketFragment owner;

    CancelClickListener2(MarketFragment this_) {
        owner = this_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
