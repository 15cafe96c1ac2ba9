// Stand-in for the view-animation library's entry point: YoYo.with(technique).duration(ms).playOn(view)
// plays the technique on the view for that many milliseconds.
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.view.View;

public class YoYo {
    private final Techniques technique;
    private long duration = 1000;

    private YoYo(Techniques technique) {
        this.technique = technique;
    }

    public static YoYo with(Techniques technique) {
        return new YoYo(technique);
    }

    public YoYo duration(long ms) {
        duration = ms;
        return this;
    }

    public Animator playOn(View view) {
        Animator animator = technique.animatorFor(view);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }
}
