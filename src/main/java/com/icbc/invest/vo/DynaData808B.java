/*
 * Holds one product's quote in two forms: raw int fields for prices, volumes and time, and a
 * separate set of display strings, plus int arrays for volume, turnover and colour flags. Equality
 * rests only on the product code and ten of the display strings, so two objects whose raw ints
 * differ can still compare equal. getFieldNameByCid turns a column index into the name of a
 * display-string field. getCopy duplicates the display strings, while clone shares everything, and
 * both share the arrays.
 */
package com.icbc.invest.vo;

import java.util.Arrays;

/***
 * 实时价格对象
 */
public class DynaData808B implements Cloneable {

	/**
	 * The int fields are stored exactly as given; nothing here derives the display strings from
	 * them, so updating one set leaves the other unchanged.
	 */
	private int marketSign;//市场标志;
	private String proCode;//产品代码;
	private int foreignExchange;//外汇标志;
	private int tradeTime;//交易时间
	private int open;//开盘价;
	private int high;//最高价;
	private int low;//最低价;
	private int newPirce;//最新价;
	private int zhangdie;//涨跌价;
	private int tradeVolumn;//交易量;
	private int tradePrice;//成交价;
	private int buyDifPrice;//买差价;
	private int saleDifPrice;//卖差价;
	/**
	 * turnovers, bargains and colors are held by reference. The constructor, setters, getters,
	 * getCopy and clone all pass the same array along, so writing into it through one object
	 * changes every object that shares it.
	 */
	private int turnovers[];//成交量;
	private int bargains[];//成交额;

	private int proKind;//产品种类;
	private String sproName;//产品名称
	private String snewPrice;//最新价;
	private String szhangFu;//涨幅;
	private String szhangDie;//涨跌价;
	private String sbankBuy;//银行买;
	private String sbankSale;//银行卖;
	private String shigh;//最高;
	private String slow;//最低;
	
	private String sOpen;//开;
	private String sLast;//收;
	private String sVolumn;//量
	
	private int colors[];//颜色区分标志;

	private boolean loanable;

	/**
	 * Leaves every String and array null and every int zero; such an object can be printed and
	 * compared, but getCopy throws on it.
	 */
	public DynaData808B() {
	}

	/**
	 * Assigns all twenty-nine values as given with no validation, so null strings and arrays are
	 * accepted.
	 */
	public DynaData808B(int marketSign, String proCode, int foreignExchange,
			int tradeTime, int open, int high, int low, int newPirce,
			int zhangdie, int tradeVolumn, int tradePrice, int buyDifPrice,
			int saleDifPrice, int[] turnovers, int[] bargains, int proKind,
			String sproName, String snewPrice, String szhangFu,
			String szhangDie, String sbankBuy, String sbankSale, String shigh,
			String slow, String sOpen, String sLast, String sVolumn,
			int[] colors, boolean loanable) {
		super();
		this.marketSign = marketSign;
		this.proCode = proCode;
		this.foreignExchange = foreignExchange;
		this.tradeTime = tradeTime;
		this.open = open;
		this.high = high;
		this.low = low;
		this.newPirce = newPirce;
		this.zhangdie = zhangdie;
		this.tradeVolumn = tradeVolumn;
		this.tradePrice = tradePrice;
		this.buyDifPrice = buyDifPrice;
		this.saleDifPrice = saleDifPrice;
		this.turnovers = turnovers;
		this.bargains = bargains;
		this.proKind = proKind;
		this.sproName = sproName;
		this.snewPrice = snewPrice;
		this.szhangFu = szhangFu;
		this.szhangDie = szhangDie;
		this.sbankBuy = sbankBuy;
		this.sbankSale = sbankSale;
		this.shigh = shigh;
		this.slow = slow;
		this.sOpen = sOpen;
		this.sLast = sLast;
		this.sVolumn = sVolumn;
		this.colors = colors;
		this.loanable = loanable;
	}
	
