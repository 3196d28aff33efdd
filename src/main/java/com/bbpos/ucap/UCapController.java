/*
 * Holds only nested enums naming device, decode-result and controller states, with no logic of its
 * own.
 */
package com.bbpos.ucap;

public class UCapController
{
  public static enum DeviceState{    //UKEY的接入设备的状态。根据UKEY和UCAP接口情况来区分。
    UKEY_UNPLUGGED,
    UCAP_UNPLUGGED
    }
  public static enum DecodeResult{
	  DECODE_SUCCESS,
	  DECODE_CRC_ERROR,
	  DECODE_COMM_ERROR,
	  DECODE_UNKNOWN_ERROR
  }
  public static enum UCapControllerState{
	    STATE_UNINITIALIZED, 
	    STATE_IDLE, 
	    STATE_WAITING_FOR_DEVICE,
	    STATE_RECORDING, 
	    STATE_DECODING
  }
  
}
