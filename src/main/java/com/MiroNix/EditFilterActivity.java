/*
 * Lets the user view and edit one named photo book. Its photos show in a grid: a left swipe
 * unlinks a photo, taps select photos for bulk removal, and menu actions add photos, rename the
 * book or leave. The book name and its public/hidden flag arrive as intent extras. Every change is
 * written back through the application object, using getFilterUris, saveFilterUris, removeFilter
 * and the '#'-joined name lists. After a removal or a rename the activity restarts under the
 * current name, so the grid reloads from stored data. selectedUris holds the tapped photos and
 * decides which menu items are visible.
 */
package com.MiroNix;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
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
import android.widget.Spinner;
import android.widget.Toast;

import com.github.brnunes.swipeablerecyclerview.SwipeableRecyclerViewTouchListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class EditFilterActivity extends AppCompatActivity implements UriImageAdapter.ImageViewHolder.ItemClickListener {
	private UriImageAdapter adapter;
	private RecyclerView recyclerView;
	/**
	 * Photos the user has tapped. toggleSelection adds and removes entries, and
	 * removeSelectedPhotos uses the whole set as the photos to unlink.
	 */
	public ArrayList<Uri> selectedUris = new ArrayList<>();
	/**
	 * The book's photo list as loaded in onCreate. The adapter is built on it, and left swipes
	 * remove entries from it before it is saved back under the book name.
	 */
	public ArrayList<Uri> photoUris = new ArrayList<>();
	String filterName;
	Toolbar toolbar;
	Menu optionsMenu;
	Locale locale;
	/**
	 * Stays true when no extras arrive. It decides whether a rename edits the public or the hidden
	 * name list, and which screen Done opens.
	 */
	boolean isPublic = true;

	/**
	 * Masks the size bits of screenLayout, so both LARGE and XLARGE screens count as large.
	 */
	public static boolean isLargeScreen(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Scales density-independent pixels by the display density and rounds the result; 10 dp on a
	 * 2.0-density screen gives 20 px.
	 */
	private int dpToPx(int dps) {
		Resources r = getResources();
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics()));
	}

	/**
	 * Stored book names form one string joined by '#'. Splitting "#a##b" gives "", "a", "", "b",
	 * and dropping the empty pieces leaves [a, b].
	 */
	private ArrayList<String> splitNames(String m_allfiltersNames) {
		String[] asplits;
		asplits = m_allfiltersNames.split("#");
		ArrayList<String> allfiltersarray = new ArrayList<>();
		for (String s : asplits) {
			if (!s.isEmpty()) {
				allfiltersarray.add(s);
			}
		}
		return allfiltersarray;
	}

	/**
	 * Both screen-size branches give the same counts, so only orientation matters here: 6 columns
	 * in landscape, 3 in portrait.
	 */
	private int columnCount() {
		int columns = 6;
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
				columns = 6;
			} else {
				columns = 3;
			}
		}
		return columns;
	}

	@Override
	public void onItemClick(int position) {
		toggleSelection(position);
	}

	/**
	 * Writes the language into the shared Resources configuration, so strings loaded afterwards
	 * come from that language.
	 */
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
		// Runs before setContentView so the inflated layout picks up strings in the saved
		// language.
		setLocale(LocaleHelper.getLanguage(this));
		setContentView(R.layout.activity_edit_filter);
		Bundle extras = getIntent().getExtras();

		// Without extras there is no book to show, so the toolbar, grid and swipe handling are
		// skipped and only the ad loads.
		if (extras != null) {
			filterName = extras.getString("filterName");
			isPublic = extras.getBoolean("isPublic");
			// Toolbar
			toolbar = (Toolbar) findViewById(R.id.edit_filter_toolbar);
			toolbar.inflateMenu(R.menu.menu_edit_filter);
			toolbar.setTitle(filterName);
			toolbar.setSubtitle("Swipe photo to left to un-link it from this PhotoBook");
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			photoUris = ((PhotoFilterApp) getApplication()).getFilterUris(filterName);
			recyclerView = (RecyclerView) findViewById(R.id.edit_filter_recyclerview);
			adapter = new UriImageAdapter(EditFilterActivity.this, photoUris, this);
			int columns = columnCount();
			GridLayoutManager mLayoutManager = new GridLayoutManager(EditFilterActivity.this, columns);

			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.addItemDecoration(new GridSpacingDecoration(columns, dpToPx(10), true));
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setAdapter(adapter);
			Snackbar.make(recyclerView, R.string.swipe_left_to_unlink, Snackbar.LENGTH_LONG).show();
			setupSwipeToUnlink();
			// Starts with no selection, which onCreateOptionsMenu relies on when it hides the
			// selection-only item.
			selectedUris.clear();
		}
		loadAd();
	}

	/**
	 * canSwipeLeft is true and canSwipeRight is false for every position, so only a left swipe
	 * dismisses a photo.
	 */
	private void setupSwipeToUnlink() {
		SwipeableRecyclerViewTouchListener touchListener =
				new SwipeableRecyclerViewTouchListener(recyclerView,
						new SwipeableRecyclerViewTouchListener.SwipeListener() {
							@Override
							public boolean canSwipeLeft(int position) {
								return true;
							}

							@Override
							public boolean canSwipeRight(int position) {
								return false;
							}

							@Override
							public void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions) {
								// Each removal shifts the indices after it. The positions stay
								// valid only if they arrive highest first, as the parameter name
								// states.
								for (int t : reverseSortedPositions) {
									photoUris.remove(t);
									adapter.notifyItemRemoved(t);
								}
								// After the rows are removed, the whole remaining list is saved
								// under the same book name, so the unlink persists across
								// restarts.
								adapter.notifyDataSetChanged();
								((PhotoFilterApp) getApplication()).saveFilterUris(filterName, photoUris);
							}

							@Override
							public void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions) {
								for (int i : reverseSortedPositions) {
									photoUris.remove(i);
									adapter.notifyItemRemoved(i);
								}
								adapter.notifyDataSetChanged();
							}
						});
		recyclerView.addOnItemTouchListener(touchListener);
	}

	private void loadAd() {
		AdView adView = (AdView) findViewById(R.id.edit_filter_adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	// Menu options
	private void openAddPhotos() {
		// Passes both the name and the visibility flag, so AddPhotosActivity works on this same
		// book.
		Intent i = new Intent(EditFilterActivity.this, AddPhotosActivity.class);
		i.putExtra("filterName", filterName);
		i.putExtra("isPublic", isPublic);
		startActivity(i);
	}

	/**
	 * Reloads the book's stored list and drops every selected URI from it. It then deletes the
	 * stored book and saves it again under the same name with the shorter list. The restart
	 * rebuilds the grid, and onCreate clears the selection.
	 */
	private void removeSelectedPhotos() {
		// Remove the selected photos
		ArrayList<Uri> urilist = ((PhotoFilterApp) getApplication()).getFilterUris(filterName);
		urilist.removeAll(selectedUris);
		((PhotoFilterApp) getApplication()).removeFilter(filterName);
		((PhotoFilterApp) getApplication()).saveFilterUris(filterName, urilist);
		restartActivity();
	}

	/**
	 * Reuses the launching intent but overwrites its extras with the current name, so a rename
	 * reopens on the new book. finish runs first, so the old instance is closed as the new one
	 * starts.
	 */
	private void restartActivity() {
		Intent in = getIntent();
		finish();
		in.putExtra("filterName", filterName);
		in.putExtra("isPublic", isPublic);
		startActivity(in);
	}

	private void showRenameDialog() {
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(EditFilterActivity.this);
		LayoutInflater inflater = getLayoutInflater();
		View dialog = inflater.inflate(R.layout.custom_dialog, null);
		builder.setView(dialog);
		final EditText editText = (EditText) dialog.findViewById(R.id.editText);
		Spinner spinner = (Spinner) dialog.findViewById(R.id.updateSpinner);
		// custom_dialog is reused with its spinner hidden, which leaves only the text field for
		// the new name.
		spinner.setVisibility(View.GONE);

		builder.setTitle(getString(R.string.rename) + filterName + " as:");
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Each rejection opens its own error dialog and keeps the old name. The checks run
				// in order: empty, then containing '#', then already taken.
				if (editText.getText().toString().isEmpty()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(EditFilterActivity.this);
					builder.setMessage(getString(R.string.name_cant_be_empty));
					builder.setTitle(getString(R.string.failed_to_rename));
					builder.setPositiveButton("OK", null);
					builder.setCancelable(false);
					Dialog alertDialog = builder.create();
					alertDialog.show();
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				} else if (editText.getText().toString().contains("#")) {
					// '#' separates entries in the stored name lists, so a name containing it
					// would be split into several names on the next load.
					AlertDialog.Builder builder = new AlertDialog.Builder(EditFilterActivity.this);
					builder.setMessage(getString(R.string.invalid_book_name));
					builder.setTitle(getString(R.string.failed_to_rename));
					builder.setPositiveButton("OK", null);
					builder.setCancelable(false);
					Dialog alertDialog = builder.create();
					alertDialog.show();
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

				} else {
					String newName = editText.getText().toString();
					//Check if that name already exists
					String patchedallfiltersnames = ((PhotoFilterApp) getApplication()).getFilterNames();
					String patchedallhiddenfiltersnames = ((PhotoFilterApp) getApplication()).getHiddenFilterNames();
					ArrayList<String> allfilters = splitNames(patchedallfiltersnames);
					ArrayList<String> allhiddenfilters = splitNames(patchedallhiddenfiltersnames);
					// Both the public and the hidden lists are checked, so a name stays unique
					// across the two.
					if (allfilters.contains(newName) || allhiddenfilters.contains(newName)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(EditFilterActivity.this);
						builder.setMessage(
								getString(R.string.book_with_name)
										+ newName
										+ getString(R.string.already_exist));
						builder.setTitle(getString(R.string.failed_to_rename));
						builder.setPositiveButton("OK", null);
						builder.setCancelable(false);
						Dialog alertDialog = builder.create();
						alertDialog.show();
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
					} else {
						//Replace the old name with the new one in the list
						if (isPublic) {
							// Rebuilds the list in its original order, swapping only the entry
							// equal to the old name. Renaming "a" to "c" in [a, b] gives "#c#b",
							// and splitNames discards the leading empty piece.
							patchedallfiltersnames = "";
							for (String filter : allfilters) {
								if (filterName.equals(filter)) {
									patchedallfiltersnames = patchedallfiltersnames + "#" + newName;
								} else {
									patchedallfiltersnames = patchedallfiltersnames + "#" + filter;
								}
							}
							((PhotoFilterApp) getApplication()).setFilterNames(patchedallfiltersnames);
						} else {
							// Does the same rebuild on the hidden list when the book is not
							// public.
							patchedallhiddenfiltersnames = "";
							for (String filter : allhiddenfilters) {
								if (filterName.equals(filter)) {
									patchedallhiddenfiltersnames = patchedallhiddenfiltersnames + "#" + newName;
								} else {
									patchedallhiddenfiltersnames = patchedallhiddenfiltersnames + "#" + filter;
								}
							}
							((PhotoFilterApp) getApplication()).setHiddenFilterNames(patchedallhiddenfiltersnames);
						}

						//Move the photos over to the new name
						ArrayList<Uri> uriList = ((PhotoFilterApp) getApplication()).getFilterUris(filterName);
						((PhotoFilterApp) getApplication()).removeFilter(filterName);
						((PhotoFilterApp) getApplication()).saveFilterUris(newName, uriList);
						// Before this toast, the photos were read under the old name, the old
						// entry was removed and the photos were saved under the new name. The
						// toast runs before filterName changes, so it can show both names.
						Toast.makeText(EditFilterActivity.this,
								getString(R.string.photobook)
										+ filterName
										+ getString(R.string.is_renamed_to)
										+ newName, Toast.LENGTH_LONG)
								.show();
						// Must be assigned before restartActivity, which copies filterName into
						// the relaunched intent.
						filterName = newName;
						restartActivity();
					}
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		Dialog alertDialog = builder.create();
		alertDialog.show();
	}

	//Menu options
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items are addressed by index. With no selection, item 2 is hidden; with a selection,
		// items 1 and 3 are hidden.
		getMenuInflater().inflate(R.menu.menu_edit_filter, menu);
		// Kept so toggleSelection can change item visibility later; a tap before the menu exists
		// would find this field still null.
		optionsMenu = menu;
		if (selectedUris.size() == 0) {
			optionsMenu.getItem(2).setVisible(false);
		} else {
			optionsMenu.getItem(1).setVisible(false);
			optionsMenu.getItem(3).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Done opens the list that matches the book's visibility: MainActivity for a public book,
		// HiddenBooksActivity for a hidden one.
		if (id == R.id.action_edit_done) {
			Intent intent;
			if (isPublic) {
				intent = new Intent(EditFilterActivity.this, MainActivity.class);
			} else {
				intent = new Intent(EditFilterActivity.this, HiddenBooksActivity.class);
			}
			startActivity(intent);
		} else if (id == R.id.action_edit_add) {
			openAddPhotos();
		} else if (id == R.id.action_edit_remove) {
			removeSelectedPhotos();
		} else if (id == R.id.action_edit_rename) {
			showRenameDialog();
		}
		// Every branch falls through to the superclass, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	//Selection manipulation
	private void toggleSelection(int position) {
		// The adapter flips its own state first. isSelected is then read back to decide whether
		// the URI joins or leaves selectedUris.
		adapter.toggleSelection(position);
		Uri selecteduri = adapter.getUris().get(position);
		if (adapter.isSelected(position)) {
			selectedUris.add(selecteduri);

			// Play sound on selection if set on preferences
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sound", true)) {
				MediaPlayer mp = MediaPlayer.create(this, R.raw.tick);
				// Released once played, so each selection frees its player.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer player) {
						player.release();
					}
				});
				mp.start();
			}
			// Vibrate on selection if set on preferences
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("vibrate", true)) {
				Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
				// Gives a 50 ms pulse on each new selection only; deselecting makes no pulse.
				v.vibrate(50);
			}
		} else {
			selectedUris.remove(selecteduri);
		}
		// Show or hide menu items based on number of selections
		if (selectedUris.size() > 0) {
			optionsMenu.getItem(1).setVisible(false);
			optionsMenu.getItem(2).setVisible(true);
			optionsMenu.getItem(3).setVisible(false);
		} else {
			optionsMenu.getItem(1).setVisible(true);
			optionsMenu.getItem(2).setVisible(false);
			optionsMenu.getItem(3).setVisible(true);
		}
	}
}
