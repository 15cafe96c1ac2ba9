// Stand-in for the image loader's request through a given model loader: reads a model (A) as data (T, a stream) and
// gives the picture as Z (the picture drawable, or a Bitmap); load(A) loads the model.
package com.bumptech.glide;

import android.content.Context;

import com.a.a.h_2;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestTracker;

// It extends the raw builder: the request manager builds it with '<>' through an option applier bounded by
// GenericRequestBuilder<A, ?, ?, ?> into a raw GenericTranscodeRequest, which javac infers only so.
@SuppressWarnings({"rawtypes", "unchecked"})
public class GenericTranscodeRequest<A, T, Z> extends GenericRequestBuilder {
	// The model and data classes, lifecycle and option applier are not needed by this stand-in.
	public GenericTranscodeRequest(Context context, Glide core, Class<A> modelClass, ModelLoader<A, T> loader, Class<T> dataClass, Class<Z> resourceClass,
			RequestTracker tracker, Lifecycle lifecycle, h_2.c optionsApplier) {
		super(context, core, loader, resourceClass, tracker);
	}
}
