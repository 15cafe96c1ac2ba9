// Stand-in for the page-transformer library's rotate-down transformer.
package com.c.a;

import android.view.View;

public class g extends c {
    @Override
    void a(View page, float p, float w, float h) {
        // swings about its bottom edge, the far side falling
        page.setPivotY(h);
        page.setRotation(15f * p);
    }
}
