/*
 * Builds XML request bodies rooted at APPROOT, with a PUBLIC header of TradeCode and Cisno and,
 * for record requests, a PRIVATE Records list, and parses replies of the same shape into
 * FreeStockVo objects. The parsers walk the pull-parser event stream by hand: on a PUBLIC or
 * PRIVATE start tag they step through child elements with next() and nextText(), leaving each
 * inner loop as soon as an event other than a start tag comes up. The builders catch serializer
 * failures and then return an empty string instead of throwing.
 */
package com.icbc.invest.util;

import android.util.Xml;

import com.icbc.invest.vo.FreeStockVo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class FreeStockXml {

    /**
     * Returns one vo carrying TradeCode, ErrorCode and ErrorMsg from the PUBLIC block; absent
     * fields stay as a new FreeStockVo leaves them, and a later PUBLIC block overwrites values
     * from an earlier one.
     */
    public static FreeStockVo parseReturnInfo(Reader reader) throws IOException, XmlPullParserException {
        FreeStockVo vo = new FreeStockVo();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("PUBLIC".equals(parser.getName())) {
                        int here = parser.next();
                        // stops at the first event that is not a start tag
                        while (here == XmlPullParser.START_TAG && !"PUBLIC".equals(parser.getName())) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the next() at the bottom of the loop moves to the event
                            // after that end tag.
                            if ("TradeCode".equals(parser.getName()))
                                vo.setTradeCode(parser.nextText());
                            if ("ErrorCode".equals(parser.getName()))
                                vo.setErrorCode(parser.nextText());
                            if ("ErrorMsg".equals(parser.getName()))
                                vo.setErrorMsg(parser.nextText());
                            here = parser.next();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Also runs after an inner loop has stopped, so the event that stopped it is stepped
            // past without being examined here.
            eventType = parser.next();
        }
        return vo;
    }


    /**
     * Produces an XML declaration (utf-8, standalone) followed by APPROOT/PUBLIC holding TradeCode
     * and Cisno; indenting is switched on after startDocument and applies to the elements written
     * after it.
     */
    public static String buildTradeRequest(String tradeCode, String cisno) {
        String result = "";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "utf-8");
            serializer.startDocument("utf-8", true);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag(null, "APPROOT");
            serializer.startTag(null, "PUBLIC");
            serializer.startTag(null, "TradeCode");
            serializer.text(tradeCode);
            serializer.endTag(null, "TradeCode");
            serializer.startTag(null, "Cisno");
            serializer.text(cisno);
            serializer.endTag(null, "Cisno");
            serializer.endTag(null, "PUBLIC");
            serializer.endTag(null, "APPROOT");
            serializer.endDocument();
            out.flush();

            // The bytes are UTF-8, but new String without a charset decodes them with the platform
            // default charset.
            result = new String(out.toByteArray());
        } catch (IllegalArgumentException e) {
            // On any of these failures result is still the empty string, and that is what the
            // caller gets back.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same header as buildTradeRequest, then PRIVATE/Records with one Rd element per vo in list
     * order; an empty list gives an empty Records element. Each Rd carries Markettype, ProdId,
     * TradeType, Channel and OpType, with ProdId passed through InvestUtils.mapDigitsForward
     * first.
     */
    public static String buildRecordsRequest(String tradeCode, String cisno,
                                             ArrayList<FreeStockVo> vos) {
        String result = "";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "utf-8");
            serializer.startDocument("utf-8", true);
            serializer.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag(null, "APPROOT");
            serializer.startTag(null, "PUBLIC"); // 第一层
            serializer.startTag(null, "TradeCode"); // 第二层，请求码
            serializer.text(tradeCode);
            serializer.endTag(null, "TradeCode");
            serializer.startTag(null, "Cisno"); // 第二层
            serializer.text(cisno);
            serializer.endTag(null, "Cisno");
            serializer.endTag(null, "PUBLIC");
            serializer.startTag(null, "PRIVATE"); // 第一层
            serializer.startTag(null, "Records"); // 第二层
            for (int i = 0; i < vos.size(); i++) {
                serializer.startTag(null, "Rd"); // 第三层
                serializer.startTag(null, "Markettype");
                serializer.text(vos.get(i).getMarkettype());
                serializer.endTag(null, "Markettype");
                serializer.startTag(null, "ProdId");
                serializer.text(InvestUtils.mapDigitsForward(vos.get(i)
                        .getProdId()));
                serializer.endTag(null, "ProdId");
                serializer.startTag(null, "TradeType");
                // Only market types O1, G1 and W2 send the vo's own TradeType; every other market
                // type sends "1".
                if (vos.get(i).getMarkettype().equals("O1")
                        || vos.get(i).getMarkettype().equals("G1")
                        || vos.get(i).getMarkettype().equals("W2")) {
                    serializer.text(vos.get(i).getTradeType());
                } else {
                    serializer.text("1");
                }
                serializer.endTag(null, "TradeType");
                serializer.startTag(null, "Channel");
                serializer.text(vos.get(i).getChannel());
                serializer.endTag(null, "Channel");
                serializer.startTag(null, "OpType");
                serializer.text(vos.get(i).getOpType());
                serializer.endTag(null, "OpType");
                serializer.endTag(null, "Rd");
            }
            serializer.endTag(null, "Records");
            serializer.endTag(null, "PRIVATE"); // 第一层
            serializer.endTag(null, "APPROOT");
            serializer.endDocument();
            out.flush();
            result = new String(out.toByteArray());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns a flat list in document order: one vo per PUBLIC block, holding TradeCode, ErrorCode
     * and ErrorMsg, and one per Rd element inside PRIVATE/Records, holding Markettype, ProdId,
     * TradeType and Channel. The two kinds share one list and differ only in which fields are set.
     */
    public static ArrayList<FreeStockVo> parseFreeStocks(Reader reader)
            throws IOException, XmlPullParserException {
        ArrayList<FreeStockVo> vos = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("PUBLIC".equals(parser.getName())) {
                        FreeStockVo vo = new FreeStockVo();
                        int here = parser.next();
                        while (here == XmlPullParser.START_TAG
                                && !"PUBLIC".equals(parser.getName())) {
                            if ("TradeCode".equals(parser.getName()))
                                vo.setTradeCode(parser.nextText());
                            if ("ErrorCode".equals(parser.getName()))
                                vo.setErrorCode(parser.nextText());
                            if ("ErrorMsg".equals(parser.getName()))
                                vo.setErrorMsg(parser.nextText());
                            here = parser.next();
                        }
                        // Added even when the block held none of the three fields.
                        vos.add(vo);
                    }
                    if ("PRIVATE".equals(parser.getName())) {
                        int here = parser.next();
                        while (here == XmlPullParser.START_TAG
                                && !"PRIVATE".equals(parser.getName())) {
                            if ("Records".equals(parser.getName())) {
                                here = parser.next();
                                while (here == XmlPullParser.START_TAG
                                        && !"Records".equals(parser.getName())) {
                                    // An Rd start tag gets a new vo filled from its children with
                                    // the same nextText/next() stepping as the PUBLIC block, after
                                    // which next() moves past the event that ended the field loop.
                                    if ("Rd".equals(parser.getName())) {
                                        FreeStockVo vo = new FreeStockVo();
                                        here = parser.next();
                                        while (here == XmlPullParser.START_TAG
                                                && !"Rd".equals(parser
                                                .getName())) {
                                            if ("Markettype"
                                                    .equals(parser
                                                            .getName()))
                                                vo.setMarkettype(parser
                                                        .nextText());
                                            // The ProdId text passes through
                                            // InvestUtils.mapDigitsBackward before being stored.
                                            if ("ProdId".equals(parser
                                                    .getName()))
                                                vo.setProdId(InvestUtils.mapDigitsBackward(parser
                                                        .nextText()));
                                            if ("TradeType"
                                                    .equals(parser
                                                            .getName()))
                                                vo.setTradeType(parser
                                                        .nextText());
                                            if ("Channel"
                                                    .equals(parser
                                                            .getName()))
                                                vo.setChannel(parser
                                                        .nextText());
                                            here = parser.next();
                                        }
                                        vos.add(vo);
                                        here = parser.next();
                                    } else {
                                        // Any other child of Records is skipped whole: its start
                                        // tag's depth is remembered and events are read until an
                                        // end tag at that depth, which is its own end tag because
                                        // an end tag reports its start tag's depth; for
                                        // <X><Y/></X> this stops at </X>, not at </Y>.
                                        int depth = parser.getDepth();
                                        while (parser.next() != XmlPullParser.END_TAG
                                                || parser.getDepth() > depth) {
                                        }
                                        // Steps off the skipped element's end tag so the loop
                                        // condition tests the event that follows it.
                                        here = parser.next();
                                    }
                                }
                            }
                            // Advances one event before testing the next PRIVATE child; unlike
                            // inside Records, a child other than Records is stepped into, not
                            // skipped as a subtree.
                            here = parser.next();
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return vos;
    }
}
