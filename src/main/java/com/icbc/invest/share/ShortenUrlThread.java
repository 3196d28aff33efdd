/*
 * Worker thread that replaces the activity's share URL with a shortened one from the Weibo
 * short_url API, then sends message 0 to SinaShareHandler so the character budget is recomputed
 * from the new URL.
 */
package com.icbc.invest.share;

import com.icbc.invest.application.Constants;

import java.util.HashMap;

class ShortenUrlThread extends Thread {

	SinaShareActivity activity = null;
	
	ShortenUrlThread(SinaShareActivity activity) {
		this.activity = activity;
	}
	
	
    @Override
    public void run() {
        super.run();
        String shortenUrl = "https://api.weibo.com/2/short_url/shorten.json?url_long="
            + activity.shareUrl + "&source="+Constants.appId+"&access_token="+activity.accessToken.c();
        activity.fetchShortUrl(shortenUrl);
        
        // 以post方式获取短链
        HashMap<String,String> map = new HashMap<String,String>();  
        map.put("url_long", activity.shareUrl);  
        map.put("source", Constants.appId);  
        map.put("access_token", activity.accessToken.c());  
        
        // If the POST throws, shareUrl keeps its previous value and message 0 is still sent.
        try {
			activity.shareUrl = activity.postAndShortenUrl("https://api.weibo.com/2/short_url/shorten.json", 
					map, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        activity.handler.sendEmptyMessage(0);
    }
}
