// Stand-in for the page-transformer library's depth transformer.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

public class DepthPageTransformer extends ABaseTransformer {
    @Override
    void onTransform(View page, float p, float w, float h) {
        // the page leaving to the left slides away; the one on the right waits
        // behind it, growing and fading in
        if (p > 0) {
            page.setTranslationX(-w * p);
            page.setScaleX(0.75f + 0.25f * (1f - p));
            page.setScaleY(0.75f + 0.25f * (1f - p));
            page.setAlpha(1f - p);
        }
    }
}
