// Stand-in for the design library's resource ids: each field holds the app's own R value.
package android.support.design;

public final class R {
    public static final class style {
        public static final int Widget_Design_ScrimInsetsFrameLayout = com.MiroNix.R.style.Widget_Design_ScrimInsetsFrameLayout;
    }

    public static final class styleable {
        public static final int[] ScrimInsetsFrameLayout = com.MiroNix.R.styleable.ScrimInsetsFrameLayout;
        public static final int ScrimInsetsFrameLayout_insetForeground = com.MiroNix.R.styleable.ScrimInsetsFrameLayout_insetForeground;
        public static final int[] NavigationView = com.MiroNix.R.styleable.NavigationView;
        public static final int NavigationView_menu = com.MiroNix.R.styleable.NavigationView_menu;
    }
}
