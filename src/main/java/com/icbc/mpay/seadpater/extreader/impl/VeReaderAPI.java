/*
 * Holds one static Bluetooth connection shared by the reader adapters. connectDevice runs a
 * ConnectTask on a single-thread executor and blocks on its Future until it yields a socket, then
 * wraps the socket in a BluetoothConnection. sendCommand forwards to that connection or returns
 * null when there is none. disconnectDevice closes the connection and clears it.
 */
package com.icbc.mpay.seadpater.extreader.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.icbc.mpay.bluetooth.BluetoothConnection;
import com.icbc.mpay.bluetooth.ConnectTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class VeReaderAPI {

    // 用于连接蓝牙设备的线程池
    private static ExecutorService executor = Executors.newFixedThreadPool(1);

    // 活动的蓝牙连接
    private static BluetoothConnection connection = null;

    // 连接蓝牙设备到指定的设备
    public static boolean connectDevice(BluetoothDevice device) {

        // 初始化线程池
        if (executor.isShutdown()) {
            // A shut-down executor rejects tasks, so a fresh one replaces it.
            executor = Executors.newFixedThreadPool(1);
        }

        // 连接蓝牙设备
        Future<BluetoothSocket> future = executor
                .submit(new ConnectTask(device));

        try {
            // get blocks the calling thread, with no timeout, until the connect task finishes.
            BluetoothSocket socket = future.get();
            if (socket != null) {
                // Any earlier connection is not closed here; call disconnectDevice first to
                // release it.
                connection = new BluetoothConnection(socket);
            } else {
                return false;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return false;
        }

        return true;

    }

    // 断开当前的蓝牙连接
    public static void disconnectDevice() {
        if (connection != null) {
            connection.close();
        }
        // Cleared even when already null, so later sendCommand calls return null until a new
        // connect.
        connection = null;
    }

    // 发送一条命令到读卡器
    public static String sendCommand(String command) {
        if (connection != null) {
            return connection.sendCommand(command);
        } else {
            return null;
        }
    }

}
