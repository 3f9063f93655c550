/*
 * Drives the LED text board with real view animations switched on for each test and off again
 * after it, since the switch is static and would otherwise carry into other test classes. The
 * first test types text, picks the font at adapter position 3 and shows it full screen. It then
 * checks that the full-screen text and the preview trade their animations as back first returns to
 * the editor and then closes the page with three ad log lines. The second calls the menu
 * fragment's keyboard callbacks directly, checks the text field's screen position, then taps with
 * the soft keyboard shown.
 */
package com.raltanor.flash.light.magicflashlight.activity;

import static com.raltanor.flash.light.magicflashlight.TestSupport.adEvents;
import static com.raltanor.flash.light.magicflashlight.TestSupport.pressBack;
import static com.raltanor.flash.light.magicflashlight.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.AppInitializer;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.flash.light.magicflashlight.R;
import com.raltanor.flash.light.magicflashlight.fragment.LedMenuFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class CustomTextActivityTest {

    @Before
    public void setUp() {
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void tearDown() {
        ShadowView.setUseRealViewAnimations(false);
    }

    private static CustomTextActivity start() {
        CustomTextActivity board = Robolectric.buildActivity(CustomTextActivity.class).setup().get();
        // This lets posted layout run, so the font list has laid out its rows before
        // findViewHolderForAdapterPosition is called, which returns null for rows not yet laid
        // out.
        ShadowLooper.idleMainLooper();
        return board;
    }

    @Test
    public void typedTextShowsFullScreenInThePickedFontThenBackReturnsAndCloses() {
        CustomTextActivity board = start();
        EditText edit = board.findViewById(R.id.contentEdit);
        assertEquals(board.getString(R.string.app_name), edit.getText().toString());
        edit.setText("HELLO");
        RecyclerView fonts = board.findViewById(R.id.fontList);
        View font = fonts.findViewHolderForAdapterPosition(3).itemView;
        // The row view is itself a TextView, so its typeface is the font that row shows;
        // assertSame below needs that same instance.
        Typeface picked = ((TextView) font).getTypeface();
        font.performClick();
        board.findViewById(R.id.showBtn).performClick();
        ShadowLooper.idleMainLooper();

        TextView full = board.findViewById(R.id.fullText);
        TextView preview = board.findViewById(R.id.previewText);
        assertEquals("HELLO", full.getText().toString());
        assertSame(picked, full.getTypeface());
        assertNotNull(full.getAnimation());
        assertNull(preview.getAnimation());

        pressBack(board);
        ShadowLooper.idleMainLooper();
        // The first back leaves the full-screen text and returns to the editor without finishing
        // the page.
        assertFalse(board.isFinishing());
        assertNull(full.getAnimation());
        assertNotNull(preview.getAnimation());
        assertEquals("HELLO", preview.getText().toString());

        AppInitializer.INSTANCE.start(); // as the home screen does when the app starts
        int ads = adEvents().size();
        pressBack(board);
        ShadowLooper.idleMainLooper();
        assertTrue(board.isFinishing());
        // Robolectric's back marks the page finished without calling finish(), as the phone does.
        board.finish();
        ShadowLooper.idleMainLooper();
        assertEquals(ads + 3, adEvents().size());
    }

    @Test
    public void menuKeepsItsTextFieldAboveTheKeyboardAndATouchOutsideHidesIt() {
        CustomTextActivity board = start();
        // The menu is taken as the first fragment the activity has added.
        LedMenuFragment menu = (LedMenuFragment) board.getSupportFragmentManager().getFragments().get(0);
        EditText edit = board.findViewById(R.id.contentEdit);
        int screenHeight = board.getWindow().getDecorView().getHeight();
        // This is chosen so the keyboard's top edge, screenHeight minus keyboardHeight, equals
        // edit.getTop(). For example, a height of 1920 and a top of 1500 give a 420 px keyboard
        // that reaches the field's top, so the field would sit under it unless the menu moves.
        int keyboardHeight = screenHeight - edit.getTop();
        menu.onSoftKeyboardShow(screenHeight, keyboardHeight);
        int[] at = new int[2];
        edit.getLocationOnScreen(at);
        // This passes only if the menu moved the field so that its bottom on screen is at or above
        // the keyboard's top edge.
        assertTrue(at[1] + edit.getHeight() <= screenHeight - keyboardHeight);
        menu.onSoftKeyboardHide(screenHeight, keyboardHeight);
        assertEquals(0f, menu.getView().getTranslationY(), 0f);

        InputMethodManager keyboard = (InputMethodManager) board.getSystemService(Context.INPUT_METHOD_SERVICE);
        edit.requestFocus();
        keyboard.showSoftInput(edit, 0);
        // A tap 5 px in from the bottom-left corner of the window.
        touch(board, 5, screenHeight - 5, 0);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
