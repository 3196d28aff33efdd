package com.icbc.mpay.seadpater.extreader;

/**
 * 对接BlueToothReader读卡器
 */
public interface ExtReader extends AudioExtReader{
}
