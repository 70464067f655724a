package co.velvevo.ztrader.ui;

import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.NetworkUtils;

/**
 * Connectivity is checked first. With no connection, only a toast is shown and the alarm service
 * does not start.
 */
class RefreshClickListener implements View.OnClickListener {

    public void onClick(final View view) {
        if (!NetworkUtils.isConnected(this.outer.activity)) {
            Toast.makeText(this.outer.activity, R.string.no_connection, Toast.LENGTH_SHORT).show();
        } else {
            this.outer.startAlarmService();
        }
    }

    RefreshClickListener(final AlertsFragment fragment) {
        this.outer = fragment;
    }

    final AlertsFragment outer;
}
