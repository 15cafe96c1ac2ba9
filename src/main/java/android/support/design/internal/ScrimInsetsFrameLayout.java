/*
 * Draws a foreground drawable over the strips of this frame that the system window insets cover,
 * leaving the inner area clear. The constructor reads the drawable from theme attributes and
 * installs an insets listener. Each insets dispatch stores the insets in a rect, calls the
 * onInsetsChanged hook, turns drawing on only when the insets are non-empty and a drawable exists,
 * and consumes the insets. draw then paints the drawable into four edge strips from that stored
 * rect, and the attach and detach callbacks bind the drawable's callback to this view.
 */
package android.support.design.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.design.R;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ScrimInsetsFrameLayout extends FrameLayout {
    /**
     * Scrim drawable from the insetForeground attribute; it may be null, and then nothing is
     * painted.
     */
    private Drawable a_4;

    /**
     * Last system window insets; it stays null until the first dispatch, and draw skips painting
     * while it is null.
     */
    private Rect b_3;

    /**
     * Reused bounds for each strip, so draw allocates nothing.
     */
    private Rect c_3;

    public ScrimInsetsFrameLayout(final Context context) {
        this(context, null);
    }

    public ScrimInsetsFrameLayout(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    public ScrimInsetsFrameLayout(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.c_3 = new Rect();
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, R.styleable.ScrimInsetsFrameLayout, n, R.style.Widget_Design_ScrimInsetsFrameLayout);
        this.a_4 = obtainStyledAttributes.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
        obtainStyledAttributes.recycle();
        // Drawing starts off; the insets listener turns it on once there is something to paint.
        this.setWillNotDraw(true);
        ViewCompat.setOnApplyWindowInsetsListener(this, new android.support.v4.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat insets) {
                if (ScrimInsetsFrameLayout.this.b_3 == null) {
                    ScrimInsetsFrameLayout.this.b_3 = new Rect();
                }
                ScrimInsetsFrameLayout.this.b_3.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                ScrimInsetsFrameLayout.this.onInsetsChanged(ScrimInsetsFrameLayout.this.b_3);
                ScrimInsetsFrameLayout.this.setWillNotDraw(ScrimInsetsFrameLayout.this.b_3.isEmpty() || ScrimInsetsFrameLayout.this.a_4 == null);
                ViewCompat.postInvalidateOnAnimation(ScrimInsetsFrameLayout.this);
                // Consuming the insets stops them from reaching child views.
                return insets.consumeSystemWindowInsets();
            }
        });
    }

    protected void onInsetsChanged(final Rect rect) {
    }

    public void draw(final Canvas canvas) {
        super.draw(canvas);
        final int width = this.getWidth();
        final int height = this.getHeight();
        if (this.b_3 != null && this.a_4 != null) {
            final int save = canvas.save();
            // Undoes the scroll offset so the strips stay on the visible edges while the content
            // scrolls.
            canvas.translate((float) this.getScrollX(), (float) this.getScrollY());
            // With width 100, height 200 and insets top 24, bottom 48, left 0, right 0, the strips
            // are (0,0,100,24), (0,152,100,200), an empty left strip and an empty right strip. The
            // side strips span only between top and bottom, so the corners are not painted twice.
            this.c_3.set(0, 0, width, this.b_3.top);
            this.a_4.setBounds(this.c_3);
            this.a_4.draw(canvas);
            this.c_3.set(0, height - this.b_3.bottom, width, height);
            this.a_4.setBounds(this.c_3);
            this.a_4.draw(canvas);
            this.c_3.set(0, this.b_3.top, this.b_3.left, height - this.b_3.bottom);
            this.a_4.setBounds(this.c_3);
            this.a_4.draw(canvas);
            this.c_3.set(width - this.b_3.right, this.b_3.top, width, height - this.b_3.bottom);
            this.a_4.setBounds(this.c_3);
            this.a_4.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.a_4 != null) {
            // Lets the drawable's own invalidations redraw this view while it is attached.
            this.a_4.setCallback(this);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.a_4 != null) {
            this.a_4.setCallback(null);
        }
    }
}
