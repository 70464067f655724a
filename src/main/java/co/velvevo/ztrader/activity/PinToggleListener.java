/*
 * Handles the PIN lock switch. A change listener runs before the preference stores its new value,
 * so isChecked still shows the old state. If it was on, the saved PIN is cleared. If it was off, a
 * PIN entry dialog opens, whose OK button, Cancel button and text watcher are handled by
 * PinDialogClickListener, PinCheckCancelListener and PinTextWatcher.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import co.velvevo.ztrader.R;

class PinToggleListener implements Preference.OnPreferenceChangeListener {
        final SettingsActivity activity;

        PinToggleListener(SettingsActivity activity) {
            this.activity = activity;
        }

        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (activity.pinLockPref.isChecked()) {
                // Clear saved PIN/password
                SharedPreferences.Editor editor = activity.prefs.edit();
                // Storing an empty string replaces any saved PIN.
                editor.putString("pin", "");
                editor.commit();
            } else {
                // Show dialog to enter PIN
                RelativeLayout dialogView = (RelativeLayout) LayoutInflater
                        .from(activity).inflate(R.layout.dialog_pin,
                                null);
                final EditText editText = (EditText) dialogView
                        .findViewById(R.id.editText1);
                final AlertDialog alertDialog = new AlertDialog.Builder(
                        activity)
                        .setView(dialogView)
                        .setNegativeButton(android.R.string.cancel, new PinCheckCancelListener(this))
                        .setPositiveButton(android.R.string.ok, new PinDialogClickListener(this, editText)).create();
                // The watcher is given the dialog so it can reach its buttons.
                editText.addTextChangedListener(new PinTextWatcher(this,  alertDialog));
                // The back key and outside touches cannot close the dialog, so it ends only
                // through its buttons and their listeners.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog
                        .getWindow()
                        .setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                alertDialog.show();
                // getButton returns null until the dialog is shown, so OK is disabled only after
                // show().
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setEnabled(false);
            }
            // True lets the switch change at once, before any PIN is entered.
            return true;
        }
    }
