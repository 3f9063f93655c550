/*
 * Runs the home screen against a shadow camera "0" with a torch, whose torch mode torch() reads
 * back after each step. Touches on the switch go through the activity at the switch's screen
 * centre, with dx moving only the lift point, so tapSwitch follows the same path a finger does.
 * nextStarted reads the record that mode buttons and the wheel leave when they start a page. The
 * tests cover the launcher and splash ads, the switch and its ads, SOS blinking, the pre-API 23
 * camera path, mode buttons, the wheel, startup mode, background process and the click sound.
 */
package com.raltanor.flash.light.magicflashlight.activity;

import static com.raltanor.flash.light.magicflashlight.TestSupport.adEvents;
import static com.raltanor.flash.light.magicflashlight.TestSupport.centre;
import static com.raltanor.flash.light.magicflashlight.TestSupport.tap;
import static com.raltanor.flash.light.magicflashlight.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import ads.FlashMode;
import ads.Torch;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calveto.sleepmelody.app.AppConfig;
import com.calveto.sleepmelody.app.VApp;
import com.raltanor.flash.light.magicflashlight.R;
import com.raltanor.flash.light.magicflashlight.TestSupport;
import com.raltanor.flash.light.magicflashlight.view.CircleMenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private CameraManager cameras;

    @Before
    public void setUp() {
        cameras = TestSupport.torchCamera();
    }

    private boolean torch() {
        return shadowOf(cameras).getTorchMode("0");
    }

    private static HomeActivity start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static void tapSwitch(HomeActivity home, float dx) {
        int[] at = centre(home.findViewById(R.id.flashSwitch));
        touch(home, at[0], at[1], dx);
        ShadowLooper.idleMainLooper();
    }

    private static String nextStarted(HomeActivity home) {
        // getNextStartedActivity removes the intent it returns from Robolectric's record, so each
        // call reads a different start.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherStartsHomeAndTheSplashAd() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(app instanceof VApp);

        HomeActivity home = start();
        assertFalse(home.findViewById(R.id.flashSwitch).isSelected());
        // The launch alone must log exactly these three ad lines, in this order.
        assertEquals(Arrays.asList("onAdLoaded fund", "onAdOpened fund", "onAdClosed fund"), adEvents());
    }

    @Test
    public void tappingTheSwitchTurnsTheTorchOnThenOffWithTheCloseAd() {
        HomeActivity home = start();
        View flashSwitch = home.findViewById(R.id.flashSwitch);
        tapSwitch(home, 0);
        assertTrue(torch());
        assertTrue(flashSwitch.isSelected());

        int ads = adEvents().size();
        tapSwitch(home, 0);
        assertFalse(torch());
        assertFalse(flashSwitch.isSelected());
        // Turning the torch off logs exactly three more ad lines.
        assertEquals(ads + 3, adEvents().size());

        // This is a tap near the top-left corner, then a 40 px drag that starts on the switch; the
        // torch must still be off after both.
        touch(home, 5, 5, 0);
        tapSwitch(home, 40);
        assertFalse(torch());
        assertFalse(flashSwitch.isSelected());
    }

    @Test
    public void sosBlinksTheTorchUntilTappedAgain() {
        HomeActivity home = start();
        View flashSwitch = home.findViewById(R.id.flashSwitch);
        // Frames come only as the clock advances, as on the phone.
        ShadowChoreographer.setPaused(true);
        home.findViewById(R.id.sosBtn).performClick();
        assertTrue(home.findViewById(R.id.sosIcon).isSelected());
        Set<Boolean> seen = new HashSet<>();
        // 150 steps of 10 ms give 1.5 s of clock. By the end the torch must have been seen both on
        // and off, and at every step the switch is enabled exactly while the torch is lit.
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper(10, MILLISECONDS);
            seen.add(torch());
            assertEquals(torch(), flashSwitch.isEnabled());
        }
        assertEquals(2, seen.size());

        home.findViewById(R.id.sosBtn).performClick();
        // A second click stops SOS, and after 1.5 s of clock the torch is off and the SOS icon is
        // cleared.
        ShadowLooper.idleMainLooper(1500, MILLISECONDS);
        assertFalse(torch());
        assertFalse(home.findViewById(R.id.sosIcon).isSelected());
    }

    @Test
    public void onAnOldPhoneTheLightAfterSosKeepsTheCameraTheBlinkOpened() {
        HomeActivity home = start();
        int sdk = Build.VERSION.SDK_INT;
        // LOLLIPOP_MR1 is API 22, below the API 23 CameraManager.setTorchMode, so the torch goes
        // through the Camera that Torch keeps in a static field. The real value is put back in
        // finally because the static would otherwise carry into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            home.findViewById(R.id.sosBtn).performClick();
            Camera blinking = ReflectionHelpers.getStaticField(Torch.class, "camera");
            home.onModeChanged(CircleMenuView.FlashMode.Light);
            // Switching to the light mode reuses the Camera the SOS blink opened and sets its
            // flash mode to torch.
            assertEquals(Camera.Parameters.FLASH_MODE_TORCH, blinking.getParameters().getFlashMode());
            home.onSwitchChanged(false);
            // Turning the switch off releases that same Camera.
            assertTrue(shadowOf(blinking).isReleased());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void modeButtonsOpenTheirPagesWithTheTorchOff() {
        Map<Integer, Class<?>> pages = new LinkedHashMap<>();
        pages.put(R.id.warnBtn, YellowShineActivity.class);
        pages.put(R.id.screenBtn, WhiteKeepingActivity.class);
        pages.put(R.id.policeBtn, RedYellowBlueActivity.class);
        pages.put(R.id.ledBtn, CustomTextActivity.class);
        pages.put(R.id.setBtn, AppSetActivity.class);
        HomeActivity home = start();
        for (Map.Entry<Integer, Class<?>> page : pages.entrySet()) {
            // Each round lights the torch first, so the button must both start its page and turn
            // the torch off.
            tapSwitch(home, 0);
            assertTrue(torch());
            home.findViewById(page.getKey()).performClick();
            assertEquals(page.getValue().getName(), nextStarted(home));
            assertFalse(torch());
            ShadowLooper.idleMainLooper(1, SECONDS);
        }
    }

    @Test
    public void wheelRunsTheTappedModeAndItsCentreTurnsEverythingOff() throws Exception {
        HomeActivity home = start();
        CircleMenuView wheel = home.findViewById(R.id.circleMenu);
        float c = wheel.getWidth() / 2f;
        // The tap radius sits 29 dp in from the edge, with c used for both x and y. For example, a
        // 600 px wide wheel at density 2 gives c = 300 and r = 242, so the 120-degree tap lands at
        // about (509.6, 421).
        float r = c - 29 * home.getResources().getDisplayMetrics().density;
        // Police is the third item, 120 degrees clockwise from the top.
        tap(wheel, c + r * (float) Math.sin(Math.toRadians(120)), c - r * (float) Math.cos(Math.toRadians(120)));
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(CircleMenuView.FlashMode.Police, wheel.getMode());
        assertEquals(RedYellowBlueActivity.class.getName(), nextStarted(home));

        tapSwitch(home, 0);
        assertTrue(torch());
        // A tap at the exact centre turns the torch off and clears the switch.
        tap(wheel, c, c);
        assertFalse(torch());
        assertFalse(home.findViewById(R.id.flashSwitch).isSelected());

        // A slow drag to the left along the top, two thirds of a sector, snaps on to the nearest
        // sector: from Police the wheel turns one item on, to Warn.
        long now = SystemClock.uptimeMillis();
        // For example, a 600 px wheel gives x = 300 - 67.5 = 232.5, a 67.5 px drag leftwards along
        // y = 10.
        float x = c - wheel.getWidth() * 40.5f / 360;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, c, 10, 0));
        Thread.sleep(250); // the wheel times the drag with System.nanoTime
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(CircleMenuView.FlashMode.Warn, wheel.getMode());
        assertEquals(YellowShineActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void startupModeLightsTheTorchOrOpensTheScreenLight() {
        // These are set before the activity is built, so its start-up reads them.
        AppConfig.INSTANCE.setStartup(true);
        AppConfig.INSTANCE.setStartupMode(FlashMode.Light);
        HomeActivity home = start();
        assertTrue(torch());
        assertTrue(home.findViewById(R.id.flashSwitch).isSelected());

        AppConfig.INSTANCE.setStartupMode(FlashMode.Screen);
        // A second home built with the screen mode starts the screen-light page instead.
        assertEquals(WhiteKeepingActivity.class.getName(), nextStarted(start()));
    }

    @Test
    public void leavingHomeTurnsTheTorchOffUnlessBackgroundProcessIsOn() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        tapSwitch(controller.get(), 0);
        // With background process off, stopping home turns the torch off.
        controller.pause().stop();
        assertFalse(torch());

        AppConfig.INSTANCE.setBackgroundProcess(true);
        controller.restart().resume();
        tapSwitch(controller.get(), 0);
        controller.pause().stop();
        // With it on, the torch stays lit after stop.
        assertTrue(torch());
    }

    @Test
    public void buttonsPlayTheirSoundOnlyWithSoundOn() throws Exception {
        HomeActivity home = start();
        Field field = HomeActivity.class.getDeclaredField("switchPool");
        field.setAccessible(true);
        // The private switchPool field is read by reflection to reach its shadow.
        SoundPool pool = (SoundPool) field.get(home);
        AppConfig.INSTANCE.setSound(false);
        home.findViewById(R.id.warnBtn).performClick();
        // The shadow throws IllegalArgumentException for a resource the pool never loaded, so this
        // shows that the click with sound off loaded nothing.
        assertThrows(IllegalArgumentException.class, () -> shadowOf(pool).notifyResourceLoaded(R.raw.btn, true));

        AppConfig.INSTANCE.setSound(true);
        home.findViewById(R.id.screenBtn).performClick();
        // With sound on, the click loads the sound but does not play it until the load completes;
        // reporting the load as done then makes it play.
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.btn));
        shadowOf(pool).notifyResourceLoaded(R.raw.btn, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.btn));
    }
}
