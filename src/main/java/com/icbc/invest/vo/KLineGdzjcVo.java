package com.icbc.invest.vo;

public class KLineGdzjcVo {}
