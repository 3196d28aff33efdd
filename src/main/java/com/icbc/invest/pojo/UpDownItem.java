/*
 * Three strings for one list entry, a code, a name and a rate, all null until set by the
 * constructor or setters. The rate is kept as given text, with no parsing or formatting.
 */
package com.icbc.invest.pojo;

public class UpDownItem {
	private String mCode=null;
	private String mName=null;
	private String mRate=null;
	
	public UpDownItem(){
		
	}
	public UpDownItem(String code,String name,String rate){
		this.mCode=code;
		this.mName=name;
		this.mRate=rate;
	}
	public String getCode() {
		return mCode;
	}
	public String getName() {
		return mName;
	}
	public String getRate() {
		return mRate;
	}
	public void setCode(String c) {
		this.mCode = c;
	}
	public void setName(String n) {
		this.mName = n;
	}
	public void setRate(String r) {
		this.mRate = r;
	}
}
