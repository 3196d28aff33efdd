/*
 * Turns per-group lists of DynaData808B quote rows into a two-level expandable table. Each group
 * draws a header row of sortable column titles, and each child draws one product row of prices.
 * Every row ties its horizontal MyHScrollView to ScrollTable through syncHeaderScroll, so all
 * columns scroll together. setData clones incoming rows into childData and splits foreign-exchange
 * rows into two sub-lists, each led by a title-only item; getChildrenCount, getChildView and
 * scrollToGroup then read childData. Sort arrows follow GoldMarketFragment's getLastClickIndex and
 * getSortState, and group arrows follow the list view's expansion state.
 */
package com.icbc.invest.stocklist;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.ctrl.TableView;
import com.icbc.invest.ctrl.TableView$TEXT_ALIGN;
import com.icbc.invest.ctrl.TableView$ZDARROW;
import com.icbc.invest.ctrl.TableViewItem;
import com.icbc.invest.ctrl.TableViewProductName;
import com.icbc.invest.ctrl.TitleView;
import com.icbc.invest.fragment.GoldMarketFragment;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.vo.DynaData808B;
import com.icbc.invest.widget.table.MyExpandListView;
import com.icbc.invest.widget.table.MyHScrollView;
import com.icbc.invest.widget.table.ScrollTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 大宗商品显示数据
 * 
 */
public class MarketTableAdapter extends BaseExpandableListAdapter {

    /**
     * Read in the constructor and again in each setData call, never while binding rows. A rotation
     * therefore changes the name-column width only after the next setData or with a new adapter.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    // 产品数据列表。
	ConcurrentHashMap<Integer, List<DynaData808B>> childData = new ConcurrentHashMap<Integer, List<DynaData808B>>();
	// 分组名称列表。
	private ArrayList<String[]> headerNames = null;
	// 标题栏里的表格项。	
	TableView titleTableView = null;
	// 注意，没有使用该字段。	
	private TableView unusedTableView = null;
	// 当前修改了顺序的列。
	private TableView arrowTable = null;
	
	/**
	 * Filled by getGroupView with the holder last bound at each group position. getGroup reads
	 * from here, so it returns null for a group whose header has not been drawn yet.
	 */
	private Map<Integer,TableRowHolder> groupHolders = new HashMap<Integer,TableRowHolder>();
	/**
	 * Widths in dp, converted by InvestUtils.dpToPx when binding. Group headers use the
	 * 199.5/109.5 pair and product rows use the 200/110 pair.
	 */
	private float groupNameWidth=199.5f;
	private float groupColumnWidth=109.5f;
	private float childNameWidth=200.0f;
	private float childColumnWidth=110.0f;
	/**
	 * Row heights in dp for group headers and product rows; both are converted with dpToPx at bind
	 * time.
	 */
	private int groupHeight=35;
	private int childHeight=45;
	long lastClickTime = 0;
	/**
	 * Keyed by group position and filled in getGroupView, so setTitleArrow can redraw one group's
	 * expand arrow without rebinding the whole header.
	 */
	private HashMap<Integer, TitleView> titleViews = new HashMap<Integer, TitleView>();
	// 分组个数。
	private int groupCount = 0;

	// 上下文。
	Context context;
	// 行情数据。
	GoldMarketFragment marketData;
	// 可以同步滚动的表。
	ScrollTable scrollTable;
	// 主题颜色。
	private ListThemeColors colorTheme;
	// 点击分组监听器。
	private GroupHeaderClickListener[] groupClickListeners;
	
	// 用于判断买卖价格项的背景颜色。
    private int greenColor1;
    private int greenColor2;
    private int redColor1;
    private int redColor2;

	/**
	 * 
	 * @param context
	 *            ：上下文。
	 * @param marketData
	 *            ：行情数据。
	 * @param scrollTable
	 *            ：可竖向滚动的列表。
	 * @param headerNames
	 *            ：表头。
	 * @param groupCount
	 *            ：分组个数。
	 */
	public MarketTableAdapter(Context context, GoldMarketFragment marketData,
			ScrollTable scrollTable, ArrayList<String[]> headerNames,
			int groupCount) {

		// The four colours are cached once so getChildView can compare each row's colors[4] and
		// colors[5] against them by plain int equality.
		this.context = context;
		
		// 用于判断买卖价格项的背景颜色。
        this.greenColor1 = context.getResources().getColor(R.color.icbclist_textGreen1);
        this.greenColor2 = context.getResources().getColor(R.color.icbclist_textGreen2);
        this.redColor1 = context.getResources().getColor(R.color.icbclist_textRed1);
        this.redColor2 = context.getResources().getColor(R.color.icbclist_textRed2);
		
		this.marketData = marketData;
		// The initial orientation decides the portrait or landscape column layout until setData
		// refreshes it.
		orientation = context.getResources().getConfiguration().orientation;
		this.scrollTable = scrollTable;
		this.headerNames = headerNames;
		this.groupCount = groupCount;

		// 初始化主题颜色。
		this.colorTheme = new ListThemeColors(context);

		// One listener per group is built up front and reused on every header bind, so the array
		// length equals groupCount. A group position at or beyond groupCount would index past the
		// array in getGroupView.
		groupClickListeners = new GroupHeaderClickListener[groupCount];
		for (int i = 0; i < groupClickListeners.length; i++) {
			groupClickListeners[i] = new GroupHeaderClickListener(this, i);
		}
	}
	
