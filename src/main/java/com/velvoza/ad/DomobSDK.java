/*
 * Adapts the Domob ad library to the AdBase interface for one banner and one interstitial.
 * createBanner builds a banner view, picks its size from the screen's physical size and attaches
 * it to the activity window, after which showBanner and hideBanner only toggle its visibility.
 * createInterstitial builds the interstitial, registers its listener, starts the first load and
 * keeps the activity for display. The listener requests a new ad after each dismissal or failed
 * load, so showInterstitial can succeed again once the library reports an ad ready. Other
 * callbacks mainly log their entry and exit.
 */
package com.velvoza.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import cn.domob.android.ads.DomobAdEventListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;
import cn.domob.android.ads.DomobInterstitialAd;
import cn.domob.android.ads.DomobInterstitialAdListener;

import com.velvoza.log.LogOut;

public class DomobSDK extends AdBase {

	/**
	 * The class's fully qualified name, used as the tag for every log message here.
	 */
	private static String TAG = DomobSDK.class.getName();
	
	//
	// internal data.
	//
	private DomobAdView m_BannerView = null;
	/**
	 * Null until createInterstitial succeeds; it is assigned before the listener is registered and
	 * the first load starts, so callbacks reach the new object.
	 */
	private DomobInterstitialAd m_InterstitialView = null;

	/**
	 * Attached to each banner built in createBanner; apart from the context request, its callbacks
	 * only log start and end.
	 */
	private DomobAdEventListener m_BannerListener = new DomobAdEventListener()
	{
		@Override
		public void onDomobAdClicked(DomobAdView adView) {
			LogOut.debug(TAG, "onDomobAdClicked() start");

			LogOut.debug(TAG, "onDomobAdClicked() end");
		}

		@Override
		public void onDomobAdFailed(DomobAdView adView, DomobAdManager.ErrorCode errorCode) {
			LogOut.debug(TAG, "onDomobAdFailed() start");

			LogOut.debug(TAG, "onDomobAdFailed() end");
		}

		@Override
		public void onDomobAdOverlayDismissed(DomobAdView adView) {
			LogOut.debug(TAG, "onDomobAdOverlayDismissed() start");

			LogOut.debug(TAG, "onDomobAdOverlayDismissed() end");
		}

		@Override
		public void onDomobAdOverlayPresented(DomobAdView adView) {
			LogOut.debug(TAG, "onDomobAdOverlayPresented() start");

			LogOut.debug(TAG, "onDomobAdOverlayPresented() end");
		}

		@Override
		public Context onDomobAdRequiresCurrentContext() {
			LogOut.debug(TAG, "onDomobAdRequiresCurrentContext() start");

			LogOut.debug(TAG, "onDomobAdRequiresCurrentContext() end");
			return null;
		}

		@Override
		public void onDomobAdReturned(DomobAdView adView) {
			LogOut.debug(TAG, "onDomobAdReturned() start");

			LogOut.debug(TAG, "onDomobAdReturned() end");
		}

		@Override
		public void onDomobLeaveApplication(DomobAdView adView) {
			LogOut.debug(TAG, "onDomobLeaveApplication() start");

			LogOut.debug(TAG, "onDomobLeaveApplication() end");
		}
		
	};

