/*
 * Sets up and runs ad networks from JSON settings through three SDK wrappers. init parses three
 * JSON strings (ids, banner weights, interstitial weights) into the shared AdConfig and falls back
 * to a default set when the main set fails. It then creates a banner and an interstitial in each
 * configured network. showBanner and showInterstitial draw a weighted random number over the
 * parsed percents to pick a network, then retry the others if nothing was shown. Hide and destroy
 * go to all three wrappers, and Activity lifecycle events and back presses go to the Chartboost
 * wrapper only.
 */
package com.velvoza.ad;

import android.app.Activity;

import com.velvoza.ad.data.AdConfig;
import com.velvoza.ad.data.AdParams;
import com.velvoza.log.LogOut;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

public class AdManager {	
	
	/**
	 * One wrapper per network, created with the manager; create and show calls reach them through
	 * the map keys "admob", "chartboost" and "domob".
	 */
	private AdmobSDK mAdmobSDK = new AdmobSDK();
	private ChartboostSDK mChartboostSDK = new ChartboostSDK();
	private DomobSDK mDomobSDK = new DomobSDK();
	
	/**
	 * Set once by the constructor and handed to every create call in _makeBanner and
	 * _makeInterstitial.
	 */
	private Activity mParent = null;
	
	/**
	 * Shared state: the _analyzeParams* methods fill it during init, and the make and show methods
	 * only read it, so init must run before any show call; both maps are keyed by network name.
	 */
	private AdConfig mConfig = new AdConfig();
	
    private static final String TAG = AdManager.class.getName();	
	
	/**
	 * Constructor
	 * 
	 * @param parent	Caller's activity
	 */
	public AdManager(Activity parent) {
		LogOut.debug(TAG, "AdManager() start");
		
		// Only stores the activity; no network is created until init runs.
		mParent = parent;
		
		LogOut.debug(TAG, "AdManager() end");
	}
	
	/**
	 * Initialize AdManager and other SDK
	 * 
	 * @param defaultConfig		Default Ad config, used when config can't be analyzed
	 * @param config				Ad config
	 * @param pos					ad gravity in screen(top, left, right, bottom)
	 * @param width				ad width
	 * @param height				ad height
	 * @param density			screen density
	 * @param orientation		screen orientation
	 */
	public void init(String[] defaultConfig, String[] config, int pos, int width, int height, float density, int orientation) {
		LogOut.debug(TAG, "init() start");

		// mConfig is not cleared between attempts, so entries stored by a main config that failed
		// partway stay, and the default parse only overwrites the same keys. The default result is
		// not checked; _makeAd runs with whatever ended up in mConfig.
		if (!_analyzeParams(config)) {
			_analyzeParams(defaultConfig);
		}
		
		_makeAd(pos, width, height, density, orientation);
		
		LogOut.debug(TAG, "init() end");
	}
	
