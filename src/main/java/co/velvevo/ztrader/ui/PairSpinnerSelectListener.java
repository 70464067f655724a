/*
 * Reacts to a new pair choice in the alert dialog. It clears the amount field and starts a
 * TickerFetchTask on a new thread. That task fetches the pair's last price and writes it back into
 * the same field through PriceTextUpdate on the UI thread.
 */
package co.velvevo.ztrader.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

import co.velvevo.ztrader.util.ExchangeConfig;

class PairSpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    public void onItemSelected(final AdapterView<?> spinner, final View view, final int position, long id) {
        // Clearing first means the field is left empty if the fetch fails, since TickerFetchTask
        // then writes nothing.
        this.amountField.setText("");
        // The exchange comes from the exchange spinner's position at selection time, used as an
        // index into fragment.exchangeNames.
        int exchange = ExchangeConfig.findExchangeIndex(this.fragment.exchangeNames.get(this.exchangeSpinner.getSelectedItemPosition()));
        CurrencyPair pair = this.pairs.get(position);
        // The network fetch runs at once on a thread of its own, which ends with it.
        new Thread(new TickerFetchTask(this, exchange, pair)).start();
    }

    public void onNothingSelected(final AdapterView<?> adapterView) {
    }

    PairSpinnerSelectListener(final AlertsFragment fragment, final EditText amountEdit, final Spinner exchangeSpinner, final List<CurrencyPair> pairs) {
        this.fragment = fragment;
        this.amountField = amountEdit;
        this.exchangeSpinner = exchangeSpinner;
        this.pairs = pairs;
    }

    final AlertsFragment fragment;
    final EditText amountField;
    final Spinner exchangeSpinner;
    final List<CurrencyPair> pairs;
}
