// Stand-in for the view-animation library's named techniques: each builds its animation on
// android.animation for a view, starting from its own first frame and ending with the view plain.
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public enum Techniques {
    // Blinks twice.
    Flash {
        Animator animatorFor(View v) {
            return ObjectAnimator.ofFloat(v, "alpha", 1f, 0f, 1f, 0f, 1f);
        }
    },
    // Rises from lying back, turning about its bottom edge.
    StandUp {
        Animator animatorFor(final View v) {
            ObjectAnimator rise = ObjectAnimator.ofFloat(v, "rotationX", 60f, -20f, 10f, 0f);
            rise.addUpdateListener(x -> {
                v.setPivotX(v.getWidth() / 2f);
                v.setPivotY(v.getHeight());
            });
            return rise;
        }
    },
    // Slides in from the left edge of the screen while fading in.
    SlideInLeft {
        Animator animatorFor(View v) {
            float w = v.getResources().getDisplayMetrics().widthPixels;
            return together(ObjectAnimator.ofFloat(v, "translationX", -w, 0f),
                    ObjectAnimator.ofFloat(v, "alpha", 0f, 1f));
        }
    },
    // Grows from small, rising from below, while fading in.
    ZoomInUp {
        Animator animatorFor(View v) {
            float up = 100 * v.getResources().getDisplayMetrics().density;
            return together(ObjectAnimator.ofFloat(v, "scaleX", 0.1f, 0.5f, 1f),
                    ObjectAnimator.ofFloat(v, "scaleY", 0.1f, 0.5f, 1f),
                    ObjectAnimator.ofFloat(v, "translationY", up, -up / 10, 0f),
                    ObjectAnimator.ofFloat(v, "alpha", 0f, 1f, 1f));
        }
    };

    abstract Animator animatorFor(View v);

    static Animator together(Animator... parts) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(parts);
        return set;
    }
}
