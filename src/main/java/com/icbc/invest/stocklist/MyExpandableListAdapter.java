package com.icbc.invest.stocklist;

public class MyExpandableListAdapter {}
