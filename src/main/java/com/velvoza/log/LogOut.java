/*
 * Static pass-throughs that hand the tag and message unchanged to android.util.Log at the level
 * the method names.
 */
package com.velvoza.log;

import android.util.Log;

/**
 * Writes the project's log lines to android.util.Log at debug, warning and error level.
 */
public class LogOut {
    public static void debug(String tag, String msg){
        Log.d(tag, msg);
    }
    
    public static void warning(String tag, String msg){
        Log.w(tag, msg);
    }
    
    public static void error(String tag, String msg){
        Log.e(tag, msg);
    }
}
