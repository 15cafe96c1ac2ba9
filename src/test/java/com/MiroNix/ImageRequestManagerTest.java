/*
 * Exercises the Glide request manager for a plain test activity. It covers loading by Uri, by
 * string and through a custom model loader, failure and retry on reconnect, a listener that
 * consumes results, pausing and clearing with the activity lifecycle, and memory trimming. Each
 * test records listener callbacks in a shared list: exceptions for failures and the
 * from-memory-cache flag for successes. It checks that list along with what ended up in the image
 * views, idling the looper after each step so queued loads finish before assertions.
 */
package com.MiroNix;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ImageView;

import com.a.a.h_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.MiroNix.Fixtures.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ImageRequestManagerTest {
    /**
     * The activity is created, started and resumed here, so the lifecycle test can later pause,
     * stop, start and destroy it through the same controller.
     */
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    private final Activity activity = controller.get();
    private final h_2 manager = Glide.with(activity);
    private final List<Object> results = new ArrayList<>();

    private ImageView view() {
        ImageView view = new ImageView(activity);
        // Laying the view out at 40 by 40 gives it a size, so a load into it does not wait for
        // layout.
        view.layout(0, 0, 40, 40);
        return view;
    }

    /**
     * Records every callback in results. Returning false from onException lets the failure reach
     * the target. The handled flag decides whether a ready resource still goes onto the view or is
     * consumed by the listener.
     */
    private <A, R> RequestListener<A, R> listener(boolean handled) {
        return new RequestListener<A, R>() {
            @Override
            public boolean onException(Exception e, A model, Target<R> target, boolean isFirstResource) {
                results.add(e);
                return false;
            }

            @Override
            public boolean onResourceReady(R resource, A model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
                results.add(isFromMemoryCache);
                return handled;
            }
        };
    }

    /**
     * Broadcasts a connectivity change whose no-connectivity extra is the inverse of the flag,
     * then idles so receivers react before the caller asserts.
     */
    private void connected(boolean connected) {
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected));
        idle();
    }

    @Test
    public void loadsUriStringAndModelLoaderModelsIntoViews() throws Exception {
        Uri uri = gallery(1).get(0);
        ImageView byUri = view(), byText = view(), byLoader = view();
        Glide.with(activity).load(uri).listener(listener(false)).into(byUri);
        Glide.with(activity).load(uri.toString()).into(byText);
        // A model loader written as a method reference that opens the Uri through the content
        // resolver.
        ModelLoader<Uri, InputStream> loader = activity.getContentResolver()::openInputStream;
        manager.a(loader, InputStream.class).a(uri).a(GlideDrawable.class).into(byLoader);
        idle();
        // Only the first load has a listener, so exactly one entry is expected: a result not taken
        // from the memory cache.
        assertEquals(List.of(false), results);
        for (ImageView view : new ImageView[]{byUri, byText, byLoader}) {
            assertTrue(view.getDrawable() instanceof GlideDrawable);
        }
    }

    @Test
    public void failureLeavesViewUntilReconnectAndHandledResultLeavesView() throws Exception {
        File folder = Files.createTempDirectory("late").toFile();
        Uri uri = Uri.fromFile(new File(folder, "picture1.png"));
        ColorDrawable before = new ColorDrawable();
        ImageView failed = view(), handled = view();
        failed.setImageDrawable(before);
        manager.load(uri).listener(listener(false)).into(failed);
        idle();
        // The file does not exist yet, so the load fails and the view keeps the drawable it had
        // before.
        assertTrue(results.get(0) instanceof FileNotFoundException);
        assertSame(before, failed.getDrawable());

        StartApp.writePictures(folder, 1);
        // Losing connectivity does not restart the failed request. Regaining it does, and the file
        // written just above now loads.
        connected(false);
        assertSame(before, failed.getDrawable());
        connected(true);
        assertTrue(failed.getDrawable() instanceof GlideDrawable);

        manager.load(uri).listener(listener(true)).into(handled);
        idle();
        // Index 1 holds the retried load, and index 2 is this load, served from the memory cache.
        // Because the listener returns true, the image is kept off the view.
        assertEquals(List.of(true), results.subList(2, 3));
        assertNull(handled.getDrawable());
    }

    @Test
    public void activityStopPausesStartResumesDestroyClears() throws Exception {
        List<Uri> uris = gallery(2);
        ImageView running = view(), later = view(), cleared = view();
        manager.load(uris.get(0)).into(running);
        // Loads started before or during the stop are held until start, and then both complete.
        controller.pause().stop();
        manager.load(uris.get(0)).into(later);
        idle();
        assertNull(running.getDrawable());
        assertNull(later.getDrawable());
        controller.start();
        idle();
        assertTrue(running.getDrawable() instanceof GlideDrawable);
        assertTrue(later.getDrawable() instanceof GlideDrawable);

        manager.load(uris.get(1)).into(cleared);
        // After destroy, this view stays empty.
        controller.pause().stop().destroy();
        manager.c();
        idle();
        assertNull(cleared.getDrawable());
    }

    @Test
    public void clearsAndTrimsMemory() throws Exception {
        Uri uri = gallery(1).get(0);
        Application app = activity.getApplication();
        for (Runnable free : new Runnable[]{() -> { }, app::onLowMemory,
                () -> app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW),
                () -> app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE)}) {
            free.run();
            manager.load(uri).listener(listener(false)).into(view());
            idle();
        }
        // Round by round: the first load is not a memory hit, and onLowMemory leaves the second
        // one missing too. A running-low trim keeps the cached image, so the third is a hit, while
        // a moderate trim makes the fourth miss again.
        assertEquals(List.of(false, false, true, false), results);
    }
}
