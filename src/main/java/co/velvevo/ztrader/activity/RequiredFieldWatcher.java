/*
 * Enables the dialog's positive button only while both fields hold text; attach it to both fields.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class RequiredFieldWatcher implements TextWatcher {

    final UpdatePairsActivity activity;
    final EditText first;
    final EditText second;
    final AlertDialog dialog;

    RequiredFieldWatcher(UpdatePairsActivity activity, EditText first, EditText second,
                         AlertDialog dialog) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Do nothing.
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Do nothing.
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both fields are re-read on each edit rather than trusting the edited one. The button's
        // state therefore always reflects the pair. For example, emptying the first field disables
        // the button even though the second field still has text.
        if (first.getText().length() > 0 && second.getText().length() > 0) {
            // Any non-empty text counts, including whitespace; nothing is trimmed or validated
            // here.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        } else {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }
}