	/**
	 * Registered on the interstitial in createInterstitial; the dismiss and failure handlers below
	 * keep a new ad loading.
	 */
	private DomobInterstitialAdListener m_InterstitialListener = new DomobInterstitialAdListener() {
		
		@Override
		public void onInterstitialAdClicked(DomobInterstitialAd interstitialAd) {
			LogOut.debug(TAG, "onInterstitialAdClicked() start");

			LogOut.debug(TAG, "onInterstitialAdClicked() end");
		}

		@Override
		public void onInterstitialAdDismiss() {
			LogOut.debug(TAG, "onInterstitialAdDismiss() start");

			// Starts the next load as soon as the shown ad closes, so a later showInterstitial can
			// find an ad ready.
			m_InterstitialView.loadInterstitialAd();

			LogOut.debug(TAG, "onInterstitialAdDismiss() end");
		}

		@Override
		public void onInterstitialAdFailed(
				DomobAdManager.ErrorCode errorCode) {
			LogOut.debug(TAG, "onInterstitialAdFailed() start");

			// Issues another load request right away after a failed load.
			m_InterstitialView.loadInterstitialAd();

			LogOut.debug(TAG, "onInterstitialAdFailed() start");
		}

		@Override
		public void onInterstitialAdLeaveApplication() {
			LogOut.debug(TAG, "onInterstitialAdLeaveApplication() start");

			LogOut.debug(TAG, "onInterstitialAdLeaveApplication() end");
		}

		@Override
		public void onInterstitialAdPresent() {
			LogOut.debug(TAG, "onInterstitialAdPresent() start");

			LogOut.debug(TAG, "onInterstitialAdPresent() end");
		}

		@Override
		public void onInterstitialAdReady() {
			LogOut.debug(TAG, "onInterstitialAdReady() start");

			LogOut.debug(TAG, "onInterstitialAdReady() end");
		}

		@Override
		public void onLandingPageClose() {
			LogOut.debug(TAG, "onLandingPageClose() start");

			LogOut.debug(TAG, "onLandingPageClose() end");
		}

		@Override
		public void onLandingPageOpen() {
			LogOut.debug(TAG, "onLandingPageOpen() start");

			LogOut.debug(TAG, "onLandingPageOpen() end");
		}
	};
	
	/**
	 * The activity passed to createInterstitial, kept so that showInterstitial can present the ad
	 * in it.
	 */
	private Context m_InterstitialContext = null;
	
	////////////////////////////////////////////
	////       banner related           ////
	////////////////////////////////////////////
	@Override
	public boolean createBanner(Activity parent, String[] ids, int gravity,
			int w_pixels, int h_pixels, float density, int orientation, boolean showWhenLoaded) {
		LogOut.debug(TAG, "createBanner() start");
		
		boolean ret = false;
		
		// Checks run in order: a null parent, then ids with fewer than two entries; either returns
		// false and creates nothing.
		if (parent == null) {
			LogOut.error(TAG, "createBanner(): parent is null.");
		}
		else if (ids == null || ids.length <= 1) {
			LogOut.error(TAG, "createBanner(): uid is null.");
		}
		else {
			// Calculate banner size.
			String domobAdSize = "320x50";
			// Physical size comes from the inherited _getInches helper; for example, 10 gives
			// "728x90", while 7 or 5 keep "320x50".
			double inches = _getInches(w_pixels, h_pixels, density);
			if (inches > 8.0) {
				domobAdSize = "728x90";
			} else if (inches > 6.0) {
				domobAdSize = "320x50";
			}

			// create new view.
			m_BannerView = new DomobAdView(parent, ids[0], ids[1]);
			m_BannerView.setAdSize(domobAdSize);
			m_BannerView.setAdEventListener(m_BannerListener);

			// Added straight to the window's decor view so it overlays the activity content; the
			// caller's gravity decides where it sits, and the top margin is zero.
			FrameLayout fl = (FrameLayout)parent.getWindow().getDecorView();
			FrameLayout.LayoutParams fl_para = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,	// width and height
							FrameLayout.LayoutParams.WRAP_CONTENT);
			fl_para.topMargin = 0;	// top margin
			fl_para.gravity = gravity;
			fl.addView(m_BannerView, fl_para);

			// set to visible.
			if (showWhenLoaded) {
				m_BannerView.setVisibility(View.VISIBLE);
			}
			else {
				m_BannerView.setVisibility(View.INVISIBLE);
			}
			ret = true;
		}
		
