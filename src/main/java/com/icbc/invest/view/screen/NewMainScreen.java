/*
 * Main activity that ties fragments, network responses and start-up checks together. On init it
 * restores or creates the MainStubFragment, sends the step-one version request (comm id 964) and
 * starts the warning cleanup task. httpCompleted routes each response to the registered
 * NetProcessors. A 964 reply may show an update dialog and trigger the step-two menu request (comm
 * id 900), whose reply updates the menu and retries the bank hand-off login. Static fields in
 * ICBCConfiguration and Globe carry the menu-retry and update state between these steps and
 * onResume.
 */
package com.icbc.invest.view.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.ICBCConfiguration;
import com.icbc.invest.listener.IDataLoadingEventListener;
import com.icbc.invest.login.TradeRequestManager;
import com.icbc.invest.menu.MenuUpdateUtil;
import com.icbc.invest.model.BootstrapManager;
import com.icbc.invest.net.Request;
import com.icbc.invest.net.Response;
import com.icbc.invest.rms.RmsAdapter;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.ICBCDialog;
import com.icbc.invest.util.Util;
import com.icbc.invest.util.colorSchemer.ICBCListSchemer;
import com.icbc.invest.view.base.BaseFragment;
import com.icbc.invest.view.base.IRequestSender;
import com.icbc.invest.view.base.IResponseDispatcher;
import com.icbc.invest.view.main.MainStubFragment;
import com.icbc.invest.view.menu.NewsMenuFragment;
import com.icbc.invest.widget.CustomDialog;
import com.icbc.invest.widget.SlideableFrame;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMainScreen extends WindowsManager implements
		IDataLoadingEventListener, IRequestSender, IResponseDispatcher,SlideableFrame.SlideMaskFrameObserver {

	private BaseFragment mLeftMenu;

	private final String sTAG = NewMainScreen.class.getSimpleName();

	private MainStubFragment mMainStub;

	public static final String HAS_MENU = "HAS_MENU";

	/**
	 * Fragment tag saved in onSaveInstanceState; init uses it to find the existing
	 * MainStubFragment after the activity is recreated.
	 */
	private String tagName;
	private boolean isScroll = false;
	/**
	 * Defaults to 100, the same value onNewIntent uses when pageIndex is missing.
	 */
	private int mCurrentIndex = 100;
	private ICBCListSchemer listSchemer;

	public SlideableFrame mSlideableFrame;
	/**
	 * 通知点击标志
	 */
	private int publicMess = -1;
	/**
	 * 记录公共消息类型
	 */
	private int publicMessType;

	@Override
	public void onCreateOptionMenu(Menu menu) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 处理升级request提示
	 * 
	 * @param Flag
	 *            (0:立即更新)
	 */
	protected void confirmUpgrade(int Flag) {
		// Only flag 0 acts, opening Globe.updateUrl with an ACTION_VIEW intent; any other value
		// does nothing.
		if (Flag == 0) {
			Uri uri = Uri.parse(Globe.updateUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}

	@Override
	public void onStop() {
		if(mSlideableFrame!=null){
			// Drops any pending mNotifyTask from the frame's queue, so the update dialog cannot be
			// raised after the activity stops.
			mSlideableFrame.removeCallbacks(mNotifyTask);
		}
		super.onStop();
	}

	@Override
	public void onResume() {
		if(mSlideableFrame!=null){
			// Every resume returns the frame to item 1, the same item onBackPressed moves to from
			// item 0.
			mSlideableFrame.setCurrentItem(1);
		}
		super.onResume();

		Functions.Log("NewMainScreen", "onResume");
		// Runs before the menu checks, so a pending bank hand-off is handled on every resume.
		loginFromICBCBank();
		
		if (ICBCConfiguration.initMenuResult == ICBCConfiguration.MenuResult.ErrorOrTimeout) {
			Functions.Log("第二步响应未返回，或解析异常。");

			// Retries the menu request at most three times and no sooner than 10 s after the last
			// attempt. For example, count 1 with the last attempt 12 s ago sends a request and
			// makes the count 2; 8 s ago waits for a later resume.
			if (ICBCConfiguration.initMenuRetryCount < 3
					&& System.currentTimeMillis() - ICBCConfiguration.initMenuLastTime > 10 * 1000) {

				Functions.Log("第二步响应未返回，或解析异常。重新发起请求" + ICBCConfiguration.initMenuRetryCount);

				sendMenuRequest();
				// Time and count are updated after sending, so the next 10 s gap is measured from
				// this retry.
				ICBCConfiguration.initMenuLastTime = System.currentTimeMillis();
				ICBCConfiguration.initMenuRetryCount++;
			}

		}else if (ICBCConfiguration.initMenuResult == ICBCConfiguration.MenuResult.Success && ICBCConfiguration.newMenuExist) {
			
			Functions.Log("有新菜单，使用新菜单");
			// A successful reply that reported a newer menu is applied here, on resume.
			com.icbc.invest.menu.MenuUpdateUtil.refreshMenu();
		}

		// Runs on every resume, whatever the menu state.
		mMainStub.requestDataAfterShow();
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Persisted so init can find the same fragment by tag when the activity is recreated.
		outState.putString("TAGNAME", tagName);
	}

	@Override
	public void init() {
		Functions.Log("主界面", "init");
		
		// Reset before any request goes out, so onResume does not retry until the menu request is
		// marked ErrorOrTimeout.
		ICBCConfiguration.initMenuResult=ICBCConfiguration.MenuResult.HasNotResponse;

		listSchemer = new ICBCListSchemer(getBaseContext());
		
		screenId = 1000;

		BootstrapManager.getInstance().setLoginListener(mLoginListener);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			publicMessType = extras.getInt("type", -1);
			publicMess = extras.getInt("notificationId", -1);
		}

		// savedInstanceState is an inherited member, not a local. A fresh MainStubFragment is
		// created only when there is no saved state or the tag lookup finds nothing.
		if (savedInstanceState != null) {
			tagName = savedInstanceState.getString("TAGNAME");
			mMainStub = (MainStubFragment) getSupportFragmentManager()
					.findFragmentByTag(tagName);
		}

		if (mMainStub == null) {
			mMainStub = new MainStubFragment();
		}
		setContentView(R.layout.main_screen);
		
		mSlideableFrame=(SlideableFrame)findViewById(R.id.slideable_frame);
		mSlideableFrame.setObserver(this);
		// Sliding stays off until changeLeftMenu shows a menu.
		mSlideableFrame.setScrollable(false);

		// Step one of start-up; its 964 reply drives the update dialog and the step-two menu
		// request in httpCompleted.
		sendUpdate();

		// 登录界面在完成登录后跳转到主界面，这里需要对预警进行处理
					CheckWarningIsOnlineTask task=new CheckWarningIsOnlineTask(this);
					task.execute();//启动线程
	}
	
	/**
	 * 手机银行调用e投资1
	 */
	private void loginFromICBCBank() {
		String encTranData = ICBCConfiguration.getInstance().getConfig(
				"ENCTRANDATA");
		String messSign = ICBCConfiguration.getInstance().getConfig(
				"MERSIGNMSG");

		// Both ENCTRANDATA and MERSIGNMSG must be non-blank; otherwise nothing happens.
		if (encTranData != null && encTranData.trim().length() > 0
				&& messSign != null && messSign.trim().length() > 0) {
			
			Functions.Log("手机银行调用e投资1");

			// When already logged in, the login request is skipped, but the two values are still
			// removed below.
			if (!Globe.isLogined()) {
				
				Functions.Log("手机银行调用e投资2");
				
				showNetLoadingDialog("正在登录...");
				TradeRequestManager rm = TradeRequestManager.getInstance();
				rm.init(this);
				rm.sendLoginFromBankRequest(encTranData, messSign);
			}

			// Removed after use, so the later calls from onResume and from the 900 reply do not
			// log in again with the same data.
			ICBCConfiguration.getInstance().removeConfig("ENCTRANDATA",
					"MERSIGNMSG");
		}
	}

	@Override
	public void onBackPressed() {
		if (!isFinishing()) {
			final long secondTimeOfClickBackKey = System.currentTimeMillis();

			// Two presses within 2.5 s exit. firstTimeOfClickBackKey starts at 0, so the first
			// press always takes this branch. For example, a press at t followed by one at t+1 s
			// logs out and exits, while one at t+3 s shows the toast again.
			if (secondTimeOfClickBackKey - firstTimeOfClickBackKey > 2500) {
				if(mSlideableFrame.getCurrentItem()==0)
				{
					// When item 0 is showing, the press only returns to item 1 and does not start
					// the exit window.
					mSlideableFrame.setCurrentItem(1);
				}
				else {
					this.firstTimeOfClickBackKey = secondTimeOfClickBackKey;
					this.showToast(R.string.exit_illustrate);

				}
			}

			else {
				Util.logoutProcess(getInstance());
				onExitApp();
				Globe.isMarketListNeedRefresh = false;
			}
		}
	}

	@Override
	public void onOptionMenuSelect(int id) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the new extras.
		setIntent(intent);
		Functions.Log(">>> " + sTAG + "onNewIntent()");

		Bundle bundle = intent.getExtras();
		if(bundle != null){
			// A missing pageIndex defaults to 100; bundle is non-null here, which switchPage
			// requires.
			int currentIndex = bundle.getInt("pageIndex", 100);
			switchPage(currentIndex, bundle);
		}

		mMainStub.requestDataAfterShow();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Functions.Log(">>> destroy " + sTAG);
	}

	@Override
	protected void processNetworkException(Exception e) {
		// Only a lost connection is reported; other exceptions are dropped silently.
		if(!BootstrapManager.getInstance().isNetworkAvailable()){
			this.showToast(R.string.network_unavilable);
		}

	}

	// tab数据更新
	@Override
	public void update() {
		// Only processors that are BaseFragments and not hidden refresh; both the id-keyed map and
		// the id-0 list are walked.
		for (NetProcessor processor : mNetProcessorMap.values()) {
			if (processor instanceof BaseFragment && !((BaseFragment) processor).isHidden())
					((BaseFragment) processor).update();
		}

		for (int i = 0; i < mNetProcessor.size(); i++) {
			if (mNetProcessor.get(i) instanceof BaseFragment && !((BaseFragment) mNetProcessor.get(i)).isHidden())
				((BaseFragment) mNetProcessor.get(i)).update();
		}
	}

	@Override
	public void destroy() {
		// Clears both processor collections and detaches the login listener set in init.
		mNetProcessorMap.clear();
		mNetProcessor.clear();
		BootstrapManager.getInstance().setLoginListener(null);
	}

	@Override
	public void setFragmentAutoRequest(Request request) {
		setAutoRequest(request);
	}

	/**
	 * @category 开始进入loading状态
	 */
	@Override
	public void loadDataStarted() {
		showNetLoadingDialog();
	}

	/**
	 * @category 加载数据成功后，隐藏进度条
	 */
	@Override
	public void loadDataComplete() {
		dismissNetLoadingDialog();
	}

	/**
	 * 网络请求异常等情况
	 */
	@Override
	public void loadDataFailed(String errorMessage) {
		dismissNetLoadingDialog();
	}

	@Override
	public void showNetLoadingDialog() {
		// Null-checked, so calls made before mMainStub exists do nothing.
		if(mMainStub != null){
			mMainStub.showProgress();
		}
	}

	@Override
	public void dismissNetLoadingDialog() {
		if(mMainStub != null){
			mMainStub.hideProgress();
		}
	}

	@Override
	public void httpException(final Exception e) {
		mMainStub.httpException(e);
	}

	@Override
	public void httpCompleted(Response response) {
		// A response whose fragment id is registered reaches that processor only while its
		// fragment is visible; otherwise it is discarded. An unregistered id is broadcast to every
		// list processor that is not hidden, and list entries are cast to BaseFragment.
		if (mNetProcessorMap.containsKey(response.getFragmentId())) {
			if(((BaseFragment)(mNetProcessorMap.get(response.getFragmentId()))).isVisible()) {
				mNetProcessorMap.get(response.getFragmentId()).httpCompleted(response);
			}
		} else {
			for (int i = 0; i < mNetProcessor.size(); i++) {
				if(!((BaseFragment)mNetProcessor.get(i)).isHidden())
					mNetProcessor.get(i).httpCompleted(response);
			}
		}
		
		
		if (response != null) {
			byte[] data = response.getData();
			if (data != null) {
				
				// result stays null only if UTF-8 decoding throws, in which case both command
				// checks are skipped.
				String result = null;
				
				try {

					result = new String(data,"UTF-8");
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				if (result != null) {
					// The step-two menu reply updates the menu and then runs loginFromICBCBank
					// again.
					if (response.getCommId() == 900) {
						Functions.Log("第二步请求得到响应");
						Functions.Log("第二步请求的返回：" + result);

						com.icbc.invest.menu.MenuUpdateUtil.updateMenu(result);
						// 手机银行调用e投资1
						loginFromICBCBank();
						
					}
					// The step-one version reply.
					if (response.getCommId() == 964) {

						Functions.Log("第一步请求的返回：" + result);

						processVersionUpdatePacketResp(response);
					}
					
				}
				
				
			}
		}
		
	}

	/**
	 * @category 显示链接发生变化对话框
	 */
	private void showHQlink() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("系统繁忙");
		builder.setMessage("服务器已经分配新的连接");
		builder.setCancelable(false);
		builder.setPositiveButton("立即连接",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void processVersionUpdatePacketResp(Response response) {
		// Reads the payload by command id and decodes it with the platform default charset, unlike
		// the UTF-8 decoding in httpCompleted.
		byte[] _data = response.getData(964);
		try {
			JSONObject obj = new JSONObject(new String(_data));
			// Only JSONException is caught, so a non-numeric IsUpdate throws NumberFormatException
			// out of this method.
			Globe.needUpdate = Integer.parseInt(obj.get("IsUpdate").toString());

			// Tips, path and new version are read only for 1 and 2; for 0 the Globe fields keep
			// their earlier values.
			if (Globe.needUpdate == 1 || Globe.needUpdate == 2) {
				Globe.sUpdateWords = obj.get("UpdateTips").toString();
				Globe.updateUrl = obj.get("UpdatePath").toString();

				Globe.sNewVersion = obj.get("CurrVersion").toString();
			}
			// 更新
			showUpdataDialog(Globe.needUpdate);
			
			// 0:版本无需更新   1:版本可更新  2:版本必须更新
			if (Globe.needUpdate == 0 || Globe.needUpdate == 1) {
				// Only 0 or 1 reach here: the retry counters restart so onResume's three-retry
				// limit applies to this fresh request. Value 2 never sends the menu request.
				ICBCConfiguration.initMenuLastTime = System.currentTimeMillis();
				ICBCConfiguration.initMenuRetryCount = 0;
				sendMenuRequest();
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 显示更新对话框
	 */
	final void showUpdataDialog(final int needUpdate) {
		
		// Value 1 shows an optional dialog at most once per stored day value; 2 shows a mandatory
		// dialog offering only update or exit; any other value shows nothing.
		switch (needUpdate) {

		case 1:
			DialogInterface.OnClickListener DownloadBtnListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 打开下载地址
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// Runs only when external storage is mounted; otherwise only a toast
						// appears.
						Uri uri = Uri.parse(Globe.updateUrl);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivityForResult(it, 0);
						// Either button sets sIsNeedTipUpdate to 1 and refreshes the visible
						// fragments through update().
						Globe.sIsNeedTipUpdate = 1;
						update();
					} else {
						getInstance().showToast("sd卡不可用");
					}

				}
			};
			DialogInterface.OnClickListener exitBtnListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Globe.sIsNeedTipUpdate = 1;
					update();
				}

			};
			final CustomDialog updateTipsDialog = ICBCDialog.getDialog2Btn(
					this, "升级提醒", Globe.sUpdateWords, "立即更新", "暂不提醒",
					DownloadBtnListener, exitBtnListener);

			RmsAdapter ms = RmsAdapter.get();
			// Date.getDay returns the day of the week, 0 to 6, so the check compares weekdays. For
			// example, a stored 2 on a Tuesday (2) skips the dialog.
			Globe.sUpdateDay = ms.getInt("sUpdateDay");
			Date nowDate = new Date();
			// 每天只提醒一次
			if (Globe.sUpdateDay != nowDate.getDay()) {
				updateTipsDialog.setCancelable(false);
				updateTipsDialog.show();
				// Stored only when the dialog is shown, so a skipped day leaves the value
				// unchanged.
				ms.put("sUpdateDay", nowDate.getDay());
			} else {
				// Has the same effect as tapping either button when the dialog is not shown.
				Globe.sIsNeedTipUpdate = 1;
				update();
			}
			ms.close();
			break;
		case 2:
					DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 打开下载地址
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								Uri uri = Uri.parse(Globe.updateUrl);
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								// The viewer is launched and the app then exits immediately; a
								// mandatory update offers no way to continue.
								it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(it);
								onExitApp();
							} else {
								getInstance().showToast("sd卡不可用");
							}

						}
					};
			DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					onExitApp();
				}

			};
			CustomDialog updateDialog = ICBCDialog.getDialog2Btn(this, "升级提醒",
					Globe.sUpdateWords, "立即更新", "退出", btnListener, exitListener);
			// Not cancelable, so back cannot dismiss it; the only ways out are update or exit.
			updateDialog.setCancelable(false);
			updateDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 第一步：发送版本更新检测请求
	 */
	public void sendUpdate() {
		
		Functions.Log("发送版本更新检测请求", "sendUpdate");
		//第一步 发送版本更新请求，获取提醒更新  和     具体更新的版本
		RmsAdapter ms = RmsAdapter.get();
		// Loads the stored day into Globe before the request; showUpdataDialog reads it again
		// itself.
		Globe.sUpdateDay = ms.getInt("sUpdateDay");
		String param = "";
		StringBuffer paramBuffer = new StringBuffer();
		paramBuffer.append("MobileType=");
		paramBuffer.append("0");
		paramBuffer.append("&Flag=");
		paramBuffer.append("1");
		paramBuffer.append("&ClientVersion=");
		paramBuffer.append(ICBCConfiguration.clientVersion);
		
		// param is empty, so this appends nothing; the query string is joined directly onto
		// initMenuPath.
		param = paramBuffer.append(param).toString();
		String url = ICBCConfiguration.initMenuPath + param;
		// 发起第一步请求
		sendRequest(new Request(url, 964, getScreenId(), 3, this),false);
		ms.close();
	}

	/**
	 * 第二步：发送动态菜单请求。
	 */
	public void sendMenuRequest() {

		// Marks the request as pending; onResume retries only while the result is ErrorOrTimeout.
		ICBCConfiguration.initMenuResult=ICBCConfiguration.MenuResult.HasNotResponse;
		
		String menuVersion = (String) com.icbc.invest.util.Util.readMenuSharedPreferences("menuVersion");
		
		Functions.Log("本地菜单版本号：" + menuVersion);
		
		// A missing or blank stored menu version falls back to ICBCConfiguration.menuVersion.
		if (menuVersion == null || menuVersion.trim().length() == 0) {
			menuVersion = ICBCConfiguration.menuVersion;
		}
		
		HashMap<String,String> headers = new HashMap<String,String>();
		headers.put("MobileType", ICBCConfiguration.mobileType);
		headers.put("Flag", "2");
		headers.put("ClientVersion", ICBCConfiguration.clientVersion);
		headers.put("MenuVersion", menuVersion);

		// 发起第二步请求
		Request request = new Request(ICBCConfiguration.initMenuPath, headers,
				900, getInstance());
		sendRequest(request,false);
	}

	@Override
	public void registserProcessor(NetProcessor processor) {
		// A non-zero id keys the map, where a second processor with the same id replaces the
		// first. Id 0 goes to the list, where registering twice adds the processor twice.
		if (processor.getProcessorId() != 0){
 			mNetProcessorMap.put(processor.getProcessorId(), processor);
		}else{
			mNetProcessor.add(processor);
		}
	}

	@Override
	public void unRegisterProcessor(NetProcessor processor) {
		// Removes from both collections, so it works however the processor was registered; list
		// removal drops only one occurrence.
		mNetProcessorMap.remove(processor.getProcessorId());
		mNetProcessor.remove(processor);
	}

	@Override
	public void sendFragmentRequest(Request request, boolean contains) {
		sendRequest(request, contains);
	}

	@Override
	public void delFragmentAutoRequest(Request request) {
		delAutoRequest(request);
	}

	@Override
	public void clean() {
		
	}

	/**
	 * Processors that get responses only for their own fragment id, and only while that fragment
	 * is visible.
	 */
	private HashMap<Integer, NetProcessor> mNetProcessorMap = new HashMap<Integer, NetProcessor>();
	/**
	 * Id-0 processors; each one that is not hidden gets every response the map does not claim.
	 */
	private ArrayList<NetProcessor> mNetProcessor = new ArrayList<NetProcessor>();

	
	/**
	 * 延迟更新
	 */
	public void setDelay() {
		mMainStub.setDelay();
	}
	/**
	 * 决定菜单栏是否应该隐藏、显示
	 */
	public void changeTitle() {
		mMainStub.changeTitle();
	}

	@Override
	public void changeAdapter() {
		super.changeAdapter();
		mMainStub.changeAdapter();
	}

	public void refresh() {
		mMainStub.refresh();
	}

	public void stopRefresh() {
		mMainStub.stopRefresh();
	}

	public void refreshFreeStock() {

	}

	public ICBCListSchemer getListSchemer() {
		return listSchemer;
	}

	/**
	 * Re-shows the update dialog for the current Globe.needUpdate; onStop removes it from the
	 * frame's queue.
	 */
	private Runnable mNotifyTask = new Runnable() {
		public void run() {
			showUpdataDialog(Globe.needUpdate);
		}
	};

	public void setScrollable(boolean scrooll) {
		isScroll = scrooll;
	}

	public boolean getScrollable() {
		return isScroll;
	}

	public void setTagName(String name) {
		tagName = name;
	}

	public String getTagName() {
		return tagName;
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		mCurrentIndex = currentIndex;
	}



	public void hideTitle() {
		mMainStub.hideTitle();
	}

	public void showTitle() {
		mMainStub.showTitle();
	}
	public void hideBottom() {
		mMainStub.hideBottom();
	}
	
	public void showBottom() {
		mMainStub.showBottom();
	}

	public void showProgress() {
		mMainStub.showProgress();
	}


	/**
	 * 记录当前行情一级界面tab
	 */
	private int currentMarketTab = 0;

	
	/**
	 * Time of the back press that showed the exit toast; 0 until then.
	 */
	private long firstTimeOfClickBackKey;

	@Override
	public Fragment getMainPage() {
		return mMainStub;
	}
	
	@Override
	public Fragment getLeftPage() {
		return mLeftMenu;
	}

	public int getCurrentMarketTab() {
		return currentMarketTab;
	}

	public void setCurrentMarketTab(int currentMarketTab) {
		this.currentMarketTab = currentMarketTab;
	}

	public void setCurrentItem(int item){
		mSlideableFrame.setCurrentItem(item);
	}
	
	/**
	 * 动态切换左边菜单栏
	 * @param currentPageIndex
	 * @param hasMenu
	 * @param bundle
	 */
	private void changeLeftMenu(int currentPageIndex, boolean hasMenu,
			Bundle bundle) {
		BaseFragment newMenu = null;

		final BaseFragment oldMenu = mLeftMenu;

		switch (currentPageIndex) {

		case 300:
			// Only index 300 has a menu; an existing NewsMenuFragment is reused rather than
			// recreated.
			newMenu = (oldMenu instanceof NewsMenuFragment) ? oldMenu : new NewsMenuFragment();
			break;
		}

		final FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction ft = fragmentManager.beginTransaction();

		// 隐藏旧的菜单
		if (oldMenu != null && oldMenu != newMenu) {
				// The old menu is hidden, not removed, so it can be shown again later without
				// being re-added.
				ft.hide(oldMenu);
		}

		// 如果有需要显示的菜单，显示它
		if (newMenu != null) {
			//第一次显示这个菜单
			if (!newMenu.isAdded()) {
				// The first use adds it to the menu frame, tagged with its fragment id; later uses
				// just show it.
				ft.add(R.id.slide_menu_frame, newMenu, String.valueOf(newMenu.getFragmentId()));
			} else {
					ft.show(newMenu);
			}
			setScrollable(true);
			// Both the screen flag and the frame track whether a menu is visible.
			mSlideableFrame.setScrollable(true);
		} else {// 无需显示菜单
			setScrollable(false);
			mSlideableFrame.setScrollable(false);
		}
		// commitAllowingStateLoss lets this run even after state is saved, though the change may
		// then be lost on restore.
		ft.commitAllowingStateLoss();
		if (newMenu != null) {
			// When no new menu is chosen, mLeftMenu keeps the hidden old one, so a later switch to
			// 300 can reuse it.
			mLeftMenu = newMenu;
		}
	}
	public BaseFragment getmLeftMenu() {
		return mLeftMenu;
	}

	public void setmLeftMenu(BaseFragment mLeftMenu) {
		this.mLeftMenu = mLeftMenu;
	}
	
	public SlideableFrame getmSlideableFrame() {
		return mSlideableFrame;
	}



	public void switchPage(int currentPageIndex, Bundle bundle) {
		if(mMainStub != null){
			// bundle must be non-null; nothing happens if mMainStub has not been created.
			boolean hasMenu = bundle.getBoolean(NewMainScreen.HAS_MENU, false);
			mMainStub.switchPage(currentPageIndex, bundle);
			// The menu changes after the main stub has switched page.
			changeLeftMenu(currentPageIndex,hasMenu,bundle);
		}
	}
	
	public void showWelcomeTips(String regCredit,String verifiInfo,String ukeyFactoryType,String token) {
		String cDialogMessage = "您在我行的预留验证信息："+verifiInfo;
		ICBCConfiguration.uKeyFactory = ukeyFactoryType;
		// The reserved-verification dialog shows only for non-blank verifiInfo, and only its
		// button sets the login state to true.
		if (null != verifiInfo && verifiInfo.trim().length() > 0) {
			CustomDialog uKeyDialog = ICBCDialog.getDialogConfirmListener(this, "安全提示", cDialogMessage, welcomeBtnListener);
			uKeyDialog.show();
		}
		// These run whether or not the dialog is shown.
		Util.loginProcess(NewMainScreen.this, token);
		TradeRequestManager.getInstance().ukeyVerify(getInstance());
		changeTitle();
	}
	
	DialogInterface.OnClickListener welcomeBtnListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			Globe.setLoginState(true);
		}
	};

	/**
	 * Returning 0 from getProcessorId puts a processor on the broadcast list in
	 * registserProcessor.
	 */
	public interface NetProcessor {
		public void setProcessorId();
		
		public int getProcessorId();
		
		/**
		 * 用于处理服务器响应
		 * 
		 * @param resp
		 *            服务器发回的数据包
		 */
		void httpCompleted(Response resp);

	}
	
}
