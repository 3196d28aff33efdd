/*
 * Arrow states for TableView; each one selects an arrow bitmap or none.
 */
package com.icbc.invest.ctrl;

public enum TableView$ZDARROW
{
  NONE, UP, DOWN;
}
