/*
 * Feeds a two-group expandable market list from one shared row table supplied by setData, with
 * group 0's proKind1Size rows stored first and group 1's rows after them. Each product row is
 * built from _data strings and _colors ints, either as a narrow two-button row in portrait or as a
 * horizontally scrolling multi-column row in landscape. Group headers double as sort controls: a
 * tap asks the fragment to sort by that header's column, then shows an up or down arrow on the
 * cell according to the fragment's turn value. Row and button taps go to the fragment with the
 * row's flat index. Until setData supplies non-zero sizes, each group shows a single placeholder
 * row.
 */
package com.icbc.invest.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TableView$TEXT_ALIGN;
import com.icbc.invest.ctrl.TableView$ZDARROW;
import com.icbc.invest.ctrl.TableViewItem;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.colorSchemer.ICBCListSchemer;
import com.icbc.invest.view.mainstub.MarketFragment;
import com.icbc.invest.widget.table.MyExpandListView;
import com.icbc.invest.widget.table.MyHScrollView;
import com.icbc.invest.widget.table.ScrollTable;

/**
 * Also acts as the click listener for every group-header cell; product rows and their buttons use
 * their own anonymous listeners instead.
 */
public class MarketListAdapter extends BaseExpandableListAdapter implements
		OnClickListener {

	private Context context = null;
	/**
	 * One row per product. Column 0 is the name, columns 1, 2, 3, 6 and 7 fill newPrice, increase,
	 * upsAndDowns, highPrice and lowPrice, columns 4 and 5 fill the buy and sell buttons, and the
	 * last column is passed along on trade taps.
	 */
	String[][] _data = null;;
	/**
	 * Indexed like _data. Column 1 also decides the background of the buy and sell buttons in both
	 * layouts.
	 */
	private int[][] _colors = null;
	private ICBCListSchemer listSchemer;
	/**
	 * There is no setter, so the layout branch chosen here holds for the adapter's whole lifetime.
	 */
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	/**
	 * Row counts of the two groups. Both start at 0, which makes each group show one placeholder
	 * row until setData is called.
	 */
	private int proKind1Size,proKind2Size=0;

	MarketFragment fragment;

	/**
	 * The header cell that onClick last gave an arrow; dismissLastImg clears it before the next
	 * tap picks a new cell.
	 */
	private TableView viewHeader = null;
	private TableView viewHeaderPort = null; // 竖屏显示陈述标签
	private TableView viewHeaderLand = null; // 横屏显示陈述标签

	private ScrollTable scrollTable;
	String marketName;

	public MarketListAdapter(Context context, MarketFragment fragment,
			int orientation, ScrollTable scrollTable, String marketName) {
		this.context = context;
		this.fragment = fragment;
		this.orientation = orientation;
		this.scrollTable = scrollTable;
		this.marketName = marketName;
		this.listSchemer = new ICBCListSchemer(context);
	}

	/**
	 * Builds a row background that shows press in pressed states and normal in all other states.
	 * StateListDrawable uses the first state set that matches, so the pressed entries must come
	 * before the enabled one, and the empty set comes last as the catch-all.
	 */
	private StateListDrawable addStateDrawable(Context drawable, int normal,
			int press) {
		StateListDrawable sd = new StateListDrawable();
		ColorDrawable normalDrawable = new ColorDrawable(normal);
		ColorDrawable pressedDrawable = new ColorDrawable(press);
		sd.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressedDrawable);
		sd.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		sd.addState(new int[] { android.R.attr.state_enabled }, normalDrawable);
		sd.addState(new int[] {}, normalDrawable);
		return sd;
	}

	/**
	 * Clears the arrow on the cell chosen by the previous tap, so only one column shows a sort
	 * arrow; before the first tap it does nothing.
	 */
	private void dismissLastImg() {
		if (viewHeader != null)
			viewHeader.setArrowStatus(TableView$ZDARROW.NONE);
	}

	/**
	 * Builds a fresh, untagged placeholder row for an empty group. Because it carries no holder
	 * tag, getChildView inflates a new layout if this view is later recycled for a product row.
	 */
	private TextView getNoContentView() {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView noContent = new TextView(context);
		noContent.setBackgroundColor(Color.WHITE);
		noContent.setText("暂无产品");
		noContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				Globe.stockPondFontNormal / Globe.scal);
		noContent.setGravity(Gravity.CENTER);
		noContent.setLayoutParams(lp);
		noContent.setPadding(0, Functions.dip2px(context, 20), 0,
				Functions.dip2px(context, 20));
		return noContent;
	}

	/**
	 * Sets item's arrow from the fragment's turn: 1 gives UP, 0 gives DOWN and any other value
	 * gives NONE. Column 0, the group-name cell, leaves item untouched.
	 */
	private void setImg(int seqTableId, int columID, TableView item) {
		if (columID != 0) {
			byte turn = fragment.getTurn();
			if (turn == 1)
				item.setArrowStatus(TableView$ZDARROW.UP);
			else if (turn == 0)
				item.setArrowStatus(TableView$ZDARROW.DOWN);
			else
				item.setArrowStatus(TableView$ZDARROW.NONE);
		}
	}

	/**
	 * Resets both portrait header cells to no arrow. getGroupView calls it before updateState so
	 * that a recycled header never keeps a stale arrow.
	 */
	public void cancle(TableView item1, TableView item2) {
		item1.setArrowStatus(TableView$ZDARROW.NONE);
		item2.setArrowStatus(TableView$ZDARROW.NONE);
	}

	/**
	 * Landscape counterpart that resets all seven sortable header cells.
	 */
	public void cancle(TableView item1, TableView item2, TableView item3,
			TableView item4, TableView item5, TableView item6, TableView item7) {
		item1.setArrowStatus(TableView$ZDARROW.NONE);
		item2.setArrowStatus(TableView$ZDARROW.NONE);
		item3.setArrowStatus(TableView$ZDARROW.NONE);
		item4.setArrowStatus(TableView$ZDARROW.NONE);
		item5.setArrowStatus(TableView$ZDARROW.NONE);
		item6.setArrowStatus(TableView$ZDARROW.NONE);
		item7.setArrowStatus(TableView$ZDARROW.NONE);
	}

	/**
	 * Items are not exposed through the adapter, because views read _data directly by row index;
	 * getChild and getGroup return null and every id is 0.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {

		// An empty group still reports one child (see getChildrenCount), and that child becomes
		// the placeholder text instead of a product row.
		switch (groupPosition) {
		case 0:
			if (proKind1Size == 0) {
				convertView = getNoContentView();
				return convertView;
			}
			break;
		case 1:
			if (proKind2Size == 0) {
				convertView = getNoContentView();
				return convertView;
			}
			break;
		}

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			ViewHolder2 holder = null;
			// The tag check also rejects placeholder views and rows from the other orientation, so
			// a mismatched recycled view is replaced by a fresh inflation.
			if (convertView != null && convertView.getTag() instanceof ViewHolder2) {
				holder = (ViewHolder2) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_market_child_item2, null);
				holder = new ViewHolder2(this);
				holder.productName = (TextView) convertView
						.findViewById(R.id.productName);
				holder.bankBuy = (TableViewItem) convertView
						.findViewById(R.id.bankBuy1);
				holder.bankSale = (TableViewItem) convertView
						.findViewById(R.id.bankSale1);
				holder.itemDivider = convertView.findViewById(R.id.item_divider);
				convertView.setTag(holder);
			}
			
			//记录实际inner数据项的index
			final int realPosition;
			// proKind is 1 for group 0 and 2 for group 1, and it is appended to marketName on
			// trade taps.
			final int proKind;
			if (groupPosition==0) {
				proKind = 1;
			} else {
				proKind = 2;
			}
			// Children are numbered within their group, but _data is flat, so group 1 is offset
			// past group 0's rows. With proKind1Size 3, group 1 child 2 reads row 5, while group 0
			// child 2 reads row 2.
			realPosition = (groupPosition==0)?childPosition:childPosition+proKind1Size;
			
			holder.productName.setText(_data[realPosition][0]);
			holder.productName
					.setTextSize(
							TypedValue.COMPLEX_UNIT_DIP,
							Globe.stockPondFontNormal
									/ Globe.scal);
			// A width of 0 with weight 1.2 lets the buttons share the row's spare width by weight;
			// one params object serves both buttons.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					0, Functions.dip2px(context, 40), (float) 1.2);
			lp.setMargins(Functions.dip2px(context, 1),
					Functions.dip2px(context, 3), Functions.dip2px(context, 1),
					Functions.dip2px(context, 3));
			holder.bankBuy.setText(_data[realPosition][4]);
			holder.bankBuy.setLayoutParams(lp);

			holder.bankSale.setText(_data[realPosition][5]);
			holder.bankSale.setLayoutParams(lp);
			// iColorSchemer 1 selects the _gs drawable set and any other value selects the _cj
			// set. Within a set, column 1's color is compared with two fixed values, and any other
			// color gets the plain button.
			if (listSchemer.iColorSchemer == 1) {
				if (_colors[realPosition][1] == -11229395) {
					holder.bankBuy.setBackgroundDrawable(context.getResources()
							.getDrawable(
									R.drawable.list_item_button_green_gs));
					holder.bankSale.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.list_item_button_green_gs));
				} else if (_colors[realPosition][1] == -3866610) {
					holder.bankBuy.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.list_item_button_red_gs));
					holder.bankSale.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.list_item_button_red_gs));
				} else {
					holder.bankBuy.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.list_item_button_gs));
					holder.bankSale.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.list_item_button_gs));
				}
			} else {
				if (_colors[realPosition][1] == -11229395) {
					holder.bankBuy.setBackgroundDrawable(context.getResources()
							.getDrawable(
									R.drawable.list_item_button_green_cj));
					holder.bankSale.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.list_item_button_green_cj));
				} else if (_colors[realPosition][1] == -3866610) {
					holder.bankBuy.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.list_item_button_red_cj));
					holder.bankSale.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.list_item_button_red_cj));
				} else {
					holder.bankBuy.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.list_item_button_cj));
					holder.bankSale.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.list_item_button_cj));
				}
			}
			// Listeners are replaced on every bind because convertView is recycled, and each one
			// captures this bind's realPosition and proKind. Buy sends 1 and sale sends 0 as the
			// last argument, together with the name, the row's last column and marketName|proKind,
			// so group 1 of market "A" sends "A|2".
			holder.bankBuy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					fragment.itemSaleBuyClick(_data[realPosition][0], _data[realPosition][_data[realPosition].length - 1], marketName+"|"+proKind, 1);
				}
			});
			holder.bankSale.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					fragment.itemSaleBuyClick(_data[realPosition][0], _data[realPosition][_data[realPosition].length - 1], marketName + "|" + proKind, 0);
				}
			});
			
			// A tap elsewhere on the row passes the flat row index, not the child position, to
			// goToMinute.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.goToMinute(realPosition);
				}
			});
			// A new state drawable on each bind gives the row pressed feedback in the current
			// scheme's colors.
			convertView.setBackgroundDrawable(addStateDrawable(context,
					listSchemer.listBackColor, listSchemer.listBackColorPress));
			holder.productName.setTextColor(listSchemer.listTextColor);
			holder.itemDivider.setBackgroundColor(listSchemer.listUnderLineColor);
		} else {
			ViewHolder4 holder = null;
			if (convertView != null && convertView.getTag() instanceof ViewHolder4) {
				holder = (ViewHolder4) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_market_child_item4, null);
				holder = new ViewHolder4(this);
				holder.scrollView = (MyHScrollView) convertView.findViewById(R.id.scrollView);
				holder.productName = (TextView) convertView.findViewById(R.id.productName);
				holder.bankBuy = (TableViewItem) convertView.findViewById(R.id.bankBuy1);
				holder.bankSale = (TableViewItem) convertView.findViewById(R.id.bankSale1);
				holder.newPrice = (TableView) convertView.findViewById(R.id.newPrice);
				holder.increase = (TableView) convertView.findViewById(R.id.increase);
				holder.upsAndDowns = (TableView) convertView.findViewById(R.id.upsAndDowns);
				holder.hignPrice = (TableView) convertView.findViewById(R.id.highPrice);
				holder.lowPrice = (TableView) convertView.findViewById(R.id.lowPrice);
				holder.itemDivider = (View) convertView.findViewById(R.id.item_divider);
				convertView.setTag(holder);
			}
			// Called on every bind, recycled rows included, so the row's scroller is handed to the
			// ScrollTable each time the row is shown.
			scrollTable.syncHeaderScroll(holder.scrollView);
			
			//记录实际inner数据项的index
			final int realPosition;
			final int proKind;
			if (groupPosition==0) {
				proKind = 1;
			} else {
				proKind = 2;
			}
			realPosition = (groupPosition==0)?childPosition:childPosition+proKind1Size;
			
			// lp1 sizes the five value columns at 110dp. lp2 gives each button 100dp plus 5dp
			// margins on both sides, so a button slot also spans 110dp.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					Functions.dip2px(context, 110), Functions.dip2px(context, 40));

			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					Functions.dip2px(context, 100), Functions.dip2px(context, 40));
			lp2.setMargins(Functions.dip2px(context, 5),
					Functions.dip2px(context, 3), Functions.dip2px(context, 5),
					Functions.dip2px(context, 3));
			holder.productName.setText(_data[realPosition][0]);
			holder.productName
					.setTextSize(
							TypedValue.COMPLEX_UNIT_DIP,
							Globe.stockPondFontNormal
									/ Globe.scal);

			holder.bankBuy.setText(_data[realPosition][4]);
			holder.bankBuy.setLayoutParams(lp2);

			holder.bankSale.setText(_data[realPosition][5]);
			holder.bankSale.setLayoutParams(lp2);

			// All five value columns use this one font size from DESCFONT, take their color from
			// the matching _colors cell and are right-aligned.
			float fs = context.getResources().getDimension(R.dimen.DESCFONT);
			holder.newPrice.setText(_data[realPosition][1]);
			holder.newPrice.setFontColor(_colors[realPosition][1]);
			holder.newPrice.setFontSize(fs);
			holder.newPrice.setLayoutParams(lp1);
			holder.newPrice.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

			holder.increase.setText(_data[realPosition][2]);
			holder.increase.setFontColor(_colors[realPosition][2]);
			holder.increase.setFontSize(fs);
			holder.increase.setLayoutParams(lp1);
			holder.increase.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

			holder.upsAndDowns.setText(_data[realPosition][3]);
			holder.upsAndDowns.setFontColor(_colors[realPosition][3]);
			holder.upsAndDowns.setFontSize(fs);
			holder.upsAndDowns.setLayoutParams(lp1);
			holder.upsAndDowns.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

			// Columns 6 and 7 feed high and low, so landscape rows need at least 8 entries in both
			// _data and _colors.
			holder.hignPrice.setText(_data[realPosition][6]);
			holder.hignPrice.setFontColor(_colors[realPosition][6]);
			holder.hignPrice.setFontSize(fs);
			holder.hignPrice.setLayoutParams(lp1);
			holder.hignPrice.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

			holder.lowPrice.setText(_data[realPosition][7]);
			holder.lowPrice.setFontColor(_colors[realPosition][7]);
			holder.lowPrice.setFontSize(fs);
			holder.lowPrice.setLayoutParams(lp1);
			holder.lowPrice.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);

			if (listSchemer.iColorSchemer == 1) {
				if (_colors[realPosition][1] == -11229395) {
					holder.bankBuy.setBackgroundDrawable(context.getResources()
							.getDrawable(
									R.drawable.list_item_button_green_gs));
					holder.bankSale.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.list_item_button_green_gs));
				} else if (_colors[realPosition][1] == -3866610) {
					holder.bankBuy.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.list_item_button_red_gs));
					holder.bankSale.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.list_item_button_red_gs));
				} else {
					holder.bankBuy.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.list_item_button_gs));
					holder.bankSale.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.list_item_button_gs));
				}
			} else {
				if (_colors[realPosition][1] == -11229395) {
					holder.bankBuy.setBackgroundDrawable(context.getResources()
							.getDrawable(
									R.drawable.list_item_button_green_cj));
					holder.bankSale.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.list_item_button_green_cj));
				} else if (_colors[realPosition][1] == -3866610) {
					holder.bankBuy.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.list_item_button_red_cj));
					holder.bankSale.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.list_item_button_red_cj));
				} else {
					holder.bankBuy.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.list_item_button_cj));
					holder.bankSale.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.list_item_button_cj));
				}
			}
			holder.bankBuy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.itemSaleBuyClick(_data[realPosition][0], _data[realPosition][_data[realPosition].length - 1], marketName+"|"+proKind, 1);
				}
			});
			holder.bankSale.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.itemSaleBuyClick(_data[realPosition][0], _data[realPosition][_data[realPosition].length - 1], marketName+"|"+proKind, 0);
				}
			});
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.goToMinute(realPosition);
				}
			});
			convertView.setBackgroundDrawable(addStateDrawable(context,
					listSchemer.listBackColor, listSchemer.listBackColorPress));
			holder.productName.setTextColor(listSchemer.listTextColor);
			holder.itemDivider.setBackgroundColor(listSchemer.listUnderLineColor);
		}
		return convertView;
	}

	/**
	 * Reports 1 for an empty group so there is a row to hold the placeholder. With proKind1Size 0
	 * and proKind2Size 4, the groups get 1 and 4 children; any other group position gets none.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		switch (groupPosition) {
		case 0:
			return (proKind1Size!=0)?proKind1Size:1;
		case 1:	
			return (proKind2Size!=0)?proKind2Size:1;
		default:
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	/**
	 * Fixed at two groups, numbered 0 and 1 by every switch in the adapter.
	 */
	@Override
	public int getGroupCount() {
		return 2;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, final ViewGroup parent) {
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			ViewHolder1 holder = null;
			if (convertView != null && convertView.getTag() instanceof ViewHolder1) {
				holder = (ViewHolder1) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_market_group_item1, null);
				holder = new ViewHolder1(this);
				holder.headerName = (TextView) convertView.findViewById(R.id.headerName1);
				holder.scrollView = (LinearLayout) convertView.findViewById(R.id.scrollView);
				holder.bankBuy = (TableView) convertView.findViewById(R.id.bankBuy1);
				holder.bankSale = (TableView) convertView.findViewById(R.id.bankSale1);
				convertView.setTag(holder);
			}
			// Group 0 is titled buy-then-sell and group 1 sell-then-buy.
			holder.headerName.setText(groupPosition == 0 ? "先买入后卖出"
					: "先卖出后买入");
			// Header cells route taps to this adapter's onClick, which picks the sort column from
			// the cell's id.
			holder.headerName.setOnClickListener(this);
			holder.bankBuy.setOnClickListener(this);
			holder.bankSale.setOnClickListener(this);
			holder.bankBuy.setText("银行买入");
			holder.bankSale.setText("银行卖出");
			// Clear first, then let updateState place the arrow from the fragment's current sort
			// column, so a rebound or recycled header reflects the active sort.
			cancle(holder.bankBuy, holder.bankSale);
			updateState(holder.bankBuy, holder.bankSale);
			holder.headerName.setBackgroundColor(listSchemer.headerBackColor);
			holder.bankBuy.setBackgroundColor(listSchemer.headerBackColor);
			holder.bankSale.setBackgroundColor(listSchemer.headerBackColor);
			// Only group 0's header shows the column-title strip; group 1's header shows its title
			// alone.
			if (groupPosition != 0) {
				holder.scrollView.setVisibility(View.GONE);
			} else {
				holder.scrollView.setVisibility(View.VISIBLE);
			}
		} else {
			ViewHolder3 holder = null;
			if (convertView != null && convertView.getTag() instanceof ViewHolder3) {
				holder = (ViewHolder3) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_market_group_item3, null);
				holder = new ViewHolder3(this);
				holder.scrollView = (MyHScrollView) convertView.findViewById(R.id.scrollView);
				((MyHScrollView)convertView.findViewById(R.id.scrollView)).setShowArrow(true);
				holder.headerName = (TextView) convertView.findViewById(R.id.headerName);
				holder.newPrice = (TableView) convertView.findViewById(R.id.newPrice);
				holder.increase = (TableView) convertView.findViewById(R.id.increase);
				holder.upsAndDowns = (TableView) convertView.findViewById(R.id.upsAndDowns);
				holder.bankBuy = (TableView) convertView.findViewById(R.id.bankBuy);
				holder.bankSale = (TableView) convertView.findViewById(R.id.bankSale);
				holder.hignPrice = (TableView) convertView.findViewById(R.id.highPrice);
				holder.lowPrice = (TableView) convertView.findViewById(R.id.lowPrice);
				holder.divider1 = convertView.findViewById(R.id.item_divider1);
				holder.divider2 = convertView.findViewById(R.id.item_divider2);
				holder.divider3 = convertView.findViewById(R.id.item_divider3);
				holder.divider4 = convertView.findViewById(R.id.item_divider4);
				holder.divider5 = convertView.findViewById(R.id.item_divider5);
				holder.divider6 = convertView.findViewById(R.id.item_divider6);
				holder.divider7 = convertView.findViewById(R.id.item_divider7);
				convertView.setTag(holder);
			}
			scrollTable.syncHeaderScroll(holder.scrollView);
			holder.headerName.setText(groupPosition == 0 ? "先买入后卖出"
					: "先卖出后买入");
			holder.headerName.setOnClickListener(this);
			holder.bankBuy.setOnClickListener(this);
			holder.bankSale.setOnClickListener(this);
			holder.newPrice.setOnClickListener(this);
			holder.increase.setOnClickListener(this);
			holder.upsAndDowns.setOnClickListener(this);
			holder.hignPrice.setOnClickListener(this);
			holder.lowPrice.setOnClickListener(this);
			holder.bankBuy.setText("银行买入");
			holder.bankSale.setText("银行卖出");
			holder.newPrice.setText("最新");
			holder.increase.setText("涨幅");
			holder.upsAndDowns.setText("涨跌");
			holder.hignPrice.setText("最高");
			holder.lowPrice.setText("最低");
			// The argument order matches sort ids 1 to 7 in updateState and onClick: newPrice 1,
			// increase 2, upsAndDowns 3, bankBuy 4, bankSale 5, highPrice 6, lowPrice 7.
			cancle(holder.newPrice, holder.increase, holder.upsAndDowns,
					holder.bankBuy, holder.bankSale, holder.hignPrice,
					holder.lowPrice);
			updateState(holder.newPrice, holder.increase, holder.upsAndDowns,
					holder.bankBuy, holder.bankSale, holder.hignPrice,
					holder.lowPrice);
			holder.headerName.setBackgroundColor(listSchemer.headerBackColor);
			holder.bankBuy.setBackgroundColor(listSchemer.headerBackColor);
			holder.bankSale.setBackgroundColor(listSchemer.headerBackColor);
			holder.newPrice.setBackgroundColor(listSchemer.headerBackColor);
			holder.increase.setBackgroundColor(listSchemer.headerBackColor);
			holder.upsAndDowns.setBackgroundColor(listSchemer.headerBackColor);
			holder.hignPrice.setBackgroundColor(listSchemer.headerBackColor);
			holder.lowPrice.setBackgroundColor(listSchemer.headerBackColor);
			convertView.setBackgroundColor(listSchemer.headerBackColor);
			holder.divider1.setBackgroundColor(listSchemer.headerDividerColor);
			if (groupPosition != 0) {
				holder.scrollView.setVisibility(View.GONE);
			} else {
				holder.scrollView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Handles header taps and ignores them while there is no data. Otherwise it clears the
	 * previous arrow, asks the fragment to sort by the column tied to the view id, makes the
	 * tapped cell viewHeader and sets its arrow from turn.
	 */
	@Override
	public void onClick(View v) {
		if (_data == null || _data.length == 0)
			return;
		// Read before seqTable runs, so this is the sort id from before this tap.
		int tableID = fragment.getSeqTableID();
		dismissLastImg();
		// Portrait ids (bankBuy1, bankSale1) and landscape ids map to the same sort columns 4 and
		// 5. The name cell asks for column 0 and keeps the old viewHeader, which setImg then
		// leaves without an arrow.
		switch (v.getId()) {
		case R.id.bankBuy1:
			fragment.seqTable(4);
			viewHeader = ((TableView) v);
			setImg(tableID, 4, viewHeader);
			break;
		case R.id.bankBuy:
			fragment.seqTable(4);
			viewHeader = ((TableView) v);
			setImg(tableID, 4, viewHeader);
			break;
		case R.id.bankSale1:
			fragment.seqTable(5);
			viewHeader = ((TableView) v);
			setImg(tableID, 5, viewHeader);
			break;
		case R.id.bankSale:
			fragment.seqTable(5);
			viewHeader = ((TableView) v);
			setImg(tableID, 5, viewHeader);
			break;
		case R.id.newPrice:
			fragment.seqTable(1);
			viewHeader = ((TableView) v);
			setImg(tableID, 1, viewHeader);
			break;
		case R.id.increase:
			fragment.seqTable(2);
			viewHeader = ((TableView) v);
			setImg(tableID, 2, viewHeader);
			break;
		case R.id.upsAndDowns:
			fragment.seqTable(3);
			viewHeader = ((TableView) v);
			setImg(tableID, 3, viewHeader);
			break;
		case R.id.highPrice:
			fragment.seqTable(6);
			viewHeader = ((TableView) v);
			setImg(tableID, 6, viewHeader);
			break;
		case R.id.lowPrice:
			fragment.seqTable(7);
			viewHeader = ((TableView) v);
			setImg(tableID, 7, viewHeader);
			break;
		case R.id.headerName:
		case R.id.headerName1:
			fragment.seqTable(0);
			setImg(tableID, 0, viewHeader);
			break;
		}
		
		// Re-pins the floating header. If the first visible flat position is past proKind1Size,
		// group 1's header is used, else group 0's; with proKind1Size 3, position 5 gives 1 and
		// position 3 gives 0.
		MyExpandListView expandListView = scrollTable.getmListView1();
		expandListView.updateFixedHeader((expandListView.getFirstVisiblePosition()>proKind1Size)?1:0, true);
	}

	/**
	 * Replaces the scheme without notifying the list, so the new colors appear as rows are next
	 * bound.
	 */
	public void setColorSchemer(ICBCListSchemer schemer) {
		this.listSchemer = schemer;
	}

	/**
	 * data and color must be row-aligned, with at least proKind1Size + proKind2Size rows and group
	 * 0's rows first. The arrays are kept by reference, and notifyDataSetChanged rebinds every
	 * visible view.
	 */
	public void setData(String[][] data, int[][] color , int proKind1Size , int proKind2Size) {
		this._data = data;
		this._colors = color;
		this.proKind1Size = proKind1Size;
		this.proKind2Size = proKind2Size;

		notifyDataSetChanged();
	}

	/**
	 * Moves the portrait arrow to the cell matching the fragment's sort id: 0 clears both cells
	 * and returns, 4 picks buy and 5 picks sale. Any other id keeps the viewHeaderPort set by an
	 * earlier call, and nothing happens while that field is still null.
	 */
	public void updateState(TableView item1, TableView item2) {

		int tableID = fragment.getSeqTableID();
		switch (tableID) {
		case 0:
			cancle(item1, item2);
			return;
		case 4:
			viewHeaderPort = item1;
			break;
		case 5:
			viewHeaderPort = item2;
			break;
		}

		if (viewHeaderPort == null) {
			return;
		}

		// Same turn-to-arrow mapping as setImg.
		byte turn = fragment.getTurn();
		if (turn == 1)
			viewHeaderPort.setArrowStatus(TableView$ZDARROW.UP);
		else if (turn == 0)
			viewHeaderPort.setArrowStatus(TableView$ZDARROW.DOWN);
		else
			viewHeaderPort.setArrowStatus(TableView$ZDARROW.NONE);
	}

	/**
	 * Landscape counterpart: sort ids 1 to 7 choose item1 to item7, and 0 clears all seven. An id
	 * outside 0 to 7 keeps the viewHeaderLand chosen by an earlier call.
	 */
	public void updateState(TableView item1, TableView item2, TableView item3,
			TableView item4, TableView item5, TableView item6, TableView item7) {

		int tableID = fragment.getSeqTableID();
		switch (tableID) {
		case 0:
			cancle(item1, item2, item3, item4, item5, item6, item7);
			return;
		case 1:
			viewHeaderLand = item1;
			break;
		case 2:
			viewHeaderLand = item2;
			break;
		case 3:
			viewHeaderLand = item3;
			break;
		case 4:
			viewHeaderLand = item4;
			break;
		case 5:
			viewHeaderLand = item5;
			break;
		case 6:
			viewHeaderLand = item6;
			break;
		case 7:
			viewHeaderLand = item7;
			break;
		}

		byte turn = fragment.getTurn();
		if (turn == 1)
			viewHeaderLand.setArrowStatus(TableView$ZDARROW.UP);
		else if (turn == 0)
			viewHeaderLand.setArrowStatus(TableView$ZDARROW.DOWN);
		else
			viewHeaderLand.setArrowStatus(TableView$ZDARROW.NONE);

	}

}
