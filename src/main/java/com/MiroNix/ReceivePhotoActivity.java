/*
 * Handles an image shared into the app through an ACTION_SEND intent and lets the user file it
 * into a book, either a new one or an existing one. onCreate applies the saved language, sets the
 * layout and calls showSaveDialog. showSaveDialog reads the intent, refuses a URI whose text names
 * neither Facebook nor WhatsApp, and otherwise builds the create-or-update dialog. Book names are
 * read from and written back to the PhotoFilterApp application object as two '#'-separated
 * strings, one visible and one hidden, which splitBookNames turns into lists. The shared URI is
 * collected in selectedImages and passed to saveFilterUris under the chosen name, after which the
 * activity finishes.
 */
package com.MiroNix;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

public class ReceivePhotoActivity extends AppCompatActivity{
    /**
     * Collects the URIs to store. It receives the shared image first, and on the update path the
     * chosen book's stored URIs are appended after it before the whole list is saved.
     */
    public ArrayList<Uri> selectedImages = new ArrayList<>();

    /**
     * Splits a '#'-joined name string and drops empty pieces, so a leading separator or a doubled
     * '#' adds no blank book. Example: "#Trip##Family" splits to ["", "Trip", "", "Family"] and
     * returns ["Trip", "Family"]; an empty string returns an empty list.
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
     * Builds the main dialog first but shows it only when the intent is an image ACTION_SEND
     * carrying an accepted stream URI; otherwise nothing is shown and the activity stays open on
     * its layout.
     */
    private void showSaveDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.choose_create_or_update_filter_dialog, null);

        dialogBuilder.setView(dialogView);
        // Not cancelable, so the back key cannot dismiss it; it closes only through its buttons.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(getString(R.string.photobook));
        dialogBuilder.setIcon(R.mipmap.ic_launcher);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Other actions, a missing MIME type or a non-image type fall through without any dialog.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                // EXTRA_STREAM carries the shared content URI; a null value also leads to no
                // dialog.
                Uri mUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (mUri != null) {
                    // Only images shared from Facebook or WhatsApp are accepted
                    if(!(mUri.toString().toLowerCase().contains("facebook")) && !(mUri.toString().toLowerCase().contains("whatsapp"))) {
                        // Refusal dialog for any other source; its single OK button finishes the
                        // activity, so nothing is saved.
                        AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(this);
                        dialogBuilder2.setMessage(getString(R.string.share_msg));
                        dialogBuilder2.setTitle(getString(R.string.sorry));
                        dialogBuilder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                        dialogBuilder2.setCancelable(false);
                        dialogBuilder2.create().show();
                    }else {
                        // The URI is added before the user picks a book, so both save paths start
                        // from it.
                        selectedImages.add(mUri);

                        RadioGroup radGroup = (RadioGroup) dialogView.findViewById(R.id.recievedRadioGrp);
                        final EditText nameEdit = (EditText) dialogView.findViewById(R.id.recieveEditText);
                        final Spinner bookSpinner = (Spinner) dialogView.findViewById(R.id.recieveSpinner);
                        final RadioButton radioUpdateExisting = (RadioButton) dialogView.findViewById(R.id.radioUpdateExisting);

                        // Visible and hidden names are both counted; with none at all the update
                        // option is hidden, leaving only the create path.
                        int visibleBooksCount = splitBookNames(((PhotoFilterApp) getApplication()).getFilterNames()).size();
                        int invisibleBooksCount = splitBookNames(((PhotoFilterApp) getApplication()).getHiddenFilterNames()).size();
                        if(visibleBooksCount+invisibleBooksCount==0){
                            radioUpdateExisting.setVisibility(View.GONE);
                        }else{
                            radioUpdateExisting.setVisibility(View.VISIBLE);
                        }

                        // Applies the field visibility for whichever radio the layout checks at
                        // start, because the change listener below fires only on later changes.
                        // The spinner's adapter is filled only inside that listener.
                        int selectedRadio = radGroup.getCheckedRadioButtonId();
                        if (selectedRadio == R.id.radioCreateNew) {
                            nameEdit.setVisibility(View.VISIBLE);
                            bookSpinner.setVisibility(View.GONE);
                        } else if (selectedRadio == R.id.radioUpdateExisting) {
                            bookSpinner.setVisibility(View.VISIBLE);
                            nameEdit.setVisibility(View.GONE);
                        }

                        // Each switch to update rebuilds the spinner adapter from the names stored
                        // at that moment, so the list reflects what PhotoFilterApp currently
                        // holds.
                        radGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            public void onCheckedChanged(RadioGroup radGroup, int id) {
                                if (id == R.id.radioCreateNew) {
                                    nameEdit.setVisibility(View.VISIBLE);
                                    bookSpinner.setVisibility(View.GONE);
                                } else if (id == R.id.radioUpdateExisting) {
                                    bookSpinner.setVisibility(View.VISIBLE);
                                    nameEdit.setVisibility(View.GONE);

                                    String bookNameString = ((PhotoFilterApp) getApplication()).getFilterNames();
                                    ArrayList<String> filterNames = splitBookNames(bookNameString);

                                    String hiddenBookNameString = ((PhotoFilterApp) getApplication()).getHiddenFilterNames();
                                    ArrayList<String> hiddenFilterNames = splitBookNames(hiddenBookNameString);

                                    // Hidden names follow visible ones, so books of both kinds can
                                    // be picked here.
                                    filterNames.addAll(hiddenFilterNames);
                                    ArrayAdapter<String> bookNames = new ArrayAdapter<String>(ReceivePhotoActivity.this, R.layout.support_simple_spinner_dropdown_item, filterNames);
                                    bookSpinner.setAdapter(bookNames);
                                }
                            }
                        });


                        // Reads the checked radio at click time; with neither radio checked the
                        // handler does nothing and the dialog just closes.
                        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                int selectedRadio = radGroup.getCheckedRadioButtonId();
                                if (selectedRadio == R.id.radioCreateNew) {
                                    // An empty name gives an error dialog whose OK finishes the
                                    // activity, dropping the shared image.
                                    if (nameEdit.getText().toString().isEmpty()) {
                                        AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(ReceivePhotoActivity.this);
                                        dialogBuilder2.setMessage(getString(R.string.provide_name));
                                        dialogBuilder2.setTitle(getString(R.string.failed_to_create));
                                        dialogBuilder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                finish();
                                            }
                                        });

                                        dialogBuilder2.setCancelable(false);
                                        dialogBuilder2.create().show();
                                    }else if(nameEdit.getText().toString().contains("#")) {
                                        AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(ReceivePhotoActivity.this);
                                        dialogBuilder2.setMessage(getString(R.string.invalid_book_name));
                                        dialogBuilder2.setTitle(getString(R.string.failed_to_create));
                                        dialogBuilder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                finish();
                                            }
                                        });

                                        dialogBuilder2.setCancelable(false);
                                        dialogBuilder2.create().show();
                                    }else {
                                        String filterName = nameEdit.getText().toString();

                                        String bookNameString = ((PhotoFilterApp) getApplication()).getFilterNames();
                                        String hiddenBookNameString = ((PhotoFilterApp) getApplication()).getHiddenFilterNames();

                                        ArrayList<String> filterNames = splitBookNames(bookNameString);
                                        ArrayList<String> hiddenFilterNames = splitBookNames(hiddenBookNameString);

                                        // Duplicates are checked against both the visible and the
                                        // hidden list with exact, case-sensitive matching, so
                                        // "trip" and "Trip" count as different books.
                                        if (!filterNames.contains(filterName)&& !hiddenFilterNames.contains(filterName)) {
                                            // The new name is appended to the visible string only;
                                            // e.g. "Trip" becomes "Trip#Family", and an empty
                                            // store becomes "#Family", which splitBookNames still
                                            // reads as the single name "Family".
                                            bookNameString += ("#" + filterName);
                                            ((PhotoFilterApp) getApplication()).setFilterNames(bookNameString);
                                            ((PhotoFilterApp) getApplication()).incrementFilterCount();
                                            ((PhotoFilterApp) getApplication()).saveFilterUris(filterName, selectedImages);

                                            // The message is built by placing the name between two
                                            // resource strings, so any spacing around the name has
                                            // to live in those resources.
                                            Toast.makeText(ReceivePhotoActivity.this, getString(R.string.photobook) + filterName + getString(R.string.is_created), Toast.LENGTH_LONG).show();
                                            finish();
                                        } else {
                                            AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(ReceivePhotoActivity.this);

                                            dialogBuilder2.setMessage(getString(R.string.book_with_name) + filterName + getString(R.string.already_exist));

                                            dialogBuilder2.setTitle(getString(R.string.failed_to_create));
                                            dialogBuilder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    finish();
                                                }
                                            });
                                            dialogBuilder2.setCancelable(false);
                                            dialogBuilder2.create().show();
                                        }
                                    }
                                } else if (selectedRadio == R.id.radioUpdateExisting) {
                                    // The shared image stays first and the book's existing URIs
                                    // follow it, then the merged list replaces the book's stored
                                    // list under the same name.
                                    String selectedBookName = bookSpinner.getSelectedItem().toString();
                                    selectedImages.addAll(((PhotoFilterApp) getApplication()).getFilterUris(selectedBookName));
                                    ((PhotoFilterApp) getApplication()).saveFilterUris(selectedBookName, selectedImages);

                                    Toast.makeText(ReceivePhotoActivity.this, getString(R.string.photobook) + bookSpinner.getSelectedItem().toString() + getString(R.string.is_updated), Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }
                        });
                        // Cancel finishes without storing anything.
                        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });

                        dialogBuilder.create().show();
                    }
                }
            }
        }
    }

    /**
     * Locale last applied by setLocale, kept on the activity.
     */
    Locale locale;
    /**
     * Replaces the locale in the Resources configuration so later getString calls and layout
     * inflation resolve strings in the given language.
     */
    public void setLocale(String lang){
        locale = new Locale(lang);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration,displayMetrics);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale has to be set before setContentView and the dialog, or the layout and dialog
        // texts would be resolved in the previous language.
        setLocale(LocaleHelper.getLanguage(this));
        setContentView(R.layout.activity_receive_photo);
        // The dialog is built straight from onCreate, so it appears as soon as the shared content
        // arrives.
        showSaveDialog();
    }
}
