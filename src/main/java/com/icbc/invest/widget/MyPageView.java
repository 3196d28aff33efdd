/*
 * Declares an empty class with no fields or methods.
 */
package com.icbc.invest.widget;

public class MyPageView {
}
