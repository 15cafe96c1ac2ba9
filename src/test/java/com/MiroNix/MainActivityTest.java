/*
 * Launches the main screen against books set up through the fixtures and checks its card list,
 * locking, swipe-to-hide, exit prompt, rating prompt and navigation drawer. Gestures are replayed
 * as hand-built motion events while the Robolectric clock is moved forward, so swipes, drawer
 * slides and the day-based rating rules are timed exactly. Lock and rating helpers drive real
 * dialogs through the shared dialog and press fixtures. Results are read from stored names,
 * toasts, vibration time, started intents and drawn pixels.
 */
package com.MiroNix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static com.MiroNix.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen and its drawer. AppRater is instrumented so that its clock is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.MiroNix.AppRater")
public class MainActivityTest {
    /**
     * Prefix of the store listing links; each test appends the package suffix it expects.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.";

    private static MainActivity launch() {
        // A launcher intent, so each call is a fresh start of the main screen as from the home
        // screen.
        return start(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.my_recycler_view);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Samples the centre pixel of a card's thumbnail bitmap to tell which picture its cover shows.
     */
    private static int cover(View card) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Visibility of the first card's overflow button, used as the sign of whether card buttons are
     * shown.
     */
    private static int buttons(MainActivity main) {
        return list(main).getChildAt(0).findViewById(R.id.overflow).getVisibility();
    }

    /**
     * Taps the lock action. With a password, the dialog it opens is filled in and confirmed. With
     * null, no dialog is touched, as when locking with a password already stored.
     */
    private static void lock(MainActivity main, String password) {
        main.findViewById(R.id.action_lock).performClick();
        idle();
        if (password != null) {
            ((EditText) dialog().findViewById(R.id.password)).setText(password);
            press(AlertDialog.BUTTON_POSITIVE);
        }
    }

