/*
 * Robolectric tests that click the buttons on a book's card in the main list and check the intents
 * and dialogs that follow. Books and gallery pictures are stored through the Fixtures helpers
 * before MainActivity starts, so the cards show those books in stored order. Each click idles the
 * main looper, so the intent or dialog it causes is ready before the next step reads it.
 */
package com.MiroNix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.lowagie.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static com.MiroNix.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookCardTest {

    /**
     * card is an index among the recycler view's laid-out children, not an adapter position.
     */
    static void click(Activity activity, int card, int button) {
        ((RecyclerView) activity.findViewById(R.id.my_recycler_view)).getChildAt(card).findViewById(button).performClick();
        idle();
    }

    static void assertOpens(Class<?> screen, String name, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("filterName"));
    }

    @Test
    public void cardButtonsViewEditShareAndDeleteTheBook() throws Exception {
        ArrayList<Uri> uris = gallery(6);
        book("A", false, uris.get(0));
        // Books are stored as A, Trip, B, so card 1 is Trip, which holds all six pictures.
        book("Trip", false, uris.toArray(new Uri[0]));
        book("B", false);
        MainActivity main = start(MainActivity.class, new Intent());

        click(main, 1, R.id.bookSlideShow);
        // next pops the oldest started intent not yet read, so each click's intent must be read
        // before the next click or the checks would pair with the wrong one.
        Intent intent = next(main);
        assertOpens(FullScreenActivity.class, "Trip", intent);
        assertTrue(intent.getBooleanExtra("slideshow", false));

        click(main, 1, R.id.thumbnail);
        intent = next(main);
        assertOpens(FullScreenActivity.class, "Trip", intent);
        assertFalse(intent.getBooleanExtra("slideshow", true));

        click(main, 1, R.id.bookEdit);
        intent = next(main);
        assertOpens(EditFilterActivity.class, "Trip", intent);
        assertTrue(intent.getBooleanExtra("isPublic", false));

        click(main, 1, R.id.bookShare);
        intent = next(main);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        // Compared as sets, so the order in which the share intent lists the pictures does not
        // matter.
        assertEquals(new HashSet<>(uris), new HashSet<>(intent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)));

        click(main, 1, R.id.bookDelete);
        // Delete first asks for confirmation; confirming removes Trip and leaves A and B in their
        // stored order.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("A", "B"), MediaUtils.splitPaths(app().getFilterNames()));
        assertTrue(main.isFinishing());
        // After the delete, the screen finishes and starts the main screen again with no
        // filterName extra, hence the null.
        assertOpens(MainActivity.class, null, next(main));
    }

    @Test
    public void pdfHoldsTheFirstFivePicturesThenTheDialogsFollow() throws Exception {
        // Six pictures but five pages expected, so the PDF stops at five.
        book("Trip", false, gallery(6).toArray(new Uri[0]));
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, 0, R.id.bookPdf);
        press(AlertDialog.BUTTON_POSITIVE);

        File pdf = new File(Environment.getExternalStorageDirectory(), "Trip.pdf");
        assertEquals(5, new PdfReader(pdf.getPath()).getNumberOfPages());
        AlertDialog progress = dialog();
        assertEquals("Creating PDF file", shadowOf(progress).getTitle());
        assertTrue(progress.isShowing());

        // Five seconds of looper time leave the progress dialog open, and twenty more close it,
        // after which the success dialog is on top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(progress.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(progress.isShowing());
        assertEquals("Trip.pdf is created!", shadowOf(dialog()).getTitle());
    }
}
