/*
 * Shows a search box over two tabbed pages and turns typed keywords into search requests whose
 * replies become a filtered list of stock rows. Typing sets keyword, lastInputTime and
 * searchPending; update() waits until 500 ms have passed since the last input, then resets the
 * result adapter and calls sendSearchRequest. httpCompleted parses the reply in
 * handleSearchResponse, posts the rows to a SearchResultHandler on the looper captured in init(),
 * and forwards the same reply to the fragment on the current page. init() must run first, because
 * it binds the views, builds the themes and creates the handler that every later step uses.
 */
package com.icbc.invest.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.BaseFragment;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.fragment.SearchStockFragment1;
import com.icbc.invest.fragment.SearchStockFragment2;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.util.theme.NavigationTheme;
import com.icbc.invest.vo.SearchStockVo;

import java.util.ArrayList;

public class SearchStockWarnScreen extends WindowsManager implements android.view.View.OnClickListener{
	
	final String[]	tabTitles	= { "自选", "最新浏览"};
	LinearLayout	tabLayout;
	private RelativeLayout	zixuanTab;
	private TextView	zixuanTabText;
	private TextView	zixuanTabLine;

	private RelativeLayout	zuixinTab;
	private TextView	zuixinTabText;
	private TextView	zuixinTabLine;

	
	
	/**
	 * Filled with two fragments in setupViews, after the pager adapter has already been attached.
	 */
	BaseFragment[] pages;
	ViewPager	viewPager;
	private SearchPagerAdapter pagerAdapter;
	
	ListThemeColors colorTheme;
	private LinearLayout rootLayout;
	EditText searchEdit;
	private TextView cancelButton;
	private LinearLayout inputLayout;
	private TextView titleUnderline;
	private RelativeLayout searchLayout;
	
	//搜索
	ImageView clearButton;
	ListView resultList;
	TextView searchResultView;
	private TextView tabUnderline;
	private NavigationTheme searchTheme;
	SearchResultAdapter	resultAdapter;
	/**
	 * Time of the last input in milliseconds; update() sends a search only once the clock reaches
	 * this value plus 500.
	 */
	long	lastInputTime;
	CharSequence keyword;
	/**
	 * Cleared only by update() once the 500 ms delay has passed, so each pending keyword leads to
	 * at most one request.
	 */
	boolean searchPending = false;
	
	/**
	 * Looper of the thread that calls init(); the result handler delivers its messages on that
	 * thread.
	 */
	private Looper looper;
	SearchResultItemClickListener resultClickListener;
	private SearchResultHandler handler;
	private HttpRequest2 request;

	@Override
	public void destroy() {
		
	}

	/**
	 * Index 0 highlights the first tab and index 1 the second; any other index changes nothing.
	 * colorTheme must already be set by setupViews.
	 */
	void selectTab(int index) {
		if (index == 0) {
			zixuanTabText.setTextColor(colorTheme.tabTextColor);
			zixuanTabLine.setBackgroundColor(colorTheme.tabIndicatorLineColor);
			zixuanTabLine.setVisibility(View.VISIBLE);
			zuixinTabText.setTextColor(colorTheme.tabTextNormalColor);
			zuixinTabLine.setVisibility(View.GONE);
		} else if (index == 1) {
			zixuanTabText.setTextColor(colorTheme.tabTextNormalColor);
			zixuanTabLine.setVisibility(View.GONE);
			zuixinTabText.setTextColor(colorTheme.tabTextColor);
			zuixinTabLine.setBackgroundColor(colorTheme.tabIndicatorLineColor);
			zuixinTabLine.setVisibility(View.VISIBLE);
		} 
	}
	
