/*
 * Acts as the launch entry activity: onCreate records the app version, clears scheme-delivered
 * preferences, posts a start message to its handler and registers the WeChat API once per process.
 * Launch data arriving as a URI is parsed by handleScheme into preferences and startType, and any
 * failure there falls back to createShortcutAndStart. That path adds a home-screen shortcut at
 * most once, guarded by a stored flag and a launcher lookup, then starts NewInitScreen and
 * finishes this activity. Shortcut lookup finds a content provider guarded by a settings
 * permission and queries its favorites table by title.
 */
package com.icbc.invest.launcher;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.icbc.invest.R;
import com.icbc.invest.AppState;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.screen.NewInitScreen;
import com.icbc.invest.share.ShareConstants;
import com.icbc.invest.util.DesCipher;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.view.webview.ICBCEncryptUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;

public class IcbcEInvest extends Activity {

    /**
     * Broadcast action used by launchers that accept shortcut-install requests; installShortcut
     * sends its request with it.
     */
    private final String launcherAction = "com.android.launcher.action.INSTALL_SHORTCUT";
    
    /**
     * Handler bound to this activity; onCreate and handleScheme post their start messages here.
     */
    private Handler handler = new LauncherHandler(this);
    
    /**
     * Stays "" unless a scheme launch supplies a startType parameter.
     */
    private String startType = "";
    
    private String schemeData;
    
    private IWXAPI shareApi;
    
    /**
     * 创建快捷方式同时启动查询页面
     */
    private void createShortcutAndStart() {
        // A stored value of 0 means no shortcut has been requested yet; the connection is released
        // right after the read and again after the write below.
        DatabaseManager dbManager = DatabaseManager.getInstance();
        int hascreate = dbManager.getInt("hascreateshortcut");
        dbManager.releaseConnections();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher lookup only runs when the flag is 0, and hasShortcut answers true when it
        // cannot check, so in that case nothing is installed.
        if (hascreate == 0
                && !hasShortcut(IcbcEInvest.this, getResources().getString(
                        R.string.app_name))) {
            installShortcut(getResources().getString(R.string.app_name));
        }
        intent.setClass(IcbcEInvest.this, NewInitScreen.class);
        
        Bundle extras = getIntent().getExtras();
        // Extras are forwarded to NewInitScreen only when onlineStatus is exactly 3; a missing key
        // reads as 0 and forwards nothing.
        if (extras !=  null) {
            int onlineStatus = extras.getInt("onlineStatus", 0);
            if (onlineStatus == 3) {
                intent.putExtras(extras);
            }
        }
        startActivity(intent);
        // The flag is set to 1 whether or not a shortcut was installed, so later launches skip the
        // check entirely.
        dbManager.putInt("hascreateshortcut", 1);
        dbManager.releaseConnections();
        IcbcEInvest.this.finish();
    }
    
    /**
     * 创建桌面快捷方式
     * 
     */
    final void installShortcut(String title) {
        Intent shortcut = new Intent(launcherAction);
        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        shortcut.putExtra("duplicate", false); // 不允许重复创建
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("tName", title);
        // The shortcut targets this activity by explicit class name, so tapping it re-enters the
        // same launch flow with a tName extra.
        intent.setClassName("com.icbc.invest", "com.icbc.invest.launcher.IcbcEInvest");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // 快捷方式的图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                .fromContext(IcbcEInvest.this, R.drawable.icon_icbc);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        sendBroadcast(shortcut); // 发出广播请求创建快捷方式
    }
    
