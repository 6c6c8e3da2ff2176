/*
 * Adapts the shared Chartboost SDK object to the AdBase interface for interstitials only; every
 * banner method logs an error and either returns false or does nothing. createInterstitial starts
 * the SDK with an app id, a signature and a delegate. That delegate caches a new interstitial
 * after each dismissal and retries five seconds after each load failure. The onActivity methods
 * forward Activity lifecycle and back-press events to the SDK and do nothing until
 * createInterstitial has succeeded. Show and ready checks depend on the SDK reporting a cached
 * interstitial.
 */
package com.velvoza.ad;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.velvoza.log.LogOut;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @brief Chartboost广告适配器
 * @note <br>
 * 1. 仅支持插屏广告，不支持广告条。
 */
public class ChartboostSDK extends AdBase {
    private static String TAG = ChartboostSDK.class.getName();

    /**
     * Holds the SDK's shared instance once createInterstitial succeeds; it is null before that,
     * and every interstitial and lifecycle method checks for this.
     */
    private Chartboost   mChartboost = null;
	
    //////////////////////////////////////////////////////////////////
	@Override
	public boolean createBanner(Activity parent, String[] idList, int pos, int width, int height, float density, int orientation, boolean show) {
		// Returns false without touching any state, so callers get a failed result for every
		// banner request.
		LogOut.debug(TAG, "createInterstitial() start");
		LogOut.error(TAG, "createInterstitial(): not support");
		LogOut.debug(TAG, "createInterstitial() end");
		
		return false;
	}
    
    @Override
    public void loadBanner(){
    	LogOut.debug(TAG, "loadBanner() start");
    	LogOut.error(TAG, "loadBanner(): not support");
    	LogOut.debug(TAG, "loadBanner() end");
    }
    
    @Override
    public boolean showBanner(){
    	LogOut.debug(TAG, "showBanner() start");
    	LogOut.error(TAG, "showBanner(): not support");
    	LogOut.debug(TAG, "showBanner() end");
    	return false;
    }
    
    @Override
    public void hideBanner(){
    	LogOut.debug(TAG, "hideBanner() start");
    	LogOut.error(TAG, "hideBanner(): not support");
    	LogOut.debug(TAG, "hideBanner() end");
    }
    
    @Override
    public void destoryBanner(){
    	LogOut.debug(TAG, "destoryBanner() start");
    	LogOut.error(TAG, "destoryBanner(): not support");
    	LogOut.debug(TAG, "destoryBanner() end");
    }

    @Override
    public boolean isBannerReady(){
    	LogOut.debug(TAG, "isBannerReady() start");
    	LogOut.error(TAG, "isBannerReady(): not support");
    	LogOut.debug(TAG, "isBannerReady() end");
    	return false;
    }
    
    //////////////////////////////////////////////////////////////////
    @Override
    public boolean createInterstitial(Activity parent, String[] idList) {
    	LogOut.debug(TAG, "createInterstitial() start");
    	
    	boolean result = false;
    	// Unlike the AdMob adapter, idList needs at least two entries; with one or none this
    	// returns false and mChartboost stays null.
    	if ( parent == null )  {
    		Log.e(TAG, "createInterstitial(): parent is null.");
    	} else if ( idList == null || idList.length <= 1 ) {
    		Log.e(TAG, "createBanner(): uid is null.");
    	} else {
    		// Configure Chartboost: idList[0] is the app id, idList[1] the app signature
	        mChartboost = Chartboost.sharedChartboost();
	        // onCreate binds the SDK to this activity and delegate, and startSession runs
	        // afterwards. No interstitial is cached here, so the first cache comes from
	        // loadInterstitial or from a later delegate callback.
	        mChartboost.onCreate(parent, 
	        		idList[0], idList[1], new ChartboostDelegate() {
						// 插屏关闭后重新缓存
						@Override
						public void didDismissInterstitial( String location){
							// Caching again on dismissal means a following showInterstitial
							// usually finds an ad ready without the caller loading one.
							mChartboost.cacheInterstitial();
						}
				        
				        public void didClickInterstitial( String location){
				        }
				        
				        public void didCloseInterstitial( String location){
				        }
				        
				        public void didShowInterstitial( String location){
				        }
				   
				        public void didDismissMoreApps(){
				        }
				        
				        public void didClickMoreApps(){
				        }
						
				        public void didCloseMoreApps(){
				        }
						
				        @Override
				        public void didShowMoreApps() {
				        }
						
				        public void didCacheInterstitial( String location){
				        }
				
				        public void didCacheMoreApps(){
				        }
					
						// 插屏缓存失败时，5秒后重新缓存
				        @Override
				        public void didFailToLoadInterstitial( String location, final CBError.CBImpressionError error) {
				            LogOut.error(TAG, "didFailToLoadInterstitial(): " + error.toString());
				            try {
	    						// The retry runs on the timer's thread, not the UI thread. A new
	    						// daemon Timer is made on each failure so a pending retry never
	    						// blocks process exit, and is cancelled once its retry has run.
	    						final Timer timer = new Timer(true);
	    						TimerTask task = new TimerTask() {
	    							@Override
	    							public void run() {
	    								mChartboost.cacheInterstitial();
	    								timer.cancel();
	    							}
	    						};
	    						// The delay is in milliseconds, so the retry runs 5000 ms after
	    						// the failure. schedule throws IllegalArgumentException for a
	    						// negative delay and IllegalStateException on a cancelled timer;
	    						// both are only printed.
	    						timer.schedule(task,5000);
	    					} catch (IllegalArgumentException e) {
	    						e.printStackTrace();
	    					} catch (IllegalStateException e) {
	    						e.printStackTrace();
	    					}
				        }
				         
				        @Override
				        public void didFailToLoadMoreApps( CBError.CBImpressionError error) {
				        }

				        @Override
				        public void didFailToRecordClick( String location, CBError.CBClickError error) {
				        }
				         
						// Every policy callback from here on returns true, so the SDK may request,
						// display and cache without restriction, including in the first session.
						@Override
				        public boolean shouldRequestInterstitial( String location) {
				            return true;
				        }
					
						@Override
						public boolean shouldDisplayInterstitial( String location) {
							return true;
						}
					
						@Override
						public boolean shouldPauseClickForConfirmation(
								Chartboost.CBAgeGateConfirmation confirmation) {
							return true;
						}
					
						@Override
						public boolean shouldDisplayLoadingViewForMoreApps() {
							return true;
						}
					
						@Override
						public boolean shouldRequestInterstitialsInFirstSession() {
							return true;
						}
					
						@Override
						public boolean shouldRequestMoreApps() {
							return true;
						}
					
						@Override
						public boolean shouldDisplayMoreApps() {
							return true;
						}
					}
			);

	        mChartboost.startSession();
	        
	        result = true;
    	}

    	LogOut.debug(TAG, "createInterstitial() end");
    	return result;
    }
    
