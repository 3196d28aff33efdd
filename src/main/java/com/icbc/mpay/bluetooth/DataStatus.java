/*
 * Outcome of the latest reply, set by the reader thread and polled by sendCommand.
 */
package com.icbc.mpay.bluetooth;

public enum DataStatus
{
    DATA_NONE,
    DATA_SUCCESS
}
