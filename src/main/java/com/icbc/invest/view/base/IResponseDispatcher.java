/*
 * Host-side registry that BaseFragment joins on register and leaves on unregister to receive
 * responses.
 */
package com.icbc.invest.view.base;

import com.icbc.invest.view.screen.NewMainScreen.NetProcessor;

public abstract interface IResponseDispatcher
{
  public abstract void registserProcessor(NetProcessor processor);

  public abstract void unRegisterProcessor(NetProcessor processor);
}
