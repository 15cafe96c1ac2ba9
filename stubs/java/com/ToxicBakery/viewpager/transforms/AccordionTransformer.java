// Stand-in for the page-transformer library's accordion transformer.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

public class AccordionTransformer extends ABaseTransformer {
    @Override
    void onTransform(View page, float p, float w, float h) {
        // folds towards the edge away from the current page
        page.setPivotX(p < 0 ? 0f : w);
        page.setScaleX(1f - Math.abs(p));
    }
}
