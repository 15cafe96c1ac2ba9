/*
 * Lists the device's image folders as a grid of albums built from a MediaStore query. Tapping an
 * album opens ShowAlbumImagesActivity with the album list and the tapped position. The column
 * count depends on screen size and orientation, and the toolbar's up arrow acts as the back key.
 */
package com.MiroNix;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class GalleryAlbumActivity extends AppCompatActivity {
	Locale locale;
	private Toolbar toolbar;
	private RecyclerView recyclerView;
	private AlbumAdapter adapter;
	private AdView adView;
	private ArrayList<Album> albums;

	/**
	 * Masks the size bits of screenLayout, so both LARGE and XLARGE screens count as large.
	 */
	public static boolean isLargeScreen(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar_album);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setSubtitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.folders);
		getSupportActionBar().setSubtitle(getString(R.string.tip_click_any_folder));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void loadAd() {
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest;
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Queries the path and ID of every external image, newest DATE_TAKEN first, and has
	 * MediaUtils.buildAlbums group the rows. managedQuery ties the cursor's lifetime to this
	 * activity. The result is also stored in albums.
	 */
	private ArrayList<Album> loadAlbums() {
		String[] projection = {
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID
		};

		Cursor cursor = managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
		albums = MediaUtils.buildAlbums(cursor);
		return albums;
	}

	/**
	 * Small screens get 2 columns in portrait and 4 in landscape; large screens get 3 and 6.
	 */
	private int columnCount() {
		int columns = 2;
		if (isLargeScreen(this)) {
			if (getResources().getConfiguration().orientation
					== Configuration.ORIENTATION_LANDSCAPE) {
				columns = 6;
			} else {
				columns = 3;
			}
		} else {
			if (getResources().getConfiguration().orientation
					== Configuration.ORIENTATION_LANDSCAPE) {
				columns = 4;
			} else {
				columns = 2;
			}
		}
		return columns;
	}

	public void setLocale(String lang) {
		locale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = locale;
		res.updateConfiguration(conf, dm);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so the layout and toolbar strings use the saved language.
		setLocale(LocaleHelper.getLanguage(this));
		setContentView(R.layout.activity_gallery_albums);
		loadAd();
		setupToolbar();
		recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
		recyclerView.setHasFixedSize(true);
		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, columnCount());
		recyclerView.setLayoutManager(mLayoutManager);
		adapter = new AlbumAdapter(GalleryAlbumActivity.this, loadAlbums());
		recyclerView.setAdapter(adapter);

		// Set up recycler view on click listener
		adapter.setOnItemClickListener(new AlbumAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The album list is queried again and sent together with the clicked position,
				// which is an index into that list.
				Intent i = new Intent(GalleryAlbumActivity.this, ShowAlbumImagesActivity.class);
				i.putExtra("position", position);
				i.putExtra("albumsList", loadAlbums());
				startActivity(i);
			}
		});
	}

	//Override back button on toolbar
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's up arrow behaves like the back key; every other item goes to the
			// superclass.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
