/*
 * Builds a scrollable stock-analysis panel from the stockanalysisview layout and fills its four
 * sections from data the caller supplies. The caller invokes setBS, setRegion, setFundFlow and
 * setStageStatistics. Each one clears its own section, puts that section's header back first, and
 * then adds newly built rows, so calling it again replaces the rows instead of appending to them.
 * setRegion also stores parallel arrays of region ids, names and codes. The shared
 * MyOnClickListener reads those arrays to turn a tapped region row back into its index and publish
 * the matching id through Globe.regionId.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.util.Functions;

public class StockAnalysisLayout extends ScrollView {

	/**
	 * The four section containers, indexed 0 = BS, 1 = region, 2 = fund flow, 3 = stage
	 * statistics; each setter writes only to its own index.
	 */
	private LinearLayout[] mLinearLayout_Sub;
	private TextView[] mTextView_Bs;
	private TextView[] mTextView_FundFlow;
	/**
	 * Clickable region rows, rebuilt on every setRegion call in the same order as RegionId,
	 * stockName and stockCode.
	 */
	private LinearLayout[] mLinearLayout_Region;
	String[] stockCode, stockName;
	/**
	 * Base view id for region rows: row i gets id 255 + i, and the click listener subtracts this
	 * base to recover i.
	 */
	int regionLinearId = 255;
	private TextView[] mTextView_StageStatistics;

	private WindowsManager application;

	/**
	 * Region ids parsed from column 3 of each setRegion row, indexed like mLinearLayout_Region.
	 */
	int[] RegionId;

	/**
	 * Section headers found in the inflated layout; each setter re-adds its header after
	 * removeAllViews so the header stays the first child.
	 */
	private LinearLayout headLinear1;
	private LinearLayout headLinear2;
	private LinearLayout headLinear3;
	private LinearLayout headLinear4;

	private MyOnClickListener clickListener;

	public StockAnalysisLayout(Context context) {
		this(context, null);
	}

	/**
	 * The context must be a WindowsManager, because it is cast directly and used to inflate the
	 * layout and construct every child view; any other context fails the cast.
	 */
	public StockAnalysisLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.application = (WindowsManager) context;
		initLayout();
	}

	/**
	 * Inflates the layout once and caches the section containers and headers that the setters
	 * reuse; the four header titles take the shared Globe font size.
	 */
	private void initLayout() {
		LinearLayout mLayout = (LinearLayout) application.getLayoutView(R.layout.stockanalysisview);
		addView(mLayout);
		clickListener = new MyOnClickListener(StockAnalysisLayout.this);
		mLinearLayout_Sub = new LinearLayout[4];
		mLinearLayout_Sub[0] = (LinearLayout) mLayout.findViewById(R.id.sa_bslinear_sub);
		mLinearLayout_Sub[1] = (LinearLayout) mLayout.findViewById(R.id.sa_regionlinear_sub);
		mLinearLayout_Sub[2] = (LinearLayout) mLayout.findViewById(R.id.sa_fundflowlinear_sub);
		mLinearLayout_Sub[3] = (LinearLayout) mLayout.findViewById(R.id.sa_stagestatistics_sub);
		// Only the BS container gets the listener here; region rows are given the same listener
		// when setRegion builds them.
		mLinearLayout_Sub[0].setOnClickListener(clickListener);

		headLinear1 = (LinearLayout) mLayout.findViewById(R.id.sa_bslinear_head);
		headLinear2 = (LinearLayout) mLayout.findViewById(R.id.sa_regionlinear_head);
		headLinear3 = (LinearLayout) mLayout.findViewById(R.id.sa_fundflowlinear_head);
		headLinear4 = (LinearLayout) mLayout.findViewById(R.id.sa_stagestatisticslinear_head);

		TextView mTextHeadBs = (TextView) mLayout.findViewById(R.id.sa_bs_head);
		TextView mTextHeadRegion = (TextView) mLayout.findViewById(R.id.sa_region_head);
		TextView mTextHeadFundFlow = (TextView) mLayout.findViewById(R.id.sa_fundflow_head);
		TextView mTextHeadStageStatistics = (TextView) mLayout.findViewById(R.id.sa_stagestatistics_head);
		
		mTextHeadBs.setTextSize(Globe.stockPondFontNormal);
		mTextHeadRegion.setTextSize(Globe.stockPondFontNormal);
		mTextHeadFundFlow.setTextSize(Globe.stockPondFontNormal);
		mTextHeadStageStatistics.setTextSize(Globe.stockPondFontNormal);
	}

	/**
	 * data[0] holds three flag bits and data[1] to data[5] hold values, so a non-empty array needs
	 * at least six entries; decUnit is passed to Drawer.formatLeve2Price for the four price
	 * values.
	 */
	public void setBS(int[] data, int decUnit) {
		if (data == null || data.length == 0) {
			return;
		}
		// Bit 0x1 picks the S branch with data[1] or the B branch with data[2]; bit 0x2 picks
		// data[3] or data[4] for the short-term line; bit 0x4 alters the BS label.
		boolean isS = (data[0] & 0x0001) != 0;
		boolean isShortS = (data[0] & 0x0002) != 0;
		boolean containsZb = (data[0] & 0x0004) != 0;
		String bsContent = isS ? "明收 < "
				+ Drawer.formatLeve2Price(data[1], decUnit) + ", 出现S点"
				: "明收 > " + Drawer.formatLeve2Price(data[2], decUnit)
						+ ", 出现B点";
		String sContent = isShortS ? "明收 < "
				+ Drawer.formatLeve2Price(data[3], decUnit) + ", 卖出机会"
				: "明收 > " + Drawer.formatLeve2Price(data[4], decUnit)
						+ ", 买入机会";
		// Nested choice over two flags: with data[0] = 5 (bits 0x1 and 0x4 set), isS and
		// containsZb are true, so the label is "B点"; with data[0] = 0 it is "持币".
		String jianchi = isS ? containsZb ? "B点" : "持股" : containsZb ? "S点"
				: "持币";
		String shortContent = isShortS ? "向上" : "向下";
		// Level uses data[5] with a fixed decimal argument of 2 rather than decUnit.
		String level = "能量级别:" + Drawer.formatLeve2Price(data[5], 2) + "级";

		TextView mTextView_BS_0 = new TextView(application);
		mTextView_BS_0.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mTextView_BS_0.setText("BS点:" + jianchi + bsContent);
		mTextView_BS_0.setTextColor(Color.WHITE);
		mTextView_BS_0.setTextSize(Globe.stockPondFontNormal);
		mTextView_BS_0.setPadding(5, 5, 5, 5);

		TextView mTextView_BS_1 = new TextView(application);
		mTextView_BS_1.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mTextView_BS_1.setText("短线:" + shortContent + sContent);
		mTextView_BS_1.setTextColor(Color.WHITE);
		mTextView_BS_1.setTextSize(Globe.stockPondFontNormal);
		mTextView_BS_1.setPadding(5, 5, 5, 5);

		TextView mTextView_BS_2 = new TextView(application);
		mTextView_BS_2.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mTextView_BS_2.setText(level);
		mTextView_BS_2.setTextColor(Color.WHITE);
		mTextView_BS_2.setTextSize(Globe.stockPondFontNormal);
		mTextView_BS_2.setPadding(5, 5, 5, 5);

		// Clearing first means a repeated call replaces the three BS lines instead of stacking new
		// ones below the old ones.
		mLinearLayout_Sub[0].removeAllViews();
		mLinearLayout_Sub[0].addView(headLinear1);
		mLinearLayout_Sub[0].setOrientation(LinearLayout.VERTICAL);
		mLinearLayout_Sub[0].addView(mTextView_BS_0);
		mLinearLayout_Sub[0].addView(mTextView_BS_1);
		mLinearLayout_Sub[0].addView(mTextView_BS_2);
	}

	/**
	 * The array needs at least seven entries because index 6 is read. Rows appear in the order 0,
	 * 1, 6, 2, 3, 4, 5, so the third displayed line comes from data[6].
	 */
	public void setFundFlow(String data[]) {
		if (data == null || data.length == 0) {
			return;
		}
		TextView mTextView_FundFlow_0 = new TextView(application);
		mTextView_FundFlow_0.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mTextView_FundFlow_0.setText("今日大单" + data[0]);
		mTextView_FundFlow_0.setTextColor(Color.WHITE);
		mTextView_FundFlow_0.setTextSize(Globe.stockPondFontNormal);
		mTextView_FundFlow_0.setPadding(5, 5, 5, 5);

		TextView mTextView_FundFlow_1 = new TextView(application);
		mTextView_FundFlow_1.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mTextView_FundFlow_1.setText("周大单" + data[1]);
		mTextView_FundFlow_1.setTextColor(Color.WHITE);
		mTextView_FundFlow_1.setTextSize(Globe.stockPondFontNormal);
		mTextView_FundFlow_1.setPadding(5, 5, 5, 5);

		TextView mTextView_FundFlow_2 = new TextView(application);
		mTextView_FundFlow_2.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mTextView_FundFlow_2.setText("月大单" + data[6]);
		mTextView_FundFlow_2.setTextColor(Color.WHITE);
		mTextView_FundFlow_2.setTextSize(Globe.stockPondFontNormal);
		mTextView_FundFlow_2.setPadding(5, 5, 5, 5);

		TextView mTextView_FundFlow_3 = new TextView(application);
		mTextView_FundFlow_3.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mTextView_FundFlow_3.setText("大单资金连续" + data[2] + "日净流入");
		mTextView_FundFlow_3.setTextColor(Color.WHITE);
		mTextView_FundFlow_3.setTextSize(Globe.stockPondFontNormal);
		mTextView_FundFlow_3.setPadding(5, 5, 5, 5);

		TextView mTextView_FundFlow_4 = new TextView(application);
		mTextView_FundFlow_4.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mTextView_FundFlow_4.setText("十日内净流入天数为" + data[3]);
		mTextView_FundFlow_4.setTextColor(Color.WHITE);
		mTextView_FundFlow_4.setTextSize(Globe.stockPondFontNormal);
		mTextView_FundFlow_4.setPadding(5, 5, 5, 5);

		TextView mTextView_FundFlow_5 = new TextView(application);
		mTextView_FundFlow_5.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mTextView_FundFlow_5.setText("大单动向今日值为" + data[4]);
		mTextView_FundFlow_5.setTextColor(Color.WHITE);
		mTextView_FundFlow_5.setTextSize(Globe.stockPondFontNormal);
		mTextView_FundFlow_5.setPadding(5, 5, 5, 5);

		TextView mTextView_FundFlow_6 = new TextView(application);
		mTextView_FundFlow_6.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mTextView_FundFlow_6.setText("60日大单动向值为" + data[5]);
		mTextView_FundFlow_6.setTextColor(Color.WHITE);
		mTextView_FundFlow_6.setTextSize(Globe.stockPondFontNormal);
		mTextView_FundFlow_6.setPadding(5, 5, 5, 5);

		// Same pattern as the BS section: clear, restore the header, then add the seven lines in
		// display order.
		mLinearLayout_Sub[2].removeAllViews();
		mLinearLayout_Sub[2].setOrientation(LinearLayout.VERTICAL);
		mLinearLayout_Sub[2].addView(headLinear3);

		mLinearLayout_Sub[2].addView(mTextView_FundFlow_0);
		mLinearLayout_Sub[2].addView(mTextView_FundFlow_1);
		mLinearLayout_Sub[2].addView(mTextView_FundFlow_2);
		mLinearLayout_Sub[2].addView(mTextView_FundFlow_3);
		mLinearLayout_Sub[2].addView(mTextView_FundFlow_4);
		mLinearLayout_Sub[2].addView(mTextView_FundFlow_5);
		mLinearLayout_Sub[2].addView(mTextView_FundFlow_6);
	}

	/**
	 * Each data row needs columns 0 to 4: 0 is the code, 1 the name, 2 a value drawn in color[i],
	 * 3 a numeric region id and 4 trailing text. The color array needs at least data.length
	 * entries.
	 */
	public void setRegion(String[][] data, int color[]) {
		if (data == null || data.length == 0) {
			return;
		}
		if (data != null && data.length > 0) {
			// All four per-region arrays are reallocated to the new row count, so ids, names and
			// codes from an earlier call are discarded.
			mLinearLayout_Region = new LinearLayout[data.length];
			RegionId = new int[data.length];
			stockName = new String[data.length];
			stockCode = new String[data.length];

			mLinearLayout_Sub[1].setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams colnParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the text column take the width left over after the arrow image.
			colnParams.weight = 1;
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			mLinearLayout_Sub[1].removeAllViews();
			mLinearLayout_Sub[1].addView(headLinear2);
			for (int i = 0; i < data.length; i++) {
				mLinearLayout_Region[i] = new LinearLayout(application);
				mLinearLayout_Region[i].setLayoutParams(rowParams);
				mLinearLayout_Region[i]
						.setBackgroundResource(R.drawable.region_background);
				mLinearLayout_Region[i].setClickable(true);
				// With three rows the ids are 255, 256 and 257; the listener maps a click on 256
				// back to index 1.
				mLinearLayout_Region[i].setId(regionLinearId + i);
				mLinearLayout_Region[i].setPadding(5, 5, 5, 5);
				mLinearLayout_Region[i].setOnClickListener(clickListener);

				LinearLayout llayout = new LinearLayout(application);
				llayout.setLayoutParams(colnParams);
				
				TextView mTextView = new TextView(application);
				mTextView.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));
				mTextView.setTextSize(Globe.stockPondFontNormal);
				// Three coloured segments: the name in white, column 2 in color[i], then a comma
				// and column 4 in white.
				String[] items = new String[]{data[i][1],data[i][2],","+data[i][4]};
				int[] colors = new int[]{Color.WHITE,color[i],Color.WHITE};
				Functions.setTextViewColor(application, mTextView, items, colors);
				llayout.addView(mTextView);
				
				ImageView img = new ImageView(application);
				android.widget.LinearLayout.LayoutParams imgboardParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				imgboardParams.gravity = Gravity.CENTER_VERTICAL;
				img.setLayoutParams(imgboardParams);
				img.setImageResource(R.drawable.g_arrow_right);
				img.setPadding(5, 5, 5, 5);
				mLinearLayout_Region[i].addView(llayout);
				mLinearLayout_Region[i].addView(img);
				mLinearLayout_Sub[1].addView(mLinearLayout_Region[i]);
				// Integer.parseInt throws NumberFormatException if column 3 is not an integer.
				// Because the row is already attached at that point, the rows added so far stay in
				// the section.
				RegionId[i] = Integer.parseInt(data[i][3]);
				stockName[i] = data[i][1];
				stockCode[i] = data[i][0];
			}
		}
	}

	/**
	 * Uses data[0] to data[3] and color[0] to color[1], producing two fixed-width rows: the 7-day
	 * pair and then the 30-day pair.
	 */
	public void setStageStatistics(String data[], int[] color) {
		if (data == null || data.length == 0) {
			return;
		}
		LinearLayout llayout0 = new LinearLayout(application);
		// Each row is sized to Globe.fullScreenWidth instead of matching its parent's width.
		llayout0.setLayoutParams(new LinearLayout.LayoutParams(
				Globe.fullScreenWidth, LayoutParams.WRAP_CONTENT));
		llayout0.setPadding(5, 5, 5, 5);
		
		TextView mTextView0 = new TextView(application);
		mTextView0.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		mTextView0.setTextSize(Globe.stockPondFontNormal);
		
		String[] items = new String[]{"7日涨幅",data[0],",7日换手",data[1]};
		// Only the change value is drawn in the caller's colour; the labels and the turnover value
		// stay white.
		int[] colors = new int[]{Color.WHITE,color[0],Color.WHITE,Color.WHITE};
		Functions.setTextViewColor(application, mTextView0, items, colors);
		
		llayout0.addView(mTextView0);

		LinearLayout llayout1 = new LinearLayout(application);
		llayout1.setLayoutParams(new LinearLayout.LayoutParams(
				Globe.fullScreenWidth, LayoutParams.WRAP_CONTENT));
		llayout1.setPadding(5, 5, 5, 5);
		
		TextView mTextView1 = new TextView(application);
		mTextView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		mTextView1.setTextSize(Globe.stockPondFontNormal);
		
		String[] items1 = new String[]{"30日涨幅",data[2],",30日换手",data[3]};
		int[] colors1 = new int[]{Color.WHITE,color[1],Color.WHITE,Color.WHITE};
		Functions.setTextViewColor(application, mTextView1, items1, colors1);
		
		llayout1.addView(mTextView1);

		mLinearLayout_Sub[3].removeAllViews();
		mLinearLayout_Sub[3].setOrientation(LinearLayout.VERTICAL);

		mLinearLayout_Sub[3].addView(headLinear4);
		mLinearLayout_Sub[3].addView(llayout0);
		mLinearLayout_Sub[3].addView(llayout1);
	}

	/**
	 * Static nested class that holds an explicit reference to the layout it reads ids and region
	 * arrays from, instead of capturing an outer instance.
	 */
	public static class MyOnClickListener implements OnClickListener {

		final StockAnalysisLayout  stockAnalysisLayout;

		public MyOnClickListener (StockAnalysisLayout layout){
			stockAnalysisLayout = layout;
		}
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			// A click on the BS container does nothing; any other id is treated as a possible
			// region row.
			switch (viewId) {
			case R.id.sa_bslinear_sub:
				break;
			default:
				// region rows carry ids starting at regionLinearId
				int regionIndex = viewId - stockAnalysisLayout.regionLinearId;
				// The non-null and non-empty checks keep a click that arrives before setRegion has
				// run from touching RegionId.
				if (stockAnalysisLayout.RegionId != null && stockAnalysisLayout.RegionId.length != 0 && regionIndex >= 0
						&& regionIndex <= stockAnalysisLayout.RegionId.length) {
					// Publishes the chosen region's id through the global Globe.regionId field,
					// where other code that reads Globe can pick it up.
					Globe.regionId = stockAnalysisLayout.RegionId[regionIndex];
					String[] stockCode = stockAnalysisLayout.stockCode;
					String[] stockName = stockAnalysisLayout.stockName;
				}
				break;
			}
		}
	}
}
