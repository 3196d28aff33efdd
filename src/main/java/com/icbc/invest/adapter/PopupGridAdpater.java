package com.icbc.invest.adapter;

public class PopupGridAdpater {}
