package com.MiroNix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a rating once the app has been in use for some days and launches. The first launch's
 * date, the launch count and "never again" are kept in SharedPreferences.
 */
public class AppRater {
    private static final String PREFS = "apprater";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String LAUNCHES = "launches";
    private static final String NEVER = "never";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static Config config = new Config(3, 5);

    public static class Config {
        private int days;
        private int launches;
        private String url;

        /**
         * @param days     days since the first launch before asking
         * @param launches launches before asking
         */
        public Config(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static void init(Config config) {
        AppRater.config = config;
    }

    /**
     * Notes the first launch's date and counts this launch.
     */
    public static void onStart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getLong(FIRST_LAUNCH, 0) == 0) {
            editor.putLong(FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(LAUNCHES, prefs.getInt(LAUNCHES, 0) + 1);
        editor.commit();
    }

    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(NEVER, false)
                || prefs.getInt(LAUNCHES, 0) < config.launches
                || System.currentTimeMillis() - prefs.getLong(FIRST_LAUNCH, 0) < config.days * DAY) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Rate PhotoBook")
                .setMessage("If you enjoy PhotoBook, please take a moment to rate it. Thanks for your support!")
                .setCancelable(false)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(NEVER, true).commit();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.url)));
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts the count again, so the next ask comes after another such span.
                        prefs.edit().putLong(FIRST_LAUNCH, System.currentTimeMillis()).putInt(LAUNCHES, 0).commit();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(NEVER, true).commit();
                    }
                })
                .show();
    }
}
