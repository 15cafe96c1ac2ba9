// Stand-in for the image loader's request listener. Returning true means the listener handled the result and the
// target is left alone.
package com.a.a.h;

import com.a.a.h.b.j;

public interface d<T, R> {
	boolean a(Exception e, T model, j<R> target, boolean isFirstResource);

	boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
