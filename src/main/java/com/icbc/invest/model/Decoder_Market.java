/*
 * Decodes segment 0x8084 into a DataMarket list of DynaData808B quotes. Each decode first merges
 * the static product maps of the request's market ids into staticDatas. It then reads records
 * keyed by a short code id, which MarketStaticDataModel maps to a product code. The matching
 * static entry supplies the code, market and name, and that market's Struct808B gives how many
 * trailing ints to read. Decoding stops at the first id that has no static entry.
 */
package com.icbc.invest.model;

import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.util.ZlibInflater;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.vo.DynaData808B;
import com.icbc.invest.vo.StaticData808B;
import com.icbc.invest.vo.Struct808B;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class Decoder_Market implements Decoder {

    /**
     * Filled by initStaticData and never cleared, so entries from earlier decodes on this instance
     * remain; a code seen in two markets keeps the later entry.
     */
    private LinkedHashMap<String, StaticData808B> staticDatas = new LinkedHashMap<String, StaticData808B>();
    private LinkedHashMap<String, DynaData808B> dynaDatas = new LinkedHashMap<String, DynaData808B>();
    private ArrayList<Integer> marketSigns = new ArrayList<Integer>();
    /**
     * Collects prokinds from MarketStaticDataModel fenlan entries of the form market:prokind; for
     * example, "3:12" adds 12 when marketSign is 3. An entry without a colon makes substring
     * throw.
     */
    private ArrayList<Integer> getProkindsByMarketSign(int marketSign) {
        ArrayList<Integer> prokinds = new ArrayList<Integer>();
        for (int i = 0; i < MarketStaticDataModel.getInstance().getFenlans().size(); i++) {
            for (int j = 0; j < MarketStaticDataModel.getInstance().getFenlans().get(i).length; j++) {
                String fenlan = MarketStaticDataModel.getInstance().getFenlans().get(i)[j];
                int point = fenlan.indexOf(":");
                int marketSign1 = Integer.parseInt(fenlan.substring(0, point));
                int prokind = Integer.parseInt(fenlan.substring((point + 1), fenlan.length()));
                if (marketSign1 == marketSign) {
                    prokinds.add(prokind);
                }
            }
        }
       return prokinds;
    }

    private void initStaticData(ArrayList<Integer> marketSigns) {
        for (int i = 0; i < marketSigns.size(); i++) {
            Struct808B struct = MarketStaticDataModel.getInstance().getMarketStaticDatas(marketSigns.get(i));
            // Market ids with no static data are skipped.
            if (struct == null) continue;
            int tag = marketSigns.get(i);
            if (tag == 13127) {
                DebugLog.logError("devuser", "marketSigns.get(i):" + tag + "struct.getStaticDatas().size():" + struct.getStaticDatas().size());
            }
            final Set<String> keys = struct.getStaticDatas().keySet();
            for (final String key : keys) {
                StaticData808B data808B = struct.getStaticDatas().get(key);
                this.staticDatas.put(key, data808B);
            }

        }
    }

    @Override
    public Object decode(final ResponsePacket resp) {
        DataMarket vo = new DataMarket();
        byte[] segment = resp.getSegment(0x8084);
        if (segment == null || segment.length <= 0) {
            return vo;
        }
        HttpRequest2 request = resp.getRequest();
        initStaticData(request.getIds());
        request.getContext();
        vo.setClassName(request.getClassName());
        // The segment is inflated only when the attribute equals exactly 32, not whenever bit 0x20
        // is set.
        if (32 == resp.getAttr()) {
            segment = ZlibInflater.inflate(segment);
        }

        ByteReader br = new ByteReader(segment);
        int len = br.available();
        List<DynaData808B> datas = new ArrayList<DynaData808B>();
        while (len > 0) {
            int codeID = br.readShort();
            System.out.println("codeID-------->"+codeID);
            //根据codeID从MarketStaticDataModel拿到proDcode
            String proDCode = MarketStaticDataModel.getRefreshStockCodes().get(codeID);
            //根据proDCode取出所有消息
            StaticData808B data808B = this.staticDatas.get(proDCode);
            if (data808B == null) {
                // The record length depends on the product's market, so the rest cannot be read.
                break;
            }
            DynaData808B data = new DynaData808B();
            Struct808B struct = MarketStaticDataModel.getInstance().getMarketStaticDatas(data808B.getMarketSign());
            data.setProCode(data808B.getProCode());
            data.setMarketSign(data808B.getMarketSign());
            data.setSproName(data808B.getProName());
            // The fixed part is five ints, one byte and two ints, 25 bytes in all; with static_i
            // 10 and static_j and static_k 0, a record spans 2 + 25 + 40 = 67 bytes.
            data.setTradeTime(br.readInt());
            data.setOpen(br.readInt());
            data.setHigh(br.readInt());
            data.setLow(br.readInt());
            data.setNewPirce(br.readInt());
            data.setZhangdie(br.readByte());
            data.setTradeVolumn(br.readInt());
            data.setTradePrice(br.readInt());
            // Price slot 0 is kept as buy, slot 1 as sale and slot 6 through setBuyDifPrice; other
            // slots are read only to stay aligned.
            for (int i = 0; i < struct.getStatic_i(); i++) {
                if (i == 0) {
                    data.setBuyDifPrice(br.readInt());
                } else if (i == 1) {
                    data.setSaleDifPrice(br.readInt());
                } else if (i == 6) {
                    data.setBuyDifPrice(br.readInt());
                } else {
                    br.readInt();
                }
            }
            for (int i = 0; i < struct.getStatic_j(); i++) {
                br.readInt();
            }
            for (int j = 0; j < struct.getStatic_k(); j++) {
                br.readInt();
            }
            datas.add(data);
            len = br.available();
        }
        vo.setList(datas);
        return vo;
    }
}
