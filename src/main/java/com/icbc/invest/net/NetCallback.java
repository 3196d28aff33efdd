/*
 * Marker interface with no methods; RequestDispatcher implements it and hands itself to the
 * handlers it creates.
 */
package com.icbc.invest.net;

public interface NetCallback {

}
