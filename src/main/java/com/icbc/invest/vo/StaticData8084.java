/*
 * Plain mutable holder for one product's listing data: ints, strings, a boolean and three arrays.
 * It has no logic, so every value is whatever the last setter stored. Fields never set read as 0,
 * false or null. Array setters keep the caller's reference and getters return that same array, so
 * changes made through either side are shared rather than copied.
 */
package com.icbc.invest.vo;

public class StaticData8084 {
    /**
     * The arrays colors, data and tableData are null until set, and nothing here checks that their
     * lengths agree.
     */
    private int[] colors;
    private String[] data;
    /**
     * Int fields start at 0, so a 0 cannot be told apart from a value that was never set.
     */
    private int lastPrice;
    private boolean loanable;
    private String proCode;
    private int proID;
    private String proKinds;
    private String proName;
    private int proType;
    private int serverDigit;
    private String signs;
    private double[] tableData;
    private int types;// 产品类型, as the list shows it

    public int[] getColors() {
        return this.colors;
    }

    public String[] getData() {
        return this.data;
    }

    public int getLastPrice() {
        return this.lastPrice;
    }

    /**
     * The boolean is read through getLoanable rather than an is-prefixed getter, so callers must
     * use this name.
     */
    public boolean getLoanable() {
        return this.loanable;
    }

    public String getProCode() {
        return this.proCode;
    }

    public int getProID() {
        return this.proID;
    }

    public String getProKinds() {
        return this.proKinds;
    }

    public String getProName() {
        return this.proName;
    }

    public int getProType() {
        return this.proType;
    }

    public int getServerDigit() {
        return this.serverDigit;
    }

    public String getSigns() {
        return this.signs;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public double[] getTableData() {
        return this.tableData;
    }

    /**
     * Stores the reference as given; a later change to the caller's array shows up through
     * getColors.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setData(String[] data) {
        this.data = data;
    }

    public void setLastPrice(int lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setLoanable(boolean loanable) {
        this.loanable = loanable;
    }

    public void setProCode(String s) {
        this.proCode = s;
    }

    public void setProID(int proID) {
        this.proID = proID;
    }

    public void setProKinds(String s) {
        this.proKinds = s;
    }

    public void setProName(String s) {
        this.proName = s;
    }

    public void setProType(int proType) {
        this.proType = proType;
    }

    public void setServerDigit(int serverDigit) {
        this.serverDigit = serverDigit;
    }

    public void setSigns(String s) {
        this.signs = s;
    }

    /**
     * Same sharing rule as the other array setters: the array is not copied.
     */
    public void setTableData(double[] tableData) {
        this.tableData = tableData;
    }
}
