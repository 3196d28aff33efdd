/*
 * Plain bean holding one product's spread record: code, name, display text and digit settings, two
 * groups of eight rate strings, product kind, an online flag, and start, end and deal-price dates
 * and times. Each accessor only stores or returns its field, with no parsing or checks, so
 * numeric-looking values stay strings and unset fields read as null, or 0 for the two int fields.
 * toString lists the identity, display and rate fields but leaves out the five date and time
 * fields.
 */
package com.icbc.invest.model;

/**
 * 点差数据Bean对象
 */

public class Spreads
{
    /** 产品代码 */
    private String ProdCode;
    /** 产品名称 */
    private String ProdName;
    /** 点差数据显示常量文字的字段 */
    private String CsRate1;
    /** 点差数字显示右移点位 */
    private String UIDigit;
    /** 点差值显示的小数位数 */
    private String RateDigit;
    /**
     * Second text field beside CsRate1, stored exactly as given.
     */
    private String CsRate2;
    /** OnLine ==0,表示该表没有被删除；OnLine ==1,表示该表被删除 */
    private int OnLine;
    /**
     * Rateb through Rateb7 form one group of eight rate strings, each with its own getter and
     * setter rather than indexed access.
     */
    private String Rateb;
    private String Rateb1;
    private String Rateb2;
    private String Rateb3;
    private String Rateb4;
    private String Rateb5;
    private String Rateb6;
    private String Rateb7;
    /**
     * Rateq through Rateq7 mirror the Rateb group, one string per slot.
     */
    private String Rateq;
    private String Rateq1;
    private String Rateq2;
    private String Rateq3;
    private String Rateq4;
    private String Rateq5;
    private String Rateq6;
    private String Rateq7;
    /**
     * Kept as an int here, while the product kind passed to MinDataManager.setCode is a String.
     */
    private int ProKind;
    /**
     * Dates and times are raw strings; no format is enforced when they are set.
     */
    private String StartDate;
    private String StartTime;
    private String EndDate;
    private String EndTime;
    private String DealPriceDate;
	
	public String getCsRate1()
	{
		return CsRate1;
	}
	
	public String getCsRate2()
	{
		return CsRate2;
	}
	
	public String getDealPriceDate()
	{
		return DealPriceDate;
	}
	
	public String getEndDate()
	{
		return EndDate;
	}
	
	public String getEndTime()
	{
		return EndTime;
	}
	
	/**
	 * A new bean returns 0, which the field comment defines as not deleted, until setOnLine
	 * changes it.
	 */
	public int getOnLine()
	{
		return OnLine;
	}
	
	public int getProKind()
	{
		return ProKind;
	}
	
	public String getProdCode()
	{
		return ProdCode;
	}
	
	public String getProdName()
	{
		return ProdName;
	}
	
	public String getRateDigit()
	{
		return RateDigit;
	}
	
	public String getRateb()
	{
		return Rateb;
	}
	
	public String getRateb1()
	{
		return Rateb1;
	}
	
	public String getRateb2()
	{
		return Rateb2;
	}
	
	public String getRateb3()
	{
		return Rateb3;
	}
	
	public String getRateb4()
	{
		return Rateb4;
	}
	
	public String getRateb5()
	{
		return Rateb5;
	}
	
	public String getRateb6()
	{
		return Rateb6;
	}
	
	public String getRateb7()
	{
		return Rateb7;
	}
	
	public String getRateq()
	{
		return Rateq;
	}
	
	public String getRateq1()
	{
		return Rateq1;
	}
	
	public String getRateq2()
	{
		return Rateq2;
	}
	
	public String getRateq3()
	{
		return Rateq3;
	}
	
	public String getRateq4()
	{
		return Rateq4;
	}
	
	public String getRateq5()
	{
		return Rateq5;
	}
	
	public String getRateq6()
	{
		return Rateq6;
	}
	
	public String getRateq7()
	{
		return Rateq7;
	}
	
	public String getStartDate()
	{
		return StartDate;
	}
	
