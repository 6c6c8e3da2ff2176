// Replacement for Umeng's statistics SDK, whose server can't be had here. updateOnlineConfig
// fetches the app's online parameters from the key=value file that the system property
// "umeng.params" names, in place of the server, and keeps them in the app's SharedPreferences as
// the fetched copy; with no such property nothing is fetched and the copy stays as it was.
// getConfigParams answers from that copy, empty for a key it lacks. onResume and onPause record
// a session's start and end and report it through android.util.Log.
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class MobclickAgent {
    private static final String TAG = "Umeng";
    private static final String SOURCE_PROPERTY = "umeng.params";
    private static final String PREFS = "umeng_online_config";
    private static long sSessionStart = -1;

    /**
     * Reads the file and commits before returning, so getConfigParams sees new values at once,
     * unlike the SDK, which fetches from its server in the background.
     */
    public static void updateOnlineConfig(Context context) {
        String source = System.getProperty(SOURCE_PROPERTY);
        if (source == null) {
            Log.i(TAG, "online config: no source, keeping the fetched copy");
            return;
        }
        Properties params = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(source), "UTF-8")) {
            params.load(reader);
        } catch (IOException e) {
            Log.w(TAG, "online config: " + e);
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit().clear();
        for (String key : params.stringPropertyNames()) {
            editor.putString(key, params.getProperty(key));
        }
        editor.commit();
        Log.i(TAG, "online config: fetched " + params.size() + " parameters");
    }

    public static String getConfigParams(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void onResume(Context context) {
        sSessionStart = SystemClock.elapsedRealtime();
        Log.i(TAG, "session start " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        long length = sSessionStart < 0 ? 0 : SystemClock.elapsedRealtime() - sSessionStart;
        sSessionStart = -1;
        Log.i(TAG, "session end " + context.getClass().getName() + " after " + length + " ms");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
