/*
 * Renders a list of string-keyed maps as menu rows in one of four layouts: displayType 1 gives
 * icon and title, 2 gives title only and 3 gives title and intro. Any row whose itemTitle contains
 * 分栏 uses layout 4. Every getView inflates a fresh layout with a fresh MenuAdapter2Holder. An icon
 * with no drawable id is loaded on a new thread by MenuImageLoader, which hands the bitmap to
 * handler, an ImageHandler, to set on that handler's thread. Colours come from themeColors.
 */
package com.icbc.invest.stocklist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.theme.ListThemeColors;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuAdapter2 extends BaseAdapter {

    private ArrayList<HashMap<String, Object>> items;
    private LayoutInflater inflater;
    private int displayType;
    Context context;
    private ListThemeColors themeColors;
    final int defaultType = 1;
    /**
     * Built during construction with the no-argument Handler constructor, so it binds to the
     * constructing thread's looper. ImageHandler updates ImageViews on that thread, so the adapter
     * has to be constructed on the main thread.
     */
    Handler handler = new ImageHandler(MenuAdapter2.this);
    /**
     * Layout type of the row being bound; getView overwrites it at the start of every call.
     */
    private int currentType;


    public MenuAdapter2(Context context, ArrayList<HashMap<String, Object>> items,
                        ListThemeColors themeColors, int type) {
        this.items = items;
        this.themeColors = themeColors;
        this.displayType = type;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * StateListDrawable uses the first state set that matches, so the pressed entries come first
     * and the empty catch-all comes last. For example, a pressed enabled row matches the first
     * entry and gets pressColor, while an enabled, unpressed row falls to the third entry and gets
     * defautColor.
     */
    private StateListDrawable createSelector(Context context, int defautColor, int pressColor) {
        StateListDrawable stateDrawable = new StateListDrawable();
        ColorDrawable normalDrawable = new ColorDrawable(defautColor);
        ColorDrawable pressedDrawable = new ColorDrawable(pressColor);

        stateDrawable.addState(new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled}, pressedDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        stateDrawable.addState(new int[]{}, normalDrawable);
        return stateDrawable;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every item needs an itemTitle string: a missing one is null, and contains then throws
        // NullPointerException. A title containing 分栏 forces type 4 whatever displayType is.
        String title = (String) ((HashMap<String, Object>) getItem(position)).get("itemTitle");
        if (title.contains("分栏")) {
            currentType = 4;
        } else {
            currentType = this.displayType;
        }

        // A new holder is made on every call, and types 1 to 4 replace the incoming convertView
        // with a newly inflated layout.
        MenuAdapter2Holder holder = new MenuAdapter2Holder(this);
        // A displayType outside 1 to 4 inflates nothing, so the passed convertView must then be
        // non-null or setTag throws.
        switch (currentType) {
            case 1:

                convertView = inflater.inflate(R.layout.item_img_text, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_img);
                holder.titleText = (TextView) convertView.findViewById(R.id.item_title);

                break;
            case 2:

                convertView = inflater.inflate(R.layout.item_submenu_nointro, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.item_title);

                break;
            case 3:

                convertView = inflater.inflate(R.layout.item_submenu, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.item_title);
                holder.subtitleText = (TextView) convertView.findViewById(R.id.item_intro);

                break;
            case 4:
                // Type 4 rows cache only rootLayout, and this case falls through into default,
                // which just breaks.
                convertView = inflater.inflate(R.layout.item_fenlan, null);
                holder.rootLayout = ((RelativeLayout) convertView.findViewById(R.id.rootView));
            default:
                break;
        }

        convertView.setTag(holder);

        switch (currentType) {
            case 1: {

                String itemTitle = (String) ((HashMap<String, Object>) getItem(position)).get("itemTitle");
                String imagePath = (String) ((HashMap<String, Object>) getItem(position)).get("itemImgPath");
                holder.titleText.setText(itemTitle);

                // A nonzero id is set at once. For zero, icon_round_default is shown and a new
                // MenuImageLoader thread is started; every such bind starts another thread,
                // including rebinds of the same row.
                int resID = AppUtils.getDrawableResId(this.context, imagePath);

                if (resID != 0) {

                    holder.imageView.setImageResource(resID);
                } else {

                    holder.imageView.setImageResource(R.drawable.icon_round_default);
                    Thread thr = new Thread(new MenuImageLoader(this, imagePath, holder.imageView));
                    thr.start();
                }
                break;
            }
            case 2: {
                String itemTitle = (String) ((HashMap<String, Object>) getItem(position)).get("itemTitle");
                holder.titleText.setText(itemTitle);
                break;
            }
            case 3: {
                String itemTitle = (String) ((HashMap<String, Object>) getItem(position)).get("itemTitle");
                String itemIntro = (String) ((HashMap<String, Object>) getItem(position)).get("itemIntro");
                holder.titleText.setText(itemTitle);
                holder.subtitleText.setText(itemIntro);

                break;
            }
            case 4:
                break;
        }
        // Type 2 leaves subtitleText null and type 4 leaves both text fields null, hence the
        // checks. themeColors itself must be non-null.
        if (holder.titleText != null) {
            holder.titleText.setTextColor(this.themeColors.listTextColor);
        }
        if (holder.subtitleText != null) {
            holder.subtitleText.setTextColor(this.themeColors.listTextIntroColor);
        }
        // Non-marker rows get a new pressed/normal selector. Marker rows get headerBackColor on
        // rootLayout, which is skipped when the layout has no rootView.
        if (currentType != 4) {
            convertView.setBackgroundDrawable(createSelector(context, themeColors.listBackColor, themeColors.listBackColorPress));
        } else if (holder.rootLayout != null) {
            holder.rootLayout.setBackgroundColor(this.themeColors.headerBackColor);
        }

        return convertView;
    }
}
