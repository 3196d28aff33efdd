/*
 * Exercises StockUtils' watch list and recently viewed list directly, without screens, and checks
 * both the AppState vectors and the blobs DatabaseManager holds. setUp points the app at
 * TestServers, drops the DatabaseManager singleton and gives each list a fresh Vector, so every
 * test starts signed out with nothing in memory. reopenStore is called again during a test so that
 * the next getInstance reads the stored file rather than cached state. stored decodes a blob with
 * ByteReader.readStringList and releases the connections every time.
 */
package com.icbc.invest.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icbc.invest.AppState;
import com.icbc.invest.TestServers;
import com.icbc.invest.model.StockUtils;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.storage.DatabaseManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The watch list ("free stocks") and recently viewed list of model/StockUtils, kept in
 * AppState and stored in storage/DatabaseManager as 2-byte-count string lists (the form the
 * start reads back with ByteReader.readStringList).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListStoreTest {

    /**
     * '&'-joined entries as StockUtils takes them; only equality between them matters here.
     */
    private static final String GOLD = "AU9999&1&黄金&12615";
    private static final String SILVER = "AG9999&1&白银&12615";
    private static final String OIL = "OIL01&3&原油&12871";

    @Before
    public void setUp() throws Exception {
        TestServers.configure(RuntimeEnvironment.getApplication());
        reopenStore();
        AppState.setLoginState(false);
        AppState.visitorFreeStocks = new Vector<String>();
        AppState.loginFreeStocks = new Vector<String>();
        AppState.recentCodes = new Vector<String>();
    }

    @After
    public void tearDown() {
        AppState.setLoginState(false);
    }

    /** A new DatabaseManager on the same database file, as after a restart of the app. */
    private static void reopenStore() throws Exception {
        // Clears the static singleton through reflection, so the next getInstance builds a new
        // manager on the same file.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static List<String> stored(String key) {
        byte[] blob = DatabaseManager.getInstance().getBlob(key);
        DatabaseManager.getInstance().releaseConnections();
        return new ByteReader(blob).readStringList();
    }

    @Test
    public void watchListAddsFirstRemovesAndSurvivesRestart() throws Exception {
        AppState.recentCodes.add(GOLD);
        // Adding returns true and also removes the entry from the recently viewed list.
        assertTrue(StockUtils.addFreeStock(GOLD));
        assertFalse(AppState.recentCodes.contains(GOLD));   // leaves the recently viewed list
        assertTrue(StockUtils.addFreeStock(SILVER));
        assertFalse(StockUtils.addFreeStock(GOLD));          // no second copy
        // New entries go to the front, so silver, added last, comes first.
        assertEquals(Arrays.asList(SILVER, GOLD), AppState.visitorFreeStocks);
        assertTrue(StockUtils.existFreeStock(GOLD));

        byte[] blob = DatabaseManager.getInstance().getBlob("STOCK_FREE");
        // The blob starts with the 2-byte count, low byte first: 2 entries give bytes 2 and 0.
        assertEquals(2, blob[0]);
        assertEquals(0, blob[1]);

        // the editor reorders the list and saves it
        AppState.visitorFreeStocks.clear();
        AppState.visitorFreeStocks.addAll(Arrays.asList(GOLD, SILVER));
        StockUtils.saveFreeStock();
        reopenStore();
        assertEquals(Arrays.asList(GOLD, SILVER), stored("STOCK_FREE"));

        // Deleting saves at once, so the list read back after reopening already lacks gold.
        StockUtils.delFreeStock(GOLD);
        assertFalse(StockUtils.existFreeStock(GOLD));
        reopenStore();
        assertEquals(Arrays.asList(SILVER), stored("STOCK_FREE"));
        // MINESTOCK_SUM follows the list's size: 1 after gold is deleted.
        assertEquals(1, DatabaseManager.getInstance().getInt("MINESTOCK_SUM"));

        // a signed-in user's list is kept apart from the visitor's
        AppState.setLoginState(true);
        assertFalse(StockUtils.existFreeStock(SILVER));
        assertTrue(StockUtils.addFreeStock(OIL));
        assertEquals(Arrays.asList(OIL), stored("STOCK_FREE_"));
        assertEquals(Arrays.asList(SILVER), stored("STOCK_FREE"));
        StockUtils.clearLoginFreeStock();
        // An empty list is stored as its count alone, two zero bytes, and the sum drops to 0.
        assertArrayEquals(new byte[] { 0, 0 }, DatabaseManager.getInstance().getBlob("STOCK_FREE_"));
        assertEquals(0, DatabaseManager.getInstance().getInt("MINESTOCK_SUM"));
    }

    @Test
    public void recentlyViewedKeepsTenNewestAndSkipsWatchedStocks() throws Exception {
        AppState.visitorFreeStocks.add(GOLD);
        // Eleven adds, S0 to S10, each to the front; only the ten newest stay, so S0 is dropped
        // and S1 is last.
        for (int i = 0; i <= 10; i++) {
            StockUtils.addToLaterStock("S" + i + "&1&n" + i + "&12615");
        }
        assertEquals(10, AppState.recentCodes.size());
        assertEquals("S10&1&n10&12615", AppState.recentCodes.firstElement());
        assertEquals("S1&1&n1&12615", AppState.recentCodes.lastElement());

        // A repeated entry moves to the front instead of being added twice, so the size stays 10.
        StockUtils.addToLaterStock("S5&1&n5&12615");          // seen again: back to the front
        assertEquals(10, AppState.recentCodes.size());
        assertEquals("S5&1&n5&12615", AppState.recentCodes.firstElement());
        // An entry already on the watch list is never added to the recently viewed list.
        StockUtils.addToLaterStock(GOLD);                     // on the watch list already
        assertFalse(AppState.recentCodes.contains(GOLD));
        StockUtils.delHisStock("S10&1&n10&12615");
        assertEquals(9, AppState.recentCodes.size());

        reopenStore();
        // delHisStock also saves, so the stored list matches memory after a reopen.
        assertEquals(AppState.recentCodes, stored("STOCK_LATER"));
    }
}
