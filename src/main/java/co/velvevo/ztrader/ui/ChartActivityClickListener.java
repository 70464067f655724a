/*
 * Opens ChartActivity for the main screen's current selection. The exchange index and the base and
 * counter currency codes are passed as the extras exchange, baseSymbol and counterSymbol.
 */
package co.velvevo.ztrader.ui;

import android.content.Intent;
import android.view.View;

import co.velvevo.ztrader.activity.ChartActivity;
import co.velvevo.ztrader.activity.MainActivity;

class ChartActivityClickListener implements View.OnClickListener {
    final ChartFragment fragment;

    ChartActivityClickListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.activity, ChartActivity.class);
        // MainActivity's static values are read when the click happens, so the latest selection is
        // the one sent.
        intent.putExtra("exchange", MainActivity.currentExchange);
        intent.putExtra("baseSymbol", MainActivity.currencyPair.base.getCurrencyCode());
        intent.putExtra("counterSymbol", MainActivity.currencyPair.counter.getCurrencyCode());
        this.fragment.activity.startActivity(intent);
    }
}
