/*
 * Yes-button of the cancel dialog shown when a matching alert exists. It always requests the
 * cancel. If the checkbox is ticked, it also removes the alert, saves the list, and refreshes the
 * order rows and the alerts fragment.
 */
package co.velvevo.ztrader.adapter;

import android.content.DialogInterface;
import android.widget.CheckBox;

import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.ui.AlertsFragment;
import co.velvevo.ztrader.util.AppData;

import java.util.List;

class ConfirmCancelClickListener implements DialogInterface.OnClickListener {
	
	final CancelOrderClickListener parent;
	final CheckBox checkBox;
	/**
	 * This is the list loaded by CancelOrderClickListener. Removal finds the alert by equality.
	 */
	final List alerts;
	final Alert alert;
	
	ConfirmCancelClickListener(CancelOrderClickListener parent, CheckBox checkBox, List alerts, Alert alert) {
		this.parent = parent;
		this.checkBox = checkBox;
		this.alerts = alerts;
		this.alert = alert;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// The cancel is requested first, whether or not the box is ticked.
		parent.adapter.activity.cancelOrder(parent.order.getId());
		
		if(checkBox.isChecked()) {
			alerts.remove(alert);
			AppData.saveAlerts(parent.adapter.activity, alerts);
			
			parent.adapter.notifyDataSetChanged();
			
			AlertsFragment alertsFragment = parent.adapter.activity.getAlertListFragment();
			// The fragment is refreshed only when it exists and has a view.
			if(alertsFragment != null && alertsFragment.getView() != null) {
				alertsFragment.updateViews();
			}
		}
	}
}
