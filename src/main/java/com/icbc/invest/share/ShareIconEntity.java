/*
 * Holds one share target for the share panel: the platform key the click listener branches on, the
 * label the grid shows, and the share-parameter map it was built from. It is Serializable so it
 * can be passed as an Intent extra, which also requires the map's values to be serializable.
 */
package com.icbc.invest.share;

import com.icbc.invest.application.DzhApplication;

import java.io.Serializable;
import java.util.HashMap;

public class ShareIconEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String platformName;  // 分享平台的名字(SinaWeibo、Wechat、WechatMoments)
	private String platformDisplayName;  // 分享平台的显示名称
	private HashMap<String, Object> ShareParamsHashMap;  // 分享参数
	
	public ShareIconEntity(String platformName, String platformDisplayName,	HashMap<String, Object> ShareParamsHashMap) {
		super();
		this.platformName = platformName;
		this.platformDisplayName = platformDisplayName;
		this.ShareParamsHashMap = ShareParamsHashMap;
	}

	/** 获取图标资源 */
	public int getIconResource(){
		// Looks up a drawable named "logo_" plus the lowercased platform name, so SinaWeibo gives
		// logo_sinaweibo and WechatMoments gives logo_wechatmoments; getIdentifier returns 0 when
		// no such drawable exists.
		int logoResource = DzhApplication.getAppInstance().getResources().getIdentifier("logo_"+this.platformName.toLowerCase(), "drawable", DzhApplication.getAppInstance().getPackageName());	
		return logoResource;
	}

	public String getPlatformDisplayName() {
		return platformDisplayName;
	}

	public String getPlatformName() {
		return this.platformName;
	}
	
	public String getPortalStoName(){
		// Compares against the exact string "weibo", so the SinaPt value "SinaWeibo" returns "".
		if(this.platformName.equals("weibo")){
			return "weibo";
		}else
			return "";
	}
	
	/**
	 * 获取分享参数
	 * @return 分享参数HashMap
	 */
	public HashMap<String, Object> getShareParamsHashMap(){
		// Returns the stored map itself, so changes made through the result show up in this
		// entity.
		return ShareParamsHashMap;
	}

	public void setPlatformDisplayName(String platformDisplayName) {
		this.platformDisplayName = platformDisplayName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public void setShareParamsHashMap(
			HashMap<String, Object> ShareParamsHashMap) {
		this.ShareParamsHashMap = ShareParamsHashMap;
	}

}
