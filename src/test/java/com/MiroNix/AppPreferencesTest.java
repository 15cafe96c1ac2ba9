/*
 * Robolectric tests of the settings screen's password dialogs. The helpers work together:
 * settings() starts the activity, click() performs a preference's click on the fragment shown in
 * android.R.id.content and runs the main looper so its dialog appears, and enter() types into that
 * dialog's password field and presses its positive button. The first test creates a password,
 * changes it, then opens the hidden books. The second test covers cancelling, an empty entry, a
 * plain stored value, wrong entries with and without vibration, an unchanged password and an empty
 * new password.
 */
package com.MiroNix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.MiroNix.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private static AppPreferences settings() {
        return start(AppPreferences.class, new Intent(app(), AppPreferences.class));
    }

    private static void enter(String password) {
        ((EditText) dialog().findViewById(R.id.password)).setText(password);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    private static void click(AppPreferences settings, String key) {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
        // Without idling, the dialog opened by the click may not be showing yet for the next
        // enter().
        idle();
    }

    private static boolean vibrating() {
        return shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void createsAndChangesThePasswordThenOpensTheHiddenBooks() {
        AppPreferences settings = settings();
        enter("1234");
        assertTrue(PhotoFilterApp.matchesPassword(app().getPassword(), "1234"));
        // The stored values must never include the typed text itself.
        assertFalse(app().getSharedPreferences("photofilter", 0).getAll().containsValue("1234"));
        click(settings, "changepwd");
        // A change asks for the old password first, then the new one.
        enter("1234");
        enter("abcd");
        assertTrue(PhotoFilterApp.matchesPassword(app().getPassword(), "abcd"));
        assertFalse(PhotoFilterApp.matchesPassword(app().getPassword(), "1234"));
        assertEquals("Password change successful.", ShadowToast.getTextOfLatestToast());
        click(settings, "hide");
        enter("abcd");
        assertTrue(settings.isFinishing());
        assertEquals(HiddenBooksActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    @Test
    public void passwordsRefusedWhenMissingWrongOrUnchanged() {
        AppPreferences settings = settings();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(settings.isFinishing());
        settings = settings();
        // An empty first password is refused: the screen closes and nothing is stored.
        enter("");
        assertTrue(settings.isFinishing());
        assertEquals("", app().getPassword());

        // as an earlier version kept it: the text itself, hashed at the next start
        app().getSharedPreferences("photofilter", 0).edit().putString("pwd", "1234").commit();
        app().onCreate();
        // After onCreate, no stored value equals the plain text any more.
        assertFalse(app().getSharedPreferences("photofilter", 0).getAll().containsValue("1234"));
        settings = settings();
        click(settings, "changepwd");
        enter("12");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(vibrating());
        click(settings, "changepwd");
        enter("1234");
        enter("1234");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("can NOT be same as old"));

        // The clock moves on 300 ms and vibration is switched off before the second wrong entry,
        // which must then leave the vibrator idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("vibrate", false).commit();
        click(settings, "hide");
        enter("12");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(vibrating());
        // A wrong password starts no activity.
        assertNull(next(settings));

        click(settings, "changepwd");
        enter("1234");
        // An empty new password fails the change and keeps "1234".
        enter("");
        assertEquals("Password change un-successful.", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertTrue(PhotoFilterApp.matchesPassword(app().getPassword(), "1234"));
    }
}
