/*
 * Adapts the AdMob SDK to the AdBase interface, managing one banner view and one interstitial,
 * each held in a field that stays null until its create method succeeds. createBanner picks an ad
 * size from the screen, attaches the banner to the activity's decor view and requests an ad, and
 * the later banner calls only change visibility or request again. Both listeners answer a failed
 * load by requesting again at once, and the interstitial listener also requests a new ad after
 * dismissal so showInterstitial usually finds one ready. Load, show, hide and ready checks do
 * nothing or return false while the matching field is null, including after destroy.
 */
package com.velvoza.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.velvoza.log.LogOut;

/**
 * @brief admob广告适配器
 * @note 
 * 1.广告条添加到Activity的DecorView中，通过显示/隐藏控制是否可见
 */
public class AdmobSDK extends AdBase {
	/**
	 * Used as the log tag for every message here, including those from the two listeners.
	 */
	private static String  TAG = AdmobSDK.class.getName();
	
	/**
	 * Set by createBanner and cleared only by destoryBanner; null means there is no banner, and
	 * every banner method checks for that first.
	 */
	private AdView   mBannerView        = null;
	/**
	 * Set by createInterstitial and cleared by destoryInterstitial; the interstitial listener
	 * sends its new requests through this field.
	 */
	private InterstitialAd  mInterstitialView = null;
	
	/**
	 * Returns false without touching any field when parent is null or idList is empty; otherwise
	 * only idList[0] is used and any further entries are ignored. The orientation argument is not
	 * read here.
	 */
	@Override
	public boolean createBanner(Activity parent, String[] idList, int pos, int width, int height, float density, int orientation, boolean show ) {
		LogOut.debug(TAG, "createBanner() start");
		
		boolean result = false;
	    if (parent==null) {
	    	LogOut.error(TAG, "createBanner(): parent is null.");
	    } else if (idList == null ||  idList.length <= 0) {
	    	LogOut.error(TAG, "createBanner(): uid is null.");
	    }  else {
	        //根据屏幕尺寸选择广告条大小
			AdSize adSize = AdSize.BANNER;
			// The thresholds are strict: a value of 7 gives IAB_BANNER, exactly 8 still gives
			// IAB_BANNER, and 6 or less keeps the default BANNER.
			double inches = _getInches(width, height, density );
	        if ( inches > 8 ){
	        	adSize = AdSize.IAB_LEADERBOARD;
	        } else if ( inches > 6 ) {
	        	adSize = AdSize.IAB_BANNER;
	        }
	        
			mBannerView = new AdView(parent, adSize, idList[0]);
			mBannerView.setAdListener(mBannerListener);
			// The banner is added to the window's decor view rather than to the activity's content
			// layout, so it overlays the content instead of taking space from it.
			FrameLayout framelayout = (FrameLayout) parent.getWindow().getDecorView();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.topMargin = 0;
			// pos is passed straight through as FrameLayout gravity, so callers supply Gravity
			// flags such as top or bottom combined with a horizontal flag.
			params.gravity = pos;
			framelayout.addView(mBannerView, params);
			
			//加载广告
			AdRequest adRequest = new AdRequest();
			// The request goes out before visibility is set, so a banner created hidden still
			// loads and can be shown later without waiting for a first ad.
			mBannerView.loadAd(adRequest);
			if (show){
				mBannerView.setVisibility(View.VISIBLE);
			} else {
				mBannerView.setVisibility(View.INVISIBLE);
			}
			// True here means the view was created and a request was sent, not that an ad has
			// arrived; isBannerReady reports that.
			result = true;
		}
		
		LogOut.debug(TAG, "createBanner() end");
		return result;
	}
	
    /**
     * Only load failures trigger any action: each one sends a new request immediately, with no
     * delay or retry limit. The other callbacks only log.
     */
    private AdListener mBannerListener = new AdListener() {

    	@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
			LogOut.debug(TAG, "onFailedToReceiveAd() start");
			
			AdRequest adRequest = new AdRequest();
			mBannerView.loadAd(adRequest);
			
			LogOut.debug(TAG, "onFailedToReceiveAd() end");
		}

		@Override
		public void onReceiveAd(Ad ad) {
			LogOut.debug(TAG, "onReceiveAd() start");
			LogOut.debug(TAG, "onReceiveAd() end");
		}

    	@Override
    	public void onDismissScreen(Ad ad) {
    		LogOut.debug(TAG, "onDismissScreen() start");
    		LogOut.debug(TAG, "onDismissScreen() start");
    	}
    	   
    	@Override
    	public void onLeaveApplication(Ad ad) {
    		LogOut.debug(TAG, "onLeaveApplication() start");
    		LogOut.debug(TAG, "onLeaveApplication() end");
    	}
		
