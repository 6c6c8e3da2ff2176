/*
 * Adapts the OManager offer-wall SDK to the OfferWallBase contract, as a singleton created on
 * first use. init parses the inherited on-flag and id, then builds the OManager. showOfferwall,
 * getPoints and spendPoints each need mFlag to be 1 and that manager to exist; otherwise they only
 * log a warning. Each of them installs a fresh SDK listener before starting its request. That
 * listener reads mListener when the asynchronous result arrives, so results go to the listener
 * current at that moment.
 */
package com.velvoza.offerwall;

import android.content.Context;

import cn.domob.data.OErrorInfo;
import cn.domob.data.OManager;

import com.velvoza.log.LogOut;

public class DomobSDK extends OfferWallBase{
    private static final String TAG = DomobSDK.class.getName();
    
    /**
     * Set by the first getInstance call and returned by every later call.
     */
    private static DomobSDK mInstance = null;
    
    /**
     * Stays null until init succeeds, so operations called before init only log a warning.
     */
    private OManager mManager = null;
    
    public static DomobSDK getInstance(){
        LogOut.debug(TAG, "getInstance() start");
        if(mInstance == null){
            LogOut.debug(TAG, "getInstance() create instance");
            mInstance = new DomobSDK();
        }
        LogOut.debug(TAG, "getInstance() end");
        return mInstance;
    }
    
    public boolean init(Context c, String mifFile, String pluginJson, boolean disableCache, OfferWallListener listener){
        LogOut.debug(TAG, "init() start");
        boolean ret = false;
        
        // The plugin JSON wins. The second string is also parsed as JSON text, and only when the
        // first is null or fails to parse. A null second string resets mFlag, mId and mKey, so
        // init then returns false.
        if(!_analyzeParams(pluginJson)){
            _analyzeParams(mifFile);
        }
        // For example, {"on":0,"id":"a","key":"b"} parses fine, but init still returns false,
        // mManager stays null and mListener is left unchanged.
        if(mFlag == 1 && c != null && mId != null){
            mManager = new OManager(c, mId);
            mListener = listener;
            ret = true;
        }else{
            LogOut.error(TAG, "init(): param error!");
        }
        
        
        LogOut.debug(TAG, "init() start");
        return ret;
    }
    public int getFlag(){
        LogOut.debug(TAG, "getFlag() start");
        LogOut.debug(TAG, "getFlag() end");
        return mFlag;
    }
    
    /**
     * Same rule as the base class: while mFlag is not 1 the call is ignored and the previous
     * listener is kept.
     */
    public void setListener(OfferWallListener listener){
        LogOut.debug(TAG, "setListener() start");
        if(mFlag == 1){
            mListener = listener;
        }else{
            LogOut.warning(TAG, "setListener(): mFlag is 0!");
        }
        LogOut.debug(TAG, "setListener() end");
        
    }
    public void showOfferwall(){
        LogOut.debug(TAG, "showOfferwall() start");
        if(mFlag == 1 && mManager != null){
            // The listener is set before loadOfferWall so it is in place for this load's events.
            // Open and close are both forwarded with 0 as the argument.
            mManager.setAddWallListener(new OManager.AddWallListener(){

                public void onAddWallClose() {
                    if(mListener != null){
                        mListener.onViewClose(0);
                    }else{
                        LogOut.warning(TAG, "onAddWallClose(): mListener is null!");
                    }
                }

                public void onAddWallFailed(OErrorInfo errInfo) {
                    
                }

                public void onAddWallSucess() {
                    if(mListener != null){
                        mListener.onViewOpen(0);
                    }else{
                        LogOut.warning(TAG, "onAddWallSucess(): mListener is null!");
                    }
                }
                
            });
            mManager.loadOfferWall();
        }else{
            LogOut.warning(TAG, "showOfferwall(): mFlag is 0!");
        }
        
        
        LogOut.debug(TAG, "showOfferwall() end");
    }
    public void getPoints(){
        LogOut.debug(TAG, "getTapPoints() start");
        if(mFlag == 1 && mManager != null){
            // Replaces any earlier points listener. On success only the total is passed on, under
            // the name "point"; the consumed count is dropped.
            mManager.setCheckPointsListener(new OManager.CheckPointsListener(){

                public void onCheckPointsFailed(OErrorInfo errInfo) {
                    if(mListener != null){
                        mListener.onGetPointsFailed(errInfo.getErrorInfo().toString());
                    }else{
                        LogOut.warning(TAG, "onCheckPointsFailed(): mListener is null!");
                    }
                }

                public void onCheckPointsSucess(int total, int consumed) {  
                    if(mListener != null){
                        mListener.onGetPointsSuccess("point", total);
                    }else{
                        LogOut.warning(TAG, "getUpdatePoints(): mListener is null!");
                    }
                
                }
            });
            mManager.checkPoints();
        }else{
            LogOut.warning(TAG, "getPoints(): mFlag is 0!");
        }
        
        
        LogOut.debug(TAG, "getPoints() end");
    }
    public void spendPoints(final int spendPointTotal){
        LogOut.debug(TAG, "spendPoints() start");
        if(mFlag == 1 && mManager != null){
            // A zero or negative amount is rejected with only a warning, so the listener gets no
            // callback at all.
            if(spendPointTotal > 0){
                mManager.setConsumeListener(new OManager.ConsumeListener(){

                    public void onConsumeFailed(OErrorInfo errInfo) {
                        if(mListener != null){
                            mListener.onSpendPointsFailed(errInfo.getErrorInfo().toString());
                        }else{
                            LogOut.warning(TAG, "onConsumeFailed(): mListener is null!");
                        }
                    }

                    public void onConsumeSucess(int total, int consumed,
                            OManager.ConsumeStatus cs) { 
                        if(mListener != null){
                            // The amount reported is the requested spendPointTotal, not the SDK's
                            // totals. A successful spendPoints(50) yields onSpendPoints("point",
                            // 50) and then onSpendPointsSuccess("point", 50). Any status other
                            // than SUCCEED becomes a failure with the reason "error".
                            switch(cs){
                            case SUCCEED:
                                mListener.onSpendPoints("point", spendPointTotal);
                                mListener.onSpendPointsSuccess("point", spendPointTotal);
                                break;
                            default:
                                mListener.onSpendPointsFailed("error");
                                break;
                            }
                        }else{
                            LogOut.warning(TAG, "onConsumeSucess(): mListener is null!");
                        }
                    }
                });
                mManager.consumePoints(spendPointTotal);
            }else{
                LogOut.warning(TAG, "spendPoints(): param error!");
            }
        }else{
            LogOut.warning(TAG, "spendPoints(): mFlag is 0!");
        }
        
        
        LogOut.debug(TAG, "spendPoints() end");
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private DomobSDK(){
        LogOut.debug(TAG, "DomobSDK() start");
        LogOut.debug(TAG, "DomobSDK() end");
    }
}