	/**
	 * Show banner in screen
	 */
	public void showBanner() {
		LogOut.debug(TAG, "showBanner() start");

		// Only the value 1 turns banners on; any other value, or a missing "on" key that leaves
		// AdConfig's default, skips the whole method.
		if (mConfig.mBannerFlag == 1) {
			// Example: weights admob 60 and domob 40 give a count of 100 and rand in 1..100; with
			// admob iterated first, 1..60 picks admob and 61..100 picks domob. With a count of 0,
			// rand is always 1, no entry can match, and only the fallback runs.
			int rand = (int)(Math.random() * mConfig.mBannerPercentCount + 1);	// 1~percent count
			int curPercent = 0;
			boolean isShow = false;
			
			Iterator<String> keyList = mConfig.mBanner.keySet().iterator();
			while(keyList.hasNext()) {
				String key = keyList.next();
				AdParams params = mConfig.mBanner.get(key);
				// An entry is picked when rand is at or below the running total plus its own
				// weight; the order of entries is the map's key-set order.
				if (rand <= params.mPercent + curPercent) {
					if (key == "admob") {
						if (mAdmobSDK.showBanner())
							isShow = true;
					}
					else if (key == "chartboost") {
						if (mChartboostSDK.showBanner())
							isShow = true;
					}
					else if (key == "domob") {
						if (mDomobSDK.showBanner())
							isShow = true;
					}
					else
						LogOut.warning(TAG, "showBanner(): unknow key! key: " + key);
					
					// Stops at the first matching entry whether or not it showed, unlike
					// showInterstitial, which moves on to later entries after a failure.
					break;
				}
				
				curPercent += params.mPercent;
			}

			// Fallback: try each network in order until one shows
			if (!isShow) {
				// The fallback also retries the network that just failed and stops at the first
				// wrapper that reports a shown banner.
				keyList = mConfig.mBanner.keySet().iterator();
				while(keyList.hasNext()) {
					String key = keyList.next();
					if (key == "admob") {
						if (mAdmobSDK.showBanner())
							break;
					}
					else if (key == "chartboost") {
						if (mChartboostSDK.showBanner())
							break;
					}
					else if (key == "domob") {
						if (mDomobSDK.showBanner())
							break;
					}
					else
						LogOut.warning(TAG, "showBanner(): unknow key! key: " + key);
				}
			}
		}

		LogOut.debug(TAG, "showBanner() end");
	}
	
	/**
	 * Hide banner in screen
	 */
	public void hideBanner() {
		LogOut.debug(TAG, "hideBanner() start");
		
		// Sent to all three wrappers no matter which networks are configured or showing.
		mAdmobSDK.hideBanner();
		mChartboostSDK.hideBanner();
		mDomobSDK.hideBanner();
		
		LogOut.debug(TAG, "hideBanner() end");
	}

	/**
	 * Destory banner
	 */
	public void destoryBanner() {
		LogOut.debug(TAG, "destoryBanner() start");
		
		// Like hideBanner, every wrapper is told, configured or not.
		mAdmobSDK.destoryBanner();
		mChartboostSDK.destoryBanner();
		mDomobSDK.destoryBanner();
		
		LogOut.debug(TAG, "destoryBanner() end");
	}
	
	/**
	 * Show interstitical in screen
	 */
	public void showInterstitial() {
		LogOut.debug(TAG, "showInterstitial() start");
		
		// Same rule as banners: only the value 1 enables interstitials.
		if (mConfig.mInterstitialFlag == 1) {
			int rand = (int)(Math.random() * mConfig.mInterstitialPercentCount + 1);	// 1~percent count
			int curPercent = 0;
			boolean isShow = false;
			
			Iterator<String> keyList = mConfig.mInterstitial.keySet().iterator();
			while(keyList.hasNext()) {
				String key = keyList.next();
				AdParams params = mConfig.mInterstitial.get(key);
				// a network that fails to show lets the following ones try
				if (rand <= params.mPercent + curPercent) {
					if (key == "admob") {
						if (mAdmobSDK.showInterstitial()) {
							isShow = true;
							break;
						}
					}
					else if (key == "chartboost") {
						if (mChartboostSDK.showInterstitial()) {
							isShow = true;
							break;
						}
					}
					else if (key == "domob") {
						if (mDomobSDK.showInterstitial()) {
							isShow = true;
							break;
						}
					}
					else
						LogOut.warning(TAG, "showInterstitial(): unknow key! key: " + key);
				}
				
				// Because totals only grow, a rand that matched once also matches each later entry
				// with a nonnegative weight. Example: admob 50, chartboost 50, rand 30; admob
				// matches, fails, curPercent becomes 50, and chartboost's bound of 100 still
				// covers 30.
				curPercent += params.mPercent;
			}

			// Fallback: try each network in order until one shows
			if (!isShow) {
				// Runs only when no weighted try succeeded, and walks every entry again from the
				// start.
				keyList = mConfig.mInterstitial.keySet().iterator();
				while(keyList.hasNext()) {
					String key = keyList.next();
					if (key == "admob") {
						if (mAdmobSDK.showInterstitial())
							break;
					}
					else if (key == "chartboost") {
						if (mChartboostSDK.showInterstitial())
							break;
					}
					else if (key == "domob") {
						if (mDomobSDK.showInterstitial())
							break;
					}
					else
						LogOut.warning(TAG, "showInterstitial(): unknow key! key: " + key);
				}
			}
		}

		LogOut.debug(TAG, "showInterstitial() end");
	}
	
