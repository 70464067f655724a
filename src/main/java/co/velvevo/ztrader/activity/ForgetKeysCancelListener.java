/*
 * Backs out of the forget-keys confirmation by reopening the PIN dialog with false, using the
 * activity reached through the parent listener.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

class ForgetKeysCancelListener implements DialogInterface.OnClickListener {
    final ForgetKeysDialogListener parent;

    ForgetKeysCancelListener(ForgetKeysDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.activity.showPinDialog(false);
    }
}
