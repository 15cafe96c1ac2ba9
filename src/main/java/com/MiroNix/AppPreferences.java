/*
 * Hosts a preference screen whose "hide" switch and "changepwd" entry are guarded by a password
 * held by PhotoFilterApp. The activity adds the fragment into the window's content view. The
 * fragment loads its preferences, caches the stored password and, when it is empty, forces
 * creation of one at once. Turning "hide" on asks for the password and opens HiddenBooksActivity
 * on a match; "changepwd" checks the current password and then asks for a new one. Every check
 * goes through PhotoFilterApp.matchesPassword against the cached field, which is refreshed from
 * getPassword after each set.
 */
package com.MiroNix;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class AppPreferences extends AppCompatActivity
{
    /**
     * The default back handling finishes this screen, and MainActivity is then started explicitly.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(AppPreferences.this, MainActivity.class);
        startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Added into the platform content container, so the fragment sits in the window's root
        // content view.
        transaction.add(android.R.id.content, new PasswordSettingsFragment());
        transaction.commit();
    }

    /**
     * Guards the "hide" and "changepwd" preferences with the password kept by PhotoFilterApp; the
     * field caches its stored form so later checks match against it.
     */
    public static class PasswordSettingsFragment extends PreferenceFragment
    {
        String password;

        /**
         * Works in two stages: the current password must match before a second dialog asks for the
         * new one. Cancelling the first stage just closes it.
         */
        private void showChangePasswordDialog() {
            @SuppressLint("InflateParams")
            AlertDialog.Builder passwordAlert = new AlertDialog.Builder(getActivity());
            View setNewPasswordView = getActivity().getLayoutInflater().inflate(R.layout.set_password_dialog, null);
            passwordAlert.setView(setNewPasswordView);
            final EditText passwordenter = (EditText) setNewPasswordView.findViewById(R.id.password);
            passwordAlert.setTitle("Enter current password");
            passwordAlert.setCancelable(false);
            passwordAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    String passwordEntered = passwordenter.getText().toString();

                    // Compares the cached stored value with the typed text; a mismatch toasts and
                    // vibrates and leaves the password unchanged.
                    if (PhotoFilterApp.matchesPassword(password, passwordEntered)) {
                        AlertDialog.Builder setnewalert = new AlertDialog.Builder(getActivity());
                        View setNewPasswordView = getActivity().getLayoutInflater().inflate(R.layout.set_password_dialog, null);
                        setnewalert.setView(setNewPasswordView);
                        setnewalert.setCancelable(false);
                        // Shadows the outer field, so this dialog reads its own input.
                        final EditText passwordenter = (EditText) setNewPasswordView.findViewById(R.id.password);
                        setnewalert.setTitle("New Password");
                        setnewalert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String create_password = passwordenter.getText().toString();
                                // A new password equal to the old one is refused; an empty one
                                // fails and closes the settings screen.
                                if (PhotoFilterApp.matchesPassword(password, create_password)) {
                                    showMessage("Password change failed : New password can NOT be same as old password");
                                } else if (!create_password.isEmpty()) {
                                    ((PhotoFilterApp)getActivity().getApplication()).setPassword(create_password);
                                    // Refreshes the cache from the stored form so later checks
                                    // compare against the new value.
                                    password = ((PhotoFilterApp)getActivity().getApplication()).getPassword();
                                    Toast.makeText(getActivity(), "Password change successful.", Toast.LENGTH_LONG).show();
                                } else {
                                    showMessage("Password change un-successful.");
                                    getActivity().finish();
                                }
                            }
                        });
                        // Cancelling the new-password stage also closes the settings screen.
                        setnewalert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                showMessage("Password change un-successful.");
                                getActivity().finish();
                            }
                        });
                        AlertDialog dialog = setnewalert.create();
                        dialog.show();
                    } else {
                        showMessage("Wrong password");
                    }
                }
            });
            passwordAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog dialog = passwordAlert.create();
            dialog.show();
        }

        private void showMessage(String message) {
            // 0 is Toast.LENGTH_SHORT; failures also buzz for 300 ms when the "vibrate"
            // preference, which defaults to on, is set.
            Toast.makeText(getActivity(), message, 0).show();

            boolean vibrate = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("vibrate", true);

            if (vibrate) {
                Vibrator vibrator = (Vibrator) getActivity().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(300);
            }
        }

        /**
         * Non-cancelable: the only ways out are entering a non-empty password, or leaving the
         * settings screen through an empty entry or Cancel.
         */
        private void showCreatePasswordDialog() {
            AlertDialog.Builder builder;
            AlertDialog createPasswordAlert;
            @SuppressLint("InflateParams") View createPasswordView = getActivity().getLayoutInflater().inflate(R.layout.set_password_dialog, null);
            builder = new AlertDialog.Builder(getActivity());
            builder.setView(createPasswordView);
            builder.setCancelable(false);
            final EditText password_edittext = (EditText) createPasswordView.findViewById(R.id.password);
            builder.setTitle("Create Password");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String create_password = password_edittext.getText().toString();
                    if (!create_password.isEmpty()) {
                        ((PhotoFilterApp)getActivity().getApplication()).setPassword(create_password);
                        // As in the change flow, the cache takes the stored form, not the typed
                        // text.
                        password = ((PhotoFilterApp)getActivity().getApplication()).getPassword();
                        Toast.makeText(getActivity(), "Password set successful!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Password NOT set.", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            });
            createPasswordAlert = builder.create();
            createPasswordAlert.show();
        }

        private void showVerifyPasswordDialog() {
            @SuppressLint("InflateParams")
            View passwordView = getActivity().getLayoutInflater().inflate(R.layout.set_password_dialog, null);
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setView(passwordView);
            final EditText passwordenter = (EditText) passwordView.findViewById(R.id.password);

            alert.setTitle("Enter your password");
            alert.setCancelable(false);
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    String passwordEntered = passwordenter.getText().toString();

                    // On a match, the settings screen closes before the hidden-items activity
                    // starts, so it is not left beneath that activity.
                    if (PhotoFilterApp.matchesPassword(password, passwordEntered)) {
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), HiddenBooksActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        PasswordSettingsFragment.this.showMessage("Wrong password");
                        //password error, too bad.
                    }
                }
            });
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog dialog = alert.create();
            dialog.show();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.app_preferences);
            // Read once at creation; an empty value means none was set, and the create dialog
            // opens straight away.
            password = ((PhotoFilterApp) getActivity().getApplication()).getPassword();

            if (password.isEmpty()) {
                showCreatePasswordDialog();
            }

            // Returning false always rejects the change, so the switch's saved value never turns
            // on here. Turning it on only opens the verify dialog, and turning it off does
            // nothing.
            findPreference("hide").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean boo = (Boolean) newValue;
                    if (boo) {
                        showVerifyPasswordDialog();
                    }
                    return false;
                }
            });

            // Returning false lets the preference's default click handling run after the dialog
            // opens.
            findPreference("changepwd").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showChangePasswordDialog();
                    return false;
                }
            });
        }
    }

}
