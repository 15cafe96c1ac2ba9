// Stand-in for the image loader's lifecycle listener.
package com.a.a.e;

public interface h {
	/** Started. */
	void d();

	/** Stopped. */
	void e();

	/** Destroyed. */
	void f();
}
