// Stand-in for the image loader's request for a model type (T): reads the model through that type's stream loader
// and gives the picture drawable.
package com.a.a;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.a.a.d.c.j;
import com.a.a.d.d.b.b;
import com.a.a.e.g;
import com.a.a.e.m;

import java.io.InputStream;

public class b_2<T> extends c_2<T, InputStream, b, b> {
	// The model class, file-descriptor loader, lifecycle and option applier are not needed by this stand-in.
	b_2(Class<T> modelClass, j<T, InputStream> streamLoader, j<T, ParcelFileDescriptor> fileDescriptorLoader,
			Context context, e_2 core, m tracker, g lifecycle, h_2.c optionsApplier) {
		super(context, core, streamLoader, b.class, tracker);
	}

	/** Loads the model. */
	public b_2<T> a(T model) {
		b(model);
		return this;
	}
}
