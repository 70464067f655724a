/*
 * Opens the key-creation screen for the exchange of the alert it holds, using the parent
 * listener's activity as both the Intent's context and the launcher. AlertChoiceClickListener
 * attaches it to the "Add Key" button of the dialog it shows when that exchange has no stored key.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.content.Intent;

import co.velvevo.ztrader.keep.Alert;

class AddKeyClickListener implements DialogInterface.OnClickListener {

    final AlertChoiceClickListener parent;
    final Alert alert;

    AddKeyClickListener(AlertChoiceClickListener parent, Alert alert) {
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
