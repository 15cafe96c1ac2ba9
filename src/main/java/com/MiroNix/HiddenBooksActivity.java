/*
 * Shows the hidden photo books in a grid and lets the user swipe one right to make it visible
 * again. onCreate loads the hidden names from PhotoFilterApp into the filters list and builds the
 * grid from that list. It then attaches the swipe listener, which removes items from the list and
 * writes both name strings back to PhotoFilterApp. The column count and spacing are fixed once,
 * from the screen size and orientation at creation.
 */
package com.MiroNix;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.github.brnunes.swipeablerecyclerview.SwipeableRecyclerViewTouchListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HiddenBooksActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private BookAdapter adapter;
    /**
     * Items in the grid, one per hidden name. Swipe handling removes items from here by position
     * and then rebuilds the stored hidden names from what is left.
     */
    private List<FilterItem> filters;
    Locale locale;

    //Converts dp to pixels
    private int dpToPx(int dp) {
        // Uses the current display density, so 10 dp becomes 20 px at density 2.0.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    //Checks if device is a tablet
    public static boolean isTablet(Context context) {
        // Keeps only the size bits of screenLayout, so both large and xlarge screens count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);    // Improve performance
        adapter = new BookAdapter(this, filters, false, false);
        // Computed once and passed to both the layout manager and the spacing decoration, so they
        // agree on the number of columns.
        int spanCount = calculateColumns();

        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new GridSpacingDecoration(
                spanCount, dpToPx(10), true));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private int calculateColumns() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Width in dp: for example, 1080 px at density 3.0 gives 360 dp.
        float widthInDp = displayMetrics.widthPixels / displayMetrics.density;

        // Two columns remain for tablets in portrait, for landscape tablets too narrow for four,
        // and for landscape phones wide enough for two.
        int columns = 2;

        if (isTablet(this)) { // tablet
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Four columns are used only when each would get at least 300 dp. A 1280 dp width
                // gives 320 and four columns; 1024 dp gives 256 and stays at two.
                if (widthInDp / 4 >= 300) columns = 4; // Landscape
            }
        } else { // phone
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // A landscape phone 592 dp wide gives 296 per column, which is below 300, so it
                // drops to one column; at 640 dp it keeps two.
                if (widthInDp / 2 < 300) columns = 1; // Landscape
            } else {
                columns = 1;
            }
        }
        return columns;
    }

    private List<FilterItem> loadHiddenFilters() {
        List<FilterItem> filterItems = new ArrayList<>();

        // Each hidden name becomes one item, in the order splitPaths returns them.
        for (String filter : MediaUtils.splitPaths(((PhotoFilterApp) getApplication()).getHiddenFilterNames())) {
            int uris = ((PhotoFilterApp) getApplication()).getFilterUris(filter).size();
            // A name with no stored URIs still gets an item, with a count of 0 and a fixed app
            // resource URI as its cover.
            if (uris == 0) {
                filterItems.add(new FilterItem(filter, 0, Uri.parse("android.resource://com.MiroNix/2130837625")));
            } else if (uris > 0) {
                // Otherwise the item carries the number of URIs and the first URI in the order
                // getFilterUris returns them; the stored set is read again for each of these
                // values.
                filterItems.add(new FilterItem(filter, ((PhotoFilterApp) getApplication()).getFilterUris(filter).size(), ((PhotoFilterApp) getApplication()).getFilterUris(filter).get(0)));
            }
        }

        return filterItems;
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_hidden_photobooks);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void loadAd() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    private void setupSwipeToDelete() {
        SwipeableRecyclerViewTouchListener swipe = new SwipeableRecyclerViewTouchListener(recyclerView, new SwipeableRecyclerViewTouchListener.SwipeListener() {

            @Override
            public boolean canSwipeRight(int position) {
                return true;
            }

            @Override
            public boolean canSwipeLeft(int position) {
                return false;
            }

            @Override
            public void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions) {
                for (int position : reverseSortedPositions) {
                    filters.remove(position);
                    adapter.notifyItemRemoved(position);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions) {
                // Positions arrive in descending order, so removing one never shifts the index of
                // a position still to come in the loop.
                for (int position : reverseSortedPositions) {
                    filters.remove(position);
                    adapter.notifyItemRemoved(position);
                }
                adapter.notifyDataSetChanged();

                String hiddenFilters = ((PhotoFilterApp) getApplication()).getHiddenFilterNames();
                String activeFilters = ((PhotoFilterApp) getApplication()).getFilterNames();

                // Starts from all stored hidden names and strikes out each one still in filters,
                // so what remains are the names just swiped away. ArrayList.remove drops one
                // occurrence per call.
                ArrayList<String> filterList = MediaUtils.splitPaths(hiddenFilters);

                for (int i = 0; i < filters.size(); i++) {
                    filterList.remove(filters.get(i).getName());
                }

                ArrayList<String> sarray = filterList;

                // Each unhidden name is appended to the active names with a leading '#'. Example:
                // the stored hidden string is "a#b#c#" and b is swiped away. Filters keeps a and
                // c, the leftover list is [b], "#b" is appended to the active string, and the
                // hidden string is rebuilt below as "a#c#".
                for (String s : sarray) {
                    activeFilters += ("#" + s);
                }

                ((PhotoFilterApp) getApplication()).setFilterNames(activeFilters);

                // The hidden string is rebuilt from the items still shown, each name followed by
                // '#', in grid order.
                hiddenFilters="";

                for (int i = 0; i < filters.size(); i++) {
                    hiddenFilters += (filters.get(i).getName() + "#");
                }

                ((PhotoFilterApp) getApplication()).setHiddenFilterNames(hiddenFilters);

                // When nothing is left hidden, this returns to the main screen.
                if (filters.size() == 0) {
                    startActivity(new Intent(HiddenBooksActivity.this, MainActivity.class));
                }

            }
        });
        recyclerView.addOnItemTouchListener(swipe);
    }

    public void setLocale(String lang){
        // Overrides the locale in the resources configuration, so strings looked up afterwards use
        // the language from LocaleHelper.
        locale=new Locale(lang);
        Resources res=getResources();
        DisplayMetrics dm=res.getDisplayMetrics();
        Configuration config=res.getConfiguration();
        config.locale=locale;
        res.updateConfiguration(config,dm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the inflated layout picks up the chosen language.
        setLocale(LocaleHelper.getLanguage(this));
        setContentView(R.layout.activity_hidden_books);
        // Filters must be loaded before setupRecyclerView builds the adapter from them. The grid
        // must also exist before the Snackbar and the swipe listener use recyclerView.
        filters = loadHiddenFilters();
        setupRecyclerView();
        setupToolbar();
        loadAd();
        // The swipe tip appears only when there is something to swipe.
        if (filters.size()>0) {
            Snackbar.make(recyclerView, R.string.tip_swipe_right, Snackbar.LENGTH_LONG).show();
        }

        setupSwipeToDelete();
    }

}
