package com.icbc.invest.util;

import com.icbc.invest.vo.FreeStockVo;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The watch-list XML of the bank's interface (see FreeStockXml).
 */
public class XmlUtil {

	/** TradeCode, ErrorCode and ErrorMsg of an answer. */
	public static FreeStockVo pullParses(Reader reader) throws IOException, XmlPullParserException {
		// Read and parse errors are passed on to the caller.
		return FreeStockXml.parseReturnInfo(reader);
	}

	/** The request that adds or removes the stocks of the list. */
	public static String postStockXml(String tradeCode, String cisNo, List<FreeStockVo> stocks) {
		// The stocks are copied into a new ArrayList. A null list throws NullPointerException at
		// the copy, and the elements themselves are shared.
		return FreeStockXml.buildRecordsRequest(tradeCode, cisNo, new ArrayList<FreeStockVo>(stocks));
	}
}
