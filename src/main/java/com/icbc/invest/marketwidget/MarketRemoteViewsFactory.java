/*
 * Supplies the home-screen widget's list rows from the static string table that
 * MarketWidgetService fills through pushToWidget. Each row is a nine-column array: columns 0 to 3
 * fill the four text views, column 4 is a signed change whose sign picks the text color, and
 * columns 5 to 8 travel in the click fill-in intent. The table is shared through a static field,
 * so every view request reads whatever was last pushed, and onDestroy clears it.
 */
package com.icbc.invest.marketwidget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.icbc.invest.R;

public class MarketRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context mContext;
    /**
     * Replaced as a whole by MarketWidgetService on each push; null means no rows, so getCount
     * reports 0.
     */
    public static String[][] mDataset = null;
    /**
     * Reassigned on every getViewAt call; it only holds the row being built.
     */
    private RemoteViews mRemoteViews;

    public MarketRemoteViewsFactory(Context context, Intent intent) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDataset==null ? 0 : mDataset.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        return new RemoteViews(mContext.getPackageName(), R.layout.market_widget_item);
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Positions outside the current table yield null rather than a row.
        if(position < 0 || position >= mDataset.length)
            return null;

        String[] dataVo = mDataset[position];
        mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.market_widget_item);
        mRemoteViews.setTextViewText(R.id.product_name, dataVo[0]);
        mRemoteViews.setTextViewText(R.id.new_price, dataVo[1]);
        mRemoteViews.setTextViewText(R.id.increase_percent, dataVo[2]);
        mRemoteViews.setTextViewText(R.id.increase, dataVo[3]);

        applyPriceColor(mRemoteViews,dataVo[4]);

        // The framework merges this fill-in intent into the pending intent template set on the
        // list, so a tap delivers the row index and columns 5 to 8 under these extra keys.
        Intent fillInIntent = new Intent();
        fillInIntent.setAction("com.icbc.invest.WIDGET_ITEM_CLICK");
        fillInIntent.putExtra("position", position);
        fillInIntent.putExtra("procode", dataVo[5]);
        fillInIntent.putExtra("market", dataVo[6]);
        fillInIntent.putExtra("prokind", dataVo[7]);
        fillInIntent.putExtra("proname", dataVo[8]);
        mRemoteViews.setOnClickFillInIntent(R.id.widget_list_item, fillInIntent);

        return mRemoteViews;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not declared stable.
        return false;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
        // With the table gone, getCount returns 0 until the service pushes again.
        mDataset = null;
    }

    /**
     * Colors the price and both change fields by the sign of diff, which the service stores as a
     * raw difference such as "25.0" or "0.0". A trailing percent sign is stripped first, so
     * "-0.5%" parses as -0.5. Positive and negative values get two different colors, and zero
     * shares the "--" color. A null or unparseable diff leaves the layout's colors unchanged
     * because the exception is swallowed.
     */
    private void applyPriceColor(RemoteViews mRemoteViews, String diff){

        if(diff != null)
        if (diff.equals("--")) {
            mRemoteViews.setTextColor(R.id.new_price,
                    0xFFCCCCCC);
            mRemoteViews.setTextColor(R.id.increase_percent,
                    0xFFCCCCCC);
            mRemoteViews.setTextColor(R.id.increase,
                    0xFFCCCCCC);
        } else {
            if (diff.endsWith("%")) {
                diff = diff.substring(0, diff.length() - 1);
            }
            try {
                float diffValue = Float.valueOf(diff);
                if (diffValue > 0) {
                    mRemoteViews.setTextColor(R.id.new_price,
                            0xFFFF2A24);
                    mRemoteViews.setTextColor(R.id.increase_percent,
                            0xFFFF2A24);
                    mRemoteViews.setTextColor(R.id.increase,
                            0xFFFF2A24);
                } else if (diffValue < 0) {
                    mRemoteViews.setTextColor(R.id.new_price,
                            0xFF70F22A);
                    mRemoteViews.setTextColor(R.id.increase_percent,
                            0xFF70F22A);
                    mRemoteViews.setTextColor(R.id.increase,
                            0xFF70F22A);
                } else {
                    mRemoteViews.setTextColor(R.id.new_price,
                            0xFFCCCCCC);
                    mRemoteViews.setTextColor(R.id.increase_percent,
                            0xFFCCCCCC);
                    mRemoteViews.setTextColor(R.id.increase,
                            0xFFCCCCCC);
                }
            }catch(Exception e){}
        }
    }
}
