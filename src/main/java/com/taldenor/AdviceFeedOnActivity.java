/*
 * Runs a feedback form screen: the user picks an advice type, types the content and an optional
 * phone number, attaches photos and submits. onCreate reads the launch extras first, because
 * colorMode picks both the layout and the tab drawables. It then sizes the type tabs from the
 * screen width, styles the views and attaches the photo grid. On submit, onClick checks content,
 * phone and a 60-second rate limit, shows a waiting popup and uploads on a background thread,
 * either through submitAdvice or through executeTransaction. Results come back to the UI thread
 * through mainHandler. Photo picks live in the shared PhotoSelection.selectedPhotos list, which is
 * cleared whenever the screen is closed.
 */
package com.taldenor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvolin.photo.util.ActivityStack;
import com.zalvolin.photo.util.BitmapFiles;
import com.zalvolin.photo.util.ImageItem;
import com.zalvolin.photo.util.PhotoSetup;
import com.zalvolin.photo.util.PhotoSelection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AdviceFeedOnActivity extends Activity implements View.OnClickListener {
	/**
	 * Created with the activity, so postSuccess and postFailure can hand results from the upload
	 * thread back to the UI thread.
	 */
	Handler mainHandler = new Handler();
	private View rootView;
	private RelativeLayout titleLayout;
	private LinearLayout feedbackBackground;
	private TransactionTask uploadTask;
	private LinearLayout adviceTypeLayout;
	private LinearLayout adviceTypeLayout2;
	private RelativeLayout commitPanel;
	private LinearLayout closeWindowArea;
	private TextView bottomTitle;
	private TextView bottomTitle1;
	private EditText adviceContentEdit;
	private EditText phoneEdit;
	private LinearLayout restrictInfoLayout;

	/**
	 * Unselected tab background, shared by every type tab in both rows; selectedBorder is the
	 * highlighted one, built in initAdviceTypeViews.
	 */
	private Drawable borderDrawable;
	private Drawable selectedBorder;

	private String appFlag = "";
	private String headingBackgroundColor = "";
	private String headingTitleColor = "";
	private String submitButtonBackgroundColor = "";
	private String submitButtonTitleColor = "";
	private String defaultMobile = "";
	private String clientVersion = "";
	private String osType = "";
	private String phoneBrand = "";
	private String phoneModel = "";
	/**
	 * Doubles as the selected advice type; it is sent as MsgTitle and set by setupUi and
	 * updateSelectedType.
	 */
	private String adviceTitle = "";
	private String extraTitle = "";
	private String colorMode = ""; // "1" selects the black color scheme
	private String serverBaseUrl = "https://feedback.example";
	private String serverAddress = "";
	private String serverPort = "";
	private PopupWindow secondaryPopup = null;
	/**
	 * Started on a new Thread by onClick for the multipart upload path.
	 */
	private Runnable submitRunnable = new DelayedRefreshTask(this);

	public AdviceFeedOnActivity activeActivity;
	/**
	 * Pixel width from the display metrics; it must be set before initAdviceTypeViews, which
	 * divides it among the tabs.
	 */
	private float screenWidth;
	private float screenHeight;

	private PopupWindow waitingPopup;
	private Timer dismissTimer;

	private TextView titleTextView;
	private Button commitButton;
	private TextView closeWindowText;
	/**
	 * Static, so it outlives this instance; it is decoded from a resource in onCreate.
	 */
	public static Bitmap placeholderIcon;

	private GridView imageGridView;
	ImageGridAdapter imageAdapter;

	/**
	 * Runs off the UI thread and reports only through postSuccess or postFailure. Bitmaps are
	 * paired with selectedPhotos by index, so the list must not change while this runs.
	 */
	final void submitAdvice() {
		String url = buildSubmitUrl();
		try {
			MultipartUploader uploader = new MultipartUploader(url);
			// A failed connection reports failure once and sends nothing.
			if (!uploader.ok) {
				postFailure();
				return;
			}

			List<Bitmap> bitmaps = new ArrayList<Bitmap>();
			for (int i = 0; i < PhotoSelection.selectedPhotos.size(); i++) {
				ImageItem item = PhotoSelection.selectedPhotos.get(i);
				// Each photo is compressed first, then re-encoded below as JPEG at quality 100
				// into memory.
				bitmaps.add(item.CompressImage(item.getBitmap()));
			}

			for (int i = 0; i < bitmaps.size(); i++) {
				Bitmap bitmap = bitmaps.get(i);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] imageData = stream.toByteArray();
				ByteArrayInputStream inputStream = new ByteArrayInputStream(imageData);

				try {
					String path = PhotoSelection.selectedPhotos.get(i).getImagePath();
					String fileName;
					// File name rules: with no path, a random UUID with its dashes removed plus
					// ".jpg"; with a slash, the last path segment lowercased, so
					// "/sdcard/DCIM/IMG_01.JPG" becomes "img_01.jpg"; otherwise the path
					// unchanged.
					if (path == null || path.equals("")) {
						UUID uuid = UUID.randomUUID();
						fileName = (uuid.toString() + ".jpg").replaceAll("-", "");
					} else {
						if (path.contains("/")) {
							int lastSlash = path.lastIndexOf("/");
							path = path.substring(lastSlash + 1);
							fileName = path.toLowerCase();
						} else {
							fileName = path;
						}
					}
					uploader.addFile(fileName, fileName, inputStream);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The server reply must be JSON holding a PUBLIC object whose RETCODE is 0 for
			// success. A malformed body or a missing key counts as failure.
			String result = uploader.readResponse();
			try {
				JSONObject json = new JSONObject(result);
				JSONObject publicData = json.getJSONObject("PUBLIC");
				if (publicData.getInt("RETCODE") == 0) {
					postSuccess();
				} else {
					postFailure();
				}
			} catch (JSONException e) {
				postFailure();
			}
		} catch (IOException e) {
			postFailure();
		}
	}

	// A new submission is allowed only 60 seconds after the saved commit time
	private Boolean canSubmitNow() {
		// Starts at 60 so any failure to read or parse the saved time allows submission; a missing
		// file makes readFile return "", which parseLong rejects. For example, a time saved 30
		// seconds ago gives a diff of 30, so the result is false.
		long diff = 60L;
		try {
			String timeStr = readFile("committime");
			Date savedTime = new Date(Long.parseLong(timeStr));
			Date now = new Date();
			diff = (now.getTime() - savedTime.getTime()) / 1000;
		} catch (Exception e) {
			diff = 60L;
		}
		if (diff >= 60L) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A null colorMode counts as the normal scheme.
	 */
	final Boolean isBlackMode() {
		Boolean isBlack = false;
		if (colorMode != null && colorMode.equals("1")) {
			isBlack = true;
		}
		return isBlack;
	}

	private String buildSubmitUrl() {
		// Every key is always present, even with an empty value, and the parameters are joined in
		// this fixed order before RequestEncoder adds its own.
		String baseUrl = serverBaseUrl + "/IMServiceServer/servlet/MessageBoardServlet?"
				+ appendParam("TransChannel=", appFlag) + appendParam("&MsgTitle=", adviceTitle)
				+ appendParam("&Content=", adviceContentEdit.getText().toString())
				+ appendParam("&Mobile=", phoneEdit.getText().toString())
				+ appendParam("&ClientVersion=", clientVersion) + appendParam("&OSType=", osType)
				+ appendParam("&MobilePhoneBrand=", phoneBrand) + appendParam("&MobilePhoneModel=", phoneModel);
		return RequestEncoder.appendImParams(baseUrl);
	}

	/**
	 * Returns the key alone for a null or empty value; otherwise it appends the UTF-8 form-encoded
	 * value, so ("&Content=", "a b") gives "&Content=a+b". If encoding fails, the whole pair is
	 * dropped.
	 */
	private String appendParam(String key, String value) {
		try {
			if (value != null && !value.equals("")) {
				return key + URLEncoder.encode(value, "UTF-8");
			}
			return key;
		} catch (Exception e) {
			return "";
		}
	}

	private void readIntentExtras() {
		try {
			Intent intent = getIntent();
			// Missing extras leave these fields null rather than "", so later readers check for
			// both.
			colorMode = intent.getStringExtra("ColorMode");
			appFlag = intent.getStringExtra("appFlag");
			// Custom heading and button colors are only read in the normal scheme; black mode
			// keeps its layout colors.
			if (!isBlackMode()) {
				headingBackgroundColor = intent.getStringExtra("headingBackgroundColor");
				headingTitleColor = intent.getStringExtra("headingTitleColor");
				submitButtonBackgroundColor = intent.getStringExtra("submitButtonBackgroundColor");
				submitButtonTitleColor = intent.getStringExtra("submitButtonTitleColor");
			}
			defaultMobile = intent.getStringExtra("defaultMobile");
			clientVersion = intent.getStringExtra("clientVersion");
			osType = intent.getStringExtra("OSType");
			phoneBrand = intent.getStringExtra("mobilePhoneBrand");
			phoneModel = intent.getStringExtra("mobilePhoneModel");
			serverAddress = intent.getStringExtra("serverUrl");
			serverPort = intent.getStringExtra("serverPort");
			if (serverAddress != null && !serverAddress.equals("") && serverPort != null
					&& !serverPort.equals("")) {
				serverBaseUrl = serverAddress + ":" + serverPort;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Tab width worked example: a width of 1080 px at density 3 with three children gives margins
	 * of 45 px each, a divider of 3 × 24 = 72 and an itemWidth of (1080 − 90 − 72) / 3 = 306 px.
	 */
	private void initAdviceTypeViews() {
		adviceTypeLayout = (LinearLayout) findViewById(IdResources.ll_adviceType);
		adviceContentEdit = (EditText) findViewById(IdResources.tv_advice_content);
		phoneEdit = (EditText) findViewById(IdResources.phonenum);
		float marginLeft = dp(15.0f);
		float marginRight = dp(15.0f);
		float divider = 0.0f;

		for (int i = 0; i < adviceTypeLayout.getChildCount(); i++) {
			if (i != adviceTypeLayout.getChildCount()) {
				divider += dp(8.0f);
			}
		}

		float itemWidth = (screenWidth - marginLeft - marginRight - divider) / adviceTypeLayout.getChildCount();
		if (isBlackMode()) {
			borderDrawable = getResources().getDrawable(DrawableResources.textview_border_forblack);
			// Black mode uses a resource drawable for unselected tabs and a 1 dp red border for
			// the selected one. Normal mode uses a 1 dp grey border and a 3 dp red border, both
			// drawn to the tab size.
			selectedBorder = new BitmapDrawable(createBorderDrawable((int) itemWidth, (int) dp(30.0f), Color.parseColor("#c7000b")));
		} else {
			borderDrawable = new BitmapDrawable(createBorderDrawable((int) itemWidth, (int) dp(30.0f), Color.parseColor("#cdcdcd")));
			selectedBorder = new BitmapDrawable(createSelectedBorderDrawable((int) itemWidth, (int) dp(30.0f), Color.parseColor("#c7000b")));
		}

		for (int i = 0; i < adviceTypeLayout.getChildCount(); i++) {
			View child = adviceTypeLayout.getChildAt(i);
			child.setOnClickListener(this);
			child.setBackgroundDrawable(borderDrawable);
		}

		adviceTypeLayout2 = (LinearLayout) findViewById(IdResources.ll_adviceType2);

		for (int i = 0; i < adviceTypeLayout2.getChildCount(); i++) {
			View child = adviceTypeLayout2.getChildAt(i);
			child.setOnClickListener(this);
			// Second-row tabs get the same width as the first-row tabs, so both rows line up in
			// size.
			child.getLayoutParams().width = (int) itemWidth;
			child.setBackgroundDrawable(borderDrawable);
		}

		commitPanel = (RelativeLayout) findViewById(IdResources.commitPanel);
		// Every child of the commit panel, the submit button included, routes to onClick.
		for (int i = 0; i < commitPanel.getChildCount(); i++) {
			commitPanel.getChildAt(i).setOnClickListener(this);
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adviceTypeLayout2.getLayoutParams();
		// Shifts the second row right by half a tab plus the side margin, so it sits staggered
		// under the first row.
		params.setMargins((int) (itemWidth / 2.0F + dp(15.0f)), (int) dp(8.0f), 0, 0);
	}

	public void initImageGrid() {
		imageGridView = (GridView) findViewById(IdResources.noScrollgridview);
		imageGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter is rebuilt instead of notified wherever the selection changes, as in
		// onActivityResult.
		imageAdapter = new ImageGridAdapter(this, this);
		imageAdapter.refresh();
		imageGridView.setAdapter(imageAdapter);
		imageGridView.setHorizontalSpacing(1);
		imageGridView.setOnItemClickListener(new AlbumItemClickListener(this));
	}

	final void showImagePickerDialog() {
		String title = "选择图片";
		String[] options = new String[] { "拍照", "从相册选择" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setItems(options,
				new ImageSourceDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	protected void initViews() {
		// Must run first: it fills adviceTypeLayout, phoneEdit and both border drawables, which
		// setupUi and updateTypeTabColors use.
		initAdviceTypeViews();
		rootView = findViewById(LayoutResources.activity_advice_feedon);
		titleTextView = (TextView) findViewById(IdResources.textView1);
		commitButton = (Button) findViewById(IdResources.commitInfoBtn);
		titleLayout = (RelativeLayout) findViewById(IdResources.rl_title);
		feedbackBackground = (LinearLayout) findViewById(IdResources.feedback_background);
		closeWindowText = (TextView) findViewById(IdResources.closeWindow);
		closeWindowArea = (LinearLayout) findViewById(IdResources.closeWindowArea);
		bottomTitle = (TextView) findViewById(IdResources.bottom_title);
		bottomTitle1 = (TextView) findViewById(IdResources.bottom_title1);
		restrictInfoLayout = (LinearLayout) findViewById(IdResources.restrictInfo);
	}

	protected void setupUi() {
		// The first type is preselected and highlighted with the same styling onClick applies to a
		// tapped tab.
		adviceTitle = "吐槽界面";
		TextView complaintTab = (TextView) findViewById(IdResources.child_tucao);

		if (isBlackMode()) {
			complaintTab.setTextColor(Color.parseColor("#080810"));
			complaintTab.setBackgroundColor(Color.parseColor("#bebebe"));
			updateTypeTabColors(complaintTab);
		} else {
			complaintTab.setBackgroundDrawable(selectedBorder);
			complaintTab.setTextColor(Color.parseColor("#c7000b"));
			updateTypeTabColors(complaintTab);
		}

		View popupView = LayoutInflater.from(this).inflate(LayoutResources.waiting_advice, null);
		// The value 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
		setRequestedOrientation(1);
		// A full-screen, non-focusable overlay shown by showPopup while a submission is in flight.
		waitingPopup = new PopupWindow(popupView, -1, -1, false);

		try {
			if (headingBackgroundColor != null && !headingBackgroundColor.equals("")) {
				// Each color parse is caught on its own, so one bad color string does not stop the
				// others from being applied.
				try {
					titleLayout.setBackgroundColor(Color.parseColor(headingBackgroundColor));
				} catch (Exception e) {
				}
			}
			if (headingTitleColor != null && !headingTitleColor.equals("")) {
				try {
					titleTextView.setTextColor(Color.parseColor(headingTitleColor));
					closeWindowText.setTextColor(Color.parseColor(headingTitleColor));
				} catch (Exception e) {
				}
			}
			if (submitButtonBackgroundColor != null && !submitButtonBackgroundColor.equals("")) {
				try {
					commitButton.setBackgroundColor(Color.parseColor(submitButtonBackgroundColor));
				} catch (Exception e) {
				}
			}
			if (submitButtonTitleColor != null && !submitButtonTitleColor.equals("")) {
				commitButton.setTextColor(Color.parseColor(submitButtonTitleColor));
			}
		} catch (Exception e) {
		}

		if (defaultMobile != null && !defaultMobile.equals("")) {
			try {
				// The default number is prefilled only if it passes the same 11-digit pattern that
				// isValidPhone uses.
				Pattern mobilePattern = Pattern.compile("^((1[0-9][0-9])|(1[0-9][^4,\\D])|(18[0,5-9]))\\d{8}$");
				if (mobilePattern.matcher(defaultMobile).matches()) {
					phoneEdit.setText(defaultMobile);
				}
			} catch (Exception e) {
			}
		}

		EditText contentEdit = (EditText) findViewById(IdResources.tv_advice_content);
		contentEdit.addTextChangedListener(new LetterCountWatcher(this, contentEdit));
		closeWindowText.setOnClickListener(this);
		closeWindowArea.setOnClickListener(this);
		restrictInfoLayout.setOnClickListener(this);
		feedbackBackground.setOnClickListener(this);
		String year = "" + Calendar.getInstance().get(Calendar.YEAR);
		if (appFlag != null && appFlag.equals("6")) {
			if (appFlag.equals("6")) {
				bottomTitle1.setTextColor(Color.parseColor("#666666"));
				bottomTitle1.setText("Copyright@2014-" + year + " Example.All Rights Reserved.");
			} else {
				bottomTitle1.setText("Copyright@2011-" + year + " Example.All Rights Reserved.");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before the layout choice below, since isBlackMode reads colorMode from the
		// extras.
		readIntentExtras();
		PhotoSetup.init(this);
		placeholderIcon = BitmapFactory.decodeResource(getResources(), DrawableResources.icon_addpic_unfocused);
		// Registers this screen so the back key can finish every screen in the stack at once.
		ActivityStack.activities.add(this);

		if (isBlackMode()) {
			setContentView(LayoutResources.activity_advice_feedback_black);
		} else {
			setContentView(LayoutResources.activity_advice_feedon_mobile);
		}

		super.onCreate(savedInstanceState);
		activeActivity = this;
		// Screen size must be known before initViews, because the tab widths are derived from it.
		screenWidth = getScreenWidth();
		screenHeight = getScreenHeight();
		initViews();
		setupUi();
		initImageGrid();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the shared photo selection and finishes every registered activity. The
		// method returns true for every key, so no key press reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				PhotoSelection.selectedPhotos.clear();
				for (int i = 0; i < ActivityStack.activities.size(); i++) {
					if (ActivityStack.activities.get(i) != null) {
						ActivityStack.activities.get(i).finish();
					}
				}
			} catch (Exception e) {
			}
		}
		return true;
	}

	public int getScreenWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public int getScreenHeight() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int dpToPx(Context ctx, float dp) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Resets every tab in both rows except tabView to the unselected text color and the border,
	 * leaving the caller's highlight on tabView.
	 */
	private void updateTypeTabColors(TextView tabView) {
		int childCount;
		int i;
		TextView child;
		if (isBlackMode()) {
			for (i = 0; i < adviceTypeLayout.getChildCount(); i++) {
				child = (TextView) adviceTypeLayout.getChildAt(i);
				if (child != tabView) {
					child.setTextColor(Color.parseColor("#bebebe"));
					child.setBackgroundDrawable(borderDrawable);
				}
			}

			childCount = adviceTypeLayout2.getChildCount();

			for (i = 0; i < childCount; i++) {
				child = (TextView) adviceTypeLayout2.getChildAt(i);
				if (child != tabView) {
					child.setTextColor(Color.parseColor("#bebebe"));
					child.setBackgroundDrawable(borderDrawable);
				}
			}
		} else {
			for (i = 0; i < adviceTypeLayout.getChildCount(); i++) {
				child = (TextView) adviceTypeLayout.getChildAt(i);
				if (child != tabView) {
					child.setTextColor(Color.parseColor("#333333"));
					child.setBackgroundDrawable(borderDrawable);
				}
			}

			for (i = 0; i < adviceTypeLayout2.getChildCount(); i++) {
				child = (TextView) adviceTypeLayout2.getChildAt(i);
				if (child != tabView) {
					child.setTextColor(Color.parseColor("#333333"));
					child.setBackgroundDrawable(borderDrawable);
				}
			}
		}
	}

	public float dp(float dp) {
		return (float) dpToPx(this, dp);
	}

	public void showToast(String message) {
		// Uses activeActivity and skips toasts once the screen is finishing.
		if (activeActivity == null || activeActivity.isFinishing()) {
			return;
		}

		Toast toast = Toast.makeText(activeActivity, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Returns "0" only when the content differs from the hint, is non-empty and has at least 5
	 * characters. Otherwise it returns a prompt, so "abcd" gets the 5-character prompt.
	 */
	public String getContentValidationMessage() {
		String result = "亲，给些建议吧";

		try {
			String content = adviceContentEdit.getText().toString();
			if (!content.equals(adviceContentEdit.getHint().toString()) && !content.equals("")) {
				result = content.length() >= 5 ? "0" : "亲，再写点，凑够5个字吧";
			}
		} catch (Exception e) {
		}

		return result;
	}

	public void postSuccess() {
		// A 1 ms delay simply queues the runnable on the UI thread from the upload thread.
		mainHandler.postDelayed(new CommitRunnable(this), 1L);
	}

	public void postFailure() {
		mainHandler.postDelayed(new NetworkSlowTask(this), 1L);
	}

	public void showPopup() {
		try {
			waitingPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, -2, -2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Cancels any earlier timer, so only one 15-second TimeoutTimerTask is pending at a time.
		if (dismissTimer != null) {
			dismissTimer.cancel();
			dismissTimer = null;
		}

		dismissTimer = new Timer();
		dismissTimer.schedule(new TimeoutTimerTask(this), 15000L);
	}

	public void dismissPopup() {
		// The timer is cancelled first so TimeoutTimerTask cannot fire after a normal dismissal.
		if (dismissTimer != null) {
			dismissTimer.cancel();
			dismissTimer = null;
		}

		if (waitingPopup != null) {
			try {
				waitingPopup.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 处理拍照等返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 100 only rebuilds the grid from the current selection.
		case 100:
			imageAdapter = new ImageGridAdapter(this, this);
			imageAdapter.refresh();
			imageGridView.setAdapter(imageAdapter);
			break;
		case 1:
			// Request 1 comes from openCamera. The thumbnail in the "data" extra is saved under
			// the current time in milliseconds and added, but only while the selection is below
			// PhotoSelection.MAX and the user confirmed.
			if (PhotoSelection.selectedPhotos.size() < PhotoSelection.MAX && resultCode == RESULT_OK) {
				String picName = String.valueOf(System.currentTimeMillis());
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				BitmapFiles.save(bitmap, picName);
				ImageItem item = new ImageItem();
				item.setBitmap(bitmap);
				PhotoSelection.selectedPhotos.add(item);
				imageAdapter = new ImageGridAdapter(this, this);
				imageAdapter.refresh();
				imageGridView.setAdapter(imageAdapter);
			}
			break;
		}
	}

	// Returns true when the clicked text is one of the advice types
	private boolean updateSelectedType(TextView clickedItem) {
		// Matches the tab's text exactly against the six known labels. Any other text, such as the
		// submit button's, returns false and leaves adviceTitle as it was.
		if ("吐槽界面".equals(clickedItem.getText())) {
			adviceTitle = "吐槽界面";
		} else if ("吐槽功能".equals(clickedItem.getText())) {
			adviceTitle = "吐槽功能";
		} else if ("随便说说".equals(clickedItem.getText())) {
			adviceTitle = "随便说说";
		} else if ("闪退".equals(clickedItem.getText())) {
			adviceTitle = "闪退";
		} else if ("可以更换".equals(clickedItem.getText())) {
			adviceTitle = "可以更换";
		} else if ("加载速度".equals(clickedItem.getText())) {
			adviceTitle = "加载速度";
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View sender) {
		// Layout areas: the close area clears the selection and finishes; the restriction area
		// shows the photo-limit toast; tapping the background hides the keyboard.
		if (sender instanceof LinearLayout) {
			int senderId = sender.getId();
			if (closeWindowArea.getId() == senderId) {
				PhotoSelection.selectedPhotos.clear();
				AdviceFeedOnActivity.this.finish();
			} else if (restrictInfoLayout.getId() == senderId) {
				showToast("图片个数限制在4张（含）以内，图片总大小限制在2M（含）以内。");
			} else if (feedbackBackground.getId() == senderId) {
				try {
					InputMethodManager imm = (InputMethodManager) AdviceFeedOnActivity.this
							.getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(sender.getWindowToken(), 0);
				} catch (Exception e) {
				}
			}
		} else {
			// Button extends TextView, so the submit button and the close text are handled here
			// along with the type tabs.
			if (sender instanceof TextView) {
				TextView senderText = (TextView) sender;
				if (senderText.getText() != null
						&& senderText.getId() == AdviceFeedOnActivity.this.closeWindowText.getId()) {
					PhotoSelection.selectedPhotos.clear();
					AdviceFeedOnActivity.this.finish();
					return;
				}

				// Any TextView other than the submit button is restyled as the selected tab, with
				// the rest reset.
				if (AdviceFeedOnActivity.this.commitButton.getId() != senderText.getId()) {
					if (isBlackMode()) {
						senderText.setTextColor(Color.parseColor("#080810"));
						senderText.setBackgroundColor(Color.parseColor("#bebebe"));
						updateTypeTabColors(senderText);
					} else {
						senderText.setBackgroundDrawable(selectedBorder);
						senderText.setTextColor(Color.parseColor("#c7000b"));
						updateTypeTabColors(senderText);
					}
				}

				boolean typeSelected = updateSelectedType(senderText);
				// Submit checks run in order: content length, then phone format, then the
				// 60-second rate limit; the first failing check shows its toast.
				if (!typeSelected && AdviceFeedOnActivity.this.commitButton.getId() == senderText.getId()) {
					String mobileValue = AdviceFeedOnActivity.this.phoneEdit.getText().toString();
					if (getContentValidationMessage() == "0") {
						if (isValidPhone(mobileValue)) {
							if (canSubmitNow()) {
								// With exactly 1000 photos the request goes through
								// executeTransaction with empty params; any other count uses the
								// multipart thread.
								if (PhotoSelection.selectedPhotos.size() == 1000) {
									RequestConfig config = new RequestConfig();
									config.setParams(new HashMap());
									config.setRequestUrl(buildSubmitUrl());
									config.setTransactionType(TransactionService.TransactionType.Normal);
									showPopup();
									SimpleCallback callback = null;
									HttpRespListener successListener = new CommitSuccessCallback(this);
									HttpRespCallback errorCallback = new NetworkErrorCallback(this);
									executeTransaction(config, callback, successListener, errorCallback);
								} else {
									showPopup();
									(new Thread(submitRunnable)).start();
								}
							} else {
								showToast("亲，提交过于频繁，请稍后再试");
							}
						} else {
							showToast("亲，手机号输入有误");
						}
					} else {
						showToast(getContentValidationMessage());
					}
				}
			}
		}
	}

	/**
	 * An empty phone field counts as valid, so the number is optional. Otherwise the mobile
	 * argument must be 11 digits starting with 1: "13812345678" passes, and the 10-digit
	 * "1381234567" fails.
	 */
	public boolean isValidPhone(String mobile) {
		boolean valid = false;
		String currentText = phoneEdit.getText().toString();
		String hint = phoneEdit.getHint().toString();

		try {
			if (currentText.equals("")) {
				valid = true;
			} else if (mobile != null && !mobile.equals("")) {
				Pattern pattern = Pattern.compile("^((1[0-9][0-9])|(1[0-9][^4,\\D])|(18[0,5-9]))\\d{8}$");
				valid = pattern.matcher(mobile).matches();
			}
		} catch (Exception e) {
		}

		return valid;
	}

	public void writeFile(String filename, String content) {
		try {
			// MODE_PRIVATE replaces any earlier content of the file.
			FileOutputStream fos = this.openFileOutput(filename, Context.MODE_PRIVATE);
			byte[] buffer = content.getBytes();
			fos.write(buffer);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when the file is missing or cannot be read, which canSubmitNow relies on.
	 */
	public String readFile(String filename) {
		String content = "";

		try {
			isFinishing();
			FileInputStream inputStream = this.openFileInput(filename);
			// Reads the whole file in one call, sized by available().
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			content = EncodingUtils.getString(buffer, "UTF-8");
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return content;
	}

	public void openCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// Request code 1 is the one onActivityResult handles for camera results.
		startActivityForResult(intent, 1);
	}

	public void executeTransaction(RequestConfig config, SimpleCallback callback, HttpRespListener successListener,
			HttpRespCallback errorCallback) {
		uploadTask = new TransactionTask(this, config, callback, successListener, errorCallback);
		// Above API 10 the task runs on TransactionTask.cachedThreadPool; older versions use the
		// default execute.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			uploadTask.executeOnExecutor(TransactionTask.cachedThreadPool, (Void[]) null);
		} else {
			uploadTask.execute((Void[]) null);
		}
	}

	/**
	 * Fills a white RGB_565 bitmap and strokes a 1 dp rectangle on its edges in the given color;
	 * it is used as a tab background.
	 */
	public Bitmap createBorderDrawable(int width, int height, int color) {
		Bitmap whiteBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(whiteBitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setStrokeWidth(dp(1.0f));
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(0.0F, 0.0F, (float) width, (float) height, paint);
		return whiteBitmap;

	}

	/**
	 * Same as createBorderDrawable but with a 3 dp stroke, marking the selected tab in the normal
	 * scheme.
	 */
	public Bitmap createSelectedBorderDrawable(int width, int height, int color) {
		Bitmap whiteBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(whiteBitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setStrokeWidth(dp(3.0f));
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(0.0F, 0.0F, (float) width, (float) height, paint);
		return whiteBitmap;
	}

}
