/*
 * Robolectric test of the page-curl viewer. The renderer is given a GL10 proxy that records, for
 * each draw call, the width of the bound texture's picture and the vertices drawn. After a drag
 * and after the slideshow delay, the test checks which picture is drawn and that it stays inside
 * pane 2. The proxy's fields carry state between GL calls in the order the renderer makes them:
 * generated texture ids, the bound id, the width uploaded for it, and the latest vertex array.
 */
package com.MiroNix;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import static com.MiroNix.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CurlActivityTest {
    /**
     * Maps a texture id to the width uploaded into it; the width tells which picture a draw shows.
     */
    private final Map<Integer, Integer> widths = new HashMap<>();
    private final List<float[]> draws = new ArrayList<>();
    /**
     * Texture id from the latest glBindTexture, which later uploads and draws use.
     */
    private int bound;
    /**
     * Copy of the latest array passed to glVertexPointer, as x, y pairs.
     */
    private float[] vertices;

    /** Records each page drawn: its picture's width, then its corners (x, y). */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (p, m, a) -> {
        switch (m.getName()) {
            // The new id is one more than the number of widths recorded so far, written at the
            // given offset of the caller's array.
            case "glGenTextures" -> ((int[]) a[1])[(int) a[2]] = widths.size() + 1;
            case "glBindTexture" -> bound = (int) a[1];
            // Argument 4 of glTexSubImage2D is the width of the uploaded region.
            case "glTexSubImage2D" -> widths.put(bound, (int) a[4]);
            case "glVertexPointer" -> {
                // duplicate lets the test read the buffer without moving the renderer's own
                // position.
                FloatBuffer buffer = ((FloatBuffer) a[3]).duplicate();
                vertices = new float[buffer.remaining()];
                buffer.get(vertices);
            }
            case "glDrawArrays" -> {
                // a[1] is the first vertex and a[2] the count; with 4 vertices the record holds
                // the width plus 8 coordinates copied from index 2 × first.
                float[] draw = new float[1 + 2 * (int) a[2]];
                draw[0] = widths.get(bound);
                System.arraycopy(vertices, 2 * (int) a[1], draw, 1, draw.length - 1);
                draws.add(draw);
            }
        }
        return null;
    });

    /**
     * Draws frames so a page turn can finish, clearing the record each time so only the last frame
     * counts. That frame must draw one page whose texture width equals the picture's width and
     * whose corners lie in pane 2 within 1e-4.
     */
    private void assertShown(Uri picture, CurlActivity book, int frames) throws Exception {
        for (int i = 0; i < frames; i++) {
            draws.clear();
            book.renderer.onDrawFrame(gl);
        }
        assertEquals(1, draws.size());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the picture's size, without decoding pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = app().getContentResolver().openInputStream(picture)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        float[] draw = draws.get(0);
        assertEquals(options.outWidth, draw[0], 0);
        // In GL units top is above bottom, so y must lie between bottom and top.
        RectF pane = book.renderer.getRect(2);
        for (int i = 1; i < draw.length; i += 2) {
            assertTrue(draw[i] > pane.left - 1e-4 && draw[i] < pane.right + 1e-4
                    && draw[i + 1] > pane.bottom - 1e-4 && draw[i + 1] < pane.top + 1e-4);
        }
    }

    private static void touch(CurlActivity book, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y stays at 400, half the 800-high surface set below.
        book.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 400, 0));
    }

    @Test
    public void bookAnimationTurnsThePagesByDragAndSlideshow() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("animation", "book").commit();
        book("trip", false, gallery(3).toArray(new Uri[0]));
        List<Uri> pictures = app().getFilterUris("trip");
        // Only created: Android runs no more of the lifecycle of an activity that finishes in onCreate.
        FullScreenActivity viewer = Robolectric.buildActivity(FullScreenActivity.class, new Intent(app(),
                FullScreenActivity.class).putExtra("filterName", "trip").putExtra("slideshow", true)).create().get();
        // With the book animation chosen, the viewer passes the book to CurlActivity and finishes.
        assertTrue(viewer.isFinishing());
        Intent intent = next(viewer);
        assertEquals(CurlActivity.class.getName(), intent.getComponent().getClassName());

        CurlActivity book = start(CurlActivity.class, intent);
        // The surface is created and sized to 400x800 by hand, because no real GL thread runs
        // here.
        book.renderer.onSurfaceCreated(gl, null);
        book.renderer.onSurfaceChanged(gl, 400, 800);
        assertShown(pictures.get(0), book, 1);
        // Dragging from near the right edge to the left turns to the next picture.
        touch(book, MotionEvent.ACTION_DOWN, 390);
        touch(book, MotionEvent.ACTION_MOVE, 200);
        touch(book, MotionEvent.ACTION_MOVE, 50);
        touch(book, MotionEvent.ACTION_UP, 50);
        assertShown(pictures.get(1), book, 12);
        // At 4.9 seconds picture 1 is still shown; at 5 seconds the slideshow has turned to
        // picture 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertShown(pictures.get(1), book, 12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertShown(pictures.get(2), book, 12);
    }
}
