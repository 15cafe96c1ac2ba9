/*
 * Robolectric tests for building a book in the picture picker. The album list leads into a
 * folder's pictures, taps toggle a selection shown in the action-bar subtitle, and the create and
 * update buttons open dialogs that store the book through the app's names and Uris. The helpers
 * chain screens by starting each activity from the intent the previous one started. cursors() puts
 * a recording wrapper in front of the media provider so a test can check that each cursor opened
 * while selecting gets closed.
 */
package com.MiroNix;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static com.MiroNix.Fixtures.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CreateBookTest {

    /**
     * Returns the laid-out child at that index, not an adapter position.
     */
    private static View item(android.app.Activity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.my_recycler_view)).getChildAt(position);
    }

    /**
     * Opens the first album and starts the folder screen from the intent its click started.
     */
    private static ShowAlbumImagesActivity folder() {
        GalleryAlbumActivity albums = start(GalleryAlbumActivity.class, new Intent());
        item(albums, 0).performClick();
        return start(ShowAlbumImagesActivity.class, next(albums));
    }

    /**
     * A tap toggles that picture's selection; idling lets the subtitle update before it is read.
     */
    private static CharSequence subtitle(ShowAlbumImagesActivity images, int tap) {
        item(images, tap).performClick();
        idle();
        return images.getActionBar().getSubtitle();
    }

    /**
     * Types the name into the create dialog and confirms; when the name is refused, an error
     * dialog becomes the one on top.
     */
    private static void create(ShowAlbumImagesActivity images, String name) {
        images.findViewById(R.id.btnCreateFilter).performClick();
        idle();
        ((EditText) dialog().findViewById(R.id.editText)).setText(name);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    private static HashSet<Uri> uris(String book) {
        return new HashSet<>(app().getFilterUris(book));
    }

    /**
     * Keeps each cursor that the gallery hands out from here on.
     */
    private static List<Cursor> cursors() {
        // The real provider is fetched before the wrapper is registered, since afterwards the same
        // lookup would return the wrapper itself.
        ContentProvider gallery = app().getContentResolver().acquireContentProviderClient("media").getLocalContentProvider();
        List<Cursor> cursors = new ArrayList<>();
        // Registering under the same "media" authority sends the app's later queries through this
        // wrapper.
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                Cursor cursor = gallery.query(uri, projection, selection, selectionArgs, sortOrder);
                // Stores the cursor object the app receives, so the test can later ask whether the
                // app closed it.
                cursors.add(cursor);
                return cursor;
            }

            @Override
            public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
                // File opens go straight to the real provider, so the app can still read picture
                // data.
                return gallery.openFile(uri, mode);
            }
        });
        return cursors;
    }

    @Test
    public void createsBookFromSelectedPicturesOfAFolder() throws Exception {
        List<Uri> gallery = gallery(3);
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.floatingBtn).performClick();
        GalleryAlbumActivity albums = start(GalleryAlbumActivity.class, next(main));
        // Matched with a pattern because the temp folder's name gets a generated suffix; "(3)" is
        // the picture count.
        assertTrue(((TextView) item(albums, 0).findViewById(R.id.tvName)).getText().toString().matches("gallery\\d* \\(3\\)"));
        item(albums, 0).performClick();
        ShowAlbumImagesActivity images = start(ShowAlbumImagesActivity.class, next(albums));
        // With no books stored yet, the update button is hidden.
        assertEquals(View.GONE, images.findViewById(R.id.btnUpdate).getVisibility());
        assertEquals("No photos selected", images.getActionBar().getSubtitle());
        // Both recorders are set up just before the taps they are meant to observe.
        List<ShadowMediaPlayer> players = players();
        List<Cursor> cursors = cursors();
        assertEquals("1 photo selected", subtitle(images, 0));
        // A tap plays a sound, and its player must be released once the sound ends.
        assertReleasedOncePlayed(players);
        assertEquals("2 photos selected", subtitle(images, 1));
        // Tapping a selected picture again deselects it: 0 then 1 gives two, 1 again gives one, 0
        // again gives none.
        assertEquals("1 photo selected", subtitle(images, 1));
        assertEquals("No photos selected", subtitle(images, 0));
        subtitle(images, 0);
        subtitle(images, 2);
        // Six taps since recording began, and each is expected to make exactly one query whose
        // cursor is closed afterwards.
        assertEquals(6, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }

        create(images, "Trip");

        assertEquals(asList("Trip"), MediaUtils.splitPaths(app().getFilterNames()));
        // The last two taps left pictures 0 and 2 selected.
        assertEquals(new HashSet<>(asList(gallery.get(0), gallery.get(2))), uris("Trip"));
        // Creating the book starts the main screen, whose first card shows the book's name and
        // picture count.
        main = start(MainActivity.class, next(images));
        assertEquals("Trip", ((TextView) item(main, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("2 photos", ((TextView) item(main, 0).findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void addsSelectedPicturesToAVisibleBook() throws Exception {
        List<Uri> gallery = gallery(3);
        // Trip holds picture 0, Cats is empty and Secret is hidden.
        book("Trip", false, gallery.get(0));
        book("Cats", false);
        book("Secret", true);
        ShowAlbumImagesActivity images = folder();
        subtitle(images, 1);
        subtitle(images, 2);
        View update = images.findViewById(R.id.btnUpdate);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        idle();
        Spinner spinner = (Spinner) dialog().findViewById(R.id.updateSpinner);
        // The spinner lists only visible books, so hidden Secret is left out.
        assertEquals(2, spinner.getCount());
        assertEquals("Cats", spinner.getItemAtPosition(1));
        // Confirming with the first spinner item, Trip, adds pictures 1 and 2, so Trip then holds
        // all three.
        press(AlertDialog.BUTTON_POSITIVE);

        assertEquals(new HashSet<>(gallery), uris("Trip"));
        assertEquals("Trip", next(images).getStringExtra("filterName"));
        // The selection is still 1 and 2 after the update, so the new book gets those two.
        create(images, "New");
        assertEquals(new HashSet<>(asList(gallery.get(1), gallery.get(2))), uris("New"));
    }

    @Test
    public void refusesEmptySelectionAndBadOrUsedNames() throws Exception {
        List<Uri> gallery = gallery(2);
        book("Trip", false, gallery.get(0));
        book("Secret", true, gallery.get(0));
        ShowAlbumImagesActivity images = folder();
        images.findViewById(R.id.btnCreateFilter).performClick();
        idle();
        // With nothing selected, the create button shows this message instead of the name dialog,
        // and the update button does the same.
        assertEquals("No photos selected", message(dialog()));
        images.findViewById(R.id.btnUpdate).performClick();
        idle();
        assertEquals("No photos selected", message(dialog()));

        subtitle(images, 1);
        // Each pair is a typed name and the message it must bring; a hidden book's name also
        // counts as taken.
        String[][] refused = {{"", "Please provide a name"}, {"a#b", "The name can not contain #"},
                {"Trip", "A PhotoBook named Trip already exists"}, {"Secret", "A PhotoBook named Secret already exists"}};
        for (String[] name : refused) {
            create(images, name[0]);
            assertEquals(name[1], message(dialog()));
        }
        // Names are stored joined by #, as Fixtures.book writes them, so this value means no book
        // was added.
        assertEquals("#Trip", app().getFilterNames());
        assertEquals(asList(gallery.get(0)), app().getFilterUris("Trip"));
        assertEquals(asList(gallery.get(0)), app().getFilterUris("Secret"));
        // No refused attempt started another screen.
        assertNull(next(images));
    }
}
