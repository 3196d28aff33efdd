/*
 * Quote for one stock, with name, code, market type, latest price, rate, color and a loan flag,
 * filled from a binary reply by decode. Unlike MyStockInfo it takes its color from Drawer.getColor
 * and keeps no change, volume or gonggao value.
 */
package com.icbc.invest.pojo;

import android.graphics.Color;

import com.icbc.invest.net.StructResponse;
import com.icbc.invest.util.Drawer;

import java.io.Serializable;

public class StockInfo implements Serializable {
	private String name; // 名称
	private String code; // 代码
	private int type; // 市场类型

	private String zxj; // 最新价
	private String zf; // 涨幅

	private boolean loan;

	private int color; // 最新价颜色

	public StockInfo() {
		super();
	}

	/**
	 * Placeholder text, market type 0 and gray stand until decode overwrites them.
	 */
	public StockInfo(String name, String code) {
		super();
		this.name = name;
		this.code = code;
		this.type = 0;
		this.zxj = "00.00";
		this.zf = "0.00%";
		this.color = Color.GRAY;
		this.loan = false;
	}

	public void decode(StructResponse structRs) {
		setCode(structRs.readString()); // 代码
		setName(structRs.readString()); // 名称

		// Each read advances the response, so these reads must keep this order and width; wb, fb
		// and ks are read but not stored.
		int precision = structRs.readByte(); // 价格精度
		int type = structRs.readByte(); // 市场类型
		int zss = structRs.readInt(); // 昨收
		int ks = structRs.readInt(); // 今开
		int zxj = structRs.readInt(); // 最新价
		int wb = structRs.readInt();
		int fb = structRs.readInt();
		int zgj = structRs.readInt();
		int sts = structRs.readByte(); // 状态标志
		// Only bit 0 of the status byte is used, to set loan.
		boolean loan = ((sts & 1) == 1) ? true : false;

		int color = Drawer.getColor(zxj, zss);

		setLoan(loan);
		setColor(color);
		setZxj(Drawer.formatPrice(zxj, precision));

		String zf = Drawer.formatRate4(zxj, zss);

		// "--" is kept as is; "-0.50" or "0.00" only gains "%", while "2.10" becomes "+2.10%".
		if (!zf.equals("--")) {
			if (zf.contains("-") || zf.equals("0.00")) // 跌
				zf += "%";
			else if (!zf.equals("-"))
				zf = "+" + zf + "%";
		}
		setZf(zf);
		setType(type);
	}

	public String getCode() {
		return code;
	}

	public int getColor() {
		return color;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getZf() {
		return zf;
	}

	public String getZxj() {
		return zxj;
	}

	public boolean isLoan() {
		return loan;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setLoan(boolean loan) {
		this.loan = loan;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setZf(String zf) {
		this.zf = zf;
	}

	public void setZxj(String zxj) {
		this.zxj = zxj;
	}

}
