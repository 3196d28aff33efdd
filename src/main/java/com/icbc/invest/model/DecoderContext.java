package com.icbc.invest.model;

import com.icbc.invest.net.ResponsePacket;

public class DecoderContext{  
  
    private Decoder mDecoder;  
    private DataManager obser;  
    public DecoderContext(Decoder decoder,DataManager obser) {  
        this.mDecoder = decoder;  
        this.obser=obser;
    }  
    /**
     * Observers are notified after every decode, whatever it returned. The change flag must be set
     * first, or notifyObservers does nothing.
     */
    public void Decoding(ResponsePacket response){  
    	Object obj= mDecoder.decode(response);
    	obser.setchange();
    	obser.notifyObservers(obj);
    }  
}
