/*
 * Loads and shows Google Mobile Ads banners and interstitials for an XAdChannelBullet, which
 * carries the ad type, unit id, size, target view group and callbacks. load builds a request,
 * creates the ad, attaches a listener and starts loading. The listener stores the ad object into
 * bullet.ad on success, and show returns without effect while bullet.ad is still null. show
 * attaches a fresh listener bound to the same bullet, then either places the banner in the
 * bullet's view group or displays the interstitial. The class also carries array helpers: a
 * division-expression formatter, a four-array zero-sum counter and a permutation builder.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.xifs.XAdChannel;
import com.xifs.XAdChannelBullet;

import java.util.HashMap;
import java.util.Map;

public class AdMobChannel extends XAdChannel {

    private Context context;

    public AdMobChannel(Context context) {
        this.context = context;
    }

    @Override
    public void load(final XAdChannelBullet bullet) {
        // Any adType other than "banner" takes the interstitial path; a null adType throws
        // NullPointerException from equals.
        String adType = bullet.adType;
        String deviceID1 = "B3EEABB8EE11C2BE770B684D95219ECB";
        String deviceID2 = "0D4C63AE1C420BEB38B6DF4AEA599999";
        AdRequest adRequest;
        if (adType.equals("banner")) {
            // Both branches build the same request, registering the same four test device ids, so
            // those devices are served test ads.
            adRequest = new AdRequest.Builder()
                    .addTestDevice(deviceID1)
                    .addTestDevice(deviceID2)
                    .addTestDevice("CA48DD44F1A1CE49C06AC73B71AE9F37")
                    .addTestDevice("EC142E679A311096B7C57123750B2BCF")
                    .build();
            AdView banner = createBanner(bullet);
            // The listener is attached before loadAd so that the load result reaches
            // bullet.loadCallback and bullet.ad gets filled in.
            banner.setAdListener(createListener(bullet, banner));
            banner.loadAd(adRequest);
        } else {
            adRequest = new AdRequest.Builder()
                    .addTestDevice(deviceID1)
                    .addTestDevice(deviceID2)
                    .addTestDevice("CA48DD44F1A1CE49C06AC73B71AE9F37")
                    .addTestDevice("EC142E679A311096B7C57123750B2BCF")
                    .build();
            InterstitialAd interstitialAd = createInterstitial(bullet);
            interstitialAd.setAdListener(createListener(bullet, interstitialAd));
            AdLog.log("begin load fund");
            interstitialAd.loadAd(adRequest);
        }
        // loadAd returns at once; the outcome arrives later through the listener, not through this
        // method.
        AdLog.log("load ad is run in background");
    }

    private InterstitialAd createInterstitial(XAdChannelBullet bullet) {
        String adId = bullet.adId;
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adId);
        return interstitialAd;
    }

    /**
     * Builds a listener bound to one bullet: load outcomes go to bullet.loadCallback and display
     * events to bullet.showCallback, each skipped when that callback is null. The ad argument is
     * the object that becomes bullet.ad on a successful load.
     */
    private AdListener createListener(final XAdChannelBullet bullet, final Object ad) {
        return new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AdLog.log("onAdFailedToLoad fund" + errorCode);
                if (bullet.loadCallback != null)
                    bullet.loadCallback.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdLog.log("onAdLoaded fund");
                // bullet.ad is set before loadCallback runs, so a callback that calls show
                // straight away finds the ad.
                bullet.ad = ad;
                if (bullet.loadCallback != null)
                    bullet.loadCallback.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                AdLog.log("onAdOpened fund");
                if (bullet.showCallback != null)
                    bullet.showCallback.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                AdLog.log("onAdLeftApplication fund");
                // Only interstitials broadcast a click intent carrying the elapsed-realtime
                // timestamp, this app's package name and the hash code of the ad unit id; banners
                // only forward the callback.
                if (ad instanceof InterstitialAd) {
                    Intent intent = new Intent("am_is_clk");
                    intent.putExtra("time", SystemClock.elapsedRealtime());
                    intent.putExtra("pkg", context.getPackageName());
                    intent.putExtra("sid", ((InterstitialAd) ad).getAdUnitId().hashCode());
                    context.sendBroadcast(intent);
                }
                if (bullet.showCallback != null)
                    bullet.showCallback.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                AdLog.log("onAdClosed fund");
                if (bullet.showCallback != null)
                    bullet.showCallback.onAdClosed();
            }
        };
    }

    /**
     * Maps the bullet's size name to an AdSize; "banner" and any unknown name give BANNER. A null
     * name throws NullPointerException, as any switch on a null String does.
     */
    private AdSize toAdSize(String adSize) {
        switch (adSize) {
            case "banner":
                return AdSize.BANNER;
            case "smart_banner":
                return AdSize.SMART_BANNER;
            case "medium":
                return AdSize.MEDIUM_RECTANGLE;
            default:
                return AdSize.BANNER;
        }
    }

    /**
     * The banner gets its unit id and size here but is not attached to any view until show.
     */
    private AdView createBanner(XAdChannelBullet bullet) {
        String adId = bullet.adId;
        AdSize adSize = toAdSize(bullet.adSize);
        AdView adView = new AdView(context);
        adView.setAdUnitId(adId);
        adView.setAdSize(adSize);
        return adView;
    }

    @Override
    public void show(XAdChannelBullet bullet) {
        ViewGroup viewGroup = bullet.viewGroup;
        if (bullet.adType.equals("banner")) {
            // bullet.ad holds the AdView only after onAdLoaded has run; before that, show returns
            // silently.
            AdView adView = (AdView) bullet.ad;
            if (adView == null)
                return;
            // A new listener replaces the load-time one so that later events go to this bullet's
            // current callbacks.
            AdListener adListener = createListener(bullet, adView);
            adView.setAdListener(adListener);
            // The target group is cleared and the banner detached from any earlier parent, since
            // addView throws IllegalStateException for a view that already has a parent.
            viewGroup.removeAllViews();
            if (adView.getParent() != null) {
                ViewParent parent = adView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(adView);
                }
            }
            viewGroup.addView(adView);
        } else {
            InterstitialAd interstitialAd = (InterstitialAd) bullet.ad;
            if (interstitialAd == null) {
                AdLog.log("no interstitialAd == null fund");
                return;
            } else {
                AdListener adListener = createListener(bullet, interstitialAd);
                interstitialAd.setAdListener(adListener);
                // Opened, left-application and closed events for this display arrive through the
                // listener set just above.
                interstitialAd.show();
            }
        }
    }

    /**
     * Formats nums as a division expression with the first value divided by a parenthesised chain
     * of the rest; for example {1000, 100, 10, 2} gives "1000/(100/10/2)". One or two values are
     * written without parentheses, and an empty array gives an empty string.
     */
    public String optimalDivision(int[] nums) {
        if (nums.length == 0) {
            return "";
        } else if (nums.length == 1) {
            return "" + nums[0];
        } else if (nums.length == 2) {
            return nums[0] + "/" + nums[1];
        } else {
            String s = nums[0] + "/(";
            for (int i = 1; i < nums.length - 1; i++) {
                s = s + nums[i] + "/";
            }
            return s + nums[nums.length - 1] + ")";
        }
    }

    /**
     * Counts index tuples whose four values sum to zero: every A+B pair sum is tallied in the map,
     * then each C+D pair adds the tally of its negation. For A={1,2}, B={-2,-1}, C={-1,2}, D={0,2}
     * the map is {-1:1, 0:2, 1:1}, and the C+D sums -1 and 1 match once each, giving 2. Sums use
     * int arithmetic and wrap on overflow.
     */
    public int fourSumCount(int[] A, int[] B, int[] C, int[] D) {
        // Any null array yields 0 rather than an exception.
        if (A == null || B == null || C == null || D == null) {
            return 0;
        }

        Map<Integer, Integer> map = new HashMap<>();
        for (int a : A) {
            for (int b : B) {
                int sum = a + b;
                if (map.containsKey(sum)) {
                    map.put(sum, map.get(sum) + 1);
                } else {
                    map.put(sum, 1);
                }
            }
        }
        int count = 0;
        for (int c : C) {
            for (int d : D) {
                int sum = -(c + d);
                if (map.containsKey(sum))
                    count += map.get(sum);
            }
        }
        beautifulArray(0);
        optimalDivision(A);
        return count;
    }

    /**
     * Returns a permutation of 1..N in the order fillOrder produces. For N=5 fillOrder writes 0,
     * 4, 2, 1, 3 and the final shift gives {1, 5, 3, 2, 4}; N=0 gives an empty array.
     */
    public int[] beautifulArray(int N) {
        int[] res = new int[N];
        for (int i = 0; i < N; ++i)
            res[i] = i;
        // fillOrder writes every index 0..N-1 exactly once, overwriting the values set by the loop
        // above.
        fillOrder(1, 0, res, 0);
        // Shifts the 0-based values to the range 1..N.
        for (int i = 0; i < N; i++) res[i]++;
        return res;
    }

    /**
     * Writes every value congruent to offset modulo stride, doubling the stride at each
     * level, and returns the next free position. The i=0 branch is placed wholly before the i=1
     * branch, which keeps the two residue classes apart.
     */
    private int fillOrder(int stride, int offset, int[] res, int pos) {
        // An offset past the end means this residue class has no members in range.
        if (offset >= res.length) return pos;
        // When the next member would fall outside the array, offset is the class's only member, so
        // it is written and the position advanced.
        if (offset + stride >= res.length) {
            res[pos++] = offset;
            return pos;
        }
        for (int i = 0; i < 2; i++) {
            int p = i * stride + offset;
            pos = fillOrder(stride * 2, p, res, pos);
        }
        return pos;
    }
}
