/*
 * Copies the futures checkbox state into the current exchange specification's Use_Futures
 * parameter each time it changes, overwriting the previous value.
 */
package co.velvevo.ztrader.activity;

import android.widget.CompoundButton;

class FuturesCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ExchangeFragment fragment;

    FuturesCheckedListener(final ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MainActivity.exchange.getExchangeSpecification().setExchangeSpecificParametersItem("Use_Futures", isChecked);


    }
}
