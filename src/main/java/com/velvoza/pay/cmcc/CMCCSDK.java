/*
 * Wraps the billing SDK's Purchase singleton, itself as a singleton created on first use. init
 * stores the activity and callback, sets the app info and registers one shared OnPurchaseListener.
 * pay and query pass that same listener to the SDK, so every asynchronous billing and query result
 * passes through it and is translated into CMCCSDKCallback calls. pay and query depend on init
 * having run, because they use mParent and mPurchase.
 */
package com.velvoza.pay.cmcc;

import android.app.Activity;

import com.velvoza.log.LogOut;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class CMCCSDK {
    private static final String TAG = CMCCSDK.class.getName();
    private static CMCCSDK mInstance = null;
    
    private Activity mParent;
    /**
     * Public and static, and null until init runs. Before then, pay's order call throws and is
     * reported through onPayFailed, while query just returns false.
     */
    public static Purchase mPurchase = null;
    private CMCCSDKCallback mCallback = null;
    
    /**
     * The one listener given to init, order and query. It reads mCallback when each result arrives
     * and skips the notification while that is null.
     */
    private OnPurchaseListener mPurchaseListener = new OnPurchaseListener(){

        public void onAfterApply() { }

        public void onAfterDownload() { }

        public void onBeforeApply() { }

        public void onBeforeDownload() { }

        public void onBillingFinish(int code, HashMap resultInfo) {
            // Success needs code 104 or 102 plus a non-null result map; any other code, or a null
            // map, becomes onPayFailed.
            if (code == 104 || code == 102) { // 计费请求用户确认执行结果
                
                if (resultInfo != null) {
                    String OrderId = (String) resultInfo.get("OrderId");
                    String Paycode = (String) resultInfo.get("Paycode");
                    String TradeID = (String) resultInfo.get("TradeID");
                    if(mCallback != null){
                        // Map entries go out as TradeID, Paycode, OrderId, filling the callback's
                        // billId, id and tcn in that order.
                        mCallback.onPaySuccess(TradeID, Paycode, OrderId);
                    }
                } else {
                    if(mCallback != null){
                        mCallback.onPayFailed();
                    }
                }
                
            } else {  // 计费失败
              if(mCallback != null){
                  mCallback.onPayFailed();
              }
            }
        }

        public void onInitFinish(int code) 
        {
            if(mCallback != null){
                mCallback.onInitSuccess();
            }
        }

        public void onQueryFinish(int code, HashMap resultInfo) 
        {
            // Only code 101 with a non-null map counts as success, reported as Paycode then
            // OrderId into id and tcn.
            if (101 == code) { // 订购关系查询成功
                
                if (resultInfo != null) {
                    String OrderId = (String) resultInfo.get("OrderId");
                    String Paycode = (String) resultInfo.get("Paycode");
                    if(mCallback != null){
                        mCallback.onQuerySuccess(Paycode, OrderId);
                    }
                } else {
                    if(mCallback != null){
                        mCallback.onQueryFailed();
                    }
                }
                
            } else {  // 订购关系查询失败
                if(mCallback != null){
                    mCallback.onQueryFailed();
                }
            }
        }

        public void onUnsubscribeFinish(int code) {
            if(mCallback != null){
                mCallback.onUnsubscribeSuccess();
            }
        }
    }; 
    
    public static CMCCSDK getInstance(){
        LogOut.debug(TAG, "getInstance() start");
        if(mInstance == null){
            LogOut.debug(TAG, "getInstance() create instance");
            mInstance = new CMCCSDK();
        }
        LogOut.debug(TAG, "getInstance() end");
        return mInstance;
    }
    
    private CMCCSDK(){
        LogOut.debug(TAG, "CMCCSDK() start");
        LogOut.debug(TAG, "CMCCSDK() end");
    }
    
    public boolean init(Activity parent, String id, String key, CMCCSDKCallback callback){
        LogOut.debug(TAG, "init() start");
        boolean ret = false;
        try{
            mParent = parent;
            // The callback is stored before the SDK is set up, so results reaching the shared
            // listener can be forwarded. An exception from setAppInfo or init makes this return
            // false without any callback.
            mCallback = callback;
            
            mPurchase = Purchase.getInstance();
            mPurchase.setAppInfo(id,key);
            mPurchase.init(mParent, mPurchaseListener);
            ret = true;
        }catch(Exception e){
            e.printStackTrace();
            ret = false;
        }
        
        LogOut.debug(TAG, "init() end");
        return ret;
    }
    
    public boolean pay(String id, int count, String tcn){
        LogOut.debug(TAG, "pay() start");
        boolean ret = false;
        // A null id or a count of zero or less fails at once through onPayFailed and returns
        // false, as with pay("x", 0, tcn).
        if(id != null && count >0){
            try{
                // A true return only means the order was handed to the SDK; the outcome arrives
                // later in onBillingFinish. If order throws, the caller gets both a false return
                // and onPayFailed.
                mPurchase.order(mParent, id, count, tcn, true, mPurchaseListener);
                ret = true;
            }catch(Exception e){
                e.printStackTrace();
                ret = false;
                if(mCallback != null){
                    mCallback.onPayFailed();
                }
            }
        }else{
            if(mCallback != null){
                mCallback.onPayFailed();
            }
        }
        
        LogOut.debug(TAG, "pay() end");
        return ret;
    }
    public boolean query(String id){
        LogOut.debug(TAG, "query() start");
        boolean ret = false;
        // Unlike pay, a null id or a thrown exception only returns false and sends no callback.
        if(id != null){
            try{
                mPurchase.query(mParent, id, null, mPurchaseListener);
                ret = true;
            }catch(Exception ex){
                ex.printStackTrace();
                ret = false;
            }
        }
        LogOut.debug(TAG, "query() end");
        return ret;
    }
    public interface CMCCSDKCallback{
        public void onInitSuccess();
        public void onInitFailed();
        
        public void onPaySuccess(String billId, String id, String tcn);
        public void onPayCancel();
        public void onPayFailed();
        
        public void onQuerySuccess(String id, String tcn);
        public void onQueryFailed();
        
        public void onUnsubscribeSuccess();
    }
}
