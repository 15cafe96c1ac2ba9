// Stand-in for the image loader's target: what a loaded picture goes into.
package com.a.a.h.b;

public interface j<R> {
	void a(R resource);
}