	/**
	 * Reply layout: a request-flags byte, a response-flags byte, an options byte and an int count,
	 * then per item an int sign, a UTF-8 code, a name if response bit 0 is set, and three bytes
	 * plus an int if response bit 1 is set. When request bit 1 is set, the items are not read at
	 * all.
	 */
	private void handleSearchResponse(ResponsePacket response) {
		byte[] buf = null;
		
		buf = response.getSegment(0x808A);
		// Without a 0x808A segment the method returns before any message is posted, so the handler
		// gets neither a list nor message 1.
		if (buf == null) {
			return;
		}
		// The reply is handled only when the reply's screen id matches screenId, so replies for other
		// screens are ignored.
		if (response.getScreenId() == screenId ) {
			
			ByteReader r;
			// An empty segment is reported as message 1 only, and no list message is sent.
			if(buf.length > 0){
				r = new ByteReader(buf);
				
				response.getAttr();
				response.getDataLength();
				ArrayList<SearchStockVo> list = new ArrayList<SearchStockVo>();
				/* Request/Response */
				int	reqField = r.readByte();
				int	respField = r.readByte();
				/* Search options */
				r.readByte();
				/* Result count */
				int	n = r.readInt();
				String name = "";
				int sign  = 0;
				for(int i = 0; i < n; i++) {
					if( (reqField & (1 << 1)) == 0) {
						/* request sign */
						 sign = r.readInt();
						 String code = r.readUtf8String();
						
						/* response name */
						if ((respField & (1 << 0)) != 0) {
							name = r.readUtf8String();
						}
						// stockCode and stockName are not declared in this class; after the loop
						// they hold the last parsed item's code and name.
						stockCode = code;
						stockName = name;
						/* response category */
						if ((respField & (1 << 1)) != 0) {
							r.readByte();
							r.readByte();
							r.readByte();
							r.readInt();
						}
						
						//因需保存买/卖的股票，所以一个股票会有多个买/卖信息与之对应
						ArrayList<Spreads> s;
						// One row is built per Spreads entry that is online: one entry gives a row
						// with its own kind; two entries give a buy row (1) from the first and a
						// sell row (2) from the second; three entries use only the third entry's
						// kind. With four or more entries, or with none, the code adds nothing.
						s = SpreadsManager.getInstance().getmSpreads(code, sign);
						if(s.size() > 0){
							if(s.size() == 1){
								if(s.get(0).getOnLine() == 1){//上线
									int prokind = s.get(0).getProKind();
									SearchStockVo svo = new SearchStockVo();
									svo.setStockCode(code);
									svo.setStockName(name);
									svo.setStockSign("" + sign);
									switch (prokind) {
									case 1:   //买
										svo.setProKind(1);
										break;

									case 2:   //卖
										svo.setProKind(2);
										break;
									case 3:   //撤
										svo.setProKind(3);
										break;
									default:
										break;
									}
									list.add(svo);
								}
							}
							else if(s.size() == 2){//买卖都有
								if(s.get(0).getOnLine() == 1){//上线
									SearchStockVo svo = new SearchStockVo();
									svo.setStockCode(code);
									svo.setStockName(name);
									svo.setStockSign("" + sign);
									svo.setProKind(1);
									list.add(svo);
								}
								if(s.get(1).getOnLine() == 1){//上线
									SearchStockVo svo = new SearchStockVo();
									svo.setStockCode(code);
									svo.setStockName(name);
									svo.setStockSign("" + sign);
									svo.setProKind(2);
									list.add(svo);
								}
							}
							else if(s.size() == 3){//买卖以及撤单都有
								if(s.get(2).getOnLine() == 1){//上线
									int prokind = s.get(2).getProKind();
									SearchStockVo svo = new SearchStockVo();
									svo.setStockCode(code);
									svo.setStockName(name);
									svo.setStockSign("" + sign);
									switch (prokind) {
									case 1:
										svo.setProKind(1);
										break;

									case 2:
										svo.setProKind(2);
										break;
									case 3:
										svo.setProKind(3);
										break;
									default:
										break;
									}
									list.add(svo);
								}
							}
						}
					}
					
				}
				
				// Each row's sign, stored as a decimal string such as "1", is normalised, and the
				// row is kept only if InvestUtils recognises that market sign.
				ArrayList<SearchStockVo> slist = new ArrayList<SearchStockVo>();
				for (SearchStockVo svo : list) {
					String market = svo.getStockSign();
					String marketsign = InvestUtils.normalizeMarketCode(market);
					if(InvestUtils.containsMarketSign(marketsign)){
						slist.add(svo);
					}
				}
				// Message 0 always carries the filtered list, even when it is empty; message 1
				// follows it only when the list is empty.
				Message msg = Message.obtain(handler, 0);
				msg.obj = slist;
				handler.sendMessage(msg);
				if (slist.size() == 0) {
					handler.sendEmptyMessage(1);
				}
			}else{
				handler.sendEmptyMessage(1);
			}
		}
		
	}
	
