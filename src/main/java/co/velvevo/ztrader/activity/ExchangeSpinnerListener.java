/*
 * Maps the chosen spinner entry to an exchange index and stores it on the create-key screen.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.AdapterView;

import co.velvevo.ztrader.util.ExchangeConfig;

class ExchangeSpinnerListener implements AdapterView.OnItemSelectedListener {

    final CreateKeyActivity activity;
    final String[] choices;

    ExchangeSpinnerListener(CreateKeyActivity activity, String[] choices) {
        this.activity = activity;
        this.choices = choices;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        // choices must hold the same entries in the same order as the spinner, because pos indexes
        // it directly.
        String selection = choices[pos];
        activity.setExchangeIndex(ExchangeConfig.findExchangeIndex(selection));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
