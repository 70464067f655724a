/*
 * Turns the create dialog's positive click into an alert request. It reads the exchange, pair and
 * direction spinners, maps the exchange name to its ExchangeConfig index, and posts an
 * AlertCreateTask to the UI thread. That task reads the amount field only when it runs.
 */
package co.velvevo.ztrader.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.util.ExchangeConfig;

/**
 * Reads the three spinners and hands the chosen exchange, pair and direction to AlertCreateTask on the
 * UI thread.
 */
class AlertCreateClickListener implements DialogInterface.OnClickListener {
    public void onClick(final DialogInterface dialogInterface, final int i) {
        // A spinner with nothing selected reports -1, so each index then falls back to 0, the
        // first entry.
        int exchangeIndex = (this.exchangeSpinner.getSelectedItemPosition() == -1) ? 0 : this.exchangeSpinner.getSelectedItemPosition();
        int pairIndex = (this.pairSpinner.getSelectedItemPosition() != -1) ? this.pairSpinner.getSelectedItemPosition() : 0;
        // second entry of the direction spinner is Alert.DOWN, anything else Alert.UP
        int direction = (this.directionSpinner.getSelectedItemPosition() == 1) ? Alert.DOWN : Alert.UP;
        // The exchange spinner's position is used as an index into fragment.exchangeNames, and
        // findExchangeIndex turns that name into the id stored on the alert.
        int exchange = ExchangeConfig.findExchangeIndex(this.fragment.exchangeNames.get(exchangeIndex));
        // The pair spinner position is used directly as an index into pairs, so both must list the
        // pairs in the same order.
        CurrencyPair pair = this.pairs.get(pairIndex);
        this.fragment.activity.runOnUiThread(new AlertCreateTask(this, exchange, pair, direction));
    }

    /**
     * priceField is the amount EditText; AlertCreateTask reads it later through this listener.
     */
    AlertCreateClickListener(final AlertsFragment fragment, final Spinner exchangeSpinner, final Spinner pairSpinner, final Spinner directionSpinner, final List<CurrencyPair> pairs, final EditText amountEdit) {
        this.fragment = fragment;
        this.exchangeSpinner = exchangeSpinner;
        this.pairSpinner = pairSpinner;
        this.directionSpinner = directionSpinner;
        this.pairs = pairs;
        this.priceField = amountEdit;
    }

    final AlertsFragment fragment;
    final Spinner exchangeSpinner;
    final Spinner pairSpinner;
    final Spinner directionSpinner;
    final List<CurrencyPair> pairs;
    final EditText priceField;
}
