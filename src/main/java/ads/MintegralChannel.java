/*
 * Adapts the Mintegral SDK to the XAdChannel contract. load builds a banner view, a video
 * interstitial or a plain interstitial, chosen from the bullet's adType and adSize, then attaches
 * a listener and starts loading. show later takes the loaded object back out of bullet.ad. Every
 * listener forwards SDK events through an AdCallbackBridge, which stores the ad object in
 * bullet.ad on a load success and relays events to the bullet's loadCallback or showCallback. show
 * returns early unless bullet.ad holds an object, which its branch then casts to the type it
 * expects. Two edit-distance routines, one bottom-up and one memoized, sit beside the ad code and
 * share no state with it.
 */
package ads;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.msdk.out.MTGInterstitialHandler;
import com.xifs.XAdChannel;
import com.xifs.XAdChannelBullet;

import java.util.Arrays;
import java.util.HashMap;

/**
 * One instance can serve many bullets: the only state it keeps is the Context used to build each
 * SDK object, and per-ad state lives in the bullet.
 */
public class MintegralChannel extends XAdChannel {
    private Context context;
    private static String placeholderValue = "1";
    /**
     * Compared with bullet.adSize, ignoring case, in both load and show. A non-banner bullet whose
     * size matches takes the video interstitial path, and every other non-banner size, null
     * included, takes the plain interstitial path.
     */
    private static String fullScreenSize = "30";

    public MintegralChannel (Context context) {
        this.context = context;
    }

    @Override
    public void load(XAdChannelBullet bullet) {
        // adType must be non-null; any value other than "banner" is treated as an interstitial.
        if (bullet.adType.equals("banner")) {
            // bullet.ad is not set here. The bridge stores the view only when onLoadSuccessed
            // fires, so a failed banner load leaves bullet.ad as it was.
            final MTGBannerView bannerView = createBannerView(bullet);
            bannerView.setBannerAdListener(createBannerListener(bullet, bannerView));
            bannerView.load();
        }
        else {
            final String size = bullet.adSize;
            if (size != null && size.equalsIgnoreCase(fullScreenSize)) {
                final MTGInterstitialVideoHandler interstitialVideoHandler = createInterstitialVideoHandler(bullet);
                interstitialVideoHandler.setInterstitialVideoListener(createInterstitialVideoListener(bullet, interstitialVideoHandler));
                AdLog.log("begin load fund");
                interstitialVideoHandler.playVideoMute(2);
                interstitialVideoHandler.load();
            } else {
                final MTGInterstitialHandler interstitialHandler = createInterstitialHandler(bullet);
                interstitialHandler.setInterstitialListener(createInterstitialListener(bullet, interstitialHandler));
                AdLog.log("begin load fund");
                // The plain interstitial is only preloaded here; its listener's
                // onInterstitialLoadSuccess is what marks the bullet as loaded.
                interstitialHandler.preload();
            }
        }
        AdLog.log("load ad is run in background");
    }
    /**
     * The handler is configured through a property map whose single entry is bullet.adId under the
     * key "unit_id".
     */
    private MTGInterstitialHandler createInterstitialHandler(XAdChannelBullet bullet) {
        String unitId = bullet.adId;

        HashMap<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        MTGInterstitialHandler interstitialHandler = new MTGInterstitialHandler(context, properties);
        return interstitialHandler;
    }

