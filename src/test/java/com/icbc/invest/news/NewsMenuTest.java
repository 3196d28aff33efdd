package com.icbc.invest.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.icbc.invest.AppState;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.fragment.TradeFragment;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.vo.NewsMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules of the news menu: the server's 974 answer is kept as NEWS_MENU, and fragment/TradeFragment
 * reads it into the category list, with its fallbacks for a missing or broken menu.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsMenuTest {

    @Before
    public void setUp() throws Exception {
        TestServers.configure(RuntimeEnvironment.getApplication());
        // not the first row selected: the first category then loads only once a page shows it
        AppState.sessionCount = 1;
    }

    /** The category titles that the news menu list shows for a stored NEWS_MENU. */
    private static String titles(String stored) {
        DatabaseManager.getInstance().putString("NEWS_MENU", stored);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TradeFragment()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            sb.append(i == 0 ? "" : ",").append(((NewsMenu) list.getItemAtPosition(i)).getMenuTitle());
        }
        return sb.toString();
    }

    private static String item(String title, String path) {
        return "{\"MENUKEY\":\"1\",\"MENUPATH\":\"" + path + "\",\"MENUTITLE\":\"" + title + "\",\"MENUTYPE\":\"0\"}";
    }

    @Test
    public void serverMenuIsStoredAndListed() throws Exception {
        String menu = "{\"Menus\":[" + item("贵金属", "http://h/news/gold.html") + "," + item("外汇", "http://h/news/fx.html") + "]}";
        ResponsePacket answer = new ResponsePacket();
        answer.setCode(974);
        answer.setPayload(menu.getBytes("UTF-8"));
        BootstrapManager.getInstance().dispatchResponse(answer);
        assertEquals(menu, DatabaseManager.getInstance().getString("NEWS_MENU"));
        assertEquals("贵金属,外汇", titles(menu));
    }

    @Test
    public void brokenOrMissingMenus() {
        // an item without MENUTYPE ends the reading: the items before it stay, no built-in list
        assertEquals("原油", titles("{\"Menus\":[" + item("原油", "p") + ",{\"MENUKEY\":\"1\",\"MENUTITLE\":\"x\"}]}"));
        assertEquals("", titles("not a menu"));
        // nothing stored: the built-in categories
        String builtIn = titles("");
        assertEquals(10, builtIn.split(",").length);
        assertTrue(builtIn.startsWith("贵金属,外汇,期货,债券,理财,基金,股票,保险,"));
    }
}
