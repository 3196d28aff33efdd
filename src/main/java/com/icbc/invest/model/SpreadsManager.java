/*
 * Keeps the spreads entries of each market, keyed by market code such as "O1" or "G3", in
 * spreadsRoot_Map and answers lookups by product code, kind and market. sendSpreadsRequest asks
 * for all seven market codes in one request, and onHandleResponse routes each reply code to
 * decodeSpreads, which stores the GBK text under "WEB_SPREADS_" plus the code. Lookups read the
 * in-memory map and, when a market or kind is missing, call loadfromdb, which parses stored text
 * as JSON into that same map. Integer market IDs are first turned into codes by switchMarket, so
 * an unknown ID becomes the empty code and finds nothing.
 */
package com.icbc.invest.model;

import android.content.Context;
import android.os.Handler;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseThread;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.StaticData808B;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class SpreadsManager {

	private static SpreadsManager instance;

	public boolean scoller = false;
	private SpreadsRoot mSpreadsRoot; 
	/**
	 * Maps a market code to its parsed SpreadsRoot. Parse fills it through the JSON parser and
	 * every lookup below reads it, so a reload replaces a market's entry in place.
	 */
	public LinkedHashMap<String,SpreadsRoot> spreadsRoot_Map = new LinkedHashMap<String,SpreadsRoot>();
	/**
	 * Looked up only by containsbak.
	 */
	public LinkedHashMap<String,SpreadsRoot> spreadsRoot_Map9999 = new LinkedHashMap<String,SpreadsRoot>();

	public SpreadsManager() {
		String spreadsRoot = DatabaseManager.getInstance().getString("SpreadsRoot");
		if (spreadsRoot != null && "".equals(spreadsRoot)) {
		}
	}

	public synchronized SpreadsRoot getmSpreadsRoot() {
		return mSpreadsRoot;
	}
	public synchronized LinkedHashMap<String, SpreadsRoot> getSpreadsRoot_Map(){
		return spreadsRoot_Map;
	}
	/**
	 * Decodes the reply payload as GBK and saves the text under "WEB_SPREADS_" plus the market
	 * code, for example "WEB_SPREADS_O1", which is the key isDataInDB checks. An unsupported
	 * charset surfaces as an IOException and is only printed.
	 */
	private void decodeSpreads(ResponsePacket msg,String marketType) {
		try {
			byte[] bytedata = msg.getPayload();
			String strdata = new String(bytedata, "GBK");

			StringReader strReader = new StringReader(strdata);
			DatabaseManager dm = DatabaseManager.getInstance();
			dm.putString("WEB_SPREADS_" + marketType, strdata);
			SpreadsManager.getInstance().pullParse(strReader,marketType);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Creates the instance on the first call when none exists yet, and returns it on every later
	 * call.
	 */
	public static SpreadsManager getInstance() {
		if (instance == null) {
			synchronized (SpreadsManager.class) {
				instance = new SpreadsManager();
			}
		}
		return instance;
	}

	/**
	 * Returns null when the market has no root, the root has no set, or the set has no map for
	 * pType; otherwise returns the entry stored for prod, or null if there is none.
	 */
	public Spreads getmSpreads(String prod, int pType,String marketID) {
		SpreadsRoot sr = getSpreadsRoot_Map().get(marketID);
		if (sr == null) {
			return null;
		}
		SpreadsSet set = sr.getmSpreadsSet();
		
		Map<String, Spreads> spreadsMap = null;
		if(set != null)
			spreadsMap = set.getSpreadsMap(pType);
		if(spreadsMap == null)
			return null;
		else{
			return spreadsMap.get(prod);
		}

	}

	/**
	 * Maps the integer ID with switchMarket (for example 12871 to "G2") and then looks up by code.
	 */
	public Spreads getmSpreads(String prod, int pType, int marketID) {
		String marketIDCode = switchMarket(marketID);
		return getmSpreads(prod,pType,marketIDCode);
	}

	/**
	 * True only when an entry exists and its OnLine value is exactly 1; a missing entry counts as
	 * offline.
	 */
	public boolean isOnline(String prod, final int pType, int marketID) {
		Spreads spreads = getmSpreads(prod, pType, marketID);
		if (spreads == null) {
			return false;
		}
		if (spreads.getOnLine() == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Searches kinds 1 to 3 in order. Returns 1 at the first kind holding key, 2 when a root
	 * exists but no kind holds the key, and 3 when no root was found on any pass.
	 */
	public int contains(String key, String marketID) {
		int result = 3;
		Spreads spreads;
		for (int i = 1; i <= 3; i++) {
			spreads = null;
			// sr is fetched before the reload and is not re-read, so a root loaded here is first
			// seen on the next kind; for example, a missing root on pass 1 means kind 1 is
			// skipped.
			SpreadsRoot sr = getSpreadsRoot_Map().get(marketID);
			if(sr == null){
				loadfromdb("");
			}
			if (sr == null) {
				continue;
			} else {
				SpreadsSet set = sr.getmSpreadsSet();
				
				Map<String, Spreads> spreadsMap = null;
				
				spreadsMap = set.getSpreadsMap(i);
				
				// 第一类点差为空时尝试从本地缓存重新加载
				if((spreadsMap == null && i == 1) || (spreadsMap != null && spreadsMap.size() == 0 && i == 1)){
					if(loadfromdb("")){
						// Re-reads the root through the map, because Parse put a new SpreadsRoot
						// object there.
						set = getSpreadsRoot_Map().get(marketID).getmSpreadsSet();
						spreadsMap = set.getSpreadsMap(i);
					}
				}
				if(spreadsMap != null)
					spreads = spreadsMap.get(key);
				if (spreads == null) {
					result = 2;
				} else {
					result = 1;
					break;
				}
			}
		}
		return result;
	}
	/**
	 * Checks only kind 1, since the loop runs once, against spreadsRoot_Map9999, and returns the
	 * same 1, 2 or 3 codes as contains. Reloads read "WEB_SPREADS9999".
	 */
	public int containsbak(String key,String marketID) {
		int result = 3;
		Spreads spreads;
		for (int i = 1; i < 2; i++) {
			spreads = null;
			SpreadsRoot sr = spreadsRoot_Map9999.get(marketID);
			if(sr == null){
				loadfromdb("9999");
			}
			if (sr == null) {
				continue;
			} else {
				
				SpreadsSet set = sr.getmSpreadsSet();
				Map<String, Spreads> spreadsMap = null;
				spreadsMap = set.getSpreadsMap(i);
				
				if((spreadsMap == null && i == 1) || (spreadsMap != null && spreadsMap.size() == 0 && i == 1)){
					if(loadfromdb("9999")){
						set = spreadsRoot_Map9999.get(marketID).getmSpreadsSet();
						spreadsMap = set.getSpreadsMap(i);
					}
				}
				if(spreadsMap != null)
					spreads = spreadsMap.get(key);
				if (spreads == null) {
					result = 2;
				} else {
					result = 1;
					break;
				}
			}
		}
		return result;
		
	}
	/**
	 * True once any market root is in the map, even a root whose set is null.
	 */
	public boolean hasSpreads(){
		if(spreadsRoot_Map.size() == 0){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Picks among online entries whose name contains the given text and whose code exists in
	 * market 12623 static data. The latest start date wins; on equal start dates the later entry in
	 * iteration order wins.
	 */
	public Spreads getSpreadsByName_O1(String name,LinkedHashMap<String,StaticData808B>staticDatas){
		Spreads sp = null;
		staticDatas.size();
		SpreadsRoot sr = getSpreadsRoot_Map().get("O1");
		if(sr == null){
			return null;
		}
		
		for(int i = 0;i < 3;i++){
			try{
			Map<String, Spreads> spreadsMap = sr.getmSpreadsSet().getSpreadsMap(i);
			if(spreadsMap != null){
				for(Spreads candidate : spreadsMap.values()){
					if(candidate == null)
						continue;
					// Static data for market 12623, the ID that switchMarket maps to "O1", must
					// hold the product code.
					if(candidate.getProdName().contains(name) && MarketStaticDataModel.getInstance().getMarketStaticDatas(12623).getStaticDatas().get(candidate.getProdCode()) != null && (candidate.getOnLine() != 0)){
						if(sp != null){
							
							// Whole start dates are compared, so the latest-starting entry wins.
							DateFormat df = new SimpleDateFormat("yy-MM-dd");
							Date dt = df.parse(candidate.getStartDate());
							Date dt1 = df.parse(sp.getStartDate());
							if(dt.getTime() > dt1.getTime()){
								sp = candidate;
							}else if(dt.getTime() == dt1.getTime()){
								sp = candidate;
							}
						}else{
							sp = candidate;
						}
						
					}
				}
			}
			}catch(Exception e){
				
				// Any exception, such as a start date that SimpleDateFormat cannot parse, ends the
				// scan of all remaining kinds and returns the best match found so far.
				break;
			}
				
		}
		return sp;
	}

	/**
	 * Passes the shared map itself to the JSON parser through SpreadsContext, so parsed markets
	 * land in the spreadsRoot_Map that every lookup reads.
	 */
	public void Parse(String strData) {

		final SpreadsContext spreadsContext = new SpreadsContext(new SpreadsParserJson()); 

		spreadsContext.Parsing(getSpreadsRoot_Map(),strData);

	}

	/**
	 * Blanks the "WEB_SPREADS" text that loadfromdb("") reads; loadfromdb treats the empty string
	 * as no data and returns false.
	 */
	public void cleardata() {

		DatabaseManager dm = DatabaseManager.getInstance();
		
		dm.putString("WEB_SPREADS", "");
		dm.releaseConnections();

	}

	/**
	 * Reads "WEB_SPREADS" plus type: "" gives "WEB_SPREADS" and "9999" gives "WEB_SPREADS9999". A
	 * true result only means non-empty text was found and handed to Parse, not that parsing
	 * yielded entries.
	 */
	public boolean loadfromdb(String type) {
		boolean result = false;
		DatabaseManager dm = DatabaseManager.getInstance();
		String key = "WEB_SPREADS" + type;
		String strData = dm.getString(key);
		InvestUtils.printDebug(key + "点差为：" + strData);
		if (strData != null && !"".equals(strData)) {
			Parse(strData);
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * G3 and G4 always use kind 1, whatever proKind is passed. The G3 result also takes in G4's
	 * entries, and putAll lets G4 win on equal product codes.
	 */
	public LinkedHashMap<String, Spreads> getLinkedSpreads(int proKind,int marketID){
		String key = "G3";
		if(marketID == InvestUtils.marketIdFromCode(key) || marketID == InvestUtils.marketIdFromCode("G4")){
			proKind = 1;
		}
		LinkedHashMap<String, Spreads> spreadsMap = getLinkedSpreads(proKind,switchMarket(marketID));
		if(spreadsMap != null && marketID == InvestUtils.marketIdFromCode(key)){
			// Merges into a copy, so the stored G3 set keeps its own entries; with no G4 data the
			// copy holds G3 alone.
			LinkedHashMap<String, Spreads> g4Map = getLinkedSpreads(proKind,InvestUtils.marketIdFromCode("G4"));
			spreadsMap = new LinkedHashMap<String, Spreads>(spreadsMap);
			if(g4Map != null) spreadsMap.putAll(g4Map);
		}
		return spreadsMap;
	}
	/**
	 * When the market is absent, reloads from "WEB_SPREADS" plus the code, for example
	 * "WEB_SPREADSG1". sr is not re-read, so that call still returns null and the reloaded data
	 * shows on the next call.
	 */
	public LinkedHashMap<String, Spreads> getLinkedSpreads(int proKind,String marketCode) {
		SpreadsRoot sr = getSpreadsRoot_Map().get(marketCode);
		if(sr == null){
			loadfromdb(marketCode);
		}
		if (sr == null) {
			return null;
		}
		if(sr.getmSpreadsSet()==null){
			return null;
		}
		
		
		return sr.getmSpreadsSet().getSpreadsMap(proKind);
	}

	
	public void loadFromDb() {
		loadfromdb("");
	}

	public Handler getHandler() {

		return null;

	}

	/**
	 * Defaults the parse type to 1.
	 */
	public void pullParse(Reader strReader,String marketType) throws IOException, XmlPullParserException {
		pullParse(strReader,marketType,1);
	}

	public void pullParse(Reader strReader,String marketType,int type) throws IOException, XmlPullParserException {

	}

	/**
	 * Returns true, and sends a fresh request, only when no "WEB_SPREADS_O1" text is stored;
	 * otherwise returns false and sends nothing.
	 */
	public boolean isDataInDB(Context context) {
		String loading = "O1";
		String sysDate = AppUtils.getCurrentDate();
		// Splitting "O1" on "|" yields one name, so the loop runs at most once.
		String[] names = loading.split("\\|");
		DatabaseManager dm = DatabaseManager.getInstance();
		String strData = dm.getString("WEB_SPREADS_" + names[0]);// 获取点差
		boolean isloadding = false;
		for (int i = 0; i < names.length; i++) {
			if (strData == null || "".equals(strData)) {
				isloadding = true;
				String region = null;
				// Logged-in users send the stored areaCode preference as the zone; everyone else
				// sends "9999".
				if(AppState.isLoggedIn()){
					region = ICBCApplication.getInstance().getAppConfig().getPreference("areaCode");
				}else{
					region = "9999";
				}
				if(!sysDate.equals(AppState.spreadsDay) || strData == null || "".equals(strData)){
					sendSpreadsRequest(context,region);
					dm.putString("sSpreadsDay",sysDate);
				}
				break;
			}

		}

		return isloadding;
	}

	/**
	 * 发送点差请求
	 */
	public void sendSpreadsRequest(Context context,String region) {
		// Clears the default cache first. For zone "9999", the stored "WEB_SPREADS9999" text is
		// parsed into the map before the request goes out.
		cleardata();
		if("9999".equals(region)){
			loadfromdb(region);
		}
		// SpreadsParserXml reads regionCode, so it has to be set before any XML parse.
		AppState.regionCode = region;//当前大区
		int[] marketIDs = { 963, 967, 968, 969, 970, 971, 972 };
		String[] marketCodes = { "O1", "G1", "G2", "G3", "G4", "W1", "W2" };
		String types = "";
		// Joins the codes with "|" to give "O1|G1|G2|G3|G4|W1|W2", so the URL ends
		// "&MarketType=O1|G1|G2|G3|G4|W1|W2&Zone=" plus the region.
		for (int i = 0; i < marketIDs.length; i++) {
			if (types.equals("")) {
				types = marketCodes[i];
			} else {
				types += "|" + marketCodes[i];
			}
		}
		String url = AppConfig.ebankInterfaceUrl + "?Interface=3" + "&MarketType=" + types + "&Zone=" + region;
		HttpRequest2 req = new HttpRequest2(url, 975, 100, 5, context);
		req.setZone(region);
		// The false flag is passed on as isUsingXMLFormat.
		sendRequest(req, false);
		
	}

	/**
	 * 再次请求
	 * 
	 * @param context
	 */
	public void requestOnceAgain(Context context) {
		// Requests again only when no O1 text is cached, since isDataInDB makes that decision.
		isDataInDB(context);

	}

	/**
	 * 发送请求数据
	 * 
	 * @param req
	 * @param isUsingXMLFormat
	 */
	public void sendRequest(HttpRequest2 req, boolean isUsingXMLFormat) {

		BaseThread.getInstance().getNetManager().send(req, isUsingXMLFormat);

	}

	/**
	 * 处理相应
	 * 
	 * @param msg
	 */
	public void onHandleResponse(ResponsePacket msg) {
		// Reply codes pair with market codes as in sendSpreadsRequest's arrays: 963 O1, 967 G1,
		// 968 G2, 969 G3, 970 G4, 971 W1, 972 W2. Any other code is ignored.
		if(msg.getCode() == 963){
			decodeSpreads(msg,"O1");
		}
		if(msg.getCode() == 972){
			decodeSpreads(msg,"W2");
		}
		if(msg.getCode() == 971){
			decodeSpreads(msg,"W1");
		}
		if(msg.getCode() == 967){
			decodeSpreads(msg,"G1");
		}
		if(msg.getCode() == 968){
			decodeSpreads(msg,"G2");
		}
		if(msg.getCode() == 969){
			decodeSpreads(msg,"G3");
		}
		if(msg.getCode() == 970){
			decodeSpreads(msg,"G4");
		}

	}

	public void onHandleException(Exception e) {
	}
	
	/**
	 * An ID that switchMarket does not know becomes "", and no root is stored under "", so the
	 * result is 3 after a reload attempt on each kind.
	 */
	public int contains(String key, int marketID) {
		String marketCode = switchMarket(marketID);
		return contains(key, marketCode);
	}
	public int contains(String key, int marketID,int pType) {
		String marketCode = switchMarket(marketID);
		return contains(key, marketCode ,pType);
	}
	/**
	 * Any empty or missing map for pType triggers one reload from "WEB_SPREADS".
	 */
	public int contains(String key, final String marketCode,final int pType) {
		// Returns 3 when the market has no root or no set, 2 when the kind's map lacks key, and 1
		// when it holds key. A root loaded by the first reload is not used, because sr is not
		// re-read.
		int result = 3;
		Spreads spreads;

			spreads = null;
			SpreadsRoot sr = getSpreadsRoot_Map().get(marketCode);
			if (sr == null) {
				loadfromdb("");
			}
			if (sr == null) {
				return result;
			} else {
				
				SpreadsSet set = sr.getmSpreadsSet();	
				if(set == null)
					return result;
				Map<String, Spreads> spreadsMap = set.getSpreadsMap(pType);
				
				if((spreadsMap == null || spreadsMap.size() == 0) && loadfromdb("")){
					// Re-reads through the map, because the reload put a new root object there.
					spreadsMap = getSpreadsRoot_Map().get(marketCode).getmSpreadsSet().getSpreadsMap(pType);
				}
				
				if(spreadsMap != null)
					spreads = spreadsMap.get(key);
				
				if (spreads == null) {
					result = 2;
				} else {
					result = 1;
				}
			}

		return result;
	}
	
	public ArrayList<Spreads> getmSpreads(String prod, int marketID) {
		String marketCode = switchMarket(marketID);
		return getmSpreads(prod,marketCode);
	}
	
	/**
	 * Collects the entry for prod from kinds 1, 2 and 3 in that order, so the list holds zero to
	 * three items. An absent market gives an empty list, never null.
	 */
	public ArrayList<Spreads> getmSpreads(String prod, String marketCode) {
		Spreads mSpreads = null;
		ArrayList<Spreads> spreadsList = new ArrayList<Spreads>();
		for(int i = 1 ; i <= 3;i++){ 
			
			SpreadsRoot sr = getSpreadsRoot_Map().get(marketCode);
			if (sr == null) {
				continue;
			}

			// mSpreads is reset per kind, so a kind without the product adds nothing to the list.
			mSpreads = null;
			Map<String, Spreads> spreadsMap = sr.getmSpreadsSet().getSpreadsMap(i);
			
			if(spreadsMap != null)
				mSpreads = spreadsMap.get(prod);
			
			if(mSpreads != null)
				spreadsList.add(mSpreads);
			
		}
		return spreadsList;
	}
	
	/**
	 * Maps the seven known IDs to their codes (for example 13127 to "G3"); any other ID gives the
	 * empty string.
	 */
	private String switchMarket(int marketID){
		String marketCode = "";
		
		switch (marketID) {
		case 12615:
			marketCode = "G1";
			break;
		case 12871:
			marketCode = "G2";
			break;
		case 13127:
			marketCode = "G3";
			break;
		case 13383:
			marketCode = "G4";
			break;
		case 12623:
			marketCode = "O1";
			break;
		case 12631:
			marketCode = "W1";
			break;
		case 12887:
			marketCode = "W2";
			break;
		
		default:
			break;
		}
		
		return marketCode;
	}
	
}
