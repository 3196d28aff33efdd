/*
 * Plain data holder with four public String fields and no behavior.
 */
package com.icbc.invest;

public class InfoHolder {

    public String message;
    public String code;
    public String title;
    public String detail;
}
