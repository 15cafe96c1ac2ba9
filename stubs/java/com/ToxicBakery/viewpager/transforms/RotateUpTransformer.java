// Stand-in for the page-transformer library's rotate-up transformer.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

public class RotateUpTransformer extends ABaseTransformer {
    @Override
    void onTransform(View page, float p, float w, float h) {
        // swings about its top edge, the far side rising
        page.setPivotY(0f);
        page.setRotation(-15f * p);
    }
}
