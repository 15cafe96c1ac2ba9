// Stand-in for the page-transformer library's rotate-down transformer.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

public class RotateDownTransformer extends ABaseTransformer {
    @Override
    void onTransform(View page, float p, float w, float h) {
        // swings about its bottom edge, the far side falling
        page.setPivotY(h);
        page.setRotation(15f * p);
    }
}
