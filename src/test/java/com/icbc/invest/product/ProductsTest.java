package com.icbc.invest.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.invest.BootstrapManager;
import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.ctrl.TitleView;
import com.icbc.invest.model.MarketStaticDataModel;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.model.SpreadsRoot;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.view.SubMenuActivity;
import com.icbc.invest.view.ZYGGActivity;
import com.icbc.invest.vo.Struct808B;
import com.icbc.invest.view.webview.ICBCWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

/**
 * Job: listing products and a product's detail. The market page lists the products of the quote
 * server's product tables (0x808B); a product opens its screen, whose overview page shows the
 * product information page of its market; the more tab's 产品行情 entry opens the bank's product
 * page through MenuNavigator, its sub-menu entry the page of its entries, its 重要公告 the notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ProductsTest {

    @After
    public void tearDown() throws Exception {
        TestServers.close();
    }

    /** The titles of the shown header rows under a view: all, and those with the height to be seen. */
    private static void headerTitles(View view, List<String> all, List<String> seen) throws Exception {
        if (view instanceof TitleView && view.isShown()) {
            all.add(TestServers.field(view, "text"));
            if (view.getHeight() > 0) {
                seen.add(TestServers.field(view, "text"));
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            headerTitles(((ViewGroup) view).getChildAt(i), all, seen);
        }
    }

    /**
     * Each page of the market tab shows each of its header rows once, however often its table was
     * set up; the table keeps one more copy of its first header row, of no height, for the sideways
     * scroll of its columns.
     */
    private static void assertHeaderRowsOnce(ViewGroup pages) throws Exception {
        assertEquals(3, pages.getChildCount());
        for (int i = 0; i < pages.getChildCount(); i++) {
            List<String> all = new ArrayList<String>();
            List<String> seen = new ArrayList<String>();
            headerTitles(pages.getChildAt(i), all, seen);
            assertTrue(seen.toString(), !seen.isEmpty() && new HashSet<String>(seen).size() == seen.size());
            assertEquals(all.toString(), seen.size() + 1, all.size());
        }
    }

    @Test
    public void productsAreListedAndAProductShowsItsDetail() throws Exception {
        // the oil tab: both products of the quote server's O1 table
        NewMainScreen main = TestServers.startApp();
        View root = main.getWindow().getDecorView();
        assertTrue(TestServers.await(() -> TestServers.withText(root, "美元原油") != null
                && TestServers.withText(root, "人民币原油") != null, 10000));

        // each page's header rows once, after the start and after one more menu broadcast
        ViewGroup pages = (ViewGroup) TestServers.find(root, v -> v instanceof ViewPager && v.isShown());
        assertHeaderRowsOnce(pages);
        main.sendBroadcast(new Intent("com.icbc.invest.MENU_DOWNLOADED")
                .putExtra("menu_data", DatabaseManager.getInstance().getString("MarketFragmentMenu")));
        assertTrue(TestServers.await(() -> TestServers.withText(root, "美元原油") != null, 10000));
        TestServers.settle();
        assertHeaderRowsOnce(pages);

        View row = TestServers.withText(root, "美元原油");
        while (!row.performClick()) {
            row = (View) row.getParent();
        }
        Intent intent = TestServers.nextStarted();
        assertEquals(MinuteScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals("O1|1", intent.getStringExtra("marketType"));
        MinuteScreen detail = TestServers.<MinuteScreen>open(intent).get();

        // swiping to the overview page loads the product information page of the market
        View screen = detail.getWindow().getDecorView();
        ((ViewPager) TestServers.find(screen, v -> v instanceof ViewPager)).setCurrentItem(0);
        Predicate<View> infoPage = v -> v instanceof WebView && String.valueOf(Shadows.shadowOf((WebView) v)
                .getLastLoadedUrl()).startsWith(AppConfig.productInfoPageUrl);
        TestServers.await(() -> TestServers.find(screen, infoPage) != null, 3000);
        String url = Shadows.shadowOf((WebView) TestServers.find(screen, infoPage)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppConfig.productInfoPageUrl + "?MarketType=O1&MarketDic=1"));
        String page = TestServers.browse(url, null);
        assertTrue(page.contains("美元原油") && page.contains("WTI原油 库存数据公布后价格回落"));

        // the more tab's product entry: the bank's page of all products
        main.findViewById(R.id.bottom_menu_button4).performClick();
        TestServers.await(() -> main.findViewById(R.id.function_list) != null, 5000);
        ListView menu = (ListView) main.findViewById(R.id.function_list);
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        intent = TestServers.nextStarted();
        assertEquals(ICBCWebViewActivity.class.getName(), intent.getComponent().getClassName());
        ICBCWebViewActivity products = TestServers.<ICBCWebViewActivity>open(intent).get();
        url = Shadows.shadowOf((WebView) products.findViewById(R.id.WebViewCore)).getLastLoadedUrl();
        assertEquals(AppConfig.mywapBaseUrl + AppConfig.getInstance().getPreference("WapPath") + "?dse_menuid=products", url);
        page = TestServers.browse(url, null);
        assertTrue(page.contains("美元原油") && page.contains("人民币账户黄金") && page.contains("Au99.99"));

        // the more tab's sub-menu entry opens the page of its entries, and an entry its page
        tapRow(menu, "帮助与服务");
        intent = TestServers.nextStarted();
        assertEquals(SubMenuActivity.class.getName(), intent.getComponent().getClassName());
        SubMenuActivity help = TestServers.<SubMenuActivity>open(intent).get();
        assertEquals("帮助与服务", ((TextView) help.findViewById(R.id.title_str)).getText().toString());
        tapRow((ListView) help.findViewById(R.id.submenulist), "忘记密码");
        intent = TestServers.nextStarted();
        assertEquals(ICBCWebViewActivity.class.getName(), intent.getComponent().getClassName());
        ICBCWebViewActivity forgot = TestServers.<ICBCWebViewActivity>open(intent).get();
        url = Shadows.shadowOf((WebView) forgot.findViewById(R.id.WebViewCore)).getLastLoadedUrl();
        assertTrue(url, TestServers.browse(url, null).contains("忘记密码：请携带有效证件到营业网点办理密码重置。"));

        // the more tab's 重要公告 opens the notice screen with the bank's notice page
        tapRow(menu, "重要公告");
        intent = TestServers.nextStarted();
        assertEquals(ZYGGActivity.class.getName(), intent.getComponent().getClassName());
        ZYGGActivity notice = TestServers.<ZYGGActivity>open(intent).get();
        url = Shadows.shadowOf((WebView) notice.findViewById(R.id.news_detail)).getLastLoadedUrl();
        page = TestServers.browse(url, null);
        assertTrue(page, page.contains("<h3>重要公告</h3>") && page.contains("Au(T+D)"));
    }

    /**
     * The markets' static data (0x8080) answered again with the same checksums, as after the
     * market list push of a reconnect: the product tables already held stay, none is asked again.
     */
    @Test
    public void productTablesStayWhenStaticDataIsUnchanged() throws Exception {
        NewMainScreen main = TestServers.startApp();
        View root = main.getWindow().getDecorView();
        assertTrue(TestServers.await(() -> TestServers.withText(root, "美元原油") != null, 10000));
        TestServers.settle();
        Struct808B oil = MarketStaticDataModel.getInstance().getMarketStaticDatas(12623);
        assertTrue(oil != null);

        BootstrapManager.getInstance().sendStaticDataRequest();
        TestServers.settle();
        assertSame(oil, MarketStaticDataModel.getInstance().getMarketStaticDatas(12623));

        // the G3 list takes in G4's products and leaves the stored G3 table as it is; with no G4
        // table it is G3's alone
        SpreadsManager spreads = SpreadsManager.getInstance();
        int g3 = spreads.getLinkedSpreads(1, "G3").size();
        assertTrue(spreads.getLinkedSpreads(1, 13127).size() > g3);
        assertEquals(g3, spreads.getLinkedSpreads(1, "G3").size());
        SpreadsRoot g4 = spreads.getSpreadsRoot_Map().remove("G4");
        try {
            assertEquals(g3, spreads.getLinkedSpreads(1, 13127).size());
        } finally {
            spreads.getSpreadsRoot_Map().put("G4", g4);
        }
    }

    /** Taps the row of a menu list that shows this title. */
    private static void tapRow(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.item_title)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
