/*
 * Holds banner and interstitial settings: a map of AdParams for each, plus an int flag and percent
 * count.
 */
package com.velvoza.ad.data;

import java.util.HashMap;
import java.util.Map;

public class AdConfig {

	public Map<String, AdParams> mBanner = new HashMap<String, AdParams>();
	public int mBannerFlag = 1;
	public int mBannerPercentCount = 0;

	public Map<String, AdParams> mInterstitial = new HashMap<String, AdParams>();
	public int mInterstitialFlag = 1;
	public int mInterstitialPercentCount = 0;
	
}