    @Override
    public void loadInterstitial() {
    	LogOut.debug(TAG, "loadInterstitial() start");
    	// Asks the SDK to cache an interstitial; this does nothing before createInterstitial.
    	if (mChartboost != null) {
    		mChartboost.cacheInterstitial();
    	}
    	LogOut.debug(TAG, "loadInterstitial() end");
    }
    
    @Override
    public boolean showInterstitial() {
    	LogOut.debug(TAG, "showInterstitial() start");
    	
    	boolean result = false;
    	// Shows only when an interstitial is cached, so false means nothing was displayed and no
    	// load was started here.
    	if (mChartboost != null && true == mChartboost.hasCachedInterstitial()) {
    		mChartboost.showInterstitial();
    		result = true;
    	}
    	
    	LogOut.debug(TAG, "showInterstitial() end");
    	return result;
    }

    @Override
    public boolean isInterstitialReady() {
    	LogOut.debug(TAG, "isInterstitialReady() start");
    	boolean result = false;
    	// Uses the same test as showInterstitial but does not display anything.
    	if (mChartboost != null  &&  true == mChartboost.hasCachedInterstitial()){
    		result = true;
    	}
    	LogOut.debug(TAG, "isInterstitialReady() end");
    	return result;
    }


    //////////////////////////////////////////////////////////////
    public void onActivityStart(Activity activity){
    	LogOut.debug(TAG, "onActivityStart() start");
    	// Each of these methods forwards the matching Activity callback to the SDK and is skipped
    	// before createInterstitial has succeeded.
    	if(mChartboost!=null) {
    		mChartboost.onStart(activity);
    	}
    	LogOut.debug(TAG, "onActivityStart() end");
    }
    
    public void onActivityStop(Activity activity){
    	LogOut.debug(TAG, "onActivityStop() start");
    	if(mChartboost!=null) {
    		mChartboost.onStop(activity);
    	}
    	LogOut.debug(TAG, "onActivityStop() end");
    }
    
    public void onActivityDestroy(Activity activity){
    	LogOut.debug(TAG, "onActivityDestroy() start");
    	if(mChartboost!=null) {
    		mChartboost.onDestroy(activity);
    	}
    	LogOut.debug(TAG, "onActivityDestroy() end");
    }
  
    public boolean onActivityBackPressed() {
    	LogOut.debug(TAG, "onActivityBackPressed() start");
    	
    	// The result is the SDK's own answer about whether it consumed the back press; it is false
    	// before setup, leaving the activity to handle back itself.
    	boolean result = false;
    	if(mChartboost!=null) {
    		LogOut.debug(TAG, "onActivityBackPressed() end");
    		result = mChartboost.onBackPressed();
    	} else {
       	LogOut.debug(TAG, "onActivityBackPressed() end");
    	}
    	
    	return result;
    }
}
