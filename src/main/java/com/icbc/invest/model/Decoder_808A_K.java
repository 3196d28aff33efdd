/*
 * Decodes segment 0x808A into a Data808A_K: a quote snapshot plus a byte block of fixed 36-byte
 * records and their count. get8080Data runs first and loads per-market array counts, the trading
 * date and the open and close times from DatabaseManager, converting the times to epoch seconds.
 * Header attribute bit 0x0200 chooses between a multi-product layout and a single-product layout.
 * The multi-product layout is looped until the reader is empty, and its records are joined with
 * mergeBytes. Uncompressed records may be rewritten by ExchangeKlineDate, and snapshot values
 * persist in instance fields across decode calls.
 */
package com.icbc.invest.model;

import android.util.Log;

import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.util.ZlibInflater;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.ExchangeKlineDate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Decoder_808A_K implements Decoder {

    private int[] priceArray;
    private int[] cjlArray;
    private int[] cjeArray;

    private int static_i;
    private int static_j;
    private int static_k;
    private int currentDate;
    private int startTime;
    private int closeTime;
    /**
     * Epoch seconds of today's start and close times, computed by get8080Data and handed to
     * ExchangeKlineDate.
     */
    private int startTimeInSec;
    private int closeTimeInSec;
    private int prevClose;
    private int openPrice;
    private int highPrice;
    private int lowPrice;
    private int lastPrice;
    private int turnover;
    private int volume;
    private int decLen;
    private int cjtime;
    private int position;

    /**
     * Set by get8080Data for market signs 13127 and 13383 and passed on to ExchangeKlineDate.
     */
    private boolean isProxyGoldExchange;    //是否是黄金延期品种子

    /**
     * Parses a yyyyMMddHHmm number as local time and returns epoch seconds cast to int; input 0
     * means today at 00:00, and a parse failure yields 0.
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



    /**
     * 合并字节流
     *
     * @param data1 原始字节流
     * @param data2 后加入字节流
     */
    private byte[] mergeBytes(byte[] data1, byte[] data2) {

        // When both arrays are set, returns a new array with data1 followed by data2, so 36 and 72
        // bytes give 108 with earlier records first. If either is null, the other array itself is
        // returned uncopied, so the first pass of a loop simply adopts its chunk.
        if (data1 != null) {
            if (data2 == null) {
                data2 = data1;
            } else {
                byte[] data3 = new byte[data1.length + data2.length];
                System.arraycopy(data1, 0, data3, 0, data1.length);
                System.arraycopy(data2, 0, data3, data1.length, data2.length);
                data2 = data3;
            }
        }

        return data2;

    }

    @Override
    public Object decode(final ResponsePacket resp) {
        Data808A_K vo = new Data808A_K();
        HttpRequest2 request = resp.getRequest();
        vo.setClassName(request.getClassName());
        //获取期货s8080的值
        get8080Data(request.getMarketSign());
        // These request settings gate the ExchangeKlineDate rewrite: the send kind is compared
        // with each block's kLineType, and exchange types 3 and 4 never trigger it.
        int status =  request.getSendKind();
        boolean isSend = request.isNeedExchange();
        int NumSendRequest = request.getExchangeType();
        if (request != null) {
            byte[] segment = resp.getSegment(0x808A);
            if (segment != null) {
                InvestUtils.logError("MarketApp", "KlinechartFragment:decode808AResponse()");
                ByteReader body = new ByteReader(segment);
                byte[] vtmp = segment;
                byte[] kLineData = null;
                int tmpLen = vtmp.length;
                InvestUtils.logError("MarketApp", "tmp.length = " + segment.length);
                // The layout flags come from the header value for 0x808A, not from the segment
                // body; bit 0x0200 selects the multi-product loop.
                int attribute = resp.getHeaderInt(0x808A);
                if ((attribute & 0x0200) != 0) {
                    // 判断多股文件的标识
                    int size = 0;
                    int count = body.available();
                    // cjtime is reset before the loop, so it stays 0 unless some product carries a
                    // quote block; the other snapshot fields keep earlier values.
                    cjtime = 0;
                    while (count > 0) {
                        // Per-product header: the m_nRi flags word (bit 0x20 marks compressed
                        // records), the length, the dataIndex, type and kLineType bytes, the block
                        // length and the market id.
                        int m_nRi = body.readShort();
                        int m_nLen = body.readInt();
                        int dataIndex = body.readByte();
                        int type = body.readByte();
                        int kLineType = body.readByte();
                        int klinedata_len = body.readShort();
                        InvestUtils.logError("MarketApp", "m_nLen = " + m_nLen + ";klinedata_len = " + klinedata_len + ";kLineType=" + kLineType);
                        int marketId = body.readShort();
                        String proCode = body.readUtf8String();
                        String proName;
                        // In this layout, type bit 1 adds a name and bit 2 a static block, while
                        // dataIndex bit 1 adds a quote and bit 2 adds records; the single-product
                        // layout below swaps these roles.
                        if ((type & 0x01) != 0) {
                            proName = body.readUtf8String();
                        }
                        if ((type & 0x02) != 0) {
                            int zzValid = body.readByte();
                            int promCode = body.readByte();
                            decLen = body.readByte();
                            prevClose = body.readInt();
                        }
                        // When several products carry quotes, the last one read wins, since each
                        // overwrites the same fields.
                        if ((dataIndex & 0x01) != 0) {
                            String updateTime = body.readString(16);
                            cjtime = body.readInt();
                            openPrice = body.readInt();
                            highPrice = body.readInt();
                            lowPrice = body.readInt();
                            lastPrice = body.readInt();
                            int zfTag = body.readByte();
                            volume = body.readInt();
                            turnover = body.readInt();
                            // 读取各数据段
                            if (static_i > 0) {
                                priceArray = new int[static_i];
                                for (int i = 0; i < priceArray.length; i++) {
                                    priceArray[i] = body.readInt();
                                }
                            }
                            if (static_j > 0) {
                                cjlArray = new int[static_j];
                                for (int i = 0; i < cjlArray.length; i++) {
                                    cjlArray[i] = body.readInt();
                                }
                            }
                            if (static_k > 0) {
                                cjeArray = new int[static_k];
                                for (int i = 0; i < cjeArray.length; i++) {
                                    cjeArray[i] = body.readInt();
                                }
                            }
                        }
                        // position is read for every product whatever the flags, and only the last
                        // value reaches vo.
                        position = body.readShort();
                        // 读取K线数据
                        byte[] klineData1 = null;
                        // klinedata_len counts bytes when the data is compressed and records when
                        // it is not: 10 uncompressed records read 360 bytes, while 10 compressed
                        // bytes inflate to however many 36-byte records they hold.
                        if ((dataIndex & 0x02) != 0 && klinedata_len > 0) {
                            // 每只股票的压缩标志在m_nRi中
                            if ((m_nRi & 0x20) != 0) {
                                byte[] dataBuf = body.readBytes(klinedata_len);
                                dataBuf = ZlibInflater.inflate(dataBuf);
                                // Integer division drops any partial record from the count, though
                                // its bytes still go into the merged block.
                                int el = dataBuf.length / 36;
                                size += el;
                                InvestUtils.logError("MarketApp", "decode808AResponse():压缩数据解压后条数 = " + el);
                                kLineData = mergeBytes(kLineData, dataBuf);
                            } else // 不需要压缩的数据，直接处理
                            {

                                klineData1 = body.readBytes(klinedata_len * 36);
                                int elemCount = klineData1.length / 36;

                                // Inflated data skips this rewrite. The converted bytes and count
                                // replace the originals before merging, and close is called after
                                // they are read.
                                if (elemCount > 0 && isSend && NumSendRequest!=3 && NumSendRequest!=4 && kLineType != status) {
                                    ExchangeKlineDate date = new ExchangeKlineDate(klineData1,elemCount,NumSendRequest,startTimeInSec,closeTimeInSec,isProxyGoldExchange);
                                    klineData1 = date.getBytes();
                                    elemCount = date.getSize();
                                    date.close();
                                }

                                InvestUtils.logError("MarketApp", "decode808AResponse():非压缩数据条数 = " + elemCount);
                                size += elemCount;
                                kLineData = mergeBytes(kLineData, klineData1);

                            }

                        }
                        // vo is updated on every pass, so after the loop it holds the running
                        // total and the full merged block.
                        vo.setNum(size);
                        vo.setKlineData(kLineData);
                        count = body.available();
                    }

                } else {
                    // Single-product layout: the header has no m_nRi or length, and compression is
                    // taken from attribute bit 0x20 instead.
                    int type = body.readByte();
                    int dataIndex = body.readByte();
                    int kLineType = body.readByte();
                    int klinedata_len = body.readShort();
                    InvestUtils.logError("MarketApp", "len = " + klinedata_len + ";kLineType=" + kLineType);
                    int marketId = body.readShort();
                    String proCode = body.readUtf8String();
                    String proName;
                    if ((dataIndex & 0x01) != 0) {
                        proName = body.readUtf8String();
                    }
                    if ((dataIndex & 0x02) != 0) {
                        int zzValid = body.readByte();
                        int promCode = body.readByte();
                        decLen = body.readByte();
                        prevClose = body.readInt();
                    }
                    if ((type & 0x01) != 0) {
                        String updateTime = body.readString(16);
                        cjtime = body.readInt();
                        openPrice = body.readInt();
                        highPrice = body.readInt();
                        lowPrice = body.readInt();
                        lastPrice = body.readInt();
                        int zfTag = body.readByte();
                        volume = body.readInt();
                        turnover = body.readInt();
                        // 读取各数据段
                        if (static_i > 0) {
                            priceArray = new int[static_i];
                            for (int i = 0; i < priceArray.length; i++) {
                                priceArray[i] = body.readInt();
                            }
                        }
                        if (static_j > 0) {
                            cjlArray = new int[static_j];
                            for (int i = 0; i < cjlArray.length; i++) {
                                cjlArray[i] = body.readInt();
                            }
                        }
                        if (static_k > 0) {
                            cjeArray = new int[static_k];
                            for (int i = 0; i < cjeArray.length; i++) {
                                cjeArray[i] = body.readInt();
                            }
                        }
                    }
                    position = body.readShort();
                    byte[] klineData = null;
                    // If no record block is present, the header's klinedata_len is reported as the
                    // count while klineData stays null.
                    int elemCount = klinedata_len;

                    if ((type & 0x02) != 0 && klinedata_len > 0) {
                        boolean compressed = false;
                        if ((attribute & 0x20) != 0) {
                            compressed = true;
                            byte[] dataBuf = body.readBytes(klinedata_len);
                            klineData = ZlibInflater.inflate(dataBuf);
                        } else // 不需要压缩的数据，直接处理
                        {
                            klineData = body.readBytes(klinedata_len * 36);
                        }

                        // The count is recomputed here for both branches; for example, 720
                        // inflated bytes give 20 records.
                        elemCount = klineData.length / 36;

                        // Same rewrite rule as in the multi-product loop, with the compressed case
                        // excluded through the flag.
                        if (elemCount > 0 && !compressed && isSend && NumSendRequest!=3 && NumSendRequest!=4 && kLineType != status) {
                            ExchangeKlineDate date = new ExchangeKlineDate(klineData,elemCount,NumSendRequest,startTimeInSec,closeTimeInSec,isProxyGoldExchange);
                            klineData = date.getBytes();
                            elemCount = date.getSize();
                            date.close();
                        }
                    }

                    vo.setNum(elemCount);
                    vo.setKlineData(klineData);
                }
                vo.setCp(prevClose);
                vo.setDecLen(decLen);
                vo.setKpj(openPrice);
                vo.setZd(lowPrice);
                vo.setZg(highPrice);
                vo.setZx(lastPrice);
                // Unlike Decoder_808A, turnover is stored without LongPacker.expand.
                vo.setCje(turnover);
                vo.setCjl(volume);
                vo.setPosition(position);
                vo.setCjtime(cjtime);

            }
        }

        return vo;
    }


    /**
     * Loads per-market settings and releases the connection after each read; every key here
     * carries the market suffix. A stored current_date of 0 is replaced by today's yyyyMMdd.
     */
    public void get8080Data(int market) {
        if ((13127 == market) || (13383 == market)) {
            isProxyGoldExchange = true;
        } else {
            isProxyGoldExchange = false;
        }
        DatabaseManager dp = DatabaseManager.getInstance();
        static_i = dp.getInt("static_i" + market);
        dp.releaseConnections();
        static_j = dp.getInt("static_j" + market);
        dp.releaseConnections();
        static_k = dp.getInt("static_k" + market);
        dp.releaseConnections();
        currentDate = dp.getIntOrDefault("current_date" + market, 0);
        dp.releaseConnections();
        startTime = dp.getIntOrDefault("start_time" + market, 0);
        dp.releaseConnections();
        closeTime = dp.getIntOrDefault("close_time" + market, 0);
        dp.releaseConnections();

        // 取系统当前日期
        if (0 == currentDate)    //若今日是非交易日,现阶段采用当前时间
        {
            Date current = new Date(System.currentTimeMillis());
            DateFormat format = new SimpleDateFormat("yyyyMMdd");
            String today = format.format(current);
            currentDate = Integer.parseInt(today);
        }
        // Converting to long first matters, because an eight-digit date times 10000 is past int
        // range; a start time of 900 becomes the suffix 0900 and parses as 09:00.
        long current_date = currentDate;
        startTimeInSec = formatData(current_date * 10000 + startTime);
        closeTimeInSec = formatData(current_date * 10000 + closeTime);
    }
}