	/**
	 * 根据字段cid获取相应的字段名称
	 */
	public static String getFieldNameByCid(int cid){
		String fieldName = "";
		// Indexes 0 to 10 follow the display-string fields in declaration order, from sproName to
		// sVolumn, so cid 5 gives "sbankSale". Any other value, such as 11 or -1, falls back to
		// "sproName", the same as 0.
		switch (cid) {
		case 0:
			fieldName = "sproName";
			break;
		case 1:
			fieldName = "snewPrice";
			break;
		case 2:
			fieldName = "szhangFu";
			break;
		case 3:
			fieldName = "szhangDie";
			break;
		case 4:
			fieldName = "sbankBuy";
			break;
		case 5:	
			fieldName = "sbankSale";
			break;
		case 6:
			fieldName = "shigh";
			break;
		case 7:
			fieldName = "slow";
			break;
		case 8:
			fieldName = "sOpen";
			break;
		case 9:
			fieldName = "sLast";
			break;
		case 10:
			fieldName = "sVolumn";
			break;
		default:
			fieldName = "sproName";
			break;
		}
		return fieldName;
	}
	
	/**
	 * Shallow copy from Object.clone: the three arrays and all strings are shared with the
	 * original. Because the class implements Cloneable, this call does not throw the declared
	 * exception.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}


	
	
	/**
	 * Two nulls count as equal; otherwise a.equals(b) decides.
	 */
	private static boolean strEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public boolean equals(Object o) {
		// Becomes true only when o is a DynaData808B whose proCode and ten display strings all
		// match. sproName, every int field, the arrays and loanable take no part. Because the test
		// is instanceof, a subclass instance can also match.
		boolean flag = false;
		if(o != null && o instanceof DynaData808B){
			DynaData808B vo = (DynaData808B)o;
			// The compared display strings are checked null-safe, so null fields on either side
			// are allowed.
			if((vo.getProCode() == null ? this.getProCode() == null : vo.getProCode().equals(this.getProCode())) 
			&& (strEquals(vo.getSbankBuy(), this.getSbankBuy()))     
			&& (strEquals(vo.getSbankSale(), this.getSbankSale()))
			&& (strEquals(vo.getShigh(), this.getShigh()))
			&& (strEquals(vo.getSlow(), this.getSlow()))
			&& (strEquals(vo.getSnewPrice(), this.getSnewPrice()))
			&& (strEquals(vo.getSzhangDie(), this.getSzhangDie()))
			&& (strEquals(vo.getSzhangFu(), this.getSzhangFu()))
			&& strEquals(vo.getShigh(), this.getShigh())
			&& strEquals(vo.getsOpen(), this.getsOpen())
			&& strEquals(vo.getsLast(), this.getsLast())
			&& strEquals(vo.getsVolumn(), this.getsVolumn())){
				flag = true;
			}
			
		}
		return flag;
	}

	public int[] getBargains() {
		return bargains;
	}

	public int getBuyDifPrice() {
		return buyDifPrice;
	}

	public int[] getColors() {
		return colors;
	}
	
	/**
	 * Builds a new object with fresh String copies of the eleven display strings but passes
	 * proCode and the three arrays unchanged, so the copy still shares those arrays. Every display
	 * string must be non-null, because new String(null) throws NullPointerException.
	 */
	public DynaData808B getCopy(){
		return new DynaData808B(this.marketSign,this.proCode,this.foreignExchange,this.tradeTime,this.open,this.high,this.low,
				this.newPirce,this.zhangdie,this.tradeVolumn,this.tradePrice,this.buyDifPrice,this.saleDifPrice,this.turnovers,
				this.bargains,this.proKind,new String(this.sproName),new String(this.snewPrice),new String(this.szhangFu),
				new String(this.szhangDie),new String(this.sbankBuy),new String(this.sbankSale),new String(this.shigh),
				new String(this.slow),new String(this.sOpen),new String(this.sLast),new String(this.sVolumn),this.colors,this.loanable);
	}
	

	public int getForeignExchange() {
		return foreignExchange;
	}

	public int getHigh() {
		return high;
	}

	public int getLow() {
		return low;
	}

	public int getMarketSign() {
		return marketSign;
	}

	public int getNewPirce() {
		return newPirce;
	}

	public int getOpen() {
		return open;
	}

	public String getProCode() {
		return proCode;
	}

	public int getProKind() {
		return proKind;
	}

	public int getSaleDifPrice() {
		return saleDifPrice;
	}

	public String getSbankBuy() {
		return sbankBuy;
	}

	public String getSbankSale() {
		return sbankSale;
	}

	public String getShigh() {
		return shigh;
	}

	public String getSlow() {
		return slow;
	}


	public String getSnewPrice() {
		return snewPrice;
	}

	public String getSproName() {
		return sproName;
	}

