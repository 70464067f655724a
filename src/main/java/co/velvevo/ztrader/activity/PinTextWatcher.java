/*
 * Watches PIN input and enables the OK button only at exactly four characters. In the settings
 * form that is all it does. In the lock form it also compares each new text with the stored PIN,
 * and on a match it clears MainActivity.pinLockEnabled and dismisses the shared pin dialog without
 * waiting for OK.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the PIN field in MainActivity.pinDialog, or, made by Settings, only enables the given
 * dialog's OK at 4 digits.
 */
class PinTextWatcher implements TextWatcher {
    final MainActivity activity;
    /**
     * A non-null value selects the settings behaviour; null means the lock dialog.
     */
    final AlertDialog dialog;

    PinTextWatcher(MainActivity activity) {
        this.activity = activity;
        this.dialog = null;
    }

    PinTextWatcher(PinToggleListener owner, AlertDialog dialog) {
        this.activity = null;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The settings form returns here, so it never compares against the stored PIN.
        if (dialog != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(editable.length() == 4);
            return;
        }
        if (editable.length() == 4) {
            MainActivity.pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        } else {
            MainActivity.pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }
        // The comparison runs on every change, so a four-digit PIN unlocks as soon as its fourth
        // digit is typed.
        final String correctPin = MainActivity.prefs.getString("pin", "");
        if (editable.toString().equals(correctPin)) {
            MainActivity.pinLockEnabled = false;
            MainActivity.pinDialog.dismiss();
        }
    }
}
