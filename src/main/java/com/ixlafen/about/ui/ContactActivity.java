package com.ixlafen.about.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlafen.about.R;
import com.ixlafen.about.pojo.ActivityDataDefault;
import com.ixlafen.about.pojo.IActivityData;
import com.ixlafen.about.util.AboutConfig;
import com.ixlafen.about.util.AboutUtils;

public class ContactActivity extends Activity {
	IActivityData activityData = null;
	int themeId = R.style.EbdpTheme;

	com.ixlafen.about.util.AboutConfig config;
	EditText robotInput;
	TextView robotHintView;
	String robotUrl;
	private Button robotButton;
	TextWatcher inputWatcher = new RobotInputWatcher(this);

	private View.OnClickListener robotClickListener = new RobotButtonClickListener(this);

	private void setupItemClick() {
		RelativeLayout rlyt = (RelativeLayout) findViewById(R.id.ebdpabt_item_layout);
		rlyt.setOnClickListener(new ImFloatItemClickListener(this));
	}

	private void setupImFloat() {
		EBDPSwitchButton switchButton = (EBDPSwitchButton) findViewById(R.id.ebdpabt_im_float_btn);
		// The stored state is applied before the listener is attached, so the listener only sees
		// later changes.
		switchButton.setChecked(activityData.isImFloatChecked());
		switchButton.setOnCheckedChangeListener(activityData.getImFloatListener());
	}

	private void setupRobot() {
		robotButton = (Button) findViewById(R.id.ebdpabt_robot_button);
		robotInput = (EditText) findViewById(R.id.ebdpabt_robot_etxt);
		robotHintView = (TextView) findViewById(R.id.ebdpabt_robot_input_number_hint);

		// Caps typed robot input at 60 characters.
		robotInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(60) });
		robotInput.addTextChangedListener(inputWatcher);
		robotButton.setOnClickListener(robotClickListener);
	}

	private void setupCopyright() {
		TextView textView = (TextView) findViewById(R.id.ebdpabt_copyright2);
		textView.setText(AboutUtils.buildCopyrightText(config, getResources()));
	}

	private void setupExitButton() {
	    Button btnExit = (Button) findViewById(R.id.exit_btn);
	    btnExit.setOnClickListener(new ContactExitListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			try {
				// As on the about screen, an exception while reading extras skips the remaining
				// reads and leaves the defaults.
				activityData = (IActivityData) intent.getSerializableExtra(IActivityData.INTENT_KEY);
				themeId = intent.getIntExtra(IActivityData.THEME_KEY, R.style.EbdpTheme);
				robotUrl = intent.getStringExtra(IActivityData.ROBOT_URL_KEY);
			} catch (Exception e) {
			}
		}
		if (activityData == null) {
			activityData = new ActivityDataDefault();
			String error = "请按要求实现IActivityData接口，通过putExtra()方法传入接口实现类的实例，"
					+ "并注意putExtra()方法的第一个参数值是IActivityData.INTENT_KEY。";
			AboutUtils.showError(this, error);
		}

		config = AboutConfig.getInstance(this, activityData.getAppType());
		try {
			// Same theme check as the about screen: an unknown id reverts to the default theme
			// with an error toast.
			getResources().getResourceEntryName(themeId);
		} catch (Resources.NotFoundException e) {
			themeId = R.style.EbdpTheme;
			String error = "传入主题资源不存在。";
			AboutUtils.showError(this, error);
		}

		setTheme(themeId);
		setContentView(R.layout.ebdpabt_activity_contact);

		setupItemClick();
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.ebdpabt_im_float_layout);
		// The float row is shown only when the host supplies a float listener. ActivityDataDefault
		// returns null, so the row is hidden in that case.
		if (activityData.getImFloatListener() != null) {
			layout.setVisibility(View.VISIBLE);
			setupImFloat();
		} else {
			layout.setVisibility(View.GONE);
		}

		setupRobot();
		setupExitButton();

		setupCopyright();
	}

}
