/*
 * Opens a yes/no confirmation for deleting all stored keys. Yes goes to ForgetKeysConfirmListener
 * and No to ForgetKeysCancelListener, and both reach the activity through this listener.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.KeyboardUtils;

class ForgetKeysDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ForgetKeysDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The keyboard is hidden first so it does not stay over the new dialog.
        KeyboardUtils.hideKeyboard(activity);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.instance);
        alertDialog.setTitle(R.string.forgot);
        alertDialog.setMessage(R.string.confirm_delete_all_keys);
        alertDialog.setPositiveButton(R.string.yes, new ForgetKeysConfirmListener(this));
        alertDialog.setNegativeButton(R.string.no, new ForgetKeysCancelListener(this));
        final AlertDialog dialog = alertDialog.create();
        // Back presses and outside taps are blocked, so the dialog closes only through one of its
        // two buttons, and each button leads to a defined next step.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
