package com.icbc.usbkey;

import android.content.Context;

/**
 * Implemented per vendor. ICBCUKeyService picks one by factory id and calls initPlugin before
 * sign, signAsync or showManagementTool. Sign results go to handleSignResult, which expects a
 * query string with ResponseCode.
 */
public interface IBank
{
    /**
     * 初始化插件
     * @param context
     */
    public abstract boolean initPlugin(Context context) ;
    
    /**
     * 对接口服务返回的签名信息串data进行签名
     * @param context
     * @param data 接口服务返回的签名信息串data
     * @return 签名结果
     */
    public abstract String sign(Context context, String data);
    
    /**
     * 对接口服务返回的签名信息串data进行异步签名
     * @param context
     * @param callback 签名结果回调
     * @param data 接口服务返回的签名信息串data
     */
    public abstract void signAsync(Context context,OnSignCallback callback,String data);
    
    /**
     * 异步读取U盾参数
     * @param context
     * @param type 参数类型
     * @param callback 读取结果回调
     */
    public abstract void getParamAsync(Context context, int type, OnGetParamCallback callback);
    
    /**
     * 打开管理工具
     * @param context
     */
    public abstract void showManagementTool(Context context);
    
    /**
     * 版本号与版本名称
     */
    public abstract int getVersionCode();
    public abstract String getVersionName();
}
