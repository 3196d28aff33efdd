/*
 * Carries one stock or board row for the recommendation screens. decode fills the code, name,
 * decimal count and three integers from a binary response, and setters fill the other fields. The
 * display getters turn zxData, zs and decl into formatted text and colours through Drawer and
 * Functions. When zxData and zs are both zero, the getters treat the row as having no data and
 * return fixed placeholder text or grey.
 */
package com.icbc.invest.vo;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;

import com.icbc.invest.net.StructResponse;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.util.Functions;

import java.io.Serializable;

//智能推荐的信息

public class MarketStockVo implements Serializable {

	/**
	 * Colour ints compared and returned by getColor and getLiuColor; the static getters expose the
	 * up and down values.
	 */
	public static final int INIT_COLOR = -8616044;
	public static final int UP_COLOR = -1099463;
	public static final int DOWN_COLOR = -11753174;

	public int type;
	public String hs;
	public String hsl;
	public String je;
	public int cje;
	public int hslColor;
	public int liuru;
	public int liuch;
	public String fundFlow;
	public int jeColor;
	public int hsColor;
	public int fundFlowColor;
	public String stockCode;
	public String stockName;
	public String moduleCode;
	public String cfgZx;
	public String cfgZf;
	public String fiveZf;
	public String cfgName;
	public String bkZf;
	public int fiveColor;
	public int bkColor;
	public int module_id;
	public int zhangCount;
	public int dieCount;
	public int pingCount;
	public boolean isLoanable;
	public int decl;
	public int zs;
	public int zxData;

	public static int getDownColor() {
		return DOWN_COLOR;
	}

	// 涨家数的颜色
	public static int getUpColor() {
		return UP_COLOR;
	}

	public void decode(StructResponse in) {
		// 证券代码
		String stockCode = in.readString();// 行情代码
		// 证券名称
		String stockName = in.readString();
		int decl = in.readByte();// 小数位数
		// The unassigned reads still consume their bytes so that later reads line up; removing or
		// reordering any read shifts every field after it, because the order must match the
		// response layout.
		in.readByte();
		int prevClose = in.readInt();
		in.readInt();
		int latestPrice = in.readInt();
		in.readInt();
		in.readInt();
		int turnover = in.readInt();// 成交额
		this.stockCode = stockCode;
		this.stockName = stockName;
		this.decl = decl;
		zs = prevClose;
		zxData = latestPrice;
		cje = turnover;
	}

	/**
	 * A plain int sum of the three counts, so any count that has not been set adds 0.
	 */
	public int getAllCount() {
		return zhangCount + dieCount + pingCount;
	}

	public int getBkColor() {
		return bkColor;
	}

	public String getBkZf() {
		return bkZf;
	}

	public String getCfgName() {
		return cfgName;
	}

	public String getCfgZf() {
		return cfgZf;
	}

	public String getCfgZx() {
		return cfgZx;
	}

	public String getCje() {
		// Zero returns a fixed placeholder; otherwise cje is scaled by 10000 as a long before
		// formatting, e.g. cje 5 passes 50000 to formatNumString.
		if (this.cje == 0)
			return "0000亿";
		else
			return Functions
					.formatNumString(Long.valueOf(10000) * Drawer.parseLong(cje));
	}

	public int getColor() {
		int color = 0;
		// Both values zero means no data and gives grey; otherwise zxData is compared with zs,
		// e.g. zxData 1050 and zs 1000 give UP_COLOR, and equal non-zero values give INIT_COLOR.
		if (zxData == 0 && zs == 0)
			color = Color.GRAY;
		else if (zxData > zs)
			color = UP_COLOR;
		else if (zxData < zs)
			color = DOWN_COLOR;
		else
			color = INIT_COLOR;

		return color;
	}

	public int getDieCount() {
		return dieCount;
	}

	public int getFiveColor() {
		return fiveColor;
	}

	public String getFiveZf() {
		return fiveZf;
	}

	public String getFundFlow() {
		return fundFlow;
	}

	public int getFundFlowColor() {
		return fundFlowColor;
	}

	public String getHs() {
		return hs;
	}

	public int getHsColor() {
		return hsColor;
	}

	public String getHsl() {
		return hsl;
	}

	public int getHslColor() {
		return hslColor;
	}

	public String getJe() {
		return je;
	}

