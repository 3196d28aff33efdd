/*
 * Supplies the colours of the K-line page (toolbar, product area, price text, chart lines and
 * detail box) as public int fields. The constructor binds the private SYSTEM_SETTINGS preferences
 * and then calls ReadConfig, which turns the IS_WHITE_STYLE flag into scheme 1 or 2 and reads one
 * id from each pair. The values are copied at that moment, so a theme switch needs another
 * ReadConfig call before the new colours show.
 */
package com.icbc.invest.util.colorSchemer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * K线页面
 */
public class ICBCKLineSchemer {

	/**
	 * Must be set before ReadConfig runs, because ReadConfig reads the flag from it; the
	 * constructor assigns it first for this reason.
	 */
	private SharedPreferences sp;

	public int toolbarBackColor;// 工具栏背景颜色
	public int separatorLineColor;// 浅色分隔线颜色
	public int topBackColor;// 顶部背景颜色
	public int topIndColor;// 顶部指标文字颜色
	public int productBackColor;// 产品信息区域背景颜色
	public int productUpColor;// 产品信息区域涨颜色
	public int productDownColor;// 产品信息区域跌颜色
	public int operateSeparatorLineColor;// 深色分隔线颜色
	public int operateBottomSeparatorLineColor;// K线下面操作区域下边深色分隔线颜色
	public int backColor;// K线背景颜色
	public int priceUpColor;//价格涨的颜色
	public int priceDownColor;//价格跌的颜色
	public int priceNormalColor;//价格平的颜色
	public int priceLineColor;//价格文字右边竖线颜色
	/**
	 * Overwritten from the preference by every ReadConfig call, so its starting value of 1 never
	 * decides a colour.
	 */
	private int iColorSchemer = 1;// 样式
	public int moveLineColor;//十字线的颜色
	public int detailMessBackGroundColor;//明细背景颜色
	public int detailMessEdgeColor;//明细边框颜色
	public int klineTextColor;//普通的文本颜色
	public int klineColors0;//折线1的颜色
	public int klineColors1;//折线2的颜色
	public int klineColors2;//折线3的颜色
	public int klineColors3;//折线4的颜色
	public int klinePriceUpColor;//K线涨的颜色
	public int klinePriceDownColor;//K线跌的颜色
	public int priceLinedrawColor;//画最高最低价的线
	
	public ICBCKLineSchemer(Context context) {
		sp = context.getSharedPreferences("SYSTEM_SETTINGS",
				Context.MODE_PRIVATE);
		ReadConfig(context);
	}

	/**
	 * For example, with IS_WHITE_STYLE absent the default true gives scheme 1 and toolbarBackColor
	 * reads 2131296879. With the flag set to false, scheme 2 reads 2131296880.
	 */
	public void ReadConfig(Context context) {
		iColorSchemer = (sp.getBoolean("IS_WHITE_STYLE", true)) ? 1 : 2;
		this.toolbarBackColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296879
						: 2131296880);
		
		this.separatorLineColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296881
						: 2131296882);
		
		this.topBackColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296883
						: 2131296884);
		this.topIndColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296885
						: 2131296886);
		this.productBackColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296887
						: 2131296888);
		
		this.productUpColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296889
						: 2131296890);
		
		this.productDownColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296891
						: 2131296892);
		
		this.operateSeparatorLineColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296893
						: 2131296894);
		
		this.operateBottomSeparatorLineColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296895
						: 2131296896);
		
		this.backColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296897
						: 2131296898);
		
		this.priceUpColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296899
						: 2131296900);
		
		this.priceDownColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296903
						: 2131296904);
		
		this.priceNormalColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296901
						: 2131296902);
		
		this.priceLineColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296905
						: 2131296906);
		
		this.moveLineColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296907
						: 2131296908);
		
		this.detailMessBackGroundColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296909
						: 2131296910);
		
		this.detailMessEdgeColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296911
						: 2131296912);
		
		this.klineTextColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296913
						: 2131296914);
		
		// klineColors0 to klineColors3 are four separate fields rather than an array, so code that
		// picks a line colour by index has to map the index to the field itself.
		this.klineColors0 = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296915
						: 2131296916);
		
		this.klineColors1 = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296917
						: 2131296918);
		
		
		this.klineColors2 = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296919
						: 2131296920);
		this.klineColors3 = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296921
						: 2131296922);
		// klinePriceUpColor and klinePriceDownColor come from different pairs than priceUpColor
		// and priceDownColor, so the chart and the price text can be coloured independently.
		this.klinePriceUpColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296923
						: 2131296924);
		this.klinePriceDownColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296925
						: 2131296926);
		// This is the last lookup. If any earlier getColor call throws for a missing id, this
		// field keeps its previous value.
		this.priceLinedrawColor = context.getResources().getColor(
				(1 == iColorSchemer) ? 2131296927
						: 2131296928);
		
	}
}
