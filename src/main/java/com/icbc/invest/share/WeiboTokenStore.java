/*
 * saveToken and readToken use the same preferences file and the same three keys, so a saved token
 * reads back in the same form.
 */
package com.icbc.invest.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.a.b;

/**
 * 保存微博授权得到的 token（SharedPreferences "weibo_token"），下次分享时先读出来，仍有效就不再授权。
 */
class WeiboTokenStore {

	private static final String PREFS = "weibo_token";

	static void saveToken(Context context, b token) {
		// commit writes synchronously, so a readToken that follows sees the new values.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("token", token.c())
				.putLong("expires", token.d())
				.putString("uid", token.b())
				.commit();
	}

	static b readToken(Context context) {
		SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// With nothing stored, the token and uid read as null and the expiry as 0.
		return new b(p.getString("token", null), p.getLong("expires", 0), p.getString("uid", null));
	}
}
