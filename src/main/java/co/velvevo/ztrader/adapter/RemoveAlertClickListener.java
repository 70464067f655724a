/*
 * Bell handler for a row whose alert already exists. It loads the saved alerts, removes the equal
 * Alert and saves the list. It then rebinds the order rows so the bell switches back, refreshes
 * the alerts fragment when its view exists, and shows a toast.
 */
package co.velvevo.ztrader.adapter;

import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.ui.AlertsFragment;
import co.velvevo.ztrader.util.AppData;

import java.util.List;

class RemoveAlertClickListener implements View.OnClickListener {
	
	final OpenOrderAdapter adapter;
	final Alert alert;
	
	RemoveAlertClickListener(OpenOrderAdapter adapter, Alert alert) {
		this.adapter = adapter;
		this.alert = alert;
	}
	
	@Override
	public void onClick(View v) {
		
		List<Alert> alerts = AppData.loadAlerts(adapter.activity);
		// Removes the first equal alert. If none matches, the list is saved unchanged.
		alerts.remove(alert);
		AppData.saveAlerts(adapter.activity, alerts);
		adapter.notifyDataSetChanged();
		
		AlertsFragment alertsFragment = adapter.activity.getAlertListFragment();
		if(alertsFragment != null && alertsFragment.getView() != null) {
			alertsFragment.updateViews();
		}
		
		Toast.makeText(adapter.activity, R.string.alert_canceled, Toast.LENGTH_SHORT).show();
	}
}
