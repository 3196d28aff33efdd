/*
 * Mutable holder pairing a Long and an Integer, both initialised to zero.
 */
package com.icbc.invest.zip;

class MyValue
{

	public MyValue()
	{
		lvalue = new Long(0L);
		value = new Integer(0);
	}

	public Long lvalue;
	public Integer value;
}
