/*
 * Pages through a list of image uris full screen, one ViewPager page per uri, each loaded with
 * Glide. When built with a Handler and Runnable, tapping an image removes the pending Runnable to
 * stop the slideshow and offers a Snackbar that posts it again after 5 s. Without them, a tap does
 * nothing. While the application's animation option is on, building the last page shows a tip
 * dialog whose second button turns that option off.
 */
package com.MiroNix;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class SlideshowPagerAdapter extends PagerAdapter {

    private Activity activity;
    /**
     * Both this and slideshowRunnable are null with the two-argument constructor; the tap handler
     * checks handler for that case.
     */
    private Handler handler;
    private Runnable slideshowRunnable;
    private ArrayList<Uri> uris;
    private LayoutInflater inflater;
    private boolean tipShown = false;

    public SlideshowPagerAdapter(Activity activity, ArrayList<Uri> uris, Handler handler, Runnable slideshowRunnable) {
        this.activity = activity;
        this.uris = uris;
        this.tipShown = false;
        this.handler = handler;
        this.slideshowRunnable = slideshowRunnable;
    }

    public SlideshowPagerAdapter(Activity activity, ArrayList<Uri> uris) {
        this.activity = activity;
        this.uris = uris;
        this.tipShown = false;
        this.handler = null;
        this.slideshowRunnable = null;
    }

    /**
     * A non-cancelable tip. OK only closes it; the other button switches animation off in the
     * application object, which also stops the tip from showing again.
     */
    private void showTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage("Change \"Photo View Animation\" option under \"Preferences\" for different viewing experience");
        builder.setTitle("Photobook Tip");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton("DO NOT SHOW AGAIN", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dont show again
                ((PhotoFilterApp) activity.getApplication()).setAnimationEnabled(false);
            }
        });
        builder.create().show();
    }

    @Override
    public int getCount() {
        return this.uris.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // instantiateItem returns the page's root view as its key, so an identity check is enough.
        // The cast assumes that root is a RelativeLayout.
        return v == ((RelativeLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with the container for layout params but not attached; the explicit addView
        // below attaches it.
        final View viewLayout = inflater.inflate(R.layout.layout_fullscreen_slideshow_image, container, false);

        ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
        imgDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    // Removes only this Runnable's pending posts on this Handler; a run that is
                    // already executing is not affected.
                    handler.removeCallbacks(slideshowRunnable);
                    Snackbar.make(v, "Slideshow stopped!", Snackbar.LENGTH_LONG)
                            .setAction("RESTART", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A restart waits 5 s before the next run.
                                    handler.postDelayed(slideshowRunnable, 5000);
                                }
                            })
                            .show();
                }
            }
        });
        // Both callbacks return false, so Glide still sets the image or handles the failure
        // itself. Only success hides the loading circle, so it stays visible on a page that failed
        // to load.
        Glide.with(this.activity).load(this.uris.get(position)).listener(new RequestListener<Uri, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, Uri uri, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                viewLayout.findViewById(R.id.loadingCircle).setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onException(Exception e, Uri uri, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).fitCenter().into(imgDisplay);

        ((ViewPager) container).addView(viewLayout);
        if (((PhotoFilterApp)this.activity.getApplication()).isAnimationEnabled()) {
            // ViewPager also builds the pages next to the current one in advance. The tip can
            // therefore appear one page early, and again whenever the last page is rebuilt.
            if (position == this.uris.size() - 1) {
                this.showTipDialog();
            }
        }
        return viewLayout;
    }

    /**
     * Removes the view that instantiateItem returned for this position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
