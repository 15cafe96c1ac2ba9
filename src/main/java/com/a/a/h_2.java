/*
 * Builds Glide load requests for String and Uri models, or for a ModelLoader the caller supplies,
 * and ties them to a host lifecycle. Requests are paused on stop, resumed on start and cleared on
 * destroy. Every builder shares one RequestTracker, lifecycle and Glide instance. Each builder
 * also passes through the c hook, which hands it to the optional a callback held in g. A
 * connectivity monitor built in the constructor restarts tracked requests when the network
 * returns.
 */
package com.a.a;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.GenericTranscodeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.manager.RequestTracker;
import com.bumptech.glide.util.Util;

public class h_2 implements LifecycleListener
{
	private a g;
	private final Context a;
	private final Lifecycle b_3;
	private final RequestManagerTreeNode c;
	private final RequestTracker d;
	private final Glide e;
	private final c f;

	public h_2(Context context, Lifecycle builder, RequestManagerTreeNode lifecycleProvider) {
		this(context, builder, lifecycleProvider,
				new RequestTracker(), new ConnectivityMonitorFactory());
	}

	h_2(Context context, final Lifecycle loaderFactory, RequestManagerTreeNode lifecycleProvider,
				 RequestTracker requestTracker, ConnectivityMonitorFactory factory) {
		// The loaders built in a(Class) and the transcode requests receive this application
		// context.
		this.a = context.getApplicationContext();
		this.b_3 = loaderFactory;
		this.c = lifecycleProvider;
		this.d = requestTracker;
		this.e = Glide.get(context);
		this.f = new c();

		ConnectivityMonitor connectivityMonitor =
				factory.build(context,
						new d(requestTracker));

		// register as a listener, posting to the main looper when required
		if (Util.isOnBackgroundThread()) {
			// A background caller defers this registration to the main looper, and lifecycle
			// events are not forwarded here until it runs.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					loaderFactory.addListener(h_2.this);
				}
			});
		} else {
			loaderFactory.addListener(this);
		}
		// The monitor is added at once on the calling thread, so it can be registered before this
		// object is.
		loaderFactory.addListener(connectivityMonitor);
	}

	private <T> DrawableTypeRequest<T> a(Class<T> resourceClass) {
		ModelLoader streamModelLoader = Glide.buildStreamModelLoader(resourceClass, a);
		ModelLoader fileDescriptorModelLoader = Glide.buildFileDescriptorModelLoader(resourceClass, a);
		// This throws only for a non-null class that has neither a stream loader nor a
		// file-descriptor loader; a null class passes.
		if (resourceClass != null && streamModelLoader == null && fileDescriptorModelLoader == null) {
			throw new IllegalArgumentException("Unknown type " + resourceClass + ". You must provide a "
					+ "Model of a type for which there is a registered ModelLoader, if you are using a custom "
					+ "model, you must first call Glide#register with a ModelLoaderFactory for your custom "
					+ "model class");
		}

		return f.a(new DrawableTypeRequest<>(resourceClass, streamModelLoader,
				fileDescriptorModelLoader, a, e, d, b_3, f));
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<T> b(T model) {
		// Gives the model's runtime class, or null for a null model.
		return (Class<T>) (model != null ? model.getClass() : null);
	}

	public DrawableTypeRequest<Uri> load(Uri uri) {
		// h builds a Uri request, and the given uri is then loaded into it.
		return (DrawableTypeRequest) h().load(uri);
	}

	public DrawableTypeRequest<String> load(String text) {
		return (DrawableTypeRequest) g().load(text);
	}

	public <A, T> b<A, T> a(ModelLoader<A, T> modelLoader, Class<T> resourceClass) {
		return new b<>(modelLoader, resourceClass);
	}

	public void a() {
		e.clearMemory();
	}

	public void a(int level) {
		e.trimMemory(level);
	}

	public void b() {
		// Pausing and resuming must run on the main thread, and assertMainThread throws otherwise.
		Util.assertMainThread();
		d.pauseRequests();
	}

	public void c() {
		Util.assertMainThread();
		d.resumeRequests();
	}

	@Override
	public void onStart() {
		// Lifecycle callbacks forward here: onStart() goes to c() and onStop() goes to b().
		c();
	}

	@Override
	public void onStop() {
		b();
	}

	@Override
	public void onDestroy() {
		// Clears every request the tracker holds when the host is destroyed.
		d.clearRequests();
	}

	public DrawableTypeRequest<String> g() {
		return a(String.class);
	}

	public DrawableTypeRequest<Uri> h() {
		return a(Uri.class);
	}

	private static class d implements ConnectivityMonitor.ConnectivityListener {
		private final RequestTracker a;

		public d(RequestTracker requestTracker) {
			this.a = requestTracker;
		}

		@Override
		public void onConnectivityChanged(boolean isConnected) {
			// Only a reconnect has an effect; losing the connection leaves requests as they are.
			if (isConnected) {
				a.restartRequests();
			}
		}
	}

	public class c {
		public <A, X extends GenericRequestBuilder<A, ?, ?, ?>> X a(X target) {
			// When g is null, the builder is returned untouched.
			if (h_2.this.g != null) {
				h_2.this.g.a(target);
			}
			return target;
		}
	}

	public final class b<A, T> {
		private final ModelLoader<A, T> b_3;
		private final Class<T> c;

		b(ModelLoader<A, T> modelLoader, Class<T> resourceClass) {
			this.b_3 = modelLoader;
			this.c = resourceClass;
		}

		public b<A, T>.a a(A model) {
			return new a(model);
		}

		public final class a {
			private final boolean d;
			private final A b_3;
			private final Class<A> c;

			a(A model) {
				// This is set to true here, so a.a always loads the model into the new request.
				this.d = true;
				this.b_3 = model;
				this.c = h_2.b(model);
			}

			public <Z> GenericTranscodeRequest<A, T, Z> a(Class<Z> transcodedClass) {
				// The request takes the model's runtime class from h_2.b, the loader and resource
				// class from the enclosing b, and the transcoded class from the argument.
				GenericTranscodeRequest result = h_2.this.f.a(new GenericTranscodeRequest<>(h_2.this.a, h_2.this.e, c, b.this.b_3, b.this.c,
						transcodedClass, h_2.this.d, h_2.this.b_3, h_2.this.f));
				if (d) {
					result.load(b_3);
				}

				return result;
			}
		}
	}

	public interface a {
		<T> void a(GenericRequestBuilder<T, ?, ?, ?> target);
	}

}
