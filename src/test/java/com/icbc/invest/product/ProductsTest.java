package com.icbc.invest.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.login.StartedApp;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.view.webview.ICBCWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;


/**
 * Job: listing products and a product's detail. The market page lists the products of the quote
 * server's product tables (0x808B); a product opens its screen, whose overview page shows the
 * product information page of its market; the more tab's 产品行情 entry opens the bank's product
 * page through MenuNavigator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ProductsTest {

    NewMainScreen main;

    @Before
    public void setUp() throws Exception {
        TestServers.configure(RuntimeEnvironment.getApplication());
        AppState.isPushEnabled = false;
        main = StartedApp.mainScreen();
    }

    @After
    public void tearDown() {
        StartedApp.close();
    }

    @Test
    public void productsAreListedAndAProductShowsItsDetail() throws Exception {
        // the oil tab: both products of the quote server's O1 table
        assertTrue(StartedApp.await(() -> named(main.getWindow().getDecorView(), "美元原油") != null
                && named(main.getWindow().getDecorView(), "人民币原油") != null, 10000));
        View row = named(main.getWindow().getDecorView(), "美元原油");
        while (!row.performClick()) {
            row = (View) row.getParent();
        }
        Intent intent = StartedApp.nextStarted();
        assertEquals(MinuteScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals("O1|1", intent.getStringExtra("marketType"));
        MinuteScreen detail = StartedApp.open(intent);

        // swiping to the overview page loads the product information page of the market
        pager(detail.getWindow().getDecorView()).setCurrentItem(0);
        StartedApp.await(() -> info(detail) != null, 3000);
        String url = info(detail);
        assertTrue(url, url.startsWith(AppConfig.productInfoPageUrl + "?MarketType=O1&MarketDic=1"));
        String page = StartedApp.browse(url, null);
        assertTrue(page.contains("美元原油") && page.contains("WTI原油 库存数据公布后价格回落"));

        // the more tab's product entry: the bank's page of all products
        main.findViewById(R.id.bottom_menu_button4).performClick();
        StartedApp.await(() -> main.findViewById(R.id.function_list) != null, 5000);
        ListView menu = (ListView) main.findViewById(R.id.function_list);
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        intent = StartedApp.nextStarted();
        assertEquals(ICBCWebViewActivity.class.getName(), intent.getComponent().getClassName());
        ICBCWebViewActivity products = StartedApp.open(intent);
        url = Shadows.shadowOf((WebView) products.findViewById(R.id.WebViewCore)).getLastLoadedUrl();
        assertEquals(AppConfig.mywapBaseUrl + AppConfig.getInstance().getPreference("WapPath") + "?dse_menuid=products", url);
        page = StartedApp.browse(url, null);
        assertTrue(page.contains("美元原油") && page.contains("人民币账户黄金") && page.contains("Au99.99"));
    }

    /** The url that the detail screen's overview WebView was given, if any. */
    static String info(MinuteScreen detail) {
        for (WebView w : webViews(detail.getWindow().getDecorView(), new java.util.ArrayList<WebView>())) {
            String url = Shadows.shadowOf(w).getLastLoadedUrl();
            if (url != null && url.startsWith(AppConfig.productInfoPageUrl)) {
                return url;
            }
        }
        return null;
    }

    static ViewPager pager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ViewPager p = pager(((ViewGroup) v).getChildAt(i));
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    static java.util.List<WebView> webViews(View v, java.util.List<WebView> out) {
        if (v instanceof WebView) {
            out.add((WebView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            webViews(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    static View named(View v, String name) {
        if (v instanceof TextView && v.isShown() && name.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = named(((ViewGroup) v).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
