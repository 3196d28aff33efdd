/*
 * Runs as an Android service that prepares network settings and turns warning data into
 * notifications. The first onCreate that finds BaseThread stopped registers this service, starts
 * the handler, and loads the app version, a stored server address and user fields from RmsAdapter
 * into Globe. It then chooses a proxy in netInit, and either records the stored host and port or
 * sends a 0x8089 request at once. httpCompleted takes a Response and shows each warning record as
 * a notification that opens MinuteScreen. Start and stop arrive as intent actions in
 * onStartCommand, and onDestroy sets an alarm for AlarmReciver one minute later.
 */
package com.icbc.invest.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.icbc.invest.BaseThread;
import com.icbc.invest.Globe;
import com.icbc.invest.model.BootstrapManager;
import com.icbc.invest.model.StockVo;
import com.icbc.invest.net.NetConstants;
import com.icbc.invest.net.Network;
import com.icbc.invest.net.Request;
import com.icbc.invest.net.Response;
import com.icbc.invest.net.StructRequest;
import com.icbc.invest.net.StructResponse;
import com.icbc.invest.receiver.AlarmReciver;
import com.icbc.invest.rms.RmsAdapter;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.Util;
import com.icbc.invest.view.MinuteScreen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

//  预警
public class WarningService extends Service {
    /**
     * compareProxy treats any address part longer than this as a mismatch.
     */
    private static final int IP_MAX_LENGTH = 3;
    private static final String STR_PROXY_CMWAP = "10.0.0.172";
    private static final String STR_PROXY_CTWAP = "10.0.0.200";
    /**
     * One minute in milliseconds, used by openAlerm for the alarm delay.
     */
    private static final long mTime = 60000L;
    /**
     * Key-value store fetched in onCreate or getFromAssets; every read in this class is followed
     * by close().
     */
    public static RmsAdapter rms;


    //  本服务类的类名
    private static String sTAG = "WarningService";
    //  启动服务的 action
    private static String START_SERVICE = "com.android.dazhihui.service.WarningService.startService";
    //  停止服务的 action
    private static String STOP_SERVICE = "com.android.dazhihui.service.WarningService.stopService";

    public static int delayMillis = 10000;
    public static boolean isActivity = false;
    private String phoneNumber_TM;
    private TelephonyManager tm;
    // 当前网络类型
    private String netTypeName = "";
    // 当前APN
    private String apn = "";

    //  比较两个IP地址的对应字段值是否一致
    private boolean compareProxy(String proxyA, String proxyB) {
        boolean result = false;
        if (proxyA != null && proxyB != null) {
            //  分别取得 proxyA、proxyB的IP地址字段列表 listA、listB
            ArrayList<String> listA = Util.splitTrimString(proxyA, ".");
            ArrayList<String> listB = Util.splitTrimString(proxyB, ".");

            //  若 listA、listB的长度相同
            if (listA.size() == listB.size()) {
                //  从listA中取出每个字段，若有误则直接返回结果 result，否则，若该字段的长度大于3 或 两者字段值不一致，则直接返回结果
                for (int index = 0; index < listA.size(); index++) {
                    if (listA.get(index).length() > IP_MAX_LENGTH || listB.get(index).length() > IP_MAX_LENGTH) return result;
                    try {
                        if (Integer.parseInt(listA.get(index)) != Integer.parseInt(listB.get(index))) return result;
                    }
                    //  可能会扔出异常
                    catch (Exception e) {
                        e.printStackTrace();
                        return result;
                    }
                }
                //  比较完毕，返回结果
                result = true;
            }
        }
        return result;
    }

    /**
     * Reads one int and two bytes from the matching block and discards them, so nothing from this
     * reply is stored.
     */
    private void decode8089Response(Response response) {
        byte[] data = response.getData(32905);
        if (data != null) {
            StructResponse res = new StructResponse(data);
            res.readInt();
            res.readByte();
            res.readByte();
        }
    }