        @Override
    	public void onPresentScreen(Ad ad) {
    		LogOut.debug(TAG, "onPresentScreen() start");
    		LogOut.debug(TAG, "onPresentScreen() end");
    	}
    };
    
    //////////////////////////////////////////////////////////////////
    /**
     * @brief 加载广告条
     */
    @Override
    public void loadBanner() {
    	LogOut.debug(TAG, "loadBanner() start");
    	
    	// Does nothing until createBanner has run; once the new ad arrives it replaces whatever
    	// the view is showing.
    	if (mBannerView != null ){
			AdRequest adRequest = new AdRequest();
			 mBannerView.loadAd(adRequest);
    	}
    	
    	LogOut.debug(TAG, "loadBanner() end");
    }
    
    @Override
    public boolean showBanner() {
    	LogOut.debug(TAG, "showBanner() start");
    	
    	boolean result = false;
        // Makes the view visible even if no ad has loaded yet; the result only says that a banner
        // view exists.
        if ( mBannerView != null ) {
            mBannerView.setVisibility(View.VISIBLE);
            result = true;
        } else {
        	LogOut.warning(TAG, "showBanner() mBannerView not ready!");
        }

    	LogOut.debug(TAG, "showBanner() end");
    	return result;
    }
    
    @Override
    public void hideBanner() {
    	LogOut.debug(TAG, "hideBanner() start");

        // INVISIBLE rather than GONE keeps the view's layout slot in the decor view.
        if ( mBannerView != null ) {
        	mBannerView.setVisibility(View.INVISIBLE);
        }
        
    	LogOut.debug(TAG, "hideBanner() end");
    }

    @Override
    public void destoryBanner(){
    	LogOut.debug(TAG, "destoryBanner() start");
    	
    	if (mBannerView != null ){
        	// Loading is stopped before destroy, and the view leaves the decor view. Clearing the
        	// field afterwards turns later load, show and hide calls into no-ops.
        	mBannerView.stopLoading();
            mBannerView.destroy();
            if (mBannerView.getParent() != null) {
            	((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            }
            mBannerView = null;
    	}
    	
    	LogOut.debug(TAG, "destoryBanner() end");
    }
    
    @Override
    public boolean isBannerReady() {
    	LogOut.debug(TAG, "isBannerReady() start");
    	
    	boolean result = false;
        // Both checks are needed: a null field means there is no banner, and isReady covers the
        // time between the request and the first ad.
        if ( mBannerView != null && mBannerView.isReady() ) {
        	result = true;
        }
        
    	LogOut.debug(TAG, "isBannerReady() end");
    	
    	return result;
    }
    
    //////////////////////////////////////////////////////////////////
    @Override
	public boolean createInterstitial(Activity parent,  String[] idList) {
		LogOut.debug(TAG, "createInterstitial() start");
		
		// The input rules match createBanner: a null parent or an empty idList returns false, and
		// only idList[0] is used. The first ad request is sent immediately.
		boolean result = false;
        if (parent == null) {
        	LogOut.error(TAG, "createInterstitial(): parent is null.");
        } else if (idList == null || idList.length <= 0) {
        	LogOut.error(TAG, "createBanner(): uid is null.");
        } else {
        	mInterstitialView = new InterstitialAd(parent, idList[0]);
        	mInterstitialView.setAdListener(mInterstitialListener);
        	AdRequest adRequest = new AdRequest();
        	mInterstitialView.loadAd(adRequest);
        	result = true;

        }
        
		LogOut.debug(TAG, "createInterstitial() end");
		
		return result;
	}

    /**
     * Keeps the interstitial stocked: a failed load is retried at once, and a dismissed ad
     * triggers a new request so the next show has content.
     */
    private AdListener mInterstitialListener = new AdListener() {

		@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
			LogOut.debug(TAG, "onFailedToReceiveAd() start");
			AdRequest adRequest = new AdRequest();
			mInterstitialView.loadAd(adRequest);
			LogOut.debug(TAG, "onFailedToReceiveAd() end");
		}

		@Override
		public void onReceiveAd(Ad ad) {
			LogOut.debug(TAG, "onReceiveAd() start");
			LogOut.debug(TAG, "onReceiveAd() end");
		}

    	@Override
    	public void onDismissScreen(Ad ad) {
    		LogOut.debug(TAG, "onDismissScreen() start");
    		AdRequest adRequest = new AdRequest();
			mInterstitialView.loadAd(adRequest);
			LogOut.debug(TAG, "onDismissScreen() start");
    	}
    	   
    	@Override
    	public void onLeaveApplication(Ad ad) {
    		LogOut.debug(TAG, "onLeaveApplication() start");
    		LogOut.debug(TAG, "onLeaveApplication() end");
    	}
		
        @Override
    	public void onPresentScreen(Ad ad) {
    		LogOut.debug(TAG, "onPresentScreen() start");
    		LogOut.debug(TAG, "onPresentScreen() end");
    	}
    };
    
    //////////////////////////////////////////////////////////////////
    @Override
    public void loadInterstitial() {
    	LogOut.debug(TAG, "loadInterstitial() start");
    	if (mInterstitialView != null ) {
        	AdRequest adRequest = new AdRequest();
        	mInterstitialView.loadAd(adRequest);
    	}
    	
    	LogOut.debug(TAG, "loadInterstitial() end");
    }
    
    @Override
    public boolean showInterstitial() {
    	LogOut.debug(TAG, "showInterstitial() start");
    	
    	boolean result = false;
    	// Nothing is shown unless an ad has finished loading; in that case the caller gets false
    	// and can try again later.
    	if (mInterstitialView != null && mInterstitialView.isReady()){
    		mInterstitialView.show();
    		result = true;
    	}    	

    	LogOut.debug(TAG, "showInterstitial() end");
    	return result;
    }

    public void destoryInterstitial(){
    	LogOut.debug(TAG, "destoryInterstitial() start");

    	// Stops any pending load and drops the reference; afterwards load, show and ready checks
    	// behave as if no interstitial had been created.
    	if (mInterstitialView != null )  {
    		mInterstitialView.stopLoading();
    		mInterstitialView = null;
    	}

    	LogOut.debug(TAG, "destoryInterstitial() end");
    }

    @Override
    public boolean isInterstitialReady() {
    	LogOut.debug(TAG, "isInterstitialReady() start");
    	
        boolean result = false;
    	if ( mInterstitialView != null && mInterstitialView.isReady() ) {
    		result = true;
    	}    	

    	LogOut.debug(TAG, "isInterstitialReady() end");
    	return result;
    }

}
