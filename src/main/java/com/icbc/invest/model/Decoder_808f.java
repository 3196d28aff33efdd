/*
 * Decodes segment 0x808f into rows for DatabaseManager's warning store. The store is cleared
 * first; then each record's values are scaled by the product's server digit and inserted if
 * MarketStaticDataModel knows the product. The returned Data8083 carries only the class name. Any
 * exception ends decoding, and vo is still returned.
 */
package com.icbc.invest.model;

import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.StaticData808B;

public class Decoder_808f implements Decoder {

    @Override
    public Object decode(final ResponsePacket resp) {
        Data8083 vo = new Data8083();
        try {
            byte[] segment = resp.getSegment(0x808f);
            HttpRequest2 request = resp.getRequest();
            vo.setClassName(request.getClassName());
            if (segment != null) {
                ByteReader br = new ByteReader(segment);
                int len = br.available();
                // The first byte is logged and skipped before the record loop.
                InvestUtils.logError("Decoder_808f", "" + br.readByte());
                DatabaseManager dp = DatabaseManager.getInstance();
                // This runs before any insertWarning call for this response.
                dp.clearWarnings();
                while (len > 0) {
                    int marketId = br.readShort();
                    String proCode = br.readFixedString(16);
                    int fields = br.readShort();
                    int datalen = br.readShort();
                    long zraj = 0, dqjg = 0;
                    int zgjg = 0, zdjg = 0;
                    // Bits 1 and 2 hold 4-byte little-endian unsigned values. Masking each byte
                    // avoids sign extension, so bytes 0xFF,0,0,0 give 255 rather than -1, and a
                    // long keeps values above 2^31 positive.
                    if ((fields & 1) != 0) {
                        // 小端序读取4字节无符号数
                        byte[] buf = br.readRawBytes(4);
                        long t1 = ((long) (buf[3] & 0xFF) << 24) | ((long) (buf[2] & 0xFF) << 16) | ((long) (buf[1] & 0xFF) << 8) | ((long) (buf[0] & 0xFF));
                        zraj = t1;
                    }
                    if ((fields & 2) != 0) {
                        byte[] buf = br.readRawBytes(4);
                        long t1 = 	 (buf[3] & 0xFFL) << 24 | (buf[2] & 0xFFL) << 16 | (buf[1] & 0xFFL) << 8
                                | (buf[0] & 0xFFL) << 0;
                        dqjg = t1;
                    }
                    if ((fields & 4) != 0) {
                        zgjg = br.readInt();
                    }
                    if ((fields & 8) != 0) {
                        zdjg = br.readInt();
                    }

                    // Records whose code is missing from the static data are read but not stored.
                    StaticData808B staticData808B = MarketStaticDataModel.getInstance().getMarketStaticDatas(marketId).getStaticDatas().get(
					        proCode);
					if(staticData808B != null){
					    int digit = staticData808B.getServerDigit();
                        // With digit 2, dqjg 12345 becomes 123.45; zgjg and zdjg are multiplied by
                        // 100 first, so zgjg 5 becomes 5.00.
                        double scale = Math.pow(10, digit);
                        String strCodes_presetFloat = "false";
                        // presetFloat is "true" only when the record's datalen is 12.
                        if (datalen == 12) {
                            strCodes_presetFloat = "true";
                        }
                        String strCodes_zraj = String.format("%.2f", zraj / scale);
                        String strCodes_dqjg = String.format("%.2f", dqjg / scale);
                        String strCodes_zgjg = String.format("%.2f", zgjg * 100 / scale);
                        String strCodes_zdjg = String.format("%.2f", zdjg * 100 / scale);
                        InvestUtils.logError("Decoder_808f", (zraj / scale) + "" + (dqjg / scale) + "" + (zgjg * 100 / scale) + "" + (zdjg * 100 / scale) + "");
                        String strCodes_name = staticData808B.getProName();
                        dp.insertWarning(marketId + "", strCodes_name, proCode, strCodes_zraj, strCodes_dqjg, strCodes_zgjg, strCodes_zdjg, strCodes_presetFloat, digit + "");
					}
                    len = br.available();

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }
}