    private static void pref(String key, boolean on) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(key, on).commit();
    }

    /**
     * The event is recycled after dispatch and the looper idled, so each step's handlers run
     * before the next event.
     */
    private static void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /**
     * Starts 10 pixels from the right edge at half the first card's height. It moves left 25
     * pixels every 20 ms, 250 pixels over 200 ms in all, then lifts and waits a second for the
     * swipe to settle.
     */
    private static void swipeLeft(MainActivity main) {
        RecyclerView list = list(main);
        float x = list.getWidth() - 10, y = list.getChildAt(0).getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 0; i < 10; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            touch(list, down, MotionEvent.ACTION_MOVE, x -= 25, y);
        }
        touch(list, down, MotionEvent.ACTION_UP, x, y);
        wait(1000);
    }

    @Test
    public void launchListsVisibleBooksWithTipAndBackground() throws Exception {
        ArrayList<Uri> uris = gallery(2);
        book("Trip", false, uris.get(1));
        book("Empty", false);
        book("Secret", true, uris.get(0));
        // The hidden book is left out, so only Trip and Empty become cards, in stored order.
        MainActivity main = launch();
        RecyclerView list = list(main);
        View trip = list.getChildAt(0), empty = list.getChildAt(1);
        assertEquals(2, list.getChildCount());
        assertEquals("Trip", text(trip, R.id.title));
        assertEquals("1 photos", text(trip, R.id.count));
        // Trip's cover is the second gallery picture, green at its centre. The book with no
        // pictures shows a bundled drawable instead.
        assertEquals(Color.GREEN, cover(trip));
        assertEquals("Empty", text(empty, R.id.title));
        assertEquals("0 photos", text(empty, R.id.count));
        assertEquals(BitmapFactory.decodeResource(main.getResources(), 2130837625).getPixel(0, 0), cover(empty));
        // There is no background by default, and a tip dialog opens on this first launch.
        assertNull(main.findViewById(R.id.main_activity_relative_layout).getBackground());
        AlertDialog tip = dialog();
        assertEquals(main.getString(R.string.tip_dialog_msg), message(tip));
        press(AlertDialog.BUTTON_NEGATIVE);

        pref("background_color", true);
        main = launch();
        // The latest dialog is still the first tip, so no new tip opened after it was dismissed
        // with the negative button.
        assertSame(tip, dialog());
        assertEquals(Color.BLACK, ((ColorDrawable) main.findViewById(R.id.main_activity_relative_layout).getBackground()).getColor());
    }

    @Test
    public void lockHidesButtonsAndStopsCreateAndSwipeUntilUnlocked() throws Exception {
        book("Trip", false, gallery(1).get(0));
        MainActivity main = launch();
        // With no password set, the lock action asks to create one; saving it stores the password
        // without locking.
        lock(main, "1234");
        assertEquals(main.getString(R.string.create_pwd), shadowOf(dialog()).getTitle());
        assertTrue(PhotoFilterApp.matchesPassword(app().getPassword(), "1234"));
        assertFalse(app().isLocked());

        // A second tap with a password stored locks at once.
        lock(main, null);
        assertTrue(app().isLocked());
        assertEquals(View.INVISIBLE, buttons(main));
        main.findViewById(R.id.floatingBtn).performClick();
        idle();
        // While locked, the create button shows an unlock hint and starts nothing, and a swipe
        // leaves the book visible.
        assertNotNull(find(main.getWindow().getDecorView(), main.getString(R.string.unlock_to_create), View.FIND_VIEWS_WITH_TEXT));
        assertNull(next(main));
        swipeLeft(main);
        assertEquals("#Trip", app().getFilterNames());

        // The lock action now asks for the password; the right one unlocks and brings back buttons
        // and creation.
        lock(main, "1234");
        assertEquals(main.getString(R.string.enter_ur_pwd), shadowOf(dialog()).getTitle());
        assertFalse(app().isLocked());
        assertEquals(View.VISIBLE, buttons(main));
        main.findViewById(R.id.floatingBtn).performClick();
        assertEquals(GalleryAlbumActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void unlockRefusesWrongPasswordAndLockLastsAcrossLaunches() throws Exception {
        book("Trip", false, gallery(1).get(0));
        MainActivity main = launch();
        // An empty password entry produces no toast.
        lock(main, "");
        assertNull(ShadowToast.getTextOfLatestToast());
        // Password and lock state are set directly, and a fresh launch shows the lock held:
        // buttons are hidden and the swipe is ignored.
        app().setPassword("1234");
        app().setLockState(true);

        main = launch();
        assertEquals(View.INVISIBLE, buttons(main));
        swipeLeft(main);
        assertEquals(1, list(main).getChildCount());
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        pref("vibrate", false);
        // A wrong entry vibrates only when the vibrate preference is on: 0 ms after the first
        // attempt, 300 ms after the second.
        lock(main, "123");
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        pref("vibrate", true);
        lock(main, "4321");
        assertTrue(app().isLocked());
        assertEquals(main.getString(R.string.wrong_pwd), ShadowToast.getTextOfLatestToast());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void swipeLeftHidesTheBook() throws Exception {
        book("Trip", false, gallery(1).get(0));
        book("Home", false);
        book("Old", true);
        MainActivity main = launch();
        // Swiping Trip left appends it after Old in the hidden list and drops its card.
        swipeLeft(main);
        assertEquals(Arrays.asList("Home"), MediaUtils.splitPaths(app().getFilterNames()));
        assertEquals(Arrays.asList("Old", "Trip"), MediaUtils.splitPaths(app().getHiddenFilterNames()));
        assertEquals(1, list(main).getChildCount());
        assertEquals("Home", text(list(main).getChildAt(0), R.id.title));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = launch();
        main.onBackPressed();
        idle();
        assertEquals(main.getString(R.string.exit_msg), message(dialog()));
        press(AlertDialog.BUTTON_NEGATIVE);
        // The negative button keeps the activity open; the positive button on a second prompt
        // finishes it.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        idle();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    private static boolean asked() {
        return dialog() != null && dialog().isShowing();
    }

    @Test
    public void ratingPromptAfterThreeDaysAndFiveLaunches() {
        // Tips are off, so the only dialog that can appear is the rating prompt.
        app().setTipsEnabled(false);
        for (int i = 0; i < 3; i++) {
            launch();
        }
        // After three launches and three days, the fourth launch still gives no prompt; the fifth
        // brings it.
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        launch();
        assertFalse(asked());
        MainActivity main = launch();
        assertTrue(asked());
        // Rating opens the store listing, and the prompt does not return on later launches.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent rate = next(main);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE + "MiroNix", rate.getDataString());
        launch();
        assertFalse(asked());
    }

    /**
     * Simulates launches by calling the rating hooks directly, without starting an activity, then
     * reports whether the prompt is showing.
     */
    private static boolean asked(MainActivity main, int launches) {
        for (int i = 0; i < launches; i++) {
            AppRater.onStart(main);
            AppRater.showRateDialogIfNeeded(main);
        }
        return asked();
    }

    @Test
    public void ratingWaitsForBothSpansAgainAfterLaterAndNeverAfterNoThanks() {
        app().setTipsEnabled(false);
        MainActivity main = launch();
        // Launches alone are not enough before three days pass. One minute short still fails, and
        // exactly three days prompts.
        assertFalse(asked(main, 5));
        ShadowSystemClock.advanceBy(Duration.ofDays(3).minusMinutes(1));
        assertFalse(asked(main, 1));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        assertTrue(asked(main, 1));
        // The neutral button, for later, restarts the wait. Five more launches the same day do not
        // prompt, but three days on a single launch does.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(asked(main, 5));
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        assertTrue(asked(main, 1));
        // After a second later and three more days, four launches are not enough and the fifth
        // prompts, so the launch count restarts too.
        press(AlertDialog.BUTTON_NEUTRAL);
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        assertFalse(asked(main, 4));
        assertTrue(asked(main, 1));
        // The no-thanks button ends prompting: three days and five launches later nothing shows,
        // and no store link was started.
        press(AlertDialog.BUTTON_NEGATIVE);
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        assertFalse(asked(main, 5));
        assertNull(next(main));
    }

    private static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the first view matched by findViewsWithText, or null when none matches.
     */
    private static View find(View parent, CharSequence text, int flag) {
        ArrayList<View> found = new ArrayList<>();
        parent.findViewsWithText(found, text, flag);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void tapNavigation(Toolbar bar) {
        find(bar, bar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
    }

    /**
     * Clicks the drawer entry showing that text and returns the next started intent, or null when
     * none was started.
     */
    private static Intent tap(MainActivity main, String item) {
        find(main.findViewById(R.id.nav_view), item, View.FIND_VIEWS_WITH_TEXT).performClick();
        idle();
        return next(main);
    }

    /** The icon's progress, read from the turn it is drawn with: -180 degrees as bars, 0 as an arrow. */
    private static float arrow(Toolbar bar) {
        // NaN makes the later comparison fail if the icon is drawn without any rotation.
        float[] turn = {Float.NaN};
        bar.getNavigationIcon().draw(new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)) {
            @Override
            public void rotate(float degrees) {
                turn[0] = degrees;
                super.rotate(degrees);
            }
        });
        // Maps -180 degrees to 0 and 0 degrees to 1; for example, -90 gives 0.5.
        return 1 + turn[0] / 180;
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void navigationButtonOpensTheDrawerWhoseItemsWork() {
        MainActivity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar bar = main.findViewById(R.id.toolbar);
        tapNavigation(bar);
        wait(300);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // An open drawer means a full arrow.
        assertEquals(1, arrow(bar), 0);

        // Opening an entry's screen also closes the drawer.
        assertEquals(AppPreferences.class.getName(), tap(main, "Preferences").getComponent().getClassName());
        wait(300);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Intent rate = tap(main, "Rate this app");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE + "MiroNix", rate.getDataString());
        assertEquals(STORE + "PhotoFilterPro", tap(main, "Ad-free version").getDataString());
        Intent chooser = tap(main, "Share the app");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(STORE + "MiroNix", share.getStringExtra(Intent.EXTRA_TEXT));
        // Feedback sends a mail intent with one fixed recipient.
        Intent mail = tap(main, "Feedback");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@photobook.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // About starts nothing and shows a dialog instead.
        assertNull(tap(main, "About"));
        assertEquals("About", shadowOf(dialog()).getTitle());
        assertEquals("PhotoBook 2.0", message(dialog()));
    }

    @Test
    public void arrowFollowsTheDrawerAsItSlides() {
        MainActivity main = launch();
        Toolbar bar = main.findViewById(R.id.toolbar);
        View nav = main.findViewById(R.id.nav_view);
        assertEquals(0, arrow(bar), 0);
        // With the choreographer paused, animation frames only advance as wait moves the looper
        // clock, so the slide can be sampled midway.
        ShadowChoreographer.setPaused(true);
        for (int i = 0; i < 2; i++) {
            tapNavigation(bar);
            for (int step = 0; step < 6; step++) {
                wait(60);
                // The drawer's translation runs from minus its width when closed to 0 when open.
                // So 1 + translationX / width is its open fraction, which the arrow must match
                // within 0.01.
                assertEquals(1 + nav.getTranslationX() / nav.getWidth(), arrow(bar), 0.01);
            }
            // After six 60 ms steps the slide is done: open on the first pass, closed on the
            // second.
            assertEquals(1 - i, arrow(bar), 0);
        }
    }

    @Test
    public void navigationViewPaintsItsInsetsEdgesOnly() {
        MainActivity main = launch();
        View nav = main.findViewById(R.id.nav_view);
        int w = nav.getWidth(), h = nav.getHeight();
        // Without insets, the top-left corner is plain white.
        assertEquals(Color.WHITE, drawn(nav).getPixel(0, 0));
        nav.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(10, 20, 30, 40)).build());
        Bitmap scrim = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        scrim.eraseColor(Color.WHITE);
        // The expected edge colour is the scrim colour drawn over white.
        new Canvas(scrim).drawColor(main.getColor(R.color.scrim));
        Bitmap drawn = drawn(nav);
        // Insets are 10 left, 20 top, 30 right and 40 bottom. Strips holds points just inside each
        // painted edge, such as row 19 at the foot of the top strip and column 9 on the left
        // strip's inner side. Inside holds the neighbouring first unpainted pixels, such as row 20
        // and column 10, each expected to be white.
        int[][] strips = {{0, 0}, {w - 40, 19}, {9, h - 41}, {w - 30, h - 41}, {w / 2, h - 40}, {w - 1, h - 1}};
        int[][] inside = {{w - 40, 20}, {10, h - 41}, {w - 31, h - 41}, {w / 2, h - 41}};
        // There are six edge points and four inside points, so the inside points are reused
        // through i % 4.
        for (int i = 0; i < 6; i++) {
            assertEquals(scrim.getPixel(0, 0), drawn.getPixel(strips[i][0], strips[i][1]));
            assertEquals(Color.WHITE, drawn.getPixel(inside[i % 4][0], inside[i % 4][1]));
        }
    }
}
