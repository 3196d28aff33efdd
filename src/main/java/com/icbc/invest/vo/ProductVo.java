/*
 * Holds one product's settings as plain mutable fields: a code and a name, plus integer kind,
 * online, two rate fields and two digit fields. Each field is read and written only through its
 * getter and setter pair, with no checks on the values.
 */
package com.icbc.invest.vo;

public class ProductVo {
	private String ProdCode;
	private String ProdName;
	private int ProKind;
	private int OnLine;
	private int CsRate1;
	private int CsRate2;
	private int RateDigit;
	private int UIDigit;
	
	/**
	 * The no-argument constructor leaves the strings null and the ints zero until the setters run.
	 */
	public ProductVo(){
		
	}
	
	public int getCsRate1() {
		return CsRate1;
	}
	public int getCsRate2() {
		return CsRate2;
	}
	public int getOnLine() {
		return OnLine;
	}
	public int getProKind() {
		return ProKind;
	}
	public String getProdCode() {
		return ProdCode;
	}
	public String getProdName() {
		return ProdName;
	}
	public int getRateDigit() {
		return RateDigit;
	}
	public int getUIDigit() {
		return UIDigit;
	}
	public void setCsRate1(int csRate1) {
		CsRate1 = csRate1;
	}
	public void setCsRate2(int csRate2) {
		CsRate2 = csRate2;
	}
	public void setOnLine(int onLine) {
		OnLine = onLine;
	}
	public void setProKind(int proKind) {
		ProKind = proKind;
	}
	public void setProdCode(String prodCode) {
		ProdCode = prodCode;
	}
	public void setProdName(String prodName) {
		ProdName = prodName;
	}
	public void setRateDigit(int rateDigit) {
		RateDigit = rateDigit;
	}
	public void setUIDigit(int digit) {
		UIDigit = digit;
	}
}
