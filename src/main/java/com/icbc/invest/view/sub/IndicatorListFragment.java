/*
 * Fragment that shows the user's chart indicators in a drag-sortable list that they can reorder
 * and delete from, with a footer row that opens the AddIndicator screen. onCreateView builds the
 * list and its drag controller. onActivityCreated wires the drop and remove listeners, adds
 * headers and the footer, and loads the names. Each onResume reloads the names from
 * DatabaseManager under "indicatorArray" and rebuilds the adapter, then applies theme colors.
 * onPause writes the adapter's current order back under the same key. The footer view is static,
 * so the remove listener and every instance share the one most recently created.
 */
package com.icbc.invest.view.sub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.draglistview.widget.DragSortController;
import com.icbc.invest.draglistview.widget.DragSortListView;
import com.icbc.invest.draglistview.widget.DragSortListener;
import com.icbc.invest.draglistview.widget.DropListener;
import com.icbc.invest.draglistview.widget.RemoveListener;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.theme.ListThemeColors;

import java.util.ArrayList;
import java.util.Arrays;

public class IndicatorListFragment extends ListFragment implements
    View.OnClickListener {

    private DragSortListView listView;
    private DragSortController floatViewManager;
    private SharedPreferences prefs;

    private DragSortListener dragListener =
        new FragmentDragListener(this);
    private DropListener dropListener = new FragmentDropListener(this);
    private RemoveListener removeListener = new FragmentRemoveListener(this);
    /**
     * These drag settings are read only when onCreateView builds the controller, so a change must
     * be made before the view is created.
     */
    public int removeMode = 0;
    public boolean sortEnabled = false;
    public int dragStartMode = 1;
    public boolean removeEnabled = true;
    public boolean dragEnabled = true;
    int itemBackgroundColor; //改变背景
    int textColor; //字体颜色
    int handleIconRes; //拖动图标
    private ImageView addImageView;
    private TextView addTextView;

    private ArrayList<String> indicatorList;
    IndicatorArrayAdapter indicatorAdapter;
    protected String[] indicatorNames;
    /**
     * Static and replaced by each addFooterItem call; loadIndicatorNames and onPause read it, so
     * addFooterItem must run before either of them.
     */
    static View footerView;

    public static void addHeaderItem(Activity act, DragSortListView mDslv) {
        LayoutInflater inflater = act.getLayoutInflater();
        View header = inflater.inflate(R.layout.header_footer,
                null);
        int count = mDslv.getHeaderViewsCount();
        ((TextView) header.findViewById(R.id.text_add)).setText("Header #" + (count + 1));
        // The header is added as non-selectable, so list clicks on it are not reported as items.
        mDslv.addHeaderView(header, null, false);
    }

    private void loadIndicatorNames() {
        indicatorNames =
            DatabaseManager.getInstance().getStringArray("indicatorArray");
        // With no stored array, a default of 14 names is used; since 14 is at least 12, the footer
        // starts hidden.
        if (indicatorNames == null) {
            indicatorNames =
                new String[] { "ARBR", "BIAS".trim(), "BOLL", "CCI", "CR",
                        "DMA".trim(), "DMI", "KDJ", "MACD", "OBV", "PSY",
                        "RSI", "W&R", "ZLJC" };
        }
        // The footer, which opens AddIndicator, is shown only while fewer than 12 indicators are
        // stored.
        if (indicatorNames.length < 12)
            footerView.setVisibility(View.VISIBLE);
        else
            footerView.setVisibility(View.GONE);
    }

    private void applyListStyle() {
        ListThemeColors listThemeColors =
            new ListThemeColors(getActivity());
        listView.setBackgroundColor(listThemeColors.backColor);
        itemBackgroundColor = listThemeColors.listBackColor;
        textColor = listThemeColors.listTextColor;
        ColorDrawable divider = new ColorDrawable();
        divider.setColor(listThemeColors.listUnderLineColor);
        // The list's divider height of 2 overrides this drawable's 1-pixel bound height.
        divider.setBounds(0, 0, 100, 1);
        this.getListView().setDivider(divider);
        this.getListView().setDividerHeight(2);

        // The footer's image and text views are only set once addFooterItem has run, which
        // onActivityCreated does before onResume calls this.
        addImageView.setImageResource(listThemeColors.indicatorAddDrawable);
        addTextView.setTextColor(listThemeColors.fontColor);
        footerView.setBackgroundColor(listThemeColors.backColor);
    }

    protected int getLayoutResId() {
        return R.layout.dslv_fragment_main;
    }

    public DragSortController createFloatViewManager(DragSortListView mDslv) {
        DragSortController controller = new DragSortController(mDslv);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setSortEnabled(sortEnabled);
        controller.setRemoveEnabled(removeEnabled);
        controller.setRemoveMode(removeMode);
        controller.setDragInitMode(dragStartMode);

        return controller;
    }

    protected int getItemLayoutResId() {
        int res = R.layout.list_item_handle_left;
        // Mode 0 selects the click-to-remove row layout; any other value, including the default 1,
        // selects the left-handle layout.
        if (dragStartMode == 0) {
            res = R.layout.list_item_click_remove;
        }

        return res;
    }

    public void addFooterItem(Activity act, DragSortListView mDslv) {
        LayoutInflater inflater =
            LayoutInflater.from(this.getActivity());
        footerView =
            inflater.inflate(R.layout.header_footer, null);

        addImageView = (ImageView) footerView.findViewById(R.id.img_add);
        addTextView = (TextView) footerView.findViewById(R.id.text_add);

        // The footer starts white and hidden; applyListStyle later recolors it and
        // loadIndicatorNames decides its visibility.
        footerView.setBackgroundColor(Color.WHITE);
        footerView.setVisibility(View.GONE);
        // Taps on the footer reach this fragment's onClick, which starts AddIndicator.
        footerView.setOnClickListener(this);
        mDslv.addFooterView(footerView, null, false);
    }

    @SuppressLint("NewApi")
    public void setupAdapter() {
        loadIndicatorNames();
        System.err.println("setListAdapter");
        for (String string : indicatorNames) {
            System.out.println(string);
        }
        // onResume rebuilds this list and the adapter again from storage, so the adapter always
        // holds the names stored when the screen last resumed.
        indicatorList =
            new ArrayList<String>(Arrays.asList(indicatorNames));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        prefs = getActivity().getSharedPreferences("listSort", Context.MODE_PRIVATE);
        listView = (DragSortListView) getListView();
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);

        Bundle extras = getArguments();
        int headers = 0;
        if (extras != null) {
            // The "headers" argument is set by IndicatorListFragmentWithHeaders.newInstance; with
            // no arguments no headers are added.
            headers = extras.getInt("headers", 0);
            extras.getInt("footers", 0);
        }
        for (int i = 0; i < headers; i++) {
            IndicatorListFragment.addHeaderItem(getActivity(), listView);
        }
        // The footer must exist before setupAdapter, because loading names sets the footer's
        // visibility.
        this.addFooterItem(getActivity(), listView);
        setupAdapter();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), AddIndicator.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        listView =
            (DragSortListView) inflater.inflate(getLayoutResId(), container, false);

        // The controller looks for the drag-handle and remove views by id in every row, matching
        // the ids IndicatorArrayAdapter toggles.
        floatViewManager = createFloatViewManager(listView);
        listView.setFloatViewManager(floatViewManager);
        listView.setOnTouchListener(floatViewManager);
        listView.setDragEnabled(dragEnabled);
        return listView;
    }

    @Override
    public void onPause() {
        DatabaseManager dbManager = DatabaseManager.getInstance();
        // The adapter is built in onResume, which always runs before onPause.
        int count = indicatorAdapter.getCount();
        // The footer is forced visible when fewer than 8 items remain; it is never hidden here.
        if (count < 8)
            footerView.setVisibility(View.VISIBLE);
        String[] indicatorArray =
            new String[count];
        System.err.println("onStop");
        // Copying in adapter order keeps drag reorders and removals, so the next load restores the
        // same sequence.
        for (int i = 0; i < count; i++) {
            indicatorArray[i] = indicatorAdapter.getItem(i);
        }
        dbManager.putStringArray("indicatorArray", indicatorArray);
        dbManager.releaseConnections();
        super.onPause();
    }

    @Override
    public void onResume() {
        loadIndicatorNames();
        indicatorList =
            new ArrayList<String>(
                Arrays.asList(indicatorNames));
        // Building the adapter also sets handleIconRes on this fragment as a side effect.
        indicatorAdapter =
            new IndicatorArrayAdapter(
                this,
                getActivity(),
                getItemLayoutResId(),
                R.id.text,
                indicatorList);
        this.setListAdapter(indicatorAdapter);
        super.onResume();
        // This runs after the adapter is set and writes the background and text colors that the
        // adapter's getView reads.
        applyListStyle();
    }

    @Override
    @SuppressLint("NewApi")
    public void onStop() {
        super.onStop();
    }
}
