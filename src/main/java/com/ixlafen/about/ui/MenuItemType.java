/*
 * Fixed set of menu list entry kinds, each carrying the Chinese display label that getLabel
 * returns.
 */
package com.ixlafen.about.ui;

/**
 *  设定信息列表成员的的类型。
 */
enum MenuItemType {

    QR_CODE("二维码"), CHECK_UPDATE("检测新版本"), INTRODUCE_NEW_FUNCTION("新功能介绍"), SHARE("分享"), MORE_ICBC_APP("更多示例银行应用");

    String label;

    private MenuItemType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
