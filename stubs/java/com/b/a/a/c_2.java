// Stand-in for the view-animation library's entry point: c_2.a(technique).a(ms).a(view)
// plays the technique on the view for that many milliseconds.
package com.b.a.a;

import android.animation.Animator;
import android.view.View;

public class c_2 {
    private final b_2 technique;
    private long duration = 1000;

    private c_2(b_2 technique) {
        this.technique = technique;
    }

    public static c_2 a(b_2 technique) {
        return new c_2(technique);
    }

    public c_2 a(long ms) {
        duration = ms;
        return this;
    }

    public Animator a(View view) {
        Animator animator = technique.a(view);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }
}
