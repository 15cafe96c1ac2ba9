// Stand-in for the image loader's request builder: a model (A), read as data (T) through a model loader and given
// as R; cropped to fill or fitted inside the view, faded in or not, with a listener or not; then run into an
// ImageView.
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.a.a.d.c.j;
import com.a.a.e.m;
import com.a.a.h.d;

public class c_2<A, T, Z, R> {
	private final Context context;
	private final e_2 core;
	private final j<A, T> loader;
	private final Class<R> resourceClass;
	private final m tracker;
	private A model;
	private d<? super A, R> listener;
	private boolean crop;
	private boolean fade;

	c_2(Context context, e_2 core, j<A, T> loader, Class<R> resourceClass, m tracker) {
		this.context = context;
		this.core = core;
		this.loader = loader;
		this.resourceClass = resourceClass;
		this.tracker = tracker;
	}

	/** Sets the model to load. */
	public c_2<A, T, Z, R> b(A model) {
		this.model = model;
		return this;
	}

	public c_2<A, T, Z, R> a(d<? super A, R> listener) {
		this.listener = listener;
		return this;
	}

	/** Crops the picture to fill the view. */
	public c_2<A, T, Z, R> a() {
		crop = true;
		return this;
	}

	/** Fits the picture inside the view (also when neither is asked). */
	public c_2<A, T, Z, R> b() {
		crop = false;
		return this;
	}

	/** Fades the picture in. */
	public c_2<A, T, Z, R> c() {
		fade = true;
		return this;
	}

	/** Runs the request into the view, in place of the view's earlier request, and gives its target. */
	public com.a.a.h.b.j<R> a(ImageView view) {
		com.a.a.j.h.a();
		Object previous = view.getTag();
		if (previous instanceof com.a.a.h.c) {
			((com.a.a.h.c<?, ?>) previous).c();
		}
		com.a.a.h.c<A, R> request = new com.a.a.h.c<>(context, core, model, loader, resourceClass, listener, crop,
				fade, view, tracker);
		view.setTag(request);
		tracker.a(request);
		return request;
	}
}
