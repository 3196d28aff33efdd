/*
 * Builds a spannable copy of a text in which stock codes and stock names become colored,
 * underlined clickable spans, and each occurrence of a keyword gets a colored span. The context
 * and type given to the constructor are read when a stock span is clicked: type 0 opens
 * NewMainScreen, any other type opens MinuteScreen, passing the code and name. The no-argument
 * constructor leaves the context null.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.screen.NewMainScreen;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordView {
	
	Context mContext;
	
	int mType = 0;

	public KeywordView() {
		super();
	}
	
	public KeywordView(Context ctx, int type) {
		super();
		mContext = ctx;
		mType = type;
	}
	
	/**
	 * 在文字中添加关键字
	 * @param keyword  关键字 
	 * @param codes    股票代码数组
	 * @param stockNames 股票名称数组
	 * @param val        需要添加关键字的字符串
	 * @param userTxtColor  关键字的字体颜色
	 * @param stockTxtColor  股票代码的前景色
	 */
	public SpannableStringBuilder setStockColor(String keyword, ArrayList<String> codes,
			ArrayList<String> stockNames, String val, int userTxtColor, int stockTxtColor) {
		// Spans are applied in order codes, names, keyword; codes and names as a regex over val,
		// the keyword as plain text.
		SpannableStringBuilder sp = new SpannableStringBuilder(val);
		/*
		 * 设置股票颜色
		 */
		if (codes != null) {
			for (int i=0; i<codes.size(); i++) {
				// Drops the first two characters of the code and matches the rest as a regular
				// expression, e.g. "ab1234" marks each "1234" in val.
				String e = codes.get(i).substring(2);
				Pattern p = Pattern.compile(e);
				Matcher m = p.matcher(val);
				while (m.find()) {
					// codes and stockNames are parallel lists, so stockNames must hold at least as
					// many entries as codes.
					sp.setSpan(new MyStockSpan(codes.get(i), stockNames.get(i), stockTxtColor), 
							m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		if (stockNames != null) {
			for (int i=0; i<stockNames.size(); i++) {
				String e = stockNames.get(i);
				// A leading "*" is removed because a pattern starting with "*" fails to compile;
				// the span then carries the shortened name.
				if (e.startsWith("*")) {
					e = e.substring(1);
				}
				Pattern p = Pattern.compile(e);
				Matcher m = p.matcher(val);
				while (m.find()) {
					// Names are paired with codes by index, so codes must be non-null and at least
					// as long as stockNames here.
					sp.setSpan(new MyStockSpan(codes.get(i), e, stockTxtColor), 
							m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		/*
		 * 设置关键字颜色
		 */
		Pattern keyPattern = Pattern.compile(Pattern.quote(keyword));
		// The keyword is quoted and matched literally; a null keyword throws. Its spans are added
		// last and may overlap code or name spans.
		Matcher m = keyPattern.matcher(val);
		while (m.find()) {
			sp.setSpan(new MyUserSpan(m.group(), userTxtColor), 
					m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sp;
	}

	/**
	 * Inner class that reads the enclosing view's context and type at click time.
	 */
	class MyStockSpan extends ClickableSpan {
		
		private String mStockCode;
		private String mStockName;
		private int mColor;
		
		public MyStockSpan(String mStockCode, String mStockName, int mColor) {
			super();
			this.mColor = mColor;
			this.mStockCode = mStockCode;
			this.mStockName = mStockName;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(mContext, NewMainScreen.class);
			Bundle bd = new Bundle();
			bd.putString("code", mStockCode);
			bd.putString("name", mStockName);
			// Any non-zero type sends the same extras to MinuteScreen instead of NewMainScreen.
			if (mType != 0) {
				intent.setClass(mContext, MinuteScreen.class);
		}
			intent.putExtras(bd);
			// If the target activity is already in the task, the activities above it are finished.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(mColor);
			ds.setUnderlineText(true);
		}
	}

	/**
	 * Keyword span: updateDrawState only sets the color, and a click does nothing.
	 */
	class MyUserSpan extends ClickableSpan {
		
		private String mKey;
		private int mColor;
		
		public MyUserSpan(String mKey, int mColor) {
			super();
			this.mKey = mKey;
			this.mColor = mColor;
		}

		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(mColor);
		}
	}
}
