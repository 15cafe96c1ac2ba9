package com.MiroNix;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PhotoFilterApp extends Application {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private int filterCount;

    private void clearFilterPrefs() {
        editor.remove("FilterNames");
        editor.remove("filterCount");
        editor.remove("lockState");
        editor.remove("activeFilter");
    }

    public int getFilterCount() {
        return filterCount;
    }

    public void setPassword(String password) {
        editor.putString("pwd", password);
        editor.commit();
    }

    public void saveFilterUris(String filter, ArrayList<Uri> uris) {
        Set<String> set = new HashSet<>();

        for (Uri uri : uris) {
            set.add(uri.toString());
        }
        editor.putStringSet(filter, set);
        editor.commit();
    }

    public void setLockState(boolean lockState) {
        editor.putBoolean("lockState", lockState);
        editor.commit();
    }

    public String getPassword() {
        return prefs.getString("pwd", "");
    }

    public void setFilterNames(String name) {
        editor.putString("FilterNames", name);
        editor.commit();
    }

    public void setTipsEnabled(boolean enabled) {
        editor.putBoolean("tips", enabled);
        editor.commit();
    }

    public void setHiddenFilterNames(String names) {
        editor.putString("HiddenFilterNames", names);
        editor.commit();
    }

    public void setAnimationEnabled(boolean enabled) {
        editor.putBoolean("animation", enabled);
        editor.commit();
    }

    public boolean getTipsEnabled() {
        return prefs.getBoolean("tips", true);
    }

    public void removeFilter(String folder) {
        editor.remove(folder);
        editor.commit();
    }

    public boolean isLocked() {
        return prefs.getBoolean("lockState", false);
    }

    public ArrayList<Uri> getFilterUris(String filterName) {
        ArrayList<Uri> uris = new ArrayList<>();
        Set<String> defaultValue = new HashSet<>();
        Set<String> set = prefs.getStringSet(filterName, defaultValue);
        if (set != null) {
            for (String s : set) {
                uris.add(Uri.parse(s));
            }
        }
        return uris;
    }

    public void incrementFilterCount() {
        filterCount += 1;
        editor.putInt("filterCount", filterCount);
        editor.commit();
    }

    public void decrementFilterCount() {
        filterCount -= 1;
        editor.putInt("filterCount", filterCount);
        if (filterCount == 0) {
            clearFilterPrefs();
        }
        editor.commit();
    }

    public void setActiveFilter(String filter) {
        editor.putString("activeFilter", filter);
        editor.commit();
    }

    public String getFilterNames() {
        return prefs.getString("FilterNames", "");
    }

    public String getHiddenFilterNames() {
        return prefs.getString("HiddenFilterNames", "");
    }

    public boolean isAnimationEnabled() {
        return prefs.getBoolean("animation", true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("photofilter", MODE_PRIVATE);
        editor = prefs.edit();

        filterCount = prefs.getInt("filterCount", 0);
    }
}
