/*
 * Common contract: parse raw spreads text against the shared market-code map.
 */
package com.icbc.invest.model;

import java.util.LinkedHashMap;

public interface SpreadsParser {
	
	public void Parse(LinkedHashMap<String,SpreadsRoot> spreadsRoot_Map,String strData);

}
