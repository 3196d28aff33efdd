package com.icbc.invest.model;

/**
 * 用户交互事件监听器
 */
public interface UserActionListener {
}
