/*
 * Decodes a quote push from segment 32900 into a Data8084 map of DynaData808B keyed by product
 * code. Each call first fills staticDatas and dynaDatastemp from MarketStaticDataModel for seven
 * fixed market ids. It then walks the body record by record: a short position selects an entry
 * from the logged-in or visitor free-stock list, StockUtils.parseString splits it into code, kind,
 * name and market, and the record's fields are set on the cached DynaData808B for that code.
 */
package com.icbc.invest.model;

import com.icbc.invest.AppState;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.ZlibInflater;
import com.icbc.invest.vo.DynaData808B;
import com.icbc.invest.vo.StaticData808B;
import com.icbc.invest.vo.Struct808B;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class Decoder_8084 implements Decoder {

	private LinkedHashMap<String, StaticData808B> staticDatas;
	LinkedHashMap<String, DynaData808B> dynaDatastemp;
	private ArrayList<Integer> marketSigns;
	
	
	public Decoder_8084() {
		staticDatas = new LinkedHashMap<String, StaticData808B>();
		dynaDatastemp = new LinkedHashMap<String, DynaData808B>();
		marketSigns = new ArrayList<Integer>();
	}
	
	/**
	 * Merges each market's static and dynamic entries into the two maps keyed by product code. A
	 * code present in several markets keeps the entry of the last market listed, and markets the
	 * model lacks are skipped.
	 */
	private void initStaticData(){
        marketSigns.add(12623);
        marketSigns.add(12615);
        marketSigns.add(12631);
        marketSigns.add(12887);
        marketSigns.add(13127);// 代理贵金属交易
        marketSigns.add(13383);// 代理贵金属交易
        marketSigns.add(12871);
        for(int i=0;i<marketSigns.size();i++){
        	Struct808B struct808b = MarketStaticDataModel.getInstance().getMarketStaticDatas(marketSigns.get(i));
        	if(struct808b!=null) {
	        	Set<String> keys = struct808b.getStaticDatas().keySet();
	        	for (String k : keys) {
	        		StaticData808B staticData =  struct808b.getStaticDatas().get(k);
	        		DynaData808B dynaData = struct808b.getDynaDatas().get(k);
	        		staticDatas.put(k, staticData);
	        		dynaDatastemp.put(k, dynaData);
	        	}
        	}
        }
	}
	
	@Override
	public Object decode(ResponsePacket response){
		LinkedHashMap<String, DynaData808B> dynaDatas = new LinkedHashMap<String, DynaData808B>();
		initStaticData();
		Data8084 data = new Data8084();
		byte[] srcBody = response.getSegment(32900);
		byte[] desBody = null;
		if (srcBody != null&&srcBody.length>0) {
			HttpRequest2 request = response.getRequest();
			data.setClassName(request.getClassName());
			int m_nAttr  = response.getAttr();
			// Only an attr exactly equal to 32 counts as compressed here, whereas the other
			// decoders test bit 32.
			if(32 == m_nAttr) {
				desBody = ZlibInflater.inflate(srcBody);
			}else {
				desBody = srcBody;
			}
			ByteReader reader = null;
			reader = new ByteReader(desBody);
			
			int size = reader.available();
			while (size > 0) {
				int position = reader.readShort();
				String marketSign = "";
				String proCode = "";
				String sproName = "";
				String proKind = "";
				if(AppState.isLoggedIn()) {
					String tempCode = AppState.loginFreeStocks.elementAt(position);
					String[] strs = StockUtils.parseString(tempCode);
					proCode = strs[0];
					proKind = strs[1];
					sproName = strs[2];
					marketSign = strs[3];
				}else {
					String tempCode = AppState.visitorFreeStocks.elementAt(position);
					String[] strs = StockUtils.parseString(tempCode);
					proCode = strs[0];
					proKind = strs[1];
					sproName = strs[2];
					marketSign = strs[3];
				}
				DynaData808B dynaData808B = dynaDatastemp.get(proCode);
				
				Struct808B struct808B = MarketStaticDataModel.getInstance().getMarketStaticDatas(Integer.parseInt(marketSign));
				// Without a cached entry, the record is skipped: one byte plus 7 fixed ints and
				// the market's extra counts. For example, static_i 8, j 10 and k 2 skip 1 byte and
				// 27 ints. If the market itself is unknown, the record length cannot be worked
				// out, so decoding stops.
				if (dynaData808B == null) {
					if (struct808B == null) {
						break;
					}
					// skip this product's record
					reader.readByte();
					for (int i1 = 0; i1 < 7 + struct808B.getStatic_i() + struct808B.getStatic_j() + struct808B.getStatic_k(); i1++) {
						reader.readInt();
					}
					size = reader.available();
					continue;
				}
				dynaData808B.setProCode(proCode);
				dynaData808B.setMarketSign(Integer.parseInt(marketSign));
				dynaData808B.setSproName(sproName);
				dynaData808B.setTradeTime(reader.readInt());
				dynaData808B.setOpen(reader.readInt());
				dynaData808B.setHigh(reader.readInt());
				dynaData808B.setLow(reader.readInt());
	            dynaData808B.setNewPirce(reader.readInt());
	            dynaData808B.setZhangdie(reader.readByte());
				dynaData808B.setTradeVolumn(reader.readInt());
				dynaData808B.setTradePrice(reader.readInt());
				dynaData808B.setProKind(Integer.parseInt(proKind));
				// Of the static_i extra ints, index 0 and index 6 both go to setBuyDifPrice, so
				// when static_i exceeds 6 the later value replaces the first. Index 1 goes to
				// setSaleDifPrice.
				for (int i1 = 0; i1 < struct808B.getStatic_i(); i1++) {
					if(i1==0) {
						dynaData808B.setBuyDifPrice(reader.readInt());
					}else if(i1==1) {
						dynaData808B.setSaleDifPrice(reader.readInt());
					}else if(i1 == 6) {
						dynaData808B.setBuyDifPrice(reader.readInt());
					}else{
						reader.readInt();
					}
				}
				// 跳过二档动态数据
				for (int i1 = 0; i1 < struct808B.getStatic_j(); i1++) {
					reader.readInt();
				}
				// 跳过扩展动态数据
				for (int i1 = 0; i1 < struct808B.getStatic_k(); i1++) {
					reader.readInt();
				}
				// Products keep arrival order by code, so a code seen twice holds its last
				// record's values at its first position.
				dynaDatas.put(proCode, dynaData808B);
				size = reader.available();
			}
			data.setDynaDatas(dynaDatas);
		}
		return data;
	}
	

}
