// Stand-in for the appcompat library's resource ids: each field holds the app's own R value.
package android.support.v7.appcompat;

public final class R {
    public static final class attr {
        public static final int drawerArrowStyle = com.MiroNix.R.attr.drawerArrowStyle;
    }

    public static final class style {
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = com.MiroNix.R.style.Base_Widget_AppCompat_DrawerArrowToggle;
    }

    public static final class styleable {
        public static final int[] DrawerArrowToggle = com.MiroNix.R.styleable.DrawerArrowToggle;
        public static final int DrawerArrowToggle_color = com.MiroNix.R.styleable.DrawerArrowToggle_color;
        public static final int DrawerArrowToggle_thickness = com.MiroNix.R.styleable.DrawerArrowToggle_thickness;
        public static final int DrawerArrowToggle_spinBars = com.MiroNix.R.styleable.DrawerArrowToggle_spinBars;
        public static final int DrawerArrowToggle_gapBetweenBars = com.MiroNix.R.styleable.DrawerArrowToggle_gapBetweenBars;
        public static final int DrawerArrowToggle_drawableSize = com.MiroNix.R.styleable.DrawerArrowToggle_drawableSize;
        public static final int DrawerArrowToggle_barLength = com.MiroNix.R.styleable.DrawerArrowToggle_barLength;
        public static final int DrawerArrowToggle_arrowHeadLength = com.MiroNix.R.styleable.DrawerArrowToggle_arrowHeadLength;
        public static final int DrawerArrowToggle_arrowShaftLength = com.MiroNix.R.styleable.DrawerArrowToggle_arrowShaftLength;
    }
}
