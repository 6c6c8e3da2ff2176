/*
 * Tests the Domob offer wall through IslandDefender's statics and through
 * com.velvoza.offerwall.DomobSDK directly. It checks that points earned through OManager are
 * credited to the native game, that init falls back to the default config, and that the on flag
 * gates every call. A proxy records each listener callback so whole call sequences can be
 * compared.
 */
package com.velvoza.islanddefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvoza.offerwall.DomobSDK;
import com.velvoza.offerwall.OfferWallBase;

import cn.domob.data.OManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
    private static final String DEFAULT = "{\"on\":1,\"id\":\"ID\",\"key\":\"KEY\"}";

    private final List<String> heard = new ArrayList<String>();
    /**
     * A dynamic proxy implements every OfferWallListener method at once and stores each call as
     * its method name and last argument.
     */
    private final OfferWallBase.OfferWallListener recorder = (OfferWallBase.OfferWallListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {OfferWallBase.OfferWallListener.class},
            (proxy, method, args) -> {
                heard.add(method.getName() + " " + args[args.length - 1]);
                return null;
            });

    @Test
    public void closingTheWallCreditsTheEarnedPointsOnce() {
        IslandDefender activity = Game.launch().get();
        // The log is cleared after launch, so nativeCalls holds only what the wall causes.
        ShadowLog.clear();
        OManager.earnPoints(30);
        // Showing the wall must credit the 30 earned points to the native game once and toast the
        // hint with the count; a second show then finds nothing new to credit.
        IslandDefender.showOfferwall();
        assertEquals(Arrays.asList("setOfferWallPoints(30)"), Game.nativeCalls());
        assertEquals(activity.getString(R.string.free_meats_hint, 30), ShadowToast.getTextOfLatestToast());
        IslandDefender.showOfferwall();
        assertEquals(1, Game.nativeCalls().size());
    }

    @Test
    public void resumeCreditsPointsEarnedWhileAway() {
        ActivityController<IslandDefender> controller = Game.launch();
        // Points earned while the activity is stopped must be credited when it starts and resumes
        // again.
        controller.pause().stop();
        OManager.earnPoints(12);
        ShadowLog.clear();
        controller.start().resume();
        assertEquals(Arrays.asList("setOfferWallPoints(12)"), Game.nativeCalls());
    }

    @Test
    public void paramsLackingOnIdOrKeyFallBackToTheDefault() {
        IslandDefender activity = Game.launch().get();
        // Each given config lacks one of on, id and key, or is null. init then uses the default,
        // whose on is 1, and returns true. Only a complete online config with on set to 0 is
        // taken, which makes init return false and the flag 0.
        for (String given : new String[] {"{\"id\":\"x\",\"key\":\"y\"}", "{\"on\":0,\"key\":\"y\"}", "{\"on\":0,\"id\":\"x\"}", null}) {
            assertTrue(DomobSDK.getInstance().init(activity, DEFAULT, given, true, recorder));
            assertEquals(1, DomobSDK.getInstance().getFlag());
        }
        assertFalse(DomobSDK.getInstance().init(activity, DEFAULT, "{\"on\":0,\"id\":\"x\",\"key\":\"y\"}", true, recorder));
        assertEquals(0, DomobSDK.getInstance().getFlag());
    }

    @Test
    public void wallThatIsNotOnShowsReadsAndSpendsNothing() {
        IslandDefender activity = Game.launch().get();
        // An on value of 2 counts as off: show, read and spend must log nothing under
        // DomobOfferWall and call no listener.
        DomobSDK.getInstance().init(activity, DEFAULT, "{\"on\":2,\"id\":\"x\",\"key\":\"y\"}", true, recorder);
        ShadowLog.clear();
        DomobSDK.getInstance().showOfferwall();
        DomobSDK.getInstance().getPoints();
        DomobSDK.getInstance().spendPoints(5);
        assertTrue(Game.log("DomobOfferWall").isEmpty());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void spendOfNothingMakesNoCallAndSpendPastTheBalanceFails() {
        IslandDefender activity = Game.launch().get();
        DomobSDK.getInstance().init(activity, DEFAULT, null, true, recorder);
        ShadowLog.clear();
        // Spending zero or a negative amount returns before any wall call. Spending 5 with nothing
        // earned must fail through onSpendPointsFailed, with error as its last argument.
        DomobSDK.getInstance().spendPoints(0);
        DomobSDK.getInstance().spendPoints(-3);
        assertTrue(Game.log("DomobOfferWall").isEmpty());
        DomobSDK.getInstance().spendPoints(5);
        assertEquals(Arrays.asList("onSpendPointsFailed error"), heard);
    }
}
