/*
 * Retries the pair update for one exchange row when its button is tapped. It checks connectivity
 * first and shows a "no connection" toast when offline.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.NetworkUtils;

class RetryClickListener implements View.OnClickListener {
    final UpdatePairsActivity activity;
    final int position;

    RetryClickListener(UpdatePairsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isConnected(activity.getApplicationContext())) {
            // A fresh task is built each tap because an AsyncTask instance can be executed only
            // once. Toasts are on, so the user sees the result.
            new PairUpdateTask(activity, position, true).execute();
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.no_connection,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
