package com.icbc.invest.adapter;

public class MinutePopupAdapter {}
