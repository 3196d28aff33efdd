// Stand-in for the secure-keyboard SDK's password field (com.safeview.safeEditText, outside code
// that no registry serves). The SDK shows its own keyboard and hands the typed text out; this
// stand-in is a plain EditText with the system keyboard, and hands out the typed text as it is.
package com.safeview;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.utils.NewTransferInterface;
import com.utils.transferInterface;

public class safeEditText extends EditText {

	public safeEditText(Context context) {
		super(context);
	}

	public safeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initMe(boolean password, boolean encrypt, String key) {
	}

	public void setIsOrdered(boolean[] flags) {
	}

	public void setTextMaxLen(int maxLen) {
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLen) });
	}

	public void setExitShowText(String exitText, String finishText) {
	}

	public void setCallParent(Activity parent) {
	}

	public void setInterface(transferInterface listener) {
	}

	public void setNewInterface(NewTransferInterface listener) {
	}

	public void openKeyBoard() {
	}

	public void closeKeyBoard() {
	}

	public void cleanOutHandle() {
	}

	public void cleanData() {
		setText("");
	}

	public String getEncryptStr() {
		return getText().toString();
	}
}