	/**
	 * @param activity 사용된 Activity
	 */
	public void onActivityStart(Activity activity) { 		
		LogOut.debug(TAG, "onActivityStart() start");
		
		// Only the Chartboost wrapper gets lifecycle events; the Admob and Domob wrappers are not
		// told here.
		mChartboostSDK.onActivityStart(activity);

		LogOut.debug(TAG, "onActivityStart() end");
	} 
	 
	/**
	 * @param activity 사용된 Activity
	 */
	public void onActivityStop(Activity activity) { 
		LogOut.debug(TAG, "onActivityStop() start");

		mChartboostSDK.onActivityStop(activity);
		
		LogOut.debug(TAG, "onActivityStop() end");
	} 
	
	/**
	 * @param activity 사용된 Activity
	 */
	public void onActivityDestroy(Activity activity) {
		LogOut.debug(TAG, "onActivityDestroy() start");
		
		mChartboostSDK.onActivityDestroy(activity);
		
		LogOut.debug(TAG, "onActivityDestroy() end");
	} 
	
	public boolean onActivityBackPressed() {
		LogOut.debug(TAG, "onActivityBackPressed() start");
		
		LogOut.debug(TAG, "onActivityBackPressed() end");
		// The result is the Chartboost wrapper's answer; the end log is written before that call
		// is made.
		return mChartboostSDK.onActivityBackPressed();
	}
	
	/**
	 * anaylize parameters
	 * 
	 * @param params	ad ids, banner percents, interstitial percents
	 * @return 			true if a success, false if a fail
	 */
	private boolean _analyzeParams(String[] params) {
		LogOut.debug(TAG, "_analyzeParams() start");

		boolean result = false;
		
		// params must hold at least three elements, and the indexing is not guarded.
		// Short-circuiting matters: the percent parsers give weights only to entries the id parse
		// put in the maps, so they run only after it succeeds.
		if (_analyzeParamsAdId(params[0])
				&& _analyzeParamsBannerPercent(params[1])
				&& _analyzeParamsInterstitialPercent(params[2]))
			result = true;
		
		LogOut.debug(TAG, "_analyzeParams() end");
		return result;
	}
	
