/*
 * Tests of a book's edit screen and the add-photos screen it opens. Tapping pictures toggles a
 * selection that switches the options menu, and swiping removes a picture from the book. Menu
 * items remove, rename or add pictures, then restart or leave the screen. The isPublic extra
 * decides between visible and hidden book handling, and after each step the stored names and Uris
 * are read back through the app.
 */
package com.MiroNix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.MiroNix.Fixtures.*;
import static com.MiroNix.HiddenBooksActivityTest.swipe;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditFilterActivityTest {
    /**
     * Counts calls to the test's media info provider, one for each sound the app loads.
     */
    private int sounds;

    private static EditFilterActivity edit(String name, boolean isPublic) {
        return start(EditFilterActivity.class, new Intent().putExtra("filterName", name).putExtra("isPublic", isPublic));
    }

    private static RecyclerView grid(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void tap(RecyclerView grid, int position) {
        grid.getChildAt(position).performClick();
        idle();
    }

    /**
     * While a selection exists, remove shows and add and rename are hidden; with no selection it
     * is the reverse.
     */
    private static void assertMenu(EditFilterActivity activity, boolean selecting) {
        assertEquals(!selecting, activity.optionsMenu.findItem(R.id.action_edit_add).isVisible());
        assertEquals(selecting, activity.optionsMenu.findItem(R.id.action_edit_remove).isVisible());
        assertEquals(!selecting, activity.optionsMenu.findItem(R.id.action_edit_rename).isVisible());
    }

    private static CharSequence rename(EditFilterActivity activity, String name) {
        shadowOf(activity).clickMenuItem(R.id.action_edit_rename);
        ((EditText) dialog().findViewById(R.id.editText)).setText(name);
        press(AlertDialog.BUTTON_POSITIVE);
        // Returns the message of the dialog on top, which is the error dialog when the name is
        // refused; after an accepted rename the value goes unused.
        return message(dialog());
    }

    @Test
    public void editBook() throws Exception {
        ArrayList<Uri> uris = gallery(3);
        // Each sound reports a length of 100 ms, so one second of idling lets it end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds++;
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        book("Trip", false, uris.toArray(new Uri[0]));
        List<ShadowMediaPlayer> players = players();
        EditFilterActivity activity = edit("Trip", true);
        RecyclerView grid = grid(activity, R.id.edit_filter_recyclerview);
        assertEquals(3, grid.getChildCount());
        assertMenu(activity, false);

        tap(grid, 0);
        assertEquals(1, sounds);
        assertReleasedOncePlayed(players);
        // The tap also vibrates for 50 ms.
        assertEquals(50, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertMenu(activity, true);
        tap(grid, 0);
        assertMenu(activity, false);

        // Read before the swipe, since the swipe takes the picture out of the grid.
        Uri unlinked = activity.photoUris.get(1);
        // A swipe removes the picture from the stored book at once, with no menu step.
        swipe(grid, 1, -1);
        assertEquals(2, grid.getChildCount());
        uris.remove(unlinked);
        assertEquals(new HashSet<>(uris), new HashSet<>(app().getFilterUris("Trip")));

        tap(grid, 1);
        // The tapped picture is the one that remove will drop.
        Uri removed = activity.selectedUris.get(0);
        shadowOf(activity).clickMenuItem(R.id.action_edit_remove);
        uris.remove(removed);
        // Compared as lists, so the remaining pictures also keep their order.
        assertEquals(uris, app().getFilterUris("Trip"));
        // Remove restarts the edit screen for the same book.
        Intent restart = next(activity);
        assertEquals(EditFilterActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("Trip", restart.getStringExtra("filterName"));

        // Done leads to the main screen for a visible book and to the hidden-books screen when
        // isPublic is false.
        shadowOf(activity).clickMenuItem(R.id.action_edit_done);
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        activity = edit("Trip", false);
        shadowOf(activity).clickMenuItem(R.id.action_edit_done);
        assertEquals(HiddenBooksActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void renameRefusesBadNamesAndMovesThePictures() throws Exception {
        ArrayList<Uri> uris = gallery(2);
        book("A", false);
        book("Trip", false, uris.toArray(new Uri[0]));
        // Secret is hidden, so renaming to its name must also be refused.
        book("Secret", true, uris.get(0));
        EditFilterActivity activity = edit("Trip", true);
        assertEquals(activity.getString(R.string.name_cant_be_empty), rename(activity, ""));
        assertEquals(activity.getString(R.string.invalid_book_name), rename(activity, "a#b"));
        assertEquals("A PhotoBook named A already exists", rename(activity, "A"));
        assertEquals("A PhotoBook named Secret already exists", rename(activity, "Secret"));

        // An accepted rename keeps the book's place among visible names, moves its pictures to the
        // new name and empties the old one.
        rename(activity, "Trip 2");
        assertEquals(Arrays.asList("A", "Trip 2"), MediaUtils.splitPaths(app().getFilterNames()));
        assertEquals(new HashSet<>(uris), new HashSet<>(app().getFilterUris("Trip 2")));
        assertTrue(app().getFilterUris("Trip").isEmpty());
        assertEquals("Trip 2", next(activity).getStringExtra("filterName"));

        // Renaming a hidden book keeps it in the hidden list.
        rename(edit("Secret", false), "Hidden");
        assertEquals(Arrays.asList("A", "Trip 2"), MediaUtils.splitPaths(app().getFilterNames()));
        assertEquals(Arrays.asList("Hidden"), MediaUtils.splitPaths(app().getHiddenFilterNames()));
        assertEquals(Arrays.asList(uris.get(0)), app().getFilterUris("Hidden"));
    }

    @Test
    public void addPhotosCountsTheSelectionAndAppendsIt() throws Exception {
        ArrayList<Uri> uris = gallery(3);
        book("Trip", false, uris.get(0));
        EditFilterActivity edit = edit("Trip", false);
        shadowOf(edit).clickMenuItem(R.id.action_edit_add);
        AddPhotosActivity activity = start(AddPhotosActivity.class, next(edit));
        // Add with nothing selected shows a message and starts nothing.
        shadowOf(activity).clickMenuItem(R.id.action_add_photos_add);
        assertEquals(activity.getString(R.string.select_at_least_one), message(dialog()));
        assertNull(next(activity));

        RecyclerView grid = grid(activity, R.id.add_photos_recyclerview);
        assertEquals(3, grid.getChildCount());
        List<ShadowMediaPlayer> players = players();
        tap(grid, 0);
        assertReleasedOncePlayed(players);
        assertEquals("1 photo selected", activity.getActionBar().getSubtitle());
        tap(grid, 1);
        tap(grid, 2);
        assertEquals("3 photos selected", activity.getActionBar().getSubtitle());
        // Deselects gallery picture 0, at its index in selectedPhotos, which the test takes as its
        // grid position; the count drops from 3 to 2.
        tap(grid, activity.selectedPhotos.indexOf(uris.get(0)));
        assertEquals("2 photos selected", activity.getActionBar().getSubtitle());

        shadowOf(activity).clickMenuItem(R.id.action_add_photos_add);
        // Trip already held picture 0, so adding 1 and 2 gives all three.
        assertEquals(new HashSet<>(uris), new HashSet<>(app().getFilterUris("Trip")));
        Intent intent = next(activity);
        assertEquals(EditFilterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Trip", intent.getStringExtra("filterName"));
        // The edit screen is restarted with the isPublic value it had, false here.
        assertFalse(intent.getBooleanExtra("isPublic", true));
    }
}
