/*
 * Returns a four-digit number; any draw below 1000 becomes a fixed 1234.
 */
package com.icbc.invest.util;

//手机随机数类
public class RandomNum
{
	public int getrandom()
	{//随机数取值范围在1000到9999
		int r=(int)(Math.random()*10000);
		if (r<1000)
		{
			r=1234;
		}
		return r;
	}
}
