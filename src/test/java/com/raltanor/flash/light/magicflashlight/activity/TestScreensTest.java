/*
 * Checks under Robolectric that each of two activities shows one "onResume" text line per resume
 * in the first child of its content view. It runs a full setup, then one extra pause and resume,
 * and reads the views back.
 */
package com.raltanor.flash.light.magicflashlight.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    @Test
    public void everyResumeAddsAnOnResumeLine() {
        for (Class<? extends Activity> screen : List.of(PieceActivity.class, TariffActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // setup() has already resumed once, so this second resume should leave exactly two
            // lines.
            controller.pause().resume();
            ViewGroup content = controller.get().findViewById(android.R.id.content);
            LinearLayout layout = (LinearLayout) content.getChildAt(0);
            // The class name in the message shows which activity failed.
            assertEquals(screen.getSimpleName(), 2, layout.getChildCount());
            for (int i = 0; i < 2; i++) {
                assertEquals(screen.getSimpleName(), "onResume", ((TextView) layout.getChildAt(i)).getText().toString());
            }
        }
    }
}
