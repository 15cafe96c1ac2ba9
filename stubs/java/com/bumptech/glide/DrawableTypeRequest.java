// Stand-in for the image loader's request for a model type (T): reads the model through that type's stream loader
// and gives the picture drawable.
package com.bumptech.glide;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.a.a.h_2;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestTracker;

import java.io.InputStream;

public class DrawableTypeRequest<T> extends GenericRequestBuilder<T, InputStream, GlideDrawable, GlideDrawable> {
	// The model class, file-descriptor loader, lifecycle and option applier are not needed by this stand-in.
	public DrawableTypeRequest(Class<T> modelClass, ModelLoader<T, InputStream> streamLoader, ModelLoader<T, ParcelFileDescriptor> fileDescriptorLoader,
			Context context, Glide core, RequestTracker tracker, Lifecycle lifecycle, h_2.c optionsApplier) {
		super(context, core, streamLoader, GlideDrawable.class, tracker);
	}

	/** Loads the model. */
	public DrawableTypeRequest<T> load(T model) {
		super.load(model);
		return this;
	}
}
