/*
 * Tests ad showing in two ways: through IslandDefender's static calls on a launched activity, and
 * through AdManager instances made here. Results are read from the lines the adapters and SDK
 * classes log under the tags AdMob, Domob and Chartboost, and from the banner views attached to
 * the window's decor view. Counts accumulate over a test, so each expectation is a running total
 * unless ShadowLog is cleared first.
 */
package com.velvoza.islanddefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;
import com.velvoza.ad.AdManager;
import com.velvoza.ad.AdmobSDK;
import com.velvoza.ad.ChartboostSDK;
import com.velvoza.ad.DomobSDK;

import cn.domob.android.ads.DomobAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * The three configs, in the order init takes them: the network ids, the banner's on flag and
     * per-network weights, and the interstitial's. adManager passes them as the defaults, ahead of
     * the config a test supplies.
     */
    private static final String[] DEFAULTS = {
            "{\"admob\":\"A\",\"admob_full\":\"AF\",\"chartboost_id\":\"C\",\"chartboost_signature\":\"CS\",\"domob_id\":\"D\",\"domob_banner\":\"DB\",\"domob_full\":\"DF\"}",
            "{\"on\":1,\"admob\":10,\"domob\":90}", "{\"on\":1,\"admob\":5,\"chartboost\":5,\"domob\":90}"};

    /**
     * Counts only direct children of the decor view, where the tests expect banners to sit, and
     * only those set VISIBLE, so a hidden banner that stays attached is not counted.
     */
    private static int visibleBanners(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int visible = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if ((child instanceof AdView || child instanceof DomobAdView) && child.getVisibility() == View.VISIBLE) visible++;
        }
        return visible;
    }

    /**
     * The network that serves is picked by weight, so the message is summed over all three tags.
     */
    private static int shown(String what) {
        return Game.count("AdMob", what) + Game.count("Domob", what) + Game.count("Chartboost", what);
    }

    /** An AdManager made and set up as IslandDefender does, on a launched activity. */
    private static AdManager adManager(String... config) {
        // The launch first runs the activity's own setup, whose ad views are already in the
        // window, and only then is this manager made on the same activity.
        AdManager manager = new AdManager(Game.launch().get());
        // 320x470 at density 1 is about 3.55 inches on the diagonal, which the config tests expect
        // to give a 320x50 banner.
        manager.init(DEFAULTS, config, 81, 320, 470, 1f, 0);
        return manager;
    }

    @Test
    public void bannerShowsOneHidesAllAndIsDestroyedWithTheActivity() {
        ActivityController<IslandDefender> controller = Game.launch();
        assertEquals(0, visibleBanners(controller.get()));
        // AdMob and Domob both have ids and weights, yet only one banner becomes visible, so a
        // show picks a single network.
        IslandDefender.showBanner();
        assertEquals(1, visibleBanners(controller.get()));
        IslandDefender.hideBanner();
        assertEquals(0, visibleBanners(controller.get()));
        // Destroying the activity must reach the AdMob banner exactly once.
        controller.pause().stop().destroy();
        assertEquals(1, Game.count("AdMob", "banner destroyed"));
    }

    @Test
    public void interstitialShowsOneNetworkAndFallsBackToAReadyOne() {
        Game.launch();
        // With weights of 5, 5 and 90, three shows are still expected to give one show per
        // network, so after a network has shown, the next show goes to another network that is
        // still ready.
        for (int shows = 1; shows <= 3; shows++) {
            IslandDefender.showInterstitial();
            assertEquals(shows, shown("interstitial shown"));
        }
        assertEquals(1, Game.count("AdMob", "interstitial shown"));
        assertEquals(1, Game.count("Domob", "interstitial shown"));
        assertEquals(1, Game.count("Chartboost", "interstitial shown"));
        // A fourth show is expected to add nothing, so no network is ready again by then.
        IslandDefender.showInterstitial();
        assertEquals(3, shown("interstitial shown"));
    }

    @Test
    public void backPressClosesAShowingChartboostInterstitialFirst() {
        IslandDefender activity = Game.launch().get();
        // Three shows leave Chartboost's interstitial up. The first back press must dismiss it and
        // keep the activity; only the second finishes it.
        for (int i = 0; i < 3; i++) IslandDefender.showInterstitial();
        activity.onBackPressed();
        assertEquals(1, Game.count("Chartboost", "interstitial dismissed"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesChartboost() {
        // One full lifecycle must reach Chartboost exactly once each for start, stop and destroy.
        Game.launch().pause().stop().destroy();
        assertEquals(1, Game.count("Chartboost", "onStart"));
        assertEquals(1, Game.count("Chartboost", "onStop"));
        assertEquals(1, Game.count("Chartboost", "onDestroy"));
    }

    @Test
    public void weightOfZeroNeverWins() {
        // A weight of 0 for AdMob and Chartboost must never be picked: twenty banner shows all
        // avoid AdMob, and the single interstitial goes to Domob.
        AdManager manager = adManager(DEFAULTS[0], "{\"on\":1,\"admob\":0,\"domob\":100}", "{\"on\":1,\"admob\":0,\"chartboost\":0,\"domob\":100}");
        for (int i = 0; i < 20; i++) manager.showBanner();
        assertEquals(0, Game.count("AdMob", "banner shown"));
        manager.showInterstitial();
        assertEquals(1, Game.count("Domob", "interstitial shown"));
        assertEquals(1, shown("interstitial shown"));
    }

    @Test
    public void onOtherThanOneShowsNothing() {
        // Only an on value of exactly 1 turns a slot on; 2 and 0 both turn it off, even with
        // nonzero weights.
        AdManager manager = adManager(DEFAULTS[0], "{\"on\":2,\"admob\":50,\"domob\":50}", "{\"on\":0,\"admob\":50,\"domob\":50}");
        manager.showBanner();
        manager.showInterstitial();
        assertEquals(0, shown("banner shown") + shown("interstitial shown"));
    }

    @Test
    public void configThatFailsToParseFallsBackToTheDefaults() {
        // Each row breaks one of the three configs: JSON that does not parse for the ids, a weight
        // that is not a number, and an array where an object belongs. Every row expects the
        // default AdMob id A and never ONLINE, so one bad config sends all three back to the
        // defaults.
        String[][] configs = {{"not json", DEFAULTS[1], DEFAULTS[2]},
                {"{\"admob\":\"ONLINE\"}", "{\"on\":1,\"admob\":\"many\"}", DEFAULTS[2]},
                {"{\"admob\":\"ONLINE\"}", DEFAULTS[1], "[1]"}};
        for (String[] config : configs) {
            // Clearing per row keeps each row's AdMob lines apart from the rows before it.
            ShadowLog.clear();
            adManager(config);
            assertTrue(Game.log("AdMob").contains("banner A 320x50"));
            assertFalse(Game.log("AdMob").contains("banner ONLINE 320x50"));
        }
    }

    @Test
    public void percentForANetworkWithNoIdIsIgnored() {
        // The ids hold only Domob's keys, so AdMob's weight of 100 has nothing to create. The test
        // expects Domob's banner to show even at weight 0, rather than no banner.
        AdManager manager = adManager("{\"domob_id\":\"D\",\"domob_banner\":\"DB\"}", "{\"on\":1,\"admob\":100,\"domob\":0}", "{\"on\":1}");
        manager.showBanner();
        assertEquals(1, Game.count("Domob", "banner shown"));
        assertEquals(0, Game.count("AdMob", "banner shown"));
    }

    @Test
    public void adaptersRefuseNoParentOrTooFewIds() {
        Activity activity = Game.launch().get();
        String[] one = {"id"};
        assertFalse(new AdmobSDK().createBanner(null, one, 81, 320, 470, 1f, 0, false));
        assertFalse(new AdmobSDK().createInterstitial(activity, new String[0]));
        assertFalse(new ChartboostSDK().createInterstitial(activity, one));
        assertFalse(new ChartboostSDK().createInterstitial(null, new String[] {"id", "sig"}));
        assertFalse(new DomobSDK().createBanner(activity, one, 81, 320, 470, 1f, 0, false));
        assertFalse(new DomobSDK().createInterstitial(null, new String[] {"id", "key"}));
        assertTrue(new AdmobSDK().createBanner(activity, one, 81, 320, 470, 1f, 0, false));
    }

    @Test
    public void bannerSizeFollowsTheScreenDiagonal() {
        Activity activity = Game.launch().get();
        // Each row is width, height and density. Their diagonals: 576x768, and 1152x1536 at
        // density 2, give 6.0 inches; 600x800, and 1200x1600 at 2, give 6.25; 768x1024 gives 8.0;
        // and 800x1024 about 8.12. So the expected size changes between 6.0 and 6.25 inches and
        // again between 8.0 and 8.12.
        int[][] screens = {{576, 768, 1}, {600, 800, 1}, {768, 1024, 1}, {800, 1024, 1}, {1152, 1536, 2}, {1200, 1600, 2}};
        String[] sizes = {"320x50", "468x60", "468x60", "728x90", "320x50", "468x60"};
        for (int i = 0; i < screens.length; i++) {
            ShadowLog.clear();
            new AdmobSDK().createBanner(activity, new String[] {"id"}, 81, screens[i][0], screens[i][1], screens[i][2], 0, false);
            // The first AdMob line is the banner's creation, naming its id and size.
            assertEquals("banner id " + sizes[i], Game.log("AdMob").get(0));
        }
    }
}