	/**
	 * An exception from parsing is printed and also skips forwarding the reply to the current
	 * page's fragment.
	 */
	public void httpCompleted(ResponsePacket response) {
		try {
			handleSearchResponse(response);
			// 将应答转发给当前页签
			if(viewPager != null && pagerAdapter != null){
				BaseFragment basefragment = (BaseFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
				basefragment.onResponse(response);
			}
		} catch (Exception e) {
			System.err.println(e.toString());
		}
	}
	
	public void httpException(Exception e) {
		
	}

	/**
	 * The order matters: views must be bound before listeners are attached and before themes are
	 * applied to them.
	 */
	public void init() {
		this.setContentView(R.layout.search_warn_screen);
		
		bindViews();
		bindListeners();
		setupViews();
		
		/*以下为搜索页面*/
		looper = Looper.myLooper();
		handler = new SearchResultHandler(this, looper);
	}

	private void bindViews() {
		rootLayout = (LinearLayout) findViewById(R.id.root_view);
		searchEdit = (EditText) findViewById(R.id.edit);
		clearButton = (ImageView) findViewById(R.id.searchstock_cancel);
		cancelButton = (TextView) findViewById(R.id.search_cancle);
		searchResultView = (TextView) findViewById(R.id.searchResultView);
		titleUnderline = (TextView) findViewById(R.id.title_underline);
		tabUnderline = (TextView) findViewById(R.id.tab_underline);
		
		tabLayout = (LinearLayout) findViewById(R.id.minestock_tab);
		zixuanTab = (RelativeLayout) findViewById(R.id.minestock_zixuan);
		zixuanTabText = (TextView) findViewById(R.id.minestock_zixuan_name);
		zixuanTabLine = (TextView) findViewById(R.id.minestock_zixuan_tabline);
		zuixinTab = (RelativeLayout) findViewById(R.id.minestock_zuixin);
		zuixinTabText = (TextView) findViewById(R.id.minestock_zuixin_name);
		zuixinTabLine = (TextView) findViewById(R.id.minestock_zuixin_tabline);
		viewPager = (ViewPager) findViewById(R.id.minestock_pager);
		
		resultList = (ListView) findViewById(R.id.searchstock_listview);
		inputLayout = (LinearLayout) findViewById(R.id.inputEtView);
		searchLayout = (RelativeLayout)findViewById(R.id.search_stock_rel);
	}
	
	/**
	 * Depends on bindViews having run, since every listener is attached to a view found there.
	 */
	public void bindListeners() {
		cancelButton.setOnClickListener(this);			//搜索
		clearButton.setOnClickListener(this);			//搜索
		zixuanTab.setOnClickListener(this);				//页签(自选、最新浏览)
		zuixinTab.setOnClickListener(this);				//页签(自选、最新浏览)
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));	//输入框监听
		
