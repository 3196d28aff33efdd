/*
 * Static helpers for Android screens: converting between dp, px and sp using the display metrics
 * of a Context, reading screen size, hiding the soft keyboard, moving an EditText cursor to the
 * end, labelling an index by size and parity, and testing several kinds of object for emptiness.
 * The methods share no state; each works only on its arguments.
 */
package com.icbc.invest.util;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class CommonUtil {
	
	/**
	 * 把dp转换成px
	 * @param context
	 * @param dipOrPx
	 * 	dp值
	 * @return
	 */
	public static int convertDipOrPx(Context context, int dipOrPx) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding plus or minus 0.5 before the int cast rounds half away from zero: 10 dp at
		// density 1.5 gives 15.0 + 0.5 = 15.5, truncated to 15; -3 dp gives -4.5 - 0.5 = -5.0, so
		// -5.
		return (int) (dipOrPx * density + 0.5f * (dipOrPx >= 0 ? 1 : -1));
	}
	
	
	/**
	 * 
	 * @param context
	 * @param px
	 * 	px值
	 * @return
	 * 		sp值
	 */
	public static int convertPx2Sp(Context context, int px) {
		// scaledDensity includes the user's font scale, unlike the density used by the dp
		// conversions; 30 px at scaledDensity 2.0 gives 15 + 0.5, truncated to 15.
		float density = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (px / density + 0.5f * (px >= 0 ? 1 : -1));
	}
	
	/**
	 * 
	 * @param context
	 * @param dipOrPx
	 * 		px值
	 * @return
	 * 		dp值
	 */
	public static int convertPxOrDip(Context context, int dipOrPx) {
		float density = context.getResources().getDisplayMetrics().density;
		// Inverse of convertDipOrPx with the same rounding: 45 px at density 1.5 gives 30 + 0.5,
		// truncated to 30.
		return (int) (dipOrPx / density + 0.5f * (dipOrPx >= 0 ? 1 : -1));
	}
	
	public final static String getDescForm(int index) {
		String locLotDesc = "";
		// Above 9 gives the 大 labels and 9 or below the 小 labels; parity then picks 双 for even or
		// 单 for odd, so 12 gives 大双 and 7 gives 小单. A negative odd index has a remainder of -1,
		// not 0, so it still takes the odd branch.
		if (index > 9) {
			if (index % 2 == 0) {
				locLotDesc = "大双";
			} else {
				locLotDesc = "大单";
			}
		} else if (index <= 9) {
			if (index % 2 == 0) {
				locLotDesc = "小双";
			} else {
				locLotDesc = "小单";
			}
		}
		return locLotDesc;
	}
	

	/**
	 * Pixel height from the Resources display metrics.
	 */
	public final static int getHeight(Context c) {
		DisplayMetrics dis = c.getResources().getDisplayMetrics();
		return dis.heightPixels;
	}
	
	public final static int getWidth(Context c){
		DisplayMetrics dis = c.getResources().getDisplayMetrics();
		return dis.widthPixels;
	}

	/**
	 * 获取设备窗口的高度(单位：DIP)
	 * @param context
	 * @return 返回设备窗口的高度(单位：DIP)
	 */
	public static int getWindowHeightDip(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float scale = context.getResources().getDisplayMetrics().density;
		// 1920 px at density 3.0 gives 640.0 dp, which rounds to 640.
		float dipHeight = dm.heightPixels / scale;
		return (int) (dipHeight + 0.5f * (dm.heightPixels >= 0 ? 1 : -1));
	}

	/**
	 * 隐藏系统软件键盘
	 *
	 * @param editText
	 * @param context
	 */
	public static void hideSoftKeyWord(EditText editText, Context context) {
		// A null EditText makes this a no-op; otherwise the keyboard is hidden using the window
		// token of that view.
		if (editText != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

		}
	}

	/**
	 * 判断集合类数组是否为空
	 *
	 * @param obj
	 * @return boolean
	 */
	public static boolean isEmpty(Object obj) {
		// A null counts as empty, while types not tested below count as non-empty, so an Integer 0
		// returns false.
		if (obj == null)
			return true;
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		// Array.getLength also covers primitive arrays such as int[], which a cast to Object[]
		// would not.
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		return false;
	}

	/**
	 * 判断集合类数组是否不为空
	 *
	 * @param obj
	 * @return boolean
	 */
	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	/**
	 * 指针和指示符移到最后
	 * @param editText  editText
	 */
	public static void setEditTextCursorLocation(EditText editText) {
		CharSequence charSequence = editText.getText();
		// Only Spannable text can carry a selection; setting it at length() puts the cursor after
		// the last character.
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
	}

}
