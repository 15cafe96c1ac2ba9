/*
 * Tests of the full-screen picture pager. viewer() stores the animation and slideshow-speed
 * preferences, stores a three-picture book on first use, and starts the screen at a position.
 * shown() and page() use the pager's scroll and child positions to tell which picture is on
 * screen. Touches and timed looper advances check the depth animation mid-drag, the one-time tip
 * dialog, and the slideshow's timing, stop and restart.
 */
package com.MiroNix;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import static com.MiroNix.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {

    private static ViewPager viewer(String animation, String speed, int position, boolean slideshow) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("animation", animation).putString("slideshow_speed", speed).commit();
        // The book is stored only once, so a second viewer in the same test reuses it.
        if (app().getFilterNames().isEmpty()) {
            book("trip", false, gallery(3).toArray(new Uri[0]));
        }
        return start(FullScreenActivity.class, new Intent(app(), FullScreenActivity.class).putExtra("filterName", "trip")
                .putExtra("position", position).putExtra("slideshow", slideshow)).findViewById(R.id.pager);
    }

    private static int shown(ViewPager pager) {
        // Pages sit side by side at multiples of the width, so scroll divided by width is the
        // index shown.
        return pager.getScrollX() / pager.getWidth();
    }

    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page is found by its left edge, which is its position times the width.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
        // After each event, 50 ms pass so the pager can handle it.
        pass(50);
    }

    private static View find(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.getRootView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void pagesThroughTheBookWithTheDepthAnimationAndTheTip() throws Exception {
        ViewPager pager = viewer("depth", "5000", 0, false);
        // Opening the viewer stores the book as activeFilter in the "photofilter" preferences.
        assertEquals("trip", app().getSharedPreferences("photofilter", 0).getString("activeFilter", null));
        assertNotNull(((ImageView) page(pager, 0).findViewById(R.id.imgDisplay)).getDrawable());
        assertEquals(View.GONE, page(pager, 0).findViewById(R.id.loadingCircle).getVisibility());
        assertNull(dialog());

        View second = page(pager, 1);
        touch(pager, MotionEvent.ACTION_DOWN, 300);
        touch(pager, MotionEvent.ACTION_MOVE, 250);
        touch(pager, MotionEvent.ACTION_MOVE, 200);
        // Mid-drag, the depth animation holds the next page in place on screen while it fades in.
        assertEquals(0, second.getX() - pager.getScrollX(), 0.5);
        assertTrue(second.getAlpha() > 0 && second.getAlpha() < 1);
        touch(pager, MotionEvent.ACTION_MOVE, 100);
        touch(pager, MotionEvent.ACTION_UP, 100);
        pass(400);
        assertEquals(1, shown(pager));
        assertNotNull(((ImageView) second.findViewById(R.id.imgDisplay)).getDrawable());
        // After the first turn a tip about the animation appears; the negative button turns the
        // animation off.
        assertTrue(message(dialog()).toString().contains("Photo View Animation"));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(app().isAnimationEnabled());

        assertEquals(2, shown(viewer("depth", "5000", 2, false)));
        // The second viewer shows no new tip, so only one dialog was ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void slideshowTurnsEverySpeedUntilTappedAndRestarts() throws Exception {
        ViewPager pager = viewer("", "2000", 0, true);
        // At a speed of 2000, 2.4 seconds bring one turn.
        pass(2400);
        assertEquals(1, shown(pager));
        page(pager, 1).findViewById(R.id.imgDisplay).performClick();
        assertNotNull(find(pager, "Slideshow stopped!"));
        // Once a tap stops the slideshow, 2.5 seconds pass with no turn.
        pass(2500);
        assertEquals(1, shown(pager));
        find(pager, "RESTART").performClick();
        // After restart, 5.4 seconds reach picture 2, and 2.4 seconds later the slideshow wraps
        // from the last picture to the first.
        pass(5400);
        assertEquals(2, shown(pager));
        pass(2400);
        assertEquals(0, shown(pager));
        touch(pager, MotionEvent.ACTION_DOWN, 300);
        touch(pager, MotionEvent.ACTION_MOVE, 200);
        touch(pager, MotionEvent.ACTION_MOVE, 100);
        touch(pager, MotionEvent.ACTION_UP, 100);
        // The slideshow keeps running after a manual drag: 1.2 seconds later it has turned to
        // picture 2.
        pass(400);
        assertEquals(1, shown(pager));
        pass(1200);
        assertEquals(2, shown(pager));
    }
}
