/*
 * Loads and shows AppLovin banners and interstitials for an XAdChannelBullet. Banners are
 * AppLovinAdView instances that load themselves. Interstitials are fetched through the SDK ad
 * service; the received AppLovinAd is stored in bullet.ad and later rendered in a newly created
 * interstitial dialog by show. SDK events are routed through AppLovinListener into AdEventHandler,
 * which logs them and forwards them to the bullet's load or show callback. The class also holds a
 * small binary tree type with iterative preorder and inorder traversals.
 */
package ads;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.xifs.XAdChannel;
import com.xifs.XAdChannelBullet;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AppLovinChannel extends XAdChannel {

    private Context context;

    public AppLovinChannel(Context context) {
        this.context = context;
    }

    @Override
    public void load(final XAdChannelBullet bullet) {
        String adType = bullet.adType;
        // As in the other channels, any adType other than "banner" is loaded as an interstitial.
        if (adType.equals("banner")) {
            AppLovinAdView adView = createBanner(bullet);
            // The banner view itself is the handler's target, so on adReceived bullet.ad becomes
            // the AppLovinAdView, not the received AppLovinAd.
            AppLovinListener loadListener = createListener(bullet, adView);
            adView.setAdLoadListener(loadListener);
            adView.loadNextAd();
        } else {
            AppLovinSdk sdk = AppLovinSdk.getInstance(context);
            // The interstitial is fetched through the shared SDK instance's ad service; a null
            // target is enough here because createLoadListener stores the received AppLovinAd
            // itself.
            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, createLoadListener(bullet, null));
            AdLog.log("begin load fund");
        }
        AdLog.log("load ad is run in background");
    }

    /**
     * Adapts the SDK's load, display and click listener interfaces onto one AdEventHandler; a
     * click is reported as onAdLeftApplication and a hide as onAdClosed.
     */
    class AppLovinListener implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener {

        AppLovinListener(XAdChannelBullet bullet, Object ad) {
            handler = new AdEventHandler(bullet, ad);
        }

        /**
         * Declared after the constructor but assigned in it, so it is never null once an instance
         * exists.
         */
        AdEventHandler handler;

        @Override
        public void adReceived(final AppLovinAd ad) {
            handler.onAdLoaded();
        }

        @Override
        public void failedToReceiveAd(final int errorCode) {
            handler.onAdFailedToLoad(errorCode);
        }

        @Override
        public void adDisplayed(final AppLovinAd ad) {
            handler.onAdOpened();
        }

        @Override
        public void adHidden(final AppLovinAd ad) {
            handler.onAdClosed();
        }

        @Override
        public void adClicked(final AppLovinAd ad) {
            handler.onAdLeftApplication();
        }
    }

    private AppLovinListener createListener(final XAdChannelBullet bullet, final Object ad) {
        return new AppLovinListener(bullet, ad);
    }

    private AppLovinListener createLoadListener(final XAdChannelBullet bullet, final Object ad) {

        // Stores the received interstitial itself, since it only exists once loaded
        return new AppLovinListener(bullet, ad) {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                AdLog.log("onAdLoaded fund");
                bullet.ad = appLovinAd;
                if (bullet.loadCallback != null)
                    bullet.loadCallback.onAdLoaded();
            }
        };
    }

    /**
     * Builds a banner-sized view that is 90 dp high on tablets and 50 dp otherwise, converted to
     * pixels and spanning the parent's width. No ad unit id is set on it.
     */
    private AppLovinAdView createBanner(XAdChannelBullet bullet) {
        AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, context);
        boolean isTablet = AppLovinSdkUtils.isTablet(context);
        int height = isTablet ? 90 : 50;
        height = AppLovinSdkUtils.dpToPx(context, height);
        adView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return adView;
    }

    @Override
    public void show(XAdChannelBullet bullet) {
        ViewGroup viewGroup = bullet.viewGroup;
        if (bullet.adType.equals("banner")) {
            // bullet.ad holds the view only after adReceived has fired; until then show returns
            // silently.
            AppLovinAdView banner = (AppLovinAdView) bullet.ad;
            if (banner == null)
                return;
            // Only the display and click listeners are replaced; the load listener set in load
            // stays on the view.
            AppLovinListener listener = createListener(bullet, banner);
            banner.setAdDisplayListener(listener);
            banner.setAdClickListener(listener);
            // The target group is cleared and the banner detached from any earlier parent, since
            // addView throws IllegalStateException for a view that already has a parent.
            viewGroup.removeAllViews();
            if (banner.getParent() != null) {
                ViewParent parent = banner.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(banner);
                }
            }
            viewGroup.addView(banner);
        } else {
            // For interstitials bullet.ad is the AppLovinAd stored by createLoadListener, not a
            // view.
            AppLovinAd interstitialAd = (AppLovinAd) bullet.ad;
            if (interstitialAd == null)
                return;
            // A new dialog is created on every show; it renders the stored AppLovinAd, with
            // listeners that forward display, hide and click events to this bullet.
            AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
            AppLovinListener listener = createLoadListener(bullet, interstitialAd);
            adDialog.setAdDisplayListener(listener);
            adDialog.setAdClickListener(listener);
            adDialog.showAndRender(interstitialAd);
        }
    }

    /**
     * Logs each event and forwards it to the bullet: load outcomes go to loadCallback and display
     * events to showCallback, each skipped when null. onAdLoaded stores target as bullet.ad before
     * notifying.
     */
    class AdEventHandler {

        AdEventHandler(XAdChannelBullet bullet, Object target) {
            this.bullet = bullet;
            this.target = target;
        }

        XAdChannelBullet bullet;
        Object target;

        public void onAdFailedToLoad(int errorCode) {
            AdLog.log("onAdFailedToLoad fund" + errorCode);
            if (bullet.loadCallback != null)
                bullet.loadCallback.onAdFailedToLoad(errorCode);
        }

        public void onAdLoaded() {
            AdLog.log("onAdLoaded fund");
            bullet.ad = target;
            if (bullet.loadCallback != null)
                bullet.loadCallback.onAdLoaded();
        }

        public void onAdOpened() {
            AdLog.log("onAdOpened fund");
            if (bullet.showCallback != null)
                bullet.showCallback.onAdOpened();
        }

        public void onAdLeftApplication() {
            AdLog.log("onAdLeftApplication fund");
            if (bullet.showCallback != null)
                bullet.showCallback.onAdLeftApplication();
        }

        public void onAdClosed() {
            AdLog.log("onAdClosed fund");
            if (bullet.showCallback != null)
                bullet.showCallback.onAdClosed();
        }
    }

    public void call2Preorder(){
        preorderTraversal(new TreeNode(3));
        inorderTraversal(new TreeNode(3));
    }
    /**
     * Iterative preorder: each popped node is recorded, then its right child is pushed before its
     * left so that the left subtree is popped first. For root 1 with children 2 (left) and 3
     * (right) the result is [1, 2, 3]; a null root gives an empty list.
     */
    public ArrayList<Integer> preorderTraversal(TreeNode root) {
        ArrayList<Integer> result = new ArrayList<>();
        if (root == null) {
            return result;
        }
        Stack<TreeNode> treeNodeStack = new Stack<>();
        treeNodeStack.push(root);
        while (!treeNodeStack.empty()) {
            TreeNode node = treeNodeStack.pop();
            result.add(node.value);
            if (node.right != null)
                treeNodeStack.push(node.right);
            if (node.left != null)
                treeNodeStack.push(node.left);
        }

        return result;
    }
    /**
     * Iterative inorder: the left spine is pushed, then each popped node is recorded and the left
     * spine of its right subtree is pushed. The tree 1 with left 2 and right 3 yields [2, 1, 3]; a
     * null root leaves the stack empty and returns an empty list.
     */
    public List<Integer> inorderTraversal(TreeNode root) {
        List<Integer> list = new ArrayList<>();
        Stack<TreeNode> stack = new Stack<>();
        TreeNode cur = root;
        while (cur != null) {
            stack.push(cur);
            cur = cur.left;
        }
        while (!stack.isEmpty()) {
            cur = stack.pop();
            list.add(cur.value);
            cur = cur.right;
            while (cur != null) {
                stack.push(cur);
                cur = cur.left;
            }
        }
        return list;
    }

    /**
     * A non-static inner class, so each node needs an enclosing AppLovinChannel instance, as
     * call2Preorder has.
     */
    class TreeNode {
        TreeNode(int value) {
            this.value = value;
        }

        TreeNode left;
        TreeNode right;
        int value;
    }
}
