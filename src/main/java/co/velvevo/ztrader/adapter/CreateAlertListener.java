/*
 * Click handler that adds its alert to the list loaded from AppData, saves the list, refreshes the
 * open-order adapter, broadcasts intent code 10001 and shows a toast. When ConfigFlags is not
 * enabled and two or more alerts exist, it broadcasts code 10004 with a reason extra instead and
 * saves nothing.
 */
package co.velvevo.ztrader.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.ConfigFlags;
import co.velvevo.ztrader.util.IntentFactory;

import java.util.List;

class CreateAlertListener implements View.OnClickListener {

    final OpenOrderAdapter adapter;
    final Alert alert;

    CreateAlertListener(final OpenOrderAdapter adapter, Alert alert) {
        this.adapter = adapter;
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        // The list is reloaded from storage on every click rather than cached.
        final List<Alert> alerts = AppData.loadAlerts(adapter.activity);

        // max 2 ALERTS on free version
        if (!ConfigFlags.isEnabled() && alerts.size() >= 2) {
            final Intent intent = IntentFactory.createIntent(10004);
            intent.putExtra("reason", "Please subscribe to zTrader Pro in order to have more than two alerts! :)");
            adapter.activity.sendBroadcast(intent);

            return ;
        }

        alerts.add(alert);

        // Saving comes before the refresh and broadcast, so anything reacting to them reads the
        // new alert from storage.
        AppData.saveAlerts(adapter.activity, alerts);

        adapter.notifyDataSetChanged();

        adapter.activity.sendBroadcast(IntentFactory.createIntent(10001));

        Toast.makeText(adapter.activity, R.string.alert_created, Toast.LENGTH_SHORT).show();
    }
}
