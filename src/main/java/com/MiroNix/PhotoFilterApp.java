/*
 * Keeps the app's persistent state in the private "photofilter" preferences. These hold the
 * '#'-joined visible and hidden book names, each book's image URIs as a string set under its name,
 * the lock and tip flags, a book counter and a salted password hash. onCreate opens the
 * preferences and one editor that every setter reuses and commits synchronously. It therefore has
 * to run before any accessor, which the Application lifecycle provides.
 */
package com.MiroNix;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PhotoFilterApp extends Application {

    private SharedPreferences prefs;
    /**
     * The single editor reused by every write; each setter commits its own change immediately.
     */
    private SharedPreferences.Editor editor;

    /**
     * In-memory copy of "filterCount", loaded in onCreate and written back on every change.
     */
    private int filterCount;

    /**
     * Only queues the removals; the caller commits them.
     */
    private void clearFilterPrefs() {
        editor.remove("FilterNames");
        editor.remove("filterCount");
        editor.remove("lockState");
        editor.remove("activeFilter");
    }

    public int getFilterCount() {
        return filterCount;
    }

    /**
     * Keeps only a salted hash of the password, as "salt:hash" in Base64, never its text.
     */
    public void setPassword(String password) {
        // A fresh random 16-byte salt is drawn on every call, so setting the same password twice
        // stores different strings.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // Also drops any plain "pwd" entry, which is what limits the conversion in onCreate to a
        // single run.
        editor.remove("pwd");
        editor.putString("pwdHash", Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + hashPassword(password, salt));
        editor.commit();
    }

    /**
     * True when input is the password whose stored form getPassword returned.
     */
    public static boolean matchesPassword(String stored, String input) {
        // Base64 contains no ':', so a valid stored value splits into exactly two parts. An empty
        // or malformed value fails the length check and matches no input.
        String[] parts = stored.split(":");
        return parts.length == 2 && parts[1].equals(hashPassword(input, Base64.decode(parts[0], Base64.NO_WRAP)));
    }

    private static String hashPassword(String password, byte[] salt) {
        try {
            // PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit result. The same input and
            // salt always give the same Base64 string, and matchesPassword relies on that.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm becomes an unchecked exception rather than a false result.
            throw new IllegalStateException(e);
        }
    }

    public void saveFilterUris(String filter, ArrayList<Uri> uris) {
        // The set drops duplicate URIs and keeps no order, so getFilterUris may return them in a
        // different order than they were saved.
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

    /**
     * The stored form of the password for matchesPassword; empty while none is set.
     */
    public String getPassword() {
        return prefs.getString("pwdHash", "");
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

    /**
     * Drops only the URI set stored under that name; the name strings are left as they are.
     */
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
        // A name with no stored set yields an empty list.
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
        // When the count reaches zero, the keys for names, count, lock state and active filter are
        // queued for removal and committed together with the decrement. Hidden names and the
        // password hash are kept.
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
        // Opened before anything else, because every accessor uses prefs or editor.
        prefs = getSharedPreferences("photofilter", MODE_PRIVATE);
        editor = prefs.edit();

        filterCount = prefs.getInt("filterCount", 0);
        // A password that an earlier version kept as text is kept as its hash from now on.
        if (!prefs.getString("pwd", "").isEmpty()) {
            // setPassword removes "pwd" as part of storing the hash, so this conversion happens at
            // most once.
            setPassword(prefs.getString("pwd", ""));
        }
    }
}
