// Stand-in for the image loader's request tracker: runs the requests of one request manager, and pauses, resumes,
// restarts and clears them. A request is held only as long as its view holds it.
package com.a.a.e;

import com.a.a.h.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class m {
	private final Set<c<?, ?>> requests = Collections.newSetFromMap(new WeakHashMap<>());
	private boolean paused;

	/** Tracks the request and starts it unless paused. */
	public void a(c<?, ?> request) {
		requests.add(request);
		if (!paused) {
			request.a();
		}
	}

	/** Forgets the request. */
	public void b(c<?, ?> request) {
		requests.remove(request);
	}

	/** Pauses the running requests; new ones wait. */
	public void a() {
		paused = true;
		for (c<?, ?> request : all()) {
			if (request.d()) {
				request.b();
			}
		}
	}

	/** Starts the requests that are neither complete nor running. */
	public void b() {
		paused = false;
		for (c<?, ?> request : all()) {
			if (!request.e() && !request.d()) {
				request.a();
			}
		}
	}

	/** Clears all requests. */
	public void c() {
		for (c<?, ?> request : all()) {
			request.c();
		}
		requests.clear();
	}

	/** Restarts the requests that are not complete (failed ones included); while paused they wait for b(). */
	public void d() {
		for (c<?, ?> request : all()) {
			if (!request.e()) {
				request.b();
				if (!paused) {
					request.a();
				}
			}
		}
	}

	private List<c<?, ?>> all() {
		return new ArrayList<>(requests);
	}
}
