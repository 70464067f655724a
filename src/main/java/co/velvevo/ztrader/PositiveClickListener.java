/*
 * Runs the ad's action when the positive button is pressed; the AlertDialog button dismisses the
 * dialog by its default behavior.
 */
package co.velvevo.ztrader;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final AdDialog adDialog;

    PositiveClickListener(AdDialog adDialog) {
        this.adDialog = adDialog;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        adDialog.handleAction();
    }
}
