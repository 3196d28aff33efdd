/*
 * Holds shared menu names (two arrays with the same eight entries), three user-guide drawables and
 * a config URL whose keytime is computed once when the interface initializes.
 */
package com.icbc.invest;

import com.icbc.invest.util.InvestUtils;

public interface MenuConstants {
    String[] menuNames = { "最新浏览", "决策系统", "五分钟涨幅", "股指/期货", "基金", "外汇市场", "港股行情", "债券" };
    String[] menuNamesAlt = { "最新浏览", "决策系统", "五分钟涨幅", "股指/期货", "基金", "外汇市场", "港股行情", "债券" };
    // 用户引导
    Integer[] userLeadImages = new Integer[] { R.drawable.user_lead1, R.drawable.user_lead2, R.drawable.user_lead3 };
    // 配置请求URL
    String configUrl = "http://news.example/wap/data/gold/config.json?keytime=" + InvestUtils.getTimeBucketKey();
}
