/*
 * Handles the percent dialog's Create button. It reads the exchange, pair and duration positions
 * and the seekbar, and turns them into an exchange id, a pair and a fraction. It then posts an
 * AddAlertTask to the UI thread, which reads the direction spinner back through this listener.
 */
package co.velvevo.ztrader.ui;

import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.Spinner;

import co.velvevo.ztrader.util.ExchangeConfig;

import java.math.BigDecimal;
import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

class CreateAlertClickListener implements DialogInterface.OnClickListener {
	final AlertsFragment fragment;
	final Spinner exchangeSpinner;
	final Spinner pairSpinner;
	final Spinner durationSpinner;
	final List<CurrencyPair> pairs;
	final SeekBar percentBar;
	final Spinner directionSpinner;
	
	CreateAlertClickListener(AlertsFragment fragment, Spinner exchangeSpinner, Spinner pairSpinner, Spinner durationSpinner, List<CurrencyPair> pairs, SeekBar percentBar, Spinner directionSpinner) {
		this.fragment = fragment;
		this.exchangeSpinner = exchangeSpinner;
		this.pairSpinner = pairSpinner;
		this.directionSpinner = directionSpinner;
		this.pairs = pairs;
		this.percentBar = percentBar;
		this.durationSpinner = durationSpinner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Spinners with no selection (-1) fall back to position 0.
		int exchangeIndex = exchangeSpinner.getSelectedItemPosition() == -1 ? 0 : exchangeSpinner.getSelectedItemPosition();
		int pairIndex = pairSpinner.getSelectedItemPosition() == -1 ? 0 : pairSpinner.getSelectedItemPosition();
		int durationIndex = durationSpinner.getSelectedItemPosition() == -1 ? 0 : durationSpinner.getSelectedItemPosition();
		
		// The spinner shows sorted names, so the id is looked up by name rather than taken from
		// the position.
		int exchange = ExchangeConfig.findExchangeIndex(fragment.exchangeNames.get(exchangeIndex));
		CurrencyPair pair = pairs.get(pairIndex);
		// Progress plus one, with the decimal point moved two places left, gives a fraction:
		// progress 14 becomes 15, then 0.15.
		BigDecimal percent = new BigDecimal(percentBar.getProgress() + 1).movePointLeft(2);
		
		fragment.activity.runOnUiThread(new AddAlertTask(this, exchange, pair, durationIndex, percent));
	}
}
