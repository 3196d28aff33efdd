/*
 * Runs the whole watch-list job on a started app. It empties the visitor list, adds two products
 * through search and one from the market list's detail screen, and checks the tab's quote rows. It
 * then reorders and deletes products in the editor, and checks both AppState and the stored blob.
 * The helpers drive real views: addAndClose taps 加自选 with a raw touch-down, touch aims touches at
 * a row's drag handle, and TestServers.openNext returns the activity the last click started.
 * Quotes and lists arrive from the test servers asynchronously, so the steps wait through
 * TestServers.await and settle.
 */
package com.icbc.invest.store;

import static com.icbc.invest.TestServers.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.stock.StockScreens;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.view.MStockEditorScreen;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.view.SearchStockScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Job: adding products to the watch list (the watch-list tab's add entry and search, a product's
 * detail screen), seeing them with their quotes on the tab, and sorting and removing them in the
 * editor that the tab opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class WatchListJobTest {

    /**
     * '&'-joined entries in the form AppState.visitorFreeStocks holds them, in the order the
     * assertions compare.
     */
    private static final String SILVER = "130060000044&1&人民币账户白银&12615";
    private static final String OIL = "140010000001&1&美元原油&12623";
    private static final String GOLD = "130060000043&1&人民币账户黄金&12615";

    @After
    public void tearDown() throws Exception {
        TestServers.close();
    }

    /** Taps the detail screen's 加自选 (a touch-down, as its listener takes it) and closes the screen. */
    private static void addAndClose(ActivityController<MinuteScreen> detail) throws Exception {
        View add = detail.get().findViewById(R.id.addstock);
        // A touch-down at (1, 1) in the button's own coordinates; the label turning to 删自选 shows
        // that the product was added.
        add.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        TestServers.settle();
        assertEquals("删自选", TestServers.text(add).trim());
        // Takes the detail screen through its whole lifecycle, so it is torn down before the next
        // screen opens.
        detail.pause().stop().destroy();
    }

    /** A touch on the drag handle of a row of the editor's list. */
    private static void touch(ListView list, int action, int row) {
        View handle = list.getChildAt(row).findViewById(R.id.drag_handle);
        // x lies just inside the handle's left edge, and y is the handle's middle measured from
        // the row's top. Example: with a row top of 100 and a handle height of 40, y = 120.
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, handle.getLeft() + 1,
                list.getChildAt(row).getTop() + handle.getHeight() / 2f, 0));
    }

    /** Starts the app with an empty watch list and opens its tab (自选). */
    private static NewMainScreen startOnEmptyWatchList() throws Exception {
        NewMainScreen main = TestServers.startApp();
        View root = main.getWindow().getDecorView();
        // The list is cleared after the start, so the tab shows its empty prompt when it opens.
        AppState.visitorFreeStocks.clear();
        main.findViewById(R.id.bottom_menu_button2).performClick();
        assertTrue(TestServers.await(() -> TestServers.withText(root, "暂无自选，点击添加") != null, 5000));
        return main;
    }

    @Test
    public void productsAreAddedListedWithQuotesSortedAndRemoved() throws Exception {
        NewMainScreen main = startOnEmptyWatchList();
        View root = main.getWindow().getDecorView();

        // 暂无自选，点击添加 (then the tab's search button): search, open the found product, 加自选
        for (String code : new String[] { "130060000044", "140010000001" }) {
            (AppState.visitorFreeStocks.isEmpty() ? TestServers.withText(root, "暂无自选，点击添加") : TestServers.tagged(root, 3)).performClick();
            SearchStockScreen search = TestServers.<SearchStockScreen>openNext().get();
            ((EditText) search.findViewById(R.id.edit)).setText(code);
            ListView results = (ListView) search.findViewById(R.id.searchstock_listview);
            // Waits for exactly one result equal to the code and for the screen's resultsReady
            // flag, so the click below opens that product.
            assertTrue(TestServers.await(() -> results.getAdapter().getCount() == 1 && code.equals(results.getAdapter().getItem(0))
                    && (boolean) field(search, "resultsReady"), 15000));
            results.performItemClick(null, 0, 0);
            addAndClose(TestServers.openNext());
        }
        // gold from the market list's row
        addAndClose(StockScreens.openDetail());
        // Newest first: silver, then oil, then gold were added, so gold leads.
        assertEquals(Arrays.asList(GOLD, OIL, SILVER), AppState.visitorFreeStocks);

        // the tab (refreshed) lists all three; gold with the stand-in's quote: bank buy and sell
        // 0.40 each side of its last price, near yesterday's close 456.30
        TestServers.tagged(root, 2).performClick();
        View table = main.findViewById(R.id.free_portScrollTable);
        String goldRow = "人民币账户黄金(先买后卖)";
        // Waits until gold's row exists and its buy cell (child 1) shows a two-decimal number,
        // meaning its quote has arrived.
        assertTrue(TestServers.await(() -> TestServers.withText(table, goldRow) != null && ((String) field(
                ((ViewGroup) TestServers.withText(table, goldRow).getParent()).getChildAt(1), "text")).matches("\\d+\\.\\d\\d"), 15000));
        ViewGroup cells = (ViewGroup) TestServers.withText(table, goldRow).getParent();
        double buy = Double.parseDouble(field(cells.getChildAt(1), "text"));
        double sell = Double.parseDouble(field(cells.getChildAt(2), "text"));
        // Sell minus buy is 0.80 (0.40 each side). Their mean may differ from 456.30 by up to
        // 2.5%, about 11.41.
        assertEquals(0.80, sell - buy, 1e-6);
        assertEquals(456.30, (buy + sell) / 2, 456.30 * 0.025);
        assertTrue(TestServers.text(table).contains("人民币账户白银(先买后卖)") && TestServers.text(table).contains("美元原油(先买后卖)"));

        // 编辑: drag silver (last row) to the top, delete gold, 确定, leave
        TestServers.tagged(root, 5).performClick();
        ActivityController<MStockEditorScreen> editor = TestServers.openNext();
        ListView rows = (ListView) editor.get().findViewById(android.R.id.list);
        assertEquals(3, rows.getChildCount());
        // Pressing the handle of row 2 (silver), moving to row 0 and releasing there moves silver
        // to the top.
        touch(rows, MotionEvent.ACTION_DOWN, 2);
        touch(rows, MotionEvent.ACTION_MOVE, 0);
        touch(rows, MotionEvent.ACTION_UP, 0);
        TestServers.settle();
        assertEquals("人民币账户白银(先买后卖)\n人民币账户黄金(先买后卖)\n美元原油(先买后卖)\n", TestServers.text(rows));
        // After the drag, row 1 is gold; removing it asks for confirmation in a dialog.
        rows.getChildAt(1).findViewById(R.id.click_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.double_confirm).performClick();
        TestServers.settle();
        assertEquals("人民币账户白银(先买后卖)\n美元原油(先买后卖)\n", TestServers.text(rows));
        // The header view tagged 0 confirms (确定), saves the list and finishes the editor.
        TestServers.tagged(editor.get().getWindow().getDecorView(), 0).performClick();
        assertTrue(editor.get().isFinishing());
        editor.pause().stop().destroy();

        assertEquals(Arrays.asList(SILVER, OIL), AppState.visitorFreeStocks);
        byte[] stored = DatabaseManager.getInstance().getBlob("STOCK_FREE");
        // The database connections are released after the read, so later calls on the database are
        // not held up.
        DatabaseManager.getInstance().releaseConnections();
        assertEquals(Arrays.asList(SILVER, OIL), new ByteReader(stored).readStringList());
        TestServers.tagged(root, 2).performClick();
        // Waits for the refreshed tab to drop gold's row.
        assertTrue(TestServers.await(() -> TestServers.withText(table, goldRow) == null, 15000));
        assertTrue(TestServers.text(table).contains("人民币账户白银(先买后卖)") && TestServers.text(table).contains("美元原油(先买后卖)"));
    }

    @Test
    public void editorKeepsItsPagesWhenTurned() throws Exception {
        NewMainScreen main = startOnEmptyWatchList();
        View root = main.getWindow().getDecorView();
        TestServers.tagged(root, 5).performClick();
        ActivityController<MStockEditorScreen> editor = TestServers.openNext();
        // recreate rebuilds the activity as a configuration change would; the editor's list must
        // exist again afterwards.
        editor.recreate();
        TestServers.settle();
        assertTrue(editor.get().findViewById(android.R.id.list) != null);
        editor.pause().stop().destroy();
    }
}
