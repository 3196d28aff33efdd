/*
 * Bridges a native secure keyboard to input fields in a web page. The page asks for the keyboard
 * through callSoftKeyBoard with a field id and a maximum length. Each key press comes back as a
 * message on m_oHandler, and onMessage sends it to processKeyDown. That method updates per-field
 * state in three parallel arrays indexed by field id, then pushes the masked text and the value to
 * send into the page through javascript: URLs.
 */
package com.icbc.invest.view.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.util.AppUtils;
import com.microsoft.Encrypt;
import com.microsoft.RSA;
import com.utils.TransferData;
import com.utils.safeHandle;
import com.utils.serviceUtils;

import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Cipher;

public class NativeWebViewSafeKeyBoard {

	/**
	 * The five positional values are the field id, the masked display string, the value to send,
	 * the rule version and the rule. They are placed inside single quotes in a JS object literal.
	 */
	private static String JSON_TEMPLATE = "{'id':'%1$s','displayStr':'%2$s','password':'%3$s','changeRule':'%4$s','rule':'%5$s'}";
	ICBCCustomWebView m_oWebView = null;
	final private int KEY_DOWN = 1;// 键盘响应消息处理
	final private int ANIM_DOWN = 4;// 键盘按键消息
	private int m_iSendId = 0;// 响应数据接收id
	/**
	 * Ten slots per array, indexed by field id. The constructor fills them with empty strings, and
	 * each field's default maximum length is 100.
	 */
	private String[] m_saEncryptStrs = null;
	private int[] m_iaMaxLens = null;
	private String[] m_saCurrentStrs = null;// 输入框内容对应的字符串
	private String m_sEncryptKey = null;
	private String key = "123456";
	WindowsManager context;

	public NativeWebViewSafeKeyBoard(WindowsManager contxt, WebView view) {
		this.m_oWebView = (ICBCCustomWebView) view;
		this.context = contxt;

		m_saEncryptStrs = new String[10];
		for (int i = 0; i < m_saEncryptStrs.length; i++) {
			m_saEncryptStrs[i] = "";
		}

		m_iaMaxLens = new int[10];
		for (int i = 0; i < m_iaMaxLens.length; i++) {
			m_iaMaxLens[i] = 100;
		}

		m_saCurrentStrs = new String[10];
		for (int i = 0; i < m_saCurrentStrs.length; i++) {
			m_saCurrentStrs[i] = "";
		}
	}

