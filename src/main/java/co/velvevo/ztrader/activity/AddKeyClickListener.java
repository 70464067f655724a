package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.content.Intent;

import co.velvevo.ztrader.keep.Alert;

/**
 * Opens CreateKeyActivity for the tapped alert's exchange, passed as the "exchange" extra. The
 * button index is ignored.
 */
class AddKeyClickListener implements DialogInterface.OnClickListener {

    final TriggerItemClickListener3 parent;
    final Alert alert;

    AddKeyClickListener(TriggerItemClickListener3 parent, Alert alert) {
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
