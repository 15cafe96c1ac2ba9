// Stand-in for the support library's RecyclerView: a vertically scrolling ViewGroup whose
// children are the adapter's item views, one per position, in the layout manager's columns, each
// inset by the decorations' offsets. Its item-touch listeners see touches before the items do.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private Adapter adapter;
    private LayoutManager layout;
    /**
     * Keeps one holder, and one child view, for every adapter position; the real RecyclerView
     * recycles holders and keeps only the views on screen as children.
     */
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private OnItemTouchListener activeListener;
    private final State state = new State();
    /** Where each child goes, worked out in onMeasure. */
    private Rect[] frames = new Rect[0];
    private int contentHeight;
    private final OverScroller scroller;
    private VelocityTracker velocity;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private float downY;
    private int downScroll;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.owner = null;
        }
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.owner = this;
            sync();
        }
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        requestLayout();
    }

    /** Every item has its own view here, so the size never depends on the items' contents. */
    public void setHasFixedSize(boolean fixed) {
    }

    /** Items change without animation. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.remove(listener);
        if (activeListener == listener) {
            activeListener = null;
        }
    }

    /** The adapter position of a child item view, -1 for any other view. */
    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    /** The item view under a point in this view's coordinates, scroll taken into account. */
    public View findChildViewUnder(float x, float y) {
        // Children here sit at fixed places and the whole view scrolls, so scrollY is added; the
        // real RecyclerView moves its children and leaves its scroll at zero.
        y += getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (x >= child.getLeft() + tx && x <= child.getRight() + tx && y >= child.getTop() + ty && y <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    /** Brings the children in line with the adapter: rebinds those kept, adds or drops the rest. */
    @SuppressWarnings("unchecked")
    private void sync() {
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            ViewHolder holder;
            if (i < holders.size()) {
                holder = holders.get(i);
                holder.itemView.setTranslationX(0);
                holder.itemView.setTranslationY(0);
                holder.itemView.setAlpha(1);
            } else {
                // View type is always 0: this stub's Adapter has no getItemViewType, which the
                // real one consults for each position.
                holder = adapter.onCreateViewHolder(this, 0);
                holders.add(holder);
                addView(holder.itemView);
            }
            adapter.onBindViewHolder(holder, i);
        }
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    private void changed(int position) {
        // Rebinds at once; the real RecyclerView only marks the item and rebinds it on its next
        // layout pass.
        adapter.onBindViewHolder(holders.get(position), position);
    }

    private void removed(int position) {
        holders.remove(position);
        // Removes the view at once with no animation; the real one removes it on its next layout,
        // animated by the item animator.
        removeViewAt(position);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        // With no layout manager this lays items out in one column; the real RecyclerView skips
        // layout entirely until one is set.
        int span = layout == null ? 1 : layout.getSpanCount();
        int inner = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        frames = new Rect[count];
        int rowTop = getPaddingTop();
        int rowHeight = 0;
        Rect insets = new Rect();
        Rect one = new Rect();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int column = i % span;
            if (column == 0) {
                rowTop += rowHeight;
                rowHeight = 0;
            }
            insets.setEmpty();
            for (ItemDecoration decoration : decorations) {
                one.setEmpty();
                decoration.getItemOffsets(one, child, this, state);
                insets.left += one.left;
                insets.top += one.top;
                insets.right += one.right;
                insets.bottom += one.bottom;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cellLeft = getPaddingLeft() + inner * column / span;
            int cellWidth = getPaddingLeft() + inner * (column + 1) / span - cellLeft;
            child.measure(
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                            insets.left + insets.right + lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height));
            int left = cellLeft + insets.left + lp.leftMargin;
            int top = rowTop + insets.top + lp.topMargin;
            frames[i] = new Rect(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, insets.top + lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin + insets.bottom);
        }
        contentHeight = rowTop + rowHeight + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(contentHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && i < frames.length; i++) {
            Rect frame = frames[i];
            getChildAt(i).layout(frame.left, frame.top, frame.right, frame.bottom);
        }
        scrollTo(0, getScrollY());
    }

    /** Keeps the scroll within the items. */
    @Override
    public void scrollTo(int x, int y) {
        // The real RecyclerView ignores scrollTo and scrolls by moving its children; here the
        // view's own scroll offset moves, clamped to 0..contentHeight minus height.
        super.scrollTo(0, Math.max(0, Math.min(y, contentHeight - getHeight())));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /**
     * Offers the touch to the item-touch listeners; once one claims the gesture it gets the rest.
     * A down reaches them only once, through onInterceptTouchEvent.
     */
    private boolean itemTouch(MotionEvent event, boolean intercepting) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activeListener = null;
        }
        if (activeListener != null) {
            activeListener.onTouchEvent(this, event);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                activeListener = null;
            }
            return true;
        }
        if (intercepting || action != MotionEvent.ACTION_DOWN) {
            for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
                if (listener.onInterceptTouchEvent(this, event) && action != MotionEvent.ACTION_CANCEL) {
                    activeListener = listener;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (itemTouch(event, true)) {
            return true;
        }
        follow(event);
        return dragging;
    }

    /** Notes where a gesture starts, and starts a drag once it passes the touch slop. */
    private void follow(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    startDrag(event);
                }
                break;
        }
    }

    private void startDrag(MotionEvent event) {
        dragging = true;
        // The finger leads by the touch slop from here on.
        downY += Math.signum(event.getY() - downY) * touchSlop;
        downScroll = getScrollY();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemTouch(event, false)) {
            return true;
        }
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(event);
        follow(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollTo(0, downScroll + (int) (downY - event.getY()));
                }
                break;
            case MotionEvent.ACTION_UP:
                velocity.computeCurrentVelocity(1000, maxFling);
                float v = velocity.getYVelocity();
                if (dragging && Math.abs(v) > minFling) {
                    scroller.fling(0, getScrollY(), 0, (int) -v, 0, 0, 0, Math.max(0, contentHeight - getHeight()));
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocity.recycle();
                velocity = null;
                break;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
            listener.onRequestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    /** Items inflated without a parent fill their column's width and wrap their height. */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // The real one throws without a layout manager and otherwise takes the manager's
        // RecyclerView.LayoutParams.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /**
         * One owner at a time; the real Adapter can notify several RecyclerViews through
         * registered observers.
         */
        private RecyclerView owner;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** The item at position changed. */
        public final void notifyItemChanged(int position) {
            if (owner != null) {
                owner.changed(position);
            }
        }

        /** The item at position was removed. */
        public final void notifyItemRemoved(int position) {
            if (owner != null) {
                owner.removed(position);
            }
        }

        /** The data changed. */
        public final void notifyDataSetChanged() {
            if (owner != null) {
                // Rebinds every position at once; the real one defers the rebind to its next
                // layout.
                owner.sync();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position, -1 when the view is not in a RecyclerView. */
        public final int getAdapterPosition() {
            return itemView.getParent() instanceof RecyclerView ? ((RecyclerView) itemView.getParent()).getChildAdapterPosition(itemView) : -1;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.setEmpty();
        }
    }

    public static class State {
    }

    public abstract static class LayoutManager {
        /** Number of columns. */
        int getSpanCount() {
            return 1;
        }
    }

    public abstract static class ItemAnimator {
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallow);
    }
}
