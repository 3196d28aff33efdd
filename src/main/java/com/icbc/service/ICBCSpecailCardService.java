/*
 * Exposes card operations to callers as JSON strings built from a map of result fields or of
 * cardErrorCode and cardErrorMsg. Each operation binds a SeCommand to the SD card path, the stored
 * NFC tag or a DOVILA device type, then drives a TradeProcessor or CardManager with it.
 * Server-backed operations post XML built by AppStoreMessage or PersoMessage to the configured
 * message URL in GBK and pass the APDUs in the reply on to the card. The load, withdraw and
 * maintain flows keep their request, command and processor in fields between a "first" and a
 * "second" call, so the second call depends on a successful first call on the same instance.
 * dovilaMode is static and set by initCardMonitor, and it decides which device type DOVILA maps
 * to.
 */
package com.icbc.service;

import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.os.Build;
import android.os.Vibrator;

import cn.gov.gallador.security.crypto.pki.store.cert.impl.SdCert;
import cn.gov.gallador.security.crypto.pki.store.key.impl.SdKey;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.DzhApplication;
import com.icbc.invest.application.ICBCConfiguration;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.ICBCStringUtils;
import com.icbc.invest.util.Util;
import com.icbc.invest.waphttp.ICBCHttpClientUtil;
import com.icbc.mpay.cardapp.AppInfo;
import com.icbc.mpay.cardapp.AppStoreMessage;
import com.icbc.mpay.cardapp.CardManager;
import com.icbc.mpay.cardapp.PersoMessage;
import com.icbc.mpay.seadpater.ISeAdapter;
import com.icbc.mpay.seadpater.SeCommand;
import com.icbc.mpay.seadpater.extreader.ExtReaderFactory;
import com.icbc.mpay.trade.TradeProcessor;
import com.icbc.mpay.trade.TradeRequest;
import com.icbc.mpay.util.CardMonitor;
import com.icbc.mpay.util.DeviceUtil;
import com.icbc.mpay.util.HexUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专用卡（SD卡，NFC，杜威拉设备）服务类。
 */
public final class ICBCSpecailCardService {
	
	/**
	 * Supplies the system services, string resources, toasts and configured message URL, and is
	 * handed to every TradeProcessor.process call.
	 */
	WindowsManager windowsManager;
	/**
	 * Obtained in the constructor; only vibrateOnNfc uses it, and only for NFC cards.
	 */
	private Vibrator vibrator;
	
	/**
	 * Only getInstallFlags and isDovilaInstalled read it.
	 */
	boolean dovilaInstalled=false; //由本包的服务连接类设置

	private boolean dovilaFlag=false;
	/**
	 * Static, so one value is shared by every instance. It starts at 1, and initCardMonitor sets
	 * it to 2 when DeviceUtil.adapter is enabled; nothing here sets it back to 1. The device
	 * branches map DOVILA to device type 3 in mode 1 and to 5 in mode 2, and any other value sends
	 * DOVILA into the error branch.
	 */
	public static int dovilaMode=1;
	/**
	 * Stays null until initCardMonitor runs; stopCardMonitor calls stop on it inside a try, so
	 * calling stop first only logs the exception.
	 */
	CardMonitor cardMonitor;
	/**
	 * Built by activateCardPerso and then reused by personalizeCard, which adds command fields to
	 * the same message, so personalizeCard must run after activateCardPerso has built it.
	 */
	private PersoMessage cardMsg;
	/**
	 * Read whenever an NFC command is prepared, and closeNfcCard builds its adapter from it; a
	 * null or stale tag reaches the card layer unchanged.
	 */
	Tag nfcTag; //由本包的卡片监听类设置
	/**
	 * SD signing key and certificate; they are attached to a SeCommand only when isSdCertReady
	 * sees both loaded flags true, and this class only reads them.
	 */
	SdKey sdKey=null;
	SdCert sdCert=null;
	/**
	 * When either flag is false, every SD command is built with no certificate or key at all.
	 */
	boolean sdCertLoaded = false;
	boolean sdKeyLoaded = false;
	/**
	 * Shared by loadEcBalance, withdrawEcBalance and maintainCardInfo: step "first" creates all
	 * three and step "second" reuses them, so starting one two-step flow replaces the session of
	 * any flow still waiting for its second step.
	 */
	private TradeRequest cmdReq=null;
	private SeCommand seCommand=null;
	private TradeProcessor processor=null;
	/**
	 * Balance values kept from a successful first step of load or withdraw for checks in the
	 * second step; the "0" defaults let BigDecimal parse them even if no first step has succeeded.
	 */
	private String ecBalance="0";
	private String ecBl="0";
	/**
	 * Set only by the first step of withdrawEcBalance and used only in its second-step hash.
	 */
	private String ecStLimit="0";
	/**
	 * Cached CardManager for processCardApdu, reused while the requested card type equals
	 * cardHelperType.
	 */
	private CardManager cardHelper=null;
	private SpecailCardType cardHelperType=null;
	/**
	 * Command channel opened by openCardSession, used by executeCommand and closed by
	 * closeCommandProcessor; it is separate from the two-step processor field.
	 */
	private SeCommand execSeCommand=null;
	private TradeProcessor execProcessor=null;
	
	/**
	 * Each connection object is given this instance at construction so its callbacks can reach the
	 * service's state.
	 */
	private ServiceConnection serviceConnection = new MainServiceConnection(this);
	
	private ServiceConnection otherServiceConnection = new OtherServiceConnection(this);
    
