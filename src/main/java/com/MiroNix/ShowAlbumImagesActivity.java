/*
 * Shows the images of one album in a grid and lets the user select some of them to start a new
 * book or extend an existing one. onCreate reads the album list and its index from the intent,
 * builds the Image list in reverse path order and hands it to an AlbumImageAdapter, whose item
 * clicks come back through onItemClick and onItemLongClick. toggleSelection keeps the adapter's
 * selection, selectedUris and selectedCount in step and resolves each file path to a MediaStore
 * content URI. The create and update buttons open dialogs that first require a non-empty
 * selection, then store the URIs under a book name through PhotoFilterApp and open MainActivity
 * with that name in the "filterName" extra.
 */
package com.MiroNix;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ShowAlbumImagesActivity extends AppCompatActivity implements AlbumImageAdapter.AlbumImageViewHolder.SelectionListener{
    private AlbumImageAdapter adapter;
    /**
     * Content URIs of the selected images in the order they were picked; this list is what gets
     * saved into a book.
     */
    public ArrayList<Uri> selectedUris = new ArrayList<>();
    /**
     * Count of selected items kept alongside the adapter; it drives the toolbar subtitle and the
     * empty-selection check.
     */
    private int selectedCount;
    /**
     * Index of the shown album within albums, taken from the "position" extra, or 0 when that
     * extra is absent.
     */
    private int position;
    private ArrayList<Album> albums;
    private Toolbar toolbar;
    private Button createFilterButton, updateButton;
    private AdView adView;

    private RecyclerView recyclerView;

    private Uri getImageUri(File imgFile) {
        String path = imgFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
        Uri imgUri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            imgUri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
        } else {
            if (imgFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                imgUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return imgUri;
    }

    /**
     * Masks out the screen size bits; the size constants rise from small to xlarge, so large and
     * xlarge screens both count as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Splits a '#'-joined name string and keeps only non-empty pieces, e.g. "#A##B" gives ["A",
     * "B"] and an empty string gives an empty list.
     */
    private ArrayList<String> splitBookNames(String bookNames) {
        String[] tempArray = bookNames.split("#");
        ArrayList<String> bookNamesArrayList = new ArrayList<>();
        for (String element : tempArray) {
            if (!element.isEmpty())
                bookNamesArrayList.add(element);
        }
        return bookNamesArrayList;
    }

    /**
     * The adapter is toggled first, and its new state then decides whether the URI is added or
     * removed, so the list follows the adapter rather than keeping a flag of its own.
     */
    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
        Uri myUri = Uri.parse(((Image) adapter.getItems().get(position)).getPath());
        // Resolved on both select and deselect; a file inserted into MediaStore on select is found
        // by its path on deselect, so the same URI is looked up for removal.
        Uri imgPath=getImageUri(new File(myUri.getPath()));

        if (adapter.isSelected(position)) {
            selectedUris.add(imgPath);
            selectedCount += 1;

            // The "sound" and "vibrate" preferences count as on when they have never been set.
            if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sound", true)) {
                MediaPlayer tick = MediaPlayer.create(this, R.raw.tick);
                // Released once played, so each selection frees its player.
                tick.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                tick.start();
            }
            if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("vibrate", true)) {
                Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 50 ms on each selection.
                v.vibrate(50);
            }

        } else {
            // Removal takes out the first Uri equal to the resolved one.
            selectedCount -= 1;
            selectedUris.remove(imgPath);
        }
        // The subtitle shows a message for zero, one or many; the count is prefixed to the
        // resource text, e.g. 3 gives "3" followed by photos_selected.
        if (selectedCount == 0)
            getSupportActionBar().setSubtitle(getString(R.string.no_photos_selected));
        if (selectedCount == 1)
            getSupportActionBar().setSubtitle(selectedCount + getString(R.string.photo_selected));
        else if (selectedCount > 1)
            getSupportActionBar().setSubtitle(selectedCount + getString(R.string.photos_selected));
    }

    /**
     * Must run after setContentView, since it finds the toolbar in the inflated layout;
     * getSupportActionBar returns it only after setSupportActionBar.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_images);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.select_imgs);
        getSupportActionBar().setSubtitle(getString(R.string.no_photos_selected));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Loads a banner into the layout's AdView with a default request.
     */
    private void setupAdView(){
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Walks the album's paths from last to first, so stored paths [a, b, c] become images c, b, a
     * in the grid. It relies on albums and position being set first.
     */
    private ArrayList<Image> buildImageList() {
        Object[] imagePaths = albums.get(position).paths.toArray();
        ArrayList<Image> images = new ArrayList<>();
        for(int i=(imagePaths.length)-1;i>=0;i--){
            Image image=new Image();
            image.setPath((String) imagePaths[i]);
            images.add(image);
        }
        return images;
    }

    /**
     * With nothing selected it shows an error dialog whose OK only closes it, and returns false;
     * callers open their own dialog only on true.
     */
    private boolean validateSelection() {
        boolean isValid_selection;
        if (selectedCount == 0) {
            isValid_selection = false;
            AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(ShowAlbumImagesActivity.this);
            dialogBuilder2.setMessage(getString(R.string.no_photos_selected));
            dialogBuilder2.setTitle(getString(R.string.error));
            dialogBuilder2.setPositiveButton("OK", null);
            dialogBuilder2.setCancelable(false);
            dialogBuilder2.create().show();
            dialogBuilder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });

        } else
            isValid_selection = true;
        return isValid_selection;
    }

    /**
     * A plain tap toggles the item's selection.
     */
    @Override
    public void onItemClick(int position) {
        toggleSelection(position);
    }

    /**
     * A long press also toggles, and returning true consumes the event.
     */
    @Override
    public boolean onItemLongClick(int position) {
        toggleSelection(position);
        return true;
    }

    /**
     * Builds the create dialog from custom_dialog with the spinner hidden. Empty names, names
     * containing '#' and names already used by a visible or hidden book each show an error dialog,
     * and the user stays on this screen with the selection kept. A valid name is appended to the
     * visible list, the book count is raised, the URIs are saved, the book is made active and
     * MainActivity is started; this activity is not finished.
     */
    public void showCreateDialog() {
            if (validateSelection()) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog, null);

                dialogBuilder.setView(dialogView);

                final EditText nameInput = (EditText) dialogView.findViewById(R.id.editText);
                Spinner bookSpinner = (Spinner) dialogView.findViewById(R.id.updateSpinner);
                bookSpinner.setVisibility(View.GONE);

                dialogBuilder.setTitle(getString(R.string.creating_new));
                dialogBuilder.setMessage(getString(R.string.enter_book_name));
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (nameInput.getText().toString().isEmpty()) {
                            AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(ShowAlbumImagesActivity.this);
                            dialogBuilder2.setMessage(getString(R.string.provide_name));
                            dialogBuilder2.setTitle(getString(R.string.failed_to_create));
                            dialogBuilder2.setPositiveButton("OK", null);
                            dialogBuilder2.setCancelable(false);
                            dialogBuilder2.create().show();
                            dialogBuilder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

                        }else if(nameInput.getText().toString().contains("#")) {
                            AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(ShowAlbumImagesActivity.this);
                            dialogBuilder2.setMessage(getString(R.string.invalid_book_name));
                            dialogBuilder2.setTitle(getString(R.string.failed_to_create));
                            dialogBuilder2.setPositiveButton("OK", null);
                            dialogBuilder2.setCancelable(false);
                            dialogBuilder2.create().show();
                            dialogBuilder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            
                        }else {
                            String filterName = nameInput.getText().toString();
                            String bookNameString = ((PhotoFilterApp) getApplication()).getFilterNames();
                            String hiddenBookNameString = ((PhotoFilterApp) getApplication()).getHiddenFilterNames();

                            ArrayList<String> filterNames = splitBookNames(bookNameString);
                            ArrayList<String> hiddenFilterNames = splitBookNames(hiddenBookNameString);

                            if (!filterNames.contains(filterName) && !hiddenFilterNames.contains(filterName)) {
                                // e.g. stored "Trip" plus name "Family" gives "Trip#Family".
                                bookNameString += ("#" + filterName);
                                ((PhotoFilterApp) getApplication()).setFilterNames(bookNameString);
                                ((PhotoFilterApp) getApplication()).incrementFilterCount();
                                ((PhotoFilterApp) getApplication()).saveFilterUris(filterName, selectedUris);

                                Toast.makeText(ShowAlbumImagesActivity.this, getString(R.string.photobook) + filterName + getString(R.string.is_created), Toast.LENGTH_LONG).show();
                                ((PhotoFilterApp) getApplication()).setActiveFilter(filterName);
                                Intent intent = new Intent(ShowAlbumImagesActivity.this, MainActivity.class);
                                intent.putExtra("filterName", filterName);
                                startActivity(intent);
                            }
                             else {
                                AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(ShowAlbumImagesActivity.this);
                                dialogBuilder2.setMessage(getString(R.string.book_with_name) + filterName + getString(R.string.already_exist));
                                dialogBuilder2.setTitle(getString(R.string.failed_to_create));
                                dialogBuilder2.setPositiveButton("OK", null);
                                dialogBuilder2.setCancelable(false);
                                dialogBuilder2.create().show();
                                dialogBuilder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                            }
                        }
                    }
                });
                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                dialogBuilder.create().show();
            }
        }

    /**
     * Builds the update dialog from the same layout with the name field hidden. The spinner lists
     * visible book names only; hidden books cannot be picked here.
     */
    public void showUpdateDialog() {
        if (validateSelection()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog, null);

            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);
            EditText nameInput = (EditText) dialogView.findViewById(R.id.editText);
            nameInput.setVisibility(View.GONE);

            final Spinner bookSpinner = (Spinner) dialogView.findViewById(R.id.updateSpinner);
            String bookNameString = ((PhotoFilterApp) getApplication()).getFilterNames();
            ArrayList<String> filterNames = splitBookNames(bookNameString);
            ArrayAdapter<String> bookNames = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, filterNames);
            bookSpinner.setAdapter(bookNames);

            dialogBuilder.setTitle(getString(R.string.update_book));
            dialogBuilder.setMessage(getString(R.string.select_book_to_update));

            dialogBuilder.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The book name is read from the spinner at click time.
                    String selectedBookName = bookSpinner.getSelectedItem().toString();
                    // The book's stored URIs go after a copy of the current selection, and the
                    // merged list replaces the book's list. selectedUris itself stays the selection.
                    ArrayList<Uri> bookUris = new ArrayList<>(selectedUris);
                    bookUris.addAll(((PhotoFilterApp) getApplication()).getFilterUris(selectedBookName));
                    ((PhotoFilterApp) getApplication()).saveFilterUris(selectedBookName, bookUris);

                    // Opens MainActivity on the updated book; this activity is not finished and
                    // stays on the back stack.
                    Intent intent = new Intent(ShowAlbumImagesActivity.this, MainActivity.class);
                    intent.putExtra("filterName", bookSpinner.getSelectedItem().toString());
                    startActivity(intent);
                    Toast.makeText(ShowAlbumImagesActivity.this, getString(R.string.photobook) + bookSpinner.getSelectedItem().toString() + getString(R.string.is_updated), Toast.LENGTH_LONG).show();
                }
            });
            dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            dialogBuilder.create().show();
        }
    }

    Locale locale;
    public void setLocale(String lang){
        locale = new Locale(lang);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration,displayMetrics);
    }

    /**
     * Grid columns by device and orientation: a tablet gets 12 in landscape and 6 in portrait, a
     * phone 6 in landscape and 3 in portrait.
     */
    private int getGridSpan() {
        int span;
        if (isTablet(ShowAlbumImagesActivity.this)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                span = 12;
            } else  {
                span = 6;
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                span = 6;
            } else  {
                span = 3;
            }
        }
        return span;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView, so the layout and toolbar texts use the
        // saved language.
        setLocale(LocaleHelper.getLanguage(this));
        setContentView(R.layout.activity_show_gallery_images);

        setupAdView();

        createFilterButton = (Button) findViewById(R.id.btnCreateFilter);
        updateButton = (Button) findViewById(R.id.btnUpdate);

        // The count starts at zero to match an adapter with nothing selected, and setupToolbar
        // shows the matching "none selected" subtitle.
        selectedCount = 0;
        setupToolbar();

        // Both extras must be read before buildImageList runs below; albums comes from a
        // Serializable extra cast to ArrayList.
        position = getIntent().getIntExtra("position", 0);
        albums = (ArrayList) getIntent().getSerializableExtra("albumsList");

        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);

        // The span is computed once here, from the configuration at creation time.
        int spanCount = getGridSpan();
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(mLayoutManager);

        // The activity is passed both as context and as the SelectionListener that receives item
        // clicks.
        adapter = new AlbumImageAdapter(this, buildImageList(), this);
        recyclerView.setAdapter(adapter);

        createFilterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showCreateDialog();
            }
        });

        // The update button appears only when the stored book count is above zero; the count is
        // read once, here in onCreate.
        if (((PhotoFilterApp) getApplication()).getFilterCount() > 0) {
            updateButton.setVisibility(View.VISIBLE);
            updateButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showUpdateDialog();
                }
            });
        } else
            updateButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean flag = true;

        // The toolbar's up arrow arrives as android.R.id.home and is handled as back; all other
        // items go to the superclass.
        switch(menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                flag = super.onOptionsItemSelected(menuItem);
                break;
        }
        return flag;
    }
}
