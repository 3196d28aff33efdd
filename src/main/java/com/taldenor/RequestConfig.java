/*
 * Mutable settings for one request: parameter map, URLs, enabled flag and a transaction type that
 * defaults to Normal. Only params, requestUrl and transactionType have setters, so url and enabled
 * keep their initial null and true here.
 */
package com.taldenor;

import java.util.HashMap;

public class RequestConfig
{
	private HashMap params;
	private String url;
	private boolean enabled = true;
	private TransactionService.TransactionType transactionType = TransactionService.TransactionType.Normal;

	/**
	 * A field separate from url; setRequestUrl and getRequestUrl use only this one.
	 */
	private String requestUrl;

	public HashMap getParams()
	{
		return this.params;
	}

	public void setTransactionType(TransactionService.TransactionType transactionType)
	{
		this.transactionType = transactionType;
	}

	public void setRequestUrl(String requestUrl)
	{
		this.requestUrl = requestUrl;
	}

	public void setParams(HashMap params)
	{
		this.params = params;
	}
	/**
	 * Gives a request without parameters an empty map, so it is sent with none.
	 */
	public void prepareParams()
	{
		if (this.params == null)
		{
			this.params = new HashMap();
		}
	}

	public String getUrl()
	{
		return this.url;
	}

	public boolean isEnabled()
	{
		return this.enabled;
	}

	public TransactionService.TransactionType getTransactionType()
	{
		return this.transactionType;
	}

	public String getRequestUrl()
	{
		return this.requestUrl;
	}
}
