/*
 * Decodes segment 0x808A of a response into a Data808A quote snapshot of prices, volume, turnover
 * and three optional int arrays. decode first calls get8080Data, which reads the per-market counts
 * static_i, static_j and static_k from DatabaseManager. These counts fix how many ints each array
 * holds, and decode then walks the segment with a ByteReader in a fixed field order. Parsed values
 * live in instance fields, so a later decode on the same object keeps any value the new segment
 * does not carry.
 */
package com.icbc.invest.model;

import android.util.Log;

import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.LongPacker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Decoder_808A implements Decoder {

    /**
     * Each array is sized from static_i, static_j or static_k, and is replaced only when that
     * count is above zero.
     */
    private int[] priceArray;
    private int[] cjlArray;
    private int[] cjeArray;

    private int static_i;
    private int static_j;
    private int static_k;
    private int multi_day_d;
    private int start_time;
    private int end_time;
    private Object closeTimeInSec;
    private int currentDate;
    private int prevClose;
    private int openPrice;
    private int highPrice;
    private int lowPrice;
    private int lastPrice;
    private int turnover;
    private int volume;
    private int zfTag;
    private int decLen;
    private boolean isStatic;

    /**
     * Parses a yyyyMMddHHmm number in the default time zone and returns epoch seconds cast to int;
     * input 0 means today at 00:00, and a parse failure yields 0.
     */
    private int formatData(long time){
        Date current=new Date(System.currentTimeMillis());
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        DateFormat format1 = new SimpleDateFormat("yyyyMMddHHmm");
        int refTime = 0;
        // 时间转为秒数
        String timeAgo = String.valueOf(time);
        if (timeAgo == null || timeAgo.equals("0")) {
            String today = format.format(current);
            timeAgo = today + "0000";
        }
        Log.e("qtag","time = "+timeAgo);
        try {
            Date ago = format1.parse(timeAgo);
            long tl = ago.getTime() / 1000; // 秒级
            refTime = (int) tl;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return refTime;
    }

    @Override
    public Object decode(final ResponsePacket resp) {
        Data808A vo = new Data808A();
        HttpRequest2 request = resp.getRequest();
        vo.setClassName(request.getClassName());
        //获取期货s8080的值
        get8080Data(request.getMarketSign());
        if (request != null) {
            byte[] segment = resp.getSegment(0x808A);
            if (segment != null) {
                ByteReader br = new ByteReader(segment);
                int len = br.available();
                int attribute = resp.getAttr();
                int dataLen = resp.getDataLength();
                String stockCode = "";
                int marketSign = 0;
                String proName;
                // If bit 0x02 of the first byte is set, the whole body is skipped, and the
                // Data808A is filled from the fields as they stand, with an empty code.
                int type = br.readByte();
                if ((type & 0x02) == 0) {
                    int dataType = br.readByte();
                    marketSign = br.readByte();
                    int proKind = br.readShort();
                    int serverDigit = br.readShort();

                    stockCode = br.readUtf8String();
                    // Bit 1 of dataType means a name string follows and bit 2 a static block; each
                    // must be consumed to keep later reads aligned.
                    if ((dataType & 1) != 0) {
                        proName = br.readUtf8String();
                    }

                    //静态数据
                    if ((dataType & 2) != 0) {
                        int zzValid = br.readByte();
                        int promCode = br.readByte();
                        decLen = br.readByte();
                        prevClose = br.readInt();
                        // isStatic is never cleared, so it stays true for this instance once a
                        // static block has been seen.
                        isStatic = true;

                    }

                    // The 16-byte update time and the status are read only to move past them.
                    String updateTime = br.readString(16);
                    int status = br.readInt();
                    openPrice = br.readInt();
                    InvestUtils.logError("kpj",openPrice+"market"+request.getMarketSign());
                    highPrice = br.readInt();
                    lowPrice = br.readInt();
                    lastPrice = br.readInt();
                    zfTag = br.readByte();
                    volume = br.readInt();
                    turnover = br.readInt();
                    // Each array entry is a 4-byte int; with counts 5, 0 and 2 the reader consumes
                    // 20 bytes of prices, no volumes, then 8 bytes of amounts.
                    if (static_i > 0) {
                        priceArray = new int[static_i];
                        for (int i = 0; i < priceArray.length; i++) {
                            priceArray[i] = br.readInt();
                        }
                    }
                    if (static_j > 0) {
                        cjlArray = new int[static_j];
                        for (int i = 0; i < cjlArray.length; i++) {
                            cjlArray[i] = br.readInt();
                        }
                    }
                    if (static_k > 0) {
                        cjeArray = new int[static_k];
                        for (int i = 0; i < cjeArray.length; i++) {
                            cjeArray[i] = br.readInt();
                        }
                    }

                    long dataIndex = br.available();

                }
                vo.setCjeArray(cjeArray);
                vo.setCjlArray(cjlArray);
                vo.setCp(prevClose);
                vo.setDecLen(decLen);
                vo.setKpj(openPrice);
                vo.setPriceArray(priceArray);
                vo.setStatic(isStatic);
                vo.setZd(lowPrice);
                vo.setZfTag(zfTag);
                vo.setZg(highPrice);
                vo.setZx(lastPrice);
                // Turnover goes through LongPacker.expand, while volume is stored as read.
                vo.setCje(LongPacker.expand(turnover));
                vo.setCjl(volume);
                vo.setCode(stockCode);

            }
        }
        return vo;
    }


    /**
     * Each getInt is followed by releaseConnections. The array counts and multi_day_d use
     * market-suffixed keys, while current_date, start_time and close_time use shared keys.
     */
    public void get8080Data(int market) {
        DatabaseManager dp = DatabaseManager.getInstance();
        static_i = dp.getInt("static_i" + market);
        dp.releaseConnections();
        static_j = dp.getInt("static_j" + market);
        dp.releaseConnections();
        static_k = dp.getInt("static_k" + market);
        dp.releaseConnections();
        multi_day_d = dp.getInt("multi_day_d" + market);
        dp.releaseConnections();
        currentDate = dp.getIntOrDefault("current_date", 0);
        dp.releaseConnections();
        start_time = dp.getInt("start_time");
        dp.releaseConnections();
        end_time = dp.getInt("close_time");
        dp.releaseConnections();
        // 10000L makes the multiplication long before the HHmm time is added, because an
        // eight-digit date times 10000 is past int range; a close time of 930 becomes the last
        // four digits 0930, read as 09:30.
        closeTimeInSec = formatData(currentDate * 10000L + end_time);
    }
}
