// Stand-in for the image loader's connectivity monitor factory: the monitor listens to connectivity broadcasts
// while started and tells its listener when the state changes.
package com.bumptech.glide.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class ConnectivityMonitorFactory {
	public ConnectivityMonitor build(Context context, final ConnectivityMonitor.ConnectivityListener listener) {
		final Context app = context.getApplicationContext();
		return new ConnectivityMonitor() {
			private boolean connected;
			private boolean registered;
			private final BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					boolean was = connected;
					connected = isConnected(intent);
					if (was != connected) {
						listener.onConnectivityChanged(connected);
					}
				}
			};

			@Override
			public void onStart() {
				if (!registered) {
					// The last connectivity broadcast (sticky) gives the state to start from.
					connected = isConnected(app.registerReceiver(receiver,
							new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)));
					registered = true;
				}
			}

			@Override
			public void onStop() {
				if (registered) {
					app.unregisterReceiver(receiver);
					registered = false;
				}
			}

			@Override
			public void onDestroy() {
			}
		};
	}

	private static boolean isConnected(Intent intent) {
		return intent == null || !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
	}
}
