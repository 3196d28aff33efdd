/*
 * Android service that takes warning responses from the shared network thread, shows one
 * notification per alert condition, and replies to each response. On its first creation it starts
 * BaseThread with itself attached, then loads the version name, server URL and saved user settings
 * from DatabaseManager into AppState. If a stored connect flag is 1, it sends a bootstrap packet.
 * Start and stop requests both go through startService with distinct actions, and every onDestroy
 * schedules a one-shot alarm broadcast one minute later.
 */
package com.icbc.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.BaseThread;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.AppState;
import com.icbc.invest.net.RequestDispatcher;
import com.icbc.invest.receiver.AlarmReciver;
import com.icbc.invest.util.InvestUtils;

import java.util.List;

public class WarningService extends Service {

    /**
     * Static and assigned only in the first-start branch of onCreate; loadUserSettings depends on
     * it being set before it runs.
     */
    public static com.icbc.invest.storage.DatabaseManager preferenceStore;
    public static int defaultTimeout = 10000;
    public static boolean initialized = false;
    private static String serviceTag = "WarningService";
    private String lastMessage = "";
    private String lastSender = "";
    private TelephonyManager telephonyManager;
    private String lineNumber;
    private static String startAction = "com.icbc.invest.service.WarningService.startService";
    private static String stopAction = "com.icbc.invest.service.WarningService.stopService";

