// Stand-in for the AdMob SDK (an ad service, not rebuilt here): a banner view that answers each
// load with an ad and shows as a plain coloured strip of its size. It logs what it does.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
    private static final String TAG = "AdMob";
    private final AdSize mSize;
    private AdListener mListener;
    private boolean mReady = false;

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        mSize = size;
        setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
        Log.i(TAG, "banner " + adUnitId + " " + size);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        mReady = true;
        Log.i(TAG, "banner loaded");
        // The listener hears of the ad before loadAd returns, unlike the SDK, which requests the
        // ad over the network, answers later and may answer with onFailedToReceiveAd.
        if (mListener != null) mListener.onReceiveAd(this);
    }

    public void stopLoading() {
    }

    public void destroy() {
        mReady = false;
        Log.i(TAG, "banner destroyed");
    }

    public boolean isReady() {
        return mReady;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        Log.i(TAG, visibility == VISIBLE ? "banner shown" : "banner hidden");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (mSize.width * density), (int) (mSize.height * density));
    }
}
