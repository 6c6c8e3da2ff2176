/*
 * Declares the banner and interstitial calls that every ad network adapter implements, each create
 * taking the activity and a list of ids and returning whether it worked, and gives subclasses a
 * helper for the screen diagonal.
 */
package com.velvoza.ad;

import android.app.Activity;

/**
 * Base of the ad network adapters that AdManager drives: one banner and one interstitial each.
 */
public abstract class AdBase {
	public abstract boolean createBanner(Activity parent, String[] idList, int pos, int width, int height, float density, int orientation, boolean show);
	public abstract void loadBanner();
	public abstract boolean showBanner();
	public abstract void hideBanner();
	public abstract void destoryBanner();
	public abstract boolean isBannerReady();
	
	public abstract boolean createInterstitial(Activity parent, String[] idList);
	public abstract void loadInterstitial();
	public abstract boolean showInterstitial();
	public abstract boolean isInterstitialReady();
	
	/**
	 * The screen's diagonal in inches, from its size in pixels and its density (1 = 160 dpi).
	 */
	protected double _getInches(int width, int height, float density) {
		// Width and height are widened to double before squaring, so large pixel counts cannot
		// overflow int; 600x800 at density 1 gives sqrt(1,000,000) = 1000, over 160 = 6.25 inches.
		return Math.sqrt((double) width * width + (double) height * height) / (160.0 * density);
	}
}
