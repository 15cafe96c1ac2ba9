// Stand-in for the image loader's core: the one instance, the model loaders, and the memory cache of decoded
// pictures with the decoding that fills it.
package com.a.a;

import android.content.ComponentCallbacks2;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.LruCache;

import com.a.a.d.c.j;

import java.io.IOException;
import java.io.InputStream;

public class e_2 {
	private static e_2 instance;
	private final Context context;
	private final LruCache<String, Bitmap> cache;

	private e_2(Context context) {
		this.context = context;
		cache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/** The one instance of the application (made anew for a new application, as tests make). */
	public static synchronized e_2 a(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new e_2(app);
		}
		return instance;
	}

	/**
	 * The stream loader for String and Uri models, opening them through the ContentResolver (file://, content://
	 * and android.resource://); null for other model classes.
	 */
	public static <T> j<T, InputStream> a(Class<T> modelClass, Context context) {
		if (modelClass != String.class && (modelClass == null || !Uri.class.isAssignableFrom(modelClass))) {
			return null;
		}
		ContentResolver resolver = context.getContentResolver();
		return model -> resolver.openInputStream(model instanceof Uri ? (Uri) model : Uri.parse((String) model));
	}

	/** The file-descriptor loader: none, pictures are read as streams. */
	public static <T> j<T, ParcelFileDescriptor> b(Class<T> modelClass, Context context) {
		return null;
	}

	/** Clears the memory cache. */
	public void e() {
		cache.evictAll();
	}

	/** Trims the memory cache for a memory-trim level: all of it from moderate up, half of it from background up. */
	public void a(int level) {
		if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
			cache.evictAll();
		} else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
			cache.trimToSize(cache.size() / 2);
		}
	}

	/** The cached picture for the key, or null. */
	public Bitmap c(String key) {
		return cache.get(key);
	}

	/**
	 * Decodes the model's picture through the loader at the size of a width x height view, cropped to fill it or
	 * fitted inside it, and caches it under the key. The bounds are read first, so a picture larger than the view is
	 * decoded subsampled, never whole.
	 */
	public <A> Bitmap a(String key, A model, j<A, ?> loader, int width, int height, boolean crop) throws Exception {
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

	private static <A> Bitmap decode(A model, j<A, ?> loader, BitmapFactory.Options options) throws Exception {
		try (InputStream in = (InputStream) loader.a(model)) {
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
