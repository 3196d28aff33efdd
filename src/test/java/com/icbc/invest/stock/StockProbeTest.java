package com.icbc.invest.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
public class StockProbeTest {
    static Object get(Object o, String f) throws Exception {
        Class<?> c = o.getClass();
        while (c != null) {
            try { Field fl = c.getDeclaredField(f); fl.setAccessible(true); return fl.get(o); } catch (NoSuchFieldException e) { c = c.getSuperclass(); }
        }
        throw new NoSuchFieldException(f);
    }
    static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        sb.append(indent).append(v.getClass().getSimpleName()).append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        if (v instanceof TextView) sb.append(" '").append(((TextView) v).getText()).append("'");
        sb.append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ", sb);
    }

    @Test
    public void minute() throws Exception {
        System.out.println("=== CONFIG " + RuntimeEnvironment.getQualifiers());
        TestServers.configure(RuntimeEnvironment.getApplication());
        AppState.contentRect = new Rect2(0, 0, 320, 470);
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", new StockVo("人民币账户黄金", "130060000043", 0, false, "12615", "1"));
        bundle.putString("marketType", "G1|1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MinuteScreen.class);
        intent.putExtras(bundle);
        MinuteScreen s = Robolectric.buildActivity(MinuteScreen.class, intent).setup().get();
        Object frag = get(s, "minuteFragment");
        Object ctrl = get(frag, "chartCtrl");
        long t0 = System.currentTimeMillis();
        boolean ok = TestServers.await(() -> ((com.icbc.invest.widget.MinuteCtrl) ctrl).getMinuteDataLen() != 358 && (int) get(ctrl, "dataCount") > 0, 20000);
        int[][] md = (int[][]) get(ctrl, "minuteData");
        int dc = (int) get(ctrl, "dataCount");
        for (int i = 0; i < dc; i++) System.out.println("ROW " + i + " " + java.util.Arrays.toString(md[i]));
        System.out.println("ROW0 " + java.util.Arrays.toString(md[0]));
        Object tv = get(frag, "titleView");
        ((View) tv).draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(((View) tv).getWidth(), ((View) tv).getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        Object words = get(frag, "wordsCtrl");
        System.out.println("WORDS " + words);
        System.out.println("WAITED " + ok + " " + (System.currentTimeMillis() - t0) + " timearray=" + java.util.Arrays.toString(com.icbc.invest.storage.DatabaseManager.getInstance().getStringArray("timearray12615")));
        System.out.println("CTRL " + ctrl + " dataCount=" + get(ctrl, "dataCount") + " len=" + ((com.icbc.invest.widget.MinuteCtrl) ctrl).getMinuteDataLen() + " close=" + get(ctrl, "closePrice") + " cur=" + get(ctrl, "currentPrice") + " max=" + get(ctrl,"maxPrice") + " min=" + get(ctrl,"minPrice"));
        Object title = get(frag, "titleView");
        System.out.println("TITLE cur=" + ((com.icbc.invest.widget.TlineTitle) title).getCurPrice() + " zf=" + ((com.icbc.invest.widget.TlineTitle) title).getZF());
        StringBuilder sb = new StringBuilder();
        dump(s.getWindow().getDecorView(), "", sb);
        System.out.println(sb);
    }
}
