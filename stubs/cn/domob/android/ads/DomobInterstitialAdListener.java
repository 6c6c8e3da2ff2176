// Stand-in for the Domob ad SDK (an ad service, not rebuilt here): the interstitial's events.
package cn.domob.android.ads;

public interface DomobInterstitialAdListener {
    void onInterstitialAdReady();
    void onInterstitialAdFailed(DomobAdManager.ErrorCode errorCode);
    void onInterstitialAdPresent();
    void onInterstitialAdDismiss();
    void onInterstitialAdClicked(DomobInterstitialAd interstitialAd);
    void onInterstitialAdLeaveApplication();
    void onLandingPageOpen();
    void onLandingPageClose();
}
