/*
 * Checks how TradeFragment turns the stored NEWS_MENU text into its category list. The titles
 * helper stores a menu string, attaches a fresh TradeFragment to an empty FragmentActivity and
 * reads back the titles of the list rows. Each assertion therefore covers storage, parsing and the
 * list adapter in one call.
 */
package com.icbc.invest.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.fragment.TradeFragment;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.vo.NewsMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules of the news menu: fragment/TradeFragment reads the stored NEWS_MENU (the server's 974
 * answer, which NewsTest lists) into the category list, with its fallbacks for a missing or broken menu.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsMenuTest {

    @Before
    public void setUp() throws Exception {
        // Applies the test server configuration to the application before each test.
        TestServers.configure(RuntimeEnvironment.getApplication());
        // not the first row selected: the first category then loads only once a page shows it
        AppState.selectedMenuPosition = 1;
    }

    /** The category titles that the news menu list shows for a stored NEWS_MENU. */
    private static String titles(String stored) {
        // The menu is stored before the fragment is created, so the fragment's first build already
        // reads it.
        DatabaseManager.getInstance().putString("NEWS_MENU", stored);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views, including the list,
        // exist when the next line looks them up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TradeFragment()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Titles are joined with commas and no leading comma, so an empty list gives an empty
            // string.
            sb.append(i == 0 ? "" : ",").append(((NewsMenu) list.getItemAtPosition(i)).getMenuTitle());
        }
        return sb.toString();
    }

    @Test
    public void brokenOrMissingMenus() {
        // an item without MENUTYPE ends the reading: the items before it stay, no built-in list
        assertEquals("原油", titles("{\"Menus\":[{\"MENUKEY\":\"1\",\"MENUPATH\":\"p\",\"MENUTITLE\":\"原油\",\"MENUTYPE\":\"0\"},"
                + "{\"MENUKEY\":\"1\",\"MENUTITLE\":\"x\"}]}"));
        // Text that cannot be read as a menu gives no categories at all, not the built-in list.
        assertEquals("", titles("not a menu"));
        // nothing stored: the built-in categories
        String builtIn = titles("");
        assertEquals(10, builtIn.split(",").length);
        // Only the first eight built-in titles are checked by name. The trailing comma proves that
        // more follow, and the count above fixes the total at ten.
        assertTrue(builtIn.startsWith("贵金属,外汇,期货,债券,理财,基金,股票,保险,"));
    }
}
