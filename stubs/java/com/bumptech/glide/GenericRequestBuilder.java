// Stand-in for the image loader's request builder: a model (A), read as data (T) through a model loader and given
// as R; cropped to fill or fitted inside the view, faded in or not, with a listener or not; then run into an
// ImageView.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.manager.RequestTracker;
import com.bumptech.glide.request.GenericRequest;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

public class GenericRequestBuilder<A, T, Z, R> {
	private final Context context;
	private final Glide core;
	private final ModelLoader<A, T> loader;
	private final Class<R> resourceClass;
	private final RequestTracker tracker;
	private A model;
	private RequestListener<? super A, R> listener;
	private boolean crop;
	private boolean fade;

	GenericRequestBuilder(Context context, Glide core, ModelLoader<A, T> loader, Class<R> resourceClass, RequestTracker tracker) {
		this.context = context;
		this.core = core;
		this.loader = loader;
		this.resourceClass = resourceClass;
		this.tracker = tracker;
	}

	/** Sets the model to load. */
	public GenericRequestBuilder<A, T, Z, R> load(A model) {
		this.model = model;
		return this;
	}

	public GenericRequestBuilder<A, T, Z, R> listener(RequestListener<? super A, R> listener) {
		this.listener = listener;
		return this;
	}

	/** Crops the picture to fill the view. */
	public GenericRequestBuilder<A, T, Z, R> centerCrop() {
		crop = true;
		return this;
	}

	/** Fits the picture inside the view (also when neither is asked). */
	public GenericRequestBuilder<A, T, Z, R> fitCenter() {
		crop = false;
		return this;
	}

	/** Fades the picture in. */
	public GenericRequestBuilder<A, T, Z, R> crossFade() {
		fade = true;
		return this;
	}

	/** Runs the request into the view, in place of the view's earlier request, and gives its target. */
	public Target<R> into(ImageView view) {
		Util.assertMainThread();
		Object previous = view.getTag();
		if (previous instanceof GenericRequest) {
			((GenericRequest<?, ?>) previous).clear();
		}
		GenericRequest<A, R> request = new GenericRequest<>(context, core, model, loader, resourceClass, listener, crop,
				fade, view, tracker);
		view.setTag(request);
		tracker.runRequest(request);
		return request;
	}
}
