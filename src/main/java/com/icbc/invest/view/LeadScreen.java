/*
 * Shows a full-screen, title-less gallery whose vertical offset is derived from
 * AppState.usableHeight and whose button text depends on the "gallry" intent extra. With entry
 * type 1, the back key is consumed and routed to exitOrEnterMain, which may mark the lead as shown
 * and switch to NewMainScreen before finishing. Any bitmaps held in the bitmaps array are recycled
 * when the activity is destroyed.
 */
package com.icbc.invest.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.widget.SlowlyGallery;

public class LeadScreen extends WindowsManager implements View.OnTouchListener {

    private SlowlyGallery gallery;
    private LeadGalleryAdapter adapter;
    String buttonText;
    int galleryOffset;
    private LeadItemSelectedListener itemSelectedListener;
    LayoutInflater inflater;

    LeadTouchHelper touchHelper;
    int entryType;
    Bitmap[] bitmaps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content view is set, so it runs ahead
        // of super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        screenId = 8500;
        setContentView(R.layout.layout_user_lead);
        // The content view must be set first so findViews can resolve the gallery, and
        // setupGallery dereferences that gallery.
        findViews();
        setupGallery();
    }

    private void setupGallery() {

        if (AppState.usableHeight > 500) {

            // Above 500 the offset is scaled down. For example, usableHeight 600 gives
            // (630*10/11)-10 = 572-10 = 562, using integer division.
            galleryOffset = (AppState.usableHeight + 30) * 10 / 11 - 10;
        } else {

            // Below the threshold this is simply usableHeight + 5; for example, 400 gives 405.
            galleryOffset = AppState.usableHeight + 30 - 25;
        }

        inflater = LayoutInflater.from(this);
        // The intent must carry extras, since getExtras() returns null otherwise and this line
        // would throw. Any value other than 1, including a missing key read as 0, selects the quit
        // text.
        entryType = getIntent().getExtras().getInt("gallry");

        if (entryType == 1) {
            buttonText = getResources().getString(R.string.into_soft);
        } else {
            buttonText = getResources().getString(R.string.quit);
        }

        adapter = new LeadGalleryAdapter(this, this);
        gallery.setAdapter(adapter);
        itemSelectedListener = new LeadItemSelectedListener(this);
        touchHelper = new LeadTouchHelper(this);
        gallery.setOnItemSelectedListener(itemSelectedListener);
        gallery.setOnTouchListener(this);
    }

    private void findViews() {
        gallery = (SlowlyGallery) findViewById(R.id.lead_gallery);
    }

    @Override
    public void clean() {

    }

    @Override
    public void httpCompleted(ResponsePacket packet) {

    }

    @Override
    public void httpException(Exception e) {

    }

    @Override
    public void onOptionMenuSelect(int id) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only entry type 1 intercepts the back key and returns true so the default handling does
        // not also run. Every other key, or any key with another entry type, falls through to the
        // superclass.
        if (entryType == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
            exitOrEnterMain();

        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    public void showNetLoadingDialog() {

    }

    @Override
    public void dismissNetLoadingDialog() {

    }

    final void exitOrEnterMain() {

        // The lead is marked shown and the main screen opened only when both network flags are
        // false. finish() runs in either case.
        if (!AppState.isWifiConnected && !AppState.isNetworkAvailable) {
            markLeadShown();
            changeTo(NewMainScreen.class, new Bundle());
        }
        finish();
    }

    private void markLeadShown() {
        AppState.firstWarnFlag = 1;
    }

    @Override
    public void update() {

    }

    @Override
    public void onCreateOptionMenu(Menu menu) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning false leaves the event unconsumed, so the gallery still handles its own
        // scrolling and selection.
        return false;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onDestroy() {
        if (bitmaps != null) {

            // Null slots and bitmaps that are already recycled are skipped, so the loop tolerates
            // a partly filled or partly released array.
            for (final Bitmap o : bitmaps) {
                if (o != null && !o.isRecycled()) {
                    o.recycle();
                }
            }
        }
        bitmaps = null;

        super.onDestroy();
    }

}
