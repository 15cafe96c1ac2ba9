// Stand-in for the image loader's core: the one instance, the model loaders, and the memory cache of decoded
// pictures with the decoding that fills it; and its entry point: the request manager (com.a.a.h_2) of an activity,
// whose lifecycle follows that activity, or for any other context the application's, whose lifecycle stays started.
// Each hears the system's memory callbacks through the application: a trim goes to its a(level), low memory to its
// a().
package com.bumptech.glide;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.LruCache;

import com.a.a.h_2;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Glide {
	private static final Map<Activity, h_2> managers = new HashMap<>();
	private static h_2 application;
	private static Context applicationContext;

	public static h_2 with(Activity activity) {
		h_2 manager = managers.get(activity);
		if (manager == null) {
			ActivityLifecycle lifecycle = new ActivityLifecycle(activity);
			manager = new h_2(activity, lifecycle, lifecycle);
			lifecycle.hear(manager, activity.getApplication());
			managers.put(activity, manager);
		}
		return manager;
	}

	public static h_2 with(Context context) {
		if (context instanceof Activity) {
			return with((Activity) context);
		}
		Context app = context.getApplicationContext();
		if (application == null || applicationContext != app) {
			ActivityLifecycle lifecycle = new ActivityLifecycle(null);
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
	static class ActivityLifecycle implements Lifecycle, RequestManagerTreeNode, Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
		private final List<LifecycleListener> listeners = new ArrayList<>();
		private final Activity activity;
		private h_2 manager;
		private boolean stopped;
		private boolean destroyed;

		ActivityLifecycle(Activity activity) {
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
		public void addListener(LifecycleListener listener) {
			listeners.add(listener);
			if (destroyed) {
				listener.onDestroy();
			} else if (stopped) {
				listener.onStop();
			} else {
				listener.onStart();
			}
		}

		@Override
		public void onActivityStarted(Activity started) {
			if (started == activity) {
				stopped = false;
				for (LifecycleListener listener : new ArrayList<>(listeners)) {
					listener.onStart();
				}
			}
		}

		@Override
		public void onActivityStopped(Activity stoppedActivity) {
			if (stoppedActivity == activity) {
				stopped = true;
				for (LifecycleListener listener : new ArrayList<>(listeners)) {
					listener.onStop();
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
				for (LifecycleListener listener : new ArrayList<>(listeners)) {
					listener.onDestroy();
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

	private static Glide instance;
	private final Context context;
	private final LruCache<String, Bitmap> cache;

	private Glide(Context context) {
		this.context = context;
		cache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/** The one instance of the application (made anew for a new application, as tests make). */
	public static synchronized Glide get(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new Glide(app);
		}
		return instance;
	}

	/**
	 * The stream loader for String and Uri models, opening them through the ContentResolver (file://, content://
	 * and android.resource://); null for other model classes.
	 */
	public static <T> ModelLoader<T, InputStream> buildStreamModelLoader(Class<T> modelClass, Context context) {
		if (modelClass != String.class && (modelClass == null || !Uri.class.isAssignableFrom(modelClass))) {
			return null;
		}
		ContentResolver resolver = context.getContentResolver();
		return model -> resolver.openInputStream(model instanceof Uri ? (Uri) model : Uri.parse((String) model));
	}

	/** The file-descriptor loader: none, pictures are read as streams. */
	public static <T> ModelLoader<T, ParcelFileDescriptor> buildFileDescriptorModelLoader(Class<T> modelClass, Context context) {
		return null;
	}

	/** Clears the memory cache. */
	public void clearMemory() {
		cache.evictAll();
	}

	/** Trims the memory cache for a memory-trim level: all of it from moderate up, half of it from background up. */
	public void trimMemory(int level) {
		if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
			cache.evictAll();
		} else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
			cache.trimToSize(cache.size() / 2);
		}
	}

	/** The cached picture for the key, or null. */
	public Bitmap getCached(String key) {
		return cache.get(key);
	}

	/**
	 * Decodes the model's picture through the loader at the size of a width x height view, cropped to fill it or
	 * fitted inside it, and caches it under the key. The bounds are read first, so a picture larger than the view is
	 * decoded subsampled, never whole.
	 */
	public <A> Bitmap decode(String key, A model, ModelLoader<A, ?> loader, int width, int height, boolean crop) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(model, loader, options);
		int sourceWidth = options.outWidth;
		int sourceHeight = options.outHeight;
		if (sourceWidth <= 0 || sourceHeight <= 0) {
			throw new IOException("No picture in " + model);
		}
		float widthScale = width / (float) sourceWidth;
		float heightScale = height / (float) sourceHeight;
		float scale = crop ? Math.max(widthScale, heightScale) : Math.min(widthScale, heightScale);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		while (scale * options.inSampleSize * 2 <= 1) {
			options.inSampleSize *= 2;
		}
		Bitmap decoded = decode(model, loader, options);
		if (decoded == null) {
			throw new IOException("No picture in " + model);
		}
		Bitmap bitmap = crop ? scaled(decoded, width, height)
				: scaled(decoded, Math.max(1, Math.round(sourceWidth * scale)), Math.max(1, Math.round(sourceHeight * scale)));
		cache.put(key, bitmap);
		return bitmap;
	}

	private static <A> Bitmap decode(A model, ModelLoader<A, ?> loader, BitmapFactory.Options options) throws Exception {
		try (InputStream in = (InputStream) loader.open(model)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}

	/** The picture scaled to cover width x height, centred and cropped to it. */
	private static Bitmap scaled(Bitmap source, int width, int height) {
		if (source.getWidth() == width && source.getHeight() == height) {
			return source;
		}
		float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((width - source.getWidth() * scale) / 2, (height - source.getHeight() * scale) / 2);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return result;
	}
}
