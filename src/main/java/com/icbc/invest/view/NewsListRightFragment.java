/*
 * Shows a news page in an embedded WebView with a loading indicator and a failure view, and sends
 * links either back into the same WebView or to a separate detail screen. onCreateView inflates
 * the layout, binds the views and calls init to set up the WebView clients; onActivityCreated then
 * loads the starting address, so the views exist before the first load. The shared error flag is
 * set by the page-error callback and cleared by the retry image and by update(NewsMenu), and
 * onPageFinished reads it to decide whether the page group stays visible. setUserVisibleHint shows
 * a one-time help hint for this tab and records in RmsAdapter that it was shown.
 */
package com.icbc.invest.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.rms.RmsAdapter;
import com.icbc.invest.util.Functions;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.view.screen.NewMainScreen;
import com.icbc.invest.vo.NewsMenu;
import com.icbc.invest.widget.AppendList.OnLoadingListener;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.CustomHeader.OnChildClickedListener;
import com.icbc.invest.widget.CustomHeader.TitleCreator;
import com.icbc.invest.widget.CustomHeader.TitleObjects;

import java.util.Observable;
import java.util.Observer;

/**
 * 投资资讯界面
 * 
 */
public class NewsListRightFragment extends BaseFragment implements
		OnClickListener, OnLoadingListener, OnChildClickedListener,
		TitleCreator, Observer {
	private ListView newslist;
	private MyAdapter adapter;
	private PopupWindow win;
	private ImageView finger;
	private ViewGroup root;
	WebView webView;
	ViewGroup webgroup;
	ViewGroup failview;
	private WebSettings webSet;
	ViewGroup LoadingIndicator;
	/**
	 * Set when the WebView reports a load error and kept until a retry or a menu change clears it,
	 * so a page that finishes after an error leaves the web group hidden.
	 */
	boolean error = false;
	private ProgressDialog progDlg;
	/**
	 * Index read from the hosting NewMainScreen in onCreateView; setUserVisibleHint compares it
	 * with the activity's current index to tell whether this fragment's tab is the one showing.
	 */
	private int currentindex;

	private int currentitem = 1, mActiveViewId;
	private boolean misVisibleToUser;
	
	public int getCurrentitem() {
		return currentitem;
	}

	/**
	 * Fixed rows served by MyAdapter, whose count and item text come straight from this array.
	 */
	String[] array = new String[] { "今天的资讯今天的资讯今天的资讯",
			"今天的资讯今天的资讯今天的资讯",
			"今天的资讯今天的资讯今天的资讯" };

	private String str_url = "http://m.bank.example/bank/%e6%8a%95%e8%b5%84%e8%b5%84%e8%ae%af/%e8%b4%b5%e9%87%91%e5%b1%9e/default1.htm";
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Functions.Log("资讯Fragment -- onActivityCreated");
		loadUrl(str_url);
	}
	
	/**
	 * Shows the indicator and starts the load even when Globe reports no network, adding only a
	 * toast in that case; onProgressChanged or onReceivedError hides the indicator later. It needs
	 * onCreateView to have run, since it uses LoadingIndicator and webView.
	 */
	public void loadUrl(String str_url) {
		if (!Globe.sNetAvailable) {
			showToast(R.string.irb_icbc_network_problems);
		}
		LoadingIndicator.setVisibility(View.VISIBLE);
		webView.loadUrl(str_url);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void init() {
		webSet = webView.getSettings();
		webSet.setJavaScriptEnabled(true);
		webSet.setAllowFileAccess(true);
		webSet.setJavaScriptEnabled(true);
		webSet.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setNetworkAvailable(true);
		webView.setWebViewClient(new WebViewClient() {
			
			private boolean finish = false;
			@Override
			public void onPageFinished(WebView view, String url) {
				webgroup.setVisibility(View.VISIBLE);
				webView.setVisibility(View.VISIBLE);
				finish = false;
				// With no recorded error, a script hides elements of class icbchead through
				// jQuery, so the page must define jQuery; otherwise the group is hidden again and
				// only the failure view remains.
				if (!error) {
					 webView.loadUrl("javascript: jQuery('.icbchead').hide()");
					finish = true;
				
				} else
					webgroup.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap icon) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Addresses containing "PageList" stay in this WebView through loadUrl, which
				// shows the indicator again; any other link opens DetailActivity with the address
				// in the "href" extra. Returning true in both cases means the WebView never
				// navigates by itself.
				if (url.contains("PageList")) {
					loadUrl(url);
				} else {
					Intent intent = new Intent(getActivity(),
							DetailActivity.class);
					intent.putExtra("href", url);
					startActivity(intent);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {					
				// Recording the error here is what lets onPageFinished, which still runs for the
				// failed page, keep the web group hidden instead of showing a broken page.
				error = true;
				webgroup.setVisibility(View.GONE);
				failview.setVisibility(View.VISIBLE);
				if (LoadingIndicator != null)
					LoadingIndicator.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				return super.onConsoleMessage(consoleMessage);
			}

			// Alerts are confirmed at once with no dialog shown, while confirms and prompts below
			// are always cancelled, so page script sees them as declined.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				result.cancel();
				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				result.cancel();
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// The indicator is hidden 400 ms after progress reaches 100; the null check guards
				// the delayed runnable.
				if (newProgress == 100) {// 页面加载完成

					webView.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (LoadingIndicator != null)
								LoadingIndicator.setVisibility(View.GONE);

						}
					}, 400);
				}

			}
		});
		webView.setOnTouchListener(new OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to the WebView's own handling.
				return false;
			}
		});
	}
	
	/**
	 * Shows a full-screen popup (-1 for both sizes) centred over the WebView that closes on the
	 * first touch-down, then stores IS_FIRST_IN_HOME as 1 and closes the RmsAdapter it opened.
	 */
	private void popWindow() {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.pop_window_home_help, null);
		final PopupWindow window = new PopupWindow(view, -1, -1, true);
		window.setFocusable(true);
		window.setTouchable(true);

		window.showAtLocation(webView, Gravity.CENTER, 0, 0);
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					window.dismiss();
				}
				return false;
			}
		});
		Globe.mIsFirstHome = false;
		RmsAdapter adapter = RmsAdapter.get();
		adapter.put("IS_FIRST_IN_HOME", 1);
		adapter.close();
	}

	@Override
	public void update(Observable observable, Object data) {

	}

    /**
     * Fills the header's title object with the news title string resource.
     */
    public void createTitleObj(Context mContext, TitleObjects titleObj) {
    	String title = mContext.getResources().getString(R.string.news_information);
    	titleObj.style = 36;
    	titleObj.mTitle = title;
    }

    public boolean OnChildClick(View clicker) {
    	return false;
    }
    
    public void getTitle(CustomHeader header) {    	
    }

    // ================begin public interface
	public void prepareLoading(View root, View initView, int loadingViewId) {
	}

	public void loading(View root, int loadingViewId) {
	}

	public void cancelLoading(View root, View initView, int loadingViewId) {
	}

	public void overLoading(View root, View initView, int loadingViewId) {
	}

	public void prepareAnimation(View loadingObject, View initParam) {
	}

	public void animationOver(View loadingObject, int loadingViewId) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Functions.Log("资讯Fragment -- onCreateView");
		root = (ViewGroup) inflater.inflate(R.layout.fragment_info_first,
				container, false);
		webView = (WebView) root.findViewById(R.id.webview);
		failview = (ViewGroup) root.findViewById(R.id.fail);
		LoadingIndicator = (ViewGroup) root.findViewById(R.id.loading_indicator);
		LoadingIndicator.setVisibility(View.VISIBLE);
		webgroup = (ViewGroup) root.findViewById(R.id.web_group);
		finger = (ImageView) root.findViewById(R.id.img_finger);
		finger.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Retry: clears the error flag, hides the failure view and reloads whatever
				// address the WebView currently holds.
				error=false;
				failview.setVisibility(View.INVISIBLE);
				loadUrl(webView.getUrl());
			}
		});
		init();
		// The host activity must be a NewMainScreen; any other host makes this cast throw.
		currentindex = ((NewMainScreen)getActivity()).getCurrentIndex();
		return root;
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return array.length;
		}

		@Override
		public Object getItem(int position) {
			return array[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given, taking the ViewHolder from its tag so the child views are
		 * looked up once per inflated row; only the text is set for each position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_information_one, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView
						.findViewById(R.id.name_cn);
				holder.icon1 = (ImageView) convertView
						.findViewById(R.id.icon_one);

				// 将Holder存储到convertView中
				convertView.setTag(holder);
			} else {
				// 从convertView中获取Holder
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text1.setText(array[position]);
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView icon1;
		TextView text1;
	}

	@Override
	public void onClick(View v) {
		// Redraws the list rows from the array.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new MyAdapter();
		Functions.Log("资讯Fragment -- onCreate");
	}
	
	@Override
	public void requestDataAfterShow() {

	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();		
		// Running the visibility check on every resume lets the help hint appear when the fragment
		// comes back to the front.
		setUserVisibleHint(true);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {	
		super.setUserVisibleHint(isVisibleToUser);
		// Before the fragment is attached there is no activity to compare tab indexes with, so
		// only the flag is kept.
		if (getActivity() == null) {
			misVisibleToUser = isVisibleToUser;
			return;
		}
		((NewMainScreen)getActivity()).getCurrentIndex();
		RmsAdapter adapter;
		misVisibleToUser = isVisibleToUser;
		// The hint appears only when this tab is current and visible; any open hint is dismissed
		// first so two never stack. For example, on a first visit getInt("isFirstzxun") gives 0,
		// the hint shows and 1 is stored; on later resumes it reads 1 and shows nothing.
		if(currentindex == ((NewMainScreen)getActivity()).getCurrentIndex() && isVisibleToUser){
			if (win != null){
				win.dismiss();
			}
			adapter = RmsAdapter.get();
			if(((adapter.getInt("isFirstzxun")) == 0) && (getActivity()!= null) ) {
				win = Functions.displayHelpHint(root,getActivity(),R.layout.first_enter_information );
				adapter.put("isFirstzxun", 1);
			}
			adapter.close();
		}
	}
	
	@Override
	public void clearDataBeforeShow() {
	}

	/**
	 * Sets the activity's header (id header) to the menu title, clears a previous error so the new
	 * page can be shown, and loads the menu's path.
	 */
	public void update(NewsMenu news) {	
		CustomHeader c = (CustomHeader) getActivity().findViewById(R.id.header);
		c.setTitle(news.getMenuTitle());
		getTitle(c);
		error = false;		
		loadUrl(news.getMenuPath());
	}
}
