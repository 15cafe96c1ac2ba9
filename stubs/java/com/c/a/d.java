// Stand-in for the page-transformer library's cube-in transformer.
package com.c.a;

import android.view.View;

public class d extends c {
    @Override
    void a(View page, float p, float w, float h) {
        // turns about the shared edge as the inside of a cube
        page.setPivotX(p < 0 ? w : 0f);
        page.setRotationY(-90f * p);
    }
}
