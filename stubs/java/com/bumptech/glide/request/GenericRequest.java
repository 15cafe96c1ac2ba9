// Stand-in for the image loader's request into an ImageView, which is also the target the picture goes into. It
// waits until the view has a size, decodes the model's picture scaled to that size, posted on the main looper, and
// delivers it there: to the listener first, then to the view unless the listener handled it. A failure goes to the
// listener only; the view stays as it was.
package com.bumptech.glide.request;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.manager.RequestTracker;
import com.bumptech.glide.request.target.Target;

public class GenericRequest<A, R> implements Target<R>, ViewTreeObserver.OnPreDrawListener, Runnable {
	private static final int WAITING = 1, RUNNING = 2, COMPLETE = 3, FAILED = 4, PAUSED = 5, CLEARED = 6;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private final Glide core;
	private final A model;
	private final ModelLoader<A, ?> loader;
	private final Class<R> resourceClass;
	private final RequestListener<? super A, R> listener;
	private final boolean crop;
	private final boolean fade;
	private final ImageView view;
	private final RequestTracker tracker;
	private int status;
	private int width;
	private int height;
	private boolean fromCache;

	public GenericRequest(Context context, Glide core, A model, ModelLoader<A, ?> loader, Class<R> resourceClass,
			RequestListener<? super A, R> listener, boolean crop, boolean fade, ImageView view, RequestTracker tracker) {
		this.context = context;
		this.core = core;
		this.model = model;
		this.loader = loader;
		this.resourceClass = resourceClass;
		this.listener = listener;
		this.crop = crop;
		this.fade = fade;
		this.view = view;
		this.tracker = tracker;
	}

	/** Starts the load: at once when the view has a size, else when it has one before drawing. */
	public void begin() {
		status = WAITING;
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			sized();
		} else {
			view.getViewTreeObserver().addOnPreDrawListener(this);
		}
	}

	/** Pauses the load; begin() starts it again. */
	public void pause() {
		stop();
		status = PAUSED;
	}

	/** Clears the request for good and drops it from its tracker. */
	public void clear() {
		stop();
		status = CLEARED;
		tracker.removeRequest(this);
	}

	/** True while waiting for the size or decoding. */
	public boolean isRunning() {
		return status == WAITING || status == RUNNING;
	}

	/** True once the picture was delivered. */
	public boolean isComplete() {
		return status == COMPLETE;
	}

	@Override
	public boolean onPreDraw() {
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			view.getViewTreeObserver().removeOnPreDrawListener(this);
			sized();
		}
		return true;
	}

	private void sized() {
		status = RUNNING;
		width = view.getWidth();
		height = view.getHeight();
		Bitmap cached = core.getCached(key());
		if (cached != null) {
			deliver(cached);
		} else {
			handler.post(this);
		}
	}

	/** Decodes, on the main looper. */
	@Override
	public void run() {
		deliver(null);
	}

	private void deliver(Bitmap cached) {
		R resource;
		try {
			Bitmap bitmap = cached != null ? cached : core.decode(key(), model, loader, width, height, crop);
			GlideDrawable drawable = new GlideDrawable(context.getResources(), bitmap);
			resource = resourceClass.cast(resourceClass.isInstance(drawable) ? drawable : bitmap);
		} catch (Exception e) {
			status = FAILED;
			if (listener != null) {
				listener.onException(e, model, this, true);
			}
			return;
		}
		status = COMPLETE;
		fromCache = cached != null;
		if (listener == null || !listener.onResourceReady(resource, model, this, fromCache, true)) {
			onResourceReady(resource);
		}
	}

	/** Puts the picture in the view, fading it in when asked and not from the memory cache. */
	@Override
	public void onResourceReady(R resource) {
		Drawable drawable = resource instanceof Bitmap
				? new BitmapDrawable(context.getResources(), (Bitmap) resource) : (Drawable) resource;
		view.setImageDrawable(drawable);
		if (fade && !fromCache) {
			ObjectAnimator.ofInt(drawable, "alpha", 0, 255).setDuration(300).start();
		}
	}

	private String key() {
		return model + "@" + width + "x" + height + (crop ? "/crop" : "/fit");
	}

	private void stop() {
		view.getViewTreeObserver().removeOnPreDrawListener(this);
		handler.removeCallbacks(this);
	}
}
