// Stand-in for the page-transformer library's accordion transformer.
package com.c.a;

import android.view.View;

public class a extends c {
    @Override
    void a(View page, float p, float w, float h) {
        // folds towards the edge away from the current page
        page.setPivotX(p < 0 ? 0f : w);
        page.setScaleX(1f - Math.abs(p));
    }
}
