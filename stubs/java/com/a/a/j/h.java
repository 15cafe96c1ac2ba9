// Stand-in for the image loader's thread checks.
package com.a.a.j;

import android.os.Looper;

public final class h {
	/** Throws off the main thread. */
	public static void a() {
		if (c()) {
			throw new IllegalArgumentException("You must call this method on the main thread");
		}
	}

	/** True off the main thread. */
	public static boolean c() {
		return Looper.myLooper() != Looper.getMainLooper();
	}
}
