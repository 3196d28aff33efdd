/*
 * Holds what a column header bar shows: a header name, ten formatted value strings and one int
 * status per value column. The string setters only store text. Each of the ten status setters
 * stores its own value and resets the other nine statuses to statusDeflautValue, so at most one
 * column ever holds a status other than 2; setDeflautStatusValue resets all ten. Values and
 * statuses are independent, so setting a price string never changes a status, and callers must set
 * both.
 */
package com.icbc.invest.vo;

/**
 * 分栏标题栏显示状态
 * 
 */
public class FenLanHeaderBar {

	/**
	 * Plain display text; nothing in this class reads or formats it, and it has no status of its
	 * own.
	 */
	private String headerName;// 标题如：个股
	private String newPrice;// 最新价
	private String zhangFu;// 涨跌幅
	private String zhangDie;// 涨跌值
	private String bankBuy;// 银行买价
	private String bankSale;// 银行卖价
	private String hightPrice;// 最高价
	private String lowPrice;// 最低价
	private String openPrice;// 开盘价
	private String closePrice;// 收盘价
	private String changeVol;// 涨跌量:也是成交量

	/**
	 * Instance field with no setter, so it stays 2 for the object's life. It must stay declared
	 * above the status fields: Java runs field initializers in textual order, and moving it below
	 * them would leave every status starting at 0 instead of 2.
	 */
	private int statusDeflautValue = 2;// 默认状态值
	/**
	 * Every status starts at the default, which is the same state setDeflautStatusValue restores.
	 */
	private int newPriceStatus = statusDeflautValue;
	private int zhangFuStatus = statusDeflautValue;
	private int zhangDieStatus = statusDeflautValue;
	private int bankBuyStatus = statusDeflautValue;
	private int bankSaleStatus = statusDeflautValue;
	private int highStatus = statusDeflautValue;
	private int lowStatus = statusDeflautValue;
	private int openStatus = statusDeflautValue;
	private int closeStatus = statusDeflautValue;
	private int volStatus = statusDeflautValue;

	public String getBankBuy() {
		return bankBuy;
	}

	public int getBankBuyStatus() {
		return bankBuyStatus;
	}

	public String getBankSale() {
		return bankSale;
	}

	public int getBankSaleStatus() {
		return bankSaleStatus;
	}

	public String getChangeVol() {
		return changeVol;
	}

	public String getClosePrice() {
		return closePrice;
	}

	public int getCloseStatus() {
		return closeStatus;
	}

	public String getHeaderName() {
		return headerName;
	}

	public int getHighStatus() {
		return highStatus;
	}

	public String getHightPrice() {
		return hightPrice;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public int getLowStatus() {
		return lowStatus;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public int getNewPriceStatus() {
		return newPriceStatus;
	}

	public String getOpenPrice() {
		return openPrice;
	}

	public int getOpenStatus() {
		return openStatus;
	}

	public int getVolStatus() {
		return volStatus;
	}

	public String getZhangDie() {
		return zhangDie;
	}

	public int getZhangDieStatus() {
		return zhangDieStatus;
	}

	public String getZhangFu() {
		return zhangFu;
	}

	public int getZhangFuStatus() {
		return zhangFuStatus;
	}

	public void setBankBuy(String bankBuy) {
		this.bankBuy = bankBuy;
	}

	/**
	 * The status setters work as a one-of-ten selector: this one keeps the given bankBuyStatus and
	 * writes the default into all nine others. Example: after setHighStatus(1) then
	 * setBankBuyStatus(0), highStatus is back to 2 and only bankBuyStatus is 0. Passing 2 here
	 * leaves every column at the default.
	 */
	public void setBankBuyStatus(int bankBuyStatus) {
		this.bankBuyStatus = bankBuyStatus;
		this.bankSaleStatus = statusDeflautValue;
		this.newPriceStatus = statusDeflautValue;
		this.zhangFuStatus = statusDeflautValue;
		this.zhangDieStatus = statusDeflautValue;
		this.highStatus = statusDeflautValue;
		this.lowStatus = statusDeflautValue;
		this.openStatus = statusDeflautValue;
		this.closeStatus = statusDeflautValue;
		this.volStatus = statusDeflautValue;
	}

	public void setBankSale(String bankSale) {
		this.bankSale = bankSale;
	}

	/**
	 * Same rule for the bank sell column; none of the nine resets touches bankSaleStatus, so their
	 * order among themselves does not matter.
	 */
	public void setBankSaleStatus(int bankSaleStatus) {
		this.bankSaleStatus = bankSaleStatus;
		this.newPriceStatus = statusDeflautValue;
		this.zhangFuStatus = statusDeflautValue;
		this.zhangDieStatus = statusDeflautValue;
		this.bankBuyStatus = statusDeflautValue;
		this.highStatus = statusDeflautValue;
		this.lowStatus = statusDeflautValue;
		this.openStatus = statusDeflautValue;
		this.closeStatus = statusDeflautValue;
		this.volStatus = statusDeflautValue;
	}

	public void setChangeVol(String changeVol) {
		this.changeVol = changeVol;
	}

	public void setClosePrice(String closePrice) {
		this.closePrice = closePrice;
	}

	/**
	 * Selects the close column; the reset lines list the other columns in a different order than
	 * the sibling setters, but each of the nine appears once.
	 */
	public void setCloseStatus(int closeStatus) {
		this.closeStatus = closeStatus;
		this.openStatus = statusDeflautValue;
		this.highStatus = statusDeflautValue;
		this.bankSaleStatus = statusDeflautValue;
		this.newPriceStatus = statusDeflautValue;
		this.zhangFuStatus = statusDeflautValue;
		this.zhangDieStatus = statusDeflautValue;
		this.bankBuyStatus = statusDeflautValue;
		this.volStatus = statusDeflautValue;
		this.lowStatus = statusDeflautValue;
	}

	/**
	 * Returns every column to the initial state in which no status differs from the default;
	 * unlike the status setters it takes no value.
	 */
	public void setDeflautStatusValue() {

		this.volStatus = statusDeflautValue;
		this.closeStatus = statusDeflautValue;
		this.openStatus = statusDeflautValue;
		this.highStatus = statusDeflautValue;
		this.bankSaleStatus = statusDeflautValue;
		this.newPriceStatus = statusDeflautValue;
		this.zhangFuStatus = statusDeflautValue;
		this.zhangDieStatus = statusDeflautValue;
		this.bankBuyStatus = statusDeflautValue;
		this.lowStatus = statusDeflautValue;

	}

	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}

	/**
	 * Selects the high column; getHighStatus reads this field, while the matching price string
	 * goes through the differently spelled setHightPrice.
	 */
	public void setHighStatus(int highStatus) {
		this.highStatus = highStatus;
		this.bankSaleStatus = statusDeflautValue;
		this.newPriceStatus = statusDeflautValue;
		this.zhangFuStatus = statusDeflautValue;
		this.zhangDieStatus = statusDeflautValue;
		this.bankBuyStatus = statusDeflautValue;
		this.lowStatus = statusDeflautValue;
		this.openStatus = statusDeflautValue;
		this.closeStatus = statusDeflautValue;
		this.volStatus = statusDeflautValue;

	}

	public void setHightPrice(String hightPrice) {
		this.hightPrice = hightPrice;
	}

	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}

