package com.MiroNix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Book view of a book's photos: the pages turn by drag, or on a timer as a slideshow. Portrait
 * shows one page, landscape two (the previous page on the left).
 */
public class CurlActivity extends Activity implements FilterRenderer.RenderListener,
		View.OnTouchListener {

	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	private static final int CURL = 2;
	/** How far a released page moves on each frame. */
	private static final float STEP = 0.1f;

	private Handler handler = new Handler();
	GLSurfaceView glView;
	FilterRenderer renderer;
	private CurlPage[] pages = new CurlPage[3];
	private ArrayList<Uri> uris;
	boolean isSlideshow = false;
	String filterName;
	int slideshowDelay;
	boolean twoPages;
	private int paneWidth;
	private int paneHeight;
	/** The picture on the right page. */
	int current = 0;
	/** 1 while the page turns forward, -1 back, else 0. */
	private int turn = 0;
	/** How far the turning page has gone: 0 on the right, 1 on the left. */
	private float curl;
	/** Where the released page goes. */
	private float target;
	private boolean dragging;
	private float downX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		slideshowDelay = Integer.parseInt(prefs.getString("slideshow_speed", "5000"));
		Intent i = getIntent();
		isSlideshow = i.getBooleanExtra("slideshow", false);
		filterName = i.getStringExtra("filterName");
		uris = ((PhotoFilterApp) getApplication()).getFilterUris(filterName);

		renderer = new FilterRenderer(this);
		for (int p = 0; p < pages.length; p++) {
			pages[p] = new CurlPage(renderer.getRect(2));
		}
		twoPages = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		renderer.setLayoutMode(twoPages ? 2 : 1);

		glView = new GLSurfaceView(this);
		glView.setRenderer(renderer);
		glView.setOnTouchListener(this);
		setContentView(glView);
	}

	/**
	 * Decodes the picture at about the pane's size: halved while it stays larger, then scaled to
	 * fit. Null when it can't be read.
	 */
	private Bitmap loadBitmap(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			while (options.outWidth / (options.inSampleSize * 2) >= paneWidth
					|| options.outHeight / (options.inSampleSize * 2) >= paneHeight) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap == null) {
				return null;
			}
			float scale = Math.min((float) paneWidth / bitmap.getWidth(), (float) paneHeight / bitmap.getHeight());
			if (scale < 1) {
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
						Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			}
			return bitmap;
		} catch (IOException | SecurityException e) {
			return null;
		}
	}

	private int picture(int index) {
		return index >= 0 && index < uris.size() ? index : -1;
	}

	@Override
	public void onSurfaceReady() {
		for (CurlPage page : pages) {
			page.resetTexture();
		}
	}

	@Override
	public void onPaneSizeChanged(int width, int height) {
		paneWidth = width;
		paneHeight = height;
		for (CurlPage page : pages) {
			page.loaded = false;
		}
	}

	/**
	 * Runs on the GL thread with the renderer locked: moves a released page on, then gives the
	 * three pages their pictures, keeping a picture on the page that already has it.
	 */
	@Override
	public void onBeforeDraw() {
		if (turn != 0 && !dragging) {
			curl = target > curl ? Math.min(target, curl + STEP) : Math.max(target, curl - STEP);
			if (curl == target) {
				if (turn == 1 && target == 1) {
					current++;
				} else if (turn == -1 && target == 0) {
					current--;
				}
				turn = 0;
			}
		}
		int[] want = new int[3];
		want[LEFT] = twoPages ? picture(current - (turn == -1 ? 2 : 1)) : -1;
		want[RIGHT] = picture(turn == 1 ? current + 1 : current);
		want[CURL] = turn == 0 ? -1 : picture(turn == 1 ? current : current - 1);
		for (int s = 0; s < pages.length; s++) {
			for (int o = s + 1; o < pages.length; o++) {
				if (pages[o].index == want[s] && pages[s].index != want[s]) {
					CurlPage page = pages[s];
					pages[s] = pages[o];
					pages[o] = page;
				}
			}
			CurlPage page = pages[s];
			if (page.index != want[s]) {
				page.index = want[s];
				page.loaded = false;
			}
			if (page.index >= 0 && !page.loaded && paneWidth > 0) {
				page.setBitmap(loadBitmap(uris.get(page.index)));
			}
			// Added in order, so the turning page is drawn last, over the others.
			renderer.addDrawable(page);
		}
		pages[LEFT].turn = 1;
		pages[RIGHT].turn = 0;
		pages[CURL].turn = curl;
	}

	/**
	 * A drag to the left turns the page forward, to the right back, with the finger; let go past
	 * the middle the turn completes, else the page falls back.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		PointF point = new PointF(event.getX(), event.getY());
		synchronized (renderer) {
			renderer.toGlCoords(point);
			RectF rect = renderer.getRect(2);
			// The width the finger can cross: one pane, or both.
			float span = twoPages ? 2 * rect.width() : rect.width();
			float moved = (point.x - downX) / span;
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A page still moving on its own is not caught.
					dragging = turn == 0;
					downX = point.x;
					break;
				case MotionEvent.ACTION_MOVE:
					if (!dragging) {
						break;
					}
					if (turn == 0 && moved < 0 && current < uris.size() - 1) {
						turn = 1;
					} else if (turn == 0 && moved > 0 && current > 0) {
						turn = -1;
					}
					if (turn == 1) {
						curl = Math.max(0, Math.min(1, -moved));
					} else if (turn == -1) {
						curl = Math.max(0, Math.min(1, 1 - moved));
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (dragging) {
						target = curl > 0.5f ? 1 : 0;
						dragging = false;
					}
					break;
			}
		}
		return true;
	}

	/**
	 * Handles slideshow logic
	 */
	private Runnable slideshowRunnable = new Runnable() {
		@Override
		public void run() {
			synchronized (renderer) {
				if (turn == 0 && !dragging) {
					// Back to the first page after the last one
					if (current >= uris.size() - 1) {
						current = 0;
					} else {
						turn = 1;
						curl = 0;
						target = 1;
					}
				}
			}
			handler.postDelayed(slideshowRunnable, slideshowDelay);
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		glView.onPause();
		handler.removeCallbacks(slideshowRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
		if (isSlideshow) {
			handler.postDelayed(slideshowRunnable, slideshowDelay);
		}
	}
}
