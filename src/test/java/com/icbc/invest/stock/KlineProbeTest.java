package com.icbc.invest.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.icbc.invest.AppState;
import com.icbc.invest.TestServers;
import com.icbc.invest.util.Rect2;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.vo.StockVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class KlineProbeTest {
    static Object get(Object o, String f) throws Exception {
        Class<?> c = o.getClass();
        while (c != null) {
            try { Field fl = c.getDeclaredField(f); fl.setAccessible(true); return fl.get(o); } catch (NoSuchFieldException e) { c = c.getSuperclass(); }
        }
        throw new NoSuchFieldException(f);
    }
    static void rows(String tag, int[][] d) {
        if (d == null) { System.out.println(tag + " null"); return; }
        System.out.println(tag + " n=" + d.length);
        for (int i = 0; i < d.length; i++) if (i < 2 || i >= d.length - 2) System.out.println("  " + i + " " + java.util.Arrays.toString(d[i]) + " " + new java.util.Date(d[i][0] * 1000L));
    }

    @Test
    public void kline() throws Exception {
        System.setProperty("stubserver.log", "true");
        TestServers.configure(RuntimeEnvironment.getApplication());
        AppState.contentRect = new Rect2(0, 0, 320, 470);
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", new StockVo("人民币账户黄金", "130060000043", 0, false, "12615", "1"));
        bundle.putString("marketType", "G1|1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MinuteScreen.class);
        intent.putExtras(bundle);
        MinuteScreen s = Robolectric.buildActivity(MinuteScreen.class, intent).setup().get();
        Object mf = get(s, "minuteFragment");
        Object kf = get(s, "klineFragment");
        TestServers.await(() -> (int) get(get(mf, "chartCtrl"), "dataCount") > 0, 10000);
        s.findViewById(com.icbc.invest.R.id.btn_kline).performClick();
        final Object[] chart = new Object[1];
        boolean ok = TestServers.await(() -> { chart[0] = get(kf, "klineCtrl"); return get(chart[0], "klineData") != null; }, 10000);
        System.out.println("PAGE " + s.getCurrentPage() + " ok=" + ok + " kind=" + get(kf, "klineKind") + " ind=" + get(kf, "indicatorIndex") + " chartType=" + get(chart[0], "chartType"));
        rows("DAY", (int[][]) get(chart[0], "klineData"));
        Object kdj = get(chart[0], "kdjData");
        System.out.println("KDJ " + (kdj == null ? null : ((long[][]) kdj).length));
        TestServers.await(() -> false, 1500);
        // period popup -> week
        ((View) get(kf, "periodButton")).performClick();
        GridView g = (GridView) get(kf, "klinePopupGrid");
        System.out.println("GRID count=" + g.getAdapter().getCount() + " popupShowing=" + ((android.widget.PopupWindow) get(kf, "popupWindow")).isShowing());
        for (int i = 0; i < g.getAdapter().getCount(); i++) System.out.print(g.getAdapter().getItem(i) + ",");
        System.out.println();

        for (int p : new int[] {6, 7, 1}) {
            TestServers.await(() -> false, 1500);
            System.out.println("CLICK " + p);
            g.performItemClick(null, p, p);
            Object c = get(kf, "klineCtrl");
            TestServers.await(() -> get(c, "klineData") != null, 10000);
            System.out.println("DBG backData=" + (get(c, "backData") == null ? null : ((int[][]) get(c, "backData")).length) + " loaded=" + get(c, "dataLoaded") + " exch=" + get(kf, "exchangeType") + " same=" + (c == get(kf, "klineCtrl")));
            System.out.println("PERIOD " + p + " kind=" + get(kf, "klineKind") + " label=" + ((android.widget.TextView) get(kf, "periodText")).getText());
            rows("P" + p, (int[][]) get(c, "klineData"));
        }
        // indicator popup
        ((View) get(kf, "indexButton")).performClick();
        GridView ig = (GridView) get(kf, "indexPopupGrid");
        for (int i = 0; i < ig.getAdapter().getCount(); i++) System.out.print(ig.getAdapter().getItem(i) + ",");
        System.out.println();
    }
}
