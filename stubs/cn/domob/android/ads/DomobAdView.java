// Stand-in for the Domob ad SDK (an ad service, not rebuilt here): a banner view that loads its
// ad when it is put in a window and shows as a plain coloured strip of its size ("WxH" in dp).
// It logs what it does.
package cn.domob.android.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class DomobAdView extends View {
    private static final String TAG = "Domob";
    private DomobAdEventListener mListener;
    private int mWidth = 320;
    private int mHeight = 50;

    public DomobAdView(Activity activity, String publisherId, String placementId) {
        super(activity);
        setBackgroundColor(Color.rgb(0xfb, 0x8c, 0x00));
        Log.i(TAG, "banner " + publisherId + " " + placementId);
    }

    public void setAdSize(String size) {
        String[] parts = size.split("x");
        mWidth = Integer.parseInt(parts[0]);
        mHeight = Integer.parseInt(parts[1]);
    }

    public void setAdEventListener(DomobAdEventListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A load is reported as soon as the view is attached, with no request and no failure path,
        // unlike the Domob SDK, which fetches its ads over the network.
        Log.i(TAG, "banner loaded");
        if (mListener != null) mListener.onDomobAdReturned(this);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        Log.i(TAG, visibility == VISIBLE ? "banner shown" : "banner hidden");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (mWidth * density), (int) (mHeight * density));
    }
}
