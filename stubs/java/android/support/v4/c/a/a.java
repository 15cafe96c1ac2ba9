// Stand-in for the support library's drawable helper: g gives a drawable's layout direction.
package android.support.v4.c.a;

import android.graphics.drawable.Drawable;

public final class a {
    public static int g(Drawable drawable) {
        return drawable.getLayoutDirection();
    }
}
