// Stand-in for the appcompat drawer toggle: puts the three-bar drawable on the toolbar, opens or
// closes the drawer on a tap, and turns the bars into an arrow as the drawer slides open.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawer;
    private final Toolbar toolbar;
    private final DrawerArrowDrawable arrow;
    private final int openText;
    private final int closeText;

    public ActionBarDrawerToggle(Activity activity, final DrawerLayout drawer, Toolbar toolbar, int openText, int closeText) {
        this.drawer = drawer;
        this.toolbar = toolbar;
        this.openText = openText;
        this.closeText = closeText;
        this.arrow = new DrawerArrowDrawable(activity);
        toolbar.setNavigationIcon(arrow);
        toolbar.setNavigationContentDescription(openText);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });
    }

    /** Brings the arrow in line with the drawer's state. */
    public void syncState() {
        arrow.setProgress(drawer.isDrawerOpen(GravityCompat.START) ? 1f : 0f);
    }

    @Override
    public void onDrawerSlide(View drawerView, float offset) {
        arrow.setProgress(offset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        arrow.setProgress(1f);
        toolbar.setNavigationContentDescription(closeText);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        arrow.setProgress(0f);
        toolbar.setNavigationContentDescription(openText);
    }

    @Override
    public void onDrawerStateChanged(int state) {
    }
}
