/*
 * Turns a tap in the exchange choice dialog into a pair load: the chosen label is mapped to an
 * exchange index, and PairsLoadTask runs on the shared thread pool rather than the serial
 * AsyncTask executor.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;

import co.velvevo.ztrader.util.ExchangeConfig;

class PairChoiceListener implements DialogInterface.OnClickListener {
    final ManagePairsActivity activity;
    final CharSequence[] sequences;

    PairChoiceListener(final ManagePairsActivity activity, final CharSequence[] sequences) {
        this.activity = activity;
        this.sequences = sequences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int index = ExchangeConfig.findExchangeIndex(sequences[which].toString());

        new PairsLoadTask(activity, index).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }
}
