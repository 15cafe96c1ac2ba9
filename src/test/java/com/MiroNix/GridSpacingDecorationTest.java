/*
 * Checks the offsets that a three-column grid decoration with 30-pixel spacing gives the first
 * five children. It runs once with edge spacing and once without, and compares one joined string
 * of rects.
 */
package com.MiroNix;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.MiroNix.Fixtures.app;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingDecorationTest {

    /**
     * Each child is added just before it is read back, so child i is position i.
     * Rect.toShortString gives [left,top][right,bottom], so each child adds two bracket pairs.
     */
    private static String offsets(boolean includeEdge) {
        RecyclerView grid = new RecyclerView(app());
        StringBuilder offsets = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            grid.addView(new View(app()));
            Rect rect = new Rect();
            new GridSpacingDecoration(3, 30, includeEdge).getItemOffsets(rect, grid.getChildAt(i), grid, null);
            offsets.append(rect.toShortString());
        }
        return offsets.toString();
    }

    @Test
    public void offsetsSpreadTheSpacingOverTheColumnsWithAndWithoutEdges() {
        // With edges, the left/right pairs are 30/10, 20/20 and 10/30, each summing to 40, and the
        // second row's top drops to 0. Without edges, each pair sums to 20 and only row two gets a
        // top of 30.
        assertEquals("[30,30][10,30][20,30][20,30][10,30][30,30][30,0][10,30][20,0][20,30]", offsets(true));
        assertEquals("[0,0][20,0][10,0][10,0][20,0][0,0][0,30][20,0][10,30][10,0]", offsets(false));
    }
}
