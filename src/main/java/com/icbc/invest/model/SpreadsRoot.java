/*
 * Pairs one market's spreads set with the error details parsed from a reply's Public section; the
 * JSON parser sets only the spreads set.
 */
package com.icbc.invest.model;

import com.icbc.invest.vo.ErrorMsg;

public class SpreadsRoot {
	
	private SpreadsSet mSpreadsSet;//点水基础对象
	private ErrorMsg ErrorMsg;//错误信息对象
	
	public ErrorMsg getErrorMsg() {
		return ErrorMsg;
	}
	public void setErrorMsg(ErrorMsg errorMsg) {
		ErrorMsg = errorMsg;
	}
	public SpreadsSet getmSpreadsSet() {
		return mSpreadsSet;
	}
	public void setmSpreadsSet(SpreadsSet mSpreadsSet) {
		this.mSpreadsSet = mSpreadsSet;
	}
	

}
