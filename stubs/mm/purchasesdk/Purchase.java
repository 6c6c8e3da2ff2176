// Stand-in for China Mobile's MM Purchase SDK (billing, not rebuilt here). It answers unpaid:
// every order fails unless a test's own call to setPaying(true) has set it to pay. A paid order
// reports 102 with Paycode, OrderId and TradeID and is remembered for the process; a query finds
// only such an order (101 with Paycode and OrderId). Listeners are called at once.
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Purchase {
    private static final String TAG = "MMPurchase";
    private static final int INIT_DONE = 100;
    private static final int QUERY_FOUND = 101;
    private static final int ORDER_PAID = 102;
    private static final int NOT_INITIALISED = 400;
    private static final int NOT_PAID = 401;
    private static final int NOT_FOUND = 402;
    private static Purchase sInstance;
    private static boolean sPaying = false;

    private final Map<String, String> mPaidOrders = new HashMap<String, String>();
    private String mAppId;
    private String mAppKey;
    private int mOrderCount = 0;

    public static Purchase getInstance() {
        if (sInstance == null) sInstance = new Purchase();
        return sInstance;
    }

    /** Whether orders are paid from now on; only a test calls this. */
    public static void setPaying(boolean paying) {
        sPaying = paying;
    }

    public void setAppInfo(String appId, String appKey) {
        mAppId = appId;
        mAppKey = appKey;
    }

    public void init(Context context, OnPurchaseListener listener) {
        int code = (mAppId != null && mAppKey != null) ? INIT_DONE : NOT_INITIALISED;
        Log.i(TAG, "init " + mAppId + ": " + code);
        listener.onInitFinish(code);
    }

    /**
     * Shows no payment screen and ignores count, tcn and needInput, unlike the SDK, which asks the
     * user to confirm the charge before it calls onBillingFinish.
     */
    public void order(Context context, String payCode, int count, String tcn, boolean needInput, OnPurchaseListener listener) {
        if (mAppId == null || mAppKey == null || !sPaying) {
            Log.i(TAG, "order " + payCode + ": not paid");
            listener.onBillingFinish(NOT_PAID, null);
            return;
        }
        String orderId = mAppId + "-" + (++mOrderCount);
        mPaidOrders.put(payCode, orderId);
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("Paycode", payCode);
        result.put("OrderId", orderId);
        result.put("TradeID", "T" + orderId);
        Log.i(TAG, "order " + payCode + ": paid " + orderId);
        listener.onBillingFinish(ORDER_PAID, result);
    }

    public void query(Context context, String payCode, String tcn, OnPurchaseListener listener) {
        // Finds only orders paid in this process, unlike the SDK, which asks its server and so
        // also finds purchases from earlier runs.
        String orderId = mPaidOrders.get(payCode);
        if (orderId == null) {
            Log.i(TAG, "query " + payCode + ": not found");
            listener.onQueryFinish(NOT_FOUND, null);
            return;
        }
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("Paycode", payCode);
        result.put("OrderId", orderId);
        Log.i(TAG, "query " + payCode + ": " + orderId);
        listener.onQueryFinish(QUERY_FOUND, result);
    }
}
