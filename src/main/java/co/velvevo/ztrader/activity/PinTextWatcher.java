package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the PIN field in MainActivity.pinDialog.
 */
class PinTextWatcher implements TextWatcher {
    final MainActivity activity;

    PinTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() == 4) {
            // getButton returns null until the dialog is shown, so pinDialog must already be
            // visible.
            MainActivity.pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        } else {
            MainActivity.pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }
        final String correctPin = MainActivity.prefs.getString("pin", "");
        // A matching entry unlocks and dismisses at once, without pressing OK.
        if (editable.toString().equals(correctPin)) {
            MainActivity.pinLockEnabled = false;
            MainActivity.pinDialog.dismiss();
        }
    }
}