    private MTGInterstitialVideoHandler createInterstitialVideoHandler(XAdChannelBullet bullet) {
        String unitId = bullet.adId;
        MTGInterstitialVideoHandler interstitialVideoHandler = new MTGInterstitialVideoHandler(context, unitId);
        return interstitialVideoHandler;
    }
    /**
     * adObject is the view being loaded, and the bridge hands it to bullet.ad on success.
     */
    private BannerAdListener createBannerListener(final XAdChannelBullet bullet, final Object adObject) {
        return new BannerAdListener() {
            AdCallbackBridge bridge = new AdCallbackBridge(bullet, adObject);

            @Override
            public void onLoadFailed(String s) {
                // The SDK's message string is dropped; every load failure reaches the caller as
                // code -1.
                bridge.onAdFailedToLoad(-1);
            }

            @Override
            public void onLoadSuccessed() {
                bridge.onAdLoaded();
            }

            @Override
            public void onClick() {
                //Ignoring it
            }

            @Override
            public void showFullScreen() {
                //Ignoring it
            }

            @Override
            public void closeFullScreen() {
                bridge.onAdClosed();
            }

            @Override
            public void onLeaveApp() {
                bridge.onAdLeftApplication();
            }

            // Logging an impression counts as the ad opening, and leaving full-screen mode counts
            // as closing; clicks are not reported, while leaving the app is.
            @Override
            public void onLogImpression() {
                bridge.onAdOpened();
            }
        };
    }

    private InterstitialListener createInterstitialListener(final XAdChannelBullet bullet, final Object adObject) {
        return new InterstitialListener() {
            AdCallbackBridge bridge = new AdCallbackBridge(bullet, adObject);
            @Override
            public void onInterstitialLoadSuccess() {
                bridge.onAdLoaded();
            }

            @Override
            public void onInterstitialLoadFail(String errorMessage) {
                bridge.onAdFailedToLoad(-1);
            }

            @Override
            public void onInterstitialShowSuccess() {
                bridge.onAdOpened();
            }

            @Override
            public void onInterstitialShowFail(String errorMessage) {
                // A show failure goes to loadCallback as a -1 load failure, because the bridge has
                // no separate route for show failures.
                bridge.onAdFailedToLoad(-1);
            }

            @Override
            public void onInterstitialClosed() {
                bridge.onAdClosed();
            }

            @Override
            public void onInterstitialAdClick() {
                // A click on the interstitial is reported as leaving the application.
                bridge.onAdLeftApplication();
            }
        };
    }

    /**
     * Here onVideoLoadSuccess, not onLoadSuccess, marks the bullet as loaded.
     */
    private InterstitialVideoListener createInterstitialVideoListener(final XAdChannelBullet bullet, final Object adObject) {
        return new InterstitialVideoListener () {
            AdCallbackBridge bridge = new AdCallbackBridge(bullet, adObject);
            @Override
            public void onAdClose(boolean completed) {
                // A close is reported whether or not the video was completed.
                bridge.onAdClosed();
            }
            @Override
            public void onEndcardShow(String unitId) {
                //Ignoring it
            }

            @Override
            public void onLoadSuccess(String s) {
            }

            @Override
            public void onVideoComplete(String unitId) {
            }

            @Override
            public void onShowFail(String errorMessage) {
                bridge.onAdFailedToLoad(-1);
            }

            @Override
            public void onAdShow() {
                bridge.onAdOpened();
            }

            @Override
            public void onVideoLoadSuccess(String unitId) {
                bridge.onAdLoaded();
            }

            @Override
            public void onVideoLoadFail(String errorMessage) {
                bridge.onAdFailedToLoad(-1);
            }

            @Override
            public void onVideoAdClicked(String unitId) {
                bridge.onAdLeftApplication();
            }
        };
    }

    /**
     * size must be non-null, since a Java switch on a null String throws NullPointerException.
     * "medium" maps to 300x250 and "smart_banner" to 728x90; "banner" and any unrecognised value
     * get the full screen width and 80dp converted to pixels.
     */
    private BannerSize toBannerSize(String size) {
        switch (size) {
            case "banner":
                return new BannerSize(5, ScreenUtil.getScreenWidth(), DensityConverter.INSTANCE.dpToPx(context, 80f));
            case "medium":
                return new BannerSize(2, 300, 250);
            case "smart_banner":
                return new BannerSize(3, 728, 90);
        }
        return new BannerSize(5, ScreenUtil.getScreenWidth(), DensityConverter.INSTANCE.dpToPx(context, 80f));
    }