    //  808D 产品预警
    private void decode808D(Response response, List<byte[]> datas) {
        StructResponse res;
        int conditionFlag;
        // Each byte array is one block that may hold several records, read until available()
        // reaches 0.
        for (byte[] data : datas) {
            res = new StructResponse(data);
            // Starts as true for every block and turns false once any record in it has isDel equal
            // to 1, so later records in that same block also carry false.
            boolean isDelete = true;
            int count = res.available();
            int warnValue = 0;
            String stockCode = null;
            String tips = null;
            while (count > 0) {
                // Record layout: market short, readString(16) code, condition-flag short, delete
                // short, then one int for each set flag bit in the order 0x1, 0x2, 0x4, 0x8.
                int marketCode = res.readShort();
                stockCode = res.readString(16);
                conditionFlag = res.readShort();
                int isDel = res.readShort();
                if (isDel == 1) {
                    isDelete = false;
                }
                // Every set bit reads its int, keeping the stream in step, but only the last one
                // survives; flags 0x5 read a price and then a daily rise, and the text reports the
                // rise.
                if ((conditionFlag & 0x1) != 0) {
                    warnValue = res.readInt();
                    tips = "价格";
                }
                if ((conditionFlag & 0x2) != 0) {
                    warnValue = res.readInt();
                    tips = "价格";
                }
                if ((conditionFlag & 0x4) != 0) {
                    warnValue = res.readInt();
                    tips = "日涨幅";
                }
                if ((conditionFlag & 0x8) != 0) {
                    warnValue = res.readInt();
                    tips = "日跌幅";
                }
                count = res.available();
                RmsAdapter.get().queryNameByCode(stockCode);
                long currentTime = System.currentTimeMillis();
                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
                String clickTime = formatter.format(Long.valueOf(currentTime));

                Intent i;
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Notification notification = new Notification(2130837876, "预警提示", currentTime);
                notification.defaults = Notification.DEFAULT_SOUND;
                // Auto-cancel removes the notification when it is tapped, and no-clear keeps it
                // through a clear-all.
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
                i = new Intent(this, MinuteScreen.class);
                // A Service has no activity stack, so starting an activity needs a new task;
                // clear-top drops any activities above an existing MinuteScreen.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle b = new Bundle();
                String type = Functions.getMarketNameByMarketSign(marketCode) + "|1";
                b.putString("marketType", type);
                b.putBoolean("is_delete_warning", isDelete);
                b.putParcelable("stock_vo", new StockVo(
                        "股票名称", stockCode, 1, false,
                        String.valueOf(marketCode), "1"));
                i.putExtras(b);
                // Every record uses the same request code and notification id, so each notify
                // replaces the previous notification and its extras; only the last record of the
                // last block stays visible.
                PendingIntent contentIntent = PendingIntent.getActivity(this, 2131165189, i, PendingIntent.FLAG_UPDATE_CURRENT);

                notification.setLatestEventInfo(this, "预警提示", stockCode + "产品在" + clickTime + "达到您的预警条件，" + tips + "达到" + warnValue, contentIntent);
                mNotificationManager.notify(2131165189, notification);
            }
        }
    }

