/*
 * Robolectric tests of the rating flow that back on HomeActivity starts. setUp brings HomeActivity
 * to the resumed state, and backOnHome presses back on it and takes the dialog Robolectric last
 * saw shown. The tests drive that RateDialog's buttons and stars, then check the stored rated flag
 * through RatePrefs, the next activity the application was asked to start, toasts, whether the
 * dialog is still showing, and the star colours while the animation runs. StoreOpener and
 * FeedbackActivity are also tested on their own, with TestSupport.installAppFor registering a
 * handler for each intent a test expects.
 */
package com.norvezo.common.feedback;

import static com.raltanor.flash.light.magicflashlight.TestSupport.installAppFor;
import static com.raltanor.flash.light.magicflashlight.TestSupport.pressBack;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.StoreOpener;

import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvezo.common.R;
import com.raltanor.flash.light.magicflashlight.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the work that HomeActivity posted during setup before any test presses back.
        ShadowLooper.idleMainLooper();
    }

    private RateDialog backOnHome() {
        pressBack(home);
        return (RateDialog) ShadowDialog.getLatestDialog();
    }

    private RatePrefs prefs() {
        // getInstance returns the Factory, so each call wraps a new RatePrefs over the same
        // preferences file and sees what the dialog wrote.
        return RatePrefs.Companion.getInstance().get(app);
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // An explicit intent is reported by its target class name, any other by its data URI, so
        // one helper covers both FeedbackActivity and the store links.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    private static int colour(RateDialog dialog, int star) {
        // The star's colour is read from its colour filter, which must be a PorterDuffColorFilter.
        return ((PorterDuffColorFilter) ((ImageView) dialog.findViewById(star)).getColorFilter()).getColor();
    }

    private static void idle(int millis) {
        // Advances the main looper in 10 ms steps, so the animation frames due in that time run in
        // order instead of in one jump.
        for (int i = 0; i < millis; i += 10) {
            ShadowLooper.idleMainLooper(10, MILLISECONDS);
        }
    }

    @Test
    public void backOnHomeShowsTheDialogUntilRatedThenSendsTheAppBack() {
        RateDialog dialog = backOnHome();
        assertTrue(dialog.isShowing());
        // While the dialog is up, back neither finishes the activity nor moves its task to the
        // back.
        assertFalse(home.isFinishing());
        assertFalse(shadowOf(home).isTaskMovedToBack());
        dialog.findViewById(R.id.closeBtn).performClick();
        assertFalse(dialog.isShowing());

        // Once the app is marked as rated, back shows no further dialog (the count stays at one)
        // and sends the task to the back instead.
        prefs().setRated(true);
        pressBack(home);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }

    @Test
    public void starsLightUpAsTheAnimationRunsAndBackKeepsTheDialog() {
        // With the choreographer paused, frame callbacks wait on the looper clock, so only idle()
        // moves the animation on.
        ShadowChoreographer.setPaused(true);
        RateDialog dialog = backOnHome();
        // The first and fifth stars start out in one colour; after 2000 ms only the first has
        // changed, and after 4000 ms the fifth has too, so the stars light up one after another.
        assertEquals(0xFFC7C7C7, colour(dialog, R.id.iv1));
        idle(2000);
        assertEquals(0xFFFFE100, colour(dialog, R.id.iv1));
        assertEquals(0xFFC7C7C7, colour(dialog, R.id.iv5));
        idle(2000);
        assertEquals(0xFFFFE100, colour(dialog, R.id.iv5));

        // Back on the dialog itself leaves it showing.
        pressBack(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void fiveStarsOpenThePlayStoreOrSayThereIsNone() {
        RateDialog dialog = backOnHome();
        dialog.findViewById(R.id.iv5).performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        // Five stars open the market details page for this package in the store app, mark the app
        // as rated and close the dialog.
        assertEquals("com.android.vending", market.getPackage());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertTrue(prefs().isRated());
        assertFalse(dialog.isShowing());

        prefs().setRated(false);
        // Makes Robolectric fail startActivity for intents that no installed activity resolves, so
        // five stars now meet no store and the not-found toast appears.
        shadowOf(app).checkActivities(true);
        backOnHome().findViewById(R.id.iv5).performClick();
        assertEquals(app.getString(R.string.cooler_mark_dialog_market_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fewerStarsOrTheFeedbackButtonOpenTheFeedbackScreen() {
        for (int button : new int[] {R.id.iv4, R.id.feedbackBtn}) {
            // Reset on each pass, because the previous pass marked the app as rated and back would
            // then show no dialog.
            prefs().setRated(false);
            RateDialog dialog = backOnHome();
            dialog.findViewById(button).performClick();
            assertEquals(FeedbackActivity.class.getName(), nextStarted());
            assertTrue(prefs().isRated());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void rateButtonOpensTheStore() {
        String market = "market://details?id=" + app.getPackageName();
        // Registers an app for the market link, so the rate button's intent can be started.
        installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse(market)));
        RateDialog dialog = backOnHome();
        dialog.findViewById(R.id.btn_verify).performClick();
        assertEquals(market, nextStarted());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storeOpenerTakesTheMarketTheAmazonStoreOrTheBrowserWhicheverIsThere() {
        String id = app.getPackageName();
        StoreOpener.INSTANCE.openStore(home);
        // With no handler installed, openStore starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        String[] links = {"https://play.google.com/store/apps/details?id=", "market://details?id=", "amzn://apps/android?p="};
        // Handlers accumulate across passes, and each pass expects the newest one: the market link
        // takes precedence over the web page, and on a device made by Amazon the Amazon store link
        // takes precedence over both.
        for (String link : links) {
            installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse(link + id)));
            if (link.startsWith("amzn")) {
                ShadowBuild.setManufacturer("Amazon");
            }
            StoreOpener.INSTANCE.openStore(home);
            assertEquals(link + id, nextStarted());
        }
    }

    @Test
    public void feedbackScreenHandsTheTypedTextToAMailApp() {
        // Registers a mail handler, so the send intent resolves and gets started.
        installAppFor(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.feedbackEt)).setText("Brighter please");
        page.findViewById(R.id.sendBtn).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Brighter please", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The screen finishes after handing over the mail.
        assertTrue(page.isFinishing());
    }
}