	public int getJeColor() {
		return jeColor;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public int getModule_id() {
		return module_id;
	}

	public String getStockCode() {
		// Surrounding spaces are trimmed on each read, while the stored stockCode keeps them.
		return stockCode.trim();
	}

	public String getStockName() {
		return stockName;
	}

	public int getType() {
		return type;
	}

	public String getZd() {
		// A placeholder when both values are zero; otherwise the difference text comes from
		// Drawer.formatDelta with decl as the decimal count.
		if (zxData == 0 && zs == 0)
			return "00.00";
		else
			return Drawer.formatDelta(zxData, zs, decl);
	}

	public String getZf() {
		String zf = "0.00%";
		if (zxData == 0 && zs == 0)
			zf = "0.00%";
		else {
			zf = Drawer.formatRate(zxData, zs);
			// A plus sign is added only to rates that are neither negative nor zero, e.g. a
			// returned "1.23%" becomes "+1.23%", while "0.00%" and text with a minus stay as
			// returned.
			if (!zf.contains("-") && !zf.equals("0.00%"))
				zf = "+" + zf;
		}
		return zf;
	}

	public int getZhangCount() {
		return zhangCount;
	}

	public String getZx() {

		// The same both-zero placeholder rule as getZd; otherwise zxData is formatted with decl
		// decimal places.
		if (zxData == 0 && zs == 0)
			return "0000.00";
		else
			return Drawer.formatPrice(zxData, decl);
	}

	public boolean isLoanable() {
		return isLoanable;
	}

	public void setBkColor(int bkColor) {
		this.bkColor = bkColor;
	}

	public void setBkZf(String bkZf) {
		this.bkZf = bkZf;
	}

	public void setCfgName(String cfgName) {
		this.cfgName = cfgName;
	}

	public void setCfgZf(String cfgZf) {
		this.cfgZf = cfgZf;
	}

	public void setCfgZx(String cfgZx) {
		this.cfgZx = cfgZx;
	}

	public void setCje(int cje) {
		this.cje = cje;
	}

	public void setDecl(int decl) {
		this.decl = decl;
	}

	public void setDieCount(int dieCount) {
		this.dieCount = dieCount;
	}

	public void setFiveColor(int fiveColor) {
		this.fiveColor = fiveColor;
	}

	public void setFiveZf(String fiveZf) {
		this.fiveZf = fiveZf;
	}

	public void setFundFlow(String fundFlow) {
		this.fundFlow = fundFlow;
	}

	public void setFundFlowColor(int fundFlowColor) {
		this.fundFlowColor = fundFlowColor;
	}

	public void setHs(String hs) {
		this.hs = hs;
	}

	public void setHsColor(int hsColor) {
		this.hsColor = hsColor;
	}

	public void setHsl(String hsl) {
		this.hsl = hsl;
	}

	public void setHslColor(int hslColor) {
		this.hslColor = hslColor;
	}

	public void setJe(String je) {
		this.je = je;
	}

	public void setJeColor(int jeColor) {
		this.jeColor = jeColor;
	}

	/**
	 * Net inflow (liuru - liuch) in the up colour, net outflow in the down colour.
	 */
	public int getLiuColor() {
		return (liuru - liuch) >= 0 ? UP_COLOR : DOWN_COLOR;
	}

	/**
	 * The size of the net flow, in 万 units, with 万 or 亿.
	 */
	public String getLiuCountStr() {
		// liuru is cast to long before the subtraction, so the difference cannot overflow int;
		// e.g. liuru 300 and liuch 500 give abs(-200), which is 200.
		return Functions.formatNumString2(Math.abs((long) liuru - liuch));
	}

	public Spanned getLiuCountInfo() {
		// Masking with 0xFFFFFF drops the alpha byte, so %06X prints exactly six hex digits for
		// the HTML font colour around the flow text.
		return Html.fromHtml("<font color=\"" + String.format("#%06X", getLiuColor() & 0xFFFFFF) + "\">"
				+ getLiuCountStr() + "</font>");
	}

	/**
	 * Both values are set together.
	 */
	public void setLiuInfo(int liuru, int liuch) {
		this.liuru = liuru;
		this.liuch = liuch;
	}

	public void setLoanable(boolean isLoanable) {
		this.isLoanable = isLoanable;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public void setModule_id(int module_id) {
		this.module_id = module_id;
	}

	public void setPingCount(int pingCount) {
		this.pingCount = pingCount;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setZhangCount(int zhangCount) {
		this.zhangCount = zhangCount;
	}

	/**
	 * zs and zxData feed every price getter, so setting only one of them can move getColor from
	 * grey to a direction.
	 */
	public void setZs(int zs) {
		this.zs = zs;
	}

	public void setZxData(int zxData) {
		this.zxData = zxData;
	}
}
