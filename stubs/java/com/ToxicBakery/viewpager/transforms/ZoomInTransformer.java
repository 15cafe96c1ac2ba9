// Stand-in for the page-transformer library's zoom-in transformer.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

public class ZoomInTransformer extends ABaseTransformer {
    @Override
    void onTransform(View page, float p, float w, float h) {
        // grows in from nothing, the leaving page shrinking away
        page.setScaleX(1f - Math.abs(p));
        page.setScaleY(1f - Math.abs(p));
        page.setAlpha(1f - Math.abs(p));
    }
}
