/*
 * Robolectric tests that drive each ad channel class directly through an XAdChannelBullet and the
 * XProxyAdInMgr placements, recording every callback as a tagged string in events. The load helper
 * resets events, attaches separate load and show recorders, calls the channel's load and then runs
 * the main looper so that posted callbacks have fired before a test asserts. The tests check the
 * exact event order, how a banner is placed into its slot, the ad object's type and size, the
 * failure code for an empty ad id, and that some loads need a resumed activity.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.raltanor.flash.light.magicflashlight.activity.PieceActivity;
import com.xifs.XAdChannel;
import com.xifs.XAdChannelBullet;
import com.xifs.XProxyAdInMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdChannelsTest {

    /**
     * The Robolectric application, used as the context for every channel and view these tests
     * create.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A fresh list for each test, because JUnit builds a new test-class instance per test method;
     * callbacks append to it in the order they fire.
     */
    private final List<String> events = new ArrayList<>();

    /** Records every event into events, tagged so that a load event sent as a show event shows. */
    private AdCallback recorder(String tag) {
        return new AdCallback() {
            public void onAdLoaded() { events.add(tag + "loaded"); }
            public void onAdFailedToLoad(int code) { events.add(tag + "failed " + code); }
            public void onAdOpened() { events.add(tag + "opened"); }
            public void onAdLeftApplication() { events.add(tag + "left"); }
            public void onAdClosed() { events.add(tag + "closed"); }
        };
    }

    /**
     * One new instance of each of the five channel classes, in the same order AppInitializer
     * passes them to the mediation; the loops name a failing channel by its class.
     */
    private List<XAdChannel> channels() {
        return List.of(new AdMobChannel(app), new FacebookChannel(app), new AppLovinChannel(app),
                new MintegralChannel(app), new MopubChannel(app));
    }

    /**
     * Builds the request, loads it and waits for the outcome; the returned bullet carries the
     * loaded ad in bullet.ad for the later show call.
     */
    private XAdChannelBullet load(XAdChannel channel, String adType, String adId, String adSize) {
        // Clears events first, so a loop over channels sees only the current channel's events.
        events.clear();
        XAdChannelBullet bullet = new XAdChannelBullet(adType, adId, adSize);
        bullet.loadCallback = recorder("load ");
        bullet.showCallback = recorder("show ");
        channel.load(bullet);
        // Runs the tasks queued on the main looper, so a callback the channel posts has reached
        // events before the caller asserts.
        ShadowLooper.idleMainLooper();
        return bullet;
    }

    private static String name(XAdChannel channel) {
        return channel.getClass().getSimpleName();
    }

    /**
     * Takes a PieceActivity through create, start and resume, which also makes it TopActivity's
     * last resumed activity.
     */
    private static Activity resumedActivity() {
        return Robolectric.buildActivity(PieceActivity.class).setup().get();
    }

    @Test
    public void bannerLoadsThenBecomesTheSlotsOnlyChild() {
        for (XAdChannel channel : channels()) {
            // Each banner must report exactly one event, loaded on the load callback, and leave a
            // View in bullet.ad.
            XAdChannelBullet bullet = load(channel, "banner", "unit", "banner");
            assertEquals(name(channel), List.of("load loaded"), events);
            View ad = (View) bullet.ad;
            assertNotNull(name(channel), ad);
            // Gives the ad a parent first, so the test can check that show detaches it from that
            // parent.
            FrameLayout formerParent = new FrameLayout(app);
            formerParent.addView(ad);
            bullet.viewGroup = new FrameLayout(app);
            // A placeholder child in the slot, so the test can check that show leaves the ad as
            // the slot's only child.
            bullet.viewGroup.addView(new View(app));
            channel.show(bullet);
            assertEquals(name(channel), 0, formerParent.getChildCount());
            assertEquals(name(channel), 1, bullet.viewGroup.getChildCount());
            assertSame(name(channel), ad, bullet.viewGroup.getChildAt(0));
        }
    }

    private XAdChannelBullet loadAndShowInterstitial(XAdChannel channel, String adSize) {
        XAdChannelBullet bullet = load(channel, "interstitial", "unit", adSize);
        channel.show(bullet);
        // Show is called without idling the looper, so opened and then closed must reach the show
        // callback right after the load's single loaded event.
        assertEquals(name(channel), List.of("load loaded", "show opened", "show closed"), events);
        return bullet;
    }

    @Test
    public void interstitialLoadsThenShowsOpenedThenClosed() {
        resumedActivity(); // MoPub's interstitial needs one
        for (XAdChannel channel : channels()) {
            // A null size asks each channel for a plain interstitial.
            loadAndShowInterstitial(channel, null);
        }
    }

    @Test
    public void mintegralSize30LoadsAndShowsAnInterstitialVideo() {
        // With size "30" the Mintegral interstitial must still report opened and closed, and its
        // ad object is the interstitial video handler.
        XAdChannelBullet bullet = loadAndShowInterstitial(new MintegralChannel(app), "30");
        assertTrue(bullet.ad instanceof MTGInterstitialVideoHandler);
    }

    @Test
    public void mintegralMediumBannerGetsItsFullHeight() {
        View ad = (View) load(new MintegralChannel(app), "banner", "unit", "medium").ad;
        // A medium banner's height must equal 250 dp converted with the same rounding that
        // DensityConverter uses.
        assertEquals(DensityConverter.INSTANCE.dpToPx(app, 250f), ad.getLayoutParams().height);
    }

    @Test
    public void emptyAdIdFailsToTheLoadCallback() {
        resumedActivity();
        // Maps each channel to the failure code it is expected to report; Map.of gives no
        // iteration order, but load clears events each time, so order does not matter.
        Map<XAdChannel, Integer> codes = Map.of(new AdMobChannel(app), 3, new FacebookChannel(app), 1001,
                new MintegralChannel(app), -1, new MopubChannel(app), -1);
        codes.forEach((channel, code) -> {
            for (String adType : List.of("banner", "interstitial")) {
                load(channel, adType, "", "banner");
                // For both ad types the only event is one failed call on the load callback,
                // carrying that channel's code, and nothing reaches the show callback.
                assertEquals(name(channel) + " " + adType, List.of("load failed " + code), events);
            }
        });
    }

    @Test
    public void mopubInterstitialWithoutResumedActivityFails() {
        // Resumes and then destroys the activity, so TopActivity first holds it and then drops it
        // in onActivityDestroyed.
        Robolectric.buildActivity(PieceActivity.class).setup().pause().stop().destroy();
        assertNull(TopActivity.getLastActivity());
        load(new MopubChannel(app), "interstitial", "unit", null);
        // With no resumed activity left, the MoPub interstitial load reports failed with -1.
        assertEquals(List.of("load failed -1"), events);
    }

    @Test
    public void placementLoadsThenShows() {
        Activity activity = resumedActivity();
        // Registers the five channels with XProxyAdInMgr so that the "close" placement has
        // channels to try.
        AppInitializer.INSTANCE.start();
        XProxyAdInMgr.load(activity, "close", recorder("load "));
        ShadowLooper.idleMainLooper();
        XProxyAdInMgr.showAsync(activity, "close", recorder("show "));
        // The show is asked only after the looper ran the load, and both callbacks fire in load,
        // open, close order.
        assertEquals(List.of("load loaded", "show opened", "show closed"), events);
    }

    @Test
    public void placementShownBeforeItsLoadEndsShowsOnceLoaded() {
        Activity activity = resumedActivity();
        AppInitializer.INSTANCE.start();
        XProxyAdInMgr.load(activity, "close", recorder("load "));
        XProxyAdInMgr.showAsync(activity, "close", recorder("show "));
        // Right after showAsync nothing has fired, because the load is still waiting on the main
        // looper.
        assertEquals(List.of(), events);
        ShadowLooper.idleMainLooper();
        // Once the looper runs, the load finishes and the pending show follows it, giving the same
        // sequence as when show comes after the load.
        assertEquals(List.of("load loaded", "show opened", "show closed"), events);
    }

    @Test
    public void defaultCallbacksIgnoreEveryEvent() {
        // Has no assertions: it passes only if every callback method returns without throwing,
        // including the one built from a null source.
        for (AdCallback callback : List.of(AdListenerFactory.ofSource(null), AdListenerFactory.defaults())) {
            callback.onAdLoaded();
            callback.onAdFailedToLoad(3);
            callback.onAdOpened();
            callback.onAdLeftApplication();
            callback.onAdClosed();
        }
    }
}
