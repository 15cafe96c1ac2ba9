// Stand-in for the image loader's request listener. Returning true means the listener handled the result and the
// target is left alone.
package com.bumptech.glide.request;

import com.bumptech.glide.request.target.Target;

public interface RequestListener<T, R> {
	boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource);

	boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
