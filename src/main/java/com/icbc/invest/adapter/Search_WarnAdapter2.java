package com.icbc.invest.adapter;

public class Search_WarnAdapter2 {}
