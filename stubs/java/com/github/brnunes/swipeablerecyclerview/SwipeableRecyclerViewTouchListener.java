// Stand-in for the swipe-to-dismiss library: a RecyclerView item listener that lets an item be
// dragged sideways; let go past half its width, or flung, it slides out and the callbacks hear
// of it, else it slides back. Taps are left to the items.
package com.github.brnunes.swipeablerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeableRecyclerViewTouchListener implements RecyclerView.OnItemTouchListener {

    /** What may be swiped and what to do once it is. */
    public interface SwipeListener {
        /** Whether the item at this position may be swiped to the left. */
        boolean canSwipeLeft(int position);

        /** Whether the item at this position may be swiped to the right. */
        boolean canSwipeRight(int position);

        /** Items swiped out to the left, positions in descending order. */
        void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions);

        /** Items swiped out to the right, positions in descending order. */
        void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions);
    }

    private final RecyclerView recyclerView;
    private final SwipeListener callbacks;
    private final int slop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final long animationTime;

    private View child;
    private int position;
    private float downX;
    private float downY;
    private boolean canLeft;
    private boolean canRight;
    private boolean swiping;
    private boolean animating;
    private VelocityTracker velocityTracker;

    public SwipeableRecyclerViewTouchListener(RecyclerView recyclerView, SwipeListener callbacks) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
        ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());
        slop = vc.getScaledTouchSlop();
        // a real fling, not the end of a slow drag
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationTime = recyclerView.getContext().getResources()
                .getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return handle(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        handle(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }

    private boolean handle(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                if (animating) return false;
                child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child == null) return false;
                position = recyclerView.getChildAdapterPosition(child);
                canLeft = position >= 0 && callbacks.canSwipeLeft(position);
                canRight = position >= 0 && callbacks.canSwipeRight(position);
                if (!canLeft && !canRight) {
                    child = null;
                    return false;
                }
                downX = e.getX();
                downY = e.getY();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(e);
                return false;

            case MotionEvent.ACTION_MOVE: {
                if (child == null) return false;
                velocityTracker.addMovement(e);
                float dx = e.getX() - downX;
                float dy = e.getY() - downY;
                if (!swiping && Math.abs(dx) > slop && Math.abs(dy) < Math.abs(dx) / 2
                        && (dx < 0 ? canLeft : canRight)) {
                    swiping = true;
                    recyclerView.requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    // only the allowed directions move
                    float t = dx < 0 ? (canLeft ? dx : 0) : (canRight ? dx : 0);
                    child.setTranslationX(t);
                    child.setAlpha(Math.max(0f, 1f - Math.abs(t) / Math.max(1, child.getWidth())));
                }
                return swiping;
            }

            case MotionEvent.ACTION_UP: {
                if (child == null) return false;
                boolean wasSwiping = swiping;
                if (swiping) {
                    velocityTracker.addMovement(e);
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();
                    float t = child.getTranslationX();
                    boolean out = Math.abs(t) > child.getWidth() / 2f
                            || (Math.abs(vx) >= minFlingVelocity && Math.abs(vy) < Math.abs(vx)
                                && t != 0 && (vx < 0) == (t < 0));
                    if (out) {
                        dismiss(child, position, t < 0);
                    } else {
                        slideBack(child);
                    }
                }
                reset();
                return wasSwiping;
            }

            case MotionEvent.ACTION_CANCEL:
                if (child != null && swiping) slideBack(child);
                reset();
                return false;
        }
        return false;
    }

    private void dismiss(final View view, final int pos, final boolean left) {
        animating = true;
        view.animate().translationX(left ? -view.getWidth() : view.getWidth()).alpha(0f)
                .setDuration(animationTime).withEndAction(() -> {
                    // back to plain before the callbacks rebuild the items
                    view.setTranslationX(0f);
                    view.setAlpha(1f);
                    animating = false;
                    int[] positions = {pos};
                    if (left) {
                        callbacks.onDismissedBySwipeLeft(recyclerView, positions);
                    } else {
                        callbacks.onDismissedBySwipeRight(recyclerView, positions);
                    }
                });
    }

    private void slideBack(View view) {
        view.animate().translationX(0f).alpha(1f).setDuration(animationTime);
    }

    private void reset() {
        if (velocityTracker != null) velocityTracker.recycle();
        velocityTracker = null;
        child = null;
        swiping = false;
    }
}
