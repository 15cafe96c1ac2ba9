// Stand-in for the support library's drawable helper: getLayoutDirection gives a drawable's layout direction.
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableCompat {
    public static int getLayoutDirection(Drawable drawable) {
        return drawable.getLayoutDirection();
    }
}
