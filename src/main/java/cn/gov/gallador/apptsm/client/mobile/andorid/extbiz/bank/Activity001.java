/*
 * Checks the AID and mediumType extras of the Intent that started this screen and forwards them to
 * another app through a custom-scheme VIEW Intent, then closes itself. Only onCreate does any
 * work; the other lifecycle and network callbacks required by WindowsManager are left empty.
 */
package cn.gov.gallador.apptsm.client.mobile.andorid.extbiz.bank;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

import com.icbc.invest.WindowsManager;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.view.webview.ICBCEncryptUtil;

import java.util.HashMap;
import java.util.Map;

public class Activity001 extends WindowsManager{


	@Override
	public void clean() {
		
		
	}

	@Override
	public void destroy() {
		
		
	}

	@Override
	public void httpCompleted(ResponsePacket response) {
		

		
	}

	@Override
	public void httpException(Exception exception) {
		

		
	}

	@Override
	public void init() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏
        super.onCreate(savedInstanceState);
        // Must run before any content view is set, which is why it comes straight after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        Intent it = null;
        HashMap<String, String> params = null;
        Uri uri = null;
        try{
        	
	        it = this.getIntent();
	        String aID = it.getStringExtra("AID");
	        String mediumType = it.getStringExtra("mediumType");
	        // Any mediumType other than "02", including a missing one, ends the screen with an
	        // error toast. A null AID passes the empty-string test, throws at aID.length() and
	        // lands in the catch below.
	        if(!"02".equals(mediumType)){
	        	this.showToast("介质类型异常！");
	        	finish();
	        }else if("".equals(aID)){
	        	this.showToast("AID参数异常！");
	        	finish();
	        }else{
		    	
		    	
		    	params = new HashMap();
		    	params.put("aID", aID);
		    	
		    	String SDAIDType = "";
		    	// For an AID longer than 16 characters, the character at index 15 (the 16th)
		    	// becomes SDAIDType; shorter AIDs send an empty value.
		    	if(aID.length()>16){
		    		SDAIDType = aID.substring(15,16);
		    		
		    	}
		       	params.put("SDAIDType", SDAIDType);
		    	
		    	
		    	InvestUtils.logError("PBCActivity001", "aID:"+aID);
		    	InvestUtils.logError("PBCActivity001", "mediumType:"+mediumType);
		    	
		    
		
		        uri = Uri.parse("com.icbc.androidclient://startType=PBCSDCARDACTIVE" + "&"	+ ICBCEncryptUtil.makeParamsString(params));
		
		        Intent i = new Intent(Intent.ACTION_VIEW, uri);
	            startActivity(i);
	            
	            finish();
	        }
        }catch(Exception e){
        	
        	this.showToast("参数异常！");
        	finish();
        }
       
        
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {
		
		
	}

	@Override
	public void onOptionMenuSelect(int item) {
		
		
	}

	@Override
	public void update() {
		
		
	}


}
