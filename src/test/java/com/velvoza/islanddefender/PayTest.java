/*
 * Tests in-app payment through IslandDefender.pay and CMCCSDK. Purchase.setPaying decides whether
 * an order succeeds and is static, so the After method resets it between tests. orders() picks the
 * order lines from the MMPurchase log, and the native game's results appear as paySuccess or
 * payFailed calls.
 */
package com.velvoza.islanddefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.velvoza.pay.cmcc.CMCCSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @After
    public void unpaid() {
        Purchase.setPaying(false);
    }

    private static List<String> orders() {
        List<String> orders = new ArrayList<String>();
        for (String line : Game.log("MMPurchase")) {
            if (line.startsWith("order")) orders.add(line);
        }
        return orders;
    }

    @Test
    public void payEndsInOneNativeResult() {
        Game.launch();
        ShadowLog.clear();
        Purchase.setPaying(true);
        IslandDefender.pay("com.velvoza.defendisland.coin2");
        Purchase.setPaying(false);
        IslandDefender.pay("com.velvoza.defendisland.coin1");
        IslandDefender.pay("com.velvoza.defendisland.coin9");
        // coin2 is ordered while paying succeeds, coin1 while it fails, and coin9 is never
        // ordered. That gives two order lines and three native results in order, one success
        // naming the product and two failures, so each pay ends in exactly one result.
        assertEquals(2, orders().size());
        assertEquals(Arrays.asList("paySuccess(com.velvoza.defendisland.coin2)", "payFailed()", "payFailed()"), Game.nativeCalls());
    }

    @Test
    public void queryFindsOnlyAPaidOrder() {
        IslandDefender activity = Game.launch().get();
        Purchase.setPaying(true);
        IslandDefender.pay("com.velvoza.defendisland.coin3");
        List<String> results = new ArrayList<String>();
        CMCCSDK.CMCCSDKCallback recorder = (CMCCSDK.CMCCSDKCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CMCCSDK.CMCCSDKCallback.class},
                (proxy, method, args) -> {
                    // Records the callback's name, plus its first argument when it has any.
                    results.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                });
        CMCCSDK.getInstance().init(activity, "YOUR_MM_APP_ID", "YOUR_MM_APP_KEY", recorder);
        // Clearing drops whatever callbacks init itself made.
        results.clear();
        CMCCSDK.getInstance().query("YOUR_MM_PAYCODE_3");
        CMCCSDK.getInstance().query("YOUR_MM_PAYCODE_4");
        // Only the paycode bought above answers onQuerySuccess; the paycode never bought fails.
        assertEquals(Arrays.asList("onQuerySuccess YOUR_MM_PAYCODE_3", "onQueryFailed"), results);
    }

    @Test
    public void onlyCodes102And104WithAKnownPayCodePay() throws Exception {
        Game.launch();
        // Reads the private listener CMCCSDK registers, so billing results can be fed straight to
        // it.
        Field field = CMCCSDK.class.getDeclaredField("mPurchaseListener");
        field.setAccessible(true);
        OnPurchaseListener listener = (OnPurchaseListener) field.get(CMCCSDK.getInstance());
        ShadowLog.clear();
        HashMap<String, String> paid = new HashMap<String, String>();
        paid.put("Paycode", "YOUR_MM_PAYCODE_4");
        paid.put("OrderId", "1");
        paid.put("TradeID", "T1");
        HashMap<String, String> unknown = new HashMap<String, String>(paid);
        unknown.put("Paycode", "OTHER");
        // Codes 104 and 102 with a known paycode credit the matching product. 103, a null result
        // map and an unknown paycode each give payFailed.
        listener.onBillingFinish(104, paid);
        listener.onBillingFinish(102, paid);
        listener.onBillingFinish(103, paid);
        listener.onBillingFinish(102, null);
        listener.onBillingFinish(102, unknown);
        assertEquals(Arrays.asList("paySuccess(com.velvoza.defendisland.coin4)", "paySuccess(com.velvoza.defendisland.coin4)", "payFailed()", "payFailed()", "payFailed()"),
                Game.nativeCalls());
    }

    @Test
    public void noIdOrNoCountFailsAtOnce() {
        Game.launch();
        Purchase.setPaying(true);
        // A null id or a count of 0 fails at once, even while paying would succeed: no order is
        // placed, yet payFailed still reaches the native game.
        assertFalse(CMCCSDK.getInstance().pay(null, 1, null));
        assertFalse(CMCCSDK.getInstance().pay("YOUR_MM_PAYCODE_1", 0, null));
        assertEquals(0, orders().size());
        assertEquals(2, Game.count("defendisland", "payFailed()"));
    }
}
