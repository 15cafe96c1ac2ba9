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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /**
     * Collects each media player that the app makes from here on.
     */
    static List<ShadowMediaPlayer> players() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    /**
     * Lets the players' sounds play to their end, then each player must have been released.
     */
    static void assertReleasedOncePlayed(List<ShadowMediaPlayer> players) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(players.isEmpty());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
