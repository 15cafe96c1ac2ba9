// Stand-in for the image loader's lifecycle: tells its listeners of start, stop and destroy.
package com.a.a.e;

public interface g {
	void a(h listener);
}
