/*
 * Shows news pages in a web view with loading, failure and retry states, plus a one-time help
 * popup. showMenu and loadUrl start loads. NewsWebViewClient and NewsChromeClient report back by
 * writing loadFailed and toggling webGroup, failView and loadingView, which are package-visible so
 * they can reach them. The view must exist before any load, so the home page loads from
 * onActivityCreated. Visibility callbacks compare the host's current page with the index recorded
 * at view creation before they touch the help popup.
 */
package com.icbc.invest.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseFragment;
import com.icbc.invest.R;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.theme.BackgroundTheme;
import com.icbc.invest.util.theme.ChartThemeColors;
import com.icbc.invest.vo.NewsMenu;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.ViewPredicate;

import java.util.Observable;
import java.util.Observer;

public class NewsFragment extends BaseFragment implements View.OnClickListener,ViewPredicate,HeaderMenuListener, Observer{

	private WebSettings webSettings;
	WebView webView;
	private NewsTitleAdapter adapter;
	private ViewGroup rootView;
	ViewGroup failView;
	ViewGroup loadingView;
	ViewGroup webGroup;
	private ImageView fingerView;
	/**
	 * Set by onReceivedError and cleared before each new load, so onPageFinished can tell a failed
	 * page from a good one.
	 */
	boolean loadFailed = false;
	private int menuType = 1;
	private int tabIndex;
	private boolean userVisible;
	private PopupWindow helpPopup;

	/**
	 * Backs NewsTitleAdapter, whose count is this array's length.
	 */
	String[] titles = new String[]{"今天的资讯今天的资讯今天的资讯","今天的资讯今天的资讯今天的资讯","今天的资讯今天的资讯今天的资讯"};
	private String homeUrl="http://m.bank.example/portal/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e8%b4%b5%e9%87%91%e5%b1%9e/default1.htm";



	private void initWebView() {
		webSettings = webView.getSettings();
		// JavaScript is needed for the header-hiding script that NewsWebViewClient runs after each
		// page.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setJavaScriptEnabled(true); // 设置是否打开JavaScript
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 开启用JavaScript创建窗口
		webView.setNetworkAvailable(true);

		webView.setWebViewClient(new NewsWebViewClient(this));
		webView.setWebChromeClient(new NewsChromeClient(this));
		webView.setOnTouchListener(new NoopTouchListener(this));
	}

	@Override
	public void onInitMenu(Context context, HeaderMenuItem item) {
		// The subtitle is the last category chosen through showMenu, and this fragment becomes the
		// item's view filter through accept below.
		item.type = 36;
		item.subtitle = AppState.categoryLabel;
		item.viewFilter = this;
	}

	public void showMenu(NewsMenu newsMenu) {
		CustomHeader header = (CustomHeader) getActivity().findViewById(R.id.main_title);
		// Storing the title in AppState lets onInitMenu reuse it when the header menu is rebuilt.
		AppState.categoryLabel = newsMenu.getMenuTitle();
		header.setTitle(AppState.categoryLabel);
		onBindHeader(header);

		// Cleared before loading so that an earlier failure does not make onPageFinished hide the
		// new page.
		loadFailed = false;
		loadUrl(newsMenu.getMenuPath());
	}

	@Override
	public void onBindHeader(CustomHeader header) {

	}

	@Override
	public boolean accept(View item) {
		// Tags must be Integers, because a null tag fails on unboxing. Tag 0 switches the host to
		// page 0, other tags do nothing, and every tag returns true.
		switch((Integer)item.getTag()) {
			case 0:
				NewMainScreen activity = (NewMainScreen) getActivity();
				if(activity != null) {
					activity.setCurrentPage(0);
				}
				break;
		}
		return true;
	}

