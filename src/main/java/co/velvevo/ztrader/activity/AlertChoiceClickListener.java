package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.util.ExchangeConfig;

/**
 * Handles a tap on an alert row: closes the picker dialog, then routes by the exchange's key
 * status to the trigger dialog or to an error dialog that offers to add a key.
 */
class AlertChoiceClickListener implements AdapterView.OnItemClickListener {

    final TriggersActivity activity;
    final AlertDialog dialog;

    AlertChoiceClickListener(TriggersActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes activity.alerts directly, so the list adapter must keep the same order
        // as alerts.
        final Alert alert = activity.alerts.get(position);

        // Closed before any follow-up dialog opens, so only one dialog is on screen at a time.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        int keyTestResult = activity.keyStatus(alert.getExchange());

        // 2: usable key, 0: no key stored, anything else: key uses a custom encryption key
        switch (keyTestResult) {
            case 2:
                activity.showNewTriggerDialog(alert);
                break;
            case 0:
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.error)
                        .setMessage("You don't have an API key for "
                                + ExchangeConfig.getExchangeName(alert.getExchange()) + ".")
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton("Add Key", new AddKeyClickListener(this, alert))
                        .show();
                break;
            default:
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.error)
                        .setMessage("Your API key for "
                                + ExchangeConfig.getExchangeName(alert.getExchange())
                                + " is encrypted using a custom encryption key. In order"
                                + " to create trigger orders for this exchange, you will"
                                + " need to re-add your API key using the default encryption key.")
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton("Add Key", new CustomKeyAddClickListener(this, alert))
                        .show();
                break;
        }
    }
}
