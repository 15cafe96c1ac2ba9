// Stand-in for the appcompat drawer toggle: puts the three-bar drawable on the toolbar, opens or
// closes the drawer on a tap, and turns the bars into an arrow as the drawer slides open.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class b implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawer;
    private final Toolbar toolbar;
    private final android.support.v7.c.a.b arrow;
    private final int openText;
    private final int closeText;

    public b(Activity activity, final DrawerLayout drawer, Toolbar toolbar, int openText, int closeText) {
        this.drawer = drawer;
        this.toolbar = toolbar;
        this.openText = openText;
        this.closeText = closeText;
        this.arrow = new android.support.v7.c.a.b(activity);
        toolbar.setNavigationIcon(arrow);
        toolbar.setNavigationContentDescription(openText);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.g(GravityCompat.START)) {
                    drawer.f(GravityCompat.START);
                } else {
                    drawer.e(GravityCompat.START);
                }
            }
        });
    }

    /** Brings the arrow in line with the drawer's state. */
    public void a() {
        arrow.d(drawer.g(GravityCompat.START) ? 1f : 0f);
    }

    @Override
    public void onDrawerSlide(View drawerView, float offset) {
        arrow.d(offset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        arrow.d(1f);
        toolbar.setNavigationContentDescription(closeText);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        arrow.d(0f);
        toolbar.setNavigationContentDescription(openText);
    }

    @Override
    public void onDrawerStateChanged(int state) {
    }
}
