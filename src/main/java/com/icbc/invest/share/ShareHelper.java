/*
 * Keeps one mutable ShareInfo whose fields the setters overwrite; the constructor first fills it
 * with the app recommendation. setShareInfo fills the fields and sends them to WeChat at once.
 * setWebpageInfo and setShareText only fill them, for callers that read them back through the
 * getters. share always sends whatever the info currently holds, and the one-line methods at the
 * end forward to the matching setters.
 */
package com.icbc.invest.share;

import android.content.Context;
import android.widget.Toast;

import com.icbc.invest.application.AppConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 分享的内容与发送：标题、描述、链接（分享页地址加上页面传来的 "&data=..." 参数）。
 * 类型 0 发给微信好友，1 发到朋友圈；网页信息与文字信息供微博分享和复制链接使用。
 */
public class ShareHelper {

	/** 当前的分享内容 */
	public static class ShareInfo {
		public String title;
		public String description;
		public String url;
		/** 微博、复制链接所用的文字 */
		public String shareText;
	}

	private final Context context;
	private final ShareInfo info = new ShareInfo();

	/** 未设置内容时分享本应用（关于页的微信、朋友圈按钮直接调用 shareByType） */
	public ShareHelper(Context context) {
		this.context = context;
		setAboutInfo();
	}

	/** 分享页地址：data 为 "&data=..."，接在分享页地址的查询串上 */
	private static String link(String data) {
		String url = AppConfig.sharePageUrl;
		if (data == null || data.length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" + data.substring(1) : data);
	}

	/** 设置分享内容并发到微信：type 0 好友，1 朋友圈 */
	public void setShareInfo(int type, String title, String description, String data) {
		info.title = title;
		info.description = description;
		info.url = link(data);
		info.shareText = description + " " + info.url;
		share(type);
	}

	/** 微博分享的网页信息：描述与链接 */
	public void setWebpageInfo(String title, String description, String data) {
		info.title = title;
		info.description = description;
		info.url = link(data);
		// The webpage form's shareText is the bare link, with no description.
		info.shareText = info.url;
	}

	/** 复制链接用的文字：内容后接链接 */
	public void setShareText(String text, String data) {
		// Only the description, url and text change here; the title keeps its previous value.
		info.description = text;
		info.url = link(data);
		info.shareText = text + " " + info.url;
	}

	/** 分享本应用：推荐文字与下载地址 */
	public void setAboutInfo() {
		info.title = ShareConstants.shareTextWithUrl;
		info.description = ShareConstants.shareTextWithUrl;
		info.url = AppConfig.sharePageUrl;
		// Unlike the other setters, the recommendation text and link are joined with no space
		// between them.
		info.shareText = ShareConstants.shareTextWithUrl + AppConfig.sharePageUrl;
	}

	public ShareInfo getShareInfo() {
		return info;
	}

	public String getShareDescription() {
		return info.description;
	}

	public String getShareText() {
		return info.shareText;
	}

	public ShareInfo buildWeiboWebpage() {
		// Returns the same live object as getShareInfo, so later setter calls change what earlier
		// callers hold.
		return info;
	}

	/** 把当前内容作为网页发到微信：type 0 好友，1 朋友圈；没有微信或发送失败时提示 */
	public void share(int type) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, ShareConstants.wxAppId);
		// Without WeChat installed the user gets a toast, and the app is not registered.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		api.registerApp(ShareConstants.wxAppId);
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(info.url));
		msg.title = info.title;
		msg.description = info.description;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp makes each transaction id differ from the ones sent before it.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Type 1 posts to the timeline; any other value goes to a chat.
		req.scene = type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		if (!api.sendReq(req)) {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 另一版本页面的名称
	public void shareByType(int type) { share(type); }
	public void shareWithType(int type, String title, String description, String data) { setShareInfo(type, title, description, data); }
	public void shareWithTitle(String title, String description, String data) { setWebpageInfo(title, description, data); }
	public void shareText(String text, String data) { setShareText(text, data); }
}
