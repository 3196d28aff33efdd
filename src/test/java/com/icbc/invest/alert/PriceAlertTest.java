package com.icbc.invest.alert;

import static com.icbc.invest.TestServers.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.stock.StockScreens;
import com.icbc.invest.view.AddWarningScreen;
import com.icbc.invest.view.MessageWarnScreen;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.view.SearchStockWarnScreen;
import com.icbc.invest.vo.WarningVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: a price alert set on a product just viewed, sent to the quotation server, stored, listed on
 * the alert management screen, and deleted there.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceAlertTest {

    @After
    public void tearDown() throws Exception {
        TestServers.close();
    }

    @Test
    public void alertIsSentStoredListedAndDeleted() throws Exception {
        TestServers.startApp();
        DatabaseManager db = DatabaseManager.getInstance();
        db.clearWarnings();
        db.releaseConnections();
        // the product viewed last (here the only one) is offered by the alert's product list ("最新浏览")
        AppState.blockedCodes.clear();
        ActivityController<MinuteScreen> detail = StockScreens.openDetail();
        detail.pause().stop().destroy();

        // 系统设置 -> 预警管理 (view/SystemSettingsActivity opens it so) -> 添加预警
        ActivityController<MessageWarnScreen> manager = Robolectric.buildActivity(MessageWarnScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageWarnScreen.class)).setup();
        ListView alerts = (ListView) manager.get().findViewById(R.id.message_warn_listview);
        assertEquals(0, alerts.getAdapter().getCount() - alerts.getFooterViewsCount());
        ((View) field(manager.get(), "addWarnButton")).performClick();
        manager.pause().stop();
        SearchStockWarnScreen pick = TestServers.<SearchStockWarnScreen>openNext().get();
        TestServers.await(() -> true, 200);
        ListView recent = (ListView) pick.findViewById(R.id.search_fragment_listview2);
        assertEquals(1, recent.getAdapter().getCount());
        recent.performItemClick(recent.getAdapter().getView(0, null, recent), 0, 0);
        assertTrue(pick.isFinishing());

        AddWarningScreen add = TestServers.<AddWarningScreen>openNext().get();
        assertEquals(StockScreens.GOLD_NAME, ((TextView) add.findViewById(R.id.add_warn_text01)).getText().toString());
        TextView price = (TextView) add.findViewById(R.id.add_warn_text02);
        assertTrue(TestServers.await(() -> price.getText().toString().matches("\\d+\\.\\d\\d"), 15000));
        double last = Double.parseDouble(price.getText().toString());
        String upper = String.format("%.2f", last + 20);
        ((EditText) add.findViewById(R.id.add_warn_edit01)).setText(upper);
        ((EditText) add.findViewById(R.id.rizhangfuTv)).setText("1.5");
        TestServers.tagged(add.findViewById(R.id.addWarnTitle), 3).performClick(); // 保存
        assertTrue(TestServers.await(add::isFinishing, 15000));
        assertEquals("添加预警成功!", TestServers.toastText());
        java.util.List<WarningVo> all = db.getAllWarnings();
        db.releaseConnections();
        assertEquals(1, all.size());
        WarningVo stored = all.get(0);
        assertEquals(StockScreens.GOLD_CODE, stored.getStockCode());
        assertEquals(upper, stored.getHigherThan());
        assertEquals("1.5", stored.getDayOr());
        assertEquals(StockScreens.GOLD_SIGN, stored.getMarketSign());

        // back on the list: the alert is shown; 编辑, its 删除, 确定 -> the server removes it too
        manager.restart().start().resume();
        assertEquals(1, alerts.getAdapter().getCount() - alerts.getFooterViewsCount());
        View row = alerts.getAdapter().getView(0, null, alerts);
        assertTrue(TestServers.text(row).contains(StockScreens.GOLD_NAME) && TestServers.text(row).contains("价格高于：" + upper));
        TestServers.tagged(manager.get().findViewById(R.id.addWarnTitle), 3).performClick();
        row = alerts.getAdapter().getView(0, null, alerts);
        row.findViewById(R.id.btDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.double_confirm).performClick();
        assertTrue(TestServers.await(() -> alerts.getAdapter().getCount() == alerts.getFooterViewsCount(), 15000));
        assertFalse(db.hasWarning(StockScreens.GOLD_CODE));
        db.releaseConnections();
        assertTrue((boolean) field(manager.get(), "deleteEnabled"));
    }
}
