// Stand-in for the page-transformer library's base: puts each page back to plain, then lets
// the effect act on pages between two rest positions (0 current, -1 left, 1 right).
package com.ToxicBakery.viewpager.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class ABaseTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(0f);
        page.setRotation(0f);
        page.setRotationY(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setAlpha(1f);
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        if (position != 0 && position > -1 && position < 1) {
            onTransform(page, position, page.getWidth(), page.getHeight());
        }
    }

    /** The effect at offset p (-1 < p < 1, not 0) on a page of width w and height h. */
    abstract void onTransform(View page, float p, float w, float h);
}
