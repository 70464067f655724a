/*
 * Runnable that finishes creating a percent alert: it reads the direction spinner through the
 * Create button's listener, builds an Alert from the values passed in, appends it to the
 * fragment's shared list, saves that list, then refreshes the views and starts the alarm check.
 */
package co.velvevo.ztrader.ui;

import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.util.AppData;

import java.math.BigDecimal;

import org.knowm.xchange.currency.CurrencyPair;

class AddAlertTask implements Runnable {
	final CreateAlertClickListener listener;
	final int currencyId;
	final CurrencyPair pair;
	final int duration;
	final BigDecimal threshold;
	
	AddAlertTask(CreateAlertClickListener listener, int currencyId, CurrencyPair pair, int duration, BigDecimal threshold) {
		this.listener = listener; 
		this.currencyId = currencyId;
		this.pair = pair;
		this.duration = duration;
		this.threshold = threshold;
	}
	
	@Override
	public void run() {
		// Position 1 gives Alert.UP, 2 gives Alert.DOWN, and anything else (0, or -1 when nothing
		// is selected) gives Alert.EITHER. This matches the order 'rises or drops', 'rises',
		// 'drops' used by updatePercentSummary.
		int direction = listener.directionSpinner.getSelectedItemPosition() == 1 ? Alert.UP : listener.directionSpinner.getSelectedItemPosition() == 2 ? Alert.DOWN : Alert.EITHER;
		
		// Set up the alert
		Alert alert = new Alert(currencyId, pair, direction, duration, threshold);
		listener.fragment.alerts.add(alert);
		
		// Saving must come before updateViews, because updateViews reloads the list from AppData
		// and would drop an alert that had not been saved.
		AppData.saveAlerts(listener.fragment.activity, listener.fragment.alerts);
		
		// Update the views
		listener.fragment.updateViews();
		listener.fragment.startAlarmService();
	}
}
