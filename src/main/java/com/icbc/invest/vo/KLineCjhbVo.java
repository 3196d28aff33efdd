package com.icbc.invest.vo;

public class KLineCjhbVo {}
