/*
 * Drives the two share panels in Robolectric: the one a stock's detail screen opens from its
 * header menu, and the one the about screen opens from its 分享 row. Each test taps the copy-link,
 * WeChat, Weibo and cancel buttons, then checks the clipboard, the latest toast and the intent
 * started for SinaAuthActivity. setUp points the app at TestServers and fills the shared AppState
 * before any screen is built. tearDown closes the servers so the next test starts fresh.
 */
package com.icbc.invest.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.stock.StockScreens;
import com.icbc.invest.util.DesCipher;
import com.icbc.invest.util.Rect2;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.view.about.ActivityData;
import com.icbc.invest.vo.StockVo;
import com.ixlafen.about.ui.AboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The share panels: a stock's detail page (view/SharePopupWindow) and the about screen
 * (view/about/SharePopupWindow), with the WeChat and Weibo stand-ins answering as absent clients.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class SharePanelTest {

    /**
     * The Robolectric application, used to reach the clipboard and the latest popup window.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // This must run before any screen is built, so the screens talk to the test servers.
        TestServers.configure(app);
        // This matches the 480x800 qualifiers of the class, so screens that size themselves from
        // AppState.contentRect lay out as on that device.
        AppState.contentRect = new Rect2(0, 0, 480, 800);
        // the network flag that the start sets when it reached the servers
        AppState.netAvailable = true;
    }

    @After
    public void tearDown() throws Exception {
        TestServers.close();
    }

    private PopupWindow latestPopup() {
        // Runs the posted work on the main looper first, so a popup shown by the last click is
        // already registered; without it the previous popup would be returned.
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(app).getLatestPopupWindow();
    }

    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    /** Opens the stock's share panel as the header menu (tag 2) and its 分享 item do. */
    private PopupWindow openStockSharePanel(MinuteScreen screen) {
        // The header view tagged 2 opens a menu popup, and its 分享 item then replaces it with the
        // share panel, which the method returns.
        TestServers.tagged(screen.getWindow().getDecorView(), 2).performClick();
        latestPopup().getContentView().findViewById(R.id.share_pop_share).performClick();
        return latestPopup();
    }

    @Test
    public void stockSharePanelCopiesTheStockLinkAndHandsOnToWeixinAndWeibo() {
        // as the market lists (GoldMarketFragment, FreeStockFragment) open a product
        AppState.stockList.clear();
        // The detail screen opens whichever entry selectedStockIndex points at, so the list is
        // reset to this single gold entry at index 0.
        AppState.stockList.add(new StockVo(StockScreens.GOLD_NAME, StockScreens.GOLD_CODE, 0, false, StockScreens.GOLD_SIGN, "1"));
        AppState.selectedStockIndex = 0;
        MinuteScreen screen = StockScreens.openDetail().get();

        PopupWindow panel = openStockSharePanel(screen);
        panel.getContentView().findViewById(R.id.share_tolink_btn).performClick();
        // Copying the link also dismisses the panel.
        assertFalse(panel.isShowing());
        String copied = clipboard();
        assertTrue(copied, copied.startsWith("人民币账户黄金 最新价"));
        // The copied text is the price text followed by the link. The data parameter is
        // URL-encoded cipher text, which decodes with the app's key to '#'-separated fields naming
        // the product.
        String prefix = AppConfig.sharePageUrl + "?data=";
        String link = copied.substring(copied.indexOf(prefix));
        assertEquals("sharetype=0#klinetype=0#proname=人民币账户黄金#procode=130060000043#prosign=12615#prokind=1#stocktype=0",
                DesCipher.decrypt(Uri.decode(link.substring(prefix.length())), AppConfig.getInstance().secretKey));

        // no WeChat on this device
        openStockSharePanel(screen).getContentView().findViewById(R.id.share_towx_btn).performClick();
        // Each button dismisses the panel, so the panel is reopened before each button.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // Weibo: the sign-in screen gets the text and the link; with no Weibo client it fails and closes
        openStockSharePanel(screen).getContentView().findViewById(R.id.share_tosina_btn).performClick();
        // getNextStartedActivity removes the intent from the queue, so each call sees only the
        // next intent.
        Intent weibo = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(SinaAuthActivity.class.getName(), weibo.getComponent().getClassName());
        assertTrue(weibo.getStringExtra("content").startsWith("人民币账户黄金\n最新价"));
        assertTrue(weibo.getStringExtra("url").startsWith(prefix));
        // Building the activity from that intent runs its setup; with no Weibo client it shows the
        // 授权出现异常 toast and finishes itself.
        Activity auth = Robolectric.buildActivity(SinaAuthActivity.class, weibo).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("授权出现异常"));
        assertTrue(auth.isFinishing());
    }

    @Test
    public void aboutSharePanelRecommendsTheApp() {
        Intent intent = new Intent(app, AboutActivity.class);
        // The about screen reads its content from the data extra and its look from the theme
        // extra.
        intent.putExtra("data", ActivityData.getInstance());
        intent.putExtra("theme", R.style.EbdpTheme);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        ListView list = (ListView) about.findViewById(com.ixlafen.about.R.id.ebdpabt_about_list);
        View shareRow = null;
        // Scans the visible rows for the one named 分享 and clicks it at its own position. The scan
        // does not stop, so if several rows match, the last one is clicked and kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(com.ixlafen.about.R.id.ebdpabt_item_name);
            if ("分享".equals(name.getText().toString())) {
                shareRow = list.getChildAt(i);
                list.performItemClick(shareRow, i, i);
            }
        }
        PopupWindow panel = latestPopup();
        assertTrue(panel.isShowing());

        panel.getContentView().findViewById(R.id.share_tolink_btn).performClick();
        assertFalse(panel.isShowing());
        // Unlike the stock link, the about panel copies the share text plus the bare page URL,
        // with no data parameter.
        assertEquals(ShareConstants.shareTextWithUrl + AppConfig.sharePageUrl, clipboard());

        // The panel closed after the previous button, so the same row view is clicked again to
        // reopen it.
        list.performItemClick(shareRow, 3, 3);
        latestPopup().getContentView().findViewById(R.id.share_tocircle_btn).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        list.performItemClick(shareRow, 3, 3);
        latestPopup().getContentView().findViewById(R.id.share_tosina_btn).performClick();
        Intent weibo = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(SinaAuthActivity.class.getName(), weibo.getComponent().getClassName());
        // Here the text and the URL travel as separate extras, the URL without the text appended.
        assertEquals(ShareConstants.shareTextWithUrl, weibo.getStringExtra("content"));
        assertEquals(AppConfig.sharePageUrl, weibo.getStringExtra("url"));

        list.performItemClick(shareRow, 3, 3);
        panel = latestPopup();
        // Cancel closes the panel without copying anything or starting any screen.
        panel.getContentView().findViewById(R.id.share_poppanle_cancel).performClick();
        assertFalse(panel.isShowing());
    }
}
