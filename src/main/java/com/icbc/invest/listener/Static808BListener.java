/*
 * Callback interface whose single method, onStatic808BChange, receives an integer list.
 */
package com.icbc.invest.listener;

import java.util.List;

public abstract interface Static808BListener
{
  public abstract void onStatic808BChange(List<Integer> list);
}
