package co.velvevo.ztrader.ui;

import java.util.TimerTask;

import co.velvevo.ztrader.util.CurrencyPairStore;
import co.velvevo.ztrader.util.ExchangeConfig;

/**
 * Fills `pairs` for the selected exchange, first from the store and otherwise by download. It then
 * fills the spinner on the UI thread.
 */
class PricePairLoadTask extends TimerTask {

    public void run() {
        // The list is cleared and refilled in place because the field is final.
        this.listener.pairs.clear();
        this.listener.pairs.addAll(CurrencyPairStore.getCurrencyPairs(ExchangeConfig.findExchangeIndex(this.listener.fragment.exchangeNames.get(this.position))));
        // nothing stored for this exchange yet: download the pairs
        if (this.listener.pairs.size() == 0) {
            // The spinner and dialog button are disabled before the download starts.
            this.listener.fragment.activity.runOnUiThread(new PairDownloadStartedToast(this));
            try {
                this.listener.pairs.addAll(CurrencyPairStore.fetchExchangePairs(this.listener.fragment.activity, ExchangeConfig.findExchangeIndex(this.listener.fragment.exchangeNames.get(this.position))));
                this.listener.fragment.activity.runOnUiThread(new PricePairsDownloadedFill(this));
            } catch (final Exception e) {
                // On failure the downloading toast gives way to the failure toast. The spinner and
                // button disabled by PairDownloadStartedToast stay disabled, as there is no pair.
                this.listener.fragment.activity.runOnUiThread(new PairDownloadFailedTask(this));
            }
        } else {
            this.listener.fragment.activity.runOnUiThread(new PricePairsStoredFill(this));
        }
    }

    PricePairLoadTask(final PriceExchangeSelectListener listener, final int position) {
        super();
        this.listener = listener;
        this.position = position;
    }

    final PriceExchangeSelectListener listener;
    final int position;
}
