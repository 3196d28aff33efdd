/*
 * Shows an error screen built from the errorCode and errorMessage extras of the launching intent,
 * and decides how leaving it affects login state. init compares the code against several string
 * resources to pick a numeric errorType and a reminder image. exitWithResult branches on that type
 * and is reached from the return button through ErrorClickListener or from a first back-key press.
 * Types 1, 3, 4, 5 and 6 clear the app-wide login state before finishing, type 2 only finishes,
 * and an unmatched code finishes with RESULT_OK.
 */
package com.icbc.invest.login;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.net.ResponsePacket;

public class ErrorActivity extends WindowsManager {
	/**
	 * 0 means the code matched none of the resource strings; init sets it once and exitWithResult
	 * reads it.
	 */
	private int errorType = 0;
	private View.OnClickListener returnListener = new ErrorClickListener(this);;

	public void init(){
		setContentView(R.layout.activity_error);
		TextView error_code = (TextView) findViewById(R.id.error_code);
		TextView error_msg = (TextView) findViewById(R.id.error_msg);
		ImageView errorImag = (ImageView) findViewById(R.id.ErrorImageView);
		Intent intent = getIntent();
		String code = "";
		String msg = "";
		try{
			code =intent.getStringExtra("errorCode");
		}catch(Exception ex){
			
		}
		try{
			msg =intent.getStringExtra("errorMessage");
		}catch(Exception ex){
			
		}
		// The checks are separate ifs, not else-if; a null or unknown code matches none of them
		// and leaves errorType at 0.
		if (this.getString(R.string.session_timeout).equals(code)){
			errorType=1;
			errorImag.setBackgroundResource(R.drawable.remind);
		}
		if (this.getString(R.string.network_failed).equals(code)){
			errorType=2;
			errorImag.setBackgroundResource(R.drawable.remind);
		}
		if (this.getString(R.string.session_failed).equals(code)){
			errorType=3;
			errorImag.setBackgroundResource(R.drawable.remind);
		}
		if (this.getString(R.string.ssl_failed).equals(code)){
			errorType = 4;
			errorImag.setBackgroundResource(R.drawable.remind);
		}
		// Multi-login sets type 5 but keeps the default image.
		if (this.getString(R.string.multilogin_failed).equals(code)){
			errorType = 5;
		}
		if (this.getString(R.string.portal_failed).equals(code)){
			errorType = 6;  
			errorImag.setBackgroundResource(R.drawable.remind);
		}
		// This code only swaps the image; errorType stays 0, so leaving the screen takes the
		// RESULT_OK branch.
		if (this.getString(R.string.b2c_network_failed).equals(code)){
			errorImag.setBackgroundResource(R.drawable.remind);
		}

		
		error_code.setText(code);
		error_msg.setText(msg);
		Button returnButton = (Button) findViewById(R.id.returnButton);
		returnButton.setOnClickListener(returnListener);
	}
	@Override
	public void update() {
		
	}

	@Override
	public void destroy() {

	}

	@Override
	public void clean() {

	}

	@Override
	public void httpCompleted(ResponsePacket response) {

	}

	@Override
	public void httpException(Exception ex) {

	}
	


	public void exitWithResult() {
		if (errorType == 1){
			AppState.setLoginState(false);
			this.finish();
		}else if (errorType ==2){
			this.finish();
		}else if (errorType==3){
			AppState.setLoginState(false);
			this.finish();
		}else if (errorType==4){
			AppState.setLoginState(false);
			this.finish();
		}else if(errorType == 5){
			AppState.setLoginState(false);
			this.finish();
		}else if(errorType == 6){
			AppState.setLoginState(false);
			this.finish();
		}else{
			this.setResult(Activity.RESULT_OK);
			this.finish();
		}
		
		this.setResult(Activity.RESULT_OK);
		this.finish();
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Auto-repeats of a held back key arrive with higher repeat counts, so only the first
			// press runs exitWithResult.
			if (event.getRepeatCount() == 0) {
				exitWithResult();
				
			}
		}
		return false;
	}
	@Override
	public void onCreateOptionMenu(Menu menu) {

		
	}

	@Override
	public void onOptionMenuSelect(int featureId) {

	}


}
