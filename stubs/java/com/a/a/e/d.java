// Stand-in for the image loader's connectivity monitor factory: the monitor listens to connectivity broadcasts
// while started and tells its listener when the state changes.
package com.a.a.e;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class d {
	public c a(Context context, final c.a listener) {
		final Context app = context.getApplicationContext();
		return new c() {
			private boolean connected;
			private boolean registered;
			private final BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					boolean was = connected;
					connected = isConnected(intent);
					if (was != connected) {
						listener.a(connected);
					}
				}
			};

			@Override
			public void d() {
				if (!registered) {
					// The last connectivity broadcast (sticky) gives the state to start from.
					connected = isConnected(app.registerReceiver(receiver,
							new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)));
					registered = true;
				}
			}

			@Override
			public void e() {
				if (registered) {
					app.unregisterReceiver(receiver);
					registered = false;
				}
			}

			@Override
			public void f() {
			}
		};
	}

	private static boolean isConnected(Intent intent) {
		return intent == null || !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
	}
}
