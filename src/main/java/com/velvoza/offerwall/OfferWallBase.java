/*
 * Holds the state shared by offer-wall adapters: an on-flag, an id and a key parsed from a JSON
 * object, plus the listener that receives show, points and spend results. Subclasses call
 * _analyzeParams from their init. Listener assignment and the subclass operations are then gated
 * on mFlag being exactly 1.
 */
package com.velvoza.offerwall;

import android.content.Context;

import com.velvoza.log.LogOut;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class OfferWallBase {
    public static final String TAG = OfferWallBase.class.getName();
    
    public static final int VIEW_TYPE_IMAGE = 0;
    public static final int VIEW_TYPE_VIDEO = 1;
    
    /**
     * Compared against 1; 0 or any other parsed value leaves the adapter disabled.
     */
    protected int mFlag = 0;
    protected String mId = null;
    protected String mKey = null;
    protected OfferWallListener mListener = null;
    
    public abstract boolean init(Context c, String mifFile, String pluginJson, boolean disableCache, OfferWallListener listener);
    public int getFlag(){
        LogOut.debug(TAG, "getFlag() start");
        LogOut.debug(TAG, "getFlag() end");
        return mFlag;
    }
    
    public void setListener(OfferWallListener listener){
        LogOut.debug(TAG, "setListener() start");
        // While disabled, a listener passed in is dropped and the earlier one kept. A listener set
        // before a successful parse is therefore lost.
        if(mFlag == 1){
            mListener = listener;
        }else{
            LogOut.warning(TAG, "setListener(): mFlag is 0!");
        }
        LogOut.debug(TAG, "setListener() end");
        
    }
    public abstract void showOfferwall();
    public abstract void getPoints();
    public abstract void spendPoints(int spendPointTotal);
    
    
    
    /*
     * Reads "on", "id" and "key" from a JSON object string.
     */
    protected boolean _analyzeParams(String pluginJson){
        LogOut.debug(TAG, "_analyzeParams() start");
        
        boolean ret = false;
        
        // Null input resets all three fields. A parse failure keeps whatever was assigned before
        // the throw: {"on":1} sets mFlag to 1, then the missing id throws and false is returned
        // with mId and mKey unchanged.
        if(pluginJson != null){
            try{
                JSONTokener json = new JSONTokener(pluginJson);
                // A top-level value that is not an object, such as an array, throws
                // ClassCastException. It is caught below and turned into false.
                JSONObject obj = (JSONObject) json.nextValue();
                
                mFlag = obj.getInt("on");
                mId = obj.getString("id");
                mKey = obj.getString("key");
                
                ret = true;
            }catch(JSONException e){
                e.printStackTrace();
                ret = false;
            }catch(Exception ex){
                ex.printStackTrace();
                ret = false;
            }
        }else{
            LogOut.warning(TAG, "_analyzeParams(): params error!");
            mFlag = 0;
            mId = null;
            mKey = null;
        }
        
        
        LogOut.debug(TAG, "_analyzeParams() end");
        return ret;
    }
    
    public interface OfferWallListener{
        public void onSpendPoints(String pointName, int pointTotal);
        public void onViewClose(int pointTotal);
        public void onViewOpen(int errorCode);
        public void onSpendPointsFailed(String reason);
        public void onSpendPointsSuccess(String pointName, int pointTotal);
        public void onGetPointsSuccess(String pointName, int pointTotal);
        public void onGetPointsFailed(String reason);
    }
}
