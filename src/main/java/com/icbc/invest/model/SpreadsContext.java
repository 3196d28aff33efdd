/*
 * Holds one SpreadsParser and passes each Parsing call's map and answer string straight to its
 * Parse.
 */
package com.icbc.invest.model;

import java.util.LinkedHashMap;

public class SpreadsContext {

	private SpreadsParser parser;
	
	public SpreadsContext(SpreadsParser parser)
	{
		this.parser = parser;
	}
	
	public void Parsing(LinkedHashMap<String, SpreadsRoot> srm,String ansPack)
	{
		parser.Parse(srm, ansPack);
	}
}
