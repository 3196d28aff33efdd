/*
 * Checks the menu parsing and navigation rules using menu answers built as JSON strings. entry
 * builds one menu entry whose name is its key plus 名. tradeMenu wraps entries and product entries
 * into a trade menu answer, and PRODUCTS holds two product entries, one with a buy sub-entry.
 * MenuUtil is used through static calls, so each test parses its own answer first; setUp clears
 * the login state and the staged-menu flag. MenuUpdateUtil stages a downloaded menu until
 * refreshMenu swaps it in. The shared MenuNavigator instance is set up with an entry and a host
 * activity before dispatchDefault opens what the entry names.
 */
package com.icbc.invest.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.fragment.MenuNavigator;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.menu.MenuUpdateUtil;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.view.NullActivity;
import com.icbc.invest.view.SubMenuActivity;
import com.icbc.invest.view.ZYGGActivity;
import com.icbc.invest.vo.MarketMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Rules of the menus: menu/MenuUtil and MenuUpdateUtil read the server's trade menu answer (900)
 * and market menu answer (978); fragment/MenuNavigator opens what an entry says.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {

    @Before
    public void setUp() throws Exception {
        TestServers.configure(RuntimeEnvironment.getApplication());
        // Every test starts logged out with no staged menu, since a test that stages a menu leaves
        // newMenuExist set.
        AppState.setLoginState(false);
        AppConfig.newMenuExist = false;
    }

    @After
    public void tearDown() throws Exception {
        TestServers.close();
    }

    static String entry(String key, String flag, String logon, String action, String extra) {
        // Fields not passed in are fixed: actionType 6, menuStyle 0, visible 0, display 0 and
        // needVersion 1.0.0. extra is appended raw before the closing brace, so it must begin with
        // a comma.
        return "{\"key\":\"" + key + "\",\"name\":\"" + key + "名\",\"action\":\"" + action + "\",\"actionFlag\":\"" + flag
                + "\",\"actionType\":\"6\",\"logonFlag\":\"" + logon + "\",\"menuStyle\":\"0\",\"visible\":\"0\","
                + "\"display\":\"0\",\"needVersion\":\"1.0.0\"" + extra + "}";
    }

    static String tradeMenu(String update, String menus, String products) {
        // RefreshLimit "4|12" is later read as refreshLimitSeconds 4 and retryLimit 12.
        return "{\"IsUpdateMenu\":\"" + update + "\",\"MenuVersion\":\"2.0\",\"WapPath\":\"/wap/base\",\"RefreshLimit\":\"4|12\","
                + "\"MenuData\":[" + menus + "],\"ProMenuData\":[" + products + "]}";
    }

    /**
     * P1 has marketType O1|1 and one sub-entry P1B whose action holds the <%proCode%> placeholder.
     * P2 has marketType G1|2.
     */
    static final String PRODUCTS = entry("P1", "0", "1", "", ",\"marketType\":\"O1|1\",\"menus\":["
            + entry("P1B", "1", "1", "/wap/trade?op=buy&proCode=<%proCode%>", "") + "]") + ","
            + entry("P2", "0", "1", "", ",\"marketType\":\"G1|2\"");

    static HashSet<String> keys(java.util.List<MenuEntity> menus) {
        // Only the set of keys is compared, so the order of the menus does not matter.
        HashSet<String> set = new HashSet<String>();
        for (MenuEntity m : menus) {
            set.add(m.getKey());
        }
        return set;
    }

    @Test
    public void tradeMenuAnswerIsReadIntoTheMenus() {
        // visible "1" removes T9 from the parsed menus entirely. display "1" keeps T8 in the list
        // but makes isMenuValid false for it.
        String hidden = entry("T9", "1", "0", "x", "").replace("\"visible\":\"0\"", "\"visible\":\"1\"");
        String undisplayed = entry("T8", "1", "0", "x", "").replace("\"display\":\"0\"", "\"display\":\"1\"");
        MenuUtil.parseMenuResponse(tradeMenu("1", entry("T1", "1", "0", "?m=1", "") + "," + hidden + "," + undisplayed, PRODUCTS));
        assertEquals(new HashSet<String>(Arrays.asList("T1", "T8")), keys(MenuUtil.getMenuList()));
        assertFalse(MenuUtil.isMenuValid(MenuUtil.getMenu("T8")));
        assertNull(MenuUtil.getMenu("T9"));
        assertEquals("P1", MenuUtil.getProMenuByMarketType("O1|1").getKey());
        // The action is kept verbatim; the placeholder is still unfilled after parsing.
        assertEquals("/wap/trade?op=buy&proCode=<%proCode%>", MenuUtil.getMenu("P1B").getAction());
        // The market list joins the part before '|' of each product's marketType with '|'. It is
        // compared as a set, so the order is free.
        assertEquals(new HashSet<String>(Arrays.asList("O1", "G1")), new HashSet<String>(Arrays.asList(MenuUtil.getMarketList().split("\\|"))));
        assertEquals("/wap/base", AppConfig.getInstance().getPreference("WapPath"));

        // an unchanged menu keeps the menus, the server settings still count
        MenuUtil.parseMenuResponse(tradeMenu("0", "", "").replace("/wap/base", "/wap/other"));
        assertEquals(new HashSet<String>(Arrays.asList("T1", "T8")), keys(MenuUtil.getMenuList()));
        assertEquals("/wap/other", AppConfig.getInstance().getPreference("WapPath"));

        // a downloaded menu waits (under "_new") until the app refreshes its menus
        MenuUpdateUtil.updateMenu(tradeMenu("1", entry("T2", "1", "0", "?m=2", ""), PRODUCTS));
        assertTrue(AppConfig.newMenuExist);
        // RefreshLimit "4|12" is split at '|': 4 becomes refreshLimitSeconds and 12 becomes
        // retryLimit.
        assertEquals(4, AppConfig.refreshLimitSeconds);
        assertEquals(12, AppConfig.retryLimit);
        assertEquals(new HashSet<String>(Arrays.asList("T1", "T8")), keys(MenuUtil.getMenuList()));
        MenuUpdateUtil.refreshMenu();
        // After refreshMenu, only the staged menu's entries remain, and the staged flag is
        // cleared.
        assertEquals(new HashSet<String>(Arrays.asList("T2")), keys(MenuUtil.getMenuList()));
        assertFalse(AppConfig.newMenuExist);

        // without RefreshLimit the answer is dropped: nothing is staged
        MenuUpdateUtil.updateMenu(tradeMenu("1", entry("T3", "1", "0", "", ""), PRODUCTS).replace("\"RefreshLimit\":\"4|12\",", ""));
        MenuUpdateUtil.refreshMenu();
        assertEquals(new HashSet<String>(Arrays.asList("T2")), keys(MenuUtil.getMenuList()));
    }

    @Test
    public void marketMenuAnswerGivesTheTabs() {
        // Here IsUpdateMenu is a JSON number. The 原油 tab has one entry for market O1, and the 外汇
        // tab has none.
        String menu = "{\"IsUpdateMenu\":1,\"MenuVersion\":\"3\",\"MenuData\":[{\"TabName\":\"原油\",\"Menus\":["
                + "{\"MT\":\"O1\",\"CN\":\"账户原油\",\"FD\":1,\"DC\":1}]},{\"TabName\":\"外汇\",\"Menus\":[]}]}";
        MarketMenu market = MenuUtil.parseMarketMenu(menu, true);
        assertEquals(2, market.getTabs().size());
        MarketMenu.Menu oil = market.getTabs().get(0).getMenus().get(0);
        assertEquals("O1", oil.getMarketSign());
        assertEquals("账户原油", oil.getTitleName());
        assertEquals(1, oil.getProkind());
        assertEquals("3", com.icbc.invest.util.AppUtils.loadObject("marketMenuVersion"));
        // hasWaihui is stored as the text "false" for this answer, whose 外汇 tab has no entries.
        assertEquals("false", com.icbc.invest.util.AppUtils.loadObject("hasWaihui"));

        // unchanged (with the version check): only the flag; a broken tab stops the reading
        assertNull(MenuUtil.parseMarketMenu("{\"IsUpdateMenu\":0}", true).getTabs());
        // The only tab here lacks TabName, and getTabs returns null rather than an empty list.
        assertNull(MenuUtil.parseMarketMenu("{\"IsUpdateMenu\":1,\"MenuVersion\":\"4\",\"MenuData\":[{\"Menus\":[]}]}", true).getTabs());
    }

    @Test
    public void navigatorOpensNoticesAndAsksForANewerClient() throws Exception {
        // T4 has actionFlag 9, is renamed 重要公告 and has an absolute URL as its action.
        MenuUtil.parseMenuResponse(tradeMenu("1", entry("T1", "1", "0", "?dse_menuid=products", "") + ","
                + entry("T4", "9", "0", "http://h/notice.html", "").replace("T4名", "重要公告"), PRODUCTS));
        // The created NullActivity only serves as the host that the navigator starts screens from.
        NullActivity window = Robolectric.buildActivity(NullActivity.class).create().get();
        MenuNavigator navigator = MenuNavigator.getInstance();
        navigator.setup(MenuUtil.getMenu("T4"), window);
        navigator.dispatchDefault();
        Intent page = TestServers.nextStarted();
        assertEquals(ZYGGActivity.class.getName(), page.getComponent().getClassName());
        // The entry's action is passed unchanged as the href extra of the notice screen.
        assertEquals("http://h/notice.html", page.getStringExtra("href"));

        // a menu that needs a newer client: the update dialog, nothing opens
        MenuEntity newer = MenuUtil.getMenu("T1");
        newer.setNeedVersion("9.0.0");
        // <%menuVersion%> in this tip text is replaced with the entry's needVersion, giving
        // 需要版本9.0.0.
        AppConfig.getInstance().putPreference("NeedUpdateTips", "需要版本<%menuVersion%>");
        navigator.setup(newer, window);
        navigator.dispatchDefault();
        // nextStarted returns null, showing that no activity was started.
        assertNull(TestServers.nextStarted());
        assertNotNull(TestServers.dialogWith("需要版本9.0.0"));

        // versions compare part by part as numbers: 1.0.1.10 is newer than this client's 1.0.1.6
        newer.setNeedVersion("1.0.1.10");
        // As text, "10" sorts before "6", so this case tells a numeric comparison from a text one.
        navigator.setup(newer, window);
        navigator.dispatchDefault();
        assertNull(TestServers.nextStarted());
        assertNotNull(TestServers.dialogWith("需要版本1.0.1.10"));
    }

    @Test
    public void subMenuWhoseEntriesAreAllHiddenOpensEmpty() throws Exception {
        // S1A has display "1", so it is hidden from view.
        String hidden = entry("S1A", "1", "0", "?m=a", "").replace("\"display\":\"0\"", "\"display\":\"1\"");
        // replaceFirst changes only the outer entry's menuStyle, because the nested entry's fields
        // come after it in the string.
        String sub = entry("S1", "0", "0", "", ",\"menus\":[" + hidden + "]").replaceFirst("\"menuStyle\":\"0\"", "\"menuStyle\":\"1\"");
        MenuUtil.parseMenuResponse(tradeMenu("1", sub, PRODUCTS));
        NullActivity window = Robolectric.buildActivity(NullActivity.class).create().get();
        MenuNavigator navigator = MenuNavigator.getInstance();
        navigator.setup(MenuUtil.getMenu("S1"), window);
        navigator.dispatchDefault();
        Intent page = TestServers.nextStarted();
        assertEquals(SubMenuActivity.class.getName(), page.getComponent().getClassName());
        SubMenuActivity screen = TestServers.<SubMenuActivity>open(page).get();
        // The sub-menu screen still opens, with an adapter of zero rows.
        assertEquals(0, ((ListView) screen.findViewById(R.id.submenulist)).getAdapter().getCount());
    }
}
