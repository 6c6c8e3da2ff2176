/*
 * Tests that Umeng online parameters reach the game. onlineParams writes properties text to a temp
 * file and points the umeng.params system property at it as the online source. The After method
 * clears the property so later tests see no online parameters.
 */
package com.velvoza.islanddefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {
    @After
    public void noSource() {
        System.clearProperty("umeng.params");
    }

    private static void onlineParams(String text) throws Exception {
        File file = File.createTempFile("umeng", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        System.setProperty("umeng.params", file.getPath());
    }

    private static int interstitialsShown() {
        return Game.count("AdMob", "interstitial shown") + Game.count("Domob", "interstitial shown")
                + Game.count("Chartboost", "interstitial shown");
    }

    @Test
    public void onlineParamsReplaceTheDefaults() throws Exception {
        // With the banner off and only Domob ids online, no AdMob banner is made, Domob's banner
        // uses the online ids, the offer flag becomes 0, and the interstitial goes to Domob.
        onlineParams("ad_ids={\"domob_id\":\"ONLINE\",\"domob_banner\":\"B\",\"domob_full\":\"F\"}\n"
                + "banner={\"on\":0}\nfull={\"on\":1,\"domob\":100}\noffer={\"on\":0,\"id\":\"x\",\"key\":\"y\"}\n");
        Game.launch();
        assertTrue(Game.log("Domob").contains("banner ONLINE B"));
        assertTrue(Game.log("AdMob").isEmpty());
        assertTrue(Game.nativeCalls().contains("setOfferWallFlag(0)"));
        IslandDefender.showBanner();
        assertEquals(0, Game.count("Domob", "banner shown"));
        IslandDefender.showInterstitial();
        assertEquals(1, Game.count("Domob", "interstitial shown"));
    }

    @Test
    public void qihooChannelShowsInterstitialsOnlyWhenItsFlagIsOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sets the app's UMENG_CHANNEL meta-data to qihoo before launch.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "qihoo");
        // On this channel "yes" shows nothing, like a missing flag, so ShowInterstitialFlag is
        // read as an int whose fallback is not 1; only 1 lets one interstitial show.
        for (String flag : new String[] {"", "ShowInterstitialFlag=yes", "ShowInterstitialFlag=0", "ShowInterstitialFlag=1"}) {
            onlineParams(flag);
            ShadowLog.clear();
            Game.launch();
            IslandDefender.showInterstitial();
            assertEquals(flag.endsWith("1") ? 1 : 0, interstitialsShown());
        }
    }

    @Test
    public void sessionsReachTheStatistics() {
        // Pausing after the launch must log a session start naming the activity class, and the
        // last Umeng line must be a session end.
        Game.launch().pause();
        assertTrue(Game.log("Umeng").contains("session start com.velvoza.islanddefender.IslandDefender"));
        assertTrue(Game.log("Umeng").get(Game.log("Umeng").size() - 1).startsWith("session end"));
    }
}
