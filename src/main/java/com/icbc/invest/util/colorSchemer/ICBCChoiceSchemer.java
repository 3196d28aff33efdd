/*
 * Loads the colours a choice box draws with, copying each one into a public int field when the
 * object is built. ReadConfig resets the scheme to 1 before any lookup, so each field gets the
 * first resource id of its pair. Unlike the schemers that open SYSTEM_SETTINGS, no preference is
 * read here.
 */
package com.icbc.invest.util.colorSchemer;

import android.content.Context;

//选择框样式配置类
public class ICBCChoiceSchemer {
	public int choice_bg_color;//背景颜色
	public int choice_top_bg_color;//上部背景
	public int choice_name_text_color;//名字文本颜色
	public int choice_text_color;//未选中的文本颜色
	public int choice_cancle_text_color;//“取消”文本的颜色
	public int choice_name_diver_color;//名字的分割线颜色
	public int choice_diver_color;//只能选择几个控件的分割线颜色
	public int choice_press_color;//触摸时的颜色变化
	public int choice_middle_diver_color;//只能有五个选择控件之间上部分隔线
	private int iColorSchemer = 1;// 样式
	public ICBCChoiceSchemer(Context context) {
		ReadConfig(context);
	}

	/**
	 * Calling this again with another Context re-reads the same ids. The fields are set one after
	 * another, so if getColor throws because an id isn't found, the fields before it hold new
	 * values and the rest keep their old ones.
	 */
	public void ReadConfig(Context context) {
		iColorSchemer = 1;
		this.choice_bg_color = context.getResources()
				.getColor(
						(1 == iColorSchemer) ? 2131296758
								: 2131296759);
		this.choice_top_bg_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296760
						: 2131296761);
		
		this.choice_name_text_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296762
						: 2131296763);
		
		this.choice_text_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296764
						: 2131296765);
		
		this.choice_cancle_text_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296766
						: 2131296767);
		
		this.choice_name_diver_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296768
						: 2131296769);
		
		this.choice_diver_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296770
						: 2131296771);
		
		this.choice_press_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296772
						: 2131296773);
		
		this.choice_middle_diver_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296774
						: 2131296775);
		
	}
}
