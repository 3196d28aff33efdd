/*
 * Drives the news tab end to end against the test servers. After the app starts, the test waits
 * until the stored NEWS_MENU holds the configured base URL, then opens the third bottom tab to
 * reach the category list and its WebView. It fetches the loaded page with TestServers.browse,
 * takes the first link with a regular expression and hands it to the WebView's own client as a tap
 * would. It then follows the started Intent into DetailActivity. The Robolectric WebView shadow
 * records URLs but renders nothing, so onPageFinished is called by hand to see the detail view
 * become visible.
 */
package com.icbc.invest.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.view.DetailActivity;
import com.icbc.invest.vo.NewsMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Job: reading news. The news tab lists the categories of the stand-in server's news menu (974),
 * shows a category's page, and a tapped item opens its own page in DetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class NewsTest {

    @After
    public void tearDown() throws Exception {
        // The servers are closed after each test so that the next test starts its own.
        TestServers.close();
    }

    @Test
    public void newsListComesFromTheServerAndAnItemOpensItsPage() throws Exception {
        AppState.selectedMenuPosition = 0; // the first category selected, as at a fresh start
        NewMainScreen main = TestServers.startApp();
        // Every expected URL below is built from this base, so the checks follow whatever address
        // the test servers were given.
        String base = AppConfig.einvestBaseUrl;
        // the start asks for the news menu (974) beside the trade menu
        TestServers.await(() -> String.valueOf(DatabaseManager.getInstance().getString("NEWS_MENU")).contains(base), 10000);
        main.findViewById(R.id.bottom_menu_button3).performClick();
        TestServers.await(() -> main.findViewById(R.id.list) != null, 5000);
        ListView categories = (ListView) main.findViewById(R.id.list);
        // The server's menu holds three categories, and 外汇 is the second.
        assertEquals(3, categories.getCount());
        assertEquals("外汇", ((NewsMenu) categories.getItemAtPosition(1)).getMenuTitle());
        ShadowWebView news = Shadows.shadowOf((WebView) main.findViewById(R.id.webView));
        // With position 0 selected, the first category's page is loaded without any tap.
        assertEquals(base + "/news/gold.html", news.getLastLoadedUrl());

        categories.performItemClick(categories.getChildAt(1), 1, 1);
        // A tap on position 1 loads that category's page and records its title as the current
        // label.
        assertEquals(base + "/news/fx.html", news.getLastLoadedUrl());
        assertEquals("外汇", AppState.categoryLabel);

        // the browser shows the page; a tap on its first item goes to the app's WebViewClient
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\">([^<]+)</a>").matcher(TestServers.browse(news.getLastLoadedUrl(), null));
        assertTrue(link.find());
        // The href is a path, so the base is put in front before it is handed to the client.
        news.getWebViewClient().shouldOverrideUrlLoading((WebView) main.findViewById(R.id.webView), base + link.group(1));
        // The client's handling of the link starts an activity, and nextStarted returns that
        // Intent.
        Intent intent = TestServers.nextStarted();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        DetailActivity detail = TestServers.<DetailActivity>open(intent).get();
        WebView itemView = (WebView) detail.findViewById(R.id.news_detail);
        assertEquals(base + link.group(1), Shadows.shadowOf(itemView).getLastLoadedUrl());
        // The item view stays hidden until its page has finished loading.
        assertEquals(View.GONE, itemView.getVisibility());
        Shadows.shadowOf(itemView).getWebViewClient().onPageFinished(itemView, base + link.group(1));
        assertEquals(View.VISIBLE, itemView.getVisibility());
        // The detail page's heading repeats the text of the tapped link.
        assertTrue(TestServers.browse(base + link.group(1), null).contains("<h3>" + link.group(2) + "</h3>"));
    }
}