    /**
     * A PendingIntent with request code 0 and no flags matches the earlier one, so each call
     * replaces the pending alarm rather than adding another.
     */
    private void openAlerm() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReciver.class);
        PendingIntent p = PendingIntent.getBroadcast(this, 0, intent, 0);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mTime, p);
    }

    /**
     * Gets an id from Util.getRandomIdWithPrefix using the channel number in Globe.sCompanyId, and
     * returns "" if that throws IllegalArgumentException.
     */
    public static String randomString() {
        String strRandomNum = "";
        try {
            String randomId = String.valueOf(Globe.sCompanyId);
            strRandomNum = Util.getRandomIdWithPrefix(randomId);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return strRandomNum;
    }

    //  从 RmsAdapter 中读取信息
    private void readRMS() {
        // Missing phone number, user id, name and password become "", while systemId, deviceId and
        // the RSA password stay null when absent; send8089Packet fills in deviceId later if it is
        // null or empty.
        Globe.systemId = rms.getString("SYSTEM_ID");
        rms.close();
        Globe.deviceId = rms.getString("DEVICE_ID");
        rms.close();
        Globe.phoneNumber = rms.getString("PHONE_NUMBER");
        rms.close();
        if (Globe.phoneNumber == null) {
            Globe.phoneNumber = "";
        }
        Globe.userId = rms.getString("USER_ID");
        rms.close();
        if (Globe.userId == null) {
            Globe.userId = "";
        }
        Globe.userName = rms.getString("USER_NAME");
        rms.close();
        if (Globe.userName == null) {
            Globe.userName = "";
        }
        Globe.userPassWord = rms.getString("USER_PASSWORD");
        rms.close();
        if (Globe.userPassWord == null) {
            Globe.userPassWord = "";
        }
        Globe.userRsaPwd = rms.getByteArray("USER_RSA_PWD");
        rms.close();
        if (Globe.userRanId == null) {
            Globe.userRanId = "";
        }
        Globe.sMessWarnId = rms.getInt("LastWarnId");
        rms.close();
        Globe.sMineStockWarnId = rms.getInt("LastMineStockWarnId");
        rms.close();
        Globe.sPublicWarnId = rms.getInt("LastPublicWarnId");
        rms.close();
    }

    //  启动服务
    public static void startService(Context paramContext) {
        //  新建空意图，设置意图的作用类，设置意图的动作，然后启动服务
        Intent intent = new Intent();
        intent.setClass(paramContext, WarningService.class);
        intent.setAction(START_SERVICE);
        paramContext.startService(intent);
    }

    //  停止服务
    public static void stopService(Context paramContext) {
        //  新建空意图，设置意图的作用类，设置意图的动作，然后发送该意图以停止服务
        Intent intent = new Intent();
        intent.setClass(paramContext, WarningService.class);
        intent.setAction(STOP_SERVICE);
        // A stop also goes through startService: onStartCommand sees STOP_SERVICE and calls
        // stopSelf, and a service that was not running is created first, running onCreate.
        paramContext.startService(intent);
    }

    /**
     * Gives "wifi" on Wi-Fi, otherwise the network's extra info (the APN name on mobile), and ""
     * when there is no active network or a call throws; netTypeName is set along the way.
     */
    public String getAPN() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                netTypeName = info.getTypeName();
                netTypeName = netTypeName.toLowerCase();
                if (netTypeName.equals("wifi")) {
                    apn = "wifi";
                } else {
                    apn = info.getExtraInfo();
                    if (apn == null) {
                        apn = "";
                    }
                }
            } else {
                apn = "";
            }
        } catch (Exception e) {
            apn = "";
        }

        return apn;
    }

    //	获取当前网络类型，并存放在Network.sGprsChoice中
    public void getCurrentNetType(Context context) {
        //  获取网络管理器
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //  获得当前活动的网络
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Codes for sGprsChoice: 0 none, 1 Wi-Fi, 2 for the 2G subtypes, 3 for the 3G ones, 4 LTE;
        // other mobile subtypes and other network types leave the previous value.
        if (mNetworkInfo == null) {
            Network.sGprsChoice = 0;
        } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            Network.sGprsChoice = 1;
        } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = mNetworkInfo.getSubtype();
            //  2G、3G、4G
            if (subType == TelephonyManager.NETWORK_TYPE_CDMA || subType == TelephonyManager.NETWORK_TYPE_GPRS ||
                    subType == TelephonyManager.NETWORK_TYPE_EDGE)
                Network.sGprsChoice = 2;
            else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                    subType == TelephonyManager.NETWORK_TYPE_EVDO_A || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                    subType == TelephonyManager.NETWORK_TYPE_EVDO_B || subType == TelephonyManager.NETWORK_TYPE_EHRPD ||
                    subType == TelephonyManager.NETWORK_TYPE_HSPAP)
                Network.sGprsChoice = 3;
            //  LTE
            else if (subType == TelephonyManager.NETWORK_TYPE_LTE)
                Network.sGprsChoice = 4;
        }
    }

    /**
     * Saves the channel id from assets; when it is nonzero, makes sure rms exists and closes it.
     */
    public void getFromAssets() {
        //  从 assets 中获取渠道号，若不为0则初始化 rms
        Globe.sCompanyId = Util.getChannelIdFromAssets(this);
        if (Globe.sCompanyId != 0) {
            if (WarningService.rms == null) {
                WarningService.rms = RmsAdapter.get();
            }
            WarningService.rms.close();
        }
    }

    //	搜寻新的IP
    public String getServerIp() {
        Functions.Log("search new ip");
        String serverIp = null;
        Random r = new Random();
        int temSunInt = Math.abs(r.nextInt());
        // A random draw of 7 with three servers gives index 7 % 3 = 1.
        int serverIndex = temSunInt % NetConstants.HTTP_SERVER.length;
        serverIp = NetConstants.HTTP_SERVER[serverIndex];
        return serverIp;
    }

    //  处理响应
    public void httpCompleted(Response response) {
        List<byte[]> datas;
        // Warning blocks are handled only when the list is non-empty; decode8089Response runs
        // every time.
        datas = response.getDataList(32909);
        if (datas != null && datas.size() > 0) {
            decode808D(response, datas);
        }
        decode8089Response(response);
    }

    //	网络初始化
    public void netInit() {
        //  获取当前网络类型
        getCurrentNetType(this);
        Functions.Log("GprsGhoice" + Network.sGprsChoice);
        //  获取当前网络并校验
        if (Network.sGprsChoice == 1) {
            Network.sProxy = rms.getString("WIFI_PROXY");
            rms.close();
            Network.sPort = rms.getInt("WIFI_PORT");
            rms.close();
            if (Network.sProxy != null && Network.sProxy.length() == 0) {
                Network.sProxy = null;
                Network.sPort = 0;
            }
        }
        Functions.Log("GprsGhoice+WIFI:" + Network.sGprsChoice);

        //  打开网络代理
        if (Network.sGprsChoice != 1) {
            Network.sProxy = Proxy.getDefaultHost();
            Network.sPort = Proxy.getDefaultPort();
            if (Network.sProxy == null) {
                Network.sPort = 0;
            } else if (!compareProxy(Network.sProxy,
                    STR_PROXY_CMWAP) && !compareProxy(Network.sProxy, STR_PROXY_CTWAP)) {
                Network.sProxy = null;
                Network.sPort = 0;
            }
        }
        //  设置等待心跳回复超时时间
        Globe.TIME_HEART = 30;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is driven only by start intents.
        return null;
    }

    /**
     * 监听Service建立
     */
    @Override
    public void onCreate() {
        //  线程未开启
        if (!(BaseThread.getInstance().isRunning)) {
            //  设置主服务为当前 WarningService
            BaseThread.getInstance().setCurrentService(this);
            //  开启一个独立的线程用于处理消息
            BaseThread.getInstance().startHandler();

            //	获取版本号
            PackageManager pm = getPackageManager();
            // This setup runs only when BaseThread was not running; otherwise onCreate just
            // registers this instance, and Globe and Network keep their earlier values. The
            // version falls back to a string resource when versionName is null or empty.
            try {
                PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
                Globe.version = pi.versionName;
                if (Globe.version == null || Globe.version.length() <= 0) {
                    Globe.version = "";
                }
                pm.getApplicationInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (Globe.version == "")
                Globe.version = getResources().getString(2131165190);

            //	获取 SERIP
            WarningService.rms = RmsAdapter.get();
            // Stored server address that Functions.getAdsPort later splits into host and port.
            Network.sSerHangIP = WarningService.rms.getString("SERIP");
            rms.close();
            int connectSuccess = WarningService.rms.getInt("CONNCET_SUCCESS");
            rms.close();
            //	初始化参数
            tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number can return null, which is stored as "".
            phoneNumber_TM = tm.getLine1Number();
            if (phoneNumber_TM == null) {
                phoneNumber_TM = "";
            }
            //  从 RmsAdapter 中读取个人信息
            readRMS();
            //  设置网络
            netInit();

            // readRMS and netInit must run first, because send8089Packet reads Globe.deviceId. If
            // the connect flag is not 1 and an address is stored, only host and port are recorded
            // and nothing is sent; in every other case the request goes out now. parseInt throws
            // if the port part is not a number.
            if ((connectSuccess != 1) && (Network.sSerHangIP != null)) {
                //	拆分IP和端口号
                String[] ipAndPort = Functions.getAdsPort(Network.sSerHangIP);
                //  sSerHangIP2为IP地址
                Network.sSerHangIP2 = ipAndPort[0];
                //  sSerHangPort 为端口号
                Network.sSerHangPort = Integer.parseInt(ipAndPort[1]);
            }
            //  否则直接发送 8089 请求包
            else {
                send8089Packet();
            }
        } else {
            //  线程已开启
            BaseThread.getInstance().setCurrentService(this);
        }
    }

    @Override
    public void onDestroy() {
        // The alarm is set on every destroy, including one caused by STOP_SERVICE.
        openAlerm();
        super.onDestroy();
    }

    //  启动命令
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ((intent == null) || (intent.getAction() == null)) {
            // The base method returns START_STICKY on current targets, so the system may recreate
            // the service and deliver a null intent here.
            return super.onStartCommand(intent, 1, startId);
        }
        if (intent.getAction().equals(STOP_SERVICE)) {
            stopSelf();
            Functions.Log(">>>" + sTAG + " stopped");
            // START_NOT_STICKY keeps the system from recreating the service after this stop.
            return START_NOT_STICKY;
        }
        if (intent.getAction().equals(START_SERVICE)) {
            Functions.Log(">>>" + sTAG + " started");
        }

        return super.onStartCommand(intent, 1, startId);
    }

    //  发送 8089 请求包
    public void send8089Packet() {
        //  新建空请求包
        StructRequest request = new StructRequest(0x8089);
        //  1
        request.writeShort(1);
        //  1
        request.writeInt(1);
        // Fields are written in sequence with no names, so their order and widths form the request
        // layout; adding or moving a write shifts every later field.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //  屏幕宽度
        request.writeInt(dm.widthPixels);
        //  屏幕宽度
        request.writeInt(dm.widthPixels);
        //  150
        request.writeInt(150);

        //  1
        request.writeByte(1);
        //  1
        request.writeByte(1);

        // A null or empty device id is replaced and stored in Globe, so later requests reuse it.
        if (Globe.deviceId == null) {
            Globe.deviceId = BootstrapManager.getDeviceId(this);
        } else if (Globe.deviceId.length() == 0) {
            Globe.deviceId = BootstrapManager.getDeviceId(this);
        }
        //  设备编号
        request.writeByte50(Globe.deviceId);

        //  发送预警请求
        Request mRequest = new Request(request, 100);
        // The request is sent through the BaseThread singleton that onCreate started.
        BaseThread.getInstance().getNetWork().sendWarningRequest(mRequest, false);
    }

    public void update() {
    }
}
