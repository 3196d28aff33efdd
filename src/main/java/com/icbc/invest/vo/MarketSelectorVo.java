/*
 * Holds one package-private name field and has no methods.
 */
package com.icbc.invest.vo;

// 智能筛选返回的最终股票
public class MarketSelectorVo {

	String name;
}
