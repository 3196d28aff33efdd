/*
 * Callback interface whose single method, notifyStaticDataChange, receives an integer list.
 */
package com.icbc.invest.listener;

import java.util.List;

public abstract interface StaticDataListener
{
  public abstract void notifyStaticDataChange(List<Integer> list);
}
