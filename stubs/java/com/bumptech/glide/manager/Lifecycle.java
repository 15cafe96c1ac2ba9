// Stand-in for the image loader's lifecycle: tells its listeners of start, stop and destroy.
package com.bumptech.glide.manager;

public interface Lifecycle {
	void addListener(LifecycleListener listener);
}
