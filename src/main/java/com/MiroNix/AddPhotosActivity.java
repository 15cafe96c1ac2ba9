/*
 * Lets the user pick photos from a grid and append them to a named filter held by the application
 * object. onCreate reads the filter name and visibility flag from the intent, sizes the grid by
 * screen class and orientation, and wires the adapter with this activity as its selection
 * listener. Each click or long click toggles a cell, resolves its file to a media store uri,
 * updates the selected list, the count and the toolbar subtitle, and may play a tick and vibrate.
 * The add menu action merges the list into the filter's saved uris and opens EditFilterActivity
 * for that filter.
 */
package com.MiroNix;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class AddPhotosActivity extends AppCompatActivity implements ImageGalleryAdapter.ImageViewHolder.SelectionListener {
    /**
     * Set only from the intent extras; it names the filter that receives the photos and titles the
     * toolbar.
     */
    String filterName;
    /**
     * Changed alongside selectedPhotos by togglePhotoSelection; it drives the subtitle and the
     * count in the toast.
     */
    int selectedCount;
    public ArrayList<Uri> selectedPhotos = new ArrayList<>();
    boolean isPublic = true;
    private ImageGalleryAdapter adapter;
    private RecyclerView recyclerView;
    Toolbar toolbar;
    Locale locale;

    // Looks up the media store uri of the file, inserting it when it is not indexed yet.
    private Uri getImageUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = this.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null );

        Uri imageUri = null;

        // A row whose DATA column equals the absolute path means the file is indexed; its id is
        // appended to the external images uri.
        if( cursor != null && cursor.moveToFirst() ) {
            int id = cursor.getInt( cursor
                    .getColumnIndex( MediaStore.Images.Media._ID ) );
            imageUri = Uri.withAppendedPath(
                    Uri.parse( "content://media/external/images/media" ), ""
                            + id );
        } else if( imageFile.exists() ) {
            // When the file is not indexed, a row holding only the path is inserted and the
            // returned uri is used; a missing file yields null.
            ContentValues values = new ContentValues();
            values.put( MediaStore.Images.Media.DATA, filePath );
            imageUri = this.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
        }
        // Closed on both paths, including when no row matched.
        if( cursor != null ) {
            cursor.close();
        }
        return imageUri;
    }

    public static boolean isTablet(Context context) {
        // Masks the size bits of screenLayout, so large and extra-large screens both count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public void setLocale(String lang)
    {
        locale = new Locale(lang);
        final Resources res = getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
        final Configuration conf = res.getConfiguration();
        // Changes this activity's Resources configuration so later string lookups use the chosen
        // language.
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }

    @Override
    public void onItemClick(int position) {
        togglePhotoSelection(position);
    }

    @Override
    public boolean onItemLongClick(int position) {
        togglePhotoSelection(position);
        return true;
    }

    private void togglePhotoSelection(int position) {
        // Toggles first, then reads the new state from the adapter to decide whether to add or
        // remove.
        adapter.toggleSelection(position);
        String photoPath = adapter.getPath(position);
        // The adapter path is parsed as a uri and its path part taken, so a plain path and a file
        // uri both give a file.
        File photoFile = new File(Uri.parse(photoPath).getPath());
        Uri photoUri = getImageUri(photoFile);

        if (adapter.isSelected(position)) {
            selectedPhotos.add(photoUri);
            selectedCount++;

            boolean sound = PreferenceManager
                    .getDefaultSharedPreferences(this)
                    .getBoolean("sound", true);
            if (sound) {
                // One player per selected photo; the "sound" preference defaults to on.
                MediaPlayer tick = MediaPlayer.create(this, R.raw.tick);
                // Released once played, so each selection frees its player.
                tick.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                tick.start();
            }

            boolean vibe = PreferenceManager
                    .getDefaultSharedPreferences(this)
                    .getBoolean("vibrate", true);

            if (vibe) {
                Vibrator vibrator = (Vibrator) getApplicationContext()
                        .getSystemService(Context.VIBRATOR_SERVICE);
                // A 50 ms buzz when the "vibrate" preference is on, which is also its default.
                vibrator.vibrate(50);
            }
        } else {
            selectedCount--;
            // Removes the first entry equal to the resolved uri.
            selectedPhotos.remove(photoUri);
        }

        // Zero clears the subtitle; one uses the singular string and more use the plural, with the
        // count placed directly before the text, such as "2" followed by the photos_selected
        // string.
        if (selectedCount == 0) {
            getSupportActionBar().setSubtitle("");
        }

        if (selectedCount == 1) {
            getSupportActionBar().setSubtitle(selectedCount + getString(R.string.photo_selected));
        } else if (selectedCount > 1) {
            getSupportActionBar().setSubtitle(selectedCount + getString(R.string.photos_selected));
        }
    }

    private void addPhotosToFilter() {
        // Reads the filter's current uri list, appends the selection and writes the whole list
        // back through the application object.
        ArrayList<Uri> uriLibrary = ((PhotoFilterApp) getApplication())
                .getFilterUris(filterName);
        uriLibrary.addAll(selectedPhotos);
        ((PhotoFilterApp) getApplication()).saveFilterUris(filterName,
                uriLibrary);
        Toast.makeText(AddPhotosActivity.this,
                selectedCount + getString(R.string.more_photos_added_to)
                        + filterName, Toast.LENGTH_LONG).show();
        // Reopens the filter editor with the same name and visibility flag; this activity is not
        // finished here.
        Intent intent = new Intent(AddPhotosActivity.this,
                EditFilterActivity.class);
        intent.putExtra("filterName", filterName);
        intent.putExtra("isPublic", isPublic);
        startActivity(intent);
    }

    private void loadAdView() {
        AdView adView = (AdView) findViewById( R.id.add_photos_adView );
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    private int computeColumnCount() {
        // Tablet portrait keeps the starting 6; tablet landscape gets 12, phone landscape 6 and
        // phone portrait 3.
        int columns = 6;

        if (isTablet(this)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                columns = 12;
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                columns = 6;
            } else {
                columns = 3;
            }
        }

        return columns;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_photos);
        selectedPhotos.clear();
        selectedCount = 0;
        setLocale(LocaleHelper.getLanguage(this));
        Bundle extras = getIntent().getExtras();
        // Without extras, the toolbar, grid and adapter are never set up; only the ad is loaded.
        if (extras != null) {
            filterName = extras.getString("filterName");
            isPublic = extras.getBoolean("isPublic");

            toolbar = (Toolbar) findViewById(R.id.add_photos_toolbar);
            toolbar.setTitle(filterName);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            recyclerView = (RecyclerView) findViewById(R.id.add_photos_recyclerview);
            int columns = computeColumnCount();
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, columns);
            recyclerView.setLayoutManager(mLayoutManager);

            // The activity is passed both as the context and as the listener that receives cell
            // clicks.
            adapter = new ImageGalleryAdapter(this, this);
            recyclerView.setAdapter(adapter);
        }
        loadAdView();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_photos, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_add_photos_add) {
            // An empty selection shows a non-cancelable notice instead of adding.
            if (selectedPhotos.size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddPhotosActivity.this);
                builder.setMessage(getString(R.string.select_at_least_one));
                builder.setPositiveButton("OK", null);
                builder.setCancelable(false);
                AlertDialog nolibraryalert = builder.create();
                nolibraryalert.show();
            } else {
                addPhotosToFilter();
            }
            return true;
        }
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Returning false leaves other menu items to default handling.
        return false;
    }
}
