/*
 * Handles the minute page's messages. Message 1 sends the refresh packets and reschedules
 * page.refreshTask, and 2 shows the 60-item limit notice. Messages 900 and 901 are replies to a
 * watchlist add or delete; they clear addStockPending so the favourite button works again.
 */
package com.icbc.invest.fragment;

import android.os.Handler;
import android.os.Message;

import com.icbc.invest.model.StockUtils;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.view.MinuteScreen;

class PopupMessageHandler extends Handler {

    final MinuteFragment page;

    PopupMessageHandler(MinuteFragment owner) {
        page = owner;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1: {
                // Skipped once the fragment is detached, which also stops the rescheduling loop.
                if (page.getActivity() != null) {
                    ((MinuteScreen) page.getActivity()).send808Packet();
                    page.dataManager.send8083Packetnew();
                    // The delay in ms comes from refreshSeconds, e.g. 5.0 gives 5000;
                    // RefreshRunnable then sends message 1 again.
                    page.refreshHandler.postDelayed(page.refreshTask, (int) (page.refreshSeconds * 1000.0f));
                }
                InvestUtils.logError("mHandler", "发送");
                break;
            }
            case 2: {
                page.showText("自选行情总数已达60条上限！");
                break;
            }
            case 900: {
                page.showText("自选已添加,并同步到您的账户下");
                page.addStockPending = false;
                break;
            }
            case 901: {
                String code = page.dataManager.getStockCode();
                String name = page.dataManager.getStockName();
                String market = page.dataManager.getMarketType();
                // The key is built in the same code&proKind&name&market order used when the stock
                // was added.
                StockUtils.delFreeStock(code + "&" + page.dataManager.getProKind() + "&" + name + "&" + market);
                page.showText("自选已删除,并同步到您的账户下");
                page.addStockPending = false;
                break;
            }
            default: {
                break;
            }
        }
    }
}
