package com.icbc.invest.model;

import java.util.LinkedHashMap;

/**
 * Hands all parsing to the parser given at construction.
 */
public class SpreadsContext {

	private SpreadsParser sdp;
	
	public SpreadsContext(SpreadsParser sdp)
	{
		this.sdp = sdp;
	}
	
	/**
	 * The parser fills the given map from the answer text.
	 */
	public void Parsing(LinkedHashMap<String, SpreadsRoot> srm,String ansPack)
	{
		sdp.Parse(srm, ansPack);
	}
}