	/**
	 * 获得专用卡服务类实例
	 * @param windowsManager
	 */
	public ICBCSpecailCardService(WindowsManager windowsManager) {
		// windowsManager must be able to return system services and resources, because the
		// constructor and later calls use it as a Context.
		this.windowsManager = windowsManager;
		// Fetched once here and reused for every vibration.
		vibrator = (Vibrator) windowsManager.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	/**
	 * <p>初始化专用卡监听</p>
	 */
    public final void initCardMonitor() {
    	
        // Only switches the shared mode up to 2; if the adapter is disabled, the mode keeps
        // whatever value an earlier call left.
        if (DeviceUtil.adapter.isEnabled())
        	ICBCSpecailCardService.dovilaMode=2;
        
        // The static release runs first so a monitor from an earlier call is dropped before the
        // new one is registered with this service's listener.
        CardMonitor.release();
        cardMonitor = new CardMonitor(windowsManager, new CardMonitorListener(this));
        
        // The DOVILA hook is enabled only in mode 2; mode 1 uses device type 3 instead and needs
        // no hook.
        if(ICBCSpecailCardService.dovilaMode==2){
        	CardMonitor.enableDovila();
        }
    }
    
    /**
     * <p>判断SD卡路径是否存在且可读</p>
     * @return 返回JSON安装情况，InstallFlag
     */
    public final String checkSdCardInstalled() {
    	// Always yields {"InstallFlag":"true"} or {"InstallFlag":"false"}; a failed lookup is
    	// logged and reported as false rather than thrown.
    	HashMap<String, String> returnMap = new HashMap<String, String>();
    	boolean cardInstalled = false;
    	try{
    		
    		String sdCardPath = findSdCardPath();
    		// An empty path from findSdCardPath means no card was found, and an existing but
    		// unreadable path also counts as not installed.
    		if(!"".equals(sdCardPath)&&(new File(sdCardPath)).canRead()) cardInstalled = true;
    	}catch(Exception ex){
    		Functions.Log(ex);
    	}
    	
    	returnMap.put("InstallFlag",String.valueOf(cardInstalled));
    	
    	return JSON.toJSONString(returnMap);
	}
    
    /**
     * <p>查询卡片基本信息</p>
     * @param cardType：专用卡类型：SD：SD卡，NFC：NFC手机，DOVILA：杜威拉设备
     * @return
     */
	public final String queryCardInfo(SpecailCardType cardType) {
		HashMap<String, String> returnMap = new HashMap<String, String>();
		try{
			// Local request, command and processor shadow the two-step fields, so a query does not
			// disturb a load, withdraw or maintain flow waiting for its second step.
			TradeRequest cmdReq=new TradeRequest();
			
			SeCommand seCommand=new SeCommand();
			TradeProcessor processor=new TradeProcessor(seCommand);
			
			// Device type mapping used throughout this class: SD is 1, NFC is 4, and DOVILA is 3
			// in mode 1 and 5 in mode 2.
			if(cardType==SpecailCardType.SD){
				seCommand.setDeviceType(1);
				String sdCardPath = findSdCardPath();
		
				seCommand.setSdCardPath(sdCardPath);
				
				// Without both loaded flags the SD command is still built and sent, just with no
				// certificate or key.
				if(isSdCertReady()){
					seCommand.setCert(sdCert);
					seCommand.setKey(sdKey);
				}
			}else if(cardType==SpecailCardType.NFC){
				// A disabled NFC returns at once with code -998 and the localized message, before
				// any processor work.
				if(!isNfcEnabled()){
					returnMap.put("cardErrorCode", "-998");
					returnMap.put("cardErrorMsg", windowsManager.getString(R.string.lbl_text_nfc_failed));
					return JSON.toJSONString(returnMap);
				}
				
				seCommand.setDeviceType(4);
				seCommand.setTag(nfcTag);
				// Any connection already open on the tag is closed before the processor talks to
				// the card.
				closeNfcCard();
			}else if(cardType==SpecailCardType.DOVILA&&ICBCSpecailCardService.dovilaMode==1){
				seCommand.setDeviceType(3);
			}else if(cardType==SpecailCardType.DOVILA&&ICBCSpecailCardService.dovilaMode==2){
				seCommand.setDeviceType(5);
			}else{
				// An unknown card type, or DOVILA with a mode other than 1 or 2, ends up in the
				// catch below and is reported as -999.
				throw new Exception();
			}
			
			// A single-step request: step stays 1 and no state is kept for a follow-up call.
			cmdReq.tradeType=29;
			
			cmdReq.step=1;

			// Index 0 is the yyMMdd date and index 1 the HHmmss time, both taken from one instant.
			String returnTime[] = currentDateTime();
			cmdReq.tradeDate=returnTime[0];
			cmdReq.tradeTime=returnTime[1];
			
			processor.process(cmdReq, windowsManager);
			
			// A non-zero processor code is copied out; when the processor's message text is blank,
			// the fixed Chinese message is used instead.
			if(processor.getErrorCode()!=0){
				returnMap.put("cardErrorCode", processor.getErrorCode()+"");
				if("".equals(TradeProcessor.getErrorMessage(processor.getErrorCode()).trim()))
					returnMap.put("cardErrorMsg", "查询卡片信息出错");
				else
					returnMap.put("cardErrorMsg", TradeProcessor.getErrorMessage(processor.getErrorCode()));
			}else{
				returnMap.put("PanSeqNo", processor.getPanSeqNo());
				String dataValue = processor.getAppAccno();
				// Letters are stripped from the account number, so "62AB12C3" becomes "62123".
				dataValue=dataValue.replaceAll("[A-Za-z]+", "");
				returnMap.put("AppAccno", dataValue);
				returnMap.put("ECBalance", processor.getEcBalance());
				returnMap.put("ECSTLimit", processor.getEcStLimit());
				returnMap.put("ECBL", processor.getEcBalanceLimit());
				returnMap.put("ECRT", processor.getEcResetThreshold());
				returnMap.put("ExpirationDate", processor.getExpirationDate());
				returnMap.put("CardLogo", processor.getCardLogo());
				returnMap.put("ATR", processor.getAtr());
				
				// Vibration happens only after a successful read, and only for NFC.
				vibrateOnNfc(cardType);
			}
			
			processor.close();
	
		}catch(Exception ex){
			// Any exception, including a failed process or close, is logged and reported as -999
			// with the fixed message.
			Functions.Log(ex);
			returnMap.put("cardErrorCode", "-999");
			returnMap.put("cardErrorMsg", "查询卡片信息出错");
		
		}
		
		return JSON.toJSONString(returnMap);
	}
	
	/**
	 * <p>查询交易明细：日期格式（yyyyMMdd）</p>
	 * @param cardType：专用卡类型：SD：SD卡，NFC：NFC手机，DOVILA：杜威拉设备
     * @param params:startDate:开始日期,endDate:结束日期
	 * @return
	 */
	public final String queryTransactionDetail(SpecailCardType cardType,HashMap<String, String> params) {
		ArrayList<HashMap<String, String>> detailList = new ArrayList<HashMap<String, String>>();
		
		HashMap<String, Object> returnMap = new HashMap<String, Object>();
		
		try{
			
			// Both bounds must be yyyyMMdd strings; a missing or malformed value makes parse
			// throw, which is reported as -999.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Date startDate = sdf.parse(params.get("startDate"));
			Date endDate = sdf.parse(params.get("endDate"));
			// The same variable is reused to parse the card's yyMMdd log dates. SimpleDateFormat
			// resolves the two-digit year to within 80 years before and 20 years after the current
			// date.
			sdf = new SimpleDateFormat("yyMMdd");
			
			TradeRequest cmdReq=new TradeRequest();
			
			SeCommand seCommand=new SeCommand();
			TradeProcessor processor=new TradeProcessor(seCommand);
			
			if(cardType==SpecailCardType.SD){
				seCommand.setDeviceType(1);
				String sdCardPath = findSdCardPath();
		
				seCommand.setSdCardPath(sdCardPath);
				
				if(isSdCertReady()){
					seCommand.setCert(sdCert);
					seCommand.setKey(sdKey);
				}
			}else if(cardType==SpecailCardType.NFC){
				if(!isNfcEnabled()){
					returnMap.put("cardErrorCode", "-998");
					returnMap.put("cardErrorMsg", windowsManager.getString(R.string.lbl_text_nfc_failed));
					return JSON.toJSONString(returnMap);
				}
				seCommand.setDeviceType(4);
				seCommand.setTag(nfcTag);
				closeNfcCard();
			}else if(cardType==SpecailCardType.DOVILA&&ICBCSpecailCardService.dovilaMode==1){
				seCommand.setDeviceType(3);
			}else if(cardType==SpecailCardType.DOVILA&&ICBCSpecailCardService.dovilaMode==2){
				seCommand.setDeviceType(5);
			}else{
				throw new Exception();
			}
			
			cmdReq.tradeType=22;

			cmdReq.step=1;
			String returnTime[] = currentDateTime();
			cmdReq.tradeDate=returnTime[0];
			cmdReq.tradeTime=returnTime[1];
			
			processor.process(cmdReq, windowsManager);
			
			// The log getters return parallel arrays of length getLogCount, and each one is read
			// at the same index i.
			if(processor.getErrorCode()==0){
				int count = processor.getLogCount();
				for(int i=0;i<count;i++){
					
					Date currentDate = sdf.parse(processor.getLogTrxDates()[i]);
					
					// before and after are strict, so the equals tests keep records dated exactly
					// on either bound, making the range inclusive at both ends.
					if( (currentDate.before(endDate) && currentDate.after(startDate)) || 
							currentDate.equals(startDate) || currentDate.equals(endDate)){
					
						HashMap<String, String> map = new HashMap<String, String>();
						// The card log position i is kept, not the record's position in the
						// filtered list, so gaps appear when records are skipped.
						map.put("indexPos", i+"");//交易记录位置
						map.put("LogATC", processor.getLogAtcs()[i]);
						map.put("LogAuthAmt", processor.getLogAuthAmts()[i]);
						map.put("LogCounCode", processor.getLogCountryCodes()[i]);
						map.put("LogTrxType", processor.getLogTrxTypes()[i]);
						// The merchant field is trimmed; the other fields are passed through as
						// the processor returns them.
						map.put("LogMerchant", processor.getLogMerchants()[i].trim());
						map.put("LogTrxCurr", processor.getLogTrxCurrencies()[i]);
						map.put("LogTrxDate", processor.getLogTrxDates()[i]);
						map.put("LogTrxTime", processor.getLogTrxTimes()[i]);
						map.put("LogOtherAmt", processor.getLogOtherAmts()[i]);
						detailList.add(map);
					}
				}
				// Put only on success; when no record falls in the range the list is empty rather
				// than absent.
				returnMap.put("iDetailList", detailList);
				vibrateOnNfc(cardType);
			}else{
				returnMap.put("cardErrorCode", processor.getErrorCode()+"");
				if("".equals(TradeProcessor.getErrorMessage(processor.getErrorCode()).trim()))
					returnMap.put("cardErrorMsg", "查询交易明细出错");
				else
					returnMap.put("cardErrorMsg", TradeProcessor.getErrorMessage(processor.getErrorCode()));
			}
			
			processor.close();
		}catch(Exception ex){
			Functions.Log(ex);
			returnMap.put("cardErrorCode", "-999");
			returnMap.put("cardErrorMsg", "查询交易明细出错");
		}
		
		return JSON.toJSONString(returnMap);
	}
    
	/**
     * <p>查询服务器上的应用</p> 
     * @param params:areaCode:地区编码,netCode:网点编号,terllerCode:柜员号
     * @return
     */
	public final String queryServerApps(HashMap<String, String> params) {
		
		HashMap<String, Object> returnMap = new HashMap<String, Object>();
		
		try{
			// Each code passes through leftPad with width 5 and pad "0" before it goes into the
			// message header.
			String areaCode = ICBCStringUtils.leftPad(params.get("areaCode"),5,"0");
			String netCode = ICBCStringUtils.leftPad(params.get("netCode"),5,"0");
			String terllerCode = ICBCStringUtils.leftPad(params.get("terllerCode"),5,"0");
			AppStoreMessage xmlMsg=new AppStoreMessage(areaCode,netCode,terllerCode);
			
			SeCommand seCommand=new SeCommand();
			seCommand.setDeviceType(1);
			
			String sdCardPath = findSdCardPath();
	
			seCommand.setSdCardPath(sdCardPath);
	
			if(isSdCertReady()){
				seCommand.setCert(sdCert);
				seCommand.setKey(sdKey);
			}
			
			// Query type 2 with empty related and app AIDs; the request is built before any server
			// call.
			xmlMsg.setQueryType(2);
			xmlMsg.setRelatedAid("");
			xmlMsg.setAppAid("");
			xmlMsg.build();
		    // The XML travels as a form parameter prefixed with "xmlString=", inside the "param"
		    // entry of the posted map.
		    String bodyParam ="xmlString="+xmlMsg.getRequestXml();
		    Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("type", "airpay1");
			paramsMap.put("param", bodyParam);
			// Posted to the configured message URL with GBK encoding; the reply is logged before
			// it is checked.
			String recvXmlStr = ICBCHttpClientUtil.postToGetSource(windowsManager.getConfiguration().getMessageURL(), paramsMap, "GBK");
			Functions.Log("strRecvXml",recvXmlStr);
			// A null or empty reply throws and is reported with the generic -999 message.
			if(recvXmlStr==null||recvXmlStr.length()<=0){
				throw new Exception();
			}
            xmlMsg.parseResponse(recvXmlStr);
			// Result code "0" means the parsed reply's app list is valid; any other code forwards
			// the server's own message with -999.
			if("0".equals(xmlMsg.getResultCode())){
				List<AppInfo> tmpAids = xmlMsg.getApps();
				ArrayList<HashMap<String, String>> aids = new ArrayList<HashMap<String, String>>();
				for(AppInfo o : tmpAids){
					HashMap<String, String> map = new HashMap<String, String>();
					// The AID bytes are rendered as hex for the JSON output.
					map.put("Aid", HexUtil.toHex(o.getAid()));//应用AID
					map.put("Name", o.getName());//应用名称
					map.put("Status", o.getStatus());//应用状态
					map.put("Version", o.getVersion());//应用版本
					map.put("Appletid", o.getAppletId());

					aids.add(map);
				}
				
				returnMap.put("appList", aids);
			}else{
				returnMap.put("cardErrorCode", "-999");
				returnMap.put("cardErrorMsg", xmlMsg.getResultMessage());
			}
			
		}catch(Exception ex){
			Functions.Log(ex);
			returnMap.put("cardErrorCode", "-999");
			returnMap.put("cardErrorMsg", "查询服务器应用信息出错");
		}
		
		return JSON.toJSONString(returnMap);
	}
	
	/**
	 * <p>下载专用卡应用</p> 
     * @param params:areaCode:地区编码,netCode:网点编号,terllerCode:柜员号,apppletId:应用标识
     * @return
     */
	public final String downloadCardApps(HashMap<String, String> params){
		HashMap<String, String> returnMap = new HashMap<String, String>();
		try{
			String areaCode = ICBCStringUtils.leftPad(params.get("areaCode"),5,"0");
			String netCode = ICBCStringUtils.leftPad(params.get("netCode"),5,"0");
			String terllerCode = ICBCStringUtils.leftPad(params.get("terllerCode"),5,"0");
			AppStoreMessage xmlMsg=new AppStoreMessage(areaCode,netCode,terllerCode);
			
			SeCommand seCommand=new SeCommand();
			seCommand.setDeviceType(1);
			
			String sdCardPath = findSdCardPath();
	
			seCommand.setSdCardPath(sdCardPath);
	
			if(isSdCertReady()){
				seCommand.setCert(sdCert);
				seCommand.setKey(sdKey);
			}
			
			// The card must open before the request is built, because the request carries the
			// card's version, AID and system date.
			CardManager cardHelper=new CardManager(seCommand);
			if(!cardHelper.open())
				throw new Exception();

			xmlMsg.setQueryType(1);
			xmlMsg.setAppAid("");
			// Query type 1 describes the card itself to the server; the app AID is left empty.
			xmlMsg.setVersion("" + cardHelper.getCardInfo().getVersion());
			xmlMsg.setCardAid(HexUtil.toHex(cardHelper.getCardAid()));
			xmlMsg.setSystemDate(cardHelper.getSystemDate());
			xmlMsg.build();

			String bodyParam ="xmlString="+xmlMsg.getRequestXml();
		    Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("type", "airpay1");
			paramsMap.put("param", bodyParam);
			String recvXmlStr = ICBCHttpClientUtil.postToGetSource(windowsManager.getConfiguration().getMessageURL(), paramsMap, "GBK");
			Functions.Log("strRecvXml",recvXmlStr);
			if(recvXmlStr==null||recvXmlStr.length()<=0){
				throw new Exception();
			}
            xmlMsg.parseResponse(recvXmlStr);
			if("0".equals(xmlMsg.getResultCode())){
				// The server's reply to the card description holds APDUs that run on the card
				// before the download batches start; a failed run is reported as -999.
				if(!cardHelper.executeApdus(xmlMsg.getApdus())){
					throw new Exception();
				}
			}else{
				// A non-zero code here returns at once with the server's message, and no download
				// batch is requested.
				returnMap.put("cardErrorCode", "-999");
				returnMap.put("cardErrorMsg", xmlMsg.getResultMessage());
				return JSON.toJSONString(returnMap);
			}
			
			List<String> apdusCmd = new ArrayList<String>();
			String commandStr="0";
			// The download start index is 1-based and moves forward 20 per request, so batches
			// start at 1, 21, 41 and so on.
			int downLoadCount = 1;

			// 分批下载，每批20条指令
			while("0".equals(commandStr)){
				xmlMsg.setQueryType(0);
				// The applet id is read from the key "apppletId", spelled as it is here.
				xmlMsg.setAppletId(params.get("apppletId"));
				xmlMsg.setStartIndex(downLoadCount+"");
				downLoadCount = downLoadCount + 20;
				xmlMsg.buildDownloadRequest();
				bodyParam ="xmlString="+xmlMsg.getRequestXml();
			    paramsMap = new HashMap<String, String>();
				paramsMap.put("type", "airpay2");
				paramsMap.put("param", bodyParam);
				recvXmlStr = ICBCHttpClientUtil.postToGetSource(windowsManager.getConfiguration().getMessageURL(), paramsMap, "GBK");
				if(recvXmlStr==null||recvXmlStr.length()<=0)
					throw new Exception();
				
				xmlMsg.parseDownloadResponse(recvXmlStr);
				// "0" means run this batch and ask for the next one. "100" with a first APDU of
				// "0000" means the download is finished. Any other code stops with the server's
				// message and no SuccessFlag.
				commandStr = xmlMsg.getResultCode();
				apdusCmd.clear();
				apdusCmd=xmlMsg.getDownloadApdus();
				if("0".equals(commandStr)){
					if(!cardHelper.executeApdus(apdusCmd)){
						throw new Exception();
					}
				}else if("100".equals(commandStr)&&"0000".equals(apdusCmd.get(0))){
					returnMap.put("SuccessFlag", "true");
					Functions.Log("appDownload", "应用下载完成");
					break;
				}else{
					returnMap.put("cardErrorCode", "-999");
					returnMap.put("cardErrorMsg", xmlMsg.getResultMessage());
					break;
				}
			}
			
		}catch(Exception ex){
			Functions.Log(ex);
			returnMap.put("cardErrorCode", "-999");
			returnMap.put("cardErrorMsg", "下载卡片应用信息出错");
		}
		
		return JSON.toJSONString(returnMap);
	}
	
	/**
     * <p>查询当前专用卡上的应用</p> 
     * @param params:areaCode:地区编码,netCode:网点编号,terllerCode:柜员号
     * @return
     */
	public final String queryCardApps(HashMap<String, String> params){
		
		HashMap<String, Object> returnMap = new HashMap<String, Object>();
		
		try{
			String areaCode = ICBCStringUtils.leftPad(params.get("areaCode"),5,"0");
			String netCode = ICBCStringUtils.leftPad(params.get("netCode"),5,"0");
			String terllerCode = ICBCStringUtils.leftPad(params.get("terllerCode"),5,"0");
			AppStoreMessage xmlMsg=new AppStoreMessage(areaCode,netCode,terllerCode);
			
			SeCommand seCommand=new SeCommand();
			seCommand.setDeviceType(1);
			
			String sdCardPath = findSdCardPath();
	
			seCommand.setSdCardPath(sdCardPath);
			
			if(isSdCertReady()){
				seCommand.setCert(sdCert);
				seCommand.setKey(sdKey);
			}
			
			// The card is opened up front, because both requests below need its version, AID,
			// system date and installed app AIDs.
			CardManager cardHelper=new CardManager(seCommand);
			if(!cardHelper.open())
				throw new Exception();

			xmlMsg.setQueryType(1);
			xmlMsg.setRelatedAid("");
			xmlMsg.setAppAid("");
			xmlMsg.setVersion("" + cardHelper.getCardInfo().getVersion());
			xmlMsg.setCardAid(HexUtil.toHex(cardHelper.getCardAid()));
			xmlMsg.setSystemDate(cardHelper.getSystemDate());
			xmlMsg.build();

		    String bodyParam ="xmlString="+xmlMsg.getRequestXml();
		    Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("type", "airpay1");
			paramsMap.put("param", bodyParam);
			String recvXmlStr = ICBCHttpClientUtil.postToGetSource(windowsManager.getConfiguration().getMessageURL(), paramsMap, "GBK");
			Functions.Log("strRecvXml",recvXmlStr);
			if(recvXmlStr==null||recvXmlStr.length()<=0){
				throw new Exception();
			}
            xmlMsg.parseResponse(recvXmlStr);
			// A non-zero code records an error but does not return; the second request still runs,
			// and its result either overwrites these entries or adds appList next to them.
			if("0".equals(xmlMsg.getResultCode())){
				if(!cardHelper.executeApdus(xmlMsg.getApdus()))
					throw new Exception();

			}else{
				returnMap.put("cardErrorCode", "-999");
				returnMap.put("cardErrorMsg", xmlMsg.getResultMessage());
			}
			
			// Query type 0 sends the AIDs installed on the card so the server can return details
			// for those apps.
			xmlMsg.setQueryType(0);
			xmlMsg.setAppAid(cardHelper.getAppAids());

			xmlMsg.build();
			bodyParam ="xmlString="+xmlMsg.getRequestXml();
		    paramsMap = new HashMap<String, String>();
			paramsMap.put("type", "airpay1");
			paramsMap.put("param", bodyParam);
			recvXmlStr = ICBCHttpClientUtil.postToGetSource(windowsManager.getConfiguration().getMessageURL(), paramsMap, "GBK");
			Functions.Log("strRecvXml",recvXmlStr);
			if(recvXmlStr==null||recvXmlStr.length()<=0){
				throw new Exception();
			}
            xmlMsg.parseResponse(recvXmlStr);
            
			// Every card app is added to the list. The first server app with the same hex AID
			// supplies version, name, status, applet id and detail, and a card app with no match
			// keeps its own values.
			if("0".equals(xmlMsg.getResultCode())){
				ArrayList<AppInfo> aids = new ArrayList<AppInfo>();
				new ArrayList<AppInfo>();
				List<AppInfo> getCardList = cardHelper.getCardApps();
				new ArrayList<AppInfo>();
				List<AppInfo> getServerList = xmlMsg.getApps();
				String cardAid;
				String serverAid;
				// 用服务器上同AID应用的信息补全卡上的应用
				for(int i=0; i<getCardList.size(); i++) {
	                AppInfo o = getCardList.get(i);
	                cardAid = HexUtil.toHex(o.getAid());
					for(int t=0; t<getServerList.size(); t++) {
						AppInfo lo = getServerList.get(t);
						serverAid = HexUtil.toHex(lo.getAid());
						if(cardAid.equals(serverAid)) {
							o.setVersion(lo.getVersion());
							o.setName(lo.getName());
							o.setStatus(lo.getStatus());
							o.setAppletId(lo.getAppletId());
                            o.setDetail(lo.getDetail());
                            
							break;
						}
					}
					aids.add(o);
				}
				
				ArrayList<HashMap<String, String>> aids2 = new ArrayList<HashMap<String, String>>();
			
				for(AppInfo o : aids){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Aid", HexUtil.toHex(o.getAid()));//应用AID
					map.put("Name", o.getName());//应用名称
					map.put("Status", o.getStatus());//应用状态
					map.put("Version", o.getVersion());//应用版本
					map.put("Appletid", o.getAppletId());
					// Life cycle and privileges come from the card, not the server, and are turned
					// into strings with String.valueOf.
					map.put("LifeCycle", String.valueOf(o.getLifeCycle()));
					map.put("AppPrevilages", String.valueOf(o.getPrivileges()));

					aids2.add(map);
				}
				returnMap.put("appList", aids2);
			}else{
				returnMap.put("cardErrorCode", "-999");
				returnMap.put("cardErrorMsg", xmlMsg.getResultMessage());
			}

		}catch(Exception ex){
			Functions.Log(ex);
			returnMap.put("cardErrorCode", "-999");
			returnMap.put("cardErrorMsg", "查询卡片应用信息出错");
		}
		
		return JSON.toJSONString(returnMap);
	}
	
	/**
     * <p>圈存，分两步（step为first/second）执行：日期格式（yyMMdd）</p> 
     * @param cardType：专用卡类型：SD：SD卡，NFC：NFC手机，DOVILA：杜威拉设备
     * @param params:step:步骤,authAmt:圈存金额
     * @return
     */
	public final String loadEcBalance(SpecailCardType cardType, HashMap<String, String> params){

		HashMap<String, String> returnMap = new HashMap<String, String>();
		
		try{
			// A step value other than "first" or "second", or none, matches neither branch, and
			// the method returns "{}".
			if("first".equals(params.get("step"))){

				// These go into fields rather than locals because step "second" must continue the
				// same processor session.
				cmdReq=new TradeRequest();
				seCommand=new SeCommand();
				processor=new TradeProcessor(seCommand);
				
				if(cardType==SpecailCardType.SD){
					seCommand.setDeviceType(1);
					String sdCardPath = findSdCardPath();
			
					seCommand.setSdCardPath(sdCardPath);
					if(isSdCertReady()){
						seCommand.setCert(sdCert);
						seCommand.setKey(sdKey);
					}
				}else if(cardType==SpecailCardType.NFC){
					if(!isNfcEnabled()){
						returnMap.put("cardErrorCode", "-998");
						returnMap.put("cardErrorMsg", windowsManager.getString(R.string.lbl_text_nfc_failed));
						return JSON.toJSONString(returnMap);
					}
					seCommand.setDeviceType(4);
					seCommand.setTag(nfcTag);
					closeNfcCard();
				}else if(cardType==SpecailCardType.DOVILA&&ICBCSpecailCardService.dovilaMode==1){
					seCommand.setDeviceType(3);
				}else if(cardType==SpecailCardType.DOVILA&&ICBCSpecailCardService.dovilaMode==2){
					seCommand.setDeviceType(5);
				}else{
					throw new Exception();
				}
				
				String returnTime[] = currentDateTime();
				
				cmdReq.tradeType=23;
				
				cmdReq.step=1;
				
				cmdReq.tradeDate=returnTime[0];
				cmdReq.tradeTime=returnTime[1];
				
				// The amount is passed through leftPad to 12 characters with pad "0", so "100"
				// becomes "000000000100", the same width as otherAmt.
				cmdReq.authAmt=ICBCStringUtils.leftPad(params.get("authAmt"), 12, "0");
				cmdReq.otherAmt="000000000000";
				// Eight random hex characters are sent to the card and also returned as RandomNum.
				String randomHex = randomHex(8);
				cmdReq.randomNum=randomHex;
				processor.process(cmdReq, windowsManager);
				

				if(processor.getErrorCode()!=0){
					returnMap.put("cardErrorCode", processor.getErrorCode()+"");
					if("".equals(TradeProcessor.getErrorMessage(processor.getErrorCode()).trim()))
						returnMap.put("cardErrorMsg", "圈存出错");
					else
						returnMap.put("cardErrorMsg", TradeProcessor.getErrorMessage(processor.getErrorCode()));
				}else{
					returnMap.put("PanSeqNo", processor.getPanSeqNo());
					String dataValue = processor.getAppAccno();
					dataValue=dataValue.replaceAll("[A-Za-z]+", "");
					returnMap.put("AppAccno", dataValue);
					returnMap.put("ECBalance", processor.getEcBalance());
					// Balance and balance limit are kept for the second step's amount check and
					// hash.
					ecBalance = processor.getEcBalance();
					returnMap.put("ECBL", processor.getEcBalanceLimit());
					ecBl = processor.getEcBalanceLimit();
					returnMap.put("ECRT", processor.getEcResetThreshold());
					returnMap.put("ECSTLimit", processor.getEcStLimit());
					returnMap.put("ARQC", processor.getArqc());
					returnMap.put("RandomNum",  randomHex);
					returnMap.put("ATC", processor.getAtc());
				    returnMap.put("TradeDate", returnTime[0]);
					returnMap.put("CVR", processor.getCvr());
					returnMap.put("TVR", processor.getTvr());
					returnMap.put("AIP", processor.getAip());
					returnMap.put("ExpirationDate", processor.getExpirationDate());
					// TradeIndex is a separate six-character random value, not derived from the
					// card.
					returnMap.put("TradeIndex", randomHex(6));
					// The caller's amount is returned as given, without padding.
					returnMap.put("AuthAmt", params.get("authAmt"));
				}
			}else if("second".equals(params.get("step"))){
				
				// The amount is padded again from the second call's parameters; it is not taken
				// from the first step.
				String authAmt=ICBCStringUtils.leftPad(params.get("authAmt"), 12, "0");
				String limitAmt=ICBCStringUtils.leftPad(params.get("availableAmt"), 12, "0");
				if(limitAmt==null)
					limitAmt="0";
				// A missing hash becomes an empty string, which then goes into the
				// case-insensitive comparison below.
				String infoSHA1=params.get("infoSHA1");
				if(infoSHA1==null)
					infoSHA1="";
				

				// These are the strings saved by the first step, so a second step with no
				// successful first step checks against "0" and "0".
				BigDecimal balance = new BigDecimal(ecBalance);
				BigDecimal balanceLimit = new BigDecimal(ecBl);
				// 可圈存额度：余额上限减去当前余额
				BigDecimal b0 = balanceLimit.subtract(balance);
	        	
				// The available amount is capped at the remaining headroom, and the requested
				// amount must not exceed the capped value. With balance 300 and limit 1000 the
				// headroom is 700; an available amount of 900 is cut to 700, so 800 is rejected
				// and 500 passes.
				BigDecimal b1 = new BigDecimal(limitAmt);
				BigDecimal b2 = new BigDecimal(authAmt);
				// The hash input is the plain balance, the plain limit and the issuer script
				// joined together, for example "300" + "1000" + script; a missing script is joined
				// as "null".
				String SHA1 = Util.getFileSHA1(balance.toPlainString()+balanceLimit.toPlainString()+params.get("issuerScript"));
				
				boolean b = true;
				
				if(b1.compareTo(b0) > 0){
					b1 = b0;
				}
				
				if(b2.compareTo(b1) > 0){
					b = false;
				}
					
				if(!SHA1.equalsIgnoreCase(infoSHA1)){
					b = false;
				}
				
				// Only when both checks pass does step 2 run, with the issuer response fields from
				// the caller.
				if(b){
					cmdReq.step=2;
					cmdReq.arpcRc=params.get("arpcrc");
					cmdReq.arpc=params.get("arpc");
					cmdReq.issuerScript=params.get("issuerScript");
					
					
					cmdReq.authAmt=authAmt;

					// Session data from the first step's processor ties this step to that card
					// session; without a first step the processor is null and the resulting
					// exception is reported as -999.
					cmdReq.sessionData=processor.getSessionData();
					processor.process(cmdReq, windowsManager);
					
					if(processor.getErrorCode()!=0){
						returnMap.put("cardErrorCode", processor.getErrorCode()+"");
						if("".equals(TradeProcessor.getErrorMessage(processor.getErrorCode()).trim()))
							returnMap.put("cardErrorMsg", "圈存出错");
						else
							returnMap.put("cardErrorMsg", TradeProcessor.getErrorMessage(processor.getErrorCode()));
					}else{
						returnMap.put("SuccessFlag", "true");
					}
				}else{
					// A rejected check sets only cardErrorMsg, with no cardErrorCode, which
					// callers must handle.
					returnMap.put("cardErrorMsg", "圈存数据异常");
				}
				// Closed on both the accepted and the rejected path, so each two-step flow allows
				// only one second call.
				processor.close();
				
				// Unlike the first step, the second step vibrates for NFC whether it succeeded or
				// not.
				vibrateOnNfc(cardType);
			}
		}catch(Exception ex){
			Functions.Log(ex);
			returnMap.put("cardErrorCode", "-999");
			returnMap.put("cardErrorMsg", "圈存出错");
		}
		
		return JSON.toJSONString(returnMap);
	}
	
	/**
     * <p>圈提，分两步（step为first/second）执行：日期格式（yyMMdd）</p> 
     * @param cardType：专用卡类型：SD：SD卡，NFC：NFC手机，DOVILA：杜威拉设备
     * @param params:step:步骤,authAmt:圈提金额
     * @return
     */
	public final String withdrawEcBalance(SpecailCardType cardType, HashMap<String, String> params){
		
		HashMap<String, String> returnMap = new HashMap<String, String>();
		
		try{

			if("first".equals(params.get("step"))){

				cmdReq=new TradeRequest();
				seCommand=new SeCommand();
				processor=new TradeProcessor(seCommand);
				
				if(cardType==SpecailCardType.SD){
					seCommand.setDeviceType(1);
					String sdCardPath = findSdCardPath();
			
					seCommand.setSdCardPath(sdCardPath);
					if(isSdCertReady()){
						seCommand.setCert(sdCert);
						seCommand.setKey(sdKey);
					}
				}else if(cardType==SpecailCardType.NFC){
					if(!isNfcEnabled()){
						returnMap.put("cardErrorCode", "-998");
						returnMap.put("cardErrorMsg", windowsManager.getString(R.string.lbl_text_nfc_failed));
						return JSON.toJSONString(returnMap);
					}
					seCommand.setDeviceType(4);
					seCommand.setTag(nfcTag);
					closeNfcCard();
				}else if(cardType==SpecailCardType.DOVILA&&ICBCSpecailCardService.dovilaMode==1){
					seCommand.setDeviceType(3);
				}else if(cardType==SpecailCardType.DOVILA&&ICBCSpecailCardService.dovilaMode==2){
					seCommand.setDeviceType(5);
				}else{
					throw new Exception();
				}
				
				String returnTime[] = currentDateTime();
				
				cmdReq.tradeType=24;
				
				cmdReq.step=1;
				
				cmdReq.tradeDate=returnTime[0];
				cmdReq.tradeTime=returnTime[1];
				
				cmdReq.authAmt=ICBCStringUtils.leftPad(params.get("authAmt"), 12, "0");
				cmdReq.otherAmt="000000000000";
				String randomHex = randomHex(8);
				cmdReq.randomNum=randomHex;
				processor.process(cmdReq, windowsManager);
				

				if(processor.getErrorCode()!=0){
					returnMap.put("cardErrorCode", processor.getErrorCode()+"");
					if("".equals(TradeProcessor.getErrorMessage(processor.getErrorCode()).trim()))
						returnMap.put("cardErrorMsg", "圈提出错");
					else
						returnMap.put("cardErrorMsg", TradeProcessor.getErrorMessage(processor.getErrorCode()));
				}else{
					returnMap.put("PanSeqNo", processor.getPanSeqNo());
					String dataValue = processor.getAppAccno();
					dataValue=dataValue.replaceAll("[A-Za-z]+", "");
					returnMap.put("AppAccno", dataValue);
					returnMap.put("ECBalance", processor.getEcBalance());
					// Balance, balance limit and single-transaction limit are all kept, because
					// the second step hashes all three.
					ecBalance = processor.getEcBalance();
					returnMap.put("ECBL", processor.getEcBalanceLimit());
					ecBl = processor.getEcBalanceLimit();
					returnMap.put("ECRT", processor.getEcResetThreshold());
					returnMap.put("ECSTLimit", processor.getEcStLimit());
					ecStLimit = processor.getEcStLimit();
					returnMap.put("ARQC", processor.getArqc());
					returnMap.put("RandomNum",  randomHex);
					returnMap.put("ATC", processor.getAtc());
				    returnMap.put("TradeDate", returnTime[0]);
					returnMap.put("CVR", processor.getCvr());
					returnMap.put("TVR", processor.getTvr());
					returnMap.put("AIP", processor.getAip());
					returnMap.put("ExpirationDate", processor.getExpirationDate());
					returnMap.put("TradeIndex", randomHex(6));
					returnMap.put("AuthAmt", params.get("authAmt"));
				}
			}else if("second".equals(params.get("step"))){
				
				String infoSHA1=params.get("infoSHA1");
				if(infoSHA1==null)
					infoSHA1="";
				
				// The second step has no amount check. The only gate is the hash over balance,
				// limit, single-transaction limit and issuer script, for example "300" + "1000" +
				// "500" + script.
				BigDecimal b1 = new BigDecimal(ecBalance);
				BigDecimal b2 = new BigDecimal(ecBl);
				BigDecimal b3 = new BigDecimal(ecStLimit);
				
				String SHA1 = Util.getFileSHA1(b1.toPlainString() + b2.toPlainString()
						+ b3.toPlainString() + params.get("issuerScript"));
				
				boolean b = true;
					
				if(!SHA1.equalsIgnoreCase(infoSHA1)){
					b = false;
				}
					
				if(b){
					cmdReq.step=2;
					cmdReq.arpcRc=params.get("arpcrc");
					cmdReq.arpc=params.get("arpc");
					cmdReq.issuerScript=params.get("issuerScript");
					
					// As in the load flow, the amount is padded again from the second call's
					// parameters.
					cmdReq.authAmt=ICBCStringUtils.leftPad(params.get("authAmt"), 12, "0");

					cmdReq.sessionData=processor.getSessionData();
					processor.process(cmdReq, windowsManager);
					
					if(processor.getErrorCode()!=0){
						returnMap.put("cardErrorCode", processor.getErrorCode()+"");
						if("".equals(TradeProcessor.getErrorMessage(processor.getErrorCode()).trim()))
							returnMap.put("cardErrorMsg", "圈提出错");
						else
							returnMap.put("cardErrorMsg", TradeProcessor.getErrorMessage(processor.getErrorCode()));
					}else{
						returnMap.put("SuccessFlag", "true");
					}
				}else{
					returnMap.put("cardErrorMsg", "圈提数据异常");
				}
				processor.close();
				
				vibrateOnNfc(cardType);
			}
		}catch(Exception ex){
			Functions.Log(ex);
			returnMap.put("cardErrorCode", "-999");
			returnMap.put("cardErrorMsg", "圈提出错");
		}
		
		return JSON.toJSONString(returnMap);
	}

    /**
     * <p>维护卡片信息，分两步（step为first/second）执行：日期格式（yyMMdd）</p>
     * @param cardType：专用卡类型：SD：SD卡，NFC：NFC手机，DOVILA：杜威拉设备
     * @param params:step:步骤
     * @return
     */
    public final String maintainCardInfo(SpecailCardType cardType, HashMap<String, String> params){

        HashMap<String, String> returnMap = new HashMap<String, String>();

        try{
            if("first".equals(params.get("step"))){

                cmdReq=new TradeRequest();
                seCommand=new SeCommand();
                processor=new TradeProcessor(seCommand);

                if(cardType==SpecailCardType.SD){
                    seCommand.setDeviceType(1);
                    String sdCardPath = findSdCardPath();

                    seCommand.setSdCardPath(sdCardPath);
                    if(isSdCertReady()){
                        seCommand.setCert(sdCert);
                        seCommand.setKey(sdKey);
                    }
                }else if(cardType==SpecailCardType.NFC){
                    if(!isNfcEnabled()){
                        returnMap.put("cardErrorCode", "-998");
                        returnMap.put("cardErrorMsg", windowsManager.getString(R.string.lbl_text_nfc_failed));
                        return JSON.toJSONString(returnMap);
                    }
                    seCommand.setDeviceType(4);
                    seCommand.setTag(nfcTag);
                    closeNfcCard();
                }else if(cardType==SpecailCardType.DOVILA&&ICBCSpecailCardService.dovilaMode==1){
                    seCommand.setDeviceType(3);
                }else if(cardType==SpecailCardType.DOVILA&&ICBCSpecailCardService.dovilaMode==2){
                    seCommand.setDeviceType(5);
                }else{
                    throw new Exception();
                }

                String returnTime[] = currentDateTime();

                cmdReq.tradeType=25;

                cmdReq.step=1;

                cmdReq.tradeDate=returnTime[0];
                cmdReq.tradeTime=returnTime[1];

                // No amount is involved, so authAmt is twelve zeros, the same as otherAmt.
                cmdReq.authAmt=ICBCStringUtils.leftPad("0", 12, "0");
                cmdReq.otherAmt="000000000000";
                String randomHex = randomHex(8);
                cmdReq.randomNum=randomHex;
                processor.process(cmdReq, windowsManager);


                if(processor.getErrorCode()!=0){
                    returnMap.put("cardErrorCode", processor.getErrorCode()+"");
                    if("".equals(TradeProcessor.getErrorMessage(processor.getErrorCode()).trim()))
                        returnMap.put("cardErrorMsg", "卡片信息维护出错");
                    else
                        returnMap.put("cardErrorMsg", TradeProcessor.getErrorMessage(processor.getErrorCode()));
                }else{
                    returnMap.put("PanSeqNo", processor.getPanSeqNo());
                    String dataValue = processor.getAppAccno();
                    dataValue=dataValue.replaceAll("[A-Za-z]+", "");
                    returnMap.put("AppAccno", dataValue);
                    returnMap.put("ECBalance", processor.getEcBalance());
                    returnMap.put("ECBL", processor.getEcBalanceLimit());
                    returnMap.put("ECRT", processor.getEcResetThreshold());
                    returnMap.put("ECSTLimit", processor.getEcStLimit());
                    returnMap.put("ARQC", processor.getArqc());
                    returnMap.put("RandomNum",  randomHex);
                    returnMap.put("ATC", processor.getAtc());
                    returnMap.put("TradeDate", returnTime[0]);
                    returnMap.put("CVR", processor.getCvr());
                    returnMap.put("TVR", processor.getTvr());
                    returnMap.put("AIP", processor.getAip());
                    returnMap.put("ExpirationDate", processor.getExpirationDate());
                    returnMap.put("TradeIndex", randomHex(6));
                }
            }else if("second".equals(params.get("step"))){

                // The second step has no hash or amount check; it feeds the issuer response
                // straight into the first step's session.
                cmdReq.step=2;
                cmdReq.arpcRc=params.get("arpcrc");
                cmdReq.arpc=params.get("arpc");
                cmdReq.issuerScript=params.get("issuerScript");

                cmdReq.authAmt=ICBCStringUtils.leftPad("0", 12, "0");

                cmdReq.sessionData=processor.getSessionData();
                processor.process(cmdReq, windowsManager);

                if(processor.getErrorCode()!=0){
                    returnMap.put("cardErrorCode", processor.getErrorCode()+"");
                    if("".equals(TradeProcessor.getErrorMessage(processor.getErrorCode()).trim()))
                        returnMap.put("cardErrorMsg", "卡片信息维护出错");
                    else
                        returnMap.put("cardErrorMsg", TradeProcessor.getErrorMessage(processor.getErrorCode()));
                }else{
                    returnMap.put("SuccessFlag", "true");
                }

                // Only reached when no exception occurs; a thrown error leaves the processor to
                // closeProcessor.
                processor.close();
            }
        }catch(Exception ex){
            Functions.Log(ex);
            returnMap.put("cardErrorCode", "-999");
            returnMap.put("cardErrorMsg", "卡片信息维护出错");
        }

        return JSON.toJSONString(returnMap);
    }

	/**
     * <p>开启与专用卡之间的执行指令APDU的通道</p> 
     * @param params:deviceType:卡片类型(sdcard/nfc/dovila)
     */
	public final void openCardSession(HashMap<String, String> params){
		try{
			// Every call replaces the channel fields; executeCommand then uses whatever processor
			// was created last.
			execSeCommand=new SeCommand();
			execProcessor=new TradeProcessor(execSeCommand);
			
			if("dovila".equalsIgnoreCase(params.get("deviceType"))){
				
				// Only DOVILA mode 1 calls TradeProcessor.prepare. Any mode other than 1 or 2
				// leaves the device type unset but still attaches the windows manager.
				if(ICBCSpecailCardService.dovilaMode==1){
					execSeCommand.setDeviceType(3);
					TradeProcessor.prepare(windowsManager);
				}else if(ICBCSpecailCardService.dovilaMode==2){
					execSeCommand.setDeviceType(5);
				}
				
				execSeCommand.setWindowsManager(windowsManager);
			
			}else if("sdcard".equalsIgnoreCase(params.get("deviceType"))){
				// An unrecognized deviceType still leaves execProcessor assigned, with no device
				// type set on its command.
				execSeCommand.setDeviceType(1);
				String sdCardPath = findSdCardPath();
		
				execSeCommand.setSdCardPath(sdCardPath);
				if(isSdCertReady()){
					execSeCommand.setCert(sdCert);
					execSeCommand.setKey(sdKey);
				}
			
			}else if("nfc".equalsIgnoreCase(params.get("deviceType"))){
				//NFC未启用时只提示，仍继续打开通道
				if(!isNfcEnabled()){
					// Only a toast is shown; the tag is attached and the channel opened
					// regardless.
					windowsManager.showToast("NFC功能没有启用");
				}
				
				execSeCommand.setDeviceType(4);
				execSeCommand.setTag(nfcTag);
				closeNfcCard();
			}
		}catch(Exception ex){
			// Failures are only logged, so the caller learns of a broken channel only when
			// executeCommand fails.
			Functions.Log(ex);
		}
		
	}
	
	/**
     * <p>对专用卡SD卡，NFC等执行个人化：返回JSON串包含SuccessFlag
     * 标记成功或者失败</p> 
     * @param cardType：专用卡类型：SD：SD卡，NFC：NFC手机，DOVILA：杜威拉设备
     * @param params:areaCode:地区编码,netCode:网点编号,terllerCode:柜员号
     * @return
     */
	public final String activateCardPerso(SpecailCardType cardType, HashMap<String, String> params) 
	{
		HashMap<String, String> returnMap = new HashMap<String, String>();
		try{
			String areaCode = ICBCStringUtils.leftPad(params.get("areaCode"),5,"0");
			String netCode = ICBCStringUtils.leftPad(params.get("netCode"),5,"0");
			String terllerCode = ICBCStringUtils.leftPad(params.get("terllerCode"),5,"0");
			// Unlike the other card methods, unsupported types and disabled NFC throw with
			// specific messages, and the catch below reports those messages.
			SeCommand seCommand=new SeCommand();
			if(cardType==SpecailCardType.SD){
				seCommand.setDeviceType(1);
				String sdCardPath = findSdCardPath();
		
				seCommand.setSdCardPath(sdCardPath);
				if(isSdCertReady()){
					seCommand.setCert(sdCert);
					seCommand.setKey(sdKey);
				}
			}else if(cardType==SpecailCardType.NFC){
				if(!isNfcEnabled()){
					throw new Exception("卡片个人化请求失败，"+windowsManager.getString(R.string.lbl_text_nfc_failed));
				}
				seCommand.setDeviceType(4);
				seCommand.setTag(nfcTag);
				closeNfcCard();
			}else if(cardType==SpecailCardType.DOVILA&&ICBCSpecailCardService.dovilaMode==1){
				seCommand.setDeviceType(3);
			}else if(cardType==SpecailCardType.DOVILA&&ICBCSpecailCardService.dovilaMode==2){
				seCommand.setDeviceType(5);
			}else{
				throw new Exception("卡片个人化请求失败，调用个人化请求接口出错，设备类型不正确");
			}
			
			cardMsg=new PersoMessage(areaCode,netCode,terllerCode);
			CardManager cardHelper=new CardManager(seCommand);
			
			// The reset exchange runs through the transmit mode "2" before open, and its response
			// goes into the personalization request.
			String detranImg = cardHelper.transmit("2", "RESET".getBytes());

			cardMsg.setCardNo(params.get("CardNo"));
			cardMsg.setAction(params.get("Action"));
			cardMsg.setResetResponse(detranImg);
			cardMsg.setChipType(params.get("ChipType"));
			
			// The card is opened only after the reset response is recorded, because the version
			// read next needs the open card.
			if(!cardHelper.open()){
				throw new Exception("卡片个人化请求失败");
			}
			
			cardMsg.setVersion(cardHelper.getCardInfo().getVersion()+"");
			
			cardMsg.setGuomiFlag(params.get("GuomiFlag"));
			
			// The channel is read from the key "PersoChanel", spelled as it is here.
			cardMsg.setPersoChannel(params.get("PersoChanel"));
			
			cardMsg.setExtAppFlag(params.get("ExtAppFlag"));

			cardMsg.buildPersoRequest();
		
			//执行与服务器端通讯
			String bodyParam = cardMsg.getRequestXml();
		    Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("type", "airpay3");
			paramsMap.put("opType", "persoreq");
			paramsMap.put("param", bodyParam);
			String recvXmlStr = ICBCHttpClientUtil.postToGetSource(windowsManager.getConfiguration().getMessageURL(), 
					                                                    paramsMap, "GBK");

			Functions.Log("strRecvXml",recvXmlStr);
			if(recvXmlStr==null||recvXmlStr.length()<=0){
				throw new Exception("卡片个人化请求失败，调用个人化请求接口出错。");
			}
            cardMsg.parseResponse(recvXmlStr);
            //执行个人化流程
			if("0".equals(cardMsg.getResultCode())){
				personalizeCard(cardType, params);
				returnMap.put("SuccessFlag", "true");
			}else{
				throw new Exception("卡片个人化请求失败："+cardMsg.getResultMessage());
			}
			
		}catch(Exception ex){
			// The exception's own message replaces the default when it is non-empty, so messages
			// thrown above and in personalizeCard reach the caller.
			String strErrorMsg="卡片激活个人化出错";
			if(ex.getMessage()!=null&&ex.getMessage().length()!=0){
				strErrorMsg = ex.getMessage();
			}
			
			Functions.Log(ex);
			returnMap.put("cardErrorCode", "-999");
			returnMap.put("cardErrorMsg", strErrorMsg);
		}
		
		return JSON.toJSONString(returnMap);
	}
	
	/**
     * <p>按照发送的消息标识以及相关的参数执行指令，通道未打开时返回错误</p> 
     * @param params:msgFlag:消息类型,msgBuf:消息数据
     * @return
     */
	public final String executeCommand(HashMap<String, String> params){
		
		HashMap<String, String> returnMap = new HashMap<String, String>();
		
		try{
			String commandStr;
			// openCardSession must have run first; otherwise the exception below yields -999.
			if(execProcessor!=null){
				String msgFlag=params.get("msgFlag");
				String msgBuf=params.get("msgBuf");
				commandStr = execProcessor.sendCommand(msgFlag,msgBuf);
			}else{
				throw new Exception();
			}
			
			// A null reply from the processor is returned as an empty result string, not as an
			// error.
			if(commandStr==null){
				commandStr = "";
			}
			returnMap.put("result", commandStr);
			
			
		}catch(Exception ex){
			Functions.Log(ex);
			returnMap.put("cardErrorCode", "-999");
			returnMap.put("cardErrorMsg", "执行指令出错");
		}
		
		return JSON.toJSONString(returnMap);
	}
	
	/**
     * <p>关闭圈存、圈提及卡片信息维护使用的交易处理器</p> 
     */
	public final void closeProcessor(){
		try{
			// Only the two-step processor is closed; the field keeps its reference afterwards.
			if(processor!=null){
				processor.close();
			}
		}catch(Exception ex){
			Functions.Log(ex);
		}
	}
	
	/**
     * <p>关闭命令处理器</p> 
     */
	public final void closeCommandProcessor(){
		try{
			// The field keeps its reference after close, so executeCommand still finds a non-null
			// processor.
			if(execProcessor!=null){
				execProcessor.close();
			}
		}catch(Exception ex){
			Functions.Log(ex);
		}
	}
	
	/**
	 * <p>无会话操作APDU指令，返回JSON串包含resultListJsonString</p> 
     * @param cardType：专用卡类型：SD：SD卡，NFC：NFC手机，DOVILA：杜威拉设备
     * @param params:apduListJson:APDU指令列表
	 */
	public final String processCardApdu(SpecailCardType cardType,HashMap<String, String> params){
		
		HashMap<String, String> returnMap = new HashMap<String, String>();
		
		try{
			CardManager cardHelper= null;
			
			// A new CardManager is built only when none is cached or the type differs from the
			// cached one; otherwise the earlier one is reused with its original command and tag.
			if(this.cardHelper==null||this.cardHelperType!=cardType){
				SeCommand seCommand=new SeCommand();
				if(cardType==SpecailCardType.SD){
					seCommand.setDeviceType(1);
					
					String sdCardPath = findSdCardPath();
			
					seCommand.setSdCardPath(sdCardPath);
					if(isSdCertReady()){
						seCommand.setCert(sdCert);
						seCommand.setKey(sdKey);
					}
				}else if(cardType==SpecailCardType.NFC){
					if(!isNfcEnabled()){
						throw new Exception();
					}
					seCommand.setDeviceType(4);
					seCommand.setTag(nfcTag);
					closeNfcCard();
				}else if(cardType==SpecailCardType.DOVILA&&ICBCSpecailCardService.dovilaMode==1){
					seCommand.setDeviceType(3);
				}else if(cardType==SpecailCardType.DOVILA&&ICBCSpecailCardService.dovilaMode==2){
					seCommand.setDeviceType(5);
				}else{
					throw new Exception();
				}

				// The new manager is cached along with its type for the next call.
				cardHelper=this.cardHelper=new CardManager(seCommand);
				this.cardHelperType=cardType;
				
			}else{
				cardHelper=this.cardHelper;
			}

			String commandList = params.get("apduListJson");
			
		    // apduListJson must be a JSON array of strings; a missing or malformed value makes
		    // parsing or execution fail, which is reported below.
		    ArrayList<String> aList=JSONObject.parseObject(commandList, new  TypeReference<ArrayList<String>>(){  });

			// The execution result is serialized to its own JSON string and stored as a string
			// field, so callers parse it a second time.
			returnMap.put("resultListJsonString", JSONObject.toJSONString(cardHelper.executeApdus(aList)));
			
		}catch(Exception ex){
			Functions.Log(ex);
			
			returnMap.put("cardErrorCode", "-999");
			// The exception message is appended to the fixed text, so a message-less exception
			// shows "null" at the end.
			returnMap.put("cardErrorMsg", "卡片应用指令处理失败"+ex.getMessage());
		}
		
		return JSON.toJSONString(returnMap);
	}
	
	/**
	 * <p>对专用卡SD卡，对指定应用的数据进行验签</p>
	 * @param params:orgCode:机构代码,aID:专用卡AID数据,msgID:消息标识,signInfo:待验签数据
	 * @return 返回JSON格式字符,包含resCode与dataValue
	 */
	public final String verifyAppSign(HashMap<String, String> params) {
		HashMap<String, String> returnMap = new HashMap<String, String>();
		
		try{
			SeCommand seCommand=new SeCommand();
			seCommand.setDeviceType(1);
			
			String sdCardPath = findSdCardPath();
	
			seCommand.setSdCardPath(sdCardPath);
			
			if(isSdCertReady()){
				seCommand.setCert(sdCert);
				seCommand.setKey(sdKey);
			}
			
			CardManager cardHelper=new CardManager(seCommand);
			
			String orgCode = params.get("orgCode");
			String aID = params.get("aID");
			String msgID = params.get("msgID");
			String signInfo = params.get("signInfo");
			
			HashMap<String, String> aids = new HashMap<String, String>();
			
			// The returned map's resCode and dataValue are copied into the result; a missing key
			// comes back as null.
			HashMap<String, String> map = cardHelper.verifyApp(orgCode, aID, msgID, signInfo);
			
			returnMap.put("resCode", map.get("resCode"));
			returnMap.put("dataValue", map.get("dataValue"));
			
		}catch(Exception ex){
			// These signing methods print the stack trace instead of using the class log, and pass
			// the raw exception message through as cardErrorMsg.
			ex.printStackTrace();
			returnMap.put("cardErrorCode", "-999");
			returnMap.put("cardErrorMsg", ex.getMessage());
		}
		
		return JSON.toJSONString(returnMap);
	}
    
    
    
    /**
     * <p>对专用卡SD卡，对指定数据进行验签</p> 
     * @param params:orgCode:机构代码,msgID:消息标识,signInfo:指定验签数据
     * @return 返回JSON格式字符,包含验签结果
     */
	public final String authorize(HashMap<String, String> params) {
		HashMap<String, String> returnMap = new HashMap<String, String>();
		try{
			SeCommand seCommand=new SeCommand();
			
			seCommand.setDeviceType(1);
			
			String sdCardPath = findSdCardPath();
	
			seCommand.setSdCardPath(sdCardPath);
			
			if(isSdCertReady()){
				seCommand.setCert(sdCert);
				seCommand.setKey(sdKey);
			}
			
			CardManager cardHelper=new CardManager(seCommand);
			
			String orgCode = params.get("orgCode");
			String msgID = params.get("msgID");
			String signInfo = params.get("signInfo");
			//执行验签。
			boolean b = cardHelper.verify(orgCode, msgID, signInfo);
			
			// The verification outcome is returned as the string "true" or "false" under authFlag.
			returnMap.put("authFlag",String.valueOf(b));
			
		}catch(Exception ex){
			ex.printStackTrace();
			returnMap.put("cardErrorCode", "-999");
			returnMap.put("cardErrorMsg", ex.getMessage());
		}
		
		return JSON.toJSONString(returnMap);
	}
	
	/**
     * <p>对专用卡SD卡，对指定数据进行签名</p> 
     * @param params:orgCode:机构代码,msgID:消息标识,signInfo:指定签名数据
     * @return 返回JSON格式字符,包含签名结果的结果码
     */
	public final String signData(HashMap<String, String> params) {

		HashMap<String, String> returnMap = new HashMap<String, String>();
		
		try{
			SeCommand seCommand=new SeCommand();
			seCommand.setDeviceType(1);
			
			String sdCardPath = findSdCardPath();
	
			seCommand.setSdCardPath(sdCardPath);
			
			if(isSdCertReady()){
				seCommand.setCert(sdCert);
				seCommand.setKey(sdKey);
			}
			
			CardManager cardHelper=new CardManager(seCommand);
			
			String orgCode = params.get("orgCode");
			String msgID = params.get("msgID");
			String signInfo = params.get("signInfo");
			
			HashMap<String, String> aids = new HashMap<String, String>();
			
			// As in verifyAppSign, only resCode and dataValue are copied from the manager's reply.
			HashMap<String, String> map = cardHelper.sign(orgCode, msgID, signInfo);

			returnMap.put("resCode", map.get("resCode"));
			returnMap.put("dataValue", map.get("dataValue"));
			
		}catch(Exception ex){
			ex.printStackTrace();
			returnMap.put("cardErrorCode", "-999");
			returnMap.put("cardErrorMsg", ex.getMessage());
		}
		
		return JSON.toJSONString(returnMap);
	}
	
	/**
     * <p>对专用卡SD卡，对指定应用的数据进行签名</p> 
     * @param params:orgCode:机构代码,aID:专用卡AID数据,msgID:消息标识,signInfo:指定签名数据
     * @return 返回JSON格式字符,包含签名结果的结果码
     */
	public final String signAppData(HashMap<String, String> params) 
	{
		HashMap<String, String> returnMap = new HashMap<String, String>();
		
		try{
			SeCommand seCommand=new SeCommand();
			seCommand.setDeviceType(1);
			
			String sdCardPath = findSdCardPath();
			
			seCommand.setSdCardPath(sdCardPath);
			
			if(isSdCertReady()){
				seCommand.setCert(sdCert);
				seCommand.setKey(sdKey);
			}
			
			CardManager cl=new CardManager(seCommand);

			String orgCode = params.get("orgCode");
			String aID = params.get("aID");
			String msgID = params.get("msgID");
			String signInfo = params.get("signInfo");
			HashMap<String, String> aids = new HashMap<String, String>();
			// Same as signData but scoped to the given app AID.
			HashMap<String, String> map = cl.signApp(orgCode, aID, msgID, signInfo);

			returnMap.put("resCode", map.get("resCode"));
			returnMap.put("dataValue", map.get("dataValue"));
		}catch(Exception ex){
			ex.printStackTrace();
			returnMap.put("cardErrorCode", "-999");
			returnMap.put("cardErrorMsg", ex.getMessage());
		}
		
		return JSON.toJSONString(returnMap);
	}
	
	
	
	/**
	 * 关闭专用卡的监听
	 */
	public final void stopCardMonitor() {
		try{
			// The static monitor is released before the instance is stopped; either failing is
			// only logged.
			CardMonitor.release();
			cardMonitor.stop();
		}catch(Exception ex){
			Functions.Log(ex);
		}
	}
	
	/**
	 * <p>获取SD卡与杜威拉的安装情况，标记为“true”（安装）或“false”（未安装）</p> 
	 * @return 返回JSON安装情况,SD卡InstallSDFlag，杜威拉InstallDovilaFlag
	 * 
	 */
	public final String getInstallFlags() {
		HashMap<String, String> returnMap = new HashMap<String, String>();
		// Defaults to "false" so the key is present even when the SD check does not report "true".
		returnMap.put("InstallSDFlag", "false");
		
		// Reuses checkSdCardInstalled by parsing its JSON back into a map; that method always
		// writes InstallFlag, so the equals call has a value.
		HashMap<String, String> map = JSON.parseObject(checkSdCardInstalled(), new TypeReference<HashMap<String, String>>(){  });
		
		String checkFlag = map.get("InstallFlag");
		if(checkFlag.equals("true")){
			returnMap.put("InstallSDFlag", "true");
		}
		
		// The DOVILA flag is whatever the package's connection class last set, and false until
		// then.
		returnMap.put("InstallDovilaFlag", String.valueOf(dovilaInstalled));

		return JSON.toJSONString(returnMap);
	}
	/**
	 * <p>检查杜威拉系统是否安装成功</p> 
	 * @return 返回JSON安装情况，InstallFlag
	 */
	public final String isDovilaInstalled() {
		HashMap<String, String> returnMap = new HashMap<String, String>();
		returnMap.put("InstallFlag", String.valueOf(dovilaInstalled));
		return JSON.toJSONString(returnMap);
	}

	/**
	 * Builds the string one character per loop, each the first hex digit of a fresh random int,
	 * then uppercases it; a length of 8 gives exactly 8 characters.
	 */
	private static String randomHex(int length){
		String randomString = "";
		SecureRandom random = new SecureRandom();
		for(int i=0;i<length;i++) {
			randomString = randomString+Integer.toHexString(random.nextInt()).substring(0, 1);
		}
		
		return randomString.toUpperCase();
	}

	
	/**
	 * A fixed 150 ms vibration, and only for NFC.
	 */
	private void vibrateOnNfc(SpecailCardType cardType){
		if(cardType==SpecailCardType.NFC){
			vibrator.vibrate(150);
		}
	}

/**个人化所有代码**/
	
	private boolean personalizeCard(SpecailCardType cardType, HashMap<String, String> params
			) throws Exception 
	{
		boolean ifSucesess = false;
		
		// This builds its own command and CardManager, separate from the one activateCardPerso
		// used for the reset and open.
		SeCommand seCommand=new SeCommand();
		
		if(cardType==SpecailCardType.SD){
			seCommand.setDeviceType(1);
			String sdCardPath = findSdCardPath();
	
			seCommand.setSdCardPath(sdCardPath);
			if(isSdCertReady()){
				seCommand.setCert(sdCert);
				seCommand.setKey(sdKey);
			}
		}else if(cardType==SpecailCardType.NFC){
			if(!isNfcEnabled()){
				throw new Exception("卡片个人化指令获取失败，"+windowsManager.getString(R.string.lbl_text_nfc_failed));
			}
			seCommand.setDeviceType(4);
			seCommand.setTag(nfcTag);
			closeNfcCard();
		}else if(cardType==SpecailCardType.DOVILA&&ICBCSpecailCardService.dovilaMode==1){
			seCommand.setDeviceType(3);
		}else if(cardType==SpecailCardType.DOVILA&&ICBCSpecailCardService.dovilaMode==2){
			seCommand.setDeviceType(5);
		}else{
			throw new Exception("卡片个人化指令获取失败，调用个人化请求接口出错，设备类型不正确");
		}
			
		CardManager cm=new CardManager(seCommand);
			
		// The first command request starts at sequence "0" with no last command or APDU response;
		// the loop then exchanges one APDU per round trip.
		cardMsg.setSequenceNo("0");
		cardMsg.setLastCommand("");
		cardMsg.setApduResponse("");
		cardMsg.setCardType(params.get("CardType"));
		cardMsg.setPamId(params.get("PAMID"));
		cardMsg.setInstaId(params.get("INSTAID"));
		cardMsg.setAreaCode(params.get("areaCode"));
		cardMsg.buildCommandRequest();
			
		int bexit=1;
		// Loops while the server returns "0" and a status other than "E"; "0" with "E" ends the
		// loop normally, and any non-zero code throws.
		while(bexit != 0) {
			String recvXmlStr = cardMsg.getRequestXml();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("type", "airpay3");
			paramsMap.put("opType", "cmdreq");
			paramsMap.put("param", recvXmlStr);
			String strRecvXml = ICBCHttpClientUtil.postToGetSource(windowsManager.getConfiguration().getMessageURL(), paramsMap, "GBK");
			Functions.Log("strRecvXml",strRecvXml);
			if(strRecvXml==null||strRecvXml.length()<=0){
				throw new Exception("卡片个人化指令获取失败，调用个人化指令获取接口出错。");
			}
	            cardMsg.parseResponse(strRecvXml);
			String apdu=cardMsg.getApdu();
				
			// 返回成功且未结束时，执行下发的指令并回传执行结果
			if ("0".equals(cardMsg.getResultCode()) && !"E".equals(cardMsg.getStatusFlag())) {
				// The first four hex characters of the server APDU are dropped and the rest goes
				// to the card as bytes through transmit mode "5".
				String ret_buf = cm.transmit("5", HexUtil.toBytes(apdu.substring(4)));
					
				String ApduResBuffer = ret_buf;
				// A response starting with "BB" holds an APDU response and a last command
				// separated by "|". "BB9000|ABC" gives the response "BB9000" and the last command
				// "ABC". With nothing after the bar the last command is cleared and the response
				// becomes null. With no bar, substring(0, -1) throws and personalization stops.
				if(ret_buf!=null && ret_buf.toUpperCase().startsWith("BB")) {
					int epos = ret_buf.indexOf("|");
					String lastCommand = ret_buf.substring(epos + 1, ret_buf.length());
					ApduResBuffer = ret_buf.substring(0, epos);
					if(lastCommand!=null && !"".equals(lastCommand)) {
						cardMsg.setLastCommand(lastCommand);
					} else {
						cardMsg.setLastCommand("");
						ApduResBuffer = null;
					}
				}

				cardMsg.setApduResponse(ApduResBuffer);
				
				// The next request carries this APDU's response, so the server sees each result
				// before it sends the next command.
				cardMsg.buildCommandRequest();
				Functions.Log("getApdu", cardMsg.getApdu());
				continue;
			}
			
			if (!"0".equals(cardMsg.getResultCode())) {
				throw new Exception("卡片个人化指令获取失败");
			}
			bexit = 0;
		}
		
		ifSucesess = true;
		
		return ifSucesess;
    }
	
/**
 * 公共函数
 */
	private static String[] currentDateTime(){
		// Both strings come from one Date, so the date and time always describe the same instant.
		SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
		SimpleDateFormat formatter2 = new SimpleDateFormat("HHmmss");
		Date curDate = new Date();
		return new String[]{formatter.format(curDate),formatter2.format(curDate)};
	}

	/**
	 * 查找SD卡文件
	 * @return
	 */
	private String findSdCardPath() {
		// A non-empty stored path is used as is; the mount table is scanned only while the
		// configured path is empty.
		String sdCardPath = ICBCConfiguration.getInstance().getSDCardPath();
		if("".equals(sdCardPath)){
			List<String> sdCardNodeList = new ArrayList<String>();
			try {
				Process p = Runtime.getRuntime().exec("mount");
				InputStream is = p.getInputStream();
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				while ((line = br.readLine()) != null) {
					// Lines containing "secure" or "asec" are skipped. From lines containing "fat"
					// or "fuse", the second space-separated column is taken as a mount point;
					// "/dev/x /mnt/card vfat rw" gives "/mnt/card".
					if (line.contains("secure"))
						continue;
					if (line.contains("asec"))
						continue;
					if (line.contains("fat")) {
						String columns[] = line.split(" ");
						if (columns != null && columns.length > 1) {
							sdCardNodeList.add(columns[1]);
						}
					} else if (line.contains("fuse")) {
						String columns[] = line.split(" ");
						if (columns != null && columns.length > 1) {
							sdCardNodeList.add(columns[1]);
						}
					}
				}
				for(int index=0; index<sdCardNodeList.size(); index++) {
					File sdCardNode = new File(sdCardNodeList.get(index));
					try {
						if (sdCardNode.exists()) {
							// Each candidate is listed through SdCardFileFilter; a null listing or
							// any error on one node is logged and the scan moves to the next node.
							File[] files = sdCardNode.listFiles(new SdCardFileFilter(this));
							if (files.length > 0) {
								for(File file:files) {
									// The first node holding a file with this name prefix wins,
									// and it is saved to the configuration so later calls skip the
									// scan.
									if(file.getName().startsWith("MPAY")) {
										sdCardPath=sdCardNodeList.get(index);
										ICBCConfiguration.getInstance().setSDCardPath(sdCardPath);
										return sdCardPath;
									}
									
								}
							}
						}
					} catch (Exception ex) {
						Functions.Log(ex);
					}
				}
			} catch (Exception ex) {
				Functions.Log(ex);
			}
		}
		// When nothing matched, this returns the configured value unchanged, which stays empty,
		// and callers treat an empty path as no card.
		return ICBCConfiguration.getInstance().getSDCardPath();
	}

	/**
	 * <p>检查NFC是否启用</p>
	 * @return
	 */
	private static boolean isNfcEnabled() {
		try {
            // NFC counts as enabled only on API level 10 or above, with the NFC system feature, a
            // non-null default adapter, and that adapter turned on; any exception counts as
            // disabled.
            if (Build.VERSION.SDK_INT < 10) {
                return false;
            } else {
            	if(!DzhApplication.getAppInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)){
        			return false;
            	}else{
            		NfcManager manager = (NfcManager) DzhApplication.getAppInstance().getSystemService(Context.NFC_SERVICE);
            		NfcAdapter adapter = manager.getDefaultAdapter();
            		if (adapter == null) {
            			return false;
            		} else {
            			return adapter.isEnabled();
            		}
            	}
            }
		} catch (Exception ex) {
			Functions.Log(ex);
			return false;
		}
	}

	/**
	 * <p>用NFC标签获取专用卡适配器，如果已连接专用卡，则关闭连接</p>
	 */
	private void closeNfcCard() {
		try {
			// The adapter is built from the current tag; an open connection is closed and the card
			// ATR is logged, and a null adapter or any error is only logged.
			ISeAdapter iSeAdapter = ExtReaderFactory.createAdapter(nfcTag);
			if (iSeAdapter != null) {
				if (iSeAdapter.isCardConnected()) {
					iSeAdapter.closeCard();
				}
				Functions.Log(iSeAdapter.cardATR());
			} else {
				Functions.Log("iSeAdapter==null");
			}
		} catch (Exception e) {
			Functions.Log(e);
		}
	}
	
	/**
	 * <p>判断证书与密钥是否就绪</p>
	 */
	private boolean isSdCertReady() {
		// Both the certificate and the key must be loaded; one without the other leaves SD
		// commands without either.
		return sdCertLoaded&&sdKeyLoaded;
	}
	
	/**
	 * 专用卡类型枚举
	 *
	 */
	public enum SpecailCardType {
		SD,//专用卡类型SD
		NFC,//专用卡类型NFC
		DOVILA;//专用卡类型DOVILA
	}
	
}
