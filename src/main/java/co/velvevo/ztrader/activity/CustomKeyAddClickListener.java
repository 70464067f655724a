/*
 * Opens the key-creation screen for the alert's exchange, passing the exchange in the "exchange"
 * extra. AlertChoiceClickListener puts it on the "Add Key" button of the dialog telling the user
 * that the stored key uses a custom encryption key and must be re-added.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.content.Intent;

import co.velvevo.ztrader.keep.Alert;

class CustomKeyAddClickListener implements DialogInterface.OnClickListener {

    final AlertChoiceClickListener parent;
    final Alert alert;

    CustomKeyAddClickListener(AlertChoiceClickListener parent, Alert alert) {
        this.parent = parent;
        this.alert = alert;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(parent.activity, CreateKeyActivity.class);
        intent.putExtra("exchange", alert.getExchange());
        parent.activity.startActivity(intent);
    }
}
