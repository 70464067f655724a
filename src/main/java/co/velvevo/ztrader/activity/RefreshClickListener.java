/*
 * Refresh button handler. When the device reports a connection it starts a TickerTask for the
 * current pair and exchange; otherwise it shows a no-connection toast.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.task.TickerTask;
import co.velvevo.ztrader.util.NetworkUtils;

class RefreshClickListener implements View.OnClickListener {
    final MainActivity activity;

    RefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isConnected(activity)) {
            // Pair and exchange are read at click time, so the refresh follows whatever is
            // selected now.
            final TickerTask tickerTask = new TickerTask(activity, MainActivity.currencyPair, MainActivity.currentExchange);
            tickerTask.execute();
        } else {
            Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }
}
