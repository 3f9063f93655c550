package com.raltanor.flash.light.magicflashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** What the tests share: the phone's camera "0", touches, and the ad events the app logs. */
public final class TestSupport {

    /** Gives the phone a camera "0" with a torch. */
    public static CameraManager torchCamera() {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CAMERA_SERVICE);
        // Default characteristics are enough for the shadow to track torch mode for "0", which the
        // tests read back.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        return cameras;
    }

    /** A tap (dx 0) or a short drag at x, y, dispatched to the activity. */
    public static void touch(Activity activity, float x, float y, float dx) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time and one event time, so the gesture takes no time; with
        // dx non-zero the up lands elsewhere with no ACTION_MOVE between.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** The back key, pressed and released on an activity or a dialog. */
    public static void pressBack(Window.Callback screen) {
        // Both events are sent, because activities and dialogs act on back at the key's release
        // after seeing its press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Installs an app on the phone that takes the intent. */
    public static void installAppFor(Intent intent) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        // Any package and class serve; what matters is that the intent now resolves to an app.
        app.activityInfo.packageName = "some.app";
        app.activityInfo.name = "some.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    /** A tap at the view's local x, y. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the view's own frame, since the events go straight to the view and
        // not through the activity.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The centre of the view on screen. */
    public static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // For example, a view at (100, 200) of size 51 by 30 gives (125, 215); integer division
        // drops the half pixel.
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** The ad events (onAdLoaded, onAdOpened, ...) that the channels have logged so far. */
    public static List<String> adEvents() {
        // Earlier events stay in the list, so callers take its size before an action and compare
        // after.
        return ShadowLog.getLogsForTag("AdLog").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("onAd")).collect(Collectors.toList());
    }
}
