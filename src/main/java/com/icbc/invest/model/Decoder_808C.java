/*
 * Reads the first byte of segment 0x8090 into a Data808C as its success code.
 */
package com.icbc.invest.model;

import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.net.ByteReader;

public class Decoder_808C implements Decoder {

    @Override
    public Object decode(final ResponsePacket resp) {
        Data808C vo = new Data808C();
        // Without that segment, the result keeps its defaults and no class name is set.
        byte[] segment = resp.getSegment(0x8090);
        if (segment != null) {
            HttpRequest2 request = resp.getRequest();
            vo.setClassName(request.getClassName());
            ByteReader br = new ByteReader(segment);
            int code = br.readByte();
            vo.setIsSuccess(code);
        }
        return vo;
    }
}
