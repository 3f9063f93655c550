package ads;

/**
 * Load and show events of one ad. Every method has an empty default, so a caller overrides only
 * what it needs.
 */
public interface AdCallback {

    default void onAdLoaded() {
    }

    /**
     * errorCode is the channel's own value; the tests expect 3, 1001 or -1 for the same failure.
     */
    default void onAdFailedToLoad(int errorCode) {
    }

    default void onAdOpened() {
    }

    default void onAdLeftApplication() {
    }

    default void onAdClosed() {
    }
}
