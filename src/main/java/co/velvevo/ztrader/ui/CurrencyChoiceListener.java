package co.velvevo.ztrader.ui;

import android.content.DialogInterface;

class CurrencyChoiceListener implements DialogInterface.OnClickListener {
	final MarketFragment fragment;
	CurrencyChoiceListener(MarketFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The index is stored synchronously with commit, then passed to the adapter through
	 * setCurrency.
	 */
	public void onClick(DialogInterface dialog, int which) {
		fragment.currency = which;
		fragment.prefs.edit().putInt("marketCurrency", fragment.currency)
				.commit();
		fragment.adapter.setCurrency(fragment.currency);
		fragment.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
	

}
