/*
 * Drives the product search screen against TestServers. A typed name, a shared name part and a
 * full code each narrow the result list, and choosing a result closes the search and opens the
 * detail screen with that product's code and market. Each wait also checks the screen's
 * resultsReady flag, because the list can hold other rows before the answer comes. The last part
 * reopens the search screen after two detail screens and expects the lately viewed list, newest
 * first.
 */
package com.icbc.invest.search;

import static com.icbc.invest.TestServers.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.stock.StockScreens;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.view.SearchStockScreen;
import com.icbc.invest.vo.StockVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: searching a product by name or code and opening its detail from the result. */
@RunWith(RobolectricTestRunner.class)
public class SearchStockTest {

    /**
     * Runs after each test even when an assertion has failed, so TestServers.close is reached
     * every time.
     */
    @After
    public void tearDown() throws Exception {
        TestServers.close();
    }

    @Test
    public void typedNameFindsTheProductAndOpensItsDetail() throws Exception {
        Activity main = TestServers.startApp();
        // the main page's search button (MainPageFragment, header tag 3) opens the screen so
        SearchStockScreen search = Robolectric.buildActivity(SearchStockScreen.class, new Intent(main, SearchStockScreen.class)).setup().get();
        ((EditText) search.findViewById(R.id.edit)).setText("白银");
        // The wait passes only when four things hold at once: there is an adapter, it has exactly
        // one row, that row's item equals the code, and resultsReady is true.
        ListView results = (ListView) search.findViewById(R.id.searchstock_listview);
        // (before the answer, the list shows the products viewed lately)
        assertTrue(TestServers.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1
                && "130060000044".equals(results.getAdapter().getItem(0)) && (boolean) field(search, "resultsReady"), 15000));
        // getView with a null convertView builds a fresh row, so the name is read even if the list
        // has not been laid out.
        TextView name = (TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.searchListStockName);
        assertEquals("人民币账户白银(先买后卖)", name.getText().toString());

        // both deferred products (market G4) are found
        ((EditText) search.findViewById(R.id.edit)).setText("T+D");
        assertTrue(TestServers.await(() -> results.getAdapter().getCount() == 2 && (boolean) field(search, "resultsReady"), 15000));
        assertEquals("080020000218", results.getAdapter().getItem(0));
        assertEquals("080020000219", results.getAdapter().getItem(1));

        // a code finds its product, which opens on the detail screen
        ((EditText) search.findViewById(R.id.edit)).setText("140010000001");
        assertTrue(TestServers.await(() -> results.getAdapter().getCount() == 1
                && "140010000001".equals(results.getAdapter().getItem(0)) && (boolean) field(search, "resultsReady"), 15000));
        // The row view is passed as null, so this passes only if the screen's item-click handling
        // works from position 0 alone.
        results.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        MinuteScreen detail = TestServers.<MinuteScreen>openNext().get();
        StockVo vo = detail.getIntent().getParcelableExtra("stock_vo");
        assertEquals("140010000001", vo.getCode());
        // The market comes as the separate string extra O1|1, next to the parcelled StockVo.
        assertEquals("O1|1", detail.getIntent().getStringExtra("marketType"));
        assertEquals("美元原油", detail.getStockName());
        // field takes a member name as a string, so renaming minuteFragment, titleView, title,
        // chartCtrl or dataCount breaks these lines.
        Object page = field(detail, "minuteFragment");
        assertEquals("美元原油", field(field(page, "titleView"), "title"));
        Object chart = field(page, "chartCtrl");
        // A data count above zero shows that the chart got its data within 15 seconds, not just
        // its title.
        assertTrue(TestServers.await(() -> (int) field(chart, "dataCount") > 0, 15000));

        // after gold's detail, the search screen's 最新浏览 lists the products viewed, the last first
        StockScreens.openDetail();
        SearchStockScreen again = Robolectric.buildActivity(SearchStockScreen.class, new Intent(main, SearchStockScreen.class)).setup().get();
        ListView viewed = (ListView) again.findViewById(R.id.searchstock_listview);
        // Two rows are expected: gold, opened last, and before it the oil product opened from the
        // search; the wait allows 5000 ms for the list to fill.
        assertTrue(TestServers.await(() -> viewed.getAdapter() != null && viewed.getAdapter().getCount() == 2, 5000));
        assertEquals("最新浏览", ((TextView) again.findViewById(R.id.searchResultView)).getText().toString());
        assertEquals(StockScreens.GOLD_CODE, viewed.getAdapter().getItem(0));
        assertEquals("140010000001", viewed.getAdapter().getItem(1));
    }
}