    /**
     * Sends startAction, which onStartCommand only logs; the real setup happens in onCreate.
     */
    public static void startWarningService(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WarningService.class);
        intent.setAction(startAction);
        context.startService(intent);
    }

    /**
     * Each record holds a short market id, a 16-byte code, a 64-byte name, short flags, a short
     * type, an int time and a byte digit count. After these come one int per set flag bit, in the
     * order 0x01, 0x02, 0x04, 0x08. For example, flags 0x05 read a higher-than value and then a
     * day-up value, giving two notifications of kinds 1 and 3.
     */
    private void handleWarningPackets(com.icbc.invest.net.ResponsePacket response, List<byte[]> listPackets) {
        for (byte[] data : listPackets) {
            com.icbc.invest.net.PacketReader buf = new com.icbc.invest.net.PacketReader(data);
            int size = buf.available();
            while (size > 0) {
                int marketSign = buf.readShort();
                System.out.println("marketSign----->" + marketSign);
                String stockCode = buf.readString(16);
                System.out.println("stockCode----->" + stockCode);
                String stockName = buf.readString(64);
                System.out.println("stockName----->" + stockName);
                int warningSign = buf.readShort();
                System.out.println("warningSign----->" + warningSign);
                int warningType = buf.readShort();
                System.out.println("warningType----->" + warningType);
                int triggerTime = buf.readInt();
                System.out.println("triggerTime----->" + triggerTime);
                int numDigit = buf.readByte();
                System.out.println("numDigit----->" + numDigit);
                // These checks must stay in bit order, because the optional ints are packed one
                // after another in that order.
                if ((warningSign & 0x01) != 0) {
                    int higherThan = buf.readInt();
                    System.out.println("higherThan=============---------->" + higherThan);
                    WindowsManager.getInstance().showNotification("价格", higherThan,
                            true, marketSign, stockCode, stockName, triggerTime,
                            numDigit, 1);
                }
                if ((warningSign & 0x02) != 0) {
                    int lowerThan = buf.readInt();
                    System.out.println("lowerThan=============---------->" + lowerThan);
                    WindowsManager.getInstance().showNotification("价格", lowerThan,
                            true, marketSign, stockCode, stockName, triggerTime,
                            numDigit, 2);
                }
                if ((warningSign & 0x04) != 0) {
                    int dayUpRange = buf.readInt();
                    WindowsManager.getInstance().showNotification("日涨幅", dayUpRange,
                            true, marketSign, stockCode, stockName, triggerTime,
                            numDigit, 3);
                }
                if ((warningSign & 0x08) != 0) {
                    int dayDownRange = buf.readInt();
                    WindowsManager.getInstance().showNotification("日跌幅", dayDownRange,
                            true, marketSign, stockCode, stockName, triggerTime,
                            numDigit, 4);
                }
                // Re-read after each record so the loop ends when the segment's bytes run out.
                size = buf.available();
            }
        }
        // Exactly one reply is sent per response, after all its segments have been parsed.
        BootstrapManager.getInstance().sendReplyPacket(response);
    }

    /**
     * Uses request code 0 and the same intent every time, so the PendingIntent matches on each
     * call and a later set replaces any alarm still pending rather than adding another.
     */
    private void scheduleAlarm() {
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // 第一次提醒时间
        long triggerAtTime = System.currentTimeMillis() + 60 * 1000;

        // 用于接收Alarm通知的Receiver
        Intent i = new Intent(this, AlarmReciver.class);

        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, i, 0);

        alarm.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pIntent);
    }

    /**
     * Stopping also goes through startService so that onStartCommand receives stopAction and calls
     * stopSelf.
     */
    public static void stopWarningService(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WarningService.class);
        intent.setAction(stopAction);
        context.startService(intent);
    }

    /**
     * Reads each key into AppState, calling releaseConnections after every read, and turns null
     * strings into "" so later code can use them without null checks.
     */
    private void loadUserSettings() {
        AppState.systemId = preferenceStore
                .getString("SYSTEM_ID");
        preferenceStore.releaseConnections();
        AppState.deviceId = preferenceStore
                .getString("DEVICE_ID");
        preferenceStore.releaseConnections();
        AppState.userPhoneNumber = preferenceStore
                .getString("PHONE_NUMBER");
        preferenceStore.releaseConnections();
        if (AppState.userPhoneNumber == null)
            AppState.userPhoneNumber = "";
        AppState.userId = preferenceStore
                .getString("USER_ID");
        preferenceStore.releaseConnections();
        if (AppState.userId == null)
            AppState.userId = "";
        AppState.loginName = preferenceStore
                .getString("USER_NAME");
        preferenceStore.releaseConnections();
        if (AppState.loginName == null)
            AppState.loginName = "";
        AppState.loginPassword = preferenceStore
                .getString("USER_PASSWORD");
        preferenceStore.releaseConnections();
        if (AppState.loginPassword == null)
            AppState.loginPassword = "";
        preferenceStore.releaseConnections();
        AppState.userRsaPwd = preferenceStore
                .getBlob("USER_RSA_PWD");
        preferenceStore.releaseConnections();
        if (AppState.userRanId == null)
            AppState.userRanId = "";
        AppState.lastWarnId = preferenceStore
                .getInt("LastWarnId");
        preferenceStore.releaseConnections();
        AppState.lastMineStockWarnId = preferenceStore
                .getInt("LastMineStockWarnId");
        preferenceStore.releaseConnections();
        AppState.lastPublicWarnId = preferenceStore
                .getInt("LastPublicWarnId");
        preferenceStore.releaseConnections();
    }

    /**
     * Builds a packet with id 32901 and a request tagged 999, and sends it through the shared net
     * manager with false as the second argument.
     */
    public void sendHeartbeat() {
        InvestUtils.printDebug("send Warn Heart");
        com.icbc.invest.net.PacketWriter ost = new com.icbc.invest.net.PacketWriter(
                32901);
        com.icbc.invest.net.RequestPacket request = new com.icbc.invest.net.RequestPacket(
                ost, 999);
        BaseThread.getInstance().getNetManager()
                .sendRequest(request, false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // BaseThread.running tells a first start apart from a re-creation; when the thread is
        // already running, the service only re-attaches itself so responses reach the new
        // instance.
        if (!BaseThread.getInstance().running) {
            BaseThread.getInstance().attachWarningService(this);
            BaseThread.getInstance().start();

            PackageManager pm = getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
                String version = pi.versionName;
                AppState.versionName = version != null
                        && version.length() > 0 ? version : "";
                ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), 0);
                int flags = ai.flags;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }

            // Falls back to the versionName string resource when AppState.versionName is the empty
            // literal assigned just above.
            if (AppState.versionName == "")
                AppState.versionName = getResources().getString(
                        R.string.versionName);

            preferenceStore = com.icbc.invest.storage.DatabaseManager.getInstance();
            RequestDispatcher.baseUrl = preferenceStore
                    .getString("SERIP");
            preferenceStore.releaseConnections();
            // Read before loadUserSettings; a stored value of 1 triggers updateProxy and
            // send8089Packet(1) once settings are loaded.
            int succ = preferenceStore.getInt("CONNCET_SUCCESS");
            preferenceStore.releaseConnections();

            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number can return null, so the number is normalized to "".
            lineNumber = telephonyManager.getLine1Number();
            if (lineNumber == null)
                lineNumber = "";
            loadUserSettings();

            if (succ == 1) {
                BootstrapManager.getInstance().updateProxy();
                BootstrapManager.getInstance().send8089Packet(1);
            }

        } else {
            BaseThread.getInstance().attachWarningService(this);
        }

    }

    @Override
    public void onDestroy() {
        // Runs on every destruction, including one requested through stopWarningService, so
        // AlarmReciver is always scheduled.
        scheduleAlarm();
        super.onDestroy();
    }

    /**
     * Only segments with id 32909 are handled; when there are none, no reply is sent.
     */
    public void handlePacket(com.icbc.invest.net.ResponsePacket response) {
        List<byte[]> list = null;
        // 预警
        list = response.getSegments(32909);
        if (list != null && list.size() > 0) {
            handleWarningPackets(response, list);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            // Returns 2 (START_NOT_STICKY) so the system does not recreate the service after an
            // explicit stop.
            if (intent.getAction().equals(stopAction)) {
                stopSelf();
                InvestUtils.printDebug(">>>" + serviceTag + " stopped");
                return 2;
            } else if (intent.getAction().equals(startAction)) {
                InvestUtils.printDebug(">>>" + serviceTag + " started");
            }
        }
        // Passes 1 in place of the received flags to the default implementation, whose return
        // value decides the restart behaviour for every other start.
        return super.onStartCommand(intent, 1, startId);
    }
}
