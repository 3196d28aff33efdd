package com.icbc.invest.view.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * WebView of the web page screen. Besides the normal JavaScript bridge it takes calls of the
 * objects added by addJavascriptInterface through prompt(): a prompt whose message is
 * {"obj":name,"func":method,"args":[...]} calls that method and confirms with its result. It also
 * keeps the page input that uses the amount keyboard.
 */
public class ICBCCustomWebView extends WebView {

	private final HashMap<String, Object> jsInterfaces = new HashMap<String, Object>();
	/** the page's amount input parameter while the amount keyboard is in use, else null */
	private String amountKeyBoardPara;

	public ICBCCustomWebView(Context context) {
		super(context);
	}

	public ICBCCustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addJavascriptInterface(Object object, String name) {
		// Kept by name so prompt calls reach the same object. Adding again under the same name
		// replaces the old entry.
		jsInterfaces.put(name, object);
		super.addJavascriptInterface(object, name);
	}

	/**
	 * Returns false when the prompt is no call of an added interface, so the caller handles it
	 * the old way.
	 */
	public boolean handleJsInterface(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) throws Exception {
		// Messages that do not start with "{" go to the caller. Text that starts with "{" but is
		// not valid JSON makes parseObject throw to the caller.
		if (TextUtils.isEmpty(message) || !message.trim().startsWith("{")) {
			return false;
		}
		JSONObject call = JSONObject.parseObject(message);
		Object target = jsInterfaces.get(call.getString("obj"));
		String func = call.getString("func");
		if (target == null || func == null) {
			return false;
		}
		JSONArray args = call.getJSONArray("args");
		// If "args" is missing, only methods with no parameters match.
		int argc = args == null ? 0 : args.size();
		// getMethods includes inherited public methods. The first one with the right name and
		// argument count is called, and among overloads of equal count the order is not defined.
		for (Method method : target.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (method.getName().equals(func) && types.length == argc) {
				Object[] values = new Object[argc];
				for (int i = 0; i < argc; i++) {
					// fastjson converts each argument to the declared parameter type.
					values[i] = args.getObject(i, types[i]);
				}
				Object ret = method.invoke(target, values);
				// Void and null results are confirmed as "".
				result.confirm(ret == null ? "" : String.valueOf(ret));
				return true;
			}
		}
		return false;
	}

	public void setUseAmountKeyBoard(String para) {
		// Only records the parameter and does not show the keyboard.
		amountKeyBoardPara = para;
	}

	/** Opens the numeric input for the amount field named by para. */
	public void callCustomAmountKeyBoard(String para) {
		amountKeyBoardPara = para;
		requestFocus();
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
	}

	public void cleanUseAmountKeyBoard() {
		// The keyboard is hidden only if the amount keyboard was in use.
		if (amountKeyBoardPara != null) {
			amountKeyBoardPara = null;
			((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}
}
