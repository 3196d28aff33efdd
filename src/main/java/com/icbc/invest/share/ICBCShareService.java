/*
 * Drives social sharing from one activity. It builds the list of share targets, shows them in a
 * bottom popup grid, and routes each tap either to the caller's handler for Weibo or to the WeChat
 * share hooks. For Weibo it covers authorization through AuthListener, a token check, posting text
 * with an optional image and URL shortening, all of which read the token that AuthListener stores
 * in SharedPreferences. The constructor sets the static thisActivity that the popup, authorize and
 * isWeChatInstalled use, and the most recently constructed instance replaces it. Results go back
 * as Handler messages whose what is OnComplete or OnError, or 101/102 for grid taps.
 */
package com.icbc.invest.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.Constants;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.Util;
import com.icbc.invest.view.webview.ICBCLaunchAppServices;
import com.sina.weibo.sdk.a.a.a;
import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.a.d;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.f;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**社交分享的中间层
 * 1、自渲染的分享面板的处理，各个分享平台前台图标的获取，各个分享平台的授权等
 * 2、分享功能的中间层，根据平台调用不同的分享逻辑
 */
public class ICBCShareService {

	/***********************分享控制的返回状态码****************************/
	public final static int OnComplete = 0;
	public final static int OnCancel = 1;
	public final static int OnError = -1;

	public static final int CONTENT_MAX_COUNT = 140;
	private final static String SINAWEIBO_API_SERVER1 = "https://api.weibo.com/2";//新浪短地址转换的url
	private final static String SINAWEIBO_API_SERVER2 = "https://api.weibo.com/oauth2";//新浪授权信息的url
	public static final String SINAWEIBO_SHORTEN_URL = SINAWEIBO_API_SERVER1 + "/short_url/shorten.json";//长地址转短地址
	public static final String SINAWEIBO_GETTOKENINFO_URL = SINAWEIBO_API_SERVER2 + "/get_token_info";
	public static final String KEY_ACCESS_TOKEN = "sina_token";//微博授权返回的accesstoken
	public static final String KEY_EXPIRES_IN = "sina_expire";//微博授权返回的过期时间
	public static final String UID = "uid";//微博登录返回的用户id
	public static final String USERNAME = "sina_userName";//微博登录返回的用户名
	/**
	 * Overwritten on every shareToSinaWeibo call with a token rebuilt from SharedPreferences, so
	 * it reflects the last share attempt rather than an authorization result.
	 */
	public static a_2 mAccessToken;
	static WindowsManager thisActivity;
	// 用于回传分享状态的handler
	Handler handler;
	
	public final static short SINAWEIBO_SHORTEN_ACTION = 100;
	public final static short SINAWEIBO_GETTOKENINFO_ACTION = 101;
	
	// 分享文本中参数占位符的格式，如%1$L
	private static final String valuePattern = "%\\d\\$L"; 
	
	/*****************分享平台*****************************/
	public final static String WechatPt = "Wechat";
	public final static String WechatMomentsPt = "WechatMoments";
	public final static String SinaPt = "SinaWeibo";
	
	
	/***************分享前检查授权******************************/
	public final static int isValidTrue = 1;
	public final static int isValidFalse = 0;
	
	
	public ICBCShareService(WindowsManager context,Handler handler){
		this.thisActivity = context;
		this.handler = handler;
	}
	
	public static void initShareService() {
	}

	public static void uninitShareService() {

	}

	
	/********************分享控件，进入widget中传的json相关方法************************************/
	
