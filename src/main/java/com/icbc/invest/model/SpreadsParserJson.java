/*
 * Parses a JSON spreads reply with fastjson. When ErrorCode is "0", it puts a fresh SpreadsRoot
 * into the given map for each of the seven market codes, with entries grouped by kind.
 */
package com.icbc.invest.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.icbc.invest.util.InvestUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class SpreadsParserJson implements SpreadsParser {

	@Override
	public void Parse(LinkedHashMap<String, SpreadsRoot> spreadsRoot_Map, String strData) {
		try{
			JSONObject jSONObject = JSON.parseObject(strData);
			// A non-string ErrorCode fails this cast and is only logged by the catch below.
			String result = (String) jSONObject.get("ErrorCode");
			String[] marketCodes = { "O1", "G1", "G2", "G3", "G4", "W1", "W2" };
			
			if("0".equals(result)){//查询到点差
				for(int j = 0;j<marketCodes.length;j++){
					SpreadsRoot mSpreadsRoot = new SpreadsRoot();
					SpreadsSet mSpreadsSet = new SpreadsSet();
					LinkedHashMap<String,Spreads> spreadsSet_sx = new LinkedHashMap<String,Spreads>();
					LinkedHashMap<String,Spreads> spreadsSet_sp = new LinkedHashMap<String,Spreads>();
					LinkedHashMap<String,Spreads> spreadsSet_all = new LinkedHashMap<String,Spreads>();
					
					// Each code's array must be present. A missing one throws, the catch logs it,
					// and markets already put stay in place while later ones are left untouched.
					String marketJson = jSONObject.getJSONArray(marketCodes[j]).toJSONString();
					List<Spreads> mSpreadss = JSON.parseArray(marketJson, Spreads.class);
					
					for(int i = 0; i < mSpreadss.size(); i++){
						Spreads mSpreads = mSpreadss.get(i);
						
						// Kinds 1, 2 and 3 go to the sp, sx and all maps, other kinds are dropped,
						// and a repeated ProdCode keeps the last entry.
						if(mSpreads.getProKind() == 1){
							spreadsSet_sp.put(mSpreads.getProdCode(),mSpreads);
						}
						if(mSpreads.getProKind() == 2){
							spreadsSet_sx.put(mSpreads.getProdCode(),mSpreads);
						}
						if(mSpreads.getProKind() == 3){
							spreadsSet_all.put(mSpreads.getProdCode(),mSpreads);
						}
						
						// The set is attached inside the row loop, so a market with an empty array
						// gets a root whose set is null.
						mSpreadsSet.setSpreadsMap_sp(spreadsSet_sp);
						mSpreadsSet.setSpreadsMap_sx(spreadsSet_sx);
						mSpreadsSet.setSpreadsMap_all(spreadsSet_all);
						mSpreadsRoot.setmSpreadsSet(mSpreadsSet);
					}
					spreadsRoot_Map.put(marketCodes[j], mSpreadsRoot);
				}
				
			}else{//没有查询到点差
				String errMsg = (String) jSONObject.get("ErrorMsg");
				
			}
			
		}catch(Exception e){
			InvestUtils.printDebug(e.toString());
		}
	}

}
