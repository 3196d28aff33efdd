/*
 * Wraps a download response in a DataStockDownLoad carrying the request's class name, leaving
 * parsing to the caller, and exposes two static FreeStockVo lists shared by all instances.
 */
package com.icbc.invest.model;

import android.util.Log;

import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.vo.FreeStockVo;

import java.util.ArrayList;

public class Decoder_StockDownLoad implements Decoder {

    /**
     * Static, so every Decoder_StockDownLoad sees the same lists; the getters return null while
     * they are unset.
     */
    private static ArrayList<FreeStockVo> vistorStockList = null;
    private static ArrayList<FreeStockVo> delStockList = null;
    @Override
    public Object decode(ResponsePacket resp) {

        DataStockDownLoad vo = new DataStockDownLoad();
        HttpRequest2 request = resp.getRequest();
        vo.setClassName(request.getClassName());
        // The raw ResponsePacket is handed over untouched; decode reads nothing from it except the
        // request.
        vo.setResp(resp);
        return vo;
    }

    /**
     * Returns null when the list is unset. The copies built with opType "2" are discarded, and the
     * original list is returned.
     */
    public ArrayList<FreeStockVo> getDelStock(){
        if(delStockList == null){
            return null;
        }
        Log.i("OFF","getDelStock() = "+delStockList.size());
        ArrayList<FreeStockVo> tmp = new ArrayList<FreeStockVo>();
        for(int i=0;i<delStockList.size();i++){
            FreeStockVo vo = new FreeStockVo();
            vo.setChannel("1");
            vo.setOpType("2");
            vo.setTradeType(delStockList.get(i).getTradeType());
            vo.setMarkettype(delStockList.get(i).getMarkettype());
            vo.setProdId(delStockList.get(i).getProdId());
            tmp.add(vo);
        }
        return delStockList;
    }

    /**
     * Mirrors getDelStock with opType "1"; the shared static list itself is returned, so a
     * caller's changes to it are visible to every instance.
     */
    public ArrayList<FreeStockVo> getVistorStock(){
        if(vistorStockList == null){
            return null;
        }
        Log.i("OFF","getVistorStock() = "+vistorStockList.size());
        ArrayList<FreeStockVo> tmp = new ArrayList<FreeStockVo>();
        for(int i=0;i<vistorStockList.size();i++){
            FreeStockVo vo = new FreeStockVo();
            vo.setChannel("1");
            vo.setOpType("1");
            vo.setTradeType(vistorStockList.get(i).getTradeType());
            vo.setMarkettype(vistorStockList.get(i).getMarkettype());
            vo.setProdId(vistorStockList.get(i).getProdId());
            tmp.add(vo);
        }
        return vistorStockList;
    }
}
