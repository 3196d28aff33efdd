/*
 * Keeps one MarketStockVo next to a Context. decode and nearly all accessors pass straight through
 * to that item. getLiuType, getStockFlag and getStockFlag2 instead use the Context to turn the
 * item's numbers into a localized string or a decoded bitmap, so they need a non-null context at
 * call time. Replacing the item with setMainStockItem makes every later call read the new item.
 */
package com.icbc.invest.vo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spanned;

import com.icbc.invest.R;
import com.icbc.invest.net.StructResponse;

import java.io.Serializable;

/**
 * Wraps a MarketStockVo and adds the Context needed to resolve strings and bitmaps. Most getters and
 * setters just forward to the wrapped item.
 */
public class MainScreenStockVo implements Serializable {

	/**
	 * This class never sets it to null: both constructors create one and setMainStockItem ignores
	 * null, so the forwarding methods use it without a check.
	 */
	private MarketStockVo mStkVo = null;
	/**
	 * Context is not Serializable, so it is transient and must be set again via setContext after deserialization.
	 */
	private transient Context context;
	
	/**
	 * The new item keeps MarketStockVo's default values until decode or the setters fill it.
	 */
	public MainScreenStockVo(Context context) 
	{
		this.context = context;
		mStkVo = new MarketStockVo();
	}
	
	/**
	 * Name and code go straight into the item's fields, not through its setters.
	 */
	public MainScreenStockVo(Context context, String StockName, String StockCode) 
	{
		this.context = context;
		mStkVo = new MarketStockVo();		
		this.mStkVo.stockName = StockName;
		this.mStkVo.stockCode = StockCode;
	}
	
	/**
	 * Fills the wrapped item from a response; which fields are read is decided by
	 * MarketStockVo.decode.
	 */
	public void decode(StructResponse res) {
		mStkVo.decode(res);
	}
	
	public static int getDownColor() {
		return MarketStockVo.getDownColor();
	}
	
	public static int getUpColor() {
		return MarketStockVo.getUpColor();
	}
	
	public int getAllCount() {
		return mStkVo.getAllCount();
	}
	
	public int getBkColor() {
		return mStkVo.getBkColor();
	}
	
	public String getBkZf() {
		return mStkVo.getBkZf();
	}
	
	public String getCfgName() {
		return mStkVo.getCfgName();
	}
	
	public String getCfgZf() {
		return mStkVo.getCfgZf();
	}
	
	public String getCfgZx() {
		return mStkVo.getCfgZx();
	}
	
	public String getCje() {
		return mStkVo.getCje();
	}
	
	public int getColor() {
		return mStkVo.getColor();
	}
	
	public int getDieCount() {
		return mStkVo.getDieCount();
	}
	
	public int getFiveColor() {
		return mStkVo.getFiveColor();
	}
	
	public String getFiveZf() {
		return mStkVo.getFiveZf();
	}
	
	public String getFundFlow() {
		return mStkVo.getFundFlow();
	}
	
	public int getFundFlowColor() {
		return mStkVo.getFundFlowColor();
	}
	
	public String getHs() {
		return mStkVo.getHs();
	}
	
	public int getHsColor() {
		return mStkVo.getHsColor();
	}
	
	public String getHsl() {
		return mStkVo.getHsl();
	}
	
	/**
	 * Reads the hslColor field directly instead of through a getter, unlike the other accessors.
	 */
	public int getHslColor(){
		return mStkVo.hslColor;
	}
	
	public String getJe() {
		return mStkVo.getJe();
	}
	
	public int getJeColor() {
		return mStkVo.getJeColor();
	}
	
	public int getLiuColor() {
		return mStkVo.getLiuColor();
	}
	
	public Spanned getLiuCountInfo() {
		return mStkVo.getLiuCountInfo();
	}
	
	public String getLiuCountStr() {
		return mStkVo.getLiuCountStr();
	}
	
	/**
	 * Uses liuru minus liuch: zero or more picks lblLiuIn, below zero picks lblLiuOut. For
	 * example, liuru 50 and liuch 80 give -30, so lblLiuOut. The empty starting value is always
	 * replaced.
	 */
	public String getLiuType() {
		String liuInfo = "";
		
		if((mStkVo.liuru-mStkVo.liuch)>=0)
			liuInfo = context.getResources().getString(R.string.lblLiuIn);
		else
			liuInfo = context.getResources().getString(R.string.lblLiuOut);
		
		return liuInfo;
	}
	
	public MarketStockVo getMainStockItem() {
		return mStkVo;
	}
	
	public String getStockCode() {
		return mStkVo.getStockCode();
	}
	
