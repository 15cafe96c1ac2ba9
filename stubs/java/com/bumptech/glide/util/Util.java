// Stand-in for the image loader's thread checks.
package com.bumptech.glide.util;

import android.os.Looper;

public final class Util {
	/** Throws off the main thread. */
	public static void assertMainThread() {
		if (isOnBackgroundThread()) {
			throw new IllegalArgumentException("You must call this method on the main thread");
		}
	}

	/** True off the main thread. */
	public static boolean isOnBackgroundThread() {
		return Looper.myLooper() != Looper.getMainLooper();
	}
}
