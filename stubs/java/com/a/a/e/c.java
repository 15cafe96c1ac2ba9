// Stand-in for the image loader's connectivity monitor: a lifecycle listener that watches the network while
// started.
package com.a.a.e;

public interface c extends h {
	interface a {
		void a(boolean isConnected);
	}
}
