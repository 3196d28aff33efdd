/*
 * Routes a numeric jump action from a web page either to a native screen or back into the web
 * view. gotoPage switches on the action code. A few codes start activities through the
 * WindowsManager, which serves as the Intent's Context, and WAP_TRADE hands off to gotoTrade. A
 * large group of codes returns without doing anything, and every other code loads a fixed page
 * into the given WebView. The remaining static methods take the arguments for stock, live-stream
 * and group navigation.
 */
package com.icbc.invest.util;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.icbc.invest.WindowsManager;
import com.icbc.invest.model.MarketManager;
import com.icbc.invest.view.SearchStockScreen;
import com.icbc.invest.screen.NewMainScreen;

/**
 * 联动跳转工具 
 */
public final class LinkageJumpUtil {

    
    /**
     * Action codes compared in gotoPage. The numbering has gaps (4, 13 and 15 to 18, among
     * others), and codes used as case labels must stay distinct or the switch will not compile.
     * Only WAP_MINUTE, WAP_KLINE and WAP_LOTTERY_MAIN are public; the rest are package-private.
     */
    static final int WAP_BKJC = 1;
    static final int WAP_JDTJ = 2;
    public static final int WAP_MINUTE = 3;
    static final int WAP_RANK = 5;
    static final int WAP_INDEX = 6;
    public static final int WAP_KLINE = 7;
    static final int WAP_MINE = 8;
    static final int WAP_INEX = 9;
    static final int WAP_PING = 10;
    static final int WAP_WAIHUI = 11;
    static final int WAP_HONGKONG = 12;
    static final int WAP_TRADE = 14;
    static final int WAP_REGISTER = 19;
    static final int WAP_CYB = 21;
    static final int WAP_GZQH = 24;
    static final int WAP_LOGIN_2 = 26;
    static final int WAP_BIND = 28;
    static final int WAP_MSG = 29;
    static final int WAP_STOCK_CASH = 34;
    static final int WAP_BROSWER = 33;
    static final int WAP_FIVE_MINUTE = 37;
    static final int WAP_WARNING = 39;
    static final int WAP_XGFX = 41;
    static final int WAP_TEL = 44;
    static final int WAP_MONI_FOLLOW_MASTER_MONI = 46;
    static final int WAP_MONI_FOLLOW_MASTER_REAL = 47;
    static final int WAP_MONI_TRADE = 48;
    static final int WAP_LOTTERY_SSQ = 50;
    static final int WAP_LOTTERY_DLT = 51;
    static final int WAP_LOTTERY_11X5 = 52;
    static final int WAP_LOTTERY_FC3D = 53;
    static final int WAP_LOTTERY_K3 = 54;
    static final int WAP_LOTTERY_PL3 = 55;
    static final int WAP_LOTTERY_PL5 = 56;
    static final int WAP_LOTTERY_QXC = 57;
    static final int WAP_LOTTERY_QLC = 58;
    static final int WAP_LOTTERY_JCZQ = 59;
    static final int WAP_LOTTERY_SFC = 60;
    static final int WAP_LOTTERY_RXJ = 61;
    static final int WAP_LOTTERY_BEIDAN = 62;
    static final int WAP_LOTTERY_BASKETBALL = 63;
    static final int WAP_LOTTERY_RECHARGE = 64;
    static final int WAP_LOTTERY_WITHDRAW = 65;
    static final int WAP_LOTTERY_SAFE_CENTER = 66;
    static final int WAP_LOTTERY_HALL = 67;
    static final int WAP_LOTTERY_GROUP_LIST = 68;
    static final int WAP_LOTTERY_GROUP_DETAIL = 69;
    static final int WAP_TICKET = 72;
    static final int WAP_STORE = 73;
    static final int WAP_TRAINING = 74;
    static final int WAP_MEGAGAME = 75;
    static final int WAP_GET_PERMISSION = 76;
    public static final int WAP_LOTTERY_MAIN = 77;
    static final int WAP_CLOUD_MAIN = 78;
    static final int WAP_WEIXIN_SDK = 79;
    static final int WAP_LINJIANG = 80;
    static final int WAP_MY_LOTTERY = 82;
    static final int WAP_MXFA = 83;
    static final int WAP_PKS = 84;
    static final int WAP_WORLD_CUP = 85;
    static final int WAP_KS_GGL = 86;
    static final int WAP_LOTTERY_KJGG = 87;
    static final int WAP_GRZX = 88;
    static final int WAP_ZHD_DETAIL = 89;
    static final int WAP_MONEY_CABINET = 92;
    
    
    /**
     * manager is passed as the Context to Intent and startActivity, so it must be a live Context
     * whenever a screen-launching code arrives. webView is dereferenced only in the default
     * branch, so it is never touched for codes that match a case.
     */
    public static void gotoPage(WindowsManager manager, WebView webView, int action) {
        MarketManager marketManager = MarketManager.get();
        MarketManager.get().getChildList("决策");

                // Shared bundle that only the WAP_XGFX branch fills.
                Bundle bundle = new Bundle();

                switch (action) {
                // Codes in this group match a case and break at once, so they open nothing and
                // never reach the default web page.
                case WAP_BKJC:
                case WAP_RANK:
                case WAP_INDEX:
                case WAP_INEX:
                case WAP_WAIHUI:
                case WAP_HONGKONG:
                case WAP_REGISTER:
                case WAP_CYB:
                case WAP_GZQH:
                case WAP_LOGIN_2:
                case WAP_STOCK_CASH:
                case WAP_FIVE_MINUTE:
                case WAP_WARNING:
                case WAP_MEGAGAME:
                case WAP_GET_PERMISSION:
                case WAP_GRZX:
                case WAP_ZHD_DETAIL:
                case WAP_MONEY_CABINET:
                    break;

                case WAP_JDTJ:
                    marketManager.getMarketVo("板块");
                    break;

                case WAP_MINE:
                    // Opens the main screen with no extras, unlike WAP_XGFX, which opens the same
                    // screen with page_index set.
                    manager.startActivity(new Intent(manager, NewMainScreen.class));
                    break;

                case WAP_PING:
                    Intent searchIntent = new Intent(manager, SearchStockScreen.class);
                    Bundle searchBundle = new Bundle();
                    // WAP_PING opens the search screen with searchType 0, using its own bundle
                    // rather than the shared one.
                    searchBundle.putInt("searchType", 0);
                    searchIntent.putExtras(searchBundle);
                         manager.startActivity(searchIntent);
                    break;

                // 交易
                case WAP_TRADE:
                    gotoTrade(manager);
                    break;

                case WAP_XGFX:
                    Intent turn2Home = new Intent(manager, NewMainScreen.class);
                    // Same target as WAP_MINE, but with page_index 300 added to the extras.
                    bundle.putInt("page_index", 300);
                    turn2Home.putExtras(bundle);
                    manager.startActivity(turn2Home);
                    break;

                default:
                    // Any code without a case lands here. For example WAP_MINUTE (3), WAP_KLINE
                    // (7), WAP_LOTTERY_MAIN (77) or an unknown 0 all load this same fixed page.
                    webView.loadUrl("http://portal.example/util/1121tz/index.php");
                    break;

                }

    }

    /**
     * Target of the WAP_TRADE branch of gotoPage; it receives only the manager.
     */
    public static void gotoTrade(WindowsManager manager) {
    }

    /**
     * 
     * 股票详情
     */
    public static void gotoStockDetail(String code, int market) {
    }
    
    //前往直播大厅
    public static void gotoLiveHall(WindowsManager manager, String url){
       
    }
    //前往直播详情页
    public static void gotoLiveDetail(WindowsManager manager, String id, String liveUrl){
        
    }
    
    //前往群组的详情页
    public static void gotoGroupDetail(WindowsManager manager, String id, String title){
        
    }

}
