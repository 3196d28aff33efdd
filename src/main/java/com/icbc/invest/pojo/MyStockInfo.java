/*
 * Holds one watched stock's quote for display and fills itself from a binary reply through decode.
 * decode reads fields from StructResponse in a fixed order. It picks a price color from the change
 * between last close and newest price. It then formats price, change, rate and volume into strings
 * through Drawer and Functions. The two-argument constructor sets placeholder text and gray until
 * decode runs.
 */
package com.icbc.invest.pojo;

import android.graphics.Color;

import com.icbc.invest.net.StructResponse;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.util.Functions;

import java.io.Serializable;

/**
 * 自选股票信息
 */

public class MyStockInfo implements Serializable {
	private String name; // 名称
	private String code; // 代码
	private int type; // 市场类型

	private String zxj; // 最新价
	private String zd; // 涨跌
	private String zf; // 涨幅

	private boolean loan;
	private int gonggao;
	private String cjl;
	private int color; // 最新价颜色

	public MyStockInfo() {
		super();
	}

	public MyStockInfo(String name, String code) {
		super();
		this.name = name;
		this.code = code;
		this.type = 0;
		this.zxj = "00.00";
		this.zf = "0.00%";
		this.color = Color.GRAY;
		this.loan = false;
		gonggao =0;
		
	}

	public void decode(StructResponse structRs) {
		setCode(structRs.readString());
		setName(structRs.readString());

		// Each read advances the response, so the order and width of these reads must match the
		// reply layout; reordering or skipping one shifts every later field.
		int precision = structRs.readByte();
		int jys = structRs.readByte();
		int lastClose = structRs.readInt();
		int open = structRs.readInt();
		int newClose = structRs.readInt();
		int high = structRs.readInt();
		int low = structRs.readInt();
		// These two values are read and discarded only to move past them.
		structRs.readInt();
		structRs.readShort();
		int cjl = structRs.readInt();
		int gonggao = structRs.readByte();
		int loan = structRs.readByte();
		// Only bit 0 of this byte sets loan, while the gonggao byte is stored as read.
		boolean _loan = ((loan & 1) == 1) ? true : false;//排除公告

		int color;
		
		// A zero on either side leaves no valid comparison, so the same color as an unchanged
		// price is used.
		if(lastClose==0||newClose==0){
			color = -8616044;
		}
		else{
			
			// For example, newClose 1050 against lastClose 1000 gives change 50 and the rising
			// color; 990 gives -10 and the falling one.
			int change = newClose-lastClose;
			if(change>0){
				color = -1689801;
			}else if(change== 0){
				
				color = -8616044;
			}else{
				
				color = -11753174;
			}
			
			
		}
		
		//设置公告
		setGonggao(gonggao);
		//设置融资
		setLoan(_loan);

		setColor(color);

		setZxj(Drawer.formatPrice(newClose, precision));
		String zf = Drawer.formatRate4(newClose, lastClose);
		// A "--" rate is left untouched. A rate containing "-" or equal to "0.00" only gains "%".
		// Any other rate gets a leading "+" as well, so "1.23" becomes "+1.23%".
		if (!zf.equals("--")) {
			if (zf.contains("-") || zf.equals("0.00")) // 跌
				zf += "%";
			else if (!zf.equals("-"))
				zf = "+" + zf + "%";
		}
		setZd(Drawer.formatDelta2(newClose, lastClose, precision));
		setZf(zf);
		// The raw volume int is passed through Drawer.parseLong and then
		// Functions.formatNumString3 before being stored as text.
		String cjl_1 = String.valueOf(Drawer.parseLong(cjl));
		cjl_1 = Functions.formatNumString3(cjl_1);
		setCjl(cjl_1);
		setType(jys);
	}

	public String getCjl() {
		return cjl;
	}

	public String getCode() {
		return code;
	}

	public int getColor() {
		return color;
	}

	/**
	 * 公告信息
	 */
	public int getGonggao() {
		return gonggao;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getZd() {
		return zd;
	}

	public String getZf() {
		return zf;
	}

	public String getZxj() {
		return zxj;
	}

	/**
	 * 是否融资
	 */
	public boolean isLoan() {
		return loan;
	}

	public void setCjl(String cjl) {
		this.cjl = cjl;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * 公告信息
	 * @param gonggao
	 */
		public void setGonggao(int gonggao) {
		this.gonggao = gonggao;
	}

	public void setLoan(boolean _loan) {
		this.loan = _loan;

	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setZd(String zd) {
		this.zd = zd;
	}

	public void setZf(String zf) {
		this.zf = zf;
	}

	public void setZxj(String zxj) {
		this.zxj = zxj;
	}

}
