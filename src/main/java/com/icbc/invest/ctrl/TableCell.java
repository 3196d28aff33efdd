/*
 * Holds one table cell's flags, value, display text and sort key for its owning table.
 */
package com.icbc.invest.ctrl;

class TableCell {

    public int flags;

    public Object value;

    // 显示的文本
    public CharSequence text;

    // 排序值
    public int sortOrder;

    final TableViewProductName owner;

    TableCell(TableViewProductName aowner) {
        owner = aowner;
    }
}
