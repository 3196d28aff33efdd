package com.icbc.usbkey;

/**
 * U盾插件异步读取参数时的回调，由插件实现并回调
 */
public interface OnGetParamCallback
{
}
