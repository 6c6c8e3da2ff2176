// Stand-in for China Mobile's MM Purchase SDK (billing, not rebuilt here): its result events.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
    void onInitFinish(int code);
    void onBillingFinish(int code, HashMap result);
    void onQueryFinish(int code, HashMap result);
    void onUnsubscribeFinish(int code);
    void onBeforeApply();
    void onAfterApply();
    void onBeforeDownload();
    void onAfterDownload();
}
