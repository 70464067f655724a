/*
 * Deletes an alert once the user confirms. It removes the alert at the clicked position, drops its
 * entry from the stored trigger map keyed by alert tag, saves both, and refreshes the views.
 */
package co.velvevo.ztrader.ui;

import android.content.DialogInterface;

import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.keep.Trigger;
import co.velvevo.ztrader.util.AppData;

import java.util.List;
import java.util.Map;

class AlertDeleteConfirmListener implements DialogInterface.OnClickListener {

    public void onClick(final DialogInterface dialogInterface, final int i) {
        // Removal goes by the position captured when the row was tapped; the contains check skips
        // it when the alert is no longer in the list.
        if (this.listener.fragment.alerts.contains(this.alert)) {
            this.listener.fragment.alerts.remove(this.position);
        }
        // The triggers under the alert's tag are cleared whether or not the list removal happened.
        final Map<String, List<Trigger>> triggers = AppData.getTriggers(this.listener.fragment.activity);
        triggers.remove(this.alert.getTag());
        AppData.saveTriggers(this.listener.fragment.activity, triggers);
        AppData.saveAlerts(this.listener.fragment.activity, this.listener.fragment.alerts);
        this.listener.fragment.updateViews();
    }

    AlertDeleteConfirmListener(final AlertItemClickListener listener, final Alert alert, final int position) {
        this.listener = listener;
        this.alert = alert;
        this.position = position;
    }

    final AlertItemClickListener listener;
    final Alert alert;
    final int position;
}
