/*
 * Refresh button handler. It reloads the chart only when NetworkUtils reports a connection.
 * Otherwise it shows a short no-connection toast and leaves the current chart as it is.
 */
package co.velvevo.ztrader.ui;

import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.NetworkUtils;

class ChartRefreshClickListener implements View.OnClickListener {
    final ChartFragment fragment;

    ChartRefreshClickListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isConnected(this.fragment.activity)) {
            Toast.makeText(this.fragment.activity,
                    R.string.no_connection,
                    Toast.LENGTH_SHORT).show();
        } else {
            this.fragment.reload();
        }
    }
}
