// Stand-in for the support library's ViewPager: pages side by side, one pager width apart,
// scrolled by a horizontal swipe or setCurrentItem. The current page and one on each side are
// kept instantiated; a transformer gets each page with its offset from the shown position.
package android.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.Arrays;

public class ViewPager extends ViewGroup {
    private PagerAdapter adapter;
    /** The instantiated pages' objects by position. */
    private final SparseArray<Object> items = new SparseArray<>();
    private int current;
    private PageTransformer transformer;
    private boolean reverseDrawing;
    private ValueAnimator animator;
    private VelocityTracker velocity;
    private final int touchSlop;
    private final int minFling;
    private float downX;
    private float downY;
    private int downScroll;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            for (int i = 0; i < items.size(); i++) {
                this.adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
            }
        }
        items.clear();
        this.adapter = adapter;
        current = 0;
        scrollTo(0, 0);
        requestLayout();
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item, boolean smooth) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        if (smooth && getWidth() > 0) {
            settle(item);
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        current = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (getWidth() > 0) {
            populate(current, current);
            scrollTo(current * getWidth(), 0);
        }
        requestLayout();
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.transformer = transformer;
        this.reverseDrawing = reverseDrawingOrder;
        setChildrenDrawingOrderEnabled(transformer != null);
        requestLayout();
    }

    /** Keeps the pages next to positions a and b, and drops the others. */
    private void populate(int a, int b) {
        int count = adapter.getCount();
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (position >= count || (Math.abs(position - a) > 1 && Math.abs(position - b) > 1)) {
                Object object = items.valueAt(i);
                items.removeAt(i);
                adapter.destroyItem(this, position, object);
            }
        }
        for (int position : new int[]{a - 1, a, a + 1, b - 1, b, b + 1}) {
            if (position >= 0 && position < count && items.indexOfKey(position) < 0) {
                // Only instantiateItem and destroyItem reach the adapter; the library also frames
                // such changes with startUpdate and finishUpdate and names the shown page through
                // setPrimaryItem.
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
    }

    private int positionOf(View child) {
        for (int i = 0; i < items.size(); i++) {
            if (adapter.isViewFromObject(child, items.valueAt(i))) {
                return items.keyAt(i);
            }
        }
        return -1;
    }

    /** Scrolls to a page with an animation. */
    private void settle(int item) {
        if (animator != null) {
            animator.cancel();
        }
        int from = current;
        current = Math.max(0, Math.min(item, adapter.getCount() - 1));
        populate(from, current);
        // A fixed 300 ms, whereas the library scales the settle time with distance and release
        // speed, up to 600 ms.
        animator = ValueAnimator.ofInt(getScrollX(), current * getWidth()).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                scrollTo((Integer) a.getAnimatedValue(), 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (animator == a) {
                    animator = null;
                    populate(current, current);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
        if (adapter != null && animator == null && !dragging) {
            populate(current, current);
        }
        int pageWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int pageHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(pageWidth, pageHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            int position = adapter == null ? -1 : positionOf(page);
            if (position >= 0) {
                page.layout(position * width, 0, (position + 1) * width, b - t);
            }
        }
        if (animator == null && !dragging) {
            scrollTo(current * width, 0);
        }
        transformPages();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        transformPages();
    }

    private void transformPages() {
        if (transformer == null || adapter == null || getWidth() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            if (positionOf(page) >= 0) {
                transformer.transformPage(page, (float) (page.getLeft() - getScrollX()) / getWidth());
            }
        }
    }

    /** With reverse drawing the pages are drawn from the last position to the first. */
    @Override
    protected int getChildDrawingOrder(int count, int i) {
        Integer[] order = new Integer[count];
        for (int k = 0; k < count; k++) {
            order[k] = k;
        }
        Arrays.sort(order, (x, y) -> (reverseDrawing ? -1 : 1)
                * Integer.compare(positionOf(getChildAt(x)), positionOf(getChildAt(y))));
        return order[i];
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        follow(event);
        return dragging;
    }

    /** Notes where a gesture starts, and starts a drag once it goes sideways past the touch slop. */
    private void follow(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                // The pager takes the swipe once past the slop even when a child could scroll
                // sideways itself; the library leaves such a swipe to the child.
                if (!dragging && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    startDrag(event);
                }
                break;
        }
    }

    private void startDrag(MotionEvent event) {
        dragging = true;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // The finger leads by the touch slop from here on.
        downX += Math.signum(event.getX() - downX) * touchSlop;
        downScroll = getScrollX();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(event);
        int width = getWidth();
        follow(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int x = downScroll + (int) (downX - event.getX());
                    scrollTo(Math.max(0, Math.min(x, (adapter.getCount() - 1) * width)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && width > 0) {
                    velocity.computeCurrentVelocity(1000);
                    float v = velocity.getXVelocity();
                    int page = getScrollX() / width;
                    float part = (float) (getScrollX() - page * width) / width;
                    boolean fling = event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(v) > minFling;
                    dragging = false;
                    // A fling here needs only speed, and a slow release rounds at half a page,
                    // where the library also requires a fling distance and rounds at 0.4 or 0.6 by
                    // direction. With width 1000 and scroll 1450: page 1, part 0.45, so a slow
                    // release settles on page 1 and a fast leftward swipe (v < 0) on page 2.
                    settle(fling ? (v < 0 ? page + 1 : page) : (part > 0.5f ? page + 1 : page));
                }
                dragging = false;
                velocity.recycle();
                velocity = null;
                break;
        }
        return true;
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
