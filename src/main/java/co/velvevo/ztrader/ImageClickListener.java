/*
 * Makes a click on the ad's content view dismiss the dialog and then run the same action as the
 * positive button.
 */
package co.velvevo.ztrader;

import android.app.AlertDialog;
import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final AdDialog adDialog;
    final AlertDialog dialog;

    ImageClickListener(AdDialog adDialog, AlertDialog dialog) {
        this.adDialog = adDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        adDialog.handleAction();
    }
}
