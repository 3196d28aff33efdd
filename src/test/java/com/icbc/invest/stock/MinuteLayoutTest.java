package com.icbc.invest.stock;

import static com.icbc.invest.TestServers.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.widget.MinuteCtrl;
import com.icbc.invest.widget.MinuteWordsCtrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The minute page's layout rules: the chart beside its quote panel, the wide mode of the "明细"
 * button, and the full-screen chart when the phone is turned (the page sets the chart's and the
 * panel's layout parameters itself, so the layouts must give them the parents it casts to).
 */
@RunWith(RobolectricTestRunner.class)
public class MinuteLayoutTest {

    @After
    public void tearDown() throws Exception {
        TestServers.close();
    }

    @Test
    public void wideModeHidesThePanelAndWidensTheChart() throws Exception {
        StockScreens.prepare();
        MinuteScreen screen = StockScreens.openDetail().get();
        Object page = field(screen, "minuteFragment");
        MinuteCtrl chart = field(page, "chartCtrl");
        MinuteWordsCtrl panel = field(page, "wordsCtrl");
        // portrait: the chart takes 62% of the width, the quote panel the rest, both a real height
        assertEquals((int) (screen.getResources().getDisplayMetrics().widthPixels * 0.62), chart.getWidth());
        // The panel starts exactly where the chart ends, with no gap.
        assertEquals(chart.getRight(), panel.getLeft());
        assertTrue(chart.getHeight() > 0 && panel.getHeight() == chart.getHeight());

        screen.findViewById(R.id.change_view).performClick();
        // The condition is always true, so this only waits 100 ms for the new layout.
        TestServers.await(() -> true, 100);
        assertEquals(View.GONE, panel.getVisibility());
        // Once the panel is gone, the chart must take more than three quarters of the width.
        assertTrue(chart.getWidth() > screen.getResources().getDisplayMetrics().widthPixels * 3 / 4);

        screen.findViewById(R.id.change_view).performClick();
        TestServers.await(() -> true, 100);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(chart.getRight(), panel.getLeft());
    }

    @Test
    public void turnedScreenShowsTheChartFullWidth() throws Exception {
        StockScreens.prepare();
        ActivityController<MinuteScreen> controller = StockScreens.openDetail();
        MinuteScreen screen = controller.get();
        // "+land" adds the landscape qualifier to the current ones. configurationChange then
        // delivers it to the activity as a turn would.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        TestServers.await(() -> true, 200);
        // The fields are read after the change, not before it.
        Object page = field(screen, "minuteFragment");
        MinuteCtrl chart = field(page, "chartCtrl");
        MinuteWordsCtrl panel = field(page, "wordsCtrl");
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        assertTrue(width > screen.getResources().getDisplayMetrics().heightPixels);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tabs).getVisibility());
        // More than 90% of the width, with the tabs and the panel both gone.
        assertTrue(chart.getWidth() > width * 9 / 10 && chart.getHeight() > 0);
    }
}
