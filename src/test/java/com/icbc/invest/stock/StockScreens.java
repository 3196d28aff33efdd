package com.icbc.invest.stock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.icbc.invest.AppState;
import com.icbc.invest.TestServers;
import com.icbc.invest.launcher.IcbcEInvest;
import com.icbc.invest.model.MarketStaticDataModel;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.Rect2;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.vo.StockVo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Test support for the stock detail, chart, search and alert jobs: the app's screens opened with
 * the Intents that the app builds for them, against the stand-in servers.
 */
public final class StockScreens {

    /** 人民币账户黄金 of market G1 (sign 12615, trading 00:00-24:00) in the stand-in market data. */
    public static final String GOLD_CODE = "130060000043";
    public static final String GOLD_NAME = "人民币账户黄金";
    public static final String GOLD_SIGN = "12615";

    private StockScreens() {
    }

    /** Points the app at the stand-in servers; the screen rectangle is the one the start leaves. */
    public static void prepare() throws Exception {
        TestServers.configure(RuntimeEnvironment.getApplication());
        AppState.contentRect = new Rect2(0, 0, 320, 470);
    }

    /**
     * Starts the app from its launcher up to its main page, as a user does before searching: the
     * connection, the markets' static data and the spreads (which products are on line) are loaded.
     */
    public static Activity startApp() throws Exception {
        prepare();
        Activity screen = Robolectric.buildActivity(IcbcEInvest.class).setup().get();
        while (!(screen instanceof NewMainScreen)) {
            final Intent[] next = new Intent[1];
            if (!await(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000)) {
                throw new AssertionError("the start stopped at " + screen);
            }
            screen = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        }
        await(() -> SpreadsManager.getInstance().hasSpreads() && MarketStaticDataModel.getInstance().getMarketStaticDatas(12615) != null, 20000);
        return screen;
    }

    /** The detail screen's Intent as a market list row builds it (fragment/GoldMarketFragment). */
    public static Intent detailIntent(String name, String code, String sign, String kind) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", new StockVo(name, code, 0, false, sign, kind));
        bundle.putString("marketType", InvestUtils.marketCodeFromId(Integer.parseInt(sign)) + "|" + kind);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MinuteScreen.class);
        intent.putExtras(bundle);
        return intent;
    }

    public static ActivityController<MinuteScreen> openDetail() {
        return Robolectric.buildActivity(MinuteScreen.class, detailIntent(GOLD_NAME, GOLD_CODE, GOLD_SIGN, "1")).setup();
    }

    /** Runs the main looper, its clock too, until the condition holds (answers come on other threads). */
    public static boolean await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return Boolean.TRUE.equals(condition.call());
    }

    /** Lets the answers still under way arrive, as a user pauses between two taps. */
    public static void settle() throws Exception {
        await(() -> false, 1500);
    }

    /** Creates the activity that the app started last, from its Intent, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> openNext() throws Exception {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** A screen's or a chart's own state (what it draws), read by name. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
