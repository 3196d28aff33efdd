/*
 * Horizontal text placement choices that TableView reads when it draws its text.
 */
package com.icbc.invest.ctrl;

public enum TableView$TEXT_ALIGN
{
  LEFT, CENTER, RIGHT;
}
