/*
 * PricePairLoadTask posts this to the UI thread just before it downloads pairs. The toast is
 * stored in fragment.toast so that the later fill or failure runnable can cancel it.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ExchangeConfig;

/**
 * Locks the pair spinner and dialog's positive button and shows a "downloading" toast.
 */
class PairDownloadStartedToast implements Runnable {
    public void run() {
        this.task.listener.pairSpinner.setEnabled(false);
        // The button stays off until a fill runnable turns it back on, so no alert can be created
        // while pairs is still empty.
        this.task.listener.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        this.task.listener.fragment.toast = Toast.makeText(this.task.listener.fragment.activity, R.string.downloading_pairs_please_wait_, Toast.LENGTH_SHORT);
        this.task.listener.fragment.toast.show();
        // When the chosen exchange matches the index constant compared here, an extra notice toast
        // follows the downloading one.
        if (ExchangeConfig.findExchangeIndex(this.task.listener.fragment.exchangeNames.get(this.task.position)) == ExchangeConfig.exchIndexCryptsy) {
            Toast.makeText(this.task.listener.fragment.activity, R.string.cryptsy_takes_a_while, Toast.LENGTH_SHORT).show();
        }
    }

    PairDownloadStartedToast(PricePairLoadTask task) {
        this.task = task;
    }

    final PricePairLoadTask task;
}
