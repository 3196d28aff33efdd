/*
 * Loads the colours of pop-up dialogs and the toast background into public fields when the object
 * is built. ReadConfig resets the scheme to 1 first, so every lookup takes the first id of its
 * pair regardless of any theme preference. A later call only repeats the same lookups.
 */
package com.icbc.invest.util.colorSchemer;

import android.content.Context;

/**
 * 提示框 样式配置类
 */
public class ICBCTipSchemer {
	public int tipBg_color;// 弹出框背景颜色
	public int tipBg_top_color;// 弹出框上部背景颜色
	public int tip_text_color;// 弹出框文本颜色
	public int tip_cancle_text_color;// 弹出框 取消按钮文本颜色
	public int tip_confirm_text_color;// 弹出框 确定按钮文本颜色
	public int tip_back_text_color;// 弹出框返回文本颜色
	public int tip_diver_color;// 弹出框 按钮分割颜色
	public int toast_bg_color;// 提示框背景颜色
	private int iColorSchemer = 1;// 样式

	public ICBCTipSchemer(Context context) {
		ReadConfig(context);
	}

	/**
	 * The fields are filled in declaration order. If getColor throws for a missing id, the fields
	 * after it keep their previous values. When that happens during construction, the exception
	 * leaves the constructor and no object is returned.
	 */
	public void ReadConfig(Context context) {
		iColorSchemer = 1;
		this.tipBg_color = context.getResources()
				.getColor(
						(1 == iColorSchemer) ? 2131296734
								: 2131296735);
		this.tipBg_top_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296736
						: 2131296737);
		this.tip_text_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296738
						: 2131296739);
		this.tip_cancle_text_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296740
						: 2131296741);
		this.tip_confirm_text_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296742
						: 2131296743);
		this.tip_back_text_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296744
						: 2131296745);
		this.tip_diver_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296746
						: 2131296747);
		this.toast_bg_color = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296748
						: 2131296749);
	}
}
