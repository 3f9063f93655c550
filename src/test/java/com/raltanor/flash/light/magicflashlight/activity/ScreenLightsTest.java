/*
 * Checks the screen-light pages through their window. It covers the white page's background colour
 * and window brightness across stop and restart, the police page's colour cycle and the warning
 * page's two background images. It also checks that a second ScreenLight start stops the first
 * one's animator. setUp pauses the Choreographer, so animation frames come only as the tests
 * advance the looper's clock in 10 ms steps.
 */
package com.raltanor.flash.light.magicflashlight.activity;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import ads.ScreenLight;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;

import com.raltanor.flash.light.magicflashlight.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ScreenLightsTest {

    @Before
    public void setUp() {
        // Frames come only as the clock advances, as on the phone.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * 1f is full brightness, and BRIGHTNESS_OVERRIDE_NONE (-1f) leaves the brightness to the
     * system.
     */
    private static float brightness(ActivityController<?> page) {
        return page.get().getWindow().getAttributes().screenBrightness;
    }

    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void whiteLightLightsEachTimeAndGivesTheBrightnessBack() {
        // Two fresh pages in a row must each light up and give the brightness back.
        for (int i = 0; i < 2; i++) {
            ActivityController<WhiteKeepingActivity> page =
                    Robolectric.buildActivity(WhiteKeepingActivity.class).setup();
            assertEquals(Color.WHITE, colour(page.get().getWindow().getDecorView()));
            assertEquals(1f, brightness(page), 0f);
            page.pause().stop();
            assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(page), 0f);
            page.restart().resume();
            assertEquals(1f, brightness(page), 0f);
            page.pause().stop();
        }
    }

    @Test
    public void policeLightFlashesItsThreeColoursUntilThePageStops() {
        ActivityController<RedYellowBlueActivity> page =
                Robolectric.buildActivity(RedYellowBlueActivity.class).setup();
        // Robolectric runs an infinite animator only twice; let it repeat as the phone does.
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(ScreenLight.class, "animator"),
                "mRepeatCount", ValueAnimator.INFINITE);
        View view = page.get().getWindow().getDecorView();
        Set<Integer> colours = new HashSet<>();
        // 200 steps of 10 ms sample 2 s of clock. The set must hold exactly the three colours and
        // black, with no other value.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(10, MILLISECONDS);
            colours.add(colour(view));
        }
        assertEquals(Set.of(0xFF2400FE, 0xFFFF1919, 0xFFFF7200, Color.BLACK), colours);

        page.pause().stop();
        // After stop, a further second of clock must leave the colour where it was.
        int last = colour(view);
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertEquals(last, colour(view));

        page.restart().resume();
        colours.clear();
        // 50 steps give 0.5 s after the restart, in which only 0xFF2400FE and black may appear.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(10, MILLISECONDS);
            colours.add(colour(view));
        }
        assertEquals(Set.of(0xFF2400FE, Color.BLACK), colours);
    }

    @Test
    public void aLightStartedOverAnotherStopsIt() {
        Activity page = Robolectric.buildActivity(PieceActivity.class).setup().get();
        View view = page.getWindow().getDecorView();
        ScreenLight.INSTANCE.startColorFlash(page, view);
        // ScreenLight keeps one static animator, so this holds on to the first before the second
        // start.
        ValueAnimator first = ReflectionHelpers.getStaticField(ScreenLight.class, "animator");
        ScreenLight.INSTANCE.startBlinkImage(page, view);
        assertFalse(first.isRunning());
        // This gives the window brightness back after the two direct starts.
        ScreenLight.INSTANCE.restoreBrightness(page);
    }

    @Test
    public void warningLightAlternatesTheTopAndBottomImages() {
        ActivityController<YellowShineActivity> page = Robolectric.buildActivity(YellowShineActivity.class).setup();
        View view = page.get().getWindow().getDecorView();
        // again after the page stops and comes back
        for (int shown = 0; shown < 2; shown++) {
            Set<Integer> images = new HashSet<>();
            for (int i = 0; i < 100; i++) {
                ShadowLooper.idleMainLooper(10, MILLISECONDS);
                // getCreatedFromResId gives the resource each sampled background was inflated
                // from.
                images.add(shadowOf(view.getBackground()).getCreatedFromResId());
            }
            // Over each 1 s run, both the top and bottom images are seen and nothing else.
            assertEquals(Set.of(R.mipmap.top, R.mipmap.bottom), images);
            page.pause().stop().restart().resume();
        }
    }
}
