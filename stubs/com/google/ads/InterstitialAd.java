// Stand-in for the AdMob SDK (an ad service, not rebuilt here): an interstitial that answers
// each load with an ad and shows it once when asked. It logs what it does.
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd implements Ad {
    private static final String TAG = "AdMob";
    private AdListener mListener;
    private boolean mReady = false;

    public InterstitialAd(Activity activity, String adUnitId) {
        Log.i(TAG, "interstitial " + adUnitId);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        mReady = true;
        Log.i(TAG, "interstitial loaded");
        if (mListener != null) mListener.onReceiveAd(this);
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        if (!mReady) return;
        mReady = false;
        Log.i(TAG, "interstitial shown");
        // Nothing later sends onDismissScreen, which the SDK sends when the user closes the ad.
        if (mListener != null) mListener.onPresentScreen(this);
    }

    public void stopLoading() {
    }
}
