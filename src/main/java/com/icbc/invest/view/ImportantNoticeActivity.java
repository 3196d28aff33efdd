/*
 * Shows the important-notice page in a WebView beneath a CustomHeader titled 重要公告. The base-class
 * hooks run the setup: init() sets the layout and builds the header, onCreate configures the
 * WebView, and onResume loads the page each time the screen returns to the front. Header clicks
 * come back through OnChildClick, and JavaScript alerts from the page become native dialogs. The
 * progress dialog is created once, on the first page start, and reused after that.
 */
package com.icbc.invest.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.icbc.invest.R;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.view.sub.SlideReturnManager;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.CustomHeader.OnChildClickedListener;
import com.icbc.invest.widget.CustomHeader.TitleCreator;
import com.icbc.invest.widget.CustomHeader.TitleObjects;

/**
 * 重要公告。
 */
public class ImportantNoticeActivity extends SlideReturnManager implements OnChildClickedListener, TitleCreator{

	/**
	 * Set only by the getTitle callback; onResume needs it to be non-null.
	 */
	private CustomHeader title;

	private CustomHeader mTitle;
	private WebView webView;
	private WebSettings webSet;
	
	private String str_url = "http://m.bank.example/news/notices/default1.htm";
	
	//进度显示
   ProgressDialog progDlg;
	
	
	@Override
	public boolean OnChildClick(View v) {
		boolean processed = false;
		// The tag is unboxed, so every clickable header child needs an Integer tag. Tag 0 closes
		// the screen; any other tag returns false as unhandled.
		switch((Integer)v.getTag()){
		case 0:
			processed = true;
			finish();
			break;
			default:
				break;
		}
		return processed;
	}
	
	@Override
	public void createTitleObj(Context context, TitleObjects titleObj) {
		
		// TitleObjects fields are filled here and read by CustomHeader.create in init().
		titleObj.style = 4392;
		titleObj.mTitle = "重要公告";
		titleObj.mListener = this;
		
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {
		
	}

	@Override
	public void onOptionMenuSelect(int id) {
		
	}

	@Override
	public void getTitle(CustomHeader title) {
		this.title = title;
		
	}

	@Override
	public void httpCompleted(ResponsePacket response) {
		
	}

	@Override
	public void httpException(Exception e) {
		
	}

	@Override
	public void update() {
		
	}

	@Override
	public void clean() {
		
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_web_view);
		// This header is the one built from the layout; the separate title field arrives through
		// getTitle.
		mTitle = (CustomHeader) findViewById(R.id.ff_title);
		mTitle.create(ImportantNoticeActivity.this, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lookup depends on the layout that init() installs, so it comes after super.onCreate.
		webView = (WebView) findViewById(R.id.mobileWebView);
		initWebview();
	}
	
	public void onResume()
	{

		super.onResume();
		// Loading here rather than in onCreate fetches the page again on every resume.
		webView.loadUrl(str_url);
		title.changeColorStyle();
	}
	
	/**
	 * 初始化Webview控件。
	 */
	private void initWebview(){
		// 变量初始化
		webSet = webView.getSettings();
		// WebView Settings
		webSet.setJavaScriptEnabled(true); // 允许使用JavaScript脚本
		webSet.setAllowFileAccess(true);// 允许访问文件
		webSet.setAppCacheEnabled(true);// 启用H5缓存
		webSet.setJavaScriptCanOpenWindowsAutomatically(true);// 支持使用JS打开新窗口
		webView.setNetworkAvailable(true);
		
		// 添加两个控件监听
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The null check creates the dialog only on the first page start; later loads
				// reuse the same instance.
				if (progDlg == null) {
					progDlg = new ProgressDialog(ImportantNoticeActivity.this,ProgressDialog.STYLE_SPINNER);
					progDlg.setMessage("正在加载，请稍候...");
				}
			}
			
			/**
			 * 打开网页时不调用系统浏览器， 而是在本WebView中显示  当打开新链接时，使用当前的WebView，而不是新建
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in the same view and returning true keeps every link inside this
				// WebView instead of handing it to a browser.
				view.loadUrl(url);// 在当前WebView中打开链接
				return true;
			}
		});
		
		// 添加一个对话框，一个JS进度条显示
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				return super.onConsoleMessage(consoleMessage);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// 构建一个Builder来显示网页中的对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(ImportantNoticeActivity.this);
				builder.setMessage(message);
				// Because the dialog cannot be cancelled, the page's alert() call stays blocked
				// until OK calls result.confirm().
				builder.setCancelable(false);// 不允许用户按返回键取消对话框
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});
				builder.create();
				builder.show();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				// Returning false leaves confirm and prompt dialogs to the WebView's default
				// handling.
				return false;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url,
					String message, String defaultValue, JsPromptResult result) {
				return false;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 动态显示页面加载的进度
				if (progDlg != null) {
					// A progress of 45 gives the message "已经加载 : 45 %". Nothing is updated before
					// onPageStarted has created the dialog.
					progDlg.setMessage("已经加载 : " + newProgress + " %");
				}
			}

		});
		
		// 触摸时仅打印日志，不拦截事件
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("WebView_itcastActivity.init().new OnTouchListener() {...}.onTouch()");
				// Returning false lets the WebView still receive and handle the touch.
				return false;
			}
		});
	}
}
