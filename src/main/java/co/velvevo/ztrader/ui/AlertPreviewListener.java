/*
 * Selection listener shared by the pair, direction and duration spinners of the percent dialog.
 * Any change, including a cleared selection, rebuilds the dialog's summary sentence through
 * updatePercentSummary, using the layout and pair list it was given.
 */
package co.velvevo.ztrader.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

class AlertPreviewListener implements AdapterView.OnItemSelectedListener {
	final AlertsFragment fragment;
	final RelativeLayout layout;
	final List<CurrencyPair> pairs;
	
	AlertPreviewListener(AlertsFragment fragment, RelativeLayout layout, List<CurrencyPair> pairs) {
		this.fragment = fragment;
		this.layout = layout;
		this.pairs = pairs;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		fragment.updatePercentSummary(layout, pairs);
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Cleared selections also refresh; updatePercentSummary reads position -1 as 0.
		fragment.updatePercentSummary(layout, pairs);
	}
}
