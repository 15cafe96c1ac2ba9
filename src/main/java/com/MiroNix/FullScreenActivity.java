/*
 * Shows a book's photos full screen in a ViewPager, with an optional automatic slideshow. Intent
 * extras give the start page, the book name and whether to run the slideshow. Preferences give the
 * page animation and the slideshow delay. The slideshow is a Runnable reposted on a Handler:
 * onResume starts it, each run advances one page and posts itself again, and onPause removes it.
 * The "book" animation choice hands off to CurlActivity instead.
 */
package com.MiroNix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;
import com.ToxicBakery.viewpager.transforms.CubeInTransformer;
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomInTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutTranformer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class FullScreenActivity extends AppCompatActivity {

	private SlideshowPagerAdapter pagerAdapter;
	private SharedPreferences prefs;
	/**
	 * Created along with the activity on the main thread, so the posted slideshow steps run on the
	 * UI thread where the pager may be changed.
	 */
	private Handler handler = new Handler();
	private ViewPager viewPager;
	private AdView adView;
	int startPosition = 0;
	boolean isSlideshow = false;
	String filterName;
	int slideshowDelay;
	Locale locale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView. The window flags then hide the
		// status bar on top of the missing title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setLocale(LocaleHelper.getLanguage(this));
		setContentView(R.layout.activity_fullscreen_slideshow_view);

		// Prepare shared preference
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The preference is stored as a string of milliseconds, and the default 5000 means five
		// seconds. A value that is not a plain integer makes parseInt throw.
		slideshowDelay = Integer.parseInt(prefs.getString("slideshow_speed", "5000"));
		//Prepare ViewPager
		viewPager = (ViewPager) findViewById(R.id.pager);
		// The empty default matches no case below, so the pager keeps its default page transition.
		String animationType = prefs.getString("animation", "");

		// Initialize position and slideshow
		Intent i = getIntent();
		startPosition = i.getIntExtra("position", 0);
		isSlideshow = i.getBooleanExtra("slideshow", false);
		filterName = i.getStringExtra("filterName");
		// setPageTransformer's true argument asks for reverse drawing order of pages. An unknown
		// key leaves the default transition.
		switch (animationType) {
			case "roateup":
				viewPager.setPageTransformer(true, new RotateUpTransformer());
				break;
			case "roatedown":
				viewPager.setPageTransformer(true, new RotateDownTransformer());
				break;
			case "accord":
				viewPager.setPageTransformer(true, new AccordionTransformer());
				break;
			case "depth":
				viewPager.setPageTransformer(true, new DepthPageTransformer());
				break;
			case "cubein":
				viewPager.setPageTransformer(true, new CubeInTransformer());
				break;
			case "cubeout":
				viewPager.setPageTransformer(true, new CubeOutTransformer());
				break;
			case "zoomin":
				viewPager.setPageTransformer(true, new ZoomInTransformer());
				break;
			case "zoomout":
				viewPager.setPageTransformer(true, new ZoomOutTranformer());
				break;
			case "b2f":
				viewPager.setPageTransformer(true, new BackgroundToForegroundTransformer());
				break;
			case "book":
				// Finishes this screen and starts CurlActivity with the same book and slideshow
				// flag. The return skips the pager and ad setup.
				finish();
				Intent intent = new Intent(FullScreenActivity.this, CurlActivity.class);
				intent.putExtra("filterName", filterName);
				intent.putExtra("slideshow", isSlideshow);
				startActivity(intent);
				return;
		}
		// Without a slideshow, any pending step is removed and the adapter gets no handler. With a
		// slideshow, the adapter receives both the handler and the runnable.
		if (!isSlideshow) {
			if (handler != null) {
				handler.removeCallbacks(slideshowRunnable);
			}
			pagerAdapter = new SlideshowPagerAdapter(this, loadFilterUris(filterName));
		} else {
			pagerAdapter = new SlideshowPagerAdapter(this, loadFilterUris(filterName), handler, slideshowRunnable);
		}

		viewPager.setBackgroundColor(Color.BLACK);
		viewPager.setAdapter(pagerAdapter);
		// Opens on the tapped photo, or on page 0 when the extra is absent.
		viewPager.setCurrentItem(startPosition);
		Toast.makeText(this, R.string.tip_pinch_image, Toast.LENGTH_SHORT).show();
		setupAdView();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 200: {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				}
				return;
			}
		}
	}

	/**
	 * Records the book as the app's active filter and returns its URIs. A null or empty name
	 * clears the active filter and returns an empty list.
	 */
	private ArrayList<Uri> loadFilterUris(String filterName) {
		ArrayList<Uri> urisList = new ArrayList<>();
		if (filterName != null && !filterName.isEmpty()) {
			((PhotoFilterApp) getApplication()).setActiveFilter(filterName);
			urisList = ((PhotoFilterApp) getApplication()).getFilterUris(filterName);
		} else {
			((PhotoFilterApp) getApplication()).setActiveFilter("");
		}
		return urisList;
	}

	private void setupAdView() {
		adView = (AdView) findViewById(R.id.fullScreenAdView);
		adView.setBackgroundColor(Color.BLACK);
		AdRequest adRequest;
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Handles slideshow logic
	 */
	private Runnable slideshowRunnable = new Runnable() {
		@Override
		public void run() {
			// Steps on from the page shown, which a swipe by hand may have changed; wraps around
			// to the first page after the last one
			startPosition = viewPager.getCurrentItem();
			// With 5 pages, page 4 wraps to 0 and page 2 moves to 3. An empty pager, with count 0,
			// also lands on 0.
			if (startPosition >= pagerAdapter.getCount() - 1) {
				startPosition = 0;
			} else {
				startPosition = startPosition + 1;
			}

			viewPager.setCurrentItem(startPosition, true);
			// Reposts itself, so the slideshow keeps running until onPause removes the callback.
			handler.postDelayed(slideshowRunnable, slideshowDelay);
		}
	};

	public void setLocale(String lang) {
		locale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = locale;
		res.updateConfiguration(conf, dm);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (handler != null) {
			// Removing the pending step stops the slideshow while the screen is hidden; onResume
			// starts it again.
			handler.removeCallbacks(slideshowRunnable);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isSlideshow) {
			// The first step is posted after a full delay, so the opening photo stays up for
			// slideshowDelay ms.
			handler.postDelayed(slideshowRunnable, slideshowDelay);
		}
	}
}