	/**
	 * anaylize parameters about id
	 *  
	 * @param param	JSON text with the ad ids
	 * @return 		true if a success, false if a fail
	 */
	private boolean _analyzeParamsAdId(String param) {
		LogOut.debug(TAG, "_analyzeParamsAdId() start");

		boolean result = false;

		// A null string returns false and leaves mConfig untouched.
		if (param != null) {
			try {
				JSONTokener jsonParserIds = new JSONTokener(param);
				// The text must be a JSON object; any other top-level value fails the cast, which
				// the generic handler catches, giving false. Entries put before an error stay in
				// mConfig.
				JSONObject jsonObjectParserIds = (JSONObject) jsonParserIds.nextValue();

				// Example: {"admob":"a","admob_full":"b"} stores banner admob with id a and
				// interstitial admob with id b; mKey of both stays at the AdParams default.
				AdParams paramsAdmobBanner = new AdParams();
				if (jsonObjectParserIds.has("admob")) {
					paramsAdmobBanner.mId = jsonObjectParserIds.getString("admob");
					mConfig.mBanner.put("admob", paramsAdmobBanner);
				}
				AdParams paramsAdmobInterstitial = new AdParams();
				if (jsonObjectParserIds.has("admob_full")) {
					paramsAdmobInterstitial.mId = jsonObjectParserIds.getString("admob_full");
					mConfig.mInterstitial.put("admob", paramsAdmobInterstitial);
				}

				AdParams paramsChartboostIntersititial = new AdParams();
				// Chartboost needs both id and signature and only gets an interstitial entry; no
				// chartboost banner entry is ever stored by this parse.
				if (jsonObjectParserIds.has("chartboost_id") && jsonObjectParserIds.has("chartboost_signature")) {
					paramsChartboostIntersititial.mId = jsonObjectParserIds.getString("chartboost_id");
					paramsChartboostIntersititial.mKey = jsonObjectParserIds.getString("chartboost_signature");
					mConfig.mInterstitial.put("chartboost", paramsChartboostIntersititial);
				}

				AdParams paramsInMobiBanner = new AdParams();
				// The same inmobi id goes into both maps; no wrapper handles "inmobi", so these
				// entries reach the warning branches when ads are made and shown, though their
				// weights still count.
				if (jsonObjectParserIds.has("inmobi")) {
					paramsInMobiBanner.mId = jsonObjectParserIds.getString("inmobi");
					mConfig.mBanner.put("inmobi", paramsInMobiBanner);
				}
				AdParams paramsInMobiIntersititial = new AdParams();
				if (jsonObjectParserIds.has("inmobi")) {
					paramsInMobiIntersititial.mId = jsonObjectParserIds.getString("inmobi");
					mConfig.mInterstitial.put("inmobi", paramsInMobiIntersititial);
				}

				AdParams paramsDomobBanner = new AdParams();
				// The domob banner entry is put before its key is set; the map holds the same
				// object, so the later assignment is still seen.
				if (jsonObjectParserIds.has("domob_id") && jsonObjectParserIds.has("domob_banner")) {
					paramsDomobBanner.mId = jsonObjectParserIds.getString("domob_id");
					mConfig.mBanner.put("domob", paramsDomobBanner);
					paramsDomobBanner.mKey = jsonObjectParserIds.getString("domob_banner");
				}
				AdParams paramsDomobIntersititial = new AdParams();
				// Interstitial domob shares domob_id with the banner but takes its key from
				// domob_full.
				if (jsonObjectParserIds.has("domob_id") && jsonObjectParserIds.has("domob_full")) {
					paramsDomobIntersititial.mId = jsonObjectParserIds.getString("domob_id");
					paramsDomobIntersititial.mKey = jsonObjectParserIds.getString("domob_full");
					mConfig.mInterstitial.put("domob", paramsDomobIntersititial);
				}

				// Also true when none of the known keys are present, which leaves the maps as they
				// were.
				result = true;

			} 
			catch (JSONException e) {
				e.printStackTrace();
				result = false;
			} 
			catch (Exception e) {
				e.printStackTrace();
				result = false;
			}	
		}

		LogOut.debug(TAG, "_analyzeParamsAdId() end");
		return result;
	}

