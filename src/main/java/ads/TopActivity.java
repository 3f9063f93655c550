/*
 * Holds a weak reference to the most recently resumed activity, so other code can reach the
 * foreground screen without keeping it in memory. Only the resume and destroy callbacks act; the
 * others are empty.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity last resumed; VApp registers it for every activity.
 */
public final class TopActivity implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so every registered instance shares one slot; being weak, it lets an activity that
     * is gone be collected.
     */
    private static WeakReference<Activity> lastActivity;

    public static Activity getLastActivity() {
        // Null before any resume, after the tracked activity is destroyed, and after it has been
        // collected.
        return lastActivity == null ? null : lastActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume replaces the previous activity, so the slot always names the latest one.
        lastActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the tracked one; destroying an activity in
        // the background leaves the latest one in place.
        if (getLastActivity() == activity) {
            lastActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
