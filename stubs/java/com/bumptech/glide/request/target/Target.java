// Stand-in for the image loader's target: what a loaded picture goes into.
package com.bumptech.glide.request.target;

public interface Target<R> {
	void onResourceReady(R resource);
}
