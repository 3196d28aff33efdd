/*
 * Handles the login button. It resolves which id to send, reads or RSA-encrypts the password, and
 * validates through LoginActivity. On success it builds the request parameters, shows the loading
 * dialog and passes the parameters to LoginManager.startLogin. Each intermediate value is written
 * into an activity field, where validateInput and saveLoginId read it.
 */
package com.icbc.invest.login;

import android.view.View;

import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.microsoft.Encrypt;
import com.microsoft.RSA;
import com.safeview.safeEditText;

import java.util.HashMap;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    public void onClick(View view) {
    	activity.loginId = "";
        // Any character in the CJK range 一 to 龥 rejects the id before any other check.
        if (Pattern.matches(".*[一-龥]+.*", activity.loginIdInput.getText().toString())) {
        	WindowsManager.getInstance().showToast("请输入正确的登录名");
            activity.focusLoginId();
            return;
        }

        // When the field still shows the masked saved id, the unmasked saved id is sent instead of
        // the asterisks.
        if (!activity.maskedLoginId.equals(activity.loginIdInput.getText().toString())) {
            activity.loginId = activity.loginIdInput.getText().toString();
        } else {
            activity.loginId = activity.savedLoginId;
        }
        activity.passwordInput = (safeEditText) activity.findViewById(R.id.login_password);
        if (!activity.useRsa) {
            activity.loginPassword = activity.passwordInput.getText().toString();
        } else {
            // With useRsa, the field's encrypted string goes through RSA using a cipher built once
            // and cached on the activity. A null result for the password or for either rule
            // becomes an empty string.
            if (activity.rsaCipher == null) {
                activity.rsaCipher = (Cipher) Encrypt.getRsaCipher();
            }
            String tempPass = activity.passwordInput.getEncryptStr();
            activity.loginPassword = RSA.encrypt(tempPass, activity.rsaCipher, Encrypt.getRsaKeyLen());
            activity.loginPassword = activity.loginPassword == null ? "" : activity.loginPassword;
            activity.passwordRule = Encrypt.getRule();
            activity.passwordRule = activity.passwordRule == null ? "" : activity.passwordRule;
            activity.passwordChangeRule = Encrypt.getCRuleAndVersion();
            activity.passwordChangeRule = activity.passwordChangeRule == null ? "" : activity.passwordChangeRule;
        }

        // The rule preferences are written on every valid submit, so without RSA the values last
        // held on the activity, empty at first, are saved again.
        if (activity.validateInput(activity.loginPassword)) {
            AppConfig.getInstance().putPreference("passwdRule", activity.passwordRule);
            AppConfig.getInstance().putPreference("passwdChangeRule", activity.passwordChangeRule);
            HashMap<String,String> params = new HashMap<String, String>();
            params.put("LoginId", activity.loginId);
            params.put("LoginPasswd", activity.loginPassword);
            // Product fields are sent only when productId is non-blank.
            if ((activity.productId != null) && (activity.productId.trim().length() > 0)) {
                params.put("productId", activity.productId);
                params.put("productName", activity.productName);
                params.put("productPrice", activity.productPrice);
                params.put("marketType", activity.marketType);
            }
            // Both verification keys are always present, and they are empty when the flag is off.
            if("1".equals(AppConfig.getInstance().getPreference("VerifyCodeFlag"))){
            	params.put("verifyCode", activity.verifyCodeInput.getText().toString());
            	params.put("verifyRanId", activity.verifyRanId);
        	 }else{
        		 params.put("verifyCode", "");
        		 params.put("verifyRanId", "");
        	 }
            activity.showNetLoadingDialog();
            activity.loginController.startLogin(params);
        }
    }
}
