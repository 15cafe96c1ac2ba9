// Stand-in for the support library's DrawerLayout: a FrameLayout whose child with a start or end
// layout_gravity is a drawer that slides over the other children, which it dims as it opens.
package android.support.v4.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private DrawerListener listener;
    /** 0 closed, 1 open. */
    private float offset;
    private ValueAnimator animator;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /** Opens the drawer. */
    public void openDrawer(int gravity) {
        // The gravity is ignored here, in closeDrawer and in isDrawerOpen: all act on the first
        // child whose gravity is left or right, while the library picks the drawer on the given
        // side.
        slide(1f);
    }

    /** Closes the drawer. */
    public void closeDrawer(int gravity) {
        slide(0f);
    }

    public boolean isDrawerOpen(int gravity) {
        return offset == 1f;
    }

    private View drawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (gravity != LayoutParams.UNSPECIFIED_GRAVITY && (side == Gravity.LEFT || side == Gravity.RIGHT)) {
                return child;
            }
        }
        return null;
    }

    private void slide(final float to) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset == to) {
            return;
        }
        if (listener != null) {
            listener.onDrawerStateChanged(2);
        }
        animator = ValueAnimator.ofFloat(offset, to).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                set((Float) a.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator a) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                animator = null;
                if (canceled) {
                    return;
                }
                set(to);
                View d = drawer();
                if (listener != null && d != null) {
                    if (to == 1f) {
                        listener.onDrawerOpened(d);
                    } else {
                        listener.onDrawerClosed(d);
                    }
                    listener.onDrawerStateChanged(0);
                }
            }
        });
        animator.start();
    }

    private void set(float value) {
        offset = value;
        View d = drawer();
        if (d != null) {
            place(d);
            if (listener != null) {
                listener.onDrawerSlide(d, value);
            }
        }
        invalidate();
    }

    /** Moves the drawer out of sight by the closed part of its width. */
    private void place(View d) {
        int side = Gravity.getAbsoluteGravity(((LayoutParams) d.getLayoutParams()).gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        d.setTranslationX((side == Gravity.LEFT ? -1 : 1) * d.getWidth() * (1 - offset));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View d = drawer();
        if (d != null) {
            place(d);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Touches on the drawer stop there instead of reaching the content under it.
        if (child == drawer()) {
            child.setClickable(true);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        if (offset > 0 && child != drawer()) {
            canvas.drawColor(((int) (0x99 * offset)) << 24);
        }
        return more;
    }

    private boolean onDrawer(MotionEvent event) {
        View d = drawer();
        float x = event.getX();
        return d != null && x >= d.getLeft() + d.getTranslationX() && x < d.getRight() + d.getTranslationX();
    }

    /** While the drawer shows, a touch beside it goes to this layout, and closes the drawer. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return (offset > 0 && !onDrawer(event)) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No drag from the screen edge or on the drawer moves it; only openDrawer, closeDrawer and
        // a tap beside the open drawer do, unlike the library's swipe to open and close.
        if (offset == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !onDrawer(event)) {
            closeDrawer(Gravity.START);
        }
        return true;
    }

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }
}