	/** 新浪微博授权
	 * @param type 需要授权的平台
	 * @param handler 授权结果的回调
	 */
	public static void authorize(String type, Handler handler){
		b authInfo = new b(getContext(), "YOUR_SINA_APP_KEY", "http://www.bank.example/portal/", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		a weiboAPI = new a(thisActivity, authInfo); 
		// AuthListener gets the caller's handler, so its OnComplete message on success goes
		// straight to whoever called authorize; cancel and errors send that handler nothing.
		d listener = new AuthListener(thisActivity, handler);
		weiboAPI.a(listener);
		return;
	}
	
	public static void unAuthorize(String type, Handler handler){
		return;
	}
	
	
	
	/**将传过来的分享平台字符串转换为list
	 * @param shareParams 分享参数，其中sharePlatform为json中分享到的平台
	 * @return 分享平台图标列表
	 */
	public ArrayList<ShareIconEntity> getShareIconList(HashMap<String, Object> shareParams){
		// Icons always come out in the order Weibo, WeChat friends, WeChat Moments, whatever the
		// input order, because the checks below run in that fixed order. Names are lowercased into
		// a set, so ["wechat", "WECHAT", "sinaweibo"] gives two icons, Weibo then WeChat. Unknown
		// names are ignored, so a list naming none of the three yields an empty panel.
		ArrayList<ShareIconEntity> shareIconList = new ArrayList<ShareIconEntity>();
		// 如果分享的平台有传参，添加对应的icon
		if(shareParams.containsKey("sharePlatform")){
			// The value must be a fastjson JSONArray whose elements are strings; any other type
			// fails the cast with a ClassCastException.
			com.alibaba.fastjson.JSONArray sharePlatforms = (com.alibaba.fastjson.JSONArray)shareParams.get("sharePlatform");
			 HashSet platformNames = new HashSet();
			 for (Object platformString:sharePlatforms) {
					platformNames.add(((String)platformString).toLowerCase());
			 }
			 if (platformNames.contains(SinaPt.toLowerCase())) {
				 shareIconList.add(new ShareIconEntity(SinaPt, "新浪微博", shareParams));
			 }
			 if (platformNames.contains(WechatPt.toLowerCase())) {
				 shareIconList.add(new ShareIconEntity(WechatPt, "微信好友", shareParams));
			 }
			 if (platformNames.contains(WechatMomentsPt.toLowerCase())) {
				 shareIconList.add(new ShareIconEntity(WechatMomentsPt, "微信朋友圈", shareParams));
			 }
		} else {
			// 没有传参就只显示新浪微博图标
			shareIconList.add(new ShareIconEntity(SinaPt, "新浪微博", shareParams));
		}
		return shareIconList;
	}

	/**
	 * Set by showSharePopPanel before the panel is built; the adapter displays it and the click
	 * listener looks up tapped entries in it by grid position.
	 */
	ArrayList<ShareIconEntity> shareIconList;
	
	// 通过自定义adapter，在android_query中渲染分享widget
	private void initSharePopPanel() {
 		// Depends on shareIconList already being assigned, which is why its one caller,
 		// showSharePopPanel, sets the list first.
 		RelativeLayout rl = (RelativeLayout) thisActivity.inflateView(R.layout.socialcomm_share_area);

		// --now, process it with androidquery!
		final com.androidquery.a_2 aq = new com.androidquery.a_2(rl);

		GridView gv = aq.a(R.id.share_area_gv).e();
		gv.setOnItemClickListener(shareGridviewItemClick);
		ShareGridViewAdapter shareAdater = new ShareGridViewAdapter(thisActivity, shareIconList);
		gv.setAdapter(shareAdater);
		
		//取消按钮点击事件
		aq.a(R.id.share_canel_but).a( new View.OnClickListener() {
            public void onClick(View v) {
            	hideSharePopPanel();
            }
		});
		
        // 取内容根视图，用其高度作为面板高度
 		ViewGroup rootView=(ViewGroup ) thisActivity.findViewById(android.R.id.content);
 		// The popup height comes from the measured height of the content view's first child, so
 		// the panel spans the activity's content area; before that view has been measured the
 		// height is 0.
 		View contentView = rootView.getChildAt(0);
 		
		aq.a(R.id.share_root_linelayout).f();
		
		sharePopPanel = new PopupWindow(rl, ViewGroup.LayoutParams.FILL_PARENT,
		        contentView.getMeasuredHeight(), true);
		
		sharePopPanel.setFocusable(true);
		sharePopPanel.setOutsideTouchable(true);
		
	}
	
	//分享弹出面板
	private PopupWindow sharePopPanel;
	
	/**
	 * Every call inflates and configures a fresh PopupWindow and replaces the sharePopPanel
	 * reference, then shows it at bottom centre over the content view's first child.
	 */
	public void showSharePopPanel(ArrayList<ShareIconEntity> sic){
		
		shareIconList = sic;
		initSharePopPanel();
		ViewGroup rootView=(ViewGroup ) thisActivity.findViewById(android.R.id.content);
		View contentView = rootView.getChildAt(0);
		sharePopPanel.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	public void hideSharePopPanel() {
		// Null until the first showSharePopPanel call, so hiding before any show does nothing.
		if (sharePopPanel != null) {
			if (sharePopPanel.isShowing()) {
				sharePopPanel.dismiss();
			}
		}
	}
	
	/** 
	 * 分享列表的点击事件逻辑
	 */
	private AdapterView.OnItemClickListener shareGridviewItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// position indexes shareIconList directly, the same list the adapter's getItem reads,
			// so the tapped cell and the entity agree.
			ShareIconEntity shareIconEntity = shareIconList.get(position);
			
			// --- 微博端分享方法 ---
			if(shareIconEntity.getPlatformName().equals(SinaPt)){
				// For Weibo this listener neither authorizes, shares nor hides the panel. It sends
				// the caller's handler what 101 when isAuthValid fails and 102 when it passes,
				// with the tapped entity as obj.
				boolean isAuthValid = isAuthValid(thisActivity, SinaPt); 
				Message message = new Message();
				message.obj = shareIconEntity;
				if(!isAuthValid){//先判断分享需要的授权是否过期，若过期后继续分享则先授权
					message.what = 101;
				}else{
					message.what = 102;//授权有效，直接分享
				}
				handler.sendMessage(message);
			}else if(shareIconEntity.getPlatformName().equals(WechatPt)){//微信好友
				// The two WeChat branches differ only in the isTimeline flag, false for WechatPt
				// and true for WechatMomentsPt, and both hide the panel afterwards.
				shareToWeChat(view.getContext(), false, shareIconEntity);
				hideSharePopPanel();
			}else if(shareIconEntity.getPlatformName().equals(WechatMomentsPt)){//微信朋友圈
				shareToWeChat(view.getContext(), true, shareIconEntity);
				hideSharePopPanel();
			}
		}
	};
	