	public String getSzhangDie() {
		return szhangDie;
	}

	public String getSzhangFu() {
		return szhangFu;
	}

	public int getTradePrice() {
		return tradePrice;
	}

	public int getTradeTime() {
		return tradeTime;
	}

	public int getTradeVolumn() {
		return tradeVolumn;
	}

	public int[] getTurnovers() {
		return turnovers;
	}

	public int getZhangdie() {
		return zhangdie;
	}

	public String getsLast() {
		return sLast;
	}

	public String getsOpen() {
		return sOpen;
	}

	public String getsVolumn() {
		return sVolumn;
	}

	public boolean isLoanable() {
		return loanable;
	}

	public void setBargains(int[] bargains) {
		this.bargains = bargains;
	}

	public void setBuyDifPrice(int buyDifPrice) {
		this.buyDifPrice = buyDifPrice;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public void setForeignExchange(int foreignExchange) {
		this.foreignExchange = foreignExchange;
	}

	public void setHigh(int high) {
		this.high = high;
	}

	public void setLoanable(boolean loanable) {
		this.loanable = loanable;
	}

	public void setLow(int low) {
		this.low = low;
	}

	public void setMarketSign(int marketSign) {
		this.marketSign = marketSign;
	}

	public void setNewPirce(int newPirce) {
		this.newPirce = newPirce;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public void setProCode(String proCode) {
		this.proCode = proCode;
	}

	public void setProKind(int proKind) {
		this.proKind = proKind;
	}

	public void setSaleDifPrice(int saleDifPrice) {
		this.saleDifPrice = saleDifPrice;
	}

	public void setSbankBuy(String sbankBuy) {
		this.sbankBuy = sbankBuy;
	}

	public void setSbankSale(String sbankSale) {
		this.sbankSale = sbankSale;
	}

	public void setShigh(String shigh) {
		this.shigh = shigh;
	}

	public void setSlow(String slow) {
		this.slow = slow;
	}

	public void setSnewPrice(String snewPrice) {
		this.snewPrice = snewPrice;
	}

	public void setSproName(String sproName) {
		this.sproName = sproName;
	}

	public void setSzhangDie(String szhangDie) {
		this.szhangDie = szhangDie;
	}

	public void setSzhangFu(String szhangFu) {
		this.szhangFu = szhangFu;
	}

	public void setTradePrice(int tradePrice) {
		this.tradePrice = tradePrice;
	}

	public void setTradeTime(int tradeTime) {
		this.tradeTime = tradeTime;
	}

	public void setTradeVolumn(int tradeVolumn) {
		this.tradeVolumn = tradeVolumn;
	}

	public void setTurnovers(int[] turnovers) {
		this.turnovers = turnovers;
	}

	public void setZhangdie(int zhangdie) {
		this.zhangdie = zhangdie;
	}

	public void setsLast(String sLast) {
		this.sLast = sLast;
	}

	public void setsOpen(String sOpen) {
		this.sOpen = sOpen;
	}
	
	public void setsVolumn(String sVolumn) {
		this.sVolumn = sVolumn;
	}

	/**
	 * Arrays go through Arrays.toString, which prints "null" for a null array, so this also works
	 * on an object from the no-arg constructor.
	 */
	@Override
	public String toString() {
		return "DynaData808B [marketSign=" + marketSign + ", proCode="
				+ proCode + ", foreignExchange=" + foreignExchange
				+ ", tradeTime=" + tradeTime + ", open=" + open + ", high="
				+ high + ", low=" + low + ", newPirce=" + newPirce
				+ ", zhangdie=" + zhangdie + ", tradeVolumn=" + tradeVolumn
				+ ", tradePrice=" + tradePrice + ", buyDifPrice=" + buyDifPrice
				+ ", saleDifPrice=" + saleDifPrice + ", turnovers="
				+ Arrays.toString(turnovers) + ", bargains="
				+ Arrays.toString(bargains) + ", proKind=" + proKind
				+ ", sproName=" + sproName + ", snewPrice=" + snewPrice
				+ ", szhangFu=" + szhangFu + ", szhangDie=" + szhangDie
				+ ", sbankBuy=" + sbankBuy + ", sbankSale=" + sbankSale
				+ ", shigh=" + shigh + ", slow=" + slow + ", colors="
				+ Arrays.toString(colors) + ", loanable=" + loanable + "]";
	}
}
