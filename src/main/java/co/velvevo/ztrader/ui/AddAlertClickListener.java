/*
 * Opens the alert type chooser when the add-alert view is clicked. If ConfigFlags.isEnabled() is
 * false and the fragment already holds two or more alerts, it instead broadcasts the intent from
 * IntentFactory.createIntent(10004) with a "reason" extra.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ConfigFlags;
import co.velvevo.ztrader.util.IntentFactory;

class AddAlertClickListener implements View.OnClickListener {
    public void onClick(final View view) {
        if (!ConfigFlags.isEnabled() && this.outer.alerts.size() >= 2) {
            final Intent intent = IntentFactory.createIntent(10004);
            intent.putExtra("reason", "Please subscribe to zTrader Pro in order to have more than two alerts! :)");
            this.outer.getActivity().sendBroadcast(intent);
        } else {
            // Item 0 is "Percent" and item 1 is "Price". AlertTypeClickListener passes the tapped
            // index on to CurrencyPairLoadTask.
            final CharSequence[] charSequenceArray = { "Percent", "Price" };
            new AlertDialog.Builder(this.outer.activity).setTitle(R.string.alert_type).setItems(charSequenceArray, new AlertTypeClickListener(this)).setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    AddAlertClickListener(final AlertsFragment fragment) {
        this.outer = fragment;
    }

    final AlertsFragment outer;
}
