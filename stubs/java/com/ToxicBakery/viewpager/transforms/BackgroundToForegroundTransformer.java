// Stand-in for the page-transformer library's background-to-foreground transformer.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

public class BackgroundToForegroundTransformer extends ABaseTransformer {
    @Override
    void onTransform(View page, float p, float w, float h) {
        // the incoming page grows out from behind the leaving one, from its left edge
        if (p > 0) {
            page.setPivotX(0f);
            page.setScaleX(1f - p);
            page.setScaleY(1f - p);
        }
    }
}
