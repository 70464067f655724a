/*
 * Turns a tap in the exchange-name list into an exchange index, then opens the add-pair dialog for
 * that exchange.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import co.velvevo.ztrader.util.ExchangeConfig;

class AddPairExchangeChoiceListener implements DialogInterface.OnClickListener {
    final UpdatePairsActivity activity;
    final String[] exchanges;

    AddPairExchangeChoiceListener(UpdatePairsActivity activity, String[] exchanges) {
        this.activity = activity;
        this.exchanges = exchanges;
    }

    @Override
    public void onClick(DialogInterface d, int which) {

        // The dialog lists names, so the chosen name is mapped back to its index through
        // ExchangeConfig; the activity's dialog takes the index, not the name.
        int exchange = ExchangeConfig.findExchangeIndex(exchanges[which]);

        activity.showAddPairDialog(exchange);
    }
}
