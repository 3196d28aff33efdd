/*
 * Builds a share post for an external platform from a ShareIconEntity passed in the intent, then
 * sends it. After the layout is set, generateHandler runs three steps in order: step 0 loads the
 * share image, step 1 turns URL templates into short URLs, and step 2 fills the text template.
 * Each step starts the next by sending step + 1. The image download hands its bytes back through
 * handler, and the short URLs arrive through a callback from ICBCShareService. On send, the user's
 * text and the generated text are joined and posted, but only when the platform name is SinaWeibo.
 */
package com.icbc.invest.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.a_2;
import com.androidquery.util.AQUtility;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.net.Response;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.Util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareToOtherPlatformActivity extends WindowsManager {

	/**
	 * Read from the intent extra; its share params map supplies sharePicURL, shareURLTemplate,
	 * shareTextTemplate and shareFromType.
	 */
	ShareIconEntity shareIconEntity;

	/**
	 * Character budget starting at 140. The generated text's length is subtracted from it, and
	 * what remains caps the user's input, e.g. 40 generated characters leave 100.
	 */
	int contentConut = 140;
	Bitmap shareBitmap;
	/**
	 * Filled by the short URL callback in step 1; the %n$L placeholders of the text template index
	 * into it.
	 */
	String[] shareURLArray;// 缩短URL数组

	final int DownloadBitmapSuccess = 1;
	EditText shareContent;
	TextView shareStaticContent;

	@Override
	public void clean() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void httpCompleted(Response response) {
	}

	@Override
	public void httpException(Exception e) {
	}

	@Override
	public void init() {
		setContentView(R.layout.share_platform_bar);
		initActivity();
	}

	private void initActivity() {
		shareIconEntity = (ShareIconEntity) this.getIntent()
				.getSerializableExtra("shareIconEntity");

		aQuery.a(R.id.share_platform_title_text).a(
				"分享到" + shareIconEntity.getPlatformDisplayName());
		aQuery.a(R.id.share_platform_userName_text).a(
				Util.readSharedPreferences("sina_userName"));
		aQuery.a(R.id.share_platform_cancel_text).a(cancelBtnClick);
		aQuery.a(R.id.share_platform_send_text).a().a(sendBtnClick);

		shareContent = aQuery.a(R.id.share_platform_content_edittext).d();
		shareStaticContent = aQuery.a(R.id.share_platform_staticContent_text)
				.c();

		// Starts the pipeline at step 0; steps 1 and 2 follow only when the previous step sends
		// its next code.
		generateHandler.sendEmptyMessage(0);

	}

	/**
	 * Each case passes msg.what as its step, so step + 1 chains to the next case; case 2 sends
	 * nothing further and ends the chain.
	 */
	Handler generateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 生成分享图片
				generateShareImg(msg.what);
				break;
			case 1:
				// 生成分享链接
				generateShortURL(msg.what);
				break;
			case 2:
				// 生成分享内容
				generateShareContent(msg.what);
				break;
			}
		}
	};

	
	/**
	 * Created on the activity's thread, so the download thread can post decoded bytes here and the
	 * view is updated on that thread. The worker only sends non-empty arrays, because an empty or
	 * failed download advances the step itself.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case DownloadBitmapSuccess:
				Bundle data = message.getData();
				byte[] imgContent = data.getByteArray("imgContent");
				String fileName = data.getString("fileName");
				int step = data.getInt("step");
				if (imgContent != null && imgContent.length > 0) {
					Bitmap bitMap = BitmapFactory.decodeByteArray(imgContent,
							0, imgContent.length);
					// 显示到界面
					((a_2) aQuery.a(R.id.share_platform_img)
							.b()).a(bitMap);

					// The temp directory must exist before the cached file is written into it.
					if (!Util.checkDataDirExist(getInstance(), "temp")) {
						Util.createDataDir(getInstance(), "temp");// 建立文件夹
					}
					// The cache file is written only once per name; if the write throws, the
					// in-memory bitmap is still used and the chain still advances.
					if (!Util.checkDataFileExist(getInstance(), fileName)) {
						// 写文件
						try {
							Util.writeDataFile(getInstance(), fileName,
									imgContent);
						} catch (Exception e) {
						}
					}
					shareBitmap = bitMap;
					generateHandler.sendEmptyMessage(step + 1);
				}
			}
		}
	};

	/**
	 * 生成分享内容
	 */
	final void generateShareContent(int step) {
		String shareTextTemplate = (String) shareIconEntity
				.getShareParamsHashMap().get("shareTextTemplate");

		boolean shareFromMobileBank = false;
		if (shareIconEntity.getShareParamsHashMap().containsKey("shareFromType")
				&& shareIconEntity.getShareParamsHashMap().get("shareFromType")
						.toString().trim().equalsIgnoreCase("MobileBank")) {
			shareFromMobileBank = true;
		}
		// Placeholders look like %1$L, with exactly one digit, so only positions 1 to 9 can be
		// addressed.
		Pattern valuePatt = Pattern.compile(valuePattern);
		Matcher valueMatcher = valuePatt.matcher(shareTextTemplate);
		String content = "";
		int beginIndex = 0;
		int endIndex = 0;
		// Copies the literal text before each placeholder, then the matching short URL. For
		// example, "A%1$L B%2$L" with URLs [u1, u2] gives "Au1 Bu2".
		while (valueMatcher.find(beginIndex)) {
			endIndex = valueMatcher.end();
			String valueString = valueMatcher.group();
			content += shareTextTemplate.substring(beginIndex, endIndex
					- valueString.length());
			beginIndex = endIndex;
			int pos = Integer.parseInt(valueString.substring(1, 2));
			try {
				// From MobileBank every placeholder gets shareURLArray[0]. A missing index, or a
				// null array when step 1 was skipped, throws; the exception is printed and that
				// placeholder yields nothing.
				if (shareFromMobileBank) {
					// 对客户端发起进行特别处理，缩短URL数量为1，后台配置的缩短URL数量为2
					content += shareURLArray[0];
				} else {
					content += shareURLArray[pos - 1];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Appends the tail after the last placeholder; with no matches endIndex is 0, so the whole
		// template is used.
		content += shareTextTemplate.substring(endIndex);
		if (!"".equals(content)) {
			((a_2) aQuery
					.a(R.id.share_platform_staticContent_text).b())
					.a(content);
			contentConut -= content.length();
		}
		aQuery.a(R.id.share_platform_tipNum_text).a(
				"还可以输入" + contentConut + "个字").c();
		// The watcher and the length filter are set only after the budget is reduced, so both use
		// the remaining count.
		shareContent.addTextChangedListener(shareContentTextWatcher);
		shareContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				contentConut) });

		((a_2) aQuery
				.a(R.id.share_platform_send_text)).b();
			showKeyboard(100);
			
	}

	/**
	 * 生成分享图片
	 */
	final void generateShareImg(final int step) {
		Functions.Log("generateShareImg 已实现 待验证");
		String picURL = (String) shareIconEntity.getShareParamsHashMap().get(
				"sharePicURL");
		// An empty URL skips straight to the short URL step.
		if ("".equals(picURL)) {
			generateHandler.sendEmptyMessage(step + 1);
		} else {
			// The cache file name is derived from the SHA-1 of the URL, so the same picture URL
			// reuses the file saved by an earlier share.
			final String fileName = "temp" + Util.getFileSHA1(picURL) + ".png";
			if (Util.checkDataFileExist(getInstance(), fileName)) {
				shareBitmap = BitmapFactory
						.decodeFile(Util.getDataFileDir(getInstance())
								+ fileName);
				((a_2) aQuery
						.a(R.id.share_platform_img).b())
						.a(shareBitmap);
				generateHandler.sendEmptyMessage(step + 1);
			} else {
				// Views can't be touched from this thread, so success is sent to handler with the
				// bytes, file name and step in a Bundle.
				new Thread(new Runnable() {
					@Override
					public void run() {
						byte[] imgContent;
						try {
							imgContent = Util.returnBitMapBytes(picURL);
							// A zero-length download skips to the next step from the worker
							// thread; an exception also skips to the next step.
							if (imgContent.length == 0) {
								generateHandler.sendEmptyMessage(step + 1);
								return;
							}
							Message message = new Message();
							message.what = DownloadBitmapSuccess;
							Bundle data = new Bundle();
							data.putByteArray("imgContent", imgContent);
							data.putString("fileName", fileName);
							data.putInt("step", step);
							message.setData(data);
							handler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
							generateHandler.sendEmptyMessage(step + 1);
						}
					}
				}).start();
			}
		}
	}

	/**
	 * 生成分享URL
	 */
	final void generateShortURL(final int step) {
		// The JSONArray is serialized and re-parsed so that each element becomes a String.
		ArrayList<String> shareUrlArrayList = new ArrayList<String>(JSONObject
				.parseArray((((JSONArray) shareIconEntity
						.getShareParamsHashMap().get("shareURLTemplate"))
						.toJSONString()), String.class));
		String[] URLTemplate = new String[shareUrlArrayList.size()];
		shareUrlArrayList.toArray(URLTemplate);// 分享链接
		if (URLTemplate.length == 0) {
			generateHandler.sendEmptyMessage(step + 1);
		} else {
			// 门户增加sto入参
			String shareFromType = (String) shareIconEntity
					.getShareParamsHashMap().get("shareFromType");
			// For Portal shares an sto parameter is appended: "a/b" becomes "a/b?&sto=" plus the
			// portal sto name, and "a/b?c=1" becomes "a/b?c=1&sto=" plus the name.
			if ("Portal".equalsIgnoreCase(shareFromType)) {
				for (int i = 0; i < URLTemplate.length; i++) {
					if (URLTemplate[i].indexOf("?") >= 0) {
						URLTemplate[i] += "&sto="+shareIconEntity.getPortalStoName();
					} else {
						URLTemplate[i] += "?&sto="+shareIconEntity.getPortalStoName();
					}
				}
			}
			
			ICBCShareService.convertShortURL(getInstance(),
					shareIconEntity.getPlatformName(), URLTemplate,
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							switch (msg.what) {
							// Any result other than OnComplete only shows a toast, so step 2 never
							// runs and no text is generated.
							case ICBCShareService.OnComplete:
								shareURLArray = (String[]) msg.obj;
								generateHandler.sendEmptyMessage(step + 1);
								break;
							default:
								getInstance().showToast("获取短链接异常");
							}
						}

					});
		}
	}

	/**
	 * The count is clamped to the budget, so the remaining number shown never goes below 0; with a
	 * budget of 100 and 30 typed characters it shows 70.
	 */
	TextWatcher shareContentTextWatcher = new TextWatcher() {
		private int count = 0;

		@Override
		public void afterTextChanged(Editable s) {
			count = s.length();
			if (count > contentConut)
				count = contentConut;
			aQuery.a(R.id.share_platform_tipNum_text)
					.a("还可以输入" + (contentConut - count) + "个字").c();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * 添加分享文本后，显示软键盘
	 * 
	 * @param millisecond
	 *            延迟显示的毫秒数
	 */
	private void showKeyboard(int millisecond) {

		// Runs after the given delay and asks the input method to show the keyboard for whichever
		// view has focus at that moment.
		AQUtility.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(getCurrentFocus(), 0);
			}
		}, millisecond);
	}

	private View.OnClickListener cancelBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ShareToOtherPlatformActivity.getInstance().finish();
		}
	};

	/**
	 * The user's text comes first and the generated text second. If both are empty, a toast is
	 * shown and nothing is sent. Platforms other than SinaWeibo do nothing beyond hiding the
	 * keyboard.
	 */
	private View.OnClickListener sendBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String userInputShareContent = shareContent.getText().toString();
			String shareText = userInputShareContent
					+ shareStaticContent.getText();
			if (shareText.length() == 0) {
				getInstance().showToast("分享内容不能为空");
				return;
			}
			Util.hideSoftInput(shareContent);
			if (shareIconEntity.getPlatformName().equals("SinaWeibo")) {
				ICBCShareService.shareToSinaWeibo(getInstance(), shareText,
						shareBitmap, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								switch (msg.what) {
								case ICBCShareService.OnComplete:
									// 分享成功，稍后关闭界面
									getInstance().showToastLong("分享成功");
									// recordJournal runs at once, and the activity finishes 1000
									// ms later.
									new android.os.Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											ShareToOtherPlatformActivity.this.finish();
										}
									}, 1000);
									// 分享日志操作
									recordJournal();
									break;
								case ICBCShareService.OnCancel:
									// 分享取消
									getInstance().showToast("分享取消");
									break;
								case ICBCShareService.OnError:
									// 分享错误
									getInstance().showToastLong("分享失败");
									break;
								}
							}
						});
			}
		}
	};

	private static final String valuePattern = "%\\d\\$L";

	private void recordJournal() {
		Functions.Log("recordJournal未实现");
	}

	/**
	 * 分享成功提示
	 */
	private void showShareOkDialog() {
		Functions.Log("recordJournal未实现");
	}

	@Override
	public void update() {

	}

	/**
	 * Only the first back key event (repeat count 0) is consumed, returning true; other keys and
	 * repeats return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			aQuery.a(R.id.share_platform_cancel_text).g();
			return true;
		}
		return false;
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {

	}

	@Override
	public void onOptionMenuSelect(int featureId) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		aQuery.a(R.id.share_platform_cancel_text).g();
	}
}
