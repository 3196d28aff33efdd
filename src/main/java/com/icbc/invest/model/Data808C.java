package com.icbc.invest.model;

/**
 * Reply to a warning save: isSuccess is 1 when the server saved it.
 */
public class Data808C extends BaseData {
	/**
	 * Zero until set; only 1 reports a saved warning.
	 */
	private int isSuccess;

	public int getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}
}
