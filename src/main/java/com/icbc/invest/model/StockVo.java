/*
 * Holds one stock's name, code, type, loanable flag, sign and product kind, and carries them
 * across Android Parcels. writeToParcel and CREATOR.createFromParcel must read and write fields in
 * the same order, so any new field has to be added at the same position in both.
 */
package com.icbc.invest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * It is just a container for stock data.
 */
public class StockVo implements Parcelable {
	String mCode;

	String mName;
	boolean mLoanable;
	String mSign;

	int mType;
	String mProKind;

	public static final Parcelable.Creator<StockVo> CREATOR = new Parcelable.Creator<StockVo>() {
		@Override
		public StockVo createFromParcel( Parcel in ) {

			String name = in.readString();
			String code = in.readString();
			int type = in.readInt();
			// The flag is written as a one-element boolean array, so a one-slot array is passed in
			// to receive it.
			boolean[] loanable = new boolean[1];
			in.readBooleanArray( loanable );
			String sign = in.readString();
			String prokind = in.readString();

			return new StockVo( name, code, type, loanable[0], sign, prokind );
		}

		@Override
		public StockVo[] newArray( int size ) {

			return new StockVo[size];
		}
	};

	@Override
	public int describeContents() {

		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	/**
	 * Leaves sign and product kind null; writeToParcel still writes them as null strings.
	 */
	public StockVo( String name, String code, int type, boolean loanable ) {
		mName = name;
		mCode = code;
		mType = type;
		mLoanable = loanable;

	}

	public StockVo( String name, String code, int type, boolean loanable, String sign, String prokind ) {
		mName = name;
		mCode = code;
		mType = type;
		mLoanable = loanable;
		mSign = sign;
		mProKind = prokind;

	}

	public String getCode() {

		return mCode;
	}

	public boolean getLoanable() {

		return mLoanable;
	}

	public String getName() {

		return mName;
	}

	public String getProKind() {

		return mProKind;
	}

	public String getSign() {

		return mSign;
	}

	public int getType() {

		return mType;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {

		dest.writeString( mName );
		dest.writeString( mCode );
		dest.writeInt( mType );
		dest.writeBooleanArray( new boolean[] { mLoanable } );
		dest.writeString( mSign );
		dest.writeString( mProKind );

	}

}
