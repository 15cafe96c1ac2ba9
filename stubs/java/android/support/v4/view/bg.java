// Stand-in for the support library's window-insets wrapper: the system-window insets of the
// framework WindowInsets.
package android.support.v4.view;

import android.view.WindowInsets;

public class bg {
    final WindowInsets insets;

    bg(WindowInsets insets) {
        this.insets = insets;
    }

    public int a() {
        return insets.getSystemWindowInsetLeft();
    }

    public int b() {
        return insets.getSystemWindowInsetTop();
    }

    public int c() {
        return insets.getSystemWindowInsetRight();
    }

    public int d() {
        return insets.getSystemWindowInsetBottom();
    }

    public bg f() {
        return new bg(insets.consumeSystemWindowInsets());
    }
}