	/**
	 * Selects the low column and clears any earlier value set through setHighStatus or any other
	 * status setter.
	 */
	public void setLowStatus(int lowStatus) {
		this.lowStatus = lowStatus;
		this.highStatus = statusDeflautValue;
		this.bankSaleStatus = statusDeflautValue;
		this.newPriceStatus = statusDeflautValue;
		this.zhangFuStatus = statusDeflautValue;
		this.zhangDieStatus = statusDeflautValue;
		this.bankBuyStatus = statusDeflautValue;
		this.openStatus = statusDeflautValue;
		this.closeStatus = statusDeflautValue;
		this.volStatus = statusDeflautValue;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	/**
	 * Selects the latest-price column; calling it twice with different values keeps only the last
	 * one.
	 */
	public void setNewPriceStatus(int newPriceStatus) {
		this.newPriceStatus = newPriceStatus;
		this.zhangFuStatus = statusDeflautValue;
		this.zhangDieStatus = statusDeflautValue;
		this.bankBuyStatus = statusDeflautValue;
		this.bankSaleStatus = statusDeflautValue;
		this.highStatus = statusDeflautValue;
		this.lowStatus = statusDeflautValue;
		this.openStatus = statusDeflautValue;
		this.closeStatus = statusDeflautValue;
		this.volStatus = statusDeflautValue;
	}

	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}

	/**
	 * Selects the open column and resets the nine other statuses.
	 */
	public void setOpenStatus(int openStatus) {
		this.openStatus = openStatus;
		this.highStatus = statusDeflautValue;
		this.bankSaleStatus = statusDeflautValue;
		this.newPriceStatus = statusDeflautValue;
		this.zhangFuStatus = statusDeflautValue;
		this.zhangDieStatus = statusDeflautValue;
		this.bankBuyStatus = statusDeflautValue;
		this.closeStatus = statusDeflautValue;
		this.volStatus = statusDeflautValue;
		this.lowStatus = statusDeflautValue;
	}

	/**
	 * Selects the column whose text is changeVol; the status is named volStatus, not after the
	 * string field.
	 */
	public void setVolStatus(int volStatus) {
		this.volStatus = volStatus;
		this.closeStatus = statusDeflautValue;
		this.openStatus = statusDeflautValue;
		this.highStatus = statusDeflautValue;
		this.bankSaleStatus = statusDeflautValue;
		this.newPriceStatus = statusDeflautValue;
		this.zhangFuStatus = statusDeflautValue;
		this.zhangDieStatus = statusDeflautValue;
		this.bankBuyStatus = statusDeflautValue;
		this.lowStatus = statusDeflautValue;
	}

	public void setZhangDie(String zhangDie) {
		this.zhangDie = zhangDie;
	}

	/**
	 * Selects the change-amount column and resets the change-percent status, so those two columns
	 * cannot both hold a non-default status.
	 */
	public void setZhangDieStatus(int zhangDieStatus) {
		this.zhangDieStatus = zhangDieStatus;
		this.bankBuyStatus = statusDeflautValue;
		this.bankSaleStatus = statusDeflautValue;
		this.newPriceStatus = statusDeflautValue;
		this.zhangFuStatus = statusDeflautValue;
		this.highStatus = statusDeflautValue;
		this.lowStatus = statusDeflautValue;
		this.openStatus = statusDeflautValue;
		this.closeStatus = statusDeflautValue;
		this.volStatus = statusDeflautValue;
	}

	public void setZhangFu(String zhangFu) {
		this.zhangFu = zhangFu;
	}

	/**
	 * Selects the change-percent column; this mirrors setZhangDieStatus.
	 */
	public void setZhangFuStatus(int zhangFuStatus) {
		this.zhangFuStatus = zhangFuStatus;
		this.zhangDieStatus = statusDeflautValue;
		this.bankBuyStatus = statusDeflautValue;
		this.bankSaleStatus = statusDeflautValue;
		this.newPriceStatus = statusDeflautValue;
		this.highStatus = statusDeflautValue;
		this.lowStatus = statusDeflautValue;
		this.openStatus = statusDeflautValue;
		this.closeStatus = statusDeflautValue;
		this.volStatus = statusDeflautValue;

	}

}
