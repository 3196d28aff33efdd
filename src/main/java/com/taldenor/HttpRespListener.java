/*
 * Listener interface handing an HttpRespEntity result to onResult.
 */
package com.taldenor;

public abstract interface HttpRespListener
{
  public abstract void onResult(HttpRespEntity entity);
}
