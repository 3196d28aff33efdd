package com.icbc.mpay.seadpater;

/**
 * 抽象读卡器,阅读器或者其他名称
 *
 */
public interface BaseReader {
}
