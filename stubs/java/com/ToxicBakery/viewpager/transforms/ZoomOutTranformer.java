// Stand-in for the page-transformer library's zoom-out transformer (the class name is spelt as the library spells it).
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

public class ZoomOutTranformer extends ABaseTransformer {
    @Override
    void onTransform(View page, float p, float w, float h) {
        // pages draw back a little and dim while moving
        page.setScaleX(1f - 0.15f * Math.abs(p));
        page.setScaleY(1f - 0.15f * Math.abs(p));
        page.setAlpha(1f - 0.5f * Math.abs(p));
    }
}
