/*
 * Drives the settings page against the shared AppConfig.INSTANCE. Each switch row must flip both
 * its stored setting and its icon's selected state, and a freshly opened page must show the stored
 * values. The default-mode row opens a sub-pane that stores the startup mode. Back leaves that
 * pane before the page, and the close button finishes the page and adds three ad log lines once
 * AppInitializer has started. The shortcut row must pin exactly one shortcut that opens
 * HomeActivity.
 */
package com.raltanor.flash.light.magicflashlight.activity;

import static com.raltanor.flash.light.magicflashlight.TestSupport.adEvents;
import static com.raltanor.flash.light.magicflashlight.TestSupport.pressBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ads.AppInitializer;
import ads.FlashMode;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.TextView;

import com.calveto.sleepmelody.app.AppConfig;
import com.raltanor.flash.light.magicflashlight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppSetActivityTest {

    private static AppSetActivity open() {
        return Robolectric.buildActivity(AppSetActivity.class).setup().get();
    }

    private static String text(AppSetActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void eachSwitchFlipsItsIconAndSettingAndTheReopenedPageShowsIt() {
        // Each pair is a clickable row and its icon, in the same order as the settings below, so
        // index i ties all three together.
        int[][] rows = {{R.id.rl_sound, R.id.iv_sound}, {R.id.rl_background_process, R.id.iv_background_process},
                {R.id.rl_startup, R.id.iv_startup}};
        AppConfig config = AppConfig.INSTANCE;
        BooleanSupplier[] settings = {config::getSound, config::getBackgroundProcess, config::getStartup};
        AppSetActivity page = open();
        for (int i = 0; i < rows.length; i++) {
            // The value is read before the click rather than assumed, so the check holds whatever
            // the shared config starts with.
            boolean before = settings[i].getAsBoolean();
            page.findViewById(rows[i][0]).performClick();
            assertEquals(!before, settings[i].getAsBoolean());
            assertEquals(!before, page.findViewById(rows[i][1]).isSelected());
        }
        page.findViewById(R.id.iv_close).performClick();
        // This is a new instance built without saved state, so its icons can only come from the
        // stored config.
        AppSetActivity reopened = open();
        for (int i = 0; i < rows.length; i++) {
            assertEquals(settings[i].getAsBoolean(), reopened.findViewById(rows[i][1]).isSelected());
        }
    }

    @Test
    public void defaultModePaneStoresTheModeThenBackReturnsAndCloses() {
        AppSetActivity page = open();
        page.findViewById(R.id.rl_choice_mode).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_sub).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_main).getVisibility());
        assertEquals("Default Mode", text(page, R.id.topTitle));

        page.findViewById(R.id.rl_mode_screen).performClick();
        // Picking the screen mode also switches startup on.
        assertEquals(FlashMode.Screen, AppConfig.INSTANCE.getStartupMode());
        assertTrue(AppConfig.INSTANCE.getStartup());
        assertTrue(page.findViewById(R.id.iv_mode_screen).isSelected());
        assertEquals(page.getString(R.string.setting_screenlight), text(page, R.id.tv_choice_mode));

        // The first back only closes the sub-pane: the page stays and the title returns to the
        // main one.
        pressBack(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_main).getVisibility());
        assertEquals("Set", text(page, R.id.topTitle));

        AppInitializer.INSTANCE.start(); // as the home screen does when the app starts
        // Earlier ad lines stay in the log, so only the growth from this count is checked.
        int ads = adEvents().size();
        page.findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        // Robolectric's back marks the page finished without calling finish(), as the phone does.
        page.finish();
        ShadowLooper.idleMainLooper();
        assertEquals(ads + 3, adEvents().size());
    }

    @Test
    public void createShortcutPinsAShortcutToHome() {
        AppSetActivity page = open();
        page.findViewById(R.id.rl_create_shortcut).performClick();
        List<ShortcutInfo> pinned = page.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(page.getString(R.string.app_name) + " Shortcut", pinned.get(0).getShortLabel().toString());
        assertEquals(HomeActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
    }
}
