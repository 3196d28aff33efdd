/*
 * Reacts to touch-down on the favourite button. If the current stock's key is already stored it is
 * removed, otherwise it is added through StockUtils. For logged-in users the change is also sent
 * to the server with StockDataManager.uploadStock, with replies going to page.refreshHandler;
 * guests change only the local list. The listener also stops the parent from intercepting the
 * gesture until up or cancel.
 */
package com.icbc.invest.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.model.StockDataManager;
import com.icbc.invest.model.StockUtils;

/**
 * Toggles the current stock in the watchlist on touch-down. addStockPending blocks further toggles
 * until the server reply (900/901) clears it.
 */
class FavoriteTouchListener implements View.OnTouchListener {

    final MinuteFragment page;

    FavoriteTouchListener(MinuteFragment owner) {
        page = owner;
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (!page.addStockPending) {
                    String code = page.dataManager.getStockCode();
                    String name = page.dataManager.getStockName();
                    String market = page.dataManager.getMarketType();
                    String proKind = page.dataManager.getProKind();
                    // Logged-in users are counted against loginFreeStocks, guests against
                    // visitorFreeStocks.
                    int count = AppState.isLoggedIn() ? AppState.loginFreeStocks.size() : AppState.visitorFreeStocks.size();
                    StockDataManager manager = StockDataManager.getInstance(page.getActivity());
                    // Entries are keyed as code&proKind&name&market; e.g. code 600000, proKind 1
                    // and market 1 give "600000&1&<name>&1". PopupMessageHandler rebuilds the key
                    // in the same order when it deletes on reply 901.
                    String entryKey = code + "&" + proKind + "&" + name + "&" + market;
                    if (StockUtils.existFreeStock(entryKey)) {
                        page.updateAddStockButton();
                        // Logged-in removal doesn't delete locally here; the "2" upload is sent,
                        // and the entry is deleted when the 901 reply arrives.
                        if (AppState.isLoggedIn()) {
                            if (AppState.netAvailable) {
                                manager.uploadStock(market, code, proKind, "2", page.refreshHandler);
                                // Set only after an upload was actually sent, so an offline tap
                                // doesn't lock the button.
                                page.addStockPending = true;
                            } else {
                                page.showMessage(R.string.net_exception);
                            }
                        } else {
                            StockUtils.delFreeStock(entryKey);
                        }
                    } else {
                        // The cap is 60 entries in the list for the current login state; at 60 or
                        // more, message 2 shows the limit notice instead of adding.
                        if (count >= 60) {
                            page.refreshHandler.sendEmptyMessage(2);
                        } else {
                            // proKind and market must be numeric strings; otherwise
                            // Integer.parseInt throws NumberFormatException.
                            Spreads spread = SpreadsManager.getInstance().getmSpreads(code, Integer.parseInt(proKind), Integer.parseInt(market));
                            if (AppState.isLoggedIn()) {
                                // Any onLine value other than 1 shows a not-supported notice, and
                                // nothing is added.
                                if (spread.getOnLine() != 1) {
                                    page.showText("该产品在该帐号地区下暂不支持");
                                } else if (AppState.netAvailable) {
                                    // addFreeStock's result gates the save and the upload, so a
                                    // failed add sends nothing and leaves addStockPending false.
                                    if (StockUtils.addFreeStock(entryKey)) {
                                        StockUtils.saveFreeStock();
                                        page.updateAddStockButton();
                                        manager.uploadStock(market, code, proKind, "1", page.refreshHandler);
                                        page.addStockPending = true;
                                    }
                                } else {
                                    page.showMessage(R.string.net_exception);
                                }
                            } else if (StockUtils.addFreeStock(entryKey)) {
                                StockUtils.saveFreeStock();
                                page.updateAddStockButton();
                            }
                        }
                    }
                    // The parent is claimed only after a handled touch-down, so it can't steal the
                    // rest of the gesture; it is released on up or cancel below.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            default: {
                break;
            }
        }
        // Returning true for every action consumes the gesture, so this view also receives the
        // matching up and cancel events.
        return true;
    }
}
