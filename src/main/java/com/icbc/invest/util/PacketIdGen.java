/*
 * Hands out app-wide packet sequence numbers: each call increments a static counter, so the first
 * call returns 1.
 */
package com.icbc.invest.util;

/**
 * 封包序号生成器
 * <p/>
 * 整个app一个序号, 从1开始递增.
 */
public final class PacketIdGen {
    private static long sPackBaseId = 0;

    public static long getCurrentPacketId() {
        sPackBaseId += 1;
        if (sPackBaseId > Long.MAX_VALUE) {
            sPackBaseId = 1;
        }
        return sPackBaseId;
    }
}
