package co.velvevo.ztrader.ui;

import co.velvevo.ztrader.util.CurrencyPairStore;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.util.TimerTask;

class PercentPairLoadTask extends TimerTask {
	final PercentExchangeSelectListener listener;
	final int index;
	
	PercentPairLoadTask(PercentExchangeSelectListener listener, int index) {
		this.listener = listener;
		this.index = index;
	}
	
	@Override
	public void run() {
		// Fetch pairs for selected exchange
		listener.pairs.clear();
		// The list is cleared first so it never mixes pairs from two exchanges. It is downloaded
		// only when the store has none for this exchange.
		listener.pairs.addAll(CurrencyPairStore.getCurrencyPairs(ExchangeConfig.findExchangeIndex(listener.fragment.exchangeNames.get(index))));
		
		if (listener.pairs.size() == 0) {
			listener.fragment.activity.runOnUiThread(new ShowDownloadToastTask(this));
			
			// Download the pairs for the exchange
			try {
				// Any failure, network or otherwise, ends in the failure toast.
				CurrencyPairStore.fetchExchangePairs(listener.fragment.activity, ExchangeConfig.findExchangeIndex(listener.fragment.exchangeNames.get(index)));
				
				listener.pairs.addAll(CurrencyPairStore.getCurrencyPairs(ExchangeConfig.findExchangeIndex(listener.fragment.exchangeNames.get(index))));
				// UI updates are posted back to the UI thread because this runs on its own
				// thread.
				listener.fragment.activity.runOnUiThread(new PercentPairsDownloadedFill(this));
			} catch (Exception e) {
				listener.fragment.activity.runOnUiThread(new PairDownloadFailedToast(this));
			}
		} else {
			listener.fragment.activity.runOnUiThread(new PercentPairsStoredFill(this));
		}
	}
}
