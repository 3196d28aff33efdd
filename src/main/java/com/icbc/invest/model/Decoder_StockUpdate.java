package com.icbc.invest.model;

import android.util.Log;

import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.FreeStockXml;
import com.icbc.invest.vo.FreeStockVo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * @function DataStockUpdate的解析类
 */
public class Decoder_StockUpdate implements Decoder {
	
	private static ArrayList<FreeStockVo> vistorStockList=null;
	private static ArrayList<FreeStockVo> delStockList=null;
	@Override
	public Object decode(ResponsePacket response) {
		
		// The returned object is never null; when the payload is null or parsing throws, it still
		// carries the request's class name and has no return info.
		DataStockUpdate dataStockUpdate = new DataStockUpdate();

		dataStockUpdate.setClassName(response.getRequest().getClassName());	//获取类名，用作消息的推送
		
		try {
			byte[] b = response.getPayload();

			if (b != null) {
				
				String xmlString;
				// The payload is decoded as GBK; any other charset would garble Chinese text
				// before the XML parser sees it.
				xmlString = new String(b, "GBK");
				xmlString=xmlString.trim().toString();
				
				//解析返回信息(FreeStockVo)
				StringReader reader=new StringReader(xmlString);
				FreeStockVo vistorList=FreeStockXml.parseReturnInfo(reader);	
				dataStockUpdate.setReturnInfo(vistorList);
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dataStockUpdate;
	}
	
	/**
	 * 用于获取删除的股票
	 */
	public ArrayList<FreeStockVo> getDelStock()
	{
		// delStockList is never assigned in this class; a null list is reported as null.
		if (delStockList==null)
		{
			return null;
		}
		
		Log.i("OFF","getDelStock() = "+delStockList.size());
		// The copies built here carry channel "1" and op type "2", but the method returns the
		// static list itself, not these copies.
		ArrayList<FreeStockVo> retVisterStock=new ArrayList<FreeStockVo>();
		for (int i=0; i<delStockList.size(); i++)
		{
			FreeStockVo supportStock=new FreeStockVo();
			supportStock.setChannel("1");
			supportStock.setOpType("2");
			supportStock.setTradeType(delStockList.get(i).getTradeType());
			supportStock.setMarkettype(delStockList.get(i).getMarkettype());
			supportStock.setProdId(delStockList.get(i).getProdId());
			retVisterStock.add(supportStock);
		}
		return delStockList;
	}
	
	/**
	 * 用于获取增加的股票
	 */
	public ArrayList<FreeStockVo> getVistorStock()
	{
		// As in getDelStock, a null list is reported as null instead of failing.
		if (vistorStockList==null)
		{
			return null;
		}
		
		Log.i("OFF","getVistorStock() = "+vistorStockList.size());
		ArrayList<FreeStockVo> retVisterStock=new ArrayList<FreeStockVo>();
		for (int i=0; i<vistorStockList.size(); i++)
		{
			FreeStockVo supportStock=new FreeStockVo();
			supportStock.setChannel("1");
			supportStock.setOpType("1");
			supportStock.setTradeType(vistorStockList.get(i).getTradeType());
			supportStock.setMarkettype(vistorStockList.get(i).getMarkettype());
			supportStock.setProdId(vistorStockList.get(i).getProdId());
			retVisterStock.add(supportStock);
		}
		// The copies with op type "1" are discarded; the static list is what the caller receives.
		return vistorStockList;
	}
}
