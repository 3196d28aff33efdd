/*
 * Plain mutable holder for one product's quote data: names, units, flags and three int arrays. The
 * arrays bargains, prices and turnovers are stored and returned by reference, so the caller and
 * this object share them. Nothing here checks that they have equal length or are non-null. Unset
 * ints read as 0, strings and arrays as null, and the flag as false.
 */
package com.icbc.invest.vo;

public class StaticData808B {
    /**
     * bargainUnit and turnoverUnit are ints while tradeUnit is a String, so the three unit values
     * are set and read through different types.
     */
    private int bargainUnit;
    private int[] bargains;
    private int foreignExchange;
    /**
     * The field is named isNewAddProduct, but its accessors use the property name newAddProduct:
     * isNewAddProduct() reads it and setNewAddProduct writes it.
     */
    private boolean isNewAddProduct;
    private int lastPrice;
    private int marketSign;
    private int[] prices;
    private String proCode;
    private String proName;
    private int serverDigit;
    private String tradeUnit;
    private int turnoverUnit;
    private int[] turnovers;

    public int getBargainUnit() {
        return this.bargainUnit;
    }

    public int[] getBargains() {
        return this.bargains;
    }

    public int getForeignExchange() {
        return this.foreignExchange;
    }

    public int getLastPrice() {
        return this.lastPrice;
    }

    public int getMarketSign() {
        return this.marketSign;
    }

    /**
     * Returns the stored array itself; writing into it changes this object's prices.
     */
    public int[] getPrices() {
        return this.prices;
    }

    public String getProCode() {
        return this.proCode;
    }

    public String getProName() {
        return this.proName;
    }

    public int getServerDigit() {
        return this.serverDigit;
    }

    public String getTradeUnit() {
        return this.tradeUnit;
    }

    public int getTurnoverUnit() {
        return this.turnoverUnit;
    }

    public int[] getTurnovers() {
        return this.turnovers;
    }

    /**
     * The only is-prefixed getter in the class, paired with setNewAddProduct rather than
     * setIsNewAddProduct.
     */
    public boolean isNewAddProduct() {
        return this.isNewAddProduct;
    }

    public void setBargainUnit(int bargainUnit) {
        this.bargainUnit = bargainUnit;
    }

    public void setBargains(int[] bargains) {
        this.bargains = bargains;
    }

    public void setForeignExchange(int foreignExchange) {
        this.foreignExchange = foreignExchange;
    }

    public void setLastPrice(int lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setMarketSign(int marketSign) {
        this.marketSign = marketSign;
    }

    public void setNewAddProduct(boolean newAddProduct) {
        this.isNewAddProduct = newAddProduct;
    }

    /**
     * Keeps the caller's array reference, with no copy and no null check.
     */
    public void setPrices(int[] prices) {
        this.prices = prices;
    }

    public void setProCode(String s) {
        this.proCode = s;
    }

    public void setProName(String s) {
        this.proName = s;
    }

    public void setServerDigit(int serverDigit) {
        this.serverDigit = serverDigit;
    }

    public void setTradeUnit(String s) {
        this.tradeUnit = s;
    }

    public void setTurnoverUnit(int turnoverUnit) {
        this.turnoverUnit = turnoverUnit;
    }

    public void setTurnovers(int[] turnovers) {
        this.turnovers = turnovers;
    }
}
