/*
 * Decodes one product's quote into a Data8084Warn carrying kpj, zxj, zrspj and blxsw. The
 * extra-field counts come from DatabaseManager. blxsw and zrspj come from the static entry that
 * MarketStaticDataModel holds for the request's first id and stock code. The body, inflated when
 * attr equals 32, is read as a single record whose fixed fields precede static_i, static_j and
 * static_k skipped ints.
 */
package com.icbc.invest.model;

import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.ZlibInflater;
import com.icbc.invest.vo.DynaData808B;
import com.icbc.invest.vo.StaticData808B;
import com.icbc.invest.vo.Struct808B;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class Decoder_8084_Warn implements Decoder {

	private LinkedHashMap<String, StaticData808B> staticDatas;
	private LinkedHashMap<String, DynaData808B> dynaDatas;
	private ArrayList<Integer> marketSigns;
	
	/**
	 * These fields persist between calls, so a response with no body returns the values left by
	 * the previous decode, or 0 on the first.
	 */
	private int blxsw;
	private int kpj;
	private int zrspj;
	private int zxj;
	private int static_l;
	private int static_m;
	private int static_n;
	private int static_i;
	private int static_j;
	private int static_k;
	
	public Decoder_8084_Warn() {
		staticDatas = new LinkedHashMap<String, StaticData808B>();
		dynaDatas = new LinkedHashMap<String, DynaData808B>();
		marketSigns = new ArrayList<Integer>();
	}
	
	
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
	        		dynaDatas.put(k, dynaData);
	        	}
        	}
        }
	}
	
	@Override
	public Object decode(ResponsePacket response){
		DatabaseManager dbm = DatabaseManager.getInstance();
		// These keys carry no market suffix, unlike the per-market keys read by
		// Decoder_8083_Kline.get8080Data.
		static_l = dbm.getInt("static_l");
		static_m = dbm.getInt("static_m");
		static_n = dbm.getInt("static_n");
		static_i = dbm.getInt("static_i");
		static_j = dbm.getInt("static_j");
		static_k = dbm.getInt("static_k");
		initStaticData();
		Data8084Warn data = new Data8084Warn();
		byte[] srcBody = response.getSegment(32900);
		byte[] desBody = null;
		if (srcBody != null&&srcBody.length>0) {
			HttpRequest2 request = response.getRequest();
			data.setClassName(request.getClassName());
			DebugLog.logError("zm", "decode8084---------------->");
			int m_nAttr  = response.getAttr();
			DebugLog.logError("zm", "m_nAttr---------------->"+m_nAttr);
			if(32 == m_nAttr) {
				desBody = ZlibInflater.inflate(srcBody);
			}else {
				desBody = srcBody;
			}
			
			// The market is the request's first id, and the product is its stock code.
			StaticData808B staticData808B = MarketStaticDataModel.getInstance().getMarketStaticDatas(request.getIds().get(0)).getStaticDatas().get(request.getStockCode());
			blxsw = staticData808B.getServerDigit();
			zrspj = staticData808B.getLastPrice();
			ByteReader reader = new ByteReader(desBody);
			// Record layout: short position, a skipped int, kpj, two ints, zxj, a flag byte, then
			// two ints. Only kpj and zxj are kept.
			int position = reader.readShort();
			reader.readInt();
			kpj = reader.readInt();
			int zgj = reader.readInt();
			int zdj = reader.readInt();
			zxj = reader.readInt();
			byte changeFlag = (byte) reader.readByte();
			int cjl = reader.readInt();
			int cje = reader.readInt();
			for (int i = 0; i < static_i; i++) {
				reader.readInt();
			}
			/// 跳过二档动态数据
			for (int i = 0; i < static_j; i++) {
				reader.readInt();
			}
			/// 跳过扩展动态数据
			for (int i = 0; i < static_k; i++) {
				reader.readInt();
			}
		}
		data.setKpj(kpj);
		data.setZxj(zxj);
		data.setZrspj(zrspj);
		data.setBlxsw(blxsw);
		return data;
	}

}