	/**
	 * Shows the loading indicator until HideLoadingTask or onReceivedError hides it. The message
	 * appears only when AppState.netAvailable is false, and the load goes ahead either way.
	 */
	public void loadUrl(String url) {
		if(!AppState.netAvailable) {
			showMessage(R.string.network_unavaiable_msg);
		}
		loadingView.setVisibility(View.VISIBLE);
		webView.loadUrl(url);
	}

	@Override
	public void onHideStart() {
		super.onHideStart();
		if(helpPopup != null) {
			helpPopup.dismiss();
		}
	}

	@Override
	public void loadWithArguments() {

	}

	@Override
	public void loadData() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InvestUtils.printDebug("资讯Fragment -- onActivityCreated");
		// Runs here because onCreateView has already set loadingView and webView, and loadUrl
		// needs both.
		loadUrl(homeUrl);
	}

	@Override
	public void onClick(View v) {
		adapter.notifyDataSetChanged();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new NewsTitleAdapter(this);

		InvestUtils.printDebug("资讯Fragment -- onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		InvestUtils.printDebug("资讯Fragment -- onCreateView");

		rootView = (ViewGroup) inflater.inflate(R.layout.zx1, container, false);
		webView = (WebView) rootView.findViewById(R.id.webView);
		failView = (ViewGroup)rootView.findViewById(R.id.failview);

		// 加载数据
		loadingView = (ViewGroup) rootView.findViewById(R.id.LoadingIndicator);
		loadingView.setVisibility(View.VISIBLE);

		webGroup=(ViewGroup) rootView.findViewById(R.id.webgroup);

		fingerView = (ImageView)rootView.findViewById(R.id.finger) ;
		fingerView.setOnClickListener(new RetryClickListener(this));

		initWebView();

		// Records which host page this fragment sits on, for setUserVisibleHint to compare against
		// the current page.
		tabIndex = ((NewMainScreen) getActivity()).getPageIndex();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		BackgroundTheme backgroundTheme = new BackgroundTheme(getActivity().getBaseContext());
		ChartThemeColors theme = new ChartThemeColors(getActivity());
		loadingView.setBackgroundColor(theme.backColor);
		rootView.setBackgroundColor(backgroundTheme.backColor);
		failView.setBackgroundColor(backgroundTheme.backColor);

		// Logs the result of getLinkedSpreads(1, "O1") on each resume.
		InvestUtils.logError("getLinkedSpreads","true---getLinkedSpreads"+SpreadsManager.getInstance().getLinkedSpreads(1,"O1"));

		// Runs the visibility check again so the help popup can appear on resume.
		setUserVisibleHint(true);
	}

	@Override
	public void onShowAgain() {

		setUserVisibleHint(true);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Does nothing while no activity is attached; otherwise the host must be a NewMainScreen.
		super.setUserVisibleHint(isVisibleToUser);
		if (getActivity() == null) {
			return;
		}
		((NewMainScreen) getActivity()).getPageIndex();

		userVisible = isVisibleToUser;
		// Only the page this fragment was created on reacts, so hints while another page is
		// current change nothing here.
		if (tabIndex == ((NewMainScreen) getActivity()).getPageIndex()) {

			if (isVisibleToUser) {
				DatabaseManager manager = DatabaseManager.getInstance();
				int value = manager.getInt("isFirstzxun");
				// 若第一次进入则显示帮助文档
				if (value == 0) {
					// Shows the popup only when none exists or the last one is closed, so repeated
					// hints never stack popups.
					if (getActivity() != null
							&& (helpPopup != null && !helpPopup.isShowing() || helpPopup==null )) {
						LayoutInflater inflater = getActivity()
								.getLayoutInflater();
						helpPopup = InvestUtils.showPopupWindow(rootView,
								inflater, R.layout.news_help,
								"isFirstzxun");
					}
				}
				// Released after the read whether or not the popup shows.
				manager.releaseConnections();
			} else {
				// Leaving the page closes any open help popup.
				if (helpPopup != null) {
					helpPopup.dismiss();
				}
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {


	}

}