	/**
	 * 创建一个StateListDrawable，用作背景点击动画
	 * @param context Context对象
	 * @param defaultColor 默认颜色
	 * @param pressColor 点击时颜色
	 * @return StateListDrawable
	 */
	private StateListDrawable createStateDrawable(Context context, int defaultColor, int pressColor) {
		// StateListDrawable uses the first state set that matches, in the order added. The pressed
		// entries must therefore come before the default ones, and the empty set last acts as the
		// catch-all.
		StateListDrawable stateListDrawable = new StateListDrawable();
		
		ColorDrawable defaultDrawable = new ColorDrawable(defaultColor);
		ColorDrawable pressDrawable = new ColorDrawable(pressColor);
		
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressDrawable);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressDrawable);
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, defaultDrawable);
		stateListDrawable.addState(new int[] {}, defaultDrawable);
		
		return stateListDrawable;
	}
	
	/**
	 * 创建一个只显示分类名称、其余内容为空的项
	 * @param categoryName 分类名称
	 * @return 分类标题项
	 */
	DynaData808B createEmptyItem(String categoryName) {
		// The pair marketSign 12887 and proKind 1 is what splitForeignExchange selects on and,
		// together with the localized title name, what isNotForeignExchange tests to draw a title
		// row. The empty price strings leave the value cells blank.
		DynaData808B item = new DynaData808B();
		
		item.setSproName(categoryName);
		item.setMarketSign(12887);
		item.setProCode("");
		item.setSbankBuy("");
		item.setSbankSale("");
		item.setShigh("");
		item.setSlow("");
		item.setSnewPrice("");
		item.setSzhangDie("");
		item.setSzhangFu("");
		item.setShigh("");
		item.setsOpen("");
		item.setsLast("");
		item.setsVolumn("");
		item.setProKind(1);
		
		return item;
	}

	/**
	 * 根据排序状态修改表格项的箭头图标。
	 * 
	 * @param i
	 * @param productType
	 * @param tableView
	 * @param sortColumn
	 */
	void updateArrow(int i, int productType, TableView tableView,
			int sortColumn) {
		// A productType of 0 leaves the arrow untouched. Otherwise the column's sort state maps 1
		// to UP, 0 to DOWN and any other value to NONE.
		if (productType != 0) {
			int sortingStatus = marketData.getSortState(sortColumn);
			// 如果这一列已经刷新了顺序。则修改图标。
			if (sortingStatus == 1) {
				tableView.setArrowStatus(TableView$ZDARROW.UP);
			} else if (sortingStatus == 0) {
				tableView.setArrowStatus(TableView$ZDARROW.DOWN);
			} else {
				tableView.setArrowStatus(TableView$ZDARROW.NONE);
			}
		}
	}

	/**
	 * 判断这个是否是一个单独显示的。
	 * 
	 * @param i
	 * @param productName
	 * @return
	 */
	private boolean isSpecialItem(int i, String productName) {
		// Because && binds tighter than ||, this reads as (no 0x3347 row and the name equals the
		// fixed string) or (a 0x3347 row exists). productName is dereferenced only when
		// findMarketSign returned -1, which also covers a missing or empty group.
		int marketSign = this.findMarketSign(i);
		if (marketSign == -1 && productName.equals("代理金交所贵金属")
				|| marketSign == 0x3347) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 判断是否不是外汇分类标题项。
	 * @param product
	 * @param marketSign
	 * @return
	 */
	private boolean isNotForeignExchange(String product , int marketSign){
		// Returns false only when the name matches one of the two localized foreign-exchange title
		// strings and marketSign is 12887. A real product row sharing a title's name but carrying
		// another marketSign still renders as a product.
		if(product.equals(context.getString(R.string.foreign_exchange_intersect)) && marketSign == 12887){
			return false;
		} else if(product.equals(context.getString(R.string.foreign_exchange_basic)) && marketSign == 12887) {
			return false;
		} else {
			return true;
		}
	}
	
	/** 
	 * 获取空白提示页
	 * **/
	private TextView createEmptyView(){
		// Built for a group with no rows; getChildrenCount reports 1 for such a group, so exactly
		// one placeholder appears. AbsListView.LayoutParams is used because this view is handed
		// straight to the list as a row. The text size is divided by AppState.scaleFactor, as
		// product names are.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView ev = new TextView(context);
		ev.setBackgroundColor(colorTheme.listBackColor);
		ev.setText("暂无产品");
		ev.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppState.nameTextSize / AppState.scaleFactor);
		ev.setTextColor(colorTheme.listTextColor);
		ev.setGravity(Gravity.CENTER);
		ev.setLayoutParams(params);
		ev.setPadding(0, InvestUtils.dpToPx(context, 20), 0, InvestUtils.dpToPx(context, 20));
		return ev;
	}

	// 以下是需要实现的方法。
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view;
		// The data branch needs the group present and non-empty. A missing or empty group reaches
		// the placeholder at childPosition 0, because getChildrenCount reports one child for it.
		if (childData != null && childData.get(groupPosition) != null && childData.get(groupPosition).size()!=0) {
			DynaData808B data = childData.get(groupPosition).get(childPosition);
			int productType = data.getProKind();
			// Indexes used below: 1 new price, 2 change percent, 3 change amount, 4 buy
			// background, 5 sale background, 6 high, 7 low, 8 open, 9 last close. The array must
			// hold at least ten entries.
			int[] colors = data.getColors();
			MyHScrollView scrollView;
			HeaderHolder header;
			// Only a view tagged with HeaderHolder is recycled. The placeholder TextView carries
			// no such tag, so a product row is never drawn into it, and a fresh layout is inflated
			// instead.
			if (convertView != null && convertView.getTag() instanceof HeaderHolder) {
				header = (HeaderHolder) convertView.getTag();
				scrollView = header.scrollView;
				view = convertView;
			} else {
				synchronized(context){
					view = LayoutInflater.from(context).inflate(R.layout.market_list_item_land_gold, null);
				header = new HeaderHolder(this);
				//Header中的横向滚动View
				scrollView = (MyHScrollView) view.findViewById(R.id.h_scroll_view);
				header.scrollView=scrollView;
				//产品类型
				header.leftLayout=(RelativeLayout)view.findViewById(R.id.product_land_layout);
				header.rightLayout=(RelativeLayout)view.findViewById(R.id.product_sort_land_layout);
				header.titleText=(TextView)view.findViewById(R.id.product_sort_name);
				header.productName = (TableViewProductName)view.findViewById(R.id.product_name);
				//增加实时显示左侧为买价，右侧是卖价
				header.bankBuy=(TableViewItem)view.findViewById(R.id.bank_buy);
				header.bankSale=(TableViewItem)view.findViewById(R.id.bank_sale);
				header.priceTable = (TableView) view.findViewById(R.id.new_price);
				header.changeTable = (TableView) view.findViewById(R.id.increase);
				header.upsDownTable = (TableView) view.findViewById(R.id.ups_and_downs);
				header.highTable = (TableView) view.findViewById(R.id.hign_price);
				header.lowTable = (TableView) view.findViewById(R.id.low_price);
				header.openTable = (TableView) view.findViewById(R.id.open_price);
				header.closeTable = (TableView) view.findViewById(R.id.last_price);
				header.volumeTable = (TableView) view.findViewById(R.id.tradeVolumn);
				header.extraTable = (TableView) view.findViewById(R.id.endView);
				header.divider = view.findViewById(R.id.item_divider);
				view.setTag(header);
				}
			}
			// Called for new and recycled rows alike, so every bound row's scroll view is handed
			// to the table before its cells are filled.
			scrollTable.syncHeaderScroll(scrollView);
			
			// This equals the landscape name width minus the portrait name width, and it sizes the
			// trailing filler column. Example: if dpToPx gives 600 for 200 and 330 for 110 on a
			// 1080-wide screen, then 1080 − 660 = 420 and maxWidth = 600 − 420 = 180.
			int maxWidth=InvestUtils.dpToPx(this.context, childNameWidth)-(InvestUtils.getScreenWidth(this.context)-InvestUtils.dpToPx(this.context, childColumnWidth)*2);
			RelativeLayout.LayoutParams params;
			// In portrait the name column takes the screen width minus two value columns, so the
			// name plus two columns fill the first screen. Otherwise it is a fixed 200dp.
			if(orientation == Configuration.ORIENTATION_PORTRAIT){
				params = new RelativeLayout.LayoutParams(InvestUtils.getScreenWidth(this.context)-InvestUtils.dpToPx(this.context, childColumnWidth)*2,InvestUtils.dpToPx(this.context, childHeight));
			}else{
				params= new RelativeLayout.LayoutParams(InvestUtils.dpToPx(this.context, childNameWidth),InvestUtils.dpToPx(this.context, childHeight));
			}
			//产品名称Params,设置Margins
			params.setMargins(0, InvestUtils.dpToPx(this.context, 6), 0, InvestUtils.dpToPx(this.context, 6));
			// One LayoutParams instance is shared by all the plain value cells of this row, so
			// they all get the same width and height.
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
							InvestUtils.dpToPx(this.context, childColumnWidth),InvestUtils.dpToPx(this.context, childHeight));
			//买卖价格项，宽度比其他列少10dp
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					InvestUtils.dpToPx(this.context, childColumnWidth-10), InvestUtils.dpToPx(this.context, childHeight));
			//末尾占位列的宽度
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(maxWidth,InvestUtils.dpToPx(this.context, childHeight));
			//设置买卖价格项的左右间隔和上下间隔
			params2.setMargins(InvestUtils.dpToPx(this.context, 5), InvestUtils.dpToPx(this.context, 6),
					InvestUtils.dpToPx(this.context, 5), InvestUtils.dpToPx(this.context, 6));
			// Product rows show the left layout with prices, and the two title items show only the
			// right layout with the category name.
			if(isNotForeignExchange(data.getSproName(), data.getMarketSign())) {
				header.leftLayout.setVisibility(View.VISIBLE);
				header.rightLayout.setVisibility(View.GONE);
				header.productName.setMText(data.getSproName());
				header.productName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppState.nameTextSize / AppState.scaleFactor);
				header.productName.setLayoutParams(params);
				header.bankBuy.setText(data.getSbankBuy());
				// 设置买价外边距
				header.bankBuy.setLayoutParams(params2);
				header.bankSale.setText(data.getSbankSale());
				// 设置卖价外边距
				header.bankSale.setLayoutParams(params2);
				// getDimension returns pixels already scaled for the display; that value goes
				// directly to setFontSize.
				float funTextSize = context.getResources().getDimension(R.dimen.table_content);
				header.priceTable.setText(data.getSnewPrice());
				header.priceTable.setFontColor(colors[1]);
				header.priceTable.setFontSize(funTextSize);
				header.priceTable.setLayoutParams(params1);
				header.priceTable.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);
				
				// 编辑表格的文字属性。第3列。
				header.changeTable.setText(data.getSzhangFu());
				header.changeTable.setFontColor(colors[2]);
				header.changeTable.setFontSize(funTextSize);
				header.changeTable.setLayoutParams(params1);
				header.changeTable.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);
				
				// 编辑表格的文字属性。第4列。
				header.upsDownTable.setText(data.getSzhangDie());
				header.upsDownTable.setFontColor(colors[3]);
				header.upsDownTable.setFontSize(funTextSize);
				header.upsDownTable.setLayoutParams(params1);
				header.upsDownTable.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);
								
				// 编辑表格的文字属性。第6列。
				header.highTable.setText(data.getShigh());
				header.highTable.setFontColor(colors[6]);
				header.highTable.setFontSize(funTextSize);
				header.highTable.setLayoutParams(params1);
				header.highTable.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);
								
				// 编辑表格的文字属性。第7列。
				header.lowTable.setText(data.getSlow());
				header.lowTable.setFontColor(colors[7]);
				header.lowTable.setFontSize(funTextSize);
				header.lowTable.setLayoutParams(params1);
				header.lowTable.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);
				
				// 编辑表格的文字属性。第8列。
				header.openTable.setText(data.getsOpen());
				header.openTable.setFontColor(colors[8]);
				header.openTable.setFontSize(funTextSize);
				header.openTable.setLayoutParams(params1);
				header.openTable.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);
										
				// 编辑表格的文字属性。第9列。
				header.closeTable.setText(data.getsLast());
				header.closeTable.setFontColor(colors[9]);
				header.closeTable.setFontSize(funTextSize);
				header.closeTable.setLayoutParams(params1);
				header.closeTable.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);
										
				// 编辑表格的文字属性。第10列。
				if(hasVolume(groupPosition)){
					header.volumeTable.setVisibility(View.VISIBLE);
					if (isSpecialMarket(groupPosition)) {
						header.volumeTable.setText(data.getsVolumn());
					} else {
						header.volumeTable.setText("");
					}
					header.volumeTable.setFontColor(colorTheme.textYellowColor);
					header.volumeTable.setFontSize(funTextSize);
					header.volumeTable.setLayoutParams(params1);
					header.volumeTable.setmTextAlign(TableView$TEXT_ALIGN.RIGHT);
				} else {
					header.volumeTable.setVisibility(View.GONE);
				}
						
				// 编辑表格的文字属性。第11列。
				header.extraTable.setLayoutParams(params3);

				// Style 1 selects one selector set and every other style selects the "p" set.
				// Within each set, buy uses colors[4] and sale uses colors[5]: either green colour
				// picks green, either red colour picks red, and any other value falls to gray.
				if (colorTheme.style == 1) {
                    if (colors[4] == this.greenColor1 || colors[4] == this.greenColor2) {
                        header.bankBuy.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.green_color_selector));
                    } else if (colors[4] == this.redColor1 || colors[4] == this.redColor2) {
                        header.bankBuy.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.red_color_selector));
                    } else {
                        header.bankBuy.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.gray_color_selector));
                    }

                    if (colors[5] == this.greenColor1 || colors[5] == this.greenColor2) {
                        header.bankSale.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.green_color_selector));
                    } else if (colors[5] == this.redColor1 || colors[5] == this.redColor2) {
                        header.bankSale.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.red_color_selector));
                    } else {
                        header.bankSale.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.gray_color_selector));
                    }
				} else {
                    if (colors[4] == this.greenColor1 || colors[4] == this.greenColor2) {
                        header.bankBuy.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.greenp_color_selector));
                    } else if (colors[4] == this.redColor1 || colors[4] == this.redColor2) {
                        header.bankBuy.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.redp_color_selector));
                    } else {
                        header.bankBuy.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.grayp_color_selector));
                    }

                    if (colors[5] == this.greenColor1 || colors[5] == this.greenColor2) {
                        header.bankSale.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.greenp_color_selector));
                    } else if (colors[5] == this.redColor1|| colors[5] == this.redColor2) {
                        header.bankSale.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.redp_color_selector));
                    } else {
                        header.bankSale.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.grayp_color_selector));
                    }
				} 
					
			}else{
				// A title row hides the product layout and shows only the name. setTextSize(16)
				// uses scaled-pixel units by default on Android.
				header.leftLayout.setVisibility(View.GONE);
				header.rightLayout.setVisibility(View.VISIBLE);
				header.titleText.setText(data.getSproName());
				header.titleText.setTextColor(colorTheme.tabTextNormalColor);
				header.titleText.setTextSize(16);
			}
			
			//买卖价格点击事件
			header.bankSale.setOnClickListener(new BankSaleClickListener(this,data,productType));
			header.bankBuy.setOnClickListener(new BankBuyClickListener(this,data,productType));
			
			//点击监听器
			ForexClickListener forexClickListener = new ForexClickListener(this,data);
			view.setOnClickListener(forexClickListener);
			
			//设置列表背景点击动画
			StateListDrawable listGoodsBackselector = createStateDrawable(context, colorTheme.listBackColor, colorTheme.listBackColorPress);
			// A new drawable is built per row so each row tracks its own pressed state with the
			// current theme colours.
			view.setBackgroundDrawable(listGoodsBackselector);
			
			//设置列表产品字体颜色
			header.productName.setTextColor(colorTheme.listTextColor);
			
			header.divider.setBackgroundColor(colorTheme.listUnderLineColor);
			
		}else{
			view = createEmptyView();
		}
		return view;
	}

	
	@Override
	public int getChildrenCount(int groupPosition) {
		// A group returns its row count, or 1 when its list is missing or empty so the placeholder
		// row is shown. Example: 5 rows gives 5, and an empty list gives 1.
		if(childData != null&& childData.get(groupPosition) != null){
			if(childData.get(groupPosition).size()==0){
				return 1;
			}else{
				return childData.get(groupPosition).size();
			}
		}
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the holder stored by the last getGroupView call for this position, or null if
		// none exists.
		return groupHolders.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Fixed at construction. Entries in childData at or beyond this count are never shown as
		// groups.
		return groupCount;
	}

	@Override
	public long getGroupId(int i) {
		return 0;
	}
	
	/**
	 * 表空间。
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpand,
			View convertView, ViewGroup parent) {
		View view;
		// Expansion is read from the ScrollTable's list view rather than from the isExpand
		// argument.
		Boolean isGroupExpand = scrollTable.getmListView1().isGroupExpanded(groupPosition);

		MyHScrollView scrollView;
		
		// A recycled header is reused only when its tag is a TableRowHolder; otherwise the header
		// layout is inflated and every cell looked up once.
		if (convertView != null && convertView.getTag() instanceof TableRowHolder) {
			TableRowHolder holder = (TableRowHolder) convertView.getTag();
			scrollView = holder.scrollView;
			view = convertView;
		} else {
			synchronized(context){
			view = LayoutInflater.from(context).inflate(R.layout.market_list_item_header_land_gold, null);
			TableRowHolder holder = new TableRowHolder(this);
			holder.titleView = (TitleView)view.findViewById(R.id.header_name_title_land);
			scrollView = (MyHScrollView) view.findViewById(R.id.h_scroll_view);
			holder.scrollView = scrollView;
			
			holder.newPriceTable = (TableView) view.findViewById(R.id.new_price);
			holder.increaseTable = (TableView) view.findViewById(R.id.increase);
			holder.upsDownTable = (TableView) view.findViewById(R.id.ups_and_downs);
			holder.bankBuyTable = (TableView) view.findViewById(R.id.bank_buy_land);
			holder.bankSaleTable = (TableView) view.findViewById(R.id.bank_sale_land);
			holder.highTable = (TableView) view.findViewById(R.id.hign_price);
			holder.lowTable = (TableView) view.findViewById(R.id.low_price);
			holder.openTable = (TableView) view.findViewById(R.id.open_price);
			holder.closeTable = (TableView) view.findViewById(R.id.last_price);
			holder.volumeTable = (TableView) view.findViewById(R.id.tradeVolumn);
			holder.extraTable = (TableView) view.findViewById(R.id.endView);
			holder.rowView1=view.findViewById(R.id.divider1);
			holder.rowView2=view.findViewById(R.id.divider2);
			holder.rowView3=view.findViewById(R.id.divider3);
			holder.rowView4=view.findViewById(R.id.divider4);
			holder.rowView5=view.findViewById(R.id.divider5);
			holder.rowView6=view.findViewById(R.id.divider6);
			holder.rowView7=view.findViewById(R.id.divider7);
			holder.rowView8=view.findViewById(R.id.divider8);
			holder.rowView9=view.findViewById(R.id.divider9);
			holder.rowView10=view.findViewById(R.id.divider10);
			
			view.setTag(holder);
			}
		}
		
		scrollTable.syncHeaderScroll(scrollView);
		
		DebugLog.logError("test", "groupPosition=============="+groupPosition);
		
		// Same filler-width rule as product rows, using the group widths 199.5dp and 109.5dp, so
		// header and body filler columns line up.
		int maxWidth=InvestUtils.dpToPx(this.context, groupNameWidth)-(InvestUtils.getScreenWidth(this.context)-InvestUtils.dpToPx(this.context, groupColumnWidth)*2);

		
		RelativeLayout.LayoutParams params;
		// Both branches set the arrow and dividers 1 and 2 explicitly, because a recycled header
		// may come from the other orientation. INVISIBLE keeps the divider space in portrait.
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			TableRowHolder holder = (TableRowHolder) view.getTag();
			//从land到， land需要隐藏
			holder.scrollView.setShowArrow(false);
			holder.rowView1.setVisibility(View.INVISIBLE);
			holder.rowView2.setVisibility(View.INVISIBLE);
			params = new RelativeLayout.LayoutParams(InvestUtils.getScreenWidth(this.context)-InvestUtils.dpToPx(this.context, groupColumnWidth)*2,InvestUtils.dpToPx(this.context, groupHeight));
		}else{
			TableRowHolder holder = (TableRowHolder) view.getTag();
			//从Portrait到land， land需要显示
			holder.scrollView.setShowArrow(true);
			holder.rowView1.setVisibility(View.VISIBLE);
			holder.rowView2.setVisibility(View.VISIBLE);
			params= new RelativeLayout.LayoutParams(InvestUtils.dpToPx(this.context, groupNameWidth),InvestUtils.dpToPx(this.context, groupHeight));
		}
		//非产品名称Params
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				InvestUtils.dpToPx(this.context, groupColumnWidth),InvestUtils.dpToPx(this.context, groupHeight));
		//末尾占位列的宽度
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(maxWidth,InvestUtils.dpToPx(this.context, groupHeight));
		TableRowHolder holder = (TableRowHolder) view.getTag();
		holder.titleView.setLayoutParams(params);
		holder.bankBuyTable.setLayoutParams(params1);
		holder.bankSaleTable.setLayoutParams(params1);
		holder.newPriceTable.setLayoutParams(params1);
		holder.increaseTable.setLayoutParams(params1);
		holder.upsDownTable.setLayoutParams(params1);
		holder.highTable.setLayoutParams(params1);
		holder.lowTable.setLayoutParams(params1);
		holder.openTable.setLayoutParams(params1);
		holder.closeTable.setLayoutParams(params1);
		holder.volumeTable.setLayoutParams(params1);
		holder.extraTable.setLayoutParams(params3);
		
		// Each group's String[] supplies the group title at index 0 and the buy, sale and
		// new-price titles at indexes 1 to 3, so it needs at least four entries.
		holder.titleView.setHeaderName(headerNames);
		holder.titleView.setText(headerNames.get(groupPosition)[0]);
		// Reloads the icons of the title and the nine fixed columns from the current theme, and
		// sets the title arrow from the list's expansion state.
		updateTitleArrow(holder.titleView, isGroupExpand.booleanValue(),holder.bankBuyTable, holder.bankSaleTable, holder.newPriceTable,
				holder.increaseTable, holder.upsDownTable, holder.highTable, holder.lowTable,
				holder.openTable, holder.closeTable);
		// The same per-group listener is attached to the title and every column title, so a tap
		// anywhere on the header reaches one handler carrying this group index.
		holder.titleView.setOnClickListener(groupClickListeners[groupPosition]);
		
		holder.bankBuyTable.setOnClickListener(groupClickListeners[groupPosition]);
		holder.bankSaleTable.setOnClickListener(groupClickListeners[groupPosition]);
		holder.newPriceTable.setOnClickListener(groupClickListeners[groupPosition]);
		holder.increaseTable.setOnClickListener(groupClickListeners[groupPosition]);
		holder.upsDownTable.setOnClickListener(groupClickListeners[groupPosition]);
		holder.highTable.setOnClickListener(groupClickListeners[groupPosition]);
		holder.lowTable.setOnClickListener(groupClickListeners[groupPosition]);
		holder.openTable.setOnClickListener(groupClickListeners[groupPosition]);
		holder.closeTable.setOnClickListener(groupClickListeners[groupPosition]);
		
		
		// The volume column and its divider 10 are shown or hidden together, and the column
		// receives icons and a listener only when visible.
		if (hasVolume(groupPosition)) {
			holder.volumeTable.setVisibility(View.VISIBLE);
			holder.rowView10.setVisibility(View.VISIBLE);
				updateTitleArrow(holder.titleView, isGroupExpand.booleanValue(),holder.volumeTable);
				holder.volumeTable.setOnClickListener(groupClickListeners[groupPosition]);
		} else {
			holder.volumeTable.setVisibility(View.GONE);
			holder.rowView10.setVisibility(View.GONE);
		}
		
		holder.bankBuyTable.setFontColor(colorTheme.headerTextColor);
		holder.bankSaleTable.setFontColor(colorTheme.headerTextColor);
		holder.newPriceTable.setFontColor(colorTheme.headerTextColor);
		holder.increaseTable.setFontColor(colorTheme.headerTextColor);
		holder.upsDownTable.setFontColor(colorTheme.headerTextColor);
		holder.highTable.setFontColor(colorTheme.headerTextColor);
		holder.lowTable.setFontColor(colorTheme.headerTextColor);
		holder.openTable.setFontColor(colorTheme.headerTextColor);
		holder.closeTable.setFontColor(colorTheme.headerTextColor);
		
		//第十种表格属性的设置
		if(hasVolume(groupPosition)){
			// Tells the table how many value columns a header has: 10 with volume, 9 without.
			scrollTable.setItemCount(10);
			holder.volumeTable.setFontColor(colorTheme.headerTextColor);;
		}else{
			scrollTable.setItemCount(9);
		}
		
		holder.bankBuyTable.setText(headerNames.get(groupPosition)[1]);
		holder.bankSaleTable.setText(headerNames.get(groupPosition)[2]);
		holder.newPriceTable.setText(headerNames.get(groupPosition)[3]);
		holder.increaseTable.setText("涨幅");
		holder.upsDownTable.setText("涨跌");
		holder.highTable.setText("最高");	
		holder.lowTable.setText("最低");
		holder.openTable.setText("开盘");
		holder.closeTable.setText("昨收");
		// The volume title text is set only when isSpecialItem holds for this group; otherwise it
		// is blanked.
		if(hasVolume(groupPosition)){
			if(isSpecialItem(groupPosition,headerNames.get(groupPosition)[0])){
				holder.volumeTable.setText("成交量(手)");
			}else if(holder.volumeTable !=null){
				holder.volumeTable.setText("");
			}
		}
		
		// All arrows are cleared first, then the sorted column's arrow is set. Reversing the two
		// calls would erase the arrow just drawn on a recycled header.
		resetArrowsWithExtra(holder.newPriceTable, 
				holder.increaseTable, holder.upsDownTable, holder.bankBuyTable, 
				holder.bankSaleTable, holder.highTable, holder.lowTable, 
				holder.openTable, holder.closeTable, holder.volumeTable);
		setArrowByColumn(holder.newPriceTable, holder.increaseTable, holder.upsDownTable,
				holder.bankBuyTable, holder.bankSaleTable, holder.highTable,holder.lowTable,
				holder.openTable, holder.closeTable, holder.volumeTable,groupPosition);
		
		// Every header cell and divider is repainted on each bind, so a theme set through
		// setColorTheme shows on the next redraw.
		holder.titleView.setBackgroundColor(colorTheme.headerBackColor);
		holder.bankBuyTable.setBackgroundColor(colorTheme.headerBackColor);
		holder.bankSaleTable.setBackgroundColor(colorTheme.headerBackColor);
		holder.newPriceTable.setBackgroundColor(colorTheme.headerBackColor);
		holder.increaseTable.setBackgroundColor(colorTheme.headerBackColor);
		holder.upsDownTable.setBackgroundColor(colorTheme.headerBackColor);
		holder.highTable.setBackgroundColor(colorTheme.headerBackColor);
		holder.lowTable.setBackgroundColor(colorTheme.headerBackColor);
		holder.openTable.setBackgroundColor(colorTheme.headerBackColor);
		holder.closeTable.setBackgroundColor(colorTheme.headerBackColor);
		if(hasVolume(groupPosition)){
			holder.volumeTable.setBackgroundColor(colorTheme.headerBackColor);
		}
		view.setBackgroundColor(colorTheme.headerBackColor);
		view.findViewById(R.id.market_top_line).setBackgroundColor(colorTheme.headerTopLineColor);
		view.findViewById(R.id.market_under_line).setBackgroundColor(colorTheme.headerUnderLineColor);
		holder.rowView1.setBackgroundColor(colorTheme.headerDividerColor);
		holder.rowView2.setBackgroundColor(colorTheme.headerDividerColor);
		holder.rowView3.setBackgroundColor(colorTheme.headerDividerColor);
		holder.rowView4.setBackgroundColor(colorTheme.headerDividerColor);
		holder.rowView5.setBackgroundColor(colorTheme.headerDividerColor);
		holder.rowView6.setBackgroundColor(colorTheme.headerDividerColor);
		holder.rowView7.setBackgroundColor(colorTheme.headerDividerColor);
		holder.rowView8.setBackgroundColor(colorTheme.headerDividerColor);
		holder.rowView9.setBackgroundColor(colorTheme.headerDividerColor);
		if(hasVolume(groupPosition)){
			holder.rowView10.setBackgroundColor(colorTheme.headerDividerColor);
		}
		// Stored after binding so getGroup and setTitleArrow reach the holder and title currently
		// showing this group.
		groupHolders.put(groupPosition,holder);
		//放入hashMap，为重绘icon用
		titleViews.put(groupPosition, holder.titleView);
		return view;
	}
	
	
	

	/**
	 * 判断是否成交量。
	 * 
	 * @param groupPosition
	 * @return true:有成交量;false: 没有成交量。
	 */
	final boolean hasVolume(int groupPosition) {
		// The result does not use groupPosition: every group gets the same answer, true whenever
		// marketData.marketSigns contains 0x3347.
		int marketSign = 0x3347;
		if (marketData.marketSigns.contains(marketSign)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns 0x3347 as soon as any row in the group carries it. It returns -1 when no row does,
	 * when the group's list is missing or empty, and when childData is null.
	 */
	private int findMarketSign(int groupPosition) {
			if (childData != null) {
				List<DynaData808B> rows = childData.get(groupPosition);
				if (rows != null && rows.size() > 0) {
					for (int i = 0; i < rows.size(); i++) {
						if (rows.get(i).getMarketSign() == 0x3347) {
							return 0x3347;
						}
					}
					return -1;
				}
			}

		return -1;
	}
	
	boolean isSpecialMarket(int position) {
		int marketType = findMarketSign(position);
		return marketType == 0x3347;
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
	 * 清除所有的表标题栏里的图标变化。
	 */
	final void clearArrowStatus() {
		// Only titleTableView is cleared, and nothing happens while it is null.
		if (titleTableView != null) {
			titleTableView.setArrowStatus(TableView$ZDARROW.NONE);
		}
	}

	/**
	 * 获取子项数据。
	 * 
	 * @return
	 */
	public ConcurrentHashMap<Integer, List<DynaData808B>> getChildData() {
		// Returns the live map, not a copy, so a caller's changes reach the adapter directly and
		// show only after notifyDataSetChanged.
		return childData;
	}

	/**
	 * 滚动到某个组合。
	 * 
	 * @param groupId
	 */
	public void scrollToGroup(int groupId) {
		// A group id of -1 is treated as the first group.
		if (groupId == -1) {
			groupId = 0;
		}

		MyExpandListView listView = scrollTable.getmListView1();
		if (!listView.isGroupExpanded(groupId)) {
			// The target is expanded before the position is counted. Only earlier groups add to
			// scrollPos, so expanding it does not change the offset.
			listView.expandGroup(groupId);
		}
		int scrollPos = 0;

		// Flattened positions are counted over earlier groups: each one with a list adds 1 for its
		// header plus its row count when expanded. Example: group 0 expanded with 3 rows and group
		// 1 collapsed give 4 + 1 = 5 for group 2.
		for (int i = 0; i < groupId; i++) {
			// 没有数据的分组不计入滚动位置
			if (childData.get(i) != null) {
				if (listView.isGroupExpanded(i)) {
					scrollPos += 1 + childData.get(i).size();
				} else {
					scrollPos++;
				}
			}
		}
		listView.smoothScrollToPositionFromTop(scrollPos, 0);
	}

	/**
	 * Does nothing for a group whose header has not been drawn yet, because titleViews has no
	 * entry for it.
	 */
	public void setTitleArrow(int index, boolean isGroupExpand) {
		TitleView titleColumn = titleViews.get(index);
		if (titleColumn != null) {
			updateTitleArrow(titleColumn, isGroupExpand);
		}
	}

	/**
	 * 清除所有的表格项目的图标变化状态。
	 * 
	 * @param view1
	 * @param view2
	 * @param view3
	 * @param view4
	 * @param view5
	 * @param view6
	 * @param view7
	 * @param view8
	 * @param view9
	 */
	public void resetArrows(TableView view1, TableView view2,
			TableView view3, TableView view4, TableView view5,
			TableView view6, TableView view7, TableView view8,
			TableView view9) {
		// Sets all nine columns to NONE; every argument must be non-null.
		view1.setArrowStatus(TableView$ZDARROW.NONE);
		view2.setArrowStatus(TableView$ZDARROW.NONE);
		view3.setArrowStatus(TableView$ZDARROW.NONE);
		view4.setArrowStatus(TableView$ZDARROW.NONE);
		view5.setArrowStatus(TableView$ZDARROW.NONE);
		view6.setArrowStatus(TableView$ZDARROW.NONE);
		view7.setArrowStatus(TableView$ZDARROW.NONE);
		view8.setArrowStatus(TableView$ZDARROW.NONE);
		view9.setArrowStatus(TableView$ZDARROW.NONE);
	}

	/**
	 * 清除所有的表格项目的图标变化状态。
	 * 
	 * @param view1
	 * @param view2
	 * @param view3
	 * @param view4
	 * @param view5
	 * @param view6
	 * @param view7
	 * @param view8
	 * @param view9
	 * @param view10
	 */
	public void resetArrowsWithExtra(TableView view1, TableView view2,
			TableView view3, TableView view4, TableView view5,
			TableView view6, TableView view7, TableView view8,
			TableView view9, TableView view10) {
		// The tenth column may be null and is then skipped; the other nine are always cleared.
		if(view10!=null){
			view10.setArrowStatus(TableView$ZDARROW.NONE);
		}
		resetArrows(view1, view2, view3, view4, view5, view6, view7, view8, view9);
	}
	/**
	 * 根据点击的项目修改点击的项目的图标变化方式。
	 * 
	 * @param view1
	 * @param view2
	 * @param view3
	 * @param view4
	 * @param view5
	 * @param view6
	 * @param view7
	 * @param view8
	 * @param view9
	 * @param view10
	 * @param position
	 */
	public void setArrowByColumn(TableView view1, TableView view2,TableView view3, TableView view4, TableView view5,
										TableView view6, TableView view7, TableView view8,TableView view9, TableView view10,int position) {
			// Index 0 clears all ten arrows and returns. Indexes 1 to 10 pick the argument at that
			// position; from getGroupView, 1 is new price, 4 is bank buy and 10 is volume. The
			// group's sort state then maps 1 to UP, 0 to DOWN and any other value to NONE.
			int lastClickIndex = marketData.getLastClickIndex(position);
			int sortState = 0;
			switch (lastClickIndex) {
			case 0:
				resetArrowsWithExtra(view1, view2, view3, view4, view5, view6,
						view7, view8, view9, view10);
				return;
			case 1:
				arrowTable = view1;
				break;
			case 2:
				arrowTable = view2;
				break;
			case 3:
				arrowTable = view3;
				break;
			case 4:
				arrowTable = view4;
				break;
			case 5:
				arrowTable = view5;
				break;
			case 6:
				arrowTable = view6;
				break;
			case 7:
				arrowTable = view7;
				break;
			case 8:
				arrowTable = view8;
				break;
			case 9:
				arrowTable = view9;
				break;
			case 10:
				arrowTable = view10;
				break;
			}
			sortState = marketData.getSortState(position);
			if (sortState == 1) {
				if (arrowTable != null) {
					arrowTable.setArrowStatus(TableView$ZDARROW.UP);
				}
			} else if (sortState == 0) {
				if (arrowTable != null) {
					arrowTable.setArrowStatus(TableView$ZDARROW.DOWN);
				}
			} else {
				if (arrowTable != null) {
					arrowTable.setArrowStatus(TableView$ZDARROW.NONE);
				}
			}
	}

	/**
	 * 
	 * @param headerTitle
	 * @param isGroupExpand
	 */
	public void updateTitleArrow(TitleView headerTitle,
			boolean isGroupExpand, TableView... tableViews) {

		// Icons are reloaded from the current colorTheme on each call so a theme change reaches
		// recycled headers. An expanded group shows UP and a collapsed one shows DOWN.
		headerTitle.loadIcons(colorTheme);
		for (int i = 0; i < tableViews.length; i++) {
			tableViews[i].loadArrowBitmaps(colorTheme);
		}
		
		if(isGroupExpand){
			headerTitle.setArrowStatus(TitleView.ZDARROW.UP);
		}else{
			headerTitle.setArrowStatus(TitleView.ZDARROW.DOWN);
		}
	}

	/**
	 * Only stores the theme. Rows pick it up when next bound, because both view methods read
	 * colorTheme during each bind.
	 */
	public void setColorTheme(ListThemeColors colors) {
		this.colorTheme = colors;
	}

    public void setData(ConcurrentHashMap<Integer, List<DynaData808B>> data) {
        // Orientation is refreshed here, so rows bound after this call use the current layout.
        orientation = context.getResources().getConfiguration().orientation;
        // Keys are read as 0 to size−1. Each row is cloned, so later changes to the caller's lists
        // do not touch the displayed rows; a row whose clone fails is skipped. A group that is
        // absent in data keeps its previous list in childData.
        for(int i = 0; i < data.size(); i++) {
            List<DynaData808B> arrayList = new ArrayList<DynaData808B>();
            if(data.get(i) != null) {
                for(int j = 0; j < data.get(i).size(); j++) {
                    try {
                        arrayList.add((DynaData808B) data.get(i).get(j).clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                childData.put(i, arrayList);
            }
        }
        // Splitting runs on the copies after every group is stored, so the caller's lists stay
        // unchanged.
        splitForeignExchange(childData);
        this.notifyDataSetChanged();
        // Needs a thread with a Looper because the no-argument Handler binds to the current
        // thread. The runnable runs 100 ms later, after notifyDataSetChanged has been posted.
        new Handler().postDelayed(new ScrollToTopRunnable(this), 100);
	}
	
	/**
	 * 将外汇产品拆分为基本汇率和交叉汇率两组，并在每组前插入分类标题项。
	 */
	private ConcurrentHashMap<Integer,List<DynaData808B>> splitForeignExchange(ConcurrentHashMap<Integer,List<DynaData808B>> origin){
		// Selects rows with marketSign 12887 and proKind 1. foreignExchange 0 goes to the basic
		// list and 1 to the intersect list; other values only set the flag. When any row matched,
		// the same List object is refilled with the basic title, basic rows, intersect title and
		// intersect rows. Example: [A(0), B(1), C(0)] becomes [basic title, A, C, intersect title,
		// B].
		for(int i = 0; i < origin.size(); i++) {
			List<DynaData808B> list = origin.get(i);
			List<DynaData808B> basicList = new ArrayList<DynaData808B>();
			List<DynaData808B> intersectList = new ArrayList<DynaData808B>();
			boolean hasIntersect = false;
			if(list == null){
				continue;
			} else {
				for (int j=0;j<list.size();j++){
					if(list.get(j).getMarketSign() == 12887 && list.get(j).getProKind()==1){
						if(list.get(j).getForeignExchange() == 0){
							hasIntersect = true;
							basicList.add(list.get(j));
						} else {
							if(list.get(j).getForeignExchange() == 1){
								intersectList.add(list.get(j));
							}
							hasIntersect  = true;
						}
					}
				}
				if(hasIntersect){
					basicList.add(0,createEmptyItem(context.getString(R.string.foreign_exchange_basic)));
					intersectList.add(0,createEmptyItem(context.getString(R.string.foreign_exchange_intersect)));
					basicList.addAll(intersectList);
					origin.get(i).clear();
					origin.get(i).addAll(basicList);
				}
			}
		}
		return origin;
	}

}
