/*
 * Short constants naming bar periods from one minute up to a year, where ktypeMin and ktypeMin1
 * share the value 1.
 */
package com.icbc.invest.zip;

class STK_KTypes
{

	public STK_KTypes()
	{
	}

	public static final short ktypeNone = 0;
	public static final short ktypeMin = 1;
	public static final short ktypeMin1 = 1;
	public static final short ktypeMin5 = 2;
	public static final short ktypeMin15 = 3;
	public static final short ktypeMin30 = 4;
	public static final short ktypeMin60 = 5;
	public static final short ktypeMin240 = 6;
	public static final short ktypeDay = 7;
	/**
	 * ktypeMax equals ktypeMonth at 9, so the season, half-year and year codes (10 to 12) all lie
	 * above it.
	 */
	public static final short ktypeMax = 9;
	public static final short ktypeWeek = 8;
	public static final short ktypeMonth = 9;
	public static final short ktypeSeason = 10;
	public static final short ktypeHalfYear = 11;
	public static final short ktypeYear = 12;
}
