/*
 * Callback interface handing a finished request's HttpRespEntity to onResponse.
 */
package com.taldenor;

public abstract interface HttpRespCallback
{
	public abstract void onResponse(HttpRespEntity entity);
}
