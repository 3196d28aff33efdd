/*
 * One HeaderExtra entry: its id, icon drawable resource and title text.
 */
package com.icbc.invest.stocklist;

class HeaderExtraItem {
    int id;
    int iconRes;
    String text;
}
