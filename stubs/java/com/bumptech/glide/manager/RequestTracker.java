// Stand-in for the image loader's request tracker: runs the requests of one request manager, and pauses, resumes,
// restarts and clears them. A request is held only as long as its view holds it.
package com.bumptech.glide.manager;

import com.bumptech.glide.request.GenericRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class RequestTracker {
	private final Set<GenericRequest<?, ?>> requests = Collections.newSetFromMap(new WeakHashMap<>());
	private boolean paused;

	/** Tracks the request and starts it unless paused. */
	public void runRequest(GenericRequest<?, ?> request) {
		requests.add(request);
		if (!paused) {
			request.begin();
		}
	}

	/** Forgets the request. */
	public void removeRequest(GenericRequest<?, ?> request) {
		requests.remove(request);
	}

	/** Pauses the running requests; new ones wait. */
	public void pauseRequests() {
		paused = true;
		for (GenericRequest<?, ?> request : all()) {
			if (request.isRunning()) {
				request.pause();
			}
		}
	}

	/** Starts the requests that are neither complete nor running. */
	public void resumeRequests() {
		paused = false;
		for (GenericRequest<?, ?> request : all()) {
			if (!request.isComplete() && !request.isRunning()) {
				request.begin();
			}
		}
	}

	/** Clears all requests. */
	public void clearRequests() {
		for (GenericRequest<?, ?> request : all()) {
			request.clear();
		}
		requests.clear();
	}

	/** Restarts the requests that are not complete (failed ones included); while paused they wait for resumeRequests(). */
	public void restartRequests() {
		for (GenericRequest<?, ?> request : all()) {
			if (!request.isComplete()) {
				request.pause();
				if (!paused) {
					request.begin();
				}
			}
		}
	}

	private List<GenericRequest<?, ?>> all() {
		return new ArrayList<>(requests);
	}
}
