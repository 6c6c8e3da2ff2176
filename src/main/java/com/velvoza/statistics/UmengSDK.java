/*
 * Wraps MobclickAgent behind one lazily made instance. updateOnlineConfig fetches the online
 * parameters, the two getters read them with a fallback value, and onResume and onPause mark the
 * session bounds for a Context.
 */
package com.velvoza.statistics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.velvoza.log.LogOut;

/**
 * Singleton wrapper over Umeng's statistics: online parameters and sessions.
 */
public class UmengSDK {
    private static final String TAG = UmengSDK.class.getName();
    private static UmengSDK mInstance = null;
    
    public static UmengSDK getInstance(){
        LogOut.debug(TAG, "getInstance() start");
        // The first call makes the instance and every later call reuses it.
        if(mInstance == null){
            LogOut.debug(TAG, "getInstance() create instance");
            mInstance = new UmengSDK();
        }
        LogOut.debug(TAG, "getInstance() end");
        return mInstance;
    }
    
    private UmengSDK(){
    }
    
    public void updateOnlineConfig(Context c){
        LogOut.debug(TAG, "updateOnlineConfig() start");
        MobclickAgent.updateOnlineConfig(c);
        LogOut.debug(TAG, "updateOnlineConfig() end");
    }
    
    /**
     * A missing or empty parameter gives defaultValue.
     */
    public String getConfigStringParams(Context c, String key, String defaultValue){
        String value = MobclickAgent.getConfigParams(c, key);
        // Null and empty count alike, so an online parameter set to an empty string cannot replace
        // the default.
        if(value == null || value.length() == 0){
            return defaultValue;
        }
        return value;
    }
    
    /**
     * A missing parameter, or one that is not a number, gives defaultValue.
     */
    public int getConfigIntParams(Context c, String key, int defaultValue){
        try{
            // Passing "" as the string default makes a missing parameter throw
            // NumberFormatException in parseInt, so it falls to defaultValue; trim turns " 42 "
            // into 42, while "4x" or a value past Integer.MAX_VALUE also gives defaultValue.
            return Integer.parseInt(getConfigStringParams(c, key, "").trim());
        }catch(NumberFormatException e){
            return defaultValue;
        }
    }
    
    public void onResume(Context c){
        MobclickAgent.onResume(c);
    }
    
    public void onPause(Context c){
        MobclickAgent.onPause(c);
    }
}
