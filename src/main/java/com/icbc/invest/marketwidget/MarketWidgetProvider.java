/*
 * Home-screen market widget provider that builds each widget's views, keeps them in a static
 * per-widget cache, and turns clicks and refresh broadcasts into actions. onUpdate creates a
 * RemoteViews per widget id, binds its list to MarketWidgetService as the remote adapter and wires
 * four click actions back to this provider as broadcasts. onReceive dispatches those actions:
 * refresh starts the service, the add button and icon open screens, an item click opens a quote
 * through an encrypted deep link or directly depending on whether the app is running, and the
 * data-refresh action stamps the header and tells the list to reload. The system creates a new
 * receiver object per broadcast, so only static fields carry state between calls.
 */
package com.icbc.invest.marketwidget;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.launcher.IcbcEInvest;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.DesCipher;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.view.SearchStockScreen;
import com.icbc.service.ICBCMonitorService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MarketWidgetProvider extends AppWidgetProvider{
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    private Time startTime;
    private static Handler workerHandler;
    private static HandlerThread	workerThread	= new HandlerThread("MarketWidgetProvider-worker");
    /**
     * Cached views keyed by widget id; static so they outlive single broadcasts, filled by
     * onUpdate, pruned by onDeleted, and rebuilt by the data-refresh action when empty, for
     * example after the process restarts.
     */
    static HashMap<Integer, RemoteViews> widgetViews = new HashMap<Integer, RemoteViews>();

    public MarketWidgetProvider() {
        // The class lock ensures the shared worker thread is started once even if instances are
        // constructed concurrently; calling start() twice on the same thread would throw
        // IllegalThreadStateException.
        synchronized (MarketWidgetProvider.class) {
            if (workerHandler == null) {
                workerThread.start();
                workerHandler = new Handler(workerThread.getLooper());
            }
        }
    }

    // Checks the running tasks to tell whether the app is in the foreground, in the background or not running.
    private ICBCMonitorService.AppRunState getAppRunState(Context context) {
        SystemClock.sleep(100);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return ICBCMonitorService.AppRunState.NotRun;
        } else {
            // Looks at up to 100 tasks, most recent first: foreground means the first task's base
            // and top activities both belong to this package; background means some later task's
            // both do; anything else, including an empty list, counts as not running.
            List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(100);

            if (appTask != null && appTask.size() > 0) {
                int taskSize = appTask.size();

                if (appTask.get(0).baseActivity.getPackageName().equals(context.getPackageName())
                        && appTask.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                    return ICBCMonitorService.AppRunState.RunForeGround;
                } else {
                    for (int i = 1; i < taskSize; i++) {
                        if (appTask.get(i).topActivity.getPackageName().equals(ICBCApplication.getInstance().getPackageName())
                                && appTask.get(i).baseActivity.getPackageName().equals(ICBCApplication.getInstance().getPackageName())) {
                            return ICBCMonitorService.AppRunState.RunBackGround;
                        }
                    }

                    return ICBCMonitorService.AppRunState.NotRun;
                }
            } else {
                return ICBCMonitorService.AppRunState.NotRun;
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Drops the cached views of removed widgets so the refresh loop no longer updates them.
        for (int appWidgetId : appWidgetIds) {
            widgetViews.remove(appWidgetId);
        }
        super.onDeleted(context, appWidgetIds);
        InvestUtils.logError("MarketWidgetProvider", "onDeleted:" + widgetViews.size());
    }

    @Override
    public void onDisabled(Context context) {
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            alarmManager = null;
        }

        super.onDisabled(context);
        InvestUtils.logError("MarketWidgetProvider", "onDisabled:" + widgetViews.size());
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first widget instance of this provider is placed, and starts
        // MarketWidgetService.
        startTime = new Time();
        startTime.setToNow();
        Intent service = new Intent(context, MarketWidgetService.class);
        context.startService(service);
        super.onEnabled(context);
        InvestUtils.logError("MarketWidgetProvider", "onEnabled:" + widgetViews.size());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action return here and also skip the base-class dispatch at the
        // end.
        if (action == null)
            return;
        if (action.equals("com.icbc.invest.WIDGET_REFRESH_CLICK")) {
            Intent sintent = new Intent(context, MarketWidgetService.class);
            context.startService(sintent);
        } else if (action.equals("com.icbc.invest.WIDGET_ADDZIXUAN_CLICK")) {
            Intent searchIntent = new Intent(context ,SearchStockScreen.class);
            // NEW_TASK is required because the activity is started from a receiver context rather
            // than from an activity.
            searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(searchIntent);
        } else if (action.equals("com.icbc.invest.WIDGET_APPICON_CLICK")) {
            Intent sintent = new Intent(context, IcbcEInvest.class);
            sintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sintent);
        } else if (action.equals("com.icbc.invest.WIDGET_ITEM_CLICK")) {
            // These extras come from the clicked item's fill-in intent merged into the template
            // set in onUpdate; position defaults to 0 when absent.
            int position = intent.getIntExtra("position", 0);
            String procode = intent.getStringExtra("procode");
            String marketSing = intent.getStringExtra("market");
            String prokind = intent.getStringExtra("prokind");
            String proname = intent.getStringExtra("proname");

            InvestUtils.logError("MarketWidgetService", position + "被点击");
            if (getAppRunState(context) == ICBCMonitorService.AppRunState.NotRun) {
                // With proname A, procode C, market M and prokind K this builds
                // sharetype=0#klinetype=0#proname=A#procode=C#prosign=M#prokind=K#stocktype=1,
                // which is encrypted and handed to the app's own URI scheme as the data parameter.
                String paras = "sharetype=" + 0 + "#" + "klinetype=" + 0
                        + "#" + "proname=" +  proname + "#" + "procode=" + procode
                        + "#" + "prosign=" + marketSing + "#"
                        + "prokind=" + prokind + "#" + "stocktype=" + 1;
                // Newlines are removed from the cipher text so the result fits into a single URI
                // parameter.
                String param = DesCipher.encrypt(paras, AppConfig.getInstance().secretKey).replaceAll("\n", "");
                String uriText = context.getPackageName() + "://startType=SHAREINJECT&data=" + param;
                Uri uri = Uri.parse(uriText);
                Intent sintent = new Intent(Intent.ACTION_VIEW, uri);
                sintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(sintent);
            } else {
                Bundle bundle = new Bundle();
                Intent sintent = new Intent(context, MinuteScreen.class);
                String market;
                // marketSing must be a decimal integer string, or Integer.valueOf throws; the
                // market value joins the mapped market code and the raw sign with '|'.
                market = InvestUtils.marketCodeFromId(Integer.valueOf(marketSing).intValue()) + "|" + marketSing;
                bundle.putString("marketType", market);
                bundle.putString("code", procode);
                bundle.putString("name", proname);
                bundle.putString("marketSign", marketSing);
                bundle.putString("proKind", prokind);
                bundle.putInt("isStock", 1);
                bundle.putBoolean("isfromMess", true);
                sintent.putExtras(bundle);
                sintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(sintent);
            }
        } else if (action.equals("com.icbc.invest.WIDGET_REFRESH_DATA")) {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
            DebugLog.logError("MarketWidgetService", "行情插件刷新------>" + widgetViews.keySet().size());
            // An empty cache is rebuilt by running onUpdate for every widget id this provider has,
            // so the loop below has views to update.
            if (widgetViews.size() == 0) {
                ComponentName componentName = new ComponentName(context, MarketWidgetProvider.class);
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                int[] ids = widgetManager.getAppWidgetIds(componentName);
                onUpdate(context, AppWidgetManager.getInstance(context), ids);
            }
            // The header shows the fallback text unless AppState.netAvailable is set, in which
            // case it shows the current time as month-day hour:minute:second.
            String time = "请检查网络~";
            if (AppState.netAvailable) {
                time = format.format(new Date());
            }
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            for (Integer appWidgetId : widgetViews.keySet()) {
                RemoteViews view = widgetViews.get(appWidgetId);
                view.setTextViewText(R.id.widget_header_text, time);
                // notifyAppWidgetViewDataChanged makes the list's remote adapter reload its rows;
                // updateAppWidget then pushes the new header text.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);
                appWidgetManager.updateAppWidget(appWidgetId, view);
            }
        }
        // The base call still routes the standard widget actions to onUpdate, onDeleted, onEnabled
        // and onDisabled.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            ComponentName provider = new ComponentName(context, MarketWidgetProvider.class);
            // A fresh RemoteViews per id replaces any cached one, so a repeated id keeps only the
            // latest views.
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.market_widget);
            widgetViews.put(appWidgetId, views);
            Intent intentService = new Intent(context, MarketWidgetService.class);
            // The widget id extra ties this list's remote adapter to this particular widget.
            intentService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId);
            views.setRemoteAdapter(R.id.widget_list, intentService);
            Intent intentItemClick = new Intent(context, MarketWidgetProvider.class);
            intentItemClick.setAction("com.icbc.invest.WIDGET_ITEM_CLICK");
            // All four pending intents use request code 0 but different actions, so they remain
            // distinct; FLAG_UPDATE_CURRENT refreshes an existing matching one in place.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentItemClick,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setPendingIntentTemplate(R.id.widget_list, pendingIntent);
            intentItemClick = new Intent(context, MarketWidgetProvider.class);
            intentItemClick.setAction("com.icbc.invest.WIDGET_APPICON_CLICK");
            pendingIntent = PendingIntent.getBroadcast(context, 0, intentItemClick,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget_header_icon, pendingIntent);
            intentItemClick = new Intent(context, MarketWidgetProvider.class);
            intentItemClick.setAction("com.icbc.invest.WIDGET_ADDZIXUAN_CLICK");
            pendingIntent = PendingIntent.getBroadcast(context, 0, intentItemClick,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget_add_button, pendingIntent);
            intentItemClick = new Intent(context, MarketWidgetProvider.class);
            intentItemClick.setAction("com.icbc.invest.WIDGET_REFRESH_CLICK");
            pendingIntent = PendingIntent.getBroadcast(context, 0, intentItemClick,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget_header_button, pendingIntent);
            // Updating by component name applies these views to every instance of this provider,
            // not only to appWidgetId.
            appWidgetManager.updateAppWidget(provider, views);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
        InvestUtils.logError("MarketWidgetProvider", "onUpdate:" + widgetViews.size());
    }
}