    private MTGBannerView createBannerView(XAdChannelBullet bullet) {
        String unitId = bullet.adId;
        // The raw adSize is passed through, so a null size fails here before any view is created.
        BannerSize bannerSize = toBannerSize(bullet.adSize);
        MTGBannerView bannerView = new MTGBannerView(context);
        bannerView.init(bannerSize, unitId);
        // The width fills the parent. The height is the size's own: 250dp for "medium", 90dp for
        // "smart_banner" and 80dp otherwise.
        float height = "medium".equals(bullet.adSize) ? 250f : "smart_banner".equals(bullet.adSize) ? 90f : 80f;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityConverter.INSTANCE.dpToPx(context, height));
        bannerView.setLayoutParams(params);
        return bannerView;
    }

    @Override
    public void show(XAdChannelBullet bullet) {
        // contentView is only used on the banner path and must be non-null there.
        ViewGroup contentView = bullet.viewGroup;
        if (bullet.adType.equals("banner")) {
            MTGBannerView bannerView = (MTGBannerView) bullet.ad;
            if (bannerView == null) {
                return;
            }
            // A fresh listener bound to the bullet passed to show replaces the one attached during
            // load, so show-phase events reach this bullet's showCallback.
            BannerAdListener listener = createBannerListener(bullet, bannerView);
            bannerView.setBannerAdListener(listener);
            // removeAllViews clears whatever contentView was showing. Android's addView throws
            // IllegalStateException for a child that already has a parent, so the banner is also
            // detached from any earlier container first.
            contentView.removeAllViews();
            if (bannerView.getParent() != null) {
                ViewParent viewParent  = bannerView.getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup)viewParent).removeView(bannerView);
                }
            }
            contentView.addView(bannerView);
        }
        else {
            final String size = bullet.adSize;
            // Same size test as in load, so adSize must stay the same between load and show for
            // the cast below to match the stored object.
            if (size != null && size.equalsIgnoreCase(fullScreenSize)) {
                MTGInterstitialVideoHandler interstitialVideoHandler = (MTGInterstitialVideoHandler)bullet.ad;
                if (interstitialVideoHandler == null) {
                    AdLog.log("no interstitialAd == null fund");
                    return;
                }
                InterstitialVideoListener listener = createInterstitialVideoListener(bullet, interstitialVideoHandler);
                interstitialVideoHandler.setInterstitialVideoListener(listener);
                interstitialVideoHandler.show();
            } else {
                MTGInterstitialHandler interstitialHandler = (MTGInterstitialHandler)bullet.ad;

                if (interstitialHandler == null) {
                    AdLog.log("no interstitialAd == null fund");
                    return;
                }
                InterstitialListener listener = createInterstitialListener(bullet, interstitialHandler);
                interstitialHandler.setInterstitialListener(listener);
                interstitialHandler.show();
            }
        }
    }

    /**
     * The distance between these two fixed strings is 3, since prepending three characters to the
     * first gives the second; the result is not kept.
     */
    public void callMinDistance() {
        minDistance("asdsad", "asdasdsad");
    }
    /**
     * Levenshtein distance: dp[i][j] is the fewest single-character inserts, deletes and
     * replacements that turn the first i characters of word1 into the first j of word2. An empty
     * string yields the other string's length; a null argument throws.
     */
    public int minDistance(String word1, String word2) {
        int n1 = word1.length();
        int n2 = word2.length();
        int[][] dp = new int[n1 + 1][n2 + 1];
        // Turning i characters into none takes i deletions; the next loop likewise gives j
        // insertions starting from an empty prefix.
        for (int i = 0; i <= n1; i++) {
            dp[i][0] = i;
        }

        for (int i = 0; i <= n2; i++) {
            dp[0][i] = i;
        }

        for (int i = 0; i < n1; i++) {
            char ch1 = word1.charAt(i);
            for (int j = 0; j < n2; j++) {
                char ch2 = word2.charAt(j);

                if (ch1 == ch2) {
                    // Matching characters cost nothing, so the cell inherits the diagonal value.
                    dp[i + 1][j + 1] = dp[i][j];
                }
                else {
                    // Otherwise the cell is one more than the cheapest of deleting ch1 (cell
                    // above), inserting ch2 (cell to the left) or replacing (diagonal). For "ab"
                    // to "b": dp[1][1] = 1 via replacement, then 'b' matches 'b', so dp[2][1] =
                    // dp[1][0] = 1.
                    dp[i + 1][j + 1] = Math.min(
                            dp[i][j + 1] + 1,
                            Math.min(dp[i + 1][j] + 1,
                                    dp[i][j] + 1));

                }
            }
        }

        return dp[n1][n2];

    }

    /**
     * Computes the same distance top-down from the last characters. cache[i][j] holds the distance
     * between word1[0..i] and word2[0..j] inclusive, and the recursion can go about m + n calls
     * deep.
     */
    public int minDistance2(String word1, String word2) {
        int m = word1.length();
        int n = word2.length();
        int[][] cache = new int[m][n];
        // -1 marks entries not yet memoized
        for (int[] a: cache) {
            Arrays.fill(a, -1);
        }
        // An empty word gives a -1 index at once, which the base cases answer without touching the
        // cache, whose rows may then have zero length.
        return minDistanceRecursive(word1, word2, cache, m - 1, n - 1);
    }

    private int minDistanceRecursive(String word1, String word2, int[][] cache, int i, int j) {
        // An exhausted word1 prefix needs j + 1 insertions to build word2[0..j]; the following
        // check is the symmetric deletion case.
        if (i < 0) {
            return j + 1;
        }
        if (j < 0) {
            return i + 1;
        }
        if (cache[i][j] != -1) {
            return cache[i][j];

        }
        if (word1.charAt(i) == word2.charAt(j)) {
            cache[i][j] = minDistanceRecursive(word1, word2, cache, i - 1, j - 1);
        }
        else {
            // insert, delete and replace shrink j, i or both by one. Storing one plus their
            // minimum means each (i, j) pair is computed only once.
            int insert = minDistanceRecursive(word1, word2, cache, i, j - 1);
            int delete = minDistanceRecursive(word1, word2, cache, i - 1, j);
            int replace = minDistanceRecursive(word1, word2, cache, i - 1, j - 1);
            cache[i][j] = 1 + Math.min(insert, Math.min(delete, replace));
        }
        return cache[i][j];
    }

    /**
     * Being an inner class, each bridge also holds a reference to its channel. Load events go to
     * loadCallback and show events to showCallback, each skipped when null.
     */
    class AdCallbackBridge {
        XAdChannelBullet bullet;
        Object adObject;
        AdCallbackBridge(XAdChannelBullet bullet, Object adObject) {
            this.bullet = bullet;
            this.adObject = adObject;
        }

        /**
         * errorCode is only logged and passed through; every caller in this class passes -1.
         */
        public void onAdFailedToLoad(int errorCode) {
            AdLog.log("onAdFailedToLoad fund" + errorCode);
            if (bullet.loadCallback != null) {
                bullet.loadCallback.onAdFailedToLoad(errorCode);
            }
        }
        public void onAdLoaded() {
            AdLog.log("onAdLoaded fund");
            // adObject is stored before the callback fires, so the load callback can already call
            // show and find the ad in bullet.ad.
            bullet.ad = adObject;
            if (bullet.loadCallback != null) {
                bullet.loadCallback.onAdLoaded();
            }
        }

        public void onAdOpened()
        {
            AdLog.log("onAdOpened fund");
            if (bullet.showCallback != null) {
                bullet.showCallback.onAdOpened();
            }
        }
        public void onAdLeftApplication()
        {
            AdLog.log("onAdLeftApplication fund");
            if (bullet.showCallback != null) {
                bullet.showCallback.onAdLeftApplication();
            }
        }

        public void onAdClosed()
        {
            AdLog.log("onAdClosed fund");
            if (bullet.showCallback != null) {
                bullet.showCallback.onAdClosed();
            }
        }
    }
}
