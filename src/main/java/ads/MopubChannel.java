/*
 * Adapts the MoPub SDK to the XAdChannel contract. Each load initializes the SDK with the bullet's
 * adId and builds and loads a banner or interstitial only inside the initialization callback.
 * Listeners write the loaded object to bullet.ad and relay events to the bullet's loadCallback or
 * showCallback. show reads bullet.ad back and either adds the banner view to bullet.viewGroup or
 * shows the interstitial. The remaining methods find the minimum of a rotated sorted array and
 * build rows of Pascal's triangle; they share no state with the ad code.
 */
package ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.xifs.XAdChannel;
import com.xifs.XAdChannelBullet;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from the Context used for banners, no state is kept; interstitials are built from the last
 * activity instead.
 */
public class MopubChannel extends XAdChannel {
    private Context context;

    public MopubChannel (Context context) {
        this.context = context;
    }

    @Override
    public void load(XAdChannelBullet bullet) {
        String type = bullet.adType;
        String id = bullet.adId;

        // The bullet's adId serves as the SDK configuration's ad unit, and legitimate-interest
        // handling is turned off.
        SdkConfiguration.Builder configBuilder =
                new SdkConfiguration.Builder(id)
                        .withLegitimateInterestAllowed(false);
        SdkConfiguration sdkConfiguration = configBuilder.build();

        MoPub.initializeSdk(this.context, sdkConfiguration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Log.d("Mopub", "xxxx SDK initialized");
                // type, read from bullet.adType before initialization, must be non-null; any value
                // other than "banner" loads an interstitial.
                if (type.equals("banner")) {
                    final MoPubView bannerView = createBannerView(bullet);

                    bannerView.setBannerAdListener(createBannerListener(bullet, bannerView));
                    // Unlike the interstitial path, bullet.ad is set before the load starts, so
                    // show can add the view before onBannerLoaded; the listener sets it again on
                    // success.
                    bullet.ad = bannerView;
                    bannerView.loadAd();
                }
                else {
                    final MoPubInterstitial interstitialAd = createInterstitial(bullet);
                    final MoPubInterstitial.InterstitialAdListener listener = createInterstitialListener(bullet, interstitialAd);
                    // With no activity the interstitial cannot be created, so the listener's
                    // failure method is called directly and loadCallback still hears of it, as
                    // code -1.
                    if (interstitialAd == null) {
                        listener.onInterstitialFailed(null, MoPubErrorCode.INTERNAL_ERROR);
                        return;
                    }
                    interstitialAd.setInterstitialAdListener(listener);
                    AdLog.log("begin load fund");
                    interstitialAd.load();
                }
                AdLog.log("load ad is run in background");

            }
        });
    }

    private MoPubInterstitial createInterstitial(XAdChannelBullet bullet) {
        String adId = bullet.adId;
        // Returns null when TopActivity reports no last activity.
        if (TopActivity.getLastActivity() == null) {
            AdLog.log("mopub lastActivity is null");
            return null;
        }
        MoPubInterstitial interstitial = new MoPubInterstitial(TopActivity.getLastActivity(), adId);
        return interstitial;
    }

    /**
     * adObject becomes bullet.ad only in onInterstitialLoaded. The MoPub error code is logged, but
     * callers always receive -1.
     */
    private MoPubInterstitial.InterstitialAdListener createInterstitialListener(final XAdChannelBullet bullet, final Object adObject) {
        return new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                Log.d("mopub", "The interstitial onInterstitialLoaded");
                AdLog.log("onAdLoaded fund");
                bullet.ad = adObject;
                if (bullet.loadCallback != null) {
                    bullet.loadCallback.onAdLoaded();
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                AdLog.log("onAdFailedToLoad fund" + errorCode);
                if (bullet.loadCallback != null) {
                    bullet.loadCallback.onAdFailedToLoad(-1);
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                Log.d("mopub", "The interstitial onInterstitialShown");
                AdLog.log("onAdOpened fund");
                if (bullet.showCallback != null) {
                    bullet.showCallback.onAdOpened();
                }
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                // Clicks are reported as leaving the application, and dismissal as closing.
                Log.d("mopub", "The interstitial onInterstitialClicked");
                if (bullet.showCallback != null) {
                    bullet.showCallback.onAdLeftApplication();
                }
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                Log.d("mopub", "The interstitial onInterstitialDismissed");
                if (bullet.showCallback != null) {
                    bullet.showCallback.onAdClosed();
                }
            }
        };
    }

    /**
     * Banner expansion and collapse are reported as the ad opening and closing, and a click as
     * leaving the application; as for interstitials, the SDK error code is replaced by -1.
     */
    private MoPubView.BannerAdListener createBannerListener(final XAdChannelBullet bullet, final Object adObject) {
        return new MoPubView.BannerAdListener()
        {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                Log.d("mopub", "The interstitial onInterstitialLoaded");
                AdLog.log("onAdLoaded fund");
                bullet.ad = adObject;
                if (bullet.loadCallback != null) {
                    bullet.loadCallback.onAdLoaded();
                }
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode){
                AdLog.log("onAdFailedToLoad fund " + errorCode);
                if (bullet.loadCallback != null) {
                    bullet.loadCallback.onAdFailedToLoad(-1);
                }
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {
                Log.d("mopub", "The interstitial onInterstitialClicked");
                if (bullet.showCallback != null) {
                    bullet.showCallback.onAdLeftApplication();
                }
            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {
                Log.d("mopub", "The interstitial onInterstitialShown");
                AdLog.log("onAdOpened fund");
                if (bullet.showCallback != null) {
                    bullet.showCallback.onAdOpened();
                }
            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {
                Log.d("mopub", "The interstitial onInterstitialDismissed");
                if (bullet.showCallback != null) {
                    bullet.showCallback.onAdClosed();
                }
            }
        };
    }

    private MoPubView createBannerView(XAdChannelBullet bullet) {
        String unitId = bullet.adId;
        MoPubView adView = new MoPubView(this.context);
        adView.setAdUnitId(unitId);
        // The width fills the parent, and the height is fixed at 80dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityConverter.INSTANCE.dpToPx(this.context, 80f));
        adView.setLayoutParams(params);
        return adView;
    }

    @Override
    public void show(XAdChannelBullet bullet) {
        ViewGroup contentView = bullet.viewGroup;
        if (bullet.adType.equals("banner")) {
            // The banner keeps the listener attached during load, which is bound to the bullet
            // given to load; interstitials get a new listener bound to this bullet.
            MoPubView bannerView = (MoPubView) bullet.ad;
            if (bannerView == null) {
                return;
            }
            // contentView must be non-null here. Its old children are cleared, and the view is
            // moved out of any earlier parent, since Android's addView throws
            // IllegalStateException for a child that already has one.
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
            MoPubInterstitial interstitialAd = (MoPubInterstitial)bullet.ad;
            if (interstitialAd == null) {
                AdLog.log("no interstitialAd == null fund");
                return;
            }
            MoPubInterstitial.InterstitialAdListener listener = createInterstitialListener(bullet, interstitialAd);
            interstitialAd.setInterstitialAdListener(listener);
            interstitialAd.show();
        }
    }

    /**
     * nums must be non-empty: for length 0 the range is 0 to -1, and the lookup of nums[0] throws.
     * The two row computations before the search do not affect its result.
     */
    public int findMin(int[] nums) {
        getRow(5);
        getRow2(6);

        return findMin(nums, 0, nums.length - 1);
    }

    /**
     * Finds the minimum of a rotated sorted array within indices a to b inclusive. For 4, 5, 6, 1:
     * c = 1, and 5 > 4, so the search moves to 1..3; then c = 2, and 6 > 5, so it moves to 2..3,
     * which returns min(6, 1) = 1.
     */
    public int findMin(int[] nums, int a, int b) {
        if (a == b) {
            return nums[a];
        }

        int distance = b - a;

        if (distance == 1) {
            return Math.min(nums[a], nums[b]);
        }

        int c = a + distance / 2;

        // nums[a] < nums[b] means the range is not rotated, so its first element is the minimum;
        // with equal end values the search falls through to the halves.
        if (nums[a] < nums[b]) {
            return nums[a];
        }
        else if (nums[c] > nums[a]) {  // 4 , 5, 6, 1
            // c stays in both candidate ranges; each range still shrinks because distance is at
            // least 2 at this point.
            return findMin(nums, c, b);
        }
        else {
            return findMin(nums, a, c);
        }
    }


    /**
     * Builds row rowIndex of Pascal's triangle in place. Each pass runs right to left so that
     * row.get(j) still holds the previous row's value when j + 1 is written, then appends the
     * trailing 1. For rowIndex 3: [1], [1, 1], [1, 2, 1], [1, 3, 3, 1]. A negative index gives an
     * empty list, and entries overflow int from rowIndex 34 on.
     */
    public List<Integer> getRow(int rowIndex) {
        List<Integer> row = new ArrayList<>();

        if (rowIndex < 0) {
            return row;
        }

        row.add(1);
        for (int i = 1; i <= rowIndex; i++) {
            for (int j = row.size() - 2; j >= 0; j--) {
                row.set(j + 1, row.get(j) + row.get(j + 1));
            }
            row.add(1);
        }
        return row;

    }

    /**
     * Same algorithm and result as getRow, step for step.
     */
    public List<Integer> getRow2(int rowIndex) {
        List<Integer> row = new ArrayList<>();

        if (rowIndex < 0) {
            return row;
        }

        row.add(1);
        for (int i = 1; i <= rowIndex; i++) {
            for (int j = row.size() - 2; j >= 0; j--) {
                row.set(j + 1, row.get(j) + row.get(j + 1));
            }
            row.add(1);
        }
        return row;

    }

}
