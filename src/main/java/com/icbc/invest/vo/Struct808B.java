/*
 * Groups the paging and sorting parameters of one request with the data it returns. Static and
 * dynamic entries are kept in two separate ConcurrentHashMaps keyed by String, and serverOrderList
 * keeps an ordered list of strings. Getters return the live collections, so callers add and remove
 * entries directly. Setters replace the collections outright. The six static_ counters start at 0
 * and change only through their setters.
 */
package com.icbc.invest.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class Struct808B {

    /**
     * The int request and sort fields default to 0 and are never checked against each other, for
     * example dataCount against requestNumber.
     */
    private int classType;
    private int columnDefine;
    private int dataCount;
    private int requestNumber;
    private int requestPosition;
    private int sortProperty;
    private int sortType;
    private int static_l = 0;
    private int static_m = 0;
    private int static_n = 0;
    private int static_i = 0;
    private int static_j = 0;
    private int static_k = 0;
    /**
     * ConcurrentHashMap throws NullPointerException on a null key or value, so every put needs
     * both.
     */
    private ConcurrentHashMap<String, StaticData808B> staticDatas = new ConcurrentHashMap();
    /**
     * Uses the same key type as staticDatas, but nothing here keeps the two maps' key sets in
     * step.
     */
    private ConcurrentHashMap<String, DynaData808B> dynaDatas = new ConcurrentHashMap();
    /**
     * A plain ArrayList: unlike the two maps it has no built-in thread safety, so concurrent
     * writers need outside locking.
     */
    private List<String> serverOrderList = new ArrayList();

    public int getClassType() {
        return this.classType;
    }

    public int getColumnDefine() {
        return this.columnDefine;
    }

    public int getDataCount() {
        return this.dataCount;
    }

    /**
     * Returns the live map rather than a copy, so a caller's put or remove changes this object's
     * state.
     */
    public ConcurrentHashMap<String, DynaData808B> getDynaDatas() {
        return this.dynaDatas;
    }

    public int getRequestNumber() {
        return this.requestNumber;
    }

    public int getRequestPosition() {
        return this.requestPosition;
    }

    /**
     * Returns the live list; its order is whatever order callers added entries in.
     */
    public List<String> getServerOrderList() {
        return this.serverOrderList;
    }

    public int getSortProperty() {
        return this.sortProperty;
    }

    public int getSortType() {
        return this.sortType;
    }

    public ConcurrentHashMap<String, StaticData808B> getStaticDatas() {
        return this.staticDatas;
    }

    public int getStatic_i() {
        return this.static_i;
    }

    public int getStatic_j() {
        return this.static_j;
    }

    public int getStatic_k() {
        return this.static_k;
    }

    public int getStatic_l() {
        return this.static_l;
    }

    public int getStatic_m() {
        return this.static_m;
    }

    public int getStatic_n() {
        return this.static_n;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setColumnDefine(int columnDefine) {
        this.columnDefine = columnDefine;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    /**
     * Replaces the reference: code still holding the old map from getDynaDatas keeps writing to a
     * map this object no longer reads. Passing null makes later getDynaDatas calls return null.
     */
    public void setDynaDatas(ConcurrentHashMap<String, DynaData808B> dynaDatas) {
        this.dynaDatas = dynaDatas;
    }

    public void setRequestNumber(int requestNumber) {
        this.requestNumber = requestNumber;
    }

    public void setRequestPosition(int requestPosition) {
        this.requestPosition = requestPosition;
    }

    /**
     * Same replacement rule as the map setters: the old list is dropped, not cleared.
     */
    public void setServerOrderList(List<String> serverOrderList) {
        this.serverOrderList = serverOrderList;
    }

    public void setSortProperty(int sortProperty) {
        this.sortProperty = sortProperty;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Swaps in the given map as-is; it is neither merged with nor copied from the previous one.
     */
    public void setStaticDatas(ConcurrentHashMap<String, StaticData808B> staticDatas) {
        this.staticDatas = staticDatas;
    }

    public void setStatic_i(int static_i) {
        this.static_i = static_i;
    }

    public void setStatic_j(int static_j) {
        this.static_j = static_j;
    }

    public void setStatic_k(int static_k) {
        this.static_k = static_k;
    }

    public void setStatic_l(int static_l) {
        this.static_l = static_l;
    }

    public void setStatic_m(int static_m) {
        this.static_m = static_m;
    }

    public void setStatic_n(int static_n) {
        this.static_n = static_n;
    }
}
