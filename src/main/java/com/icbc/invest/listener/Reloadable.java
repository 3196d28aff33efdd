/*
 * Callback contract with one method, reload, taking and returning nothing.
 */
package com.icbc.invest.listener;

public abstract interface Reloadable
{
  public abstract void reload();
}
