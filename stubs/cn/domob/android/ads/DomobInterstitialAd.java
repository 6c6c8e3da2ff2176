// Stand-in for the Domob ad SDK (an ad service, not rebuilt here): an interstitial that answers
// each load with an ad and shows it once when asked. It logs what it does.
package cn.domob.android.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class DomobInterstitialAd {
    private static final String TAG = "Domob";
    private DomobInterstitialAdListener mListener;
    private boolean mReady = false;

    public DomobInterstitialAd(Activity activity, String publisherId, String placementId, String size) {
        Log.i(TAG, "interstitial " + publisherId + " " + placementId + " " + size);
    }

    public void setInterstitialAdListener(DomobInterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadInterstitialAd() {
        // Every load succeeds at once with no request, unlike the Domob SDK, so no failure
        // callback ever fires here.
        mReady = true;
        Log.i(TAG, "interstitial loaded");
        if (mListener != null) mListener.onInterstitialAdReady();
    }

    public boolean isInterstitialAdReady() {
        return mReady;
    }

    public void showInterstitialAd(Context context) {
        if (!mReady) return;
        mReady = false;
        Log.i(TAG, "interstitial shown");
        if (mListener != null) mListener.onInterstitialAdPresent();
    }
}
