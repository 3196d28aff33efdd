package com.icbc.invest;

import android.os.Handler;
import android.os.Message;

import com.icbc.invest.net.ResponsePacket;

/**
 * 处理消息类，用于分发响应数据包
 */
class BootstrapHandler extends Handler {
    /** BootstrapManager 实例 */
    final BootstrapManager owner;

    /**
     * 构造函数
     * @param manager BootstrapManager 实例
     */
    BootstrapHandler(BootstrapManager manager) {
        super();
        this.owner = manager;
    }

    /**
     * 处理消息
     * @param msg 消息对象
     */
    @Override
    public void handleMessage(Message msg) {
        // Only what 1000 carries a response packet. Other messages are ignored, and obj must be a
        // ResponsePacket.
        if (msg.what == 1000) {
            owner.dispatchResponse((ResponsePacket) msg.obj);
        }
    }
}