	/**
	 * anaylize parameters about banner ads
	 * 
	 * @param param	JSON text with the banner percents
	 * @return 		true if a success, false if a fail
	 */
	private boolean _analyzeParamsBannerPercent(String param) {
		LogOut.debug(TAG, "_analyzeParamsBannerPercent() start");

		boolean result = false;
		int percentCount = 0;
		
		try {
			JSONTokener jsonParserBannerPercent = new JSONTokener(param);
			JSONObject jsonObjectParserBannerPercent = (JSONObject) jsonParserBannerPercent.nextValue();
			// A missing "on" leaves mBannerFlag at its previous value.
			if (jsonObjectParserBannerPercent.has("on")) {
				mConfig.mBannerFlag = jsonObjectParserBannerPercent.getInt("on");
			}
			
			// A weight for a network with no stored entry is ignored and not counted. An entry
			// without a weight keeps its AdParams default mPercent, which showBanner still uses
			// but the count does not include.
			if (jsonObjectParserBannerPercent.has("admob")
					&& mConfig.mBanner.get("admob") != null) {
				mConfig.mBanner.get("admob").mPercent = jsonObjectParserBannerPercent.getInt("admob");
				percentCount += mConfig.mBanner.get("admob").mPercent;
			}
			if (jsonObjectParserBannerPercent.has("inmobi")
					&& mConfig.mBanner.get("inmobi") != null) {
				mConfig.mBanner.get("inmobi").mPercent = jsonObjectParserBannerPercent.getInt("inmobi");
				percentCount += mConfig.mBanner.get("inmobi").mPercent;
			}
			if (jsonObjectParserBannerPercent.has("domob")
					&& mConfig.mBanner.get("domob") != null) {
				mConfig.mBanner.get("domob").mPercent = jsonObjectParserBannerPercent.getInt("domob");
				percentCount += mConfig.mBanner.get("domob").mPercent;
			}
			
			// Upper bound for showBanner's rand. Weights need not total 100: admob 3 and domob 1
			// give a count of 4, so admob, iterated first, takes rand 1..3.
			mConfig.mBannerPercentCount = percentCount;
			
			result = true;
		} 
		catch (JSONException e) {
			e.printStackTrace();
			// On failure, the flag and any weights already assigned stay; only the count is left
			// as it was.
			result = false;
		} 
		catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		LogOut.debug(TAG, "_analyzeParamsBannerPercent() end");
		return result;
	}
	
	/**
	 * anaylize parameters about interstitial ads
	 * 
	 * @param param	JSON text with the interstitial percents
	 * @return 		true if a success, false if a fail
	 */
	private boolean _analyzeParamsInterstitialPercent(String param) {
		LogOut.debug(TAG, "_analyzeParamsInterstitialPercent() start");

		boolean result = false;
		int percentCount = 0;
		
		try {
			JSONTokener jsonParserInterstitialPercent = new JSONTokener(param);
			JSONObject jsonObjectParserInterstitialPercent = (JSONObject) jsonParserInterstitialPercent.nextValue();
			if (jsonObjectParserInterstitialPercent.has("on")) {
				// A missing "on" keeps mInterstitialFlag unchanged.
				mConfig.mInterstitialFlag = jsonObjectParserInterstitialPercent.getInt("on");
			}
			
			if (jsonObjectParserInterstitialPercent.has("admob")
					&& mConfig.mInterstitial.get("admob") != null) {
				mConfig.mInterstitial.get("admob").mPercent = jsonObjectParserInterstitialPercent.getInt("admob");
				percentCount += mConfig.mInterstitial.get("admob").mPercent;
			}
			// Unlike banners, chartboost has an interstitial entry and can take a weight here.
			if (jsonObjectParserInterstitialPercent.has("chartboost")
					&& mConfig.mInterstitial.get("chartboost") != null) {
				mConfig.mInterstitial.get("chartboost").mPercent = jsonObjectParserInterstitialPercent.getInt("chartboost");
				percentCount += mConfig.mInterstitial.get("chartboost").mPercent;
			}
			if (jsonObjectParserInterstitialPercent.has("inmobi")
					&& mConfig.mInterstitial.get("inmobi") != null) {
				mConfig.mInterstitial.get("inmobi").mPercent = jsonObjectParserInterstitialPercent.getInt("inmobi");
				percentCount += mConfig.mInterstitial.get("inmobi").mPercent;
			}
			if (jsonObjectParserInterstitialPercent.has("domob")
					&& mConfig.mInterstitial.get("domob") != null) {
				mConfig.mInterstitial.get("domob").mPercent = jsonObjectParserInterstitialPercent.getInt("domob");
				percentCount += mConfig.mInterstitial.get("domob").mPercent;
			}
			
			// Sum of only the weights read in this call; it bounds showInterstitial's rand the
			// same way as for banners.
			mConfig.mInterstitialPercentCount = percentCount;
			
			result = true;
		} 
		catch (JSONException e) {
			e.printStackTrace();
			result = false;
		} 
		catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		LogOut.debug(TAG, "_analyzeParamsInterstitialPercent() end");
		return result;
	}
	