	public String getStartTime()
	{
		return StartTime;
	}
	
	public String getUIDigit()
	{
		return UIDigit;
	}
	
	/**
	 * Setters overwrite without checks, so passing null clears the field.
	 */
	public void setCsRate1(String csRate1)
	{
		CsRate1 = csRate1;
	}

	public void setCsRate2(String csRate2)
	{
		CsRate2 = csRate2;
	}

	public void setDealPriceDate(String dealPriceDate)
	{
		DealPriceDate = dealPriceDate;
	}

	public void setEndDate(String endDate)
	{
		EndDate = endDate;
	}

	public void setEndTime(String endTime)
	{
		EndTime = endTime;
	}

	public void setOnLine(int onLine)
	{
		OnLine = onLine;
	}

	public void setProKind(int proKind)
	{
		ProKind = proKind;
	}

	public void setProdCode(String prodCode)
	{
		ProdCode = prodCode;
	}

	public void setProdName(String prodName)
	{
		ProdName = prodName;
	}

	public void setRateDigit(String rateDigit)
	{
		RateDigit = rateDigit;
	}

	public void setRateb(String rateb)
	{
		Rateb = rateb;
	}

	public void setRateb1(String rateb1)
	{
		Rateb1 = rateb1;
	}

	public void setRateb2(String rateb2)
	{
		Rateb2 = rateb2;
	}

	public void setRateb3(String rateb3)
	{
		Rateb3 = rateb3;
	}

	public void setRateb4(String rateb4)
	{
		Rateb4 = rateb4;
	}

	public void setRateb5(String rateb5)
	{
		Rateb5 = rateb5;
	}

	public void setRateb6(String rateb6)
	{
		Rateb6 = rateb6;
	}

	public void setRateb7(String rateb7)
	{
		Rateb7 = rateb7;
	}

	public void setRateq(String rateq)
	{
		Rateq = rateq;
	}

	public void setRateq1(String rateq1)
	{
		Rateq1 = rateq1;
	}

	public void setRateq2(String rateq2)
	{
		Rateq2 = rateq2;
	}

	public void setRateq3(String rateq3)
	{
		Rateq3 = rateq3;
	}

	public void setRateq4(String rateq4)
	{
		Rateq4 = rateq4;
	}

	public void setRateq5(String rateq5)
	{
		Rateq5 = rateq5;
	}

	public void setRateq6(String rateq6)
	{
		Rateq6 = rateq6;
	}

	public void setRateq7(String rateq7)
	{
		Rateq7 = rateq7;
	}

	public void setStartDate(String startDate)
	{
		StartDate = startDate;
	}

	public void setStartTime(String startTime)
	{
		StartTime = startTime;
	}

	public void setUIDigit(String uIDigit)
	{
		UIDigit = uIDigit;
	}
	
	/**
	 * Null fields print as the text null, since the result is built by plain string concatenation.
	 */
	@Override
	public String toString()
	{
		return "Spreads [ProKind=" + ProKind + ", 产品代码/ProdCode="
				+ ProdCode + ", /产品名称ProdName=" + ProdName + ", CsRate1="
				+ CsRate1 + ", UIDigit=" + UIDigit + ", RateDigit="
				+ RateDigit + ", CsRate2=" + CsRate2 + ", OnLine=" + OnLine
				+ ", Rateb=" + Rateb + ", Rateb1=" + Rateb1 + ", Rateb2="
				+ Rateb2 + ", Rateb3=" + Rateb3 + ", Rateb4=" + Rateb4
				+ ", Rateb5=" + Rateb5 + ", Rateb6=" + Rateb6 + ", Rateb7="
				+ Rateb7 + ", Rateq=" + Rateq + ", Rateq1=" + Rateq1
				+ ", Rateq2=" + Rateq2 + ", Rateq3=" + Rateq3 + ", Rateq4="
				+ Rateq4 + ", Rateq5=" + Rateq5 + ", Rateq6=" + Rateq6
				+ ", Rateq7=" + Rateq7 + "]";
	}
	

    
}
