// Stand-in for the image loader's lifecycle listener.
package com.bumptech.glide.manager;

public interface LifecycleListener {
	/** Started. */
	void onStart();

	/** Stopped. */
	void onStop();

	/** Destroyed. */
	void onDestroy();
}