		viewPager.setOnPageChangeListener(new SearchPageChangeListener(this));
	}
	
	/**
	 * 发送搜索请求
	 * @param keywords 关键字
	 */
	public void sendSearchRequest(String keywords) {
		// The request has an options byte of 0 and a request byte of 0, so request bit 1 stays
		// clear and reply items carry a sign and code. The response byte is 0x03, asking for the
		// name and category fields that handleSearchResponse reads. Five zero bytes follow, and
		// then the keyword.
		PacketWriter writer = new PacketWriter(0x808A);

		/*search options*/
		writer.writeByte((byte)0x00);
		/*request*/
		writer.writeByte((byte)0x00);
		/*response*/
		int val = 0x00;
		val |= (1 << 0);
		val |= (1 << 1);
		writer.writeByte((byte)val);
		/*unused*/
		writer.writeByte((byte)0x00);	
		/*unused*/
		writer.writeByte((byte)0x00);
		/*unused*/
		writer.writeByte((byte)0x00);
		/*unused*/
		writer.writeByte((byte)0x00);
		/*unused*/
		writer.writeByte((byte)0x00);
		
        writer.writeFixed32(keywords);
		// The request is tagged with screenId, which handleSearchResponse checks before it accepts
		// a reply.
		request = new HttpRequest2(writer, screenId);
		this.sendRequest(request, false);
		writer.close();
	}
	
	
	
	/**
	 * The themes are created before applyTheme reads their colours. The initial state shows the
	 * tabs and pager and hides the clear button, result list and result label.
	 */
	public void setupViews() {
		searchTheme = new NavigationTheme(this);
		searchTheme.applyStyle(this);
		colorTheme = new ListThemeColors(this);
		colorTheme.applyTheme(this);
		clearButton.setVisibility(View.GONE);
		tabLayout.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.GONE);
		searchResultView.setVisibility(View.GONE);
		
		pagerAdapter = new SearchPagerAdapter(this, this.getSupportFragmentManager());  //根据滑动加载信息
		viewPager.setAdapter(pagerAdapter);
		pages = new BaseFragment[2];
		
		
		pages[0] = new SearchStockFragment1();    //第一个页签
		pages[1] = new SearchStockFragment2();	  //第二个页签
		
		// Opens on the second tab, "最新浏览".
		viewPager.setCurrentItem(1);
		applyTheme();
		
	}

	private void applyTheme() {
		rootLayout.setBackgroundColor(colorTheme.backColor);
		
		searchEdit.setTextColor(searchTheme.naviFontColor);
		searchEdit.setHintTextColor(searchTheme.naviFontHintColor);
		inputLayout.setBackgroundColor(searchTheme.naviEditBgColor);
		searchLayout.setBackgroundColor(searchTheme.naviBgColor);
		
		titleUnderline.setBackgroundColor(colorTheme.headerUnderLineColor);
		tabUnderline.setBackgroundColor(colorTheme.headerUnderLineColor);
		tabLayout.setBackgroundColor(colorTheme.tabBackColor);
		viewPager.setBackgroundColor(colorTheme.backColor);
		
		searchResultView.setBackgroundColor(colorTheme.tabBackColor);
		searchResultView.setTextColor(colorTheme.fontColor);
		
		resultList.setDivider(new ColorDrawable(colorTheme.listUnderLineColor));
		resultList.setDividerHeight(1);
	}
	
	public ListThemeColors getColorTheme(){
		return colorTheme;
	}

	public void clean() {
		
	}

	//隐藏软键盘
	public void hideKeyboard() {
		((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(),0);
	}

	public void onCreateOptionMenu(Menu menu) {
		
	}

	public void onOptionMenuSelect(int id) {
		
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.searchstock_cancel:   //清除查询内容
			// Setting empty text also fires the text watcher added in bindListeners.
			keyword ="";
			searchEdit.setText(keyword);
			break;
		case R.id.search_cancle:   //取消
			hideKeyboard();
			finish();
			break;	
		case R.id.minestock_zixuan:
			viewPager.setCurrentItem(0);  //设置当前页签 
			selectTab(0);
			break;	
		case R.id.minestock_zuixin:
			viewPager.setCurrentItem(1);
			selectTab(1);
			break;
		default:
			break;
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			hideKeyboard();
			ICBCApplication.getInstance().finishWindow(this);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Example: if lastInputTime is 10000, a call at 10300 returns and leaves the search pending,
	 * while a call at 10500 clears the flag, empties the list and sends the request if the trimmed
	 * keyword is non-blank; otherwise it only hides the result label.
	 */
	@Override
	public void update() {
		if (searchPending) {
			if (System.currentTimeMillis() >= lastInputTime + 500) {
				searchPending = false;
			} else {
				return;
			}
			refreshAdapter();
			
			if (!"".equals(keyword.toString().trim())) {
				searchResultView.setVisibility(View.VISIBLE);
				sendSearchRequest(keyword.toString());
			} else {
				searchResultView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The adapter is created on the first call; later calls reuse it and pass null items instead
	 * of replacing it.
	 */
	final void refreshAdapter() {
		if (resultAdapter == null) {
			resultAdapter = new SearchResultAdapter(this, null);
			resultList.setAdapter(resultAdapter);
		} else {
			resultAdapter.updateItems(null);
		}
	}

}
