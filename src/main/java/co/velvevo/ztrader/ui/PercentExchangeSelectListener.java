/*
 * Holds the alert dialog's pair list, pair spinner, dialog and layout for PercentPairLoadTask,
 * which reads all of them through this listener.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

/**
 * Each selection starts a new thread, which ends with the load, so pair loading runs off the UI
 * thread.
 */
class PercentExchangeSelectListener implements AdapterView.OnItemSelectedListener {
	final AlertsFragment fragment;
	/**
	 * One list shared with the load task, which clears and refills it in place on its own thread.
	 */
	final List<CurrencyPair> pairs;
	final Spinner pairSpinner;
	final AlertDialog dialog;
	final RelativeLayout layout;
	
	PercentExchangeSelectListener(AlertsFragment fragment, List<CurrencyPair> pairs, Spinner pairSpinner, AlertDialog dialog, RelativeLayout layout) {
		this.fragment = fragment;
		this.pairs = pairs;
		this.pairSpinner = pairSpinner;
		this.dialog = dialog;
		this.layout = layout;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The selected position is passed on as the index into fragment.exchangeNames, which the
		// task maps to an exchange index.
		new Thread(new PercentPairLoadTask(this, position)).start();
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
