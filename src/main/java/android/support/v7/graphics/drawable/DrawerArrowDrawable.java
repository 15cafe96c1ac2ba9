/*
 * Draws a three-bar menu icon that morphs into an arrow as a progress value moves from 0 to 1. The
 * constructor reads sizes, color and the spin setting from the theme, and each setter stores its
 * value and invalidates only when the value changes. draw interpolates bar lengths, the gap, the
 * slant of the outer bars and a canvas rotation from that progress. It rebuilds one path of three
 * strokes centred on the origin, then translates and rotates the canvas to place it.
 */
package android.support.v7.graphics.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.appcompat.R;

public class DrawerArrowDrawable extends Drawable {
    /**
     * 45 degrees in radians, the final slant of the outer bars.
     */
    private static final float b;
    private float c;
    private float e;
    private float d;
    private float l;
    private int m;
    private float f;
    private boolean j_3;
    private final Paint a_4;
    private final Path h;
    private float k_2;
    /**
     * Drawable size from the theme, returned as both the intrinsic width and the intrinsic height.
     */
    private final int i;
    private boolean g;

    static {
        b = (float) Math.toRadians(45.0);
    }

    public DrawerArrowDrawable(Context context) {
        this.a_4 = new Paint();
        this.h = new Path();
        this.j_3 = false;
        // 2 takes the default branch in draw: rtl only when DrawableCompat.getLayoutDirection(this)
        // returns 1. 3 inverts that test; 0 and 1 force the direction.
        this.m = 2;
        this.a_4.setStyle(Paint.Style.STROKE);
        this.a_4.setStrokeJoin(Paint.Join.MITER);
        this.a_4.setStrokeCap(Paint.Cap.BUTT);
        this.a_4.setAntiAlias(true);
        TypedArray ta = context.getTheme().obtainStyledAttributes(null, R.styleable.DrawerArrowToggle, R.attr.drawerArrowStyle, R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        setColor(ta.getColor(R.styleable.DrawerArrowToggle_color, 0));
        setBarThickness(ta.getDimension(R.styleable.DrawerArrowToggle_thickness, 0.0f));
        setSpinEnabled(ta.getBoolean(R.styleable.DrawerArrowToggle_spinBars, true));
        // Gap, bar length and arrow-head length are rounded to whole pixels; the shaft length is
        // not.
        setGapSize((float) Math.round(ta.getDimension(R.styleable.DrawerArrowToggle_gapBetweenBars, 0.0f)));
        this.i = ta.getDimensionPixelSize(R.styleable.DrawerArrowToggle_drawableSize, 0);
        this.d = (float) Math.round(ta.getDimension(R.styleable.DrawerArrowToggle_barLength, 0.0f));
        this.c = (float) Math.round(ta.getDimension(R.styleable.DrawerArrowToggle_arrowHeadLength, 0.0f));
        this.e = ta.getDimension(R.styleable.DrawerArrowToggle_arrowShaftLength, 0.0f);
        ta.recycle();
    }

    /**
     * Linear interpolation, not clamped: lerp(10, 20, 0.25) gives 12.5.
     */
    private static float lerp(float start, float end, float amount) {
        return ((end - start) * amount) + start;
    }

    public void setColor(int color) {
        if (color != this.a_4.getColor()) {
            this.a_4.setColor(color);
            invalidateSelf();
        }
    }

    public void setSpinEnabled(boolean spin) {
        if (this.g != spin) {
            this.g = spin;
            invalidateSelf();
        }
    }

    public void setBarThickness(float thickness) {
        if (this.a_4.getStrokeWidth() != thickness) {
            this.a_4.setStrokeWidth(thickness);
            // Half the thickness projected at 45 degrees: thickness 4 gives 2 × 0.7071 ≈ 1.414.
            // draw uses it to pull the outer bars inward and to trim the middle bar ends as
            // progress grows.
            this.l = (float) (((double) (thickness / 2.0f)) * Math.cos((double) b));
            invalidateSelf();
        }
    }

    public void setVerticalMirror(boolean flipped) {
        if (this.j_3 != flipped) {
            this.j_3 = flipped;
            invalidateSelf();
        }
    }

    public void setGapSize(float gapBetweenBars) {
        if (gapBetweenBars != this.f) {
            this.f = gapBetweenBars;
            invalidateSelf();
        }
    }

    public void setProgress(float progress) {
        if (this.k_2 != progress) {
            this.k_2 = progress;
            invalidateSelf();
        }
    }

    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        boolean rtl;
        switch (this.m) {
            case 0:
                rtl = false;
                break;
            case 1:
                rtl = true;
                break;
            case 3:
                if (DrawableCompat.getLayoutDirection(this) == 0) {
                    rtl = true;
                } else {
                    rtl = false;
                }
                break;
            default:
                if (DrawableCompat.getLayoutDirection(this) == 1) {
                    rtl = true;
                } else {
                    rtl = false;
                }
                break;
        }
        // At progress 0 the outer bars are as long as the middle bar. At 1 they reach c·√2, the
        // diagonal of a square with side c, so c = 6 gives about 8.49.
        float arrowWidth = lerp(this.d, (float) Math.sqrt((double) ((this.c * this.c) * 2.0f)), this.k_2);
        float middleBarWidth = lerp(this.d, this.e, this.k_2);
        // Trim at each end of the middle bar, rounded to whole pixels, growing from 0 to l.
        float barGap = Math.round(lerp(0.0f, this.l, this.k_2));
        float rotation = lerp(0.0f, b, this.k_2);
        float canvasRotate = lerp(rtl ? 0.0f : -180.0f, rtl ? 180.0f : 0.0f, this.k_2);
        // Horizontal and vertical extents of an outer bar; at progress 1 with c = 6, both round to
        // 6, since 8.49 × cos 45° ≈ 6.
        float arrowWidth2 = Math.round(((double) arrowWidth) * Math.cos((double) rotation));
        float arrowHeight = Math.round(((double) arrowWidth) * Math.sin((double) rotation));
        // rewind clears the path but keeps its storage, since the path is rebuilt on every draw.
        this.h.rewind();
        // Vertical distance of the outer bars from the middle line: stroke width plus gap at
        // progress 0, ending at -l at progress 1, so each outer bar then starts just past the
        // middle line on the opposite side.
        float topBottomBarOffset = lerp(this.a_4.getStrokeWidth() + this.f, -this.l, this.k_2);
        float arrowEdge = (-middleBarWidth) / 2.0f;
        // The middle bar is centred on x = 0 and shortened by the trim at both ends. The outer
        // bars start at its left edge and run out by the computed extents, mirrored above and
        // below.
        this.h.moveTo(((float) barGap) + arrowEdge, 0.0f);
        this.h.rLineTo(middleBarWidth - (((float) barGap) * 2.0f), 0.0f);
        this.h.moveTo(arrowEdge, topBottomBarOffset);
        this.h.rLineTo(arrowWidth2, arrowHeight);
        this.h.moveTo(arrowEdge, -topBottomBarOffset);
        this.h.rLineTo(arrowWidth2, -arrowHeight);
        this.h.close();
        canvas.save();
        float strokeWidth = this.a_4.getStrokeWidth();
        // Vertical centre: the space left after three strokes and two gaps is quartered and
        // doubled in integer steps, floored to an even count, then the top stroke and gap are
        // added. Height 24, stroke 2 and gap 3 give (12 / 4) × 2 + 3 + 3 = 12.
        float extraMove = (float) ((float) ((int) (bounds.height() - 3.0f * strokeWidth - this.f * 2.0f) / 4 * 2) + (strokeWidth * 1.5 + this.f));
        canvas.translate((float) bounds.centerX(), extraMove);
        // With spin on, the rotation sweeps 180 degrees over the progress, and its sign flips when
        // exactly one of rtl and the vertical mirror is set. At progress 0 the path is symmetric,
        // so the -180 start looks like no turn. Without spin the icon only turns 180 degrees in
        // rtl.
        if (this.g) {
            canvas.rotate(canvasRotate * ((float) (rtl ^ this.j_3 ? -1 : 1)));
        } else if (rtl) {
            canvas.rotate(180.0f);
        }
        canvas.drawPath(this.h, this.a_4);
        canvas.restore();
    }

    public void setAlpha(int alpha) {
        if (alpha != this.a_4.getAlpha()) {
            this.a_4.setAlpha(alpha);
            invalidateSelf();
        }
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.a_4.setColorFilter(colorFilter);
        invalidateSelf();
    }

    public int getOpacity() {
        // Reports translucent because the bars cover only part of the bounds.
        return PixelFormat.TRANSLUCENT;
    }

    public int getIntrinsicWidth() {
        return this.i;
    }

    public int getIntrinsicHeight() {
        return this.i;
    }
}