	// hand消息处理 *****************************************
	private Handler m_oHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			onMessage(msg);
		}
	};

	// 消息分发
	final void onMessage(Message msg) {
		// KEY_DOWN stores arg1 in m_iSendId before calling processKeyDown, because processKeyDown
		// reads the field id only from that member.
		switch (msg.what) {
		case KEY_DOWN:
			m_iSendId = msg.arg1;// 返回输入框
			processKeyDown((TransferData) msg.obj);
			break;
		case ANIM_DOWN: {
			if (msg.arg1 == 1) {
				context.showToast(context
						.getString(R.string.safeedit_tips));
			}
			break;
		}
		default:
			break;
		}
	}

	private boolean processKeyDown(TransferData trans) {
		if (TextUtils.isEmpty(trans.m_sContent)) {
			return false;
		}
		// Any of the three exit labels restores the page layout through JS and hides the keyboard.
		// None of them changes the stored text.
		if (trans.m_sContent.equals("退出") || trans.m_sContent.equals("三角退出")
				|| trans.m_sContent.equals("空白退出")) {
			m_oWebView.loadUrl("javascript:ICBCInitTools.restScreen(undefined,true);");
			serviceUtils.hideSoftKeyBoard();
			return true;
		}

		if (trans.m_sContent.equals("切换系统输入法")) {
			serviceUtils.hideSoftKeyBoard();// 隐藏安全键盘
			// The secure keyboard is hidden first, and the system input method is shown only after
			// 320 ms on a Timer thread. The page is told at once which field switched.
			Timer timer = new Timer();
			// 延时显示系统键盘
			TimerTask task = new TimerTask() {
				public void run() {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(m_oWebView, 1);
				}
			};
			timer.schedule(task, 320);// 0.32
			String ret = "javascript:" + "ICBCSafeKeyBoard.changeToSystemKeyBoard"
					+ "('" + m_iSendId + "')";
			m_oWebView.loadUrl(ret);

			return false;
		}

		// Rejects a field id outside 0..9 before any array is indexed.
		if (m_saEncryptStrs == null || m_iSendId < 0
				|| m_iSendId >= m_saEncryptStrs.length) {
			return false;
		}
		if (m_saCurrentStrs == null || m_iSendId >= m_saCurrentStrs.length) {
			return false;
		}
		if (m_iaMaxLens == null || m_iSendId >= m_iaMaxLens.length) {
			return false;
		}

		// An empty stored value clears that field's mask, and the page's text is reset, before
		// this key is applied.
		if (TextUtils.isEmpty(m_saEncryptStrs[m_iSendId])) {
			m_saCurrentStrs[m_iSendId] = "";
			String ret = "javascript:ICBCSafeKeyBoard.setText('" + m_iSendId
					+ "','')";
			m_oWebView.loadUrl(ret);
		}

		String dispStr = m_saCurrentStrs[m_iSendId];
		// Backspace is exempt from the length limit. For example, with a max of 6 and "******"
		// shown, a digit is dropped, but backspace still goes through.
		if (!trans.m_sContent.equals("退格")) {// 非退格，与最大值比较
			if (m_iaMaxLens[m_iSendId] <= dispStr.length()) {
				return false;
			}
		}

		String snd = "";// 输入框内容对应加密数据
		String rule = "";
		String version = "";
		if (safeHandle.getLoadLibraryState()) {
			// When the native library is loaded, backspace trims trans.m_iX characters from the
			// stored string but only one '*' from the mask. For example, "abcd" with m_iX 2
			// becomes "ab".
			if (trans.m_sContent.equals("退格")) {
				if (dispStr.length() > 0) {
					m_saEncryptStrs[m_iSendId] = m_saEncryptStrs[m_iSendId]
							.substring(0, (int) (m_saEncryptStrs[m_iSendId]
									.length() - trans.m_iX));

					dispStr = dispStr.substring(0, dispStr.length() - 1);
				}

			} else {
				if (m_saEncryptStrs[m_iSendId] == null) {
					m_saEncryptStrs[m_iSendId] = new String(trans.m_sContent);
				} else {
					m_saEncryptStrs[m_iSendId] += trans.m_sContent;
				}
				dispStr += "*";// 显示 * 号
			}

			m_saCurrentStrs[m_iSendId] = dispStr;// 最后保存 *
													// 号显示值，如果没有*号此段可以不需要

			version = Encrypt.getCRuleAndVersion();
			rule = Encrypt.getRule();
			Cipher rsa = (Cipher) Encrypt.getRsaCipher();
			int rsaKeyLen = Encrypt.getRsaKeyLen();
			// The whole accumulated string is RSA-encrypted again on every key, so snd always
			// covers the full field value.
			snd = RSA.encrypt(m_saEncryptStrs[m_iSendId], rsa, rsaKeyLen);
		} else {
			// Without the library, the raw characters are kept and sent as-is. Version and rule
			// stay empty, and backspace removes exactly one character.
			if (m_saEncryptStrs[m_iSendId] == null) {
				m_saEncryptStrs[m_iSendId] = new String();
			}

			if (trans.m_sContent.equals("退格")
					&& m_saEncryptStrs[m_iSendId].length() > 0) {
				if (!TextUtils.isEmpty(m_saEncryptStrs[m_iSendId])) {
					m_saEncryptStrs[m_iSendId] = m_saEncryptStrs[m_iSendId]
							.substring(0,
									m_saEncryptStrs[m_iSendId].length() - 1); // 如果是未加载好so文件，传入的是明文密码，传输m_sEncrptStrs，结果不需要加密
					dispStr = dispStr.substring(0, dispStr.length() - 1);
				}
			} else if (!trans.m_sContent.equals("退格")) {
				m_saEncryptStrs[m_iSendId] += trans.m_sContent;
				dispStr += "*";// 显示 * 号
			}

			m_saCurrentStrs[m_iSendId] = dispStr;// 最后保存 *
													// 号显示值，如果没有*号此段可以不需要
			snd = m_saEncryptStrs[m_iSendId];
		}
		// 调用JS方法

		String tmp = String.format(JSON_TEMPLATE, "" + m_iSendId, dispStr, snd,
				version, rule);
		String ret1 = "javascript:ICBCSafeKeyBoard.setText(" + tmp + ")";
		m_oWebView.loadUrl(ret1);
		return true;
	}

	public void callCleanAmountKeyBoard() {
		m_oWebView.cleanUseAmountKeyBoard();
	}

	public void callCustomAmountKeyBoard(String para) {
		m_oWebView.callCustomAmountKeyBoard(para);
	}

	public void callNewAmountKeyBoard(String para) {
		m_oWebView.setUseAmountKeyBoard(para);
	}

	public void callSoftKeyBoard(String string) {
		serviceUtils.setBindActivity(true);
		// Expects "id;maxLen", such as "2;6", which makes field 2 accept six characters. Both
		// parts must parse as integers, or parseInt throws. A negative id is ignored, and a
		// negative length is clamped to 0.
		String[] tmp = string.split(";");
		if (tmp.length == 2) {
			int i = Integer.parseInt(tmp[0]);
			if (i >= 0) {
				int maxlen = Integer.parseInt(tmp[1]);
				maxlen = maxlen < 0 ? 0 : maxlen;
				m_iaMaxLens[i] = maxlen;
				m_sEncryptKey = null;
				m_sEncryptKey = new String(key);

				if (m_saEncryptStrs[i] != null) {
					// Clears the stored value so a reopened field starts empty. The mask is reset
					// later by the empty check in processKeyDown.
					m_saEncryptStrs[i] = "";
				}
				// Adds bottom padding to the web view so the keyboard does not cover the page.
				m_oWebView.setPadding(0, 0, 0, 200);
				serviceUtils.setCallParent(context);
				// m_oHandler is passed here, and it is how key presses reach onMessage.
				serviceUtils.showSoftKeyBoard(context, m_oHandler, key, i,
						m_iaMaxLens[i], null, AppUtils.getKeyboardFlags(),
						true, false, 1, "完  成", "关  闭");
			}
		}
	}

	public void hideSystemKeyBoard() {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(m_oWebView.getWindowToken(), 1);
	}

}
