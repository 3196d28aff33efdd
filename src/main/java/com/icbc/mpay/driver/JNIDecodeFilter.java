/*
 * Java side of the native decodefilter library, which is loaded when the class is first
 * initialised. The native methods set up and run the filter. setReceiveData turns a numeric result
 * into a ReceiveStatus and passes it to the callback.
 */
package com.icbc.mpay.driver;

public class JNIDecodeFilter {
    static {
        System.loadLibrary("decodefilter");
    }

    private IReceiveDataCallBack callBack = null;

    public JNIDecodeFilter(IReceiveDataCallBack callBack){
        this.callBack=callBack;
    }

    public native void initIsFirstData();

    public native void setDiffVal(int val);

    public native void setInit();

    public native void setAnalysis();

    public native void decodeFilter(int nlen, short data[]);

    /**
     * Codes 0 to 5 map to Processing, Success, Error, CMD, NUMBER and LENGTHERROR. Any other code
     * is dropped with no callback.
     */
    public void setReceiveData(int index,int result){
        switch (result){
            case 0:
                callBack.onReceive(index,ReceiveStatus.Processing);
                break;
            case 1:
                callBack.onReceive(index,ReceiveStatus.Success);
                break;
            case 2:
                callBack.onReceive(index,ReceiveStatus.Error);
                break;
            case 3:
                callBack.onReceive(index, ReceiveStatus.CMD);
                break;
            case 4:
                callBack.onReceive(index,ReceiveStatus.NUMBER);
                break;
            case 5:
                callBack.onReceive(index,ReceiveStatus.LENGTHERROR);
                break;
        }
    }
}
