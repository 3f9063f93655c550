/*
 * Loads and shows Facebook Audience Network banners and interstitials for an XAdChannelBullet.
 * load creates the ad and attaches a listener that stores it into bullet.ad once loaded. show
 * rebinds a fresh listener and then either places the banner in the bullet's view group or shows
 * the interstitial. Banners get a plain AdListener without open or close events, while
 * interstitials get an InterstitialAdListener that also reports display and dismissal. The class
 * also has happy-number and prime-counting helpers.
 */
package ads;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.xifs.XAdChannel;
import com.xifs.XAdChannelBullet;

import java.util.ArrayList;
import java.util.HashSet;

public class FacebookChannel extends XAdChannel {

    private Context context;

    public FacebookChannel(Context context) {
        this.context = context;
    }

    @Override
    public void load(final XAdChannelBullet bullet) {
        String adType = bullet.adType;
        if (adType.equals("banner")) {
            AdView banner = createBanner(bullet);
            // Banners get a plain AdListener, which reports load, error and click but has no
            // display or dismiss events.
            banner.setAdListener(createListener(bullet, banner));
            banner.loadAd();
        } else {
            InterstitialAd interstitialAd = createInterstitial(bullet);
            // Interstitials get the richer listener, whose onInterstitialDisplayed and
            // onInterstitialDismissed feed bullet.showCallback.
            interstitialAd.setAdListener(createInterstitialListener(bullet, interstitialAd));
            AdLog.log("begin load fund");
            interstitialAd.loadAd();
        }
        AdLog.log("load ad is run in background");
    }

    private InterstitialAd createInterstitial(XAdChannelBullet bullet) {
        String adId = bullet.adId;
        InterstitialAd interstitialAd = new InterstitialAd(context, adId);
        return interstitialAd;
    }

    /**
     * In onError and onAdClicked the Ad parameter shadows the captured ad; onAdLoaded names its
     * parameter loadedAd, so bullet.ad receives the captured object.
     */
    private AdListener createListener(final XAdChannelBullet bullet, final Object ad) {
        return new AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                // Load errors are forwarded with the SDK's numeric error code.
                AdLog.log("onAdFailedToLoad fund" + error.getErrorCode());
                if (bullet.loadCallback != null)
                    bullet.loadCallback.onAdFailedToLoad(error.getErrorCode());
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad loadedAd) {
                AdLog.log("onAdLoaded fund");
                bullet.ad = ad;
                if (bullet.loadCallback != null)
                    bullet.loadCallback.onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A click is reported to the show callback as leaving the application.
                AdLog.log("onAdLeftApplication fund");
                if (bullet.showCallback != null)
                    bullet.showCallback.onAdLeftApplication();
            }
        };
    }

    private InterstitialAdListener createInterstitialListener(final XAdChannelBullet bullet, final Object ad) {
        return new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AdLog.log("onAdOpened fund");
                if (bullet.showCallback != null)
                    bullet.showCallback.onAdOpened();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AdLog.log("onAdClosed fund");
                if (bullet.showCallback != null)
                    bullet.showCallback.onAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                AdLog.log("onAdFailedToLoad fund" + error.getErrorCode());
                if (bullet.loadCallback != null)
                    bullet.loadCallback.onAdFailedToLoad(error.getErrorCode());
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad loadedAd) {
                AdLog.log("onAdLoaded fund");
                // The captured interstitial is stored, not loadedAd, so show can cast bullet.ad
                // back to InterstitialAd.
                bullet.ad = ad;
                if (bullet.loadCallback != null)
                    bullet.loadCallback.onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdLog.log("onAdLeftApplication fund");
                if (bullet.showCallback != null)
                    bullet.showCallback.onAdLeftApplication();
            }
        };
    }

    /**
     * Only "medium" picks the 250-high rectangle; "banner", "smart_banner" and unknown names all
     * give the 50-high banner. A null name throws NullPointerException.
     */
    private AdSize toAdSize(String adSize) {
        switch (adSize) {
            case "banner":
                return AdSize.BANNER_HEIGHT_50;
            case "smart_banner":
                return AdSize.BANNER_HEIGHT_50;
            case "medium":
                return AdSize.RECTANGLE_HEIGHT_250;
            default:
                return AdSize.BANNER_HEIGHT_50;
        }
    }

    private AdView createBanner(XAdChannelBullet bullet) {
        String adId = bullet.adId;
        AdSize adSize = toAdSize(bullet.adSize);
        // This AdView takes context, placement id and size together in its constructor.
        AdView adView = new AdView(context, adId, adSize);
        return adView;
    }

    @Override
    public void show(XAdChannelBullet bullet) {
        ViewGroup viewGroup = bullet.viewGroup;
        if (bullet.adType.equals("banner")) {
            AdView adView = (AdView) bullet.ad;
            // bullet.ad holds the view only after onAdLoaded has run; until then show returns
            // silently.
            if (adView == null)
                return;
            // A fresh listener replaces the load-time one so that later clicks reach this bullet's
            // callbacks.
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
                // Rebinding keeps display, dismiss and click events routed to this bullet's
                // current showCallback.
                InterstitialAdListener adListener = createInterstitialListener(bullet, interstitialAd);
                interstitialAd.setAdListener(adListener);
                interstitialAd.show();
            }
        }
    }

    /**
     * Replaces n by the sum of the squares of its digits until that sum is 1 (true) or a value
     * repeats (false). For 19 the chain is 82, 68, 100, then 1, so true; 2 runs 4, 16, 37, 58, 89,
     * 145, 42, 20 and back to 4, so false.
     */
    public boolean isHappy(int n) {
        HashSet<Integer> set = new HashSet<>();
        while (!set.contains(n)) {
            set.add(n);
            int sum = getSum(n);
            if (sum == 1) {
                return true;
            } else {
                n = sum;
            }
        }
        return false;
    }

    /**
     * Sums the squares of n's decimal digits, e.g. 82 gives 64 + 4 = 68; zero or a negative n
     * gives 0 because the loop never runs.
     */
    public int getSum(int n) {
        countPrimes(n);
        int sum = 0;
        while (n > 0) {
            int digit = n % 10;
            sum += digit * digit;
            n = n / 10;
        }
        return sum;
    }

    /**
     * Counts primes strictly below n by trial division against the primes already found. For n=10
     * the range ends at 9 and the list grows to {2, 3, 5, 7}, so 4 is returned.
     */
    public int countPrimes(int n) {
        // Decrementing makes the upper bound exclusive; the early returns then cover n up to 4: 0
        // for n<=2, 1 for 3 and 2 for 4.
        n--;
        ArrayList<Integer> primes = new ArrayList<>();
        if (n <= 1) {
            return 0;
        }
        if (n == 2) {
            return 1;
        }
        if (n == 3) {
            return 2;
        }
        primes.add(2);
        primes.add(3);
        for (int i = 4; i <= n; i++) {
            // divisors is only ever 0 or 1, because the scan stops at the first prime that divides
            // i.
            int divisors = 0;
            for (int j : primes) {
                if (i % j == 0) {
                    divisors++;
                    break;
                }
            }
            if (divisors == 0) {
                primes.add(i);
            }
        }
        return primes.size();
    }
}
