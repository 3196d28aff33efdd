/*
 * Holds a text label and an integer image id for one grid item; fields can be filled by the
 * two-argument constructor or by the no-argument constructor followed by the setters.
 */
package com.icbc.invest.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HomePageGridItemInfo implements Parcelable ,Serializable{
	private static final long serialVersionUID = 1L;
	private String textStr;
	private int imgId;
	
	public HomePageGridItemInfo(){}
	
	public HomePageGridItemInfo(String textStr, int imgId) {
		super();
		this.textStr = textStr;
		this.imgId = imgId;
	}

	@Override
	public int describeContents() {
		// Reports no special contents such as file descriptors, so the flag word is zero.
		return 0;
	}

	public int getImgId() {
		return imgId;
	}

	public String getTextStr() {
		return textStr;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public void setTextStr(String textStr) {
		this.textStr = textStr;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
