// Stand-in for the image loader's model loader: opens the data (a stream) of a model.
package com.a.a.d.c;

public interface j<A, T> {
	T a(A model) throws Exception;
}
