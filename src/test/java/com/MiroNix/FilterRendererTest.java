/*
 * Checks the renderer's layout on a 1000x500 surface: margins as fractions of the view, each
 * layout mode's split into pane rectangles in GL units, the pixel-to-GL mapping, and the pane
 * sizes reported to the listener.
 */
package com.MiroNix;

import android.graphics.PointF;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FilterRendererTest {
    private final List<String> paneSizes = new ArrayList<>();
    /**
     * Records each reported pane size as "WxH".
     */
    private final FilterRenderer renderer = new FilterRenderer(new FilterRenderer.RenderListener() {
        public void onSurfaceReady() {
        }

        public void onBeforeDraw() {
        }

        public void onPaneSizeChanged(int width, int height) {
            paneSizes.add(width + "x" + height);
        }
    });

    @Test
    public void layoutModesSplitTheAreaWithinTheMarginsAndPixelsMapToGlUnits() {
        // Order is left, top, right, bottom. A 2:1 surface spans x −2..2 and y −1..1, so 0.125 of
        // width 4 is 0.5 and 0.25 of height 2 is 0.5, giving x −1.5..1.5 and y 0.5..−0.75, which
        // is 750x312 pixels.
        renderer.setMargins(0.125f, 0.25f, 0.125f, 0.125f);
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (p, m, a) -> null);
        renderer.onSurfaceChanged(gl, 1000, 500);
        assertEquals(new RectF(-1.5f, 0.5f, 1.5f, -0.75f), renderer.getRect(2));
        // Pane 1 lies one pane width to the left of pane 2.
        assertEquals(new RectF(-4.5f, 0.5f, -1.5f, -0.75f), renderer.getRect(1));

        // Mode 2 halves the area into two 375-pixel-wide panes, pane 1 on the left.
        renderer.setLayoutMode(2);
        assertEquals(new RectF(-1.5f, 0.5f, 0f, -0.75f), renderer.getRect(1));
        assertEquals(new RectF(0f, 0.5f, 1.5f, -0.75f), renderer.getRect(2));
        renderer.setLayoutMode(3);
        renderer.onSurfaceChanged(gl, 1000, 500);
        assertEquals(new RectF(0f, 0.5f, 1.5f, -0.75f), renderer.getRect(2));
        assertEquals(List.of("750x312", "375x312", "375x312"), paneSizes);

        PointF point = new PointF(250, 125);
        renderer.toGlCoords(point);
        // x = 250/1000 × 4 − 2 = −1 and y = 1 − 125/500 × 2 = 0.5; y flips because pixel y grows
        // downward.
        assertEquals(new PointF(-1f, 0.5f), point);
    }
}
