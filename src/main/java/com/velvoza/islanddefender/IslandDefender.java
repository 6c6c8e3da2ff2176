/*
 * Hosts the Cocos2d-x game activity and bridges its native code to Android services. The static
 * block loads the native library, and onCreate stores the single instance before setting up
 * analytics, offer wall, ads and payment, in that order. The analytics step fetches the online
 * parameters that the ad and offer-wall steps read, so it must run first. Static methods such as
 * pay, showBanner and share reach the activity through the shared mInstance and post UI work with
 * runOnUiThread. Results flow back to native code through the native methods: payment callbacks
 * call paySuccess or payFailed, and offer-wall callbacks call setOfferWallPoints.
 */
package com.velvoza.islanddefender;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.velvoza.ad.AdManager;
import com.velvoza.log.LogOut;
import com.velvoza.offerwall.DomobSDK;
import com.velvoza.offerwall.OfferWallBase;
import com.velvoza.pay.cmcc.CMCCSDK;
import com.velvoza.statistics.UmengSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class IslandDefender extends Cocos2dxActivity
{
	/**
	 * These static natives are implemented in the library loaded by the static block, so none of
	 * them can be called before that load succeeds; paySuccess receives a product id such as
	 * com.velvoza.defendisland.coin1, never a CMCC code.
	 */
	public static native void paySuccess(String uPayCode);
	public static native void payFailed();
	public static native void setOfferWallFlag(int uFlag);
	public static native void setOfferWallPoints(int uPoints);
	public static native String getGpKey();
	public static native String getMMKey();
	public static native String getMMAppId();
	
	/**
	 * Returns null until onCreate has run, because mInstance is assigned only there.
	 */
	public static IslandDefender getInstance()
	{
	    LogOut.debug(TAG, "getInstance() start");
	    LogOut.debug(TAG, "getInstance() end");
	    return mInstance;
	}
	
    static 
    {
        try
        {                        
        	// Runs once when the class is first loaded, before onCreate, so _initPay can already
        	// call getMMAppId and getMMKey.
        	System.loadLibrary("defendisland");           
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }          
    }
		
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    LogOut.debug(TAG, "onCreate() start");
	    // Must be set before the init calls below, since _initOfferWall passes mInstance to
	    // DomobSDK and the static helpers all dereference it.
	    mInstance = this;	 	    
	    
	    // _initUmeng fills mAdIdsParams, mAdBannerParams, mAdInterstitialParams and
	    // mOfferWallParams, so it must precede _initOfferWall and _initAd, which read them.
	    _initUmeng();
	    _initOfferWall();
	    _initAd();     
	    _initPay();
	    
	    LogOut.debug(TAG, "onCreate() end");
	}
    
    @Override  
    public void onDestroy()
    {  
    	LogOut.debug(TAG, "onDestroy() start");
    	// The banner is torn down before the ad manager is told the activity is going away, and
    	// both happen before super.onDestroy.
    	mAdManager.destoryBanner();
    	mAdManager.onActivityDestroy(mInstance);
        super.onDestroy();  
        LogOut.debug(TAG, "onDestroy() end");
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        LogOut.debug(TAG, "onResume() start");
        UmengSDK.getInstance().onResume(this);
        // Polls the offer wall for points on each resume; a positive balance is then spent and
        // credited through the listener set up in _initOfferWall.
        DomobSDK.getInstance().getPoints();
        LogOut.debug(TAG, "onResume() end");
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        LogOut.debug(TAG, "onPause() start");
        UmengSDK.getInstance().onPause(this);
        LogOut.debug(TAG, "onPause() end");
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        LogOut.debug(TAG, "onStart() start");   
        // mAdManager is created in onCreate, which always runs before onStart, so it is non-null
        // here.
        mAdManager.onActivityStart(mInstance);
        LogOut.debug(TAG, "onStart() end");
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        LogOut.debug(TAG, "onStop() start");     
        mAdManager.onActivityStop(mInstance);
        LogOut.debug(TAG, "onStop() end");
    }
    
    @Override
    public void onBackPressed()
    {
        LogOut.debug(TAG, "onBackPressed() start");
        // The ad manager may consume the back press (e.g. to close an interstitial)
        if(!mAdManager.onActivityBackPressed())
        {
            super.onBackPressed();
            LogOut.debug(TAG, "onBackPressed() end");
        }
    }
    
    @Override
    protected void onActivityResult(int uRequestCode, int uResultCode, Intent uData)
    {
    	LogOut.debug(TAG, "onActivityResult() start");
    	
    	LogOut.debug(TAG, "onActivityResult(" + uRequestCode + "," + uResultCode + "," + uData);
    	
    	LogOut.debug(TAG, "onActivityResult() end");
    }
    
    public Cocos2dxGLSurfaceView onCreateView()
    {
    	LogOut.debug(TAG, "onCreateView() start");
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer, in the argument order of GLSurfaceView.setEGLConfigChooser.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        LogOut.debug(TAG, "onCreateView() end");
        return glSurfaceView;
    }
    
    /**
     * Translates a game product id into a CMCC pay code and starts the purchase; the outcome
     * arrives later through the callback in _initPay, which maps the code back, so the two tables
     * must stay in step.
     */
    public static void pay(final String uPayCode)
    {
        LogOut.debug(TAG, "pay() start");
        
        LogOut.debug(TAG, "name: " + uPayCode);

        String cmccCode = null;
        // For example "com.velvoza.defendisland.coin3" yields "YOUR_MM_PAYCODE_3"; onPaySuccess
        // maps that code back to the same id.
        if("com.velvoza.defendisland.coin1".equals(uPayCode))
        {
            cmccCode = "YOUR_MM_PAYCODE_1";
        }
        else if("com.velvoza.defendisland.coin2".equals(uPayCode))
        {
            cmccCode = "YOUR_MM_PAYCODE_2";
        }
        else if("com.velvoza.defendisland.coin3".equals(uPayCode))
        {
            cmccCode = "YOUR_MM_PAYCODE_3";
        }
        else if("com.velvoza.defendisland.coin4".equals(uPayCode))
        {
            cmccCode = "YOUR_MM_PAYCODE_4";
        }
        
        if(cmccCode != null)
        {
            CMCCSDK.getInstance().pay(cmccCode, 1, null);
        }
        else
        {
            // An unknown id, or a null one, reports failure at once without contacting the payment
            // SDK.
            payFailed();
        }
        
        LogOut.debug(TAG, "pay() end");
    }
    
    public static void showBanner()
    {
        LogOut.debug(TAG, "showBanner() start");
        // Ad views must be touched on the UI thread, so the work is posted there; mInstance must
        // already be set or this call throws.
        mInstance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    mAdManager.showBanner();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        LogOut.debug(TAG, "showBanner() end");
    }
    
    public static void hideBanner()
    {
        LogOut.debug(TAG, "hideBanner() start");    
        mInstance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    mAdManager.hideBanner();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });    
        LogOut.debug(TAG, "hideBanner() end");
    }
    
    public static void showInterstitial()
    {
        LogOut.debug(TAG, "showInterstitial() start");
        // The flag is read when the runnable runs on the UI thread, so it reflects whatever
        // _initUmeng stored.
        mInstance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {           
                    // Off on the qihoo channel unless its online ShowInterstitialFlag is 1.
                    if(mShowInterstitialFlag == SHOW_INTERSTAITIAL_FLAG)
                    {
                        mAdManager.showInterstitial();
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        LogOut.debug(TAG, "showInterstitial() end");
    }
    
    /**
     * Opens the store page for this package, trying the market scheme first and falling back to
     * the web URL when no app handles it; does nothing when no activity exists yet.
     */
    public static void rate()
    {
        LogOut.debug(TAG, "rate() start");    
        if(null != mInstance)
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.velvoza.islanddefender"));
                // _startWindow returns false when startActivity throws, for example when no store
                // app is installed.
                if(!_startWindow(mInstance, intent))
                {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.velvoza.islanddefender"));
                    if(!_startWindow(mInstance, intent))
                    {
                        LogOut.error(TAG, "rate(): _startWindow() error");
                    }
                }
            }
            catch(NullPointerException e)
            {
                e.printStackTrace();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            LogOut.debug(TAG, "rate() end");
        }
    }
    
    public String getLanguage()
    {
        LogOut.debug(TAG, "getLanguage() start");
        LogOut.debug(TAG, "getLanguage() end");
        // Returns "zh" whatever the device locale is.
        return "zh";
    }
    
    /**
     * Shares a text message and URL, plus an image from the app's private files directory when
     * that file exists; all work runs on the UI thread.
     */
    public static void share(final String uMsg, final String uUrl, final String filename) 
    {
        Log.d(TAG, "share() start");     
        mInstance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // filename is relative to getFilesDir(), e.g. "shot.png" becomes
                // <filesDir>/shot.png and is copied to /sdcard/shot.png.
                String savedPath = mInstance.getFilesDir() + "/" + filename;
                Uri fileUri = null;
                try
                {
                    // Copy the image to external storage so other apps can read it
                    File file = new File(savedPath);
                    if (file.exists())
                    {
                        int byteread = 0;
                        InputStream inStream = null;
                        FileOutputStream fs = null; 
                        
                        String newSavedPath = "/sdcard/" + filename;
                        inStream = new FileInputStream(file);
                        // The finally block closes the input even when opening the output fails,
                        // in which case fs is still null.
                        try
                        {
                            fs = new FileOutputStream(newSavedPath);
                            byte[] buffer = new byte[1024];
                            // Copies in 1024-byte chunks until read returns -1 at end of file.
                            while ((byteread = inStream.read(buffer)) != -1)
                            {
                                fs.write(buffer, 0, byteread);
                            }
                        }
                        finally
                        {
                            inStream.close();
                            if (fs != null)
                            {
                                fs.close();
                            }
                        }
                        
                        // fileUri is set only after a full copy; if the source is missing or the
                        // copy throws, it stays null and the share goes out as text only.
                        fileUri = Uri.parse("file://" + newSavedPath);
                    }
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                           
                try
                {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");

                    intent.putExtra(Intent.EXTRA_SUBJECT, mInstance.getString(R.string.share_subject));
                    // Subject, message and URL are always sent; the message and URL are joined by
                    // a newline.
                    intent.putExtra(Intent.EXTRA_TEXT, uMsg + '\n' + uUrl);
                    if(fileUri != null)
                    {
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    }
                    // Sets FLAG_ACTIVITY_NEW_TASK, then wraps the intent in a chooser titled with
                    // the app name.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    
                    mInstance.startActivity(Intent.createChooser(intent, mInstance.getString(R.string.app_name)));
                }
                catch(NullPointerException e)
                {
                    e.printStackTrace();
                }
                catch(ActivityNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });   
        Log.d(TAG, "share() end");
    }
    
    private void _initOfferWall()
    {
        LogOut.debug(TAG, "_initOfferWall() start");
        // Passes the built-in defaults together with the online offer-wall parameters, which stay
        // null when the online config has no "offer" entry.
        DomobSDK.getInstance().init(mInstance, mOfferWallDefaultParams, mOfferWallParams, true, new OfferWallBase.OfferWallListener()
        {
            @Override
            public void onViewOpen(int adType)
            {
            }
            
            @Override
            public void onViewClose(int adType)
            {
                // Closing the offer-wall view re-queries the balance, so points earned there are
                // picked up at once.
                DomobSDK.getInstance().getPoints();
            }

            @Override
            public void onGetPointsSuccess(String pointName, int points)
            {
                // Spends the whole positive balance at once; e.g. 30 points leads to
                // spendPoints(30), and onSpendPointsSuccess then credits the game with 30.
                if(points > 0)
                {
                    DomobSDK.getInstance().spendPoints(points);
                }
            }

            @Override
            public void onSpendPoints(String pointName, int point)
            {
            }

            @Override
            public void onSpendPointsSuccess(String pointName, int point)
            {
                if(point > 0)
                {
                    // Credits native code first, then shows the free_meats_hint string formatted
                    // with the same count.
                    IslandDefender.setOfferWallPoints(point);
                    String hint = String.format(mInstance.getString(R.string.free_meats_hint), point);
                    _showHint(hint);
                }
            }

            @Override
            public void onGetPointsFailed(String error)
            {
            }

            @Override
            public void onSpendPointsFailed(String error)
            {
            }
        });
        // Reports the offer-wall flag to native code only after init has been called.
        setOfferWallFlag(DomobSDK.getInstance().getFlag());
        LogOut.debug(TAG, "_initOfferWall() end");
    }
    
    private void _initUmeng()
    {
        LogOut.debug(TAG, "_initUmeng() start");    
        // Updates the online config first; the four string lookups that follow default to null
        // when a key is missing.
        UmengSDK.getInstance().updateOnlineConfig(this);
        mAdIdsParams = UmengSDK.getInstance().getConfigStringParams(this, "ad_ids", null);
        mAdBannerParams = UmengSDK.getInstance().getConfigStringParams(this, "banner", null);
        mAdInterstitialParams = UmengSDK.getInstance().getConfigStringParams(this, "full", null);
        mOfferWallParams = UmengSDK.getInstance().getConfigStringParams(this, "offer", null);
        
        try 
        {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String umengChannel = appInfo.metaData.getString("UMENG_CHANNEL");
            // Only for one channel value is the interstitial flag taken from the online
            // "ShowInterstitialFlag" int, defaulting to off; every other channel, and every
            // failure, turns interstitials on.
            if(null != umengChannel && umengChannel.equalsIgnoreCase("qihoo"))
            {
                mShowInterstitialFlag = UmengSDK.getInstance().getConfigIntParams(this, "ShowInterstitialFlag", UNSHOW_INTERSTAITIAL_FLAG);
            }
            else
            {
                mShowInterstitialFlag = SHOW_INTERSTAITIAL_FLAG;
            }
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
            e.printStackTrace();
            // A missing package, or any other exception such as null meta-data in the manifest,
            // leaves interstitials enabled.
            mShowInterstitialFlag = SHOW_INTERSTAITIAL_FLAG;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            mShowInterstitialFlag = SHOW_INTERSTAITIAL_FLAG;
        }
        LogOut.debug(TAG, "_initUmeng() start");
    }
    
    private void _initAd()
    {
        LogOut.debug(TAG, "_initAd() start");
        mAdManager = new AdManager(this);
        // The order ids, banner, interstitial matches the three entries of mAdDefaultConfig; any
        // online entry may be null.
        String[] adParams = new String[]{mAdIdsParams, mAdBannerParams, mAdInterstitialParams};
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;  
        int screenHeight = displayMetrics.heightPixels;  
        float density = displayMetrics.density;
        // Banners are anchored bottom-centre, and the screen size in pixels plus the display
        // density are passed to the ad manager.
        mAdManager.init(mAdDefaultConfig, adParams, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, screenWidth, screenHeight, density, 0);
        LogOut.debug(TAG, "_initAd() end");
    }
    
    private void _initPay()
    {
        LogOut.debug(TAG, "_initPay() start");
        // The app id and key come from native code, which is why the library must load before
        // onCreate.
        CMCCSDK.getInstance().init(this, getMMAppId(), getMMKey(), new CMCCSDK.CMCCSDKCallback()
        {
            @Override
            public void onPayCancel()
            {
                // A cancelled payment is reported to the game exactly like a failed one.
                payFailed();
            }

            @Override
            public void onPayFailed()
            {
                payFailed();
            }
            
            @Override
            public void onPaySuccess(String tradeID, String payCode, String orderID)
            {
                String googleCode = null;
                // Reverses the mapping in pay; a code not in this table is reported as a failure
                // even though the SDK called it a success.
                if("YOUR_MM_PAYCODE_1".equals(payCode))
                {
                    googleCode = "com.velvoza.defendisland.coin1";
                }
                else if("YOUR_MM_PAYCODE_2".equals(payCode))
                {
                    googleCode = "com.velvoza.defendisland.coin2";
                }
                else if("YOUR_MM_PAYCODE_3".equals(payCode))
                {
                    googleCode = "com.velvoza.defendisland.coin3";
                }
                else if("YOUR_MM_PAYCODE_4".equals(payCode))
                {
                    googleCode = "com.velvoza.defendisland.coin4";
                }
                
                if(googleCode != null)
                {
                    paySuccess(googleCode);
                }
                else
                {
                    payFailed();
                }
            }

            @Override
            public void onQueryFailed()
            {
            }

            @Override
            public void onQuerySuccess(String payCode, String orderID)
            {
            }

            @Override
            public void onInitSuccess()
            {
            }

            @Override
            public void onInitFailed()
            {
            }

            @Override
            public void onUnsubscribeSuccess()
            {
            }
        });
        LogOut.debug(TAG, "_initPay() end");
    }
    
    /**
     * Returns true only when startActivity returned without throwing; a null context logs an error
     * and returns false.
     */
    private static boolean _startWindow(final Context uContext, final Intent uIntent)
    {
        LogOut.debug(TAG, "_startWindow() start");
        boolean isSuccess = false;
        if(null != uContext)
        {
            try
            {
                uContext.startActivity(uIntent);
                
                isSuccess = true;
            }
            catch(ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            LogOut.error(TAG, "_startWindow(): context is null.");
        }
        LogOut.debug(TAG, "_startWindow() end");
        return isSuccess;
    }
    
    public void _showHint(String uHint)
    {
        LogOut.debug(TAG, "_showHint() start");
        // Null or empty hints are skipped; otherwise the toast is posted to the UI thread.
        if(null != uHint && uHint.length() > 0)
        {
            mInstance.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        Toast.makeText(mInstance, uHint, Toast.LENGTH_SHORT).show();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        LogOut.debug(TAG, "_showHint() end");
    }
    
    public static void showOfferwall()
    {
        LogOut.debug(TAG, "showOfferwall() start");
        // Opens the offer-wall UI; any points earned there come back through the onViewClose
        // handler.
        DomobSDK.getInstance().showOfferwall();
        LogOut.debug(TAG, "showOfferwall() end");
    }
    
    /**
     * Holds the single live activity, assigned in onCreate and read by every static entry point.
     */
    private static IslandDefender mInstance = null;
    
    /**
     * Created in _initAd and used by the lifecycle overrides and the banner and interstitial
     * helpers.
     */
    private static AdManager mAdManager = null;
    /**
     * These four are filled from online config in _initUmeng and stay null for keys the config
     * lacks.
     */
    private static String mAdIdsParams = null;
    private static String mAdBannerParams = null;
    private static String mAdInterstitialParams = null;
    private static String mOfferWallParams = null;
    
    private static final String mOfferWallDefaultParams = "{\"on\":1,\"id\":\"YOUR_DOMOB_OFFERWALL_ID\",\"key\":\"YOUR_DOMOB_OFFERWALL_KEY\"}";
    /**
     * Default ad configuration in the same three-part order as the adParams built in _initAd: ids,
     * banner, interstitial.
     */
    private static final String[] mAdDefaultConfig = new String[]{"{\"admob\":\"YOUR_ADMOB_BANNER_ID\",\"admob_full\":\"YOUR_ADMOB_INTERSTITIAL_ID\",\"chartboost_id\":\"YOUR_CHARTBOOST_APP_ID\",\"chartboost_signature\":\"YOUR_CHARTBOOST_SIGNATURE\",\"domob_id\":\"YOUR_DOMOB_PUBLISHER_ID\",\"domob_banner\":\"YOUR_DOMOB_BANNER_ID\",\"domob_full\":\"YOUR_DOMOB_INTERSTITIAL_ID\"}", "{\"on\":1,\"admob\":10,\"domob\":90}", "{\"on\":1,\"admob\":5,\"chartboost\":5,\"domob\":90}"};
    
    private static final int SHOW_INTERSTAITIAL_FLAG = 1;
    private static final int UNSHOW_INTERSTAITIAL_FLAG = 0;
    /**
     * Starts at the off value, so interstitials stay off until _initUmeng has set the flag.
     */
    private static int mShowInterstitialFlag = UNSHOW_INTERSTAITIAL_FLAG;
    
    private static final  String TAG = IslandDefender.class.getName();
}
