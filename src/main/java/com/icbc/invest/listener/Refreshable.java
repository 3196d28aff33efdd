/*
 * Callback contract with one method, refresh, taking and returning nothing.
 */
package com.icbc.invest.listener;

public abstract interface Refreshable
{
  public abstract void refresh();
}
