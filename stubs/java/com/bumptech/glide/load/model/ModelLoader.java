// Stand-in for the image loader's model loader: opens the data (a stream) of a model.
package com.bumptech.glide.load.model;

public interface ModelLoader<A, T> {
	T open(A model) throws Exception;
}
