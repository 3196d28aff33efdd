/*
 * Declares an empty public class with no fields or methods.
 */
package com.icbc.invest.net;

public class NetConfig {

}
