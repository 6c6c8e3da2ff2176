// Stand-in for the Chartboost SDK (an ad service, not rebuilt here): the delegate's events and
// questions.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public interface ChartboostDelegate {
    void didDismissInterstitial(String location);
    void didShowMoreApps();
    void didFailToLoadInterstitial(String location, CBError.CBImpressionError error);
    void didFailToLoadMoreApps(CBError.CBImpressionError error);
    void didFailToRecordClick(String location, CBError.CBClickError error);
    boolean shouldRequestInterstitial(String location);
    boolean shouldDisplayInterstitial(String location);
    boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation confirmation);
    boolean shouldDisplayLoadingViewForMoreApps();
    boolean shouldRequestInterstitialsInFirstSession();
    boolean shouldRequestMoreApps();
    boolean shouldDisplayMoreApps();
}
