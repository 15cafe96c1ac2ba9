package com.MiroNix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app, a gallery of pictures the test writes, books stored as the app
 * stores them, the looper and the dialog on top.
 */
final class Fixtures {
    private Fixtures() {
    }

    static PhotoFilterApp app() {
        return (PhotoFilterApp) RuntimeEnvironment.getApplication();
    }

    /**
     * Writes that many pictures into a new folder and serves them as the gallery. Returns their
     * media-store Uris, oldest first.
     */
    static ArrayList<Uri> gallery(int count) throws Exception {
        File folder = StartApp.writePictures(Files.createTempDirectory("gallery").toFile(), count);
        StartApp.prepareHost(folder);
        ArrayList<Uri> uris = new ArrayList<>();
        try (Cursor cursor = app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_TAKEN)) {
            while (cursor.moveToNext()) {
                uris.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0)));
            }
        }
        return uris;
    }

    /**
     * Stores a book as the create dialogs do: the name appended to the visible or hidden names.
     */
    static void book(String name, boolean hidden, Uri... uris) {
        if (hidden) {
            app().setHiddenFilterNames(app().getHiddenFilterNames() + "#" + name);
        } else {
            app().setFilterNames(app().getFilterNames() + "#" + name);
        }
        app().incrementFilterCount();
        app().saveFilterUris(name, new ArrayList<>(Arrays.asList(uris)));
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static CharSequence message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage();
    }

    /**
     * Presses a button of the dialog on top (AlertDialog.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL).
     */
    static void press(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
