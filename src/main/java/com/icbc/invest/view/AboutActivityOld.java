/*
 * Shows an about screen: a header, a two-row list (new-version check and share), the version text
 * and a disclaimer link, coloured from the theme classes. init first sends a version request with
 * code 964; the reply arrives in httpCompleted_Base, which parses the JSON segment into the shared
 * AppState update fields. handleUpdateResult turns an update state of 0, 1 or 2 into a toast or
 * one of two dialogs, and shareApp starts the share activity when the network flag is set. Header
 * taps reach accept, list taps go to AboutListItemClickListener, and the disclaimer tap goes to
 * onClick.
 */
package com.icbc.invest.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.share.SinaAuthActivity;
import com.icbc.invest.share.ShareHelper;
import com.icbc.invest.stocklist.TextImgAdapter;
import com.icbc.invest.util.ICBCDialog;
import com.icbc.invest.util.theme.BackgroundTheme;
import com.icbc.invest.util.theme.ListThemeColors;
import com.icbc.invest.view.sub.SlideReturnManager;
import com.icbc.invest.widget.CustomHeader;
import com.icbc.invest.widget.HeaderMenuItem;
import com.icbc.invest.widget.HeaderMenuListener;
import com.icbc.invest.widget.MessageDialog;
import com.icbc.invest.widget.ViewPredicate;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivityOld extends SlideReturnManager implements
    View.OnClickListener, ViewPredicate, HeaderMenuListener
{

/** 标题栏 */
private CustomHeader header;

/** 显示列表 */
private ListView listView;

private TextView aboutText;

ListThemeColors theme;

RelativeLayout rootLayout;

ShareHelper shareHelper;

@Override
public void onInitMenu(Context arg0, HeaderMenuItem mItem) {
  // Header setup hook: fills the menu item with its type code and the subtitle 关于.
  mItem.type = 4392;
  mItem.subtitle = "关于";
}
@Override
public void onBindHeader(CustomHeader mCustomHeader) {

}

@Override
public boolean accept(View mView) {
  // A tag of 0 closes the screen and reports the tap as handled; any other tag returns false. The
  // tag is cast and unboxed, so every view passed here must carry an Integer tag.
  boolean mflag = false;
  switch ((Integer) mView.getTag()) {
    case 0:
      finish();
      mflag = true;
      break;

  }
  return mflag;
}

@Override
public void httpException(Exception arg0) {

}

@Override
public void httpCompleted(ResponsePacket arg0) {

}

@Override
public void init() {

  /** 版本检测请求 */
  requestVersion();
  // The version request is already sent at this point; its reply is handled in httpCompleted_Base
  // and does not depend on the layout set below.
  theme = new ListThemeColors(getBaseContext());
  screenId = 2067;
  /** 加载布局文件 */
  setContentView(R.layout.activity_about);
  header = (CustomHeader) findViewById(R.id.tablelayout_title); // title
  header.setOnHeaderButtonClickListener(this);
  listView = (ListView) findViewById(R.id.list);

  ArrayList<HashMap<String, Object>> mArrayList = new ArrayList<HashMap<String, Object>>();

  HashMap<String, Object> mHashNewVersion = new HashMap<String, Object>();

  mHashNewVersion.put("itemTitle", "新版本检查");
  // needUpdate holds AppState.updateState as text at the moment the list is built; a reply parsed
  // afterwards does not change this row.
  mHashNewVersion.put("needUpdate", "" + AppState.updateState);
  
	HashMap<String, Object> mHashShare = new HashMap<String, Object>();
	mHashShare.put("itemTitle", "分享");
  
  mArrayList.add(mHashNewVersion);
  mArrayList.add(mHashShare);

  TextImgAdapter adapter = new TextImgAdapter(this, mArrayList,
      theme);


  listView.setAdapter(adapter);
  listView.setDivider(new ColorDrawable(theme.listUnderLineColor)); // 底部线色
  listView.setDividerHeight(1); // 底部线宽
  listView.setBackgroundResource(theme.grayBorderDrawable);				


  listView.setOnItemClickListener(new AboutListItemClickListener(this));

  header.setupMenu(this, this);

  aboutText = (TextView) findViewById(R.id.abouttext);
  aboutText.setText("工银e投资 V" + AppConfig.appVersionName);
  findViewById(R.id.customer_info_title).setOnClickListener(this);
  rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
  BackgroundTheme bTheme = new BackgroundTheme(this.getBaseContext());
  rootLayout.setBackgroundColor(bTheme.backColor);

  header.refreshTheme();

  // This instance's style field decides the disclaimer link colours: style 1 gets the blue
  // selector, any other style the black variant.
  ListThemeColors mTheme = new ListThemeColors(getBaseContext());
  aboutText.setTextColor(mTheme.listTextColor);
  if (mTheme.style == 1) {
    ((TextView) findViewById(R.id.customer_info_title))
    .setTextColor(getResources().getColorStateList(
        R.color.selector_blue_bg));
  } else {
    ((TextView) findViewById(R.id.customer_info_title))
    .setTextColor(getResources()
        .getColorStateList(R.color.selector_blue_bg_black));
  }
  
  // Created last; shareApp dereferences this field, so sharing only works once init has finished.
  shareHelper = new ShareHelper(getInstance());
}

@Override
public void onClick(View v) {
  switch (v.getId()) {
    case R.id.customer_info_title:
      // Only the disclaimer title has a case; it opens the market risk text in a dialog with a
      // single 确定 button handled by DisclaimerCloseListener.
      String mString = getString(R.string.market_risk_content);
      MessageDialog mMessageDialog = new MessageDialog(
    		  AboutActivityOld.this, R.style.MyDialog);
      mMessageDialog.buildDialog();
      mMessageDialog.setTitle("免责声明");
      mMessageDialog.setMessage(mString);
      mMessageDialog.setCancelButton("确定", new DisclaimerCloseListener(this));
      mMessageDialog.showButtons(5);
      mMessageDialog.show();
      break;
  }
}

@Override
public void onCreateOptionMenu(Menu arg0) {

}

@Override
public void onOptionMenuSelect(int arg0) {

}

@Override
public void onResume() {
  super.onResume();
}

@Override
public void clean() {

}

@Override
public void update() {

}

@Override
public void destroy() {

}

@Override
public void httpCompleted_Base(ResponsePacket mResponsePacket) {
  // Only replies tagged with 964, the code requestVersion uses, are parsed here; other replies are
  // ignored.
  if (mResponsePacket.getCode() == 964) {
    parseUpdateInfo(mResponsePacket);
  }
}

/***
 * 
 * 描述：请求版本
 */
public void requestVersion() {

  StringBuffer sb = new StringBuffer();

  // The parameters are appended to pttMobileInfoUrl as they are; for example, version name 3.1
  // gives the suffix MobileType=0&Flag=1&ClientVersion=3.1.
  sb.append("MobileType=0&Flag=1&ClientVersion=" + AppConfig.appVersionName);

  String url = AppConfig.pttMobileInfoUrl + sb.toString();

  HttpRequest2 request = new HttpRequest2(url, 964,
      getScreenId(), 3, this);

  sendRequest(request, false);
}

private void parseUpdateInfo(ResponsePacket mResponsePacket) {
  // 判断响应值
  byte[] info = mResponsePacket.getSegment(964);
  JSONObject obj;
  try {
    // The segment bytes are decoded with the platform default charset. IsUpdate must parse as an
    // int; tips, path and version are read only for states 1 and 2, so for any other state the
    // earlier AppState values remain.
    obj = new JSONObject(new String(info));
    AppState.updateState = Integer.parseInt(obj.get("IsUpdate")
        .toString());
    if (AppState.updateState == 1
        || AppState.updateState == 2) {
      AppState.updateTips = obj.get("UpdateTips")
          .toString();
      AppState.updateUrl = obj.get("UpdatePath")
          .toString();
      AppState.newVersion = obj.get(
          "CurrVersion").toString();
    }
  } catch (JSONException e) {
    e.printStackTrace();
  }
}

/***
 * 
 * 描述：升级操作
 */
void handleUpdateResult(int result) {
  // The title gains the version when newVersion is non-blank, e.g. newVersion "2.0" gives
  // 发现新版本V2.0; null or whitespace keeps the plain title.
  String title = "发现新版本";
  if (AppState.newVersion != null
      && AppState.newVersion.trim().length() > 0) {
    title = "发现新版本" + "V" + AppState.newVersion;
  }
  // 0 shows a toast; 1 offers 立即更新 or 暂不更新, 2 offers 立即更新 or 退出; neither dialog can be dismissed
  // with the back key because setCancelable(false) is set. Other values do nothing.
  switch (result) {
    case 0:
      showToast("已经是最新版本");
      break;
    case 1:

      MessageDialog dialog = ICBCDialog.createTwoButtonDialog(this,
          title, AppState.updateTips, "立即更新", "暂不更新",
          new AboutClickListener(this));

      dialog.setCancelable(false);
      dialog.show();

      break;
    case 2:

      MessageDialog dialogForce = ICBCDialog
      .createTwoButtonDialogWithListeners(this, title,
          AppState.updateTips, "立即更新", "退出",
          new UpdateDialogListener(this),
          new ExitAppClickListener(this));

      dialogForce.setCancelable(false);
      dialogForce.show();

      break;
  }
}
	
	public void shareApp() {
		// AppState.netAvailable is used here as the network-available flag that BulletScreen sets.
		if (AppState.netAvailable) {
			// setAboutInfo runs before getShareDescription and buildWeiboWebpage are read into the
			// content and url extras.
			shareHelper.setAboutInfo();
			
			Intent i = new Intent(this, SinaAuthActivity.class);
			i.putExtra("content", shareHelper.getShareDescription());
			i.putExtra("url", shareHelper.buildWeiboWebpage().url);
			startActivity(i);
		} else {
			// Without network no activity is started; only a toast is shown.
			showToast(R.string.net_exception);
		}
	}

}
