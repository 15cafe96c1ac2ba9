/*
 * Starts the share-receiving screen with an image send intent and walks its dialogs: naming a new
 * book and adding the picture to an existing visible or hidden book. It also covers the refusals
 * for an unaccepted source and for empty, '#'-containing or already used names. Each path ends
 * with the activity finishing, and the stored name and picture lists are checked afterwards.
 */
package com.MiroNix;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

import static com.MiroNix.Fixtures.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceivePhotoActivityTest {
    /**
     * Content URIs from two other apps' media providers, which are sources the screen accepts.
     */
    private static final Uri WHATSAPP = Uri.parse("content://com.whatsapp.provider.media/item/7");
    private static final Uri FACEBOOK = Uri.parse("content://com.facebook.katana/photo/3");

    private static ReceivePhotoActivity share(Uri picture) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, picture);
        return start(ReceivePhotoActivity.class, send);
    }

    /**
     * Shares the picture, types the name into the new-book field and confirms.
     */
    private static ReceivePhotoActivity create(Uri picture, String name) {
        ReceivePhotoActivity activity = share(picture);
        ((EditText) dialog().findViewById(R.id.recieveEditText)).setText(name);
        press(AlertDialog.BUTTON_POSITIVE);
        return activity;
    }

    @Test
    public void savesSharedPictureAsNewBook() {
        ReceivePhotoActivity activity = share(WHATSAPP);
        // With no books stored, the option to update an existing book is hidden.
        assertEquals(View.GONE, dialog().findViewById(R.id.radioUpdateExisting).getVisibility());
        ((EditText) dialog().findViewById(R.id.recieveEditText)).setText("Chat");
        press(AlertDialog.BUTTON_POSITIVE);

        assertEquals(asList("Chat"), MediaUtils.splitPaths(app().getFilterNames()));
        // The new book is visible and holds just the shared URI.
        assertEquals(asList(WHATSAPP), app().getFilterUris("Chat"));
        assertEquals("PhotoBook Chat is created", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addsSharedPictureToVisibleOrHiddenBook() throws Exception {
        List<Uri> gallery = gallery(1);
        book("Trip", false);
        book("Secret", true, gallery.get(0));
        ReceivePhotoActivity activity = share(FACEBOOK);
        // Choosing update shows a spinner listing both books, visible and hidden; here index 1 is
        // Secret.
        dialog().findViewById(R.id.radioUpdateExisting).performClick();
        Spinner spinner = (Spinner) dialog().findViewById(R.id.recieveSpinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(2, spinner.getCount());
        spinner.setSelection(1);
        press(AlertDialog.BUTTON_POSITIVE);

        // Compared as sets, since only membership is checked; Trip gets nothing.
        assertEquals(new HashSet<>(asList(gallery.get(0), FACEBOOK)), new HashSet<>(app().getFilterUris("Secret")));
        assertTrue(app().getFilterUris("Trip").isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesOtherSourcesAndBadOrUsedNames() throws Exception {
        List<Uri> gallery = gallery(1);
        // A gallery picture is not from an accepted source, so a refusal dialog explains this, and
        // closing it finishes the activity.
        ReceivePhotoActivity activity = share(gallery.get(0));
        assertEquals("Sorry", shadowOf(dialog()).getTitle());
        assertEquals(activity.getString(R.string.share_msg), message(dialog()));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        book("Trip", false, gallery.get(0));
        book("Secret", true, gallery.get(0));
        // Each pair is a refused name and the message shown for it: empty, containing the '#'
        // separator, or matching a visible or hidden book.
        String[][] refused = {{"", "Please provide a name"}, {"a#b", "The name can not contain #"},
                {"Trip", "A PhotoBook named Trip already exists"}, {"Secret", "A PhotoBook named Secret already exists"}};
        for (String[] name : refused) {
            activity = create(WHATSAPP, name[0]);
            assertEquals(name[1], message(dialog()));
            press(AlertDialog.BUTTON_POSITIVE);
            assertTrue(activity.isFinishing());
        }
        // After all the refusals, the stored lists are unchanged.
        assertEquals("#Trip", app().getFilterNames());
        assertEquals("#Secret", app().getHiddenFilterNames());
        assertEquals(asList(gallery.get(0)), app().getFilterUris("Trip"));
        assertEquals(asList(gallery.get(0)), app().getFilterUris("Secret"));
    }
}
