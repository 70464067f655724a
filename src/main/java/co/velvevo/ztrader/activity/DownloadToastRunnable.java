/*
 * Runs on the UI thread, posted from PairsLoadTask's background work, to tell the user that pairs
 * are being downloaded.
 */
package co.velvevo.ztrader.activity;

import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ExchangeConfig;

class DownloadToastRunnable implements Runnable {
        final PairsLoadTask owner;
        DownloadToastRunnable(PairsLoadTask owner){
            this.owner = owner;
        }
    @Override
    public void run() {
        // Kept in owner.toast so showPairs can cancel it when loading ends.
        owner.toast = Toast.makeText(owner.activity, R.string.downloading_pairs_,
                        Toast.LENGTH_SHORT);
                owner.toast.show();

                // Alert users to Cryptsy API being slow
                if (owner.exchangeId == ExchangeConfig.exchIndexCryptsy) {
                    // An extra long notice for one particular exchange index; it is not stored, so
                    // showPairs cannot cancel it.
                    Toast.makeText(owner.activity,
                            R.string.cryptsy_takes_a_while,
                            Toast.LENGTH_LONG).show();
                }
    }
}