	/**
	 * make ad
	 * 
	 * @param pos		ad gravity in screen(top, left, right, bottom)
	 * @param width	ad width
	 * @param height	ad height
	 * @param density	screen density
	 * @param orientation	screen orientation
	 */
	private void _makeAd(int pos, int width, int height, float density, int orientation) {
		LogOut.debug(TAG, "_makeAd(): start");
		
		// Banners are created before interstitials; both walk maps that init has just filled.
		_makeBanner(pos, width, height, density, orientation);
		_makeInterstitial();
		
		LogOut.debug(TAG, "_makeAd(): end");
	}
	
	/**
	 * make banner
	 * 
	 * @param pos		ad gravity in screen(top, left, right, bottom)
	 * @param width	ad width
	 * @param height	ad height
	 * @param density	screen density
	 * @param orientation	screen orientation
	 */
	private void _makeBanner(int pos, int width, int height, float density, int orientation) {
		LogOut.debug(TAG, "_makeBanner(): start");

		Iterator<String> keyList = mConfig.mBanner.keySet().iterator();
		while(keyList.hasNext()) {
			String key = keyList.next();
			AdParams params = mConfig.mBanner.get(key);
			if (key == "admob") {
				// Each create call gets [id, key]; for admob the parse sets no key, so the second
				// slot holds the AdParams default.
				String[] idList = new String[2];
				idList[0] = params.mId;
				idList[1] = params.mKey;
				mAdmobSDK.createBanner(mParent, idList, pos, width, height, density, orientation, false);
			}
			else if (key == "chartboost") {
				String[] idList = new String[2];
				idList[0] = params.mId;
				idList[1] = params.mKey;
				mChartboostSDK.createBanner(mParent, idList, pos, width, height, density, orientation, false);
			}
			else if (key == "domob") {
				String[] idList = new String[2];
				idList[0] = params.mId;
				idList[1] = params.mKey;
				mDomobSDK.createBanner(mParent, idList, pos, width, height, density, orientation, false);
			}
			else
				LogOut.warning(TAG, "_makeBanner(): unknow key! key: " + key);
		}
		
		LogOut.debug(TAG, "_makeBanner(): end");
	}

	/**
	 * make interstitial
	 */
	private void _makeInterstitial() {
		LogOut.debug(TAG, "_makeInterstitial(): start");

		// Every interstitial entry is passed on; "inmobi" entries only log a warning.
		Iterator<String> keyList = mConfig.mInterstitial.keySet().iterator();
		while(keyList.hasNext()) {
			String key = keyList.next();
			AdParams params = mConfig.mInterstitial.get(key);
			if (key == "admob") {
				String[] idList = new String[2];
				idList[0] = params.mId;
				idList[1] = params.mKey;
				mAdmobSDK.createInterstitial(mParent, idList);
			}
			else if (key == "chartboost") {
				// For chartboost the pair is id and signature, and for domob it is domob_id and
				// the domob_full key.
				String[] idList = new String[2];
				idList[0] = params.mId;
				idList[1] = params.mKey;
				mChartboostSDK.createInterstitial(mParent, idList);
			}
			else if (key == "domob") {
				String[] idList = new String[2];
				idList[0] = params.mId;
				idList[1] = params.mKey;
				mDomobSDK.createInterstitial(mParent, idList);
			}
			else
				LogOut.warning(TAG, "_makeInterstitial(): unknow key! key: " + key);
		}
		
		LogOut.debug(TAG, "_makeInterstitial(): end");
	}
}
