package com.icbc.invest.stock;

import static com.icbc.invest.TestServers.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

import com.icbc.invest.R;
import com.icbc.invest.TestServers;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.widget.EventDispatchLinearLayout;
import com.icbc.invest.widget.MenuButton;
import com.icbc.invest.widget.MenuButtonGroup;
import com.icbc.invest.widget.MinuteCtrl;
import com.icbc.invest.widget.MinuteWordsCtrl;
import com.icbc.invest.widget.WriteableForKline;
import com.icbc.invest.widget.WriteableImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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
        assertEquals(chart.getRight(), panel.getLeft());
        assertTrue(chart.getHeight() > 0 && panel.getHeight() == chart.getHeight());

        screen.findViewById(R.id.change_view).performClick();
        TestServers.await(() -> true, 100);
        assertEquals(View.GONE, panel.getVisibility());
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
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        TestServers.await(() -> true, 200);
        Object page = field(screen, "minuteFragment");
        MinuteCtrl chart = field(page, "chartCtrl");
        MinuteWordsCtrl panel = field(page, "wordsCtrl");
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        assertTrue(width > screen.getResources().getDisplayMetrics().heightPixels);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tabs).getVisibility());
        assertTrue(chart.getWidth() > width * 9 / 10 && chart.getHeight() > 0);
    }

    @Test
    public void pageWidgetsShowSelectionDividersClicksAndFitTheirText() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuButton button = new MenuButton(activity);
        button.setTextColors(Color.BLACK, Color.RED);
        button.setSelected(true);
        assertEquals(Color.RED, button.getCurrentTextColor());

        // setting the divider again replaces the dividers between the 3 buttons
        MenuButtonGroup group = new MenuButtonGroup(activity);
        for (int i = 0; i < 3; i++) {
            group.addView(new MenuButton(activity), new LinearLayout.LayoutParams(-2, -2));
        }
        group.setDividerColor(Color.GRAY);
        group.setDividerColor(Color.LTGRAY);
        assertEquals(5, group.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(i % 2 == 0, group.getChildAt(i) instanceof MenuButton);
        }

        // a tap without a drag clicks once and leaves the row unpressed
        EventDispatchLinearLayout row = new EventDispatchLinearLayout(activity, null);
        activity.setContentView(row);
        int[] clicks = {0};
        row.setOnClickListener(v -> clicks[0]++);
        row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks[0]);
        assertFalse(row.isPressed());

        // wrap_content fits the text rather than taking the whole 1000 px
        WriteableForKline label = new WriteableForKline(activity, null);
        label.setText("融资", 0);
        label.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        assertTrue(label.getMeasuredHeight() > 0 && label.getMeasuredHeight() < 1000);

        // a title button's single line takes the full size again after a two-line text, and its
        // arrow and tag are drawn inside the button
        WriteableImageView title = new WriteableImageView(activity, Robolectric.buildAttributeSet().build());
        float full = ((Paint) field(title, "textPaint")).getTextSize();
        title.setText("人民币\n原油", 0);
        title.setText("原油", 3);
        assertEquals(full, ((Paint) field(title, "textPaint")).getTextSize(), 0);
        title.layout(0, 0, 200, 80);
        title.draw(new Canvas(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888)));
        Rect arrow = field(title, "arrowDst");
        Rect tag = field(title, "tagDst");
        assertTrue(arrow.right == 200 && arrow.top > 0 && arrow.bottom < 80 && !arrow.isEmpty());
        assertTrue(tag.top >= 0 && !tag.isEmpty());
    }
}
