// Stand-in for the Domob ad SDK (an ad service, not rebuilt here): the banner's events.
package cn.domob.android.ads;

import android.content.Context;

public interface DomobAdEventListener {
    void onDomobAdReturned(DomobAdView adView);
    void onDomobAdFailed(DomobAdView adView, DomobAdManager.ErrorCode errorCode);
    void onDomobAdOverlayPresented(DomobAdView adView);
    void onDomobAdOverlayDismissed(DomobAdView adView);
    void onDomobAdClicked(DomobAdView adView);
    void onDomobLeaveApplication(DomobAdView adView);
    Context onDomobAdRequiresCurrentContext();
}
