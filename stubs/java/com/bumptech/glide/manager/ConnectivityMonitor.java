// Stand-in for the image loader's connectivity monitor: a lifecycle listener that watches the network while
// started.
package com.bumptech.glide.manager;

public interface ConnectivityMonitor extends LifecycleListener {
	interface ConnectivityListener {
		void onConnectivityChanged(boolean isConnected);
	}
}
