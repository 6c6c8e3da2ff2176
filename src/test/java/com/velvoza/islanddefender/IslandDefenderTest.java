/*
 * Tests IslandDefender's launch and its static rate and share calls, its language and its hints.
 * Each checks what Robolectric records: views in the window, started intents, logged native calls
 * and toasts.
 */
package com.velvoza.islanddefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;

import com.google.ads.AdView;

import cn.domob.android.ads.DomobAdView;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IslandDefenderTest {
    @Test
    public void launchShowsTheGameViewAndReachesTheNativeGame() {
        IslandDefender activity = Game.launch().get();

        // The static instance must be the activity just launched.
        assertSame(activity, IslandDefender.getInstance());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The game's GL view must be the first child of the content view, while the ad views are
        // looked for on the decor view below.
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // The launch must make these native calls. OnlineConfigTest shows the offer wall flag
        // following the offer config's on value, so with no online parameters it is 1.
        assertTrue(Game.nativeCalls().contains("setOfferWallFlag(1)"));
        assertTrue(Game.nativeCalls().contains("getMMAppId()"));
        assertTrue(Game.nativeCalls().contains("getMMKey()"));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        boolean admob = false;
        boolean domob = false;
        // Both networks' banners must be attached to the decor at launch, whether or not they are
        // visible.
        for (int i = 0; i < decor.getChildCount(); i++) {
            admob |= decor.getChildAt(i) instanceof AdView;
            domob |= decor.getChildAt(i) instanceof DomobAdView;
        }
        assertTrue(admob && domob);
    }

    @Test
    public void rateOpensTheMarketAndFallsBackToTheWebPage() {
        IslandDefender activity = Game.launch().get();
        // Robolectric does not check intents by default, so the market intent is started as it is.
        IslandDefender.rate();
        assertEquals("market://details?id=com.velvoza.islanddefender",
                shadowOf(activity).getNextStartedActivity().getDataString());

        String web = "https://play.google.com/store/apps/details?id=com.velvoza.islanddefender";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a handler only for the web page and turning activity checks on leaves the
        // market intent unresolvable, so rate must fall back to the web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        IslandDefender.rate();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareSendsTextAndTheCopiedImage() throws Exception {
        IslandDefender activity = Game.launch().get();
        // Three bytes written to the files dir serve as the screenshot that share looks up by
        // name.
        Files.write(new File(activity.getFilesDir(), "shot.png").toPath(), new byte[] {1, 2, 3});

        // Share wraps its send intent in a chooser titled with the app's name, joins text and link
        // with a newline, and attaches a copy of the image under /sdcard, whose three bytes are
        // checked.
        IslandDefender.share("Defend!", "http://example.com", "shot.png");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Island Defender", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Defend!\nhttp://example.com", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("file:///sdcard/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(3, Files.readAllBytes(new File("/sdcard/shot.png").toPath()).length);

        // A missing image still sends the text, only without the stream extra.
        IslandDefender.share("Defend!", "http://example.com", "missing.png");
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Defend!\nhttp://example.com", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void languageIsChinese() {
        // The test expects zh under the runner's default configuration.
        assertEquals("zh", Game.launch().get().getLanguage());
    }

    @Test
    public void hintShowsAToastOnlyForText() {
        IslandDefender activity = Game.launch().get();
        // Empty and null hints must show no toast; only real text does.
        activity._showHint("");
        activity._showHint(null);
        assertFalse(ShadowToast.shownToastCount() > 0);
        activity._showHint("Ready");
        assertEquals("Ready", ShadowToast.getTextOfLatestToast());
    }
}
