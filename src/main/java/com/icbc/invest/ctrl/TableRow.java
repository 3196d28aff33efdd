/*
 * Holds one table row's height and its cells, with a parallel list of cell widths.
 */
package com.icbc.invest.ctrl;

import java.util.ArrayList;

class TableRow {

    // 单元格集合
    public ArrayList<Object> cells;

    // 单元格宽度
    public ArrayList<Integer> cellWidths;

    // 行高
    public int height;

    final TableViewProductName owner;
    TableRow(TableViewProductName aowner) {
        owner = aowner;
        cells = new ArrayList<Object>();
        cellWidths = new ArrayList<Integer>();
    }

    @Override
    public String toString() {
        String result = "height:"+height +"   ";
        // Reads cellWidths at each cell index, so both lists must stay the same length.
        for (int i = 0; i < this.cells.size(); i++) {
            result += this.cells.get(i) + ":" + this.cellWidths.get(i);
        }
        return result;
    }

}
