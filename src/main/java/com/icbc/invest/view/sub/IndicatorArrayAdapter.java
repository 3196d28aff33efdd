/*
 * Renders the editable indicator list for IndicatorListFragment. Rows come from ArrayAdapter and
 * are then themed with the fragment's colors and drag-handle icon. The constructor reads theme
 * drawables and writes the drag-handle icon into the fragment, so the adapter must exist before
 * any row is drawn. In getView, KDJ, MACD and RSI rows hide their remove icon, and every other
 * non-empty item shows it. Because rows are recycled, each branch first looks the icon up by its
 * normal id and then by the swapped id, so a row can move safely between a fixed and a removable
 * item.
 */
package com.icbc.invest.view.sub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.util.theme.ListThemeColors;

import java.util.List;

public class IndicatorArrayAdapter extends ArrayAdapter<String> {
    private int removeIconRes;
    final IndicatorListFragment fragment;

    public IndicatorArrayAdapter(IndicatorListFragment indicatorListFragment, Context context,
            int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        fragment = indicatorListFragment;

        ListThemeColors listThemeColors =
            new ListThemeColors(fragment.getActivity());
        // This is a side effect on the fragment; getView reads handleIconRes back from it.
        indicatorListFragment.handleIconRes =
            listThemeColors.dragImgAltDrawable;
        removeIconRes = listThemeColors.stockEditDelAltDrawable;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter may hand back a recycled row, so the remove icon can still carry the
        // swapped id from an earlier fixed item.
        View v =
            super.getView(position, convertView, parent);

        v.setBackgroundColor(fragment.itemBackgroundColor);
        ImageView dragHandle = (ImageView) v.findViewById(R.id.drag_handle);
        dragHandle.setImageResource(fragment.handleIconRes);
        TextView textView = (TextView) v.findViewById(R.id.text);
        textView.setTextColor(fragment.textColor);
        String indicator = this.getItem(position);
        // A null or empty item leaves the recycled remove icon in whatever state it was in.
        if (indicator != null && !"".equals(indicator)) {
            // Trimming and ignoring case mean entries such as " macd" are also treated as fixed.
            indicator = indicator.trim();
            // KDJ, MACD and RSI cannot be removed: their remove icon is hidden
            // and its id swapped to 123456 so the drag controller ignores it
            if ("KDJ".equalsIgnoreCase(indicator)
                    || "MACD".equalsIgnoreCase(indicator)
                    || "RSI".equalsIgnoreCase(indicator)) {
                ImageView clickRemove =
                    (ImageView) v.findViewById(R.id.click_remove);
                if (clickRemove != null) {
                    clickRemove.setVisibility(View.GONE);
                    clickRemove.setId(123456);
                    clickRemove.setImageResource(removeIconRes);
                } else {
                    // The normal-id lookup returned null, so this row was already swapped by an
                    // earlier fixed item and only needs hiding.
                    clickRemove =
                        (ImageView) v.findViewById(123456);
                    clickRemove.setVisibility(View.GONE);
                    clickRemove.setImageResource(removeIconRes);
                }
            } else {
                ImageView clickRemove =
                    (ImageView) v.findViewById(R.id.click_remove);
                if (clickRemove != null) {
                    clickRemove.setVisibility(View.VISIBLE);
                    clickRemove.setImageResource(removeIconRes);
                } else {
                    // For example, a row that showed "MACD" and is reused for "CCI" is found by
                    // the swapped id here; restoring R.id.click_remove makes it removable again.
                    clickRemove =
                        (ImageView) v.findViewById(123456);
                    clickRemove.setVisibility(View.VISIBLE);
                    clickRemove.setId(R.id.click_remove);
                    clickRemove.setImageResource(removeIconRes);
                }
            }
        }

        return v;
    }

}