	/**
	 * 跳转至社交分享二级页，通过activity间调用实现
	 * @param shareIconEntity
	 */
	private void jumpToShareActivity(final ShareIconEntity shareIconEntity) {
		// 隐藏分享菜单
		hideSharePopPanel();
		
		// The entity travels as a Serializable extra, so every value in its share-parameter map
		// must be serializable too; the current activity is finished right after the new one
		// starts, so back navigation does not return to it.
		final Intent intent = new Intent(thisActivity, ShareToOtherPlatformActivity.class);
		intent.putExtra("shareIconEntity", shareIconEntity);
		thisActivity.startActivity(intent);
		
		thisActivity.finish();
	}
	
	/* ******************************************** 分享平台 ****************************************************/
	
	public static void shareToWeChat(Context context, boolean isTimeline,ShareIconEntity shareIconEntity){
	}
	
	public static void shareImgToWeChat(Bitmap finalBitmap){
	}
	
	/**
	 * 调用新浪微博分享，发送文字内容，有图片时一并发送
	 * @param ImgFileName 分享的文字内容
	 * @param sImage 分享的图片，为null时只发文字
	 * @param handler 分享结果的回调
	 */
	public static void shareToSinaWeibo(final Context context, String ImgFileName,final Bitmap sImage,final Handler handler){
		
		// Rebuilds the token from the three values AuthListener.onComplete wrote, under the same
		// keys. Nothing here checks validity; that check happens in isAuthValid, which the grid
		// listener's 101/102 messages come from.
		String token = Util.readSharedPreferences(KEY_ACCESS_TOKEN);
		long expiresTime = Util.readLongSp(KEY_EXPIRES_IN);
		String uid = Util.readSharedPreferences(UID);
		mAccessToken = new a_2();
		mAccessToken.a(expiresTime);
		mAccessToken.a(uid);
		mAccessToken.b(token);
		
		com.sina.weibo.sdk.openapi.legacy.a statusAPI = new com.sina.weibo.sdk.openapi.legacy.a(mAccessToken);
		// 开始微博分享
		if(sImage != null){	// 带图片消息
			statusAPI.a(ImgFileName, sImage, new f() {
				 
                @Override
                public void onComplete(String response) {
                	// Both callbacks report only through the caller's handler: OnComplete with no
                	// obj, discarding the response string, or OnError after logging the exception
                	// message.
                	Message message = Message.obtain();
					message.what = ICBCShareService.OnComplete;
					handler.sendMessage(message);
                }
 
                @Override
                public void onWeiboException(WeiboException e) {
                	Functions.Log("分享到微博異常" + e.getMessage());
                	Message message = Message.obtain();
					message.what = ICBCShareService.OnError;
					handler.sendMessage(message);
                }
            });
			
		}else{	// 无图只发文字
			statusAPI.a(ImgFileName, new f() {
				 
                @Override
                public void onComplete(String response) {
                	Message message = Message.obtain();
					message.what = ICBCShareService.OnComplete;
					handler.sendMessage(message);
                }
 
                @Override
                public void onWeiboException(WeiboException e) {
                	Functions.Log("分享到微博異常" + e.getMessage());
                	Message message = Message.obtain();
					message.what = ICBCShareService.OnError;
					handler.sendMessage(message);
                }
            });
		}
	}
    
	/* **************************************** 分享类方法  *******************************************/

