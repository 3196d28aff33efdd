package com.icbc.invest;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServers;

/**
 * Test support: starts the stand-in servers of stubs/servers once, and points the app at them
 * through AppConfig's setting (the "server_config" SharedPreferences), as the start does.
 */
public final class TestServers {

    private static StubServers servers;

    private TestServers() {
    }

    /** Starts the servers (once) and writes their addresses into the app's setting. */
    public static synchronized StubServers configure(Context context) throws Exception {
        if (servers == null) {
            servers = StubServers.start();
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        SharedPreferences.Editor editor = context.getSharedPreferences("server_config", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : servers.serverConfig().entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
        return servers;
    }

    /** Runs the main looper until the condition holds (answers arrive on network threads). */
    public static boolean await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        return Boolean.TRUE.equals(condition.call());
    }
}
