// Stand-in for the Chartboost SDK (an ad service, not rebuilt here): interstitials only. The
// session caches one when the delegate allows it in the first session, a cached one shows when
// asked, and the back press closes a showing one. It logs what it does.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
    private static final String TAG = "Chartboost";
    private static final String LOCATION = "Default";
    private static Chartboost sInstance;

    private ChartboostDelegate mDelegate;
    private boolean mCached = false;
    private boolean mShowing = false;

    public interface CBAgeGateConfirmation {
    }

    public static Chartboost sharedChartboost() {
        if (sInstance == null) sInstance = new Chartboost();
        return sInstance;
    }

    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
        mDelegate = delegate;
        mCached = false;
        mShowing = false;
        Log.i(TAG, "onCreate " + appId);
    }

    public void startSession() {
        Log.i(TAG, "session started");
        if (mDelegate != null && mDelegate.shouldRequestInterstitialsInFirstSession()) cacheInterstitial();
    }

    public void cacheInterstitial() {
        if (mDelegate != null && !mDelegate.shouldRequestInterstitial(LOCATION)) return;
        // Caches at once with no request, so didFailToLoadInterstitial is never sent, unlike the
        // SDK, which fetches from its server and reports failures through the delegate.
        mCached = true;
        Log.i(TAG, "interstitial loaded");
    }

    public boolean hasCachedInterstitial() {
        return mCached;
    }

    public void showInterstitial() {
        if (!mCached || (mDelegate != null && !mDelegate.shouldDisplayInterstitial(LOCATION))) return;
        mCached = false;
        mShowing = true;
        Log.i(TAG, "interstitial shown");
    }

    /** True when a showing interstitial took the press and closed. */
    public boolean onBackPressed() {
        if (!mShowing) return false;
        mShowing = false;
        Log.i(TAG, "interstitial dismissed");
        if (mDelegate != null) mDelegate.didDismissInterstitial(LOCATION);
        return true;
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        mShowing = false;
        Log.i(TAG, "onDestroy");
    }
}
