/*
 * Packs a minute-resolution timestamp into one int: year in bits 20-31, month 16-19, day 11-15,
 * hour 6-10, minute 0-5; getters shift and mask each field back out.
 */
package com.icbc.invest.zip;

class MinKLTime
{

	public int m_nDate;

	public int getDay()
	{
		return m_nDate >> 0xb & 0x1f;
	}

	public int getHour()
	{
		return m_nDate >> 6 & 0x1f;
	}

	public int getMin()
	{
		return m_nDate & 0x3f;
	}

	public int getMonth()
	{
		return m_nDate >> 16 & 0xf;
	}

	public int getYear()
	{
		return m_nDate >> 20 & 0xfff;
	}

	public void setDay(int nDay)
	{
		// Only ORs bits in without clearing, so the day, month and year setters assume those bits
		// are still zero; the hour and minute setters mask their bits out first.
		m_nDate |= nDay << 11;
	}

	public void setHour(int nHour)
	{
		m_nDate = m_nDate & 0xfffff83f | nHour << 6;
	}

	public void setMin(int nMin)
	{
		m_nDate = m_nDate & 0xffffffc0 | nMin;
	}

	public void setMonth(int nMonth)
	{
		m_nDate |= nMonth << 16;
	}

	public void setYear(int nYear)
	{
		m_nDate |= nYear << 20;
	}
}
