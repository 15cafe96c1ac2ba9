// Stand-in for the image loader's entry point: the request manager (com.a.a.h_2) of an activity, whose lifecycle
// follows that activity, or for any other context the application's, whose lifecycle stays started. Each hears the
// system's memory callbacks through the application: a trim goes to its a(level), low memory to its a().
package com.imageload;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.a.a.e.g;
import com.a.a.e.h;
import com.a.a.e.l;
import com.a.a.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class e_2 {
	private static final Map<Activity, h_2> managers = new HashMap<>();
	private static h_2 application;
	private static Context applicationContext;

	public static h_2 a(Activity activity) {
		h_2 manager = managers.get(activity);
		if (manager == null) {
			Lifecycle lifecycle = new Lifecycle(activity);
			manager = new h_2(activity, lifecycle, lifecycle);
			lifecycle.hear(manager, activity.getApplication());
			managers.put(activity, manager);
		}
		return manager;
	}

	public static h_2 b(Context context) {
		if (context instanceof Activity) {
			return a((Activity) context);
		}
		Context app = context.getApplicationContext();
		if (application == null || applicationContext != app) {
			Lifecycle lifecycle = new Lifecycle(null);
			application = new h_2(app, lifecycle, lifecycle);
			lifecycle.hear(application, app);
			applicationContext = app;
		}
		return application;
	}

	/**
	 * A lifecycle that follows an activity's start, stop and destroy (taken as started when made, as its views ask
	 * for pictures); with no activity, always started. It hands the system's memory callbacks to its manager until the
	 * activity is destroyed.
	 */
	static class Lifecycle implements g, l, Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
		private final List<h> listeners = new ArrayList<>();
		private final Activity activity;
		private h_2 manager;
		private boolean stopped;
		private boolean destroyed;

		Lifecycle(Activity activity) {
			this.activity = activity;
			if (activity != null) {
				activity.getApplication().registerActivityLifecycleCallbacks(this);
			}
		}

		void hear(h_2 manager, Context app) {
			this.manager = manager;
			app.registerComponentCallbacks(this);
		}

		@Override
		public void onTrimMemory(int level) {
			manager.a(level);
		}

		@Override
		public void onLowMemory() {
			manager.a();
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
		}

		@Override
		public void a(h listener) {
			listeners.add(listener);
			if (destroyed) {
				listener.f();
			} else if (stopped) {
				listener.e();
			} else {
				listener.d();
			}
		}

		@Override
		public void onActivityStarted(Activity started) {
			if (started == activity) {
				stopped = false;
				for (h listener : new ArrayList<>(listeners)) {
					listener.d();
				}
			}
		}

		@Override
		public void onActivityStopped(Activity stoppedActivity) {
			if (stoppedActivity == activity) {
				stopped = true;
				for (h listener : new ArrayList<>(listeners)) {
					listener.e();
				}
			}
		}

		@Override
		public void onActivityDestroyed(Activity destroyedActivity) {
			if (destroyedActivity == activity) {
				destroyed = true;
				activity.getApplication().unregisterActivityLifecycleCallbacks(this);
				activity.getApplication().unregisterComponentCallbacks(this);
				managers.remove(activity);
				for (h listener : new ArrayList<>(listeners)) {
					listener.f();
				}
			}
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	}
}
