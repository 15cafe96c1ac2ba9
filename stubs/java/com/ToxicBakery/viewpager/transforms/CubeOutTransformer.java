// Stand-in for the page-transformer library's cube-out transformer.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {
    @Override
    void onTransform(View page, float p, float w, float h) {
        // turns about the shared edge as the outside of a cube
        page.setPivotX(p < 0 ? w : 0f);
        page.setRotationY(90f * p);
    }
}