    /**
     * 判断快捷方式是否存在
     * 
     * @param context
     * @param name
     * @return
     */
    final boolean hasShortcut(Context context, String name) {
        Cursor c = null;
        boolean result = false;
        try {
            String uriStr = null;
            // The READ_SETTINGS match is tried first; WRITE_SETTINGS is only a fallback when no
            // provider matches the read name.
            uriStr = findProviderAuthority(context, "READ_SETTINGS");
            if (uriStr == null) {
                uriStr = findProviderAuthority(context, "WRITE_SETTINGS");
            }
            if (uriStr == null) {
                // With no provider found the shortcut is reported as present, which keeps
                // createShortcutAndStart from broadcasting an install it cannot verify.
                return true;
            }
            Uri CONTENT_URI = Uri.parse("content://" + uriStr
                    + "/favorites?notify=true");
            ContentResolver resolver = context.getContentResolver();
            c = resolver.query(CONTENT_URI, null, "title=?",
                    new String[] { name }, null);
            // Any row whose title equals the app name counts as an existing shortcut.
            if (c != null && c.getCount()>0) {
                result = true;
            }
        } catch (Exception e) {
            // A failed query is also reported as "present", so errors never lead to an install.
            result = true;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    } 
    
    /**
     * 获取读写权限
     * 
     * @param context
     * @param permission
     * @return
     */
    private static String findProviderAuthority(Context context, String permission) {
        String authority = null;
        if (permission != null) {
            List<PackageInfo> packs = null;
            try {
                packs = context.getPackageManager().getInstalledPackages(
                    PackageManager.GET_PROVIDERS);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (packs != null) {
                // Returns the authority of the first provider, in package order, whose read
                // permission and then write permission contains the given text as a substring;
                // null if none matches or the package list cannot be read.
                for (PackageInfo pack : packs) {
                    ProviderInfo[] providers = pack.providers;
                    if (providers != null) {
                        for (ProviderInfo provider : providers) {
                            if (provider.readPermission != null
                                    && provider.readPermission.contains(permission)) {
                                authority = provider.authority;
                                return authority;
                            }
                            if (provider.writePermission != null
                                    && provider.writePermission.contains(permission)) {
                                authority = provider.authority;
                                return authority;
                            }
                        }
                    }
                }
            }
        }
        return authority;
    }
    
    /**
     * 处理其他应用通过scheme访问的数据
     */
    final void handleScheme() {
        try {
            InvestUtils.printDebug("判断是否第三方启动手机银行客户端还是自身启动");
            Intent intent = getIntent();
            Uri data = intent.getData();
            // A missing data URI makes this throw, which lands in the catch and starts the normal
            // shortcut-and-launch path.
            schemeData = data.getSchemeSpecificPart();
            if (schemeData != null) {
                InvestUtils.printDebug("注入参数："+schemeData);
            }
            
            if (schemeData.startsWith("//")) {
                schemeData = schemeData.substring(2);
            }
            HashMap<String, String> parameters = ICBCEncryptUtil.StringParamsToHashMap(schemeData);
            
            /* 获取启动方式参数 */
            String sType = parameters.get("startType");
            // A missing startType yields null, which is not equal to "" and so also takes this
            // branch.
            if (!"".equals(sType)) {
                
                startType = sType;
                String ENCTRANDATA = null;
                String MERSIGNMSG = null;
                String data_Share = null;                    // 分享数据
                
                if (parameters.containsKey("ENCTRANDATA")) {
                    ENCTRANDATA = parameters.get("ENCTRANDATA");
                }
                if (parameters.containsKey("MERSIGNMSG")) {
                    MERSIGNMSG = parameters.get("MERSIGNMSG");
                }
                if (parameters.containsKey("data")) {
                    data_Share = parameters.get("data");
                }
                
                // Blank or whitespace-only values are not stored, leaving any earlier preference
                // untouched.
                if (null != ENCTRANDATA && ENCTRANDATA.trim().length() > 0) {
                    AppConfig.getInstance().putPreference("ENCTRANDATA", ENCTRANDATA);
                }
                if (null != MERSIGNMSG && MERSIGNMSG.trim().length() > 0) {
                    AppConfig.getInstance().putPreference("MERSIGNMSG", MERSIGNMSG);
                }
                
                /** scheme机制传过来分享数据 */
                if (null != data_Share && data_Share.trim().length() > 0) {
                    // The share payload is DES-decrypted with the configured key before storing,
                    // so shareInjectData always holds the plain text.
                    String decryptmsg = DesCipher.decrypt(data_Share, 
                                AppConfig.getInstance().secretKey);
                    AppConfig.getInstance().putPreference("shareInjectData", decryptmsg);
                }
                // Both branches post the same message; only the stored preferences and startType
                // differ.
                handler.sendEmptyMessage(0x000001);
            } else {
                handler.sendEmptyMessage(0x000001);
            }
        } catch (Exception e) {
            createShortcutAndStart();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            if (pi.versionName != null && pi.versionName.length() > 0) {
                AppState.versionName = pi.versionName;
            } else {
                AppState.versionName = "";
            }
            pm.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package version was blank or unreadable, the version string bundled in resources
        // is used instead.
        if (AppState.versionName == "") {
            AppState.versionName = getResources()
                    .getString(R.string.versionName);
        }
        
        String[] accounts =new String[] {"ENCTRANDATA", "MERSIGNMSG"};
        // Clears the same keys handleScheme writes, so values from an earlier scheme launch do not
        // carry into this one.
        AppConfig.getInstance().removePreferences(accounts);
        handler.sendEmptyMessage(0x000000);
        
        shareApi = WXAPIFactory.createWXAPI(IcbcEInvest.this, ShareConstants.wxAppId, false);
        // The static flag makes registration happen once per process even though this activity can
        // be created many times.
        if (!AppState.wxAppRegistered) {
            shareApi.registerApp(ShareConstants.wxAppId);
            AppState.wxAppRegistered = true;
        }
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // onlineStatus defaults to 0 when absent, while marketSign becomes null if the extra
            // is missing.
            AppState.onlineStatus = extras.getInt("onlineStatus", 0);
            AppState.marketSign = extras.getString("marketSign");
        }
    }
}
