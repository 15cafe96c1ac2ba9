// Stand-in for the image loader's request through a given model loader: reads a model (A) as data (T, a stream) and
// gives the picture as Z (the picture drawable, or a Bitmap); b(A) loads the model.
package com.a.a;

import android.content.Context;

import com.a.a.d.c.j;
import com.a.a.e.g;
import com.a.a.e.m;

// It extends the raw builder: the request manager builds it with '<>' through an option applier bounded by
// c_2<A, ?, ?, ?> into a raw d_2, which javac infers only so.
@SuppressWarnings({"rawtypes", "unchecked"})
public class d_2<A, T, Z> extends c_2 {
	// The model and data classes, lifecycle and option applier are not needed by this stand-in.
	d_2(Context context, e_2 core, Class<A> modelClass, j<A, T> loader, Class<T> dataClass, Class<Z> resourceClass,
			m tracker, g lifecycle, h_2.c optionsApplier) {
		super(context, core, loader, resourceClass, tracker);
	}
}
