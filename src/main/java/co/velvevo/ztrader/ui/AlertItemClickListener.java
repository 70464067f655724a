/*
 * Handles a tap on an alert row by showing a confirmation dialog. Its message counts the triggers
 * stored under the alert's tag, and Yes hands the alert and its row position to
 * AlertDeleteConfirmListener.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.keep.Trigger;
import co.velvevo.ztrader.util.AppData;

import java.util.List;
import java.util.Map;

class AlertItemClickListener implements AdapterView.OnItemClickListener {
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        final Alert alert = this.fragment.alerts.get(position);
        final Map<String, List<Trigger>> triggers = AppData.getTriggers(this.fragment.activity);
        final List<Trigger> list = triggers.get(alert.getTag());
        // No map entry for the tag counts as zero triggers.
        int size;
        if (list == null) {
            size = 0;
        }
        else {
            size = list.size();
        }
        String confirmMessage;
        // For example, 3 triggers give "This alert has 3 trigger associated with it…", ending with
        // "they will be deleted", and 1 trigger gives "it". Zero triggers use the
        // R.string.please_confirm_alert text.
        if (size > 0) {
            confirmMessage = "This alert has " + size + " trigger associated with it. If you cancel this alert, " + ((size == 1) ? "it" : "they") + " will be deleted. Continue?";
        }
        else {
            confirmMessage = this.fragment.activity.getString(R.string.please_confirm_alert);
        }
        // The No button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this.fragment.activity).setMessage(confirmMessage).setPositiveButton(R.string.yes, new AlertDeleteConfirmListener(this, alert, position)).setNegativeButton(R.string.no, null).show();
    }

    AlertItemClickListener(final AlertsFragment fragment) {
        this.fragment = fragment;
    }

    final AlertsFragment fragment;
}
