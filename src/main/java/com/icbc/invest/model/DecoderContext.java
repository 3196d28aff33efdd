/*
 * Pairs a Decoder with a DataManager. Decoding decodes a response, calls setchange, then passes
 * the decoded object, whatever its type, to notifyObservers.
 */
package com.icbc.invest.model;

import com.icbc.invest.net.ResponsePacket;

public class DecoderContext{  
  
    private Decoder mDecoder;  
    private DataManager dataManager;  
    public DecoderContext(Decoder decoder,DataManager dataManager) {  
        this.mDecoder = decoder;  
        this.dataManager=dataManager;
    }  
    public void Decoding(ResponsePacket response){  
    	Object obj= mDecoder.decode(response);
    	dataManager.setchange();
    	dataManager.notifyObservers(obj);
    }  
}
