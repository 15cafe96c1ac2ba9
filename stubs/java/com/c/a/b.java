// Stand-in for the page-transformer library's background-to-foreground transformer.
package com.c.a;

import android.view.View;

public class b extends c {
    @Override
    void a(View page, float p, float w, float h) {
        // the incoming page grows out from behind the leaving one, from its left edge
        if (p > 0) {
            page.setPivotX(0f);
            page.setScaleX(1f - p);
            page.setScaleY(1f - p);
        }
    }
}