		LogOut.debug(TAG, "createBanner() end");
		return ret;
	}

	@Override
	public void loadBanner() {
		LogOut.debug(TAG, "loadBanner() start");

		LogOut.debug(TAG, "loadBanner() end");
	}

	@Override
	public boolean showBanner() {
		LogOut.debug(TAG, "showBanner() start");

		boolean ret = false;
		// True means a banner view exists after createBanner, not that an ad has arrived.
		if (m_BannerView != null) {
			m_BannerView.setVisibility(View.VISIBLE);
			ret = true;
		}
		else {
			LogOut.warning(TAG, "showBanner() mBannerView not ready!");
		}
		
		LogOut.debug(TAG, "showBanner() end");
		return ret;
	}

	@Override
	public void hideBanner() {
		LogOut.debug(TAG, "hideBanner() start");

		// Before createBanner this does nothing.
		if (m_BannerView != null) {
			m_BannerView.setVisibility(View.INVISIBLE);
		}
		
		LogOut.debug(TAG, "hideBanner() end");
	}

	@Override
	public void destoryBanner() {
		LogOut.debug(TAG, "destoryBanner() start");

		LogOut.debug(TAG, "destoryBanner() end");
	}

	@Override
	public boolean isBannerReady() {
		LogOut.debug(TAG, "isBannerReady() start");

		boolean ret = false;
		
		LogOut.debug(TAG, "isBannerReady() end");
		return ret;
	}

	//////////////////////////////////////////////
	//////          Interstitial ad        ////////
	//////////////////////////////////////////////
	@Override
	public boolean createInterstitial(Activity parent, String[] ids) {
		LogOut.debug(TAG, "createInterstitial() start");
		
		boolean ret = false;
		// The same checks as createBanner: parent first, then at least two ids.
		if (parent == null) {
			LogOut.error(TAG, "createInterstitial(): parent is null.");
		}
		else if (ids == null || ids.length <= 1) {
			LogOut.error(TAG, "createBanner(): uid is null.");
		}
		else {
			// The size is fixed at "300x250" whatever the screen size.
			m_InterstitialView = new DomobInterstitialAd(parent, ids[0], ids[1], "300x250");
			m_InterstitialView.setInterstitialAdListener(m_InterstitialListener);
			m_InterstitialView.loadInterstitialAd();
			m_InterstitialContext = parent;
			ret = true;
		}
		
		LogOut.debug(TAG, "createInterstitial() end");
		
		return ret;
	}

	@Override
	public void loadInterstitial() {
		LogOut.debug(TAG, "loadInterstitial() start");

		// Ignored until createInterstitial has run.
		if (m_InterstitialView != null) {
			m_InterstitialView.loadInterstitialAd();
		}
		
		LogOut.debug(TAG, "loadInterstitial() end");
	}

	@Override
	public boolean showInterstitial() {
		LogOut.debug(TAG, "showInterstitial() start");

		boolean ret = false;

		// Shows only a ready ad in the stored activity; otherwise it returns false, and a caller
		// can try again after the listener or loadInterstitial has loaded one.
		if (m_InterstitialView != null && m_InterstitialView.isInterstitialAdReady()) {
			m_InterstitialView.showInterstitialAd(m_InterstitialContext);
			ret = true;
		}

		LogOut.debug(TAG, "showInterstitial() end");
		return ret;
	}

	public void destoryInterstitial() {
		LogOut.debug(TAG, "destoryInterstitial() start");

		LogOut.debug(TAG, "destoryInterstitial() end");
	}

	@Override
	public boolean isInterstitialReady() {
		LogOut.debug(TAG, "isInterstitialReady() start");

		boolean ret = false;
		
		// Uses the same readiness test as showInterstitial, so true means a show call made now
		// would present the ad.
		if (m_InterstitialView != null) {
			if (m_InterstitialView.isInterstitialAdReady()) {
				ret = true;
			}
		}
		
		LogOut.debug(TAG, "isInterstitialReady() end");
		return ret;
	}

}
