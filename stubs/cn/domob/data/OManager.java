// Stand-in for the Domob offer wall SDK (an ad service, not rebuilt here). It keeps the user's
// points for the process as the wall's server would: points are earned by completing offers,
// which it has no screen for, so only earnPoints (a test's own call) adds them; checkPoints
// reports the balance there is to spend and what was spent, consumePoints spends from it. The
// wall opens and, with no offers to show, closes again. Listeners are called at once.
package cn.domob.data;

import android.content.Context;
import android.util.Log;

public class OManager {
    private static final String TAG = "DomobOfferWall";
    private static int sBalance = 0;
    private static int sConsumed = 0;

    private AddWallListener mAddWallListener;
    private CheckPointsListener mCheckPointsListener;
    private ConsumeListener mConsumeListener;

    public enum ConsumeStatus { SUCCEED, OUT_OF_POINTS }

    public interface AddWallListener {
        void onAddWallSucess();
        void onAddWallFailed(OErrorInfo errorInfo);
        void onAddWallClose();
    }

    public interface CheckPointsListener {
        void onCheckPointsSucess(int total, int consumed);
        void onCheckPointsFailed(OErrorInfo errorInfo);
    }

    public interface ConsumeListener {
        void onConsumeSucess(int total, int consumed, ConsumeStatus status);
        void onConsumeFailed(OErrorInfo errorInfo);
    }

    public OManager(Context context, String publisherId) {
        Log.i(TAG, "offer wall " + publisherId);
    }

    /** Points that the user earned on the wall; only a test calls this. */
    public static synchronized void earnPoints(int points) {
        sBalance += points;
    }

    public void setAddWallListener(AddWallListener listener) {
        mAddWallListener = listener;
    }

    public void setCheckPointsListener(CheckPointsListener listener) {
        mCheckPointsListener = listener;
    }

    public void setConsumeListener(ConsumeListener listener) {
        mConsumeListener = listener;
    }

    public void loadOfferWall() {
        Log.i(TAG, "offer wall opened");
        if (mAddWallListener != null) mAddWallListener.onAddWallSucess();
        Log.i(TAG, "offer wall closed");
        if (mAddWallListener != null) mAddWallListener.onAddWallClose();
    }

    public void checkPoints() {
        int balance;
        int consumed;
        synchronized (OManager.class) {
            balance = sBalance;
            consumed = sConsumed;
        }
        Log.i(TAG, "points " + balance + ", spent " + consumed);
        if (mCheckPointsListener != null) mCheckPointsListener.onCheckPointsSucess(balance, consumed);
    }

    public void consumePoints(int points) {
        ConsumeStatus status = ConsumeStatus.OUT_OF_POINTS;
        int balance;
        int consumed;
        synchronized (OManager.class) {
            if (points <= sBalance) {
                sBalance -= points;
                sConsumed += points;
                status = ConsumeStatus.SUCCEED;
            }
            balance = sBalance;
            consumed = sConsumed;
        }
        Log.i(TAG, "spend " + points + ": " + status);
        if (mConsumeListener != null) mConsumeListener.onConsumeSucess(balance, consumed, status);
    }
}
