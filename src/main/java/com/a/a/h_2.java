package com.a.a;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.a.a.d.c.j;
import com.a.a.e.g;
import com.a.a.e.h;
import com.a.a.e.l;
import com.a.a.e.m;

public class h_2 implements h
{
	private a g;
	private final Context a;
	private final g b_3;
	private final l c;
	private final m d;
	private final e_2 e;
	private final c f;

	public h_2(Context context, g builder, l lifecycleProvider) {
		this(context, builder, lifecycleProvider,
				new m(), new com.a.a.e.d());
	}

	h_2(Context context, final g loaderFactory, l lifecycleProvider,
				 m requestTracker, com.a.a.e.d factory) {
		// Only the application context is kept, so no Activity outlives this object.
		this.a = context.getApplicationContext();
		this.b_3 = loaderFactory;
		this.c = lifecycleProvider;
		this.d = requestTracker;
		this.e = e_2.a(context);
		this.f = new c();

		com.a.a.e.c connectivityMonitor =
				factory.a(context,
						new d(requestTracker));

		// register as a listener, posting to the main looper when required
		if (com.a.a.j.h.c()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					loaderFactory.a(h_2.this);
				}
			});
		} else {
			loaderFactory.a(this);
		}
		// Added straight away even when the self-registration above is posted, so it may be
		// registered first.
		loaderFactory.a(connectivityMonitor);
	}

	private <T> b_2<T> a(Class<T> resourceClass) {
		j streamModelLoader = e_2.a(resourceClass, a);
		j fileDescriptorModelLoader = e_2.b(resourceClass, a);
		// A null class passes this check. A known class with neither loader is rejected.
		if (resourceClass != null && streamModelLoader == null && fileDescriptorModelLoader == null) {
			throw new IllegalArgumentException("Unknown type " + resourceClass + ". You must provide a "
					+ "Model of a type for which there is a registered ModelLoader, if you are using a custom "
					+ "model, you must first call Glide#register with a ModelLoaderFactory for your custom "
					+ "model class");
		}

		return f.a(new b_2<>(resourceClass, streamModelLoader,
				fileDescriptorModelLoader, a, e, d, b_3, f));
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<T> b(T model) {
		// A null model yields a null class.
		return (Class<T>) (model != null ? model.getClass() : null);
	}

	public b_2<Uri> a(Uri uri) {
		return (b_2) h().a(uri);
	}

	public b_2<String> a(String text) {
		return (b_2) g().a(text);
	}

	public <A, T> b<A, T> a(j<A, T> modelLoader, Class<T> resourceClass) {
		return new b<>(modelLoader, resourceClass);
	}

	public void a() {
		e.e();
	}

	public void a(int level) {
		e.a(level);
	}

	public void b() {
		com.a.a.j.h.a();
		d.a();
	}

	public void c() {
		com.a.a.j.h.a();
		d.b();
	}

	@Override
	public void d() {
		// Lifecycle callbacks forward here: d() goes to c() and e() goes to b().
		c();
	}

	@Override
	public void e() {
		b();
	}

	@Override
	public void f() {
		d.c();
	}

	public b_2<String> g() {
		return a(String.class);
	}

	public b_2<Uri> h() {
		return a(Uri.class);
	}

	private static class d implements com.a.a.e.c.a {
		private final m a;

		public d(m requestTracker) {
			this.a = requestTracker;
		}

		@Override
		public void a(boolean isConnected) {
			// Only a reconnect triggers action; losing the connection is ignored.
			if (isConnected) {
				a.d();
			}
		}
	}

	class c {
		public <A, X extends c_2<A, ?, ?, ?>> X a(X target) {
			if (h_2.this.g != null) {
				h_2.this.g.a(target);
			}
			return target;
		}
	}

	public final class b<A, T> {
		private final j<A, T> b_3;
		private final Class<T> c;

		b(j<A, T> modelLoader, Class<T> resourceClass) {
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
				// Always true, so every d_2 built from a(Class) has the model applied through b.
				this.d = true;
				this.b_3 = model;
				this.c = h_2.b(model);
			}

			public <Z> d_2<A, T, Z> a(Class<Z> transcodedClass) {
				d_2 result = h_2.this.f.a(new d_2<>(h_2.this.a, h_2.this.e, c, b.this.b_3, b.this.c,
						transcodedClass, h_2.this.d, h_2.this.b_3, h_2.this.f));
				if (d) {
					result.b(b_3);
				}

				return result;
			}
		}
	}

	public interface a {
		<T> void a(c_2<T, ?, ?, ?> target);
	}

}
