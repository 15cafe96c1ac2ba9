// Stand-in for the page-transformer library's zoom-out transformer.
package com.c.a;

import android.view.View;

public class j extends c {
    @Override
    void a(View page, float p, float w, float h) {
        // pages draw back a little and dim while moving
        page.setScaleX(1f - 0.15f * Math.abs(p));
        page.setScaleY(1f - 0.15f * Math.abs(p));
        page.setAlpha(1f - 0.5f * Math.abs(p));
    }
}
