/*
 * An editor screen for a share. onCreate wires the views, a ShareTextWatcher, and the cancel and
 * send buttons, creates a SinaShareHandler, and starts a ShortenUrlThread, each given this
 * activity. send joins the texts into one status and passes it, with shareIcon and a
 * SinaShareRequestListener, to the call made on accessToken. fetchShortUrl and postAndShortenUrl
 * are the network helpers; they are package-visible for the classes that get this activity.
 */
package com.icbc.invest.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.icbc.invest.R;
import com.sina.weibo.sdk.a.b;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 新浪微博分享编辑界面：只读的分享内容（"content"）、可编辑的附言、剩余字数；链接（"url"）先换成短链。
 * 发送的微博为：附言、分享尾注与链接、分享内容，共不超过 maxLength 字。
 */
public class SinaShareActivity extends Activity {

	/**
	 * The limit on the whole status; inputLimit starts at the same value.
	 */
	int maxLength = 140;
	int inputLimit = maxLength;
	/**
	 * Not assigned in this class. send blocks only when it is below zero, so at its initial 0 a
	 * send goes ahead.
	 */
	int remainingLength;
	int typedLength;
	String shareUrl;
	b accessToken;
	Bitmap shareIcon;
	TextView readonlyText;
	EditText contentEdit;
	TextView lengthLeftText;
	View loadingIndicator;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_platform_bar);
		accessToken = WeiboTokenStore.readToken(this);
		// Null when the intent has no "url" extra; string joining in send then writes the text
		// "null" in its place.
		shareUrl = getIntent().getStringExtra("url");
		readonlyText = (TextView) findViewById(R.id.share_platform_staticContent_text);
		contentEdit = (EditText) findViewById(R.id.share_platform_content_edittext);
		lengthLeftText = (TextView) findViewById(R.id.share_platform_tipNum_text);
		loadingIndicator = findViewById(R.id.share_platform_loading);
		readonlyText.setText(getIntent().getStringExtra("content"));
		contentEdit.addTextChangedListener(new ShareTextWatcher(this));
		findViewById(R.id.share_platform_cancel_text).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.share_platform_send_text).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send();
			}
		});
		handler = new SinaShareHandler(this);
		new ShortenUrlThread(this).start();
	}

	private void send() {
		// Example: remainingLength -5 shows 已超出5字 and nothing is sent.
		if (remainingLength < 0) {
			showToast(formatLengthLeft(remainingLength));
			return;
		}
		loadingIndicator.setVisibility(View.VISIBLE);
		// Order: the trimmed note, a newline, the footer followed directly by the link, a newline,
		// then the trimmed read-only content.
		String status = contentEdit.getText().toString().trim() + "\n" + ShareConstants.shareFooter + shareUrl
				+ "\n" + readonlyText.getText().toString().trim();
		new com.sina.weibo.sdk.openapi.legacy.a(accessToken).a(status, shareIcon, new SinaShareRequestListener(this));
	}

	String formatLengthLeft(int left) {
		// Zero still counts as allowed, so 0 gives 还可以输入0字.
		return left >= 0 ? "还可以输入" + left + "字" : "已超出" + (-left) + "字";
	}

	void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/** GET 换短链，返回应答正文；出错时返回 null */
	String fetchShortUrl(String url) {
		try {
			// No request method is set, so HttpURLConnection sends a GET.
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			return read(c.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** POST 换短链：返回应答中第一个 url_short，没有时返回原链接 */
	String postAndShortenUrl(String url, HashMap<String, String> params, String encoding) throws Exception {
		StringBuilder body = new StringBuilder();
		// Only values are URL-encoded; keys go as they are, and pair order follows the HashMap.
		// With UTF-8, the value "x y" is sent as x+y.
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), encoding));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Must be set before getOutputStream is called, or that call fails.
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes(encoding));
		out.close();
		JSONObject response = new JSONObject(read(c.getInputStream()));
		// Only the first entry of urls is read. A missing or empty urls array throws to the
		// caller; a missing url_short gives empty text and falls back to url_long, which is null
		// if params has no such key.
		String shortUrl = response.getJSONArray("urls").getJSONObject(0).optString("url_short");
		return shortUrl.length() > 0 ? shortUrl : params.get("url_long");
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// A read of 0 bytes also ends the loop.
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		// Always decoded as UTF-8, whatever charset the server declares.
		return bytes.toString("UTF-8");
	}
}
