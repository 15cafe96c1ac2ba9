// Stand-in for the design library's resource ids: each field holds the app's own R value.
package android.support.design;

import com.MiroNix.R;

public final class a {
    public static final class g {
        public static final int Widget_Design_ScrimInsetsFrameLayout = R.style.Widget_Design_ScrimInsetsFrameLayout;
    }

    public static final class h {
        public static final int[] ScrimInsetsFrameLayout = R.styleable.ScrimInsetsFrameLayout;
        public static final int ScrimInsetsFrameLayout_insetForeground = R.styleable.ScrimInsetsFrameLayout_insetForeground;
        public static final int[] NavigationView = R.styleable.NavigationView;
        public static final int NavigationView_menu = R.styleable.NavigationView_menu;
    }
}
