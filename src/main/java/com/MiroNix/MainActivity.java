/*
 * Main screen: shows the visible photo books in a grid and lets the user hide one by swiping it
 * left. Hiding and creating books are blocked while the lock is on. The locked flag is read from
 * PhotoFilterApp in onCreate and drives setupRecyclerView, which either attaches the swipe
 * listener or removes it. toggleLock changes the flag, stores it and rebuilds the grid through
 * refreshList. Visible and hidden names are kept as '#'-joined strings in PhotoFilterApp, and the
 * swipe handler moves names from one string to the other.
 */
package com.MiroNix;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.github.brnunes.swipeablerecyclerview.SwipeableRecyclerViewTouchListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {


	private RecyclerView recyclerView;
	private BookAdapter adapter;
	private List<FilterItem> filters;
	/**
	 * Copy of the stored lock state. It is read in onCreate and flipped by toggleLock, and it is
	 * consulted by grid setup, the floating button and the menu icon.
	 */
	private boolean locked;
	/**
	 * Kept so that a later rebuild of the grid in locked mode can detach this listener. It stays
	 * null until the grid is first set up unlocked.
	 */
	SwipeableRecyclerViewTouchListener swipeHelper = null;
	Locale locale;

	//Converts dp to pixels
	private int dpToPx(int dp) {
		return Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics()));
	}

	//Handle locking options
	private void toggleLock(final MenuItem item) {
		// The stored "salt:hash" form from PhotoFilterApp, which is empty when no password has
		// been set.
		final String password = ((PhotoFilterApp) getApplication()).getPassword();
		// With no password yet, tapping the lock opens a dialog to create one instead of locking;
		// the lock state is not changed on this path.
		if (password.isEmpty()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			View dialogView = inflater.inflate(R.layout.set_password_dialog, null);
			builder.setView(dialogView);
			builder.setCancelable(false);
			final EditText passwordField = (EditText) dialogView.findViewById(R.id.password);
			builder.setTitle(getString(R.string.create_pwd));
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String input = passwordField.getText().toString();
					// An empty entry stores nothing, so the next tap shows this creation dialog
					// again.
					if (!input.isEmpty()) {
						((PhotoFilterApp) getApplication()).setPassword(input);
						Toast.makeText(MainActivity.this, R.string.pwd_set_successful, Toast.LENGTH_SHORT).show();
					}
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// do nothing
				}
			});
			builder.create().show();


		} else {
			// Refreshes the field from the stored state before deciding which way to toggle.
			locked = ((PhotoFilterApp) getApplication()).isLocked();
			if (locked) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				LayoutInflater inflater = getLayoutInflater();
				View dialogView = inflater.inflate(R.layout.set_password_dialog, null);
				builder.setView(dialogView);
				final EditText passwordField = (EditText) dialogView.findViewById(R.id.password);
				builder.setTitle(getString(R.string.enter_ur_pwd));
				builder.setCancelable(false);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String input = passwordField.getText().toString();
						// Empty input fails without hashing. Otherwise matchesPassword hashes the
						// input with the stored salt and compares the result with the stored hash.
						if (!input.isEmpty() && PhotoFilterApp.matchesPassword(password, input)) {
							item.setIcon(getResources().getDrawable(R.mipmap.unlock));
							locked = false;
							((PhotoFilterApp) getApplication()).setLockState(locked);
							// Rebuilds the grid so the adapter gets the new locked value and
							// swipe-to-hide is attached again.
							refreshList();
							Toast.makeText(MainActivity.this, R.string.unlocked, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MainActivity.this, R.string.wrong_pwd, Toast.LENGTH_SHORT).show();
							// Vibration on a wrong password follows the default shared preference
							// "vibrate", which counts as on when it has never been set; the
							// vibration lasts 300 ms.
							if (PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("vibrate", true)) {
								Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
								vibrator.vibrate(300);
							}
						}
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// do nothing
					}
				});
				builder.create().show();

			} else {
				// Locking needs no password; only unlocking asks for it.
				item.setIcon(getResources().getDrawable(R.mipmap.lock));
				locked = true;
				((PhotoFilterApp) getApplication()).setLockState(locked);
				// The rebuild detaches the swipe listener, because the grid is now set up as
				// locked.
				refreshList();
				Toast.makeText(this, R.string.locked, Toast.LENGTH_SHORT).show();
			}
		}
	}

	//Check if device is tablet
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	private void setupRecyclerView() {
		recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
		recyclerView.setHasFixedSize(true);    // Improve performance
		adapter = new BookAdapter(this, filters, locked, true);
		// The same span count feeds both the layout manager and the spacing decoration, whose
		// spacing is 0 px.
		int spanCount = calculateColumns();

		GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.addItemDecoration(new GridSpacingDecoration(
				spanCount, dpToPx(0), true));

		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		recyclerView.setAdapter(adapter);
		// When unlocked, swipe-to-hide is attached and a tip appears if any book exists. When
		// locked, the listener from an earlier unlocked setup, if there is one, is detached so
		// books cannot be hidden.
		if (!locked) {
			setupSwipeToDelete();
			if (filters.size()>0){
				Snackbar.make(recyclerView, R.string.tip_swipe_left, Snackbar.LENGTH_LONG).show();
			}
		}else{
			if (swipeHelper!=null){
				recyclerView.removeOnItemTouchListener(swipeHelper);
			}
		}
	}

	private void applyBackgroundColor() {
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
		// Off by default; when it is off, the layout's own background is left unchanged.
		boolean enabled = shared.getBoolean("background_color", false);
		if (enabled) {
			View mainView = findViewById(R.id.main_activity_relative_layout);
			mainView.setBackgroundColor(Color.BLACK);
		}
	}

	private void setupFloatingButton() {
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.floatingBtn);
		// The lookup is null-checked, so a layout without the button simply skips this setup.
		if (fab != null) {
			fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The lock is checked at click time, so the button follows later toggles
					// without being rebound.
					if (locked) {
						Snackbar.make(view, R.string.unlock_to_create, Snackbar.LENGTH_LONG).show();
					} else {
						openGallery();
					}
				}
			});
		}
	}

	private void loadAd() {
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest);
	}

	private void showTipDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.tip_dialog_msg));
		builder.setTitle(getString(R.string.do_you_kw));
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//do nothing
			}
		});
		// This choice stores tips as off, and onCreate then skips this dialog on later launches.
		builder.setNegativeButton(getString(R.string.do_not_show_again), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((PhotoFilterApp) getApplication()).setTipsEnabled(false);
			}
		});
		builder.create().show();
	}

	private void refreshList() {
		// A full rebuild of the adapter, layout manager and swipe handling, used whenever the lock
		// state changes.
		setupRecyclerView();
	}

	private void setupDrawer() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		// Matches the toolbar's drawer indicator to the drawer's current open or closed state.
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				int id = menuItem.getItemId();

				// Each item either starts an activity or intent or shows the about box. Whichever
				// was picked, the drawer is closed afterwards.
				if (id == R.id.nav_preferences) {
					Intent preferences = new Intent(MainActivity.this, AppPreferences.class);
					startActivity(preferences);
				} else if (id == R.id.nav_rating) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.MiroNix"));
					startActivity(intent);

				} else if (id == R.id.nav_adfree) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.PhotoFilterPro"));
					startActivity(intent);

				} else if (id == R.id.nav_share) {
					// Shares the listing URL as plain text through a chooser.
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					String shareBody = "https://play.google.com/store/apps/details?id=com.MiroNix";
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "PhotoBook App");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					startActivity(Intent.createChooser(sharingIntent, "Choose one"));

				} else if (id == R.id.nav_feedback) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@photobook.example"});
					intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
					// The message/rfc822 type directs the intent at mail apps for the feedback
					// address.
					intent.setType("message/rfc822");
					startActivity(intent);
				} else if (id == R.id.nav_about) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					builder.setMessage("PhotoBook 2.0");
					builder.setTitle(getString(R.string.about_title));
					builder.setIcon(R.mipmap.ic_launcher);
					builder.setPositiveButton("OK", null);
					builder.setCancelable(false);
					builder.create().show();
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//do nothing
						}
					});
				}

				DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
				drawer.closeDrawer(GravityCompat.START);
				return true;
			}
		});

	}

	private void openGallery() {
		Intent intent = new Intent(this, GalleryAlbumActivity.class);
		startActivity(intent);
	}

	/**
	 * Builds items by the same rule as the hidden-books screen, but from the active names. Each
	 * name becomes an item: with no stored URIs it gets a count of 0 and a fixed resource cover;
	 * otherwise it gets its URI count and first URI.
	 */
	private List<FilterItem> loadFilters() {
		List<FilterItem> filterItems = new ArrayList<>();

		for (String filter : MediaUtils.splitPaths(((PhotoFilterApp) getApplication()).getFilterNames())) {
			int uris = ((PhotoFilterApp) getApplication()).getFilterUris(filter).size();
			if (uris == 0) {
				filterItems.add(new FilterItem(filter, 0, Uri.parse("android.resource://com.MiroNix/2130837625")));
			} else if (uris > 0) {
				filterItems.add(new FilterItem(filter, ((PhotoFilterApp) getApplication()).getFilterUris(filter).size(), ((PhotoFilterApp) getApplication()).getFilterUris(filter).get(0)));
			}
		}

		return filterItems;
	}

	private void setupSwipeToDelete() {

		// Stored in the field so that setupRecyclerView can remove it later when the lock is
		// turned on.
		swipeHelper = new SwipeableRecyclerViewTouchListener(recyclerView, new SwipeableRecyclerViewTouchListener.SwipeListener() {

			@Override
			public boolean canSwipeRight(int i) {
				return false;
			}

			@Override
			public boolean canSwipeLeft(int i) {
				// Left swipe is the hide gesture on this screen; right swipes are refused.
				return true;
			}

			@Override
			public void onDismissedBySwipeRight(RecyclerView recyclerView, int[] ints) {
				for (int position : ints) {
					filters.remove(position);
					adapter.notifyItemRemoved(position);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onDismissedBySwipeLeft(RecyclerView recyclerView, final int[] ints) {
				// Positions arrive in descending order, so each removal leaves the remaining
				// indices valid.
				for (int position : ints) {
					filters.remove(position);
					adapter.notifyItemRemoved(position);
				}
				adapter.notifyDataSetChanged();

				String activeFilters = ((PhotoFilterApp) getApplication()).getFilterNames();
				String hiddenFilters = ((PhotoFilterApp) getApplication()).getHiddenFilterNames();

				// Starting from all active names and striking out each one still shown leaves the
				// names just swiped away.
				ArrayList<String> filterList = MediaUtils.splitPaths(activeFilters);

				for (int i = 0; i < filters.size(); i++) {
					filterList.remove(filters.get(i).getName());
				}

				ArrayList<String> sarray = filterList;

				// Each newly hidden name is appended to the hidden string with a leading '#'.
				// Example: the active string is "a#b#c#" and b is swiped away. The leftover list
				// is [b], "#b" goes onto the hidden string, and the active string is rebuilt below
				// as "a#c#".
				for (String s : sarray) {
					hiddenFilters += ("#" + s);
				}

				((PhotoFilterApp) getApplication()).setHiddenFilterNames(hiddenFilters);

				// The active names are rebuilt from the remaining items, each followed by '#', in
				// grid order.
				activeFilters="";

				for (int i = 0; i < filters.size(); i++) {
					activeFilters += (filters.get(i).getName() + "#");
				}

				((PhotoFilterApp) getApplication()).setFilterNames(activeFilters);
			}
		});
		recyclerView.addOnItemTouchListener(swipeHelper);
	}

	/**
	 * Uses the same rules as the hidden-books grid. Portrait phones get one column, and landscape
	 * phones under 600 dp wide also get one. Landscape tablets at least 1200 dp wide get four, and
	 * everything else gets two.
	 */
	private int calculateColumns() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float widthInDp = displayMetrics.widthPixels / displayMetrics.density;

		int columns = 2;

		if (isTablet(this)) { // tablet
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (widthInDp / 4 >= 300) columns = 4; // Landscape
			}
		} else { // phone
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (widthInDp / 2 < 300) columns = 1; // Landscape
			} else {
				columns = 1; // Portrait
			}
		}
		return columns;
	}

	public void setLocale(String lang){
		locale=new Locale(lang);
		Resources res=getResources();
		DisplayMetrics dm=res.getDisplayMetrics();
		Configuration config=res.getConfiguration();
		config.locale=locale;
		res.updateConfiguration(config,dm);
	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// An open drawer absorbs the back press; only a closed drawer leads to the exit prompt.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
			return;
		}
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getString(R.string.exit_title))
				.setMessage(getString(R.string.exit_msg))
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only an explicit Yes finishes the activity; No just dismisses the
						// dialog.
						finish();
					}

				})
				.setNegativeButton("No", null)
				.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is set first, so setContentView inflates with the chosen language.
		setLocale(LocaleHelper.getLanguage(this));
		setContentView(R.layout.activity_photofilter_main);
		// The lock state must be known before setupRecyclerView, which uses it to decide whether
		// swipe-to-hide is attached.
		locked = ((PhotoFilterApp) getApplication()).isLocked();
		filters = loadFilters();
		// Called after setContentView, because it looks up the root view.
		applyBackgroundColor();
		setupRecyclerView();
		setupDrawer();
		loadAd();
		setupFloatingButton();
		// The tip dialog appears on every creation until the user picks the do-not-show-again
		// option.
		if (((PhotoFilterApp) getApplication()).getTipsEnabled()) {
			showTipDialog();
		}

		// AppRater is given the listing URL and told that the app has started; it then decides for
		// itself whether to show its rating dialog.
		AppRater.Config config = new AppRater.Config(3, 5);

		config.setUrl("https://play.google.com/store/apps/details?id=com.MiroNix");

		AppRater.init(config);
		AppRater.onStart(this);
		AppRater.showRateDialogIfNeeded(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// The first menu item's icon reflects the lock state when the menu is created; toggleLock
		// updates it afterwards.
		if (locked) {
			menu.getItem(0).setIcon(R.drawable.lock);
		} else {
			menu.getItem(0).setIcon(R.drawable.unlock);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the lock action is consumed; returning false for anything else lets the default
		// handling run.
		boolean b = false;

		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_lock:
				toggleLock(item);
				b = true;
				break;
		}

		return b;

	}
}
