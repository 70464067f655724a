/*
 * Does the same for the percent-alert load task: it cancels the fragment's current toast and
 * briefly shows the unable-to-download-pairs message.
 */
package co.velvevo.ztrader.ui;

import android.widget.Toast;

import co.velvevo.ztrader.R;

class PairDownloadFailedToast implements Runnable {
    final PercentPairLoadTask task;

    public void run() {
        this.task.listener.fragment.toast.cancel();
        Toast.makeText(this.task.listener.fragment.activity, R.string.unable_to_download_currency_pairs_please_try_again_later, Toast.LENGTH_SHORT).show();
    }

    PairDownloadFailedToast(PercentPairLoadTask task) {
        this.task = task;

    }
}
