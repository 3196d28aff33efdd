package com.icbc.invest.stock;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.icbc.invest.R;
import com.icbc.invest.login.StartedApp;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.view.SearchStockScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class SearchProbeTest {
    @Test
    public void search() throws Exception {
        System.setProperty("stubserver.log", "true");
        NewMainScreen main = StartedApp.mainScreen();
        System.out.println("SPREADS " + SpreadsManager.getInstance().hasSpreads());
        SearchStockScreen s = Robolectric.buildActivity(SearchStockScreen.class, new Intent(main, SearchStockScreen.class)).setup().get();
        EditText e = s.findViewById(R.id.edit);
        e.setText("黄金");
        boolean ok = StartedApp.await(() -> ((ListView) s.findViewById(R.id.searchstock_listview)).getAdapter() != null && ((ListView) s.findViewById(R.id.searchstock_listview)).getAdapter().getCount() > 0, 10000);
        ListView lv = s.findViewById(R.id.searchstock_listview);
        System.out.println("RESULTS " + ok + " " + (lv.getAdapter() == null ? -1 : lv.getAdapter().getCount()) + " toast=" + StartedApp.toastText());
        if (ok) {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) System.out.println("  " + lv.getAdapter().getItem(i));
            lv.performItemClick(null, 0, 0);
            Intent next = StartedApp.nextStarted();
            System.out.println("NEXT " + next + " " + (next == null ? null : next.getExtras()));
        }
    }
}
