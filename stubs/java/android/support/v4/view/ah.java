// Stand-in for the support library's view helper: hands on to the framework View.
package android.support.v4.view;

import android.view.View;

public final class ah {
    public static void a(View view, final ab listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.a(v, new bg(insets)).insets);
    }

    public static void d(View view) {
        view.postInvalidateOnAnimation();
    }
}
