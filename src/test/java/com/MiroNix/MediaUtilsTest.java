/*
 * Checks that image paths from a cursor are grouped into albums by parent folder, in the order the
 * folders first appear. It also checks that '#'-separated name strings split without empty pieces.
 */
package com.MiroNix;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {

    @Test
    public void buildsAlbumsByFolderInFirstSeenOrder() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
        // The third path has surrounding spaces and still lands in Trip, trimmed.
        for (String path : new String[]{"/s/Trip/1.jpg", "/s/Cats/2.jpg", " /s/Trip/3.jpg ", "/s/Cats/4.jpg"}) {
            cursor.addRow(new Object[]{path});
        }
        ArrayList<Album> albums = MediaUtils.buildAlbums(cursor);

        assertEquals(2, albums.size());
        assertEquals("Trip", albums.get(0).name);
        assertEquals("/s/Trip/1.jpg", albums.get(0).coverPath);
        assertEquals(asList("/s/Trip/1.jpg", "/s/Trip/3.jpg"), albums.get(0).paths);
        assertEquals("Cats", albums.get(1).name);
        assertEquals(asList("/s/Cats/2.jpg", "/s/Cats/4.jpg"), albums.get(1).paths);
        // A null cursor gives null rather than an empty list.
        assertNull(MediaUtils.buildAlbums(null));
    }

    @Test
    public void splitsPathsDroppingEmptyPieces() {
        // Leading, trailing and doubled separators produce no empty names, and an empty string
        // gives an empty list.
        assertEquals(asList("a", "b"), MediaUtils.splitPaths("#a##b#"));
        assertTrue(MediaUtils.splitPaths("").isEmpty());
    }
}