	/**
	 * 长地址转短地址
	 * 注：android执行网络方法需在后台执行
	 * @param context 调用的context
	 * @param PortalStoName 分享平台
	 * @param urlLongArray 需要转换的长地址
	 * @param handler 完成是返回结果
	 */
	public static void convertShortURL(Context context, String PortalStoName, String[] urlLongArray, Handler handler){

		String response = "";
		// Only SinaPt is handled; for any other platform name the method returns without sending
		// the handler any message.
		if(SinaPt.equals(PortalStoName)){
			String urlshorten=ICBCShareService.SINAWEIBO_SHORTEN_URL + "?";
			String [] urlLongEncoded = new String[urlLongArray.length];
			// Empty entries are skipped, so they add no url_long parameter and their slot in
			// urlLongEncoded stays null. Each other entry is UTF-8 URL-encoded and appended as its
			// own url_long parameter, so two non-empty inputs give two parameters in input order.
			for (int i = 0; i < urlLongArray.length; i++) {
				String urlLong = urlLongArray[i];
				
				if (!"".equals(urlLong)) {
					try {
						urlLongEncoded[i] = java.net.URLEncoder.encode(urlLong, "UTF-8");
						urlshorten = urlshorten+"&url_long="+urlLongEncoded[i]; 
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			
			String token = Util.readSharedPreferences(KEY_ACCESS_TOKEN);
			// The app key and the token AuthListener saved are appended last;
			// Util.returnSinaShortenUrl sends the assembled query and returns the raw response.
			urlshorten += "&source="+Constants.SINA_APP_KEY + "&access_token="+token;
			response = Util.returnSinaShortenUrl(urlshorten);
			// Any non-null, non-blank response goes on to parsing; null or whitespace-only
			// responses give OnError.
			if (response != null && (response == null || response.trim().length() != 0)) {
                
                // Slots start as "", so inputs that were empty or whose long URL is absent from
                // the response come back as "" at their original index; inputs [A, "", B] with
                // only B shortened yield ["", "", shortB].
                String [] urlShortArray = new String[urlLongEncoded.length];
                for (int i = 0; i < urlShortArray.length; i++) {
					urlShortArray[i] = "";
				}
                try{
                	// Gson matches JSON keys to field names, so the response must carry an array
                	// named urls. If it is missing, the list is null, and with at least one input
                	// the loop below throws, which the catch turns into OnError.
                	SinaShortUrlList iCBCShortUrlList =  new Gson().fromJson(response,SinaShortUrlList.class);
                	ArrayList<SinaShortUrlEntity> urlShortList = iCBCShortUrlList.getShortUrlList();
                	for(int i = 0; i < urlLongArray.length; i++){
                		String urlLongS = urlLongArray[i];
                		for(SinaShortUrlEntity urlshort : urlShortList){
                			// The original unencoded long URL is compared with url_long from the
                			// response; when several response entries match, the last one wins.
                			if(urlLongS.equals(urlshort.getUrl_long())){
                				urlShortArray[i] = urlshort.getUrl_short();
                			}
                		}
                	}
                }catch(Exception e){
                	e.printStackTrace();
                	// After an exception, only OnError is sent.
                	handler.sendEmptyMessage(OnError);
                	return;
                }
                
				// 发消息返回成功
				Message message = Message.obtain();
				message.what = OnComplete;
				// obj is a String[] parallel to urlLongArray, holding one short URL or "" per
				// input.
				message.obj = urlShortArray;
				handler.sendMessage(message);
			} else {
				handler.sendEmptyMessage(OnError);
			}
	           
		}
		
		return ;
    }
	
	/**
	 * 检查授权是否有效
	 * @param sharePlatform 需要授權的平台 
	 */
	public static boolean isAuthValid(Context context, String sharePlatform){
		// Only SinaPt is checked, and any other platform returns false. Only the stored token
		// string and expiry are set on oauthAccessToken before its a() decides; the uid is not
		// loaded here.
		boolean isTokenValid = false;
		/** 新浪微博授权 */
		// 从 SharedPreferences 中读取上次已保存好 AccessToken 等信息，
		if (sharePlatform.equals(SinaPt)) {
			String token = Util.readSharedPreferences(KEY_ACCESS_TOKEN);
			long expiresTime = Util.readLongSp(KEY_EXPIRES_IN);
			a_2 oauthAccessToken = new a_2();
			oauthAccessToken.a(expiresTime);
			oauthAccessToken.b(token);
			Message.obtain();
			
			if (oauthAccessToken.a()) {
				isTokenValid = true;
			}
		}
		return isTokenValid;
	}
	
	/**
	 * 是否安装微信
	 */
	public static boolean isWeChatInstalled(){
		
		// Goes through getContext, so an ICBCShareService must already have been constructed; the
		// package name queried is the WeChat app's.
		return ICBCLaunchAppServices.checkIsInstall(getContext(), "com.tencent.mm");
	}
	
	private static Context getContext() {
		return thisActivity;
	}
	
	/**
	 * 将HTML格式的文字替换格式化，别称为URL，
	 * 例如："www.baidu.com test%1$L"，则返回"www.baidu.com testFUNDCODE"(假设FUNDCOED此时是FUNDCODE)。
	 * @param htmlStr 输入字符串，可能含有url
	 * @param execJson 主要用%1$L传递基金代码
	 */
	public static String convertShareText(String htmlStr, String execJson){

		// Stays "" if execJson fails to parse or holds a non-string element, because toArray into
		// a String[] then throws before any text is built.
		String urlString = "";
		JSONArray args = null;
		try {
			// 從執行參數中得到需要顯示的參數
			args = JSONArray.parseArray(execJson);
			String[] szText = new String[args.size()];
			args.toArray(szText);
			// A placeholder is a percent sign, one digit, then $L, so only %1$L to %9$L can
			// address arguments. For example, "buy %1$L now" with execJson ["000001"] matches at
			// 4..8 and appends "buy ", then "000001", then the tail " now", giving "buy 000001
			// now".
			Matcher m = Pattern.compile(valuePattern).matcher(htmlStr);
			int startPos = 0;
			int endPos = 0;
			try {
				// find(startPos) resets the matcher and searches from the end of the previous
				// match, so text between placeholders is copied exactly once.
				while (m.find(startPos)) {
					endPos = m.end();
					String value = m.group();
					urlString += htmlStr.substring(startPos, endPos - value.length());
					startPos = endPos;
					int index = Integer.parseInt(value.substring(1, 2));
					// 防止因缺少參數或者顯示格式不同，出現數組越界，或者其他異常抓取
					try {
						// A placeholder with no matching argument, such as %3$L with two arguments
						// or %0$L, is dropped from the output while the surrounding text is kept.
						urlString += szText[index - 1];
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// endPos is the end of the last match, or 0 when nothing matched, so text without
				// placeholders is returned whole.
				urlString += htmlStr.substring(endPos);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			// json转换可能发生异常，输出Exception
			e.printStackTrace();
		}
		return urlString;
    }

	/**HTTP请求的方式 get/post
	 */
	enum HttpMethod {
		POST, GET;
	}

	/**
	 * 可以分享的类型
	 *
	 */
	public enum ShareType {
		SinaWeibo;
	}

	public enum UserInfoType {
	 
		nickname, // 昵称
		token, // token
		secret // secret
	}

	/**
	 * 新浪短地址转换json解析类，与json结构保持一致
	 *
	 */
	class SinaShortUrlList implements Serializable {

		/**
		 * The field must stay named urls: Gson fills it from the JSON key of that name, not
		 * through the getter or setter.
		 */
		private ArrayList<SinaShortUrlEntity> urls;

		public ArrayList<SinaShortUrlEntity> getShortUrlList() {
			return urls;
		}

		public void setShortUrlList(ArrayList<SinaShortUrlEntity> urls) {
			this.urls = urls;
		}
	}

	/**
	 * 分享面板的适配器
	 * 
	 */
	class ShareGridViewAdapter extends BaseAdapter {

		private ArrayList<ShareIconEntity> list;
		private Context context;

		public ShareGridViewAdapter(Context context, ArrayList list) {
			super();
			this.list = list;
			this.context = context;
		}
		

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered; a recycled row reuses the
			// ViewHolder kept in its tag, so views are looked up once per row.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(this.context).inflate(R.layout.socialcomm_share_area_item, null);
				holder.txt = (TextView) view.findViewById(R.id.share_item_txt);
				holder.icon = (ImageView) view.findViewById(R.id.share_item_icon);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			ShareIconEntity shareIconEntity = list.get(position);
			// Any exception while binding is swallowed, and the row keeps what it had, either
			// fresh inflated defaults or a previous item's icon and text.
			try {
				holder.icon.setImageResource(shareIconEntity.getIconResource());
				holder.txt.setText(shareIconEntity.getPlatformDisplayName());
			} catch (Exception e) {
			}
			return view;
		}

		final class ViewHolder {

			/**
			 * 圖標
			 */
			 ImageView icon;
			/**
			 * 圖標名字
			 */
			 TextView txt;
		}
	}

}
