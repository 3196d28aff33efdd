/*
 * Drives the watchlist page by message.what. Message 0 updates the empty-list notice and requests
 * quotes. Message 1 merges a FreeStockVo list from message.obj into page.freeStocks and opens a
 * centered popup sized to the stock count. Messages 2 and 4 show notices, and 3 stops the refresh
 * timer and ends the header refresh on both tables. It reads and writes the fragment's fields and
 * popup state directly.
 */
package com.icbc.invest.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.icbc.invest.AppState;
import com.icbc.invest.stocklist.FreeStockAdapter;
import com.icbc.invest.vo.FreeStockVo;

import java.util.ArrayList;

class FreeStockHandler extends Handler {

    final FreeStockFragment page;

    FreeStockHandler(FreeStockFragment owner) {
        page = owner;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Heights stay zero outside case 1, the only case that builds the popup.
        int oneStockHeight = 0;
        int twoStockHeight = 0;
        int moreStockHeight = 0;
        ArrayList<FreeStockVo> loadedStocks = null;
        switch (message.what) {
            case 0: {
                // Only loginFreeStocks is checked here, with no login check, unlike case 1.
                if (AppState.loginFreeStocks.size() <= 0) {
                    page.noStockText.setVisibility(View.VISIBLE);
                } else {
                    page.noStockText.setVisibility(View.GONE);
                }
                page.requestQuotes(false);
                break;
            }
            case 1: {
                // Popup heights for one, two and more stocks, chosen by screen size
                switch (AppState.usableHeight) {
                    // Exact usableHeight values pick the heights; other values fall into the nearest
                    // band in the default branch.
                    case 762:
                    case 922: {
                        // oneStockHeight, twoStockHeight and moreStockHeight are the popup heights used for
                        // one, two, and three or more stocks.
                        oneStockHeight = 6 * 50;
                        twoStockHeight = 370;
                        moreStockHeight = 6 * 75;
                        break;
                    }
                    case 1160:
                    case 1230: {
                        oneStockHeight = 8 * 50;
                        twoStockHeight = 490;
                        moreStockHeight = 570;
                        break;
                    }
                    case 1845: {
                        oneStockHeight = 10 * 60;
                        twoStockHeight = 10 * 76;
                        moreStockHeight = 880;
                        break;
                    }
                    default: {
                        // e.g. usableHeight 800 is below 922 and gets the small set (300, 370,
                        // 450); 2000 gets the large set; 1000 gets the middle set.
                        if (AppState.usableHeight < 922) {
                            oneStockHeight = 6 * 50;
                            twoStockHeight = 370;
                            moreStockHeight = 6 * 75;
                        } else if (AppState.usableHeight > 1845) {
                            oneStockHeight = 10 * 60;
                            twoStockHeight = 10 * 76;
                            moreStockHeight = 880;
                        } else {
                            oneStockHeight = 8 * 50;
                            twoStockHeight = 490;
                            moreStockHeight = 570;
                        }
                        break;
                    }
                }
                // message.obj is cast to ArrayList<FreeStockVo>. A null or empty list keeps the
                // previous freeStocks instead of clearing them.
                loadedStocks = (ArrayList<FreeStockVo>) message.obj;
                if (loadedStocks != null && loadedStocks.size() > 0) {
                    page.freeStocks.clear();
                    page.freeStocks.addAll(loadedStocks);
                }
                // With no stocks left, the case ends here, so neither the popup nor the empty
                // notice below is touched.
                if (page.freeStocks == null || page.freeStocks.size() == 0) {
                    break;
                }
                // The loop walks backwards so remove(i) doesn't shift indices still to be visited.
                // Entries whose product name equals the literal in the check are dropped.
                for (int i = page.freeStocks.size() - 1; i >= 0; i--) {
                    if ("无名".equals(page.freeStocks.get(i).getProName())) {
                        page.freeStocks.remove(i);
                    }
                }
                // The popup is built only once. While page.popupWindow stays non-null, later
                // messages skip this block, including the adapter update inside it.
                if (page.popupWindow == null && page.freeStocks.size() > 0) {
                    // The height follows the count after filtering; e.g. three stocks in the
                    // middle band give a 570px popup.
                    if (page.freeStocks.size() == 1) {
                        // Popup width is three quarters of AppState.displayWidth.
                        page.popupWindow = new PopupWindow(page.popView, AppState.displayWidth * 3 / 4, oneStockHeight, true);
                    } else if (page.freeStocks.size() == 2) {
                        page.popupWindow = new PopupWindow(page.popView, AppState.displayWidth * 3 / 4, twoStockHeight, true);
                    } else {
                        page.popupWindow = new PopupWindow(page.popView, AppState.displayWidth * 3 / 4, moreStockHeight, true);
                    }
                    // 0x60000000 is black at alpha 0x60 (96 of 255). A background drawable
                    // together with outside-touchable lets a touch outside the popup dismiss it.
                    page.popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
                    page.popupWindow.setOutsideTouchable(true);
                    page.popupWindow.showAtLocation(page.popLocalView, Gravity.CENTER, 0, 0);
                    // The adapter is created on the first build and reused afterwards, with
                    // setItems passing it the current freeStocks.
                    if (page.stockAdapter == null) {
                        page.stockAdapter = new FreeStockAdapter(page.getActivity(), page.freeStocks);
                        page.popListView.setAdapter(page.stockAdapter);
                    } else {
                        page.stockAdapter.setItems(page.freeStocks);
                    }
                }
                // This line runs whenever the popup exists, including when the popup was
                // already created earlier.
                if (page.popupWindow != null) {
                    page.popupWindow.setOnDismissListener(new PopupDismissListener2(this));
                }
                // The list is picked by login state: loginFreeStocks when logged in,
                // visitorFreeStocks otherwise.
                if (AppState.isLoggedIn()) {
                    if (AppState.loginFreeStocks.size() <= 0) {
                        page.noStockText.setVisibility(View.VISIBLE);
                    } else {
                        page.noStockText.setVisibility(View.GONE);
                    }
                } else if (AppState.visitorFreeStocks.size() <= 0) {
                    page.noStockText.setVisibility(View.VISIBLE);
                } else {
                    page.noStockText.setVisibility(View.GONE);
                }
                break;
            }
            case 2: {
                page.showText("自选已删除,并同步到您的账户下");
                break;
            }
            // The timer is cancelled only if one exists; both tables finish their header refresh
            // either way.
            case 3: {
                if (page.refreshTimer != null) {
                    page.refreshTimer.cancel();
                }
                page.portTable.onHeaderRefreshComplete();
                page.landTable.onHeaderRefreshComplete();
                break;
            }
            case 4: {
                page.showText("游客状态自选成功同步至服务器");
                // After the guest-sync notice, what=1 is forwarded to page.refreshHandler.
                page.refreshHandler.sendEmptyMessage(1);
                break;
            }
            default: {
                break;
            }
        }
    }
}
