/*
 * Runs the login screen. It restores a remembered login id in masked form, collects the id, the
 * password and an optional image verification code, and hands submission to LoginManager through
 * LoginClickListener. State lives in package-visible fields that the listener classes read and
 * write, such as useRsa, set by KeyboardTransferListener, and pendingAreaCode and dialogShown,
 * shared with SecurityDialogListener. showSecurityWarning saves the id and then either opens a
 * security dialog or goes straight on; both routes end in openNextScreen. The verification code is
 * used only while the VerifyCodeFlag preference is exactly "1", and that preference is read again
 * at each use.
 */
package com.icbc.invest.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.image.ImageCache.ImageCacheParams;
import com.icbc.invest.image.ImageFetcher;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.ICBCDialog;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.view.sub.SlideReturnManager;
import com.icbc.invest.view.webview.ICBCWebViewActivity;
import com.icbc.invest.widget.MessageDialog;
import com.icbc.invest.widget.WriteableImageView;
import com.safeview.safeEditText;
import com.utils.safeHandle;

import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class LoginActivity extends SlideReturnManager {
    EditText verifyCodeInput;
	private CheckBox rememberCheckBox;
    private ImageView verifyImageView;
    private RelativeLayout verifyCodeLayout;
    private TextView tipsText;
    private Button forgetPasswordButton;
    private Button registerButton;
    EditText loginIdInput;
    safeEditText passwordInput;
    Button loginButton;
    LoginManager loginController;
    private ImageFetcher verifyImageLoader;
    /**
     * savedLoginId is the real stored id and maskedLoginId is its displayed form.
     * LoginClickListener sends savedLoginId whenever the field still shows exactly maskedLoginId,
     * and sends the typed text otherwise.
     */
    String savedLoginId = "";
    String maskedLoginId = "";
    /**
     * The id resolved on the latest submit; validateInput and saveLoginId both read it.
     */
    String loginId = "";
    String menuKey = "";
    String productId = "";
    String productName = "";
    String productPrice = "";
    String marketType = "";
    String relogin = "";
    /**
     * Rules taken from Encrypt; they are refreshed only on RSA submits and are written to
     * preferences before each login request.
     */
    String passwordRule = "";
    String passwordChangeRule = "";
    String loginPassword = "";
    /**
     * Random id of the verification image now shown; it is sent as verifyRanId when the code is
     * required.
     */
    String verifyRanId;
    /**
     * True while the security dialog is open, so onResume skips onLoginRetry;
     * SecurityDialogListener clears it.
     */
    boolean dialogShown = false;
    /**
     * Built on the first RSA submit and reused after that.
     */
    Cipher rsaCipher;
	/**
	 * Set by KeyboardTransferListener.downLayout; it decides whether the password is read as plain
	 * text or RSA-encrypted.
	 */
	boolean useRsa;
    /**
     * Area code held between showSecurityWarning and the dialog confirm that applies it.
     */
    String pendingAreaCode;
    View.OnClickListener loginClickListener = new LoginClickListener(this);

    /**
     * Masks an id for display, and the first rule that matches wins. Phone form (1 plus 10 digits,
     * or 852/853 plus 8 digits) keeps 3 leading and 4 trailing characters, so 12345678901 becomes
     * 123****8901. Card form (optional FTF/FTI prefixes, then 14 to 19 digits) hides the 6
     * characters before the last 4, so 1234567890123456 becomes 123456******3456. Other ids longer
     * than 4 lose their last 4, so alice99 becomes ali****, and abc becomes a**. Null or empty
     * input throws inside the first try, and the method returns an empty string.
     */
    private String maskLoginId(String loginId) {
        Pattern phonePattern;
        Pattern cardPattern;
        String masked;
        int counter;
        try {
            // 手机号码
            phonePattern = Pattern.compile("^([1]\\d{10})|((852|853)\\d{8})$");
            // 卡号
            cardPattern = Pattern.compile("^(FTF|FTI)*\\d{14,19}$");
            if (phonePattern.matcher(loginId).matches()) {
                return loginId.substring(0, 3) + "****" + loginId.substring(7);
            }

            if (cardPattern.matcher(loginId).matches()) {
                return loginId.substring(0, loginId.length() - 10) + "******" + loginId.substring(loginId.length() - 4);
            }

            if (loginId.length() > 4) {
                return loginId.substring(0, loginId.length() - 4) + "****";
            }

            // Short ids keep only their first character visible
            masked = loginId.substring(0, 1);
            counter = 1;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }

        try {
            for (; counter < loginId.length(); ++counter) {
                masked = masked + "*";
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return masked;
        }
        return masked;
    }

    /**
     * With the box checked, this writes the flag "true" and stores the id; with it unchecked, it
     * writes "false" and clears the stored id. An empty id leaves both preferences untouched.
     */
    private void saveLoginId(String loginId) {
        if (!"".equals(loginId)) {
            if (rememberCheckBox.isChecked()) {
                WindowsManager.getInstance().getConfiguration().putPreference("SaveLoginidFlag", "true");
                WindowsManager.getInstance().getConfiguration().putPreference("SavedLoginid", loginId);
                return;
            }
            WindowsManager.getInstance().getConfiguration().putPreference("SaveLoginidFlag", "false");
            WindowsManager.getInstance().getConfiguration().putPreference("SavedLoginid", "");

        }
    }

    /**
     * Checks in a fixed order: id, then password, then verification code. It stops at the first
     * empty value with a toast and moves focus to that field. The code is required only when
     * VerifyCodeFlag is "1". Because LoginClickListener maps a null RSA result to an empty string,
     * a null encryption result is also rejected here.
     */
    final boolean validateInput(String password) {
        if (loginId.equals("")) {
            WindowsManager.getInstance().showToast("手机号/卡(账)号/别名不能为空");
            focusLoginId();
            return false;
        }
        if (password.equals("")) {
            WindowsManager.getInstance().showToast("登录密码不能为空");
            passwordInput.requestFocus();
            return false;
        }
        if("1".equals(AppConfig.getInstance().getPreference("VerifyCodeFlag"))&&"".equals(this.verifyCodeInput.getText().toString())){
        	 WindowsManager.getInstance().showToast("验证码不能为空");
        	 verifyCodeInput.requestFocus();
        	 return false;
        }
        return true;
    }


    /**
     * Restores the remember state from SaveLoginidFlag. "true" ticks the box and shows the saved
     * id masked, and "false" unticks it and empties the field. Any other value, such as a flag
     * that was never written, ticks the box and leaves the field empty. It also clears the
     * password and installs the key listeners. Exceptions are swallowed, so whatever was set
     * before the failure stays.
     */
    private void restoreLoginId() {
        try {
            safeHandle.setOutHandler(null);
            loginIdInput.setOnKeyListener(new BackKeyListener(this));
            passwordInput.setOnKeyListener(new LoginKeyListener(this));
            passwordInput.setText("");
            if ("true".equals(WindowsManager.getInstance().getConfiguration().getPreference("SaveLoginidFlag"))) {
                this.rememberCheckBox.setChecked(true);
                this.savedLoginId = WindowsManager.getInstance().getConfiguration().getPreference("SavedLoginid");
                this.maskedLoginId = this.maskLoginId(this.savedLoginId);
                this.loginIdInput.setText(this.maskedLoginId);
            } else {
                if (("false").equals(WindowsManager.getInstance().getConfiguration().getPreference("SaveLoginidFlag"))) {
                    this.rememberCheckBox.setChecked(false);
                    this.loginIdInput.setText("");
                    this.savedLoginId = "";
                    this.maskedLoginId = "";
                } else {
                    this.rememberCheckBox.setChecked(true);
                    this.loginIdInput.setText("");
                    this.savedLoginId = "";
                    this.maskedLoginId = "";
                }
            }
        } catch (Exception ex) {

        }
    }

    final void focusLoginId() {
    }

    public void onLoginRetry() {
    }

    /**
     * Always clears the typed code. When the flag is on, it records ranId and loads the image from
     * verifyImageUrl plus ranId; that same id is sent with the login later.
     */
    public void showVerifyCode(String ranId) {
    	
    	if(this.verifyCodeInput!=null){
        	this.verifyCodeInput.setText("");
        }
    	if("1".equals(AppConfig.getInstance().getPreference("VerifyCodeFlag"))){
	        verifyRanId = ranId;
	        InvestUtils.printDebug("验证码地址" + AppConfig.verifyImageUrl + ranId);
	        verifyImageLoader.loadImage(AppConfig.verifyImageUrl + ranId, verifyImageView, false);
    	}
 
    }

    /**
     * Saves the id, stores the UKey corporation and the area code, then shows the confirmation
     * only when info is non-empty.
     */
    public void showSecurityWarning(String lastLoginTime, String info, String ukeyCorpor, String areaCode) {
        saveLoginId(loginId);
        String content;
        // The last login time adds a leading line only when it is non-blank; info is appended as
        // given.
        if ((lastLoginTime != null) && (lastLoginTime.trim().length() > 0)) {
            content = "上次登录时间：" + lastLoginTime + "\n您在我行的预留验证信息：" + info;
        } else {
            content = "您在我行的预留验证信息：" + info;
        }

        // Stored before branching, so both routes set it.
        AppConfig.uKeyFactory = ukeyCorpor;
        pendingAreaCode = areaCode;
        // Without info no dialog appears, so its confirm steps run directly.
        if ((info == null) || (info.trim().length() <= 0)) {
            AppUtils.switchAreaCode(this, pendingAreaCode);
            LoginManager.getInstance().checkUKeyJars(this);
            openNextScreen();
            return;
        }

        MessageDialog dialog = ICBCDialog.createConfirmDialog(this, "安全提示", content, securityDialogListener);
        dialog.show();
        // Marks the dialog as open so onResume does not call onLoginRetry beneath it.
        dialogShown = true;
    }

    /**
     * Hides the secure keyboard before finishing the activity.
     */
    public void closeLogin(boolean close) {
        passwordInput.closeKeyBoard();
        finish();
    }

    /**
     * The null checks let this run even before init has bound the views.
     */
    public void clearInputs() {
    	if (this.passwordInput!=null){
    		this.passwordInput.cleanData();
    	}
        if (this.verifyCodeInput!=null){
        	this.verifyCodeInput.setText("");
        }
    }

    /**
     * Any typed code is cleared first. With VerifyCodeFlag "1" the code row shows, tapping the
     * image asks LoginManager for a new random id, and one request goes out at once; otherwise the
     * row is hidden.
     */
    public void updateVerifyCodeVisibility() {
        if (verifyCodeInput != null) {
            verifyCodeInput.setText("");
        }
        if ("1".equals(AppConfig.getInstance().getPreference("VerifyCodeFlag"))) {
            verifyCodeLayout.setVisibility(View.VISIBLE);
            verifyImageView.setOnClickListener(new VerifyCodeRefreshListener(this));
            loginController.sendVerifyRanIdRequest();
        } else {
            verifyCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds views and listeners, picks the tip text from the launch extras, configures the secure
     * password field and restores the remembered id, and sets up the verification code row last.
     * The shared LoginManager instance receives this screen through setScreen before anything else
     * runs.
     */
    public void init() {
        setContentView(R.layout.login_screen);
        screenId = 2620;
        
        loginController = LoginManager.getInstance();
        loginController.setScreen(this);

        String verifyUrl = AppConfig.einvestBaseUrl+AppConfig.getInstance().getPreference("SharePath");
        // The loader is built once and kept across later init calls. Its decode size comes from
        // two dimension resources, and its memory cache is given a share of 0.125.
        if (verifyImageLoader == null) {
            ImageCacheParams cache = new ImageCacheParams(getInstance(), "verifyimage");
            cache.setMemCacheSizePercent(getInstance(), 0.125f);
            
            int verifyWidth = getInstance().getResources().getDimensionPixelSize(R.dimen.dip65);
            int verifyHeight = getInstance().getResources().getDimensionPixelSize(R.dimen.dip25);
            verifyImageLoader = new ImageFetcher(getInstance(), verifyWidth, verifyHeight);
            verifyImageLoader.setLoadingImage(R.drawable.verifyimage_load);
            verifyImageLoader.addImageCache(getInstance().getSupportFragmentManager(), cache);
        }

        verifyImageView = (ImageView) findViewById(R.id.verifycode_imageview);
        tipsText = (TextView) findViewById(R.id.login_tips);
        loginIdInput = (EditText) findViewById(R.id.login_id);
        passwordInput = (safeEditText) findViewById(R.id.login_password);
        rememberCheckBox = (CheckBox) findViewById(R.id.remember_loginid_checkbox);
        verifyCodeInput = (EditText) findViewById(R.id.login_verifycode);
        verifyCodeLayout = (RelativeLayout) findViewById(R.id.verifycode_layout);
        loginButton = (Button) findViewById(R.id.login_btn);
        registerButton = (Button) findViewById(R.id.reg_btn);
        forgetPasswordButton = (Button) findViewById(R.id.forget_password_link);
        WriteableImageView backButton = (WriteableImageView) findViewById(R.id.back_btn);

        backButton.setVisibility(View.VISIBLE);
        backButton.reset();
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        backButton.setImageDrawable(getResources().getDrawable(R.drawable.back));
        backButton.setOnClickListener(new LoginBackListener(this));
      
        loginButton.setOnClickListener(loginClickListener);
        forgetPasswordButton.setOnClickListener(new ForgotPasswordClickListener(this));
        registerButton.setOnClickListener(new RegisterClickListener(this));

        menuKey = getIntent().getStringExtra("menuKey");
        productId = getIntent().getStringExtra("productId");
        productName = getIntent().getStringExtra("productName");
        productPrice = getIntent().getStringExtra("productPrice");
        marketType = getIntent().getStringExtra("marketType");
        relogin = getIntent().getStringExtra("relogin");
        String registerFromType = getIntent().getStringExtra("REGISTER_FROM_TYPE");
        boolean isFromZixuan = false;
        // Only a non-blank REGISTER_FROM_TYPE equal to FROM_ZIXUAN counts; null stays false.
        if (registerFromType != null && registerFromType.trim().length() > 0) {
        	isFromZixuan = registerFromType.equals("FROM_ZIXUAN");
        }

        // With a menuKey, a relogin other than "1" shows login_need_tips, while "1" shows the
        // reloginTips extra, or the relogin_tips resource when that extra is blank. Without a
        // menuKey, the FROM_ZIXUAN case shows login_need_tips and every other case shows
        // login_tips.
        if ((menuKey != null) && (menuKey.length() > 0)) {
            if ((relogin == null) || (!relogin.equals("1"))) {
            	tipsText.setText(getResources().getString(R.string.login_need_tips));
            } else {
                String reloginTips = getIntent().getStringExtra("reloginTips");
                // The empty branch keeps a non-blank extra as it is.
                if ((reloginTips != null) && (reloginTips.trim().length() != 0)) {
                } else {
                    reloginTips = getResources().getString(R.string.relogin_tips);
                }

                tipsText.setText(reloginTips);
            }
        } else if(isFromZixuan){
        	tipsText.setText(getResources().getString(R.string.login_need_tips));
        }else{
        	tipsText.setText(getResources().getString(R.string.login_tips));
        }

        passwordInput.initMe(true, true, "");
        passwordInput.setIsOrdered(AppUtils.getKeyboardFlags());
        // Caps the password at 30 characters.
        passwordInput.setTextMaxLen(30);
        passwordInput.setExitShowText("登  录", "完  成");
        passwordInput.setCallParent(getInstance());
        // These keyboard layout callbacks set useRsa for the next submit.
        passwordInput.setInterface(new KeyboardTransferListener(this));

        restoreLoginId();
        passwordInput.setNewInterface(new KeyboardListener(this));
        passwordInput.setOnFocusChangeListener(new LoginFocusLogListener(this));
        passwordInput.setOnFocusChangeListener(new KeyboardFocusListener(this));
        safeHandle.setOutHandler(null);
        passwordInput.setOnKeyListener(new BackKeyLogListener(this));

        // Runs last because it uses verifyCodeLayout and verifyImageView, which must already be
        // bound.
        updateVerifyCodeVisibility();
    }

    /**
     * Closes the secure keyboard whenever the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        InvestUtils.printDebug("onPause,关闭键盘");
        passwordInput.closeKeyBoard();
    }

    @Override
    public void onResume() {
        super.onResume();
        InvestUtils.printDebug("onResume,打开键盘");
        // Skipped while the security dialog or the network loading dialog is showing.
        if (!dialogShown && !isNetLoadingDialogShowing()) {
            onLoginRetry();
        }
        passwordInput.cleanOutHandle();
    }

    public void clean() {
    }

    public void update() {
    }

    public void destroy() {
    }

    @Override
    public void httpCompleted(final ResponsePacket response){}

    @Override
    public void httpException(final Exception ex){}

    @Override
    public void onCreateOptionMenu(final Menu menu) {}

    public void onOptionMenuSelect(final int featureId) {}

    /**
     * Sets result 9001 with the launching intent as data, and always finishes. When LoginManager's
     * integrateFlag is set, the pending menu and product fields are copied into AppUtils statics,
     * and the web view opens intergrateUrl, built from the ActionUrl value plus the integrateParam
     * preference. Otherwise a web view opens only for a non-blank menuKey, and it carries the
     * product fields only when productId and marketType are both non-blank.
     */
    public void openNextScreen() {
    	this.setResult(9001, getIntent());
        if (LoginManager.getInstance().integrateFlag) {
            Intent intent = new Intent(getInstance(), ICBCWebViewActivity.class);
            AppUtils.menuKey = menuKey;
            AppUtils.productId = productId;
            AppUtils.productName = productName;
            AppUtils.productPrice = productPrice;
            AppUtils.marketType = marketType;
            intent.putExtra("intergrateUrl", AppUtils.getMobileBankData("ActionUrl")  + AppConfig.getInstance().getPreference("integrateParam"));
            startActivity(intent);
        } else {
            if ((menuKey != null) && (menuKey.trim().length() > 0)) {
                Intent intent = new Intent(getInstance(), ICBCWebViewActivity.class);
                intent.putExtra("menuKey", menuKey);
                if ((productId != null) && (productId.trim().length() > 0) && (marketType != null) && (marketType.trim().length() > 0)) {
                    intent.putExtra("productId", productId);
                    intent.putExtra("productName", productName);
                    intent.putExtra("productPrice", productPrice);
                    intent.putExtra("marketType", marketType);
                }

                startActivity(intent);
            }
        }

        finish();
    }

    /**
     * Confirm handler for the dialog created in showSecurityWarning.
     */
    DialogInterface.OnClickListener securityDialogListener = new SecurityDialogListener(this);
}
