/*
 * Drives the hidden-books screen and the main list through simulated swipes and card button
 * clicks, then checks which book names end up in the stored visible and hidden lists. A right
 * swipe on a hidden card moves its book to the end of the visible list. A left swipe on a main
 * card moves it to the end of the hidden list, while a left swipe on a hidden card changes
 * nothing. The helpers read state back through the app's '#'-joined name strings and the rendered
 * card texts.
 */
package com.MiroNix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static com.MiroNix.BookCardTest.click;
import static com.MiroNix.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HiddenBooksActivityTest {

    /**
     * Sends eleven touch events: DOWN, nine MOVEs, then UP. Step i puts x at the centre plus
     * direction times i fifteenths of the card width, so the finger ends two thirds of a width
     * from the centre. The looper idles 100 ms after each event and one second at the end, so the
     * swipe animation and any list update finish before the caller asserts.
     */
    static void swipe(RecyclerView list, int position, int direction) {
        View child = list.getChildAt(position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + direction * child.getWidth() * i / 15f, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void swipe(Activity activity, int position, int direction) {
        swipe((RecyclerView) activity.findViewById(R.id.my_recycler_view), position, direction);
    }

    private static String text(Activity activity, int card, int id) {
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        return ((TextView) list.getChildAt(card).findViewById(id)).getText().toString();
    }

    /**
     * Splits the stored name string for the chosen list, so the returned order is the storage
     * order.
     */
    private static ArrayList<String> names(boolean hidden) {
        return MediaUtils.splitPaths(hidden ? app().getHiddenFilterNames() : app().getFilterNames());
    }

    @Test
    public void hiddenBooksShowAgainAndTheirCardsWork() throws Exception {
        ArrayList<Uri> uris = gallery(2);
        book("A", false);
        book("X", true, uris.toArray(new Uri[0]));
        book("Y", true);
        book("H", true, uris.get(1));
        // Only the three hidden books are shown, in stored order, so card 0 is X with its two
        // pictures.
        HiddenBooksActivity activity = start(HiddenBooksActivity.class, new Intent());
        assertEquals("X", text(activity, 0, R.id.title));
        assertEquals("2 photos", text(activity, 0, R.id.count));

        // Card 2 is H; its edit button starts an editor for that book, flagged as not public.
        click(activity, 2, R.id.bookEdit);
        Intent intent = next(activity);
        assertEquals("H", intent.getStringExtra("filterName"));
        assertFalse(intent.getBooleanExtra("isPublic", true));

        // Swiping X right puts it after A in the visible list and leaves Y at the top of this
        // screen.
        swipe(activity, 0, 1);
        assertEquals(Arrays.asList("A", "X"), names(false));
        assertEquals(Arrays.asList("Y", "H"), names(true));
        assertEquals("Y", text(activity, 0, R.id.title));

        // Card 1 is now H; confirming the delete removes it from storage and starts this screen
        // again.
        click(activity, 1, R.id.bookDelete);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Y"), names(true));
        assertEquals(Arrays.asList("A", "X"), names(false));
        assertEquals(HiddenBooksActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void hidingAndShowingMoveNamesBetweenTheLists() {
        book("A", false);
        book("B", false);
        book("C", false);
        book("X", true);
        MainActivity main = start(MainActivity.class, new Intent());
        // Card 1 on the main screen is B, and it is appended after X in the hidden list.
        swipe(main, 1, -1);
        assertEquals(Arrays.asList("A", "C"), names(false));
        assertEquals(Arrays.asList("X", "B"), names(true));

        HiddenBooksActivity hidden = start(HiddenBooksActivity.class, new Intent());
        // A left swipe on the hidden screen leaves both lists as they were.
        swipe(hidden, 1, -1);
        assertEquals(Arrays.asList("X", "B"), names(true));
        // B and then X are shown again, each appended to the visible list. Once the hidden list is
        // empty, the main screen is started.
        swipe(hidden, 1, 1);
        swipe(hidden, 0, 1);
        assertEquals(Arrays.asList("A", "C", "B", "X"), names(false));
        assertTrue(names(true).isEmpty());
        assertEquals(MainActivity.class.getName(), next(hidden).getComponent().getClassName());
    }
}
