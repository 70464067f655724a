/*
 * Re-checks the password after every edit, reading the field's text rather than the Editable
 * passed in. It then enables or disables the positive button of MainActivity.decryptDialog.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// Enables the dialog's positive button only for passwords of at least 8 characters
final class PasswordLengthWatcher implements TextWatcher {

    final EditText editText;

    PasswordLengthWatcher(EditText editText) {
        this.editText = editText;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        try {

            // length() > 7 means 8 or more characters. A 7-character entry disables the button; an
            // 8-character entry enables it.
            if (editText.getText().toString().length() > 7)
                MainActivity.decryptDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            else
                MainActivity.decryptDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

        } catch (Exception ex) {
            // On any exception, such as the dialog or its button not being available yet, the
            // trace is printed and the button state is left as it was.
            ex.printStackTrace();
        }
    }
}
