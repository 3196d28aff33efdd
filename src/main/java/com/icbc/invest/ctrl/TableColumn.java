/*
 * Holds layout settings for one table column (index, width, ratio, scale, padding, alignment) plus
 * a list of rows and its owning table.
 */
package com.icbc.invest.ctrl;

import java.util.ArrayList;

class TableColumn {

    // 列
    public int column;

    // 列宽
    public int width;

    // 占比
    public float ratio;

    public float scale;

    // 边距
    public int padding;

    // 对齐
    public int gravity;
    ArrayList<TableRow> rows;

    final TableViewProductName owner;
    TableColumn(TableViewProductName aowner) {
        owner = aowner;
    }

}