	/**
	 * Compares zxData with zs: above picks rise_r, below picks rise, and equal also picks rise_r.
	 * For example, zxData 1050 against zs 1000 gives rise_r. decodeResource builds a new bitmap on
	 * every call.
	 */
	public Bitmap getStockFlag() {
		if(mStkVo.zxData>mStkVo.zs) {
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.rise_r);
		} else if(mStkVo.zxData<mStkVo.zs) {
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.rise);
		} else {
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.rise_r);
		}
	}
	
	/**
	 * Same comparison as getStockFlag, but with the news arrows: red when zxData is at or above
	 * zs, green when below.
	 */
	public Bitmap getStockFlag2() {
		if(mStkVo.zxData>mStkVo.zs) {
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.news_redarrow);
		} else if(mStkVo.zxData<mStkVo.zs) {
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.news_greenarrow);
		} else {
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.news_redarrow);
		}
	}
	
	public String getStockName() {
		return mStkVo.getStockName();
	}
	
	public int getType() {
		return mStkVo.getType();
	}
	
	public String getZd() {
		return mStkVo.getZd();
	}
	
	public String getZf() {
		return mStkVo.getZf();
	}
	
	public int getZhangCount() {
		return mStkVo.getZhangCount();
	}
	
	public String getZx() {
		return mStkVo.getZx();
	}
	
	public boolean isLoanable() {
		return mStkVo.isLoanable();
	}
	
	public void setBkColor(int bkColor) {
		mStkVo.setBkColor(bkColor);
	}
	
	public void setBkZf(String bkZf) {
		mStkVo.setBkZf(bkZf);
	}
	
	public void setCfgName(String cfgName) {
		mStkVo.setCfgName(cfgName);
	}
	
	public void setCfgZf(String cfgZf) {
		mStkVo.setCfgZf(cfgZf);
	}
	
	public void setCfgZx(String cfgZx) {
		mStkVo.setCfgZx(cfgZx);
	}
	
	/**
	 * Takes an int, while getCje returns a String produced by MarketStockVo.
	 */
	public void setCje(int cje) {
		mStkVo.setCje(cje);
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setDecl(int decl) {
		mStkVo.setDecl(decl);
	}
	
	public void setDieCount(int dieCount) {
		mStkVo.setDieCount(dieCount);
	}
	
	public void setFiveColor(int fiveColor) {
		mStkVo.setFiveColor(fiveColor);
	}
	
	public void setFiveZf(String fiveZf) {
		mStkVo.setFiveZf(fiveZf);
	}
	
	public void setFundFlow(String fundFlow) {
		mStkVo.setFundFlow(fundFlow);
	}
	
	public void setFundFlowColor(int fundFlowColor) {
		mStkVo.setFundFlowColor(fundFlowColor);
	}
	
	public void setHs(String hs) {
		mStkVo.setHs(hs);
	}
	
	public void setHsColor(int hsColor) {
		mStkVo.setHsColor(hsColor);
	}
	
	public void setHsl(String hsl) {
		mStkVo.setHsl(hsl);
	}
	
	public void setHslColor(int hslColor){
		mStkVo.setHslColor(hslColor);
	}
	
	public void setJe(String je) {
		mStkVo.setJe(je);
	}
	
	public void setJeColor(int jeColor) {
		mStkVo.setJeColor(jeColor);
	}
	
	/**
	 * Stores the two flow numbers whose difference getLiuType later tests.
	 */
	public void setLiuInfo(int liuru, int liuch) {
		mStkVo.setLiuInfo(liuru, liuch);
	}
	
	public void setLoanable(boolean isLoanable) {
		mStkVo.setLoanable(isLoanable);
	}
	
	/**
	 * The given item is kept by reference, so changes made through either reference show in both.
	 */
	public void setMainStockItem(MarketStockVo stockItem) {
		if(stockItem!=null)
			this.mStkVo = stockItem;
	}
	
	public void setPingCount(int pingCount) {
		mStkVo.setPingCount(pingCount);
	}
	
	public void setStockCode(String StockCode) {
		mStkVo.setStockCode(StockCode);
	}
	
	public void setStockName(String StockName) {
		mStkVo.setStockName(StockName);
	}
	
	public void setType(int type) {
		mStkVo.setType(type);
	}
	
	public void setZhangCount(int zhangCount) {
		mStkVo.setZhangCount(zhangCount);
	}
	
	/**
	 * zs and zxData are the pair compared by getStockFlag and getStockFlag2.
	 */
	public void setZs(int zs) {
		mStkVo.setZs(zs);
	}
	
	public void setZxData(int zxData) {
		mStkVo.setZxData(zxData);
	}

}
