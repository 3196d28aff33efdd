package com.icbc.invest.stock;

import android.content.Intent;
import android.os.Bundle;

import com.icbc.invest.AppState;
import com.icbc.invest.TestServers;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.Rect2;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.vo.StockVo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test support for the stock detail, chart and alert jobs: a product's detail screen opened with
 * the Intent that a market list row builds for it, against the stand-in servers.
 */
public final class StockScreens {

    /** 人民币账户黄金 of market G1 (sign 12615, trading 00:00-24:00) in the stand-in market data. */
    public static final String GOLD_CODE = "130060000043";
    public static final String GOLD_NAME = "人民币账户黄金";
    public static final String GOLD_SIGN = "12615";

    private StockScreens() {
    }

    /** Points the app at the stand-in servers; the screen rectangle is the one the start leaves. */
    public static void prepare() throws Exception {
        TestServers.configure(RuntimeEnvironment.getApplication());
        AppState.contentRect = new Rect2(0, 0, 320, 470);
    }

    /** Gold's detail screen, opened with the Intent a market list row builds (fragment/GoldMarketFragment). */
    public static ActivityController<MinuteScreen> openDetail() {
        return openDetail(GOLD_NAME, GOLD_CODE, GOLD_SIGN);
    }

    /** A product's detail screen, opened with the Intent a market list row builds. */
    public static ActivityController<MinuteScreen> openDetail(String name, String code, String sign) {
        Bundle bundle = new Bundle();
        // The same extras a list row sets: the product under "stock_vo", and its market code plus
        // "|1" under "marketType".
        bundle.putParcelable("stock_vo", new StockVo(name, code, 0, false, sign, "1"));
        // The sign must be numeric, or parseInt throws NumberFormatException.
        bundle.putString("marketType", InvestUtils.marketCodeFromId(Integer.parseInt(sign)) + "|1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MinuteScreen.class);
        intent.putExtras(bundle);
        // setup() runs create through resume and makes the window visible, so the screen is laid
        // out on return.
        return Robolectric.buildActivity(MinuteScreen.class, intent).setup();
    }
}
