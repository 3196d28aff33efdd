/*
 * Carries a stock's name, code, type, loanable flag, sign and kind, with no setters, so values are
 * fixed once constructed. It implements Parcelable: writeToParcel and CREATOR.createFromParcel
 * must keep the same field order for a round trip to work. Constructors that take fewer arguments
 * leave the other fields at their defaults.
 */
package com.icbc.invest.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class StockVo implements Parcelable {

	String mName;
	String mCode;
	int mType;
	boolean mLoanable;
	String mSign;
	String mProKind;
	
	/**
	 * Leaves mType at 0 and mLoanable at false.
	 */
	public StockVo(String name, String code, String sign, String kind) {
		mName = name;
		mCode = code;
		mSign = sign;
		mProKind = kind;
	}
	
	/**
	 * Leaves mSign and mProKind null. writeString accepts null, so such an object still parcels
	 * and unparcels with nulls.
	 */
	public StockVo(String name, String code, int type, boolean loanable) {
		mName = name;
		mCode = code;
		mType = type;
		mLoanable = loanable;
	}
	
	public StockVo(String name, String code, int type, boolean loanable, String sign, String kind) {
		mName = name;
		mCode = code;
		mType = type;
		mLoanable = loanable;
		mSign = sign;
		mProKind = kind;
	}
	
	public String getName() {
		return mName;
	}
	
	public String getCode() {
		return mCode;
	}

	public int getType() {
		return mType;
	}
	
	public boolean getLoanable() {
		return mLoanable;
	}
	
	public String getSign() {
		return mSign;
	}
	
	public String getProKind() {
	    return mProKind;
	}
	
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<StockVo> CREATOR
	= new Parcelable.Creator<StockVo>() {
		// Reads fields in exactly the order writeToParcel writes them: name, code, type, loanable,
		// sign, kind. Reordering either side shifts every later value.
		public StockVo createFromParcel(Parcel source) {
			String name = source.readString();
			String code = source.readString();
			int type = source.readInt();
			// The loanable flag travels as a one-element boolean array, so the reader must pass an
			// array of length 1 to match what was written.
			boolean[] booleanArray = new boolean[1];
			source.readBooleanArray(booleanArray);
			boolean loanable = booleanArray[0];
			String sign = source.readString();
			String kind = source.readString();
			return new StockVo(name, code, type, loanable, sign, kind);
		}

		public StockVo[] newArray(int size) {
			return new StockVo[size];
		}
	};

	/**
	 * Any field added here must also be read at the same position in createFromParcel.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
		dest.writeString(mCode);
		dest.writeInt(mType);
		boolean[] booleanArray = new boolean[1];
		booleanArray[0] = mLoanable;
		dest.writeBooleanArray(booleanArray);
		dest.writeString(mSign);
		dest.writeString(mProKind);
	}
}
