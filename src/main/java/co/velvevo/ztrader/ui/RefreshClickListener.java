/*
 * On click, shows a no-connection toast when NetworkUtils reports no connection. Otherwise it asks
 * the fragment to start its alarm service, as AlertCreateTask also does after adding an alert.
 */
package co.velvevo.ztrader.ui;

import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.NetworkUtils;

class RefreshClickListener implements View.OnClickListener {

    public void onClick(final View view) {
        if (!NetworkUtils.isConnected(this.fragment.activity)) {
            Toast.makeText(this.fragment.activity, R.string.no_connection, Toast.LENGTH_SHORT).show();
        } else {
            this.fragment.startAlarmService();
        }
    }

    RefreshClickListener(final AlertsFragment fragment) {
        this.fragment = fragment;
    }

    final AlertsFragment fragment;
}
