/*
 * Starts a TradeListBuildTask for the pair picked in the dialog. The last entry stands for all
 * pairs and passes a plain Object. Any other entry is split on "/", so "ABC/XYZ" becomes base ABC
 * and counter XYZ.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import org.knowm.xchange.currency.CurrencyPair;

class PairSelectClickListener implements DialogInterface.OnClickListener {

    final HistoryActivity activity;
    final String[] pairs;

    PairSelectClickListener(HistoryActivity activity, String[] pairs) {
        this.activity = activity;
        this.pairs = pairs;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        if (which == pairs.length - 1)
            new TradeListBuildTask(activity).execute(new Object());
        else
            new TradeListBuildTask(activity).execute(new CurrencyPair(pairs[which]
                    .split("/")[0], pairs[which].split("/")[1]));

    }

}
