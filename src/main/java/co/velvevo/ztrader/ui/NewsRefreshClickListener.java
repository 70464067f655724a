/*
 * Refresh button handler: reloads news through the fragment only when the device is online;
 * otherwise it shows a no-connection toast and leaves the current list shown.
 */
package co.velvevo.ztrader.ui;

import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.NetworkUtils;

class NewsRefreshClickListener implements View.OnClickListener {

    final NewsFragment fragment;

    NewsRefreshClickListener(NewsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isConnected(fragment.activity)) {
            Toast.makeText(fragment.activity, R.string.no_connection, Toast.LENGTH_SHORT).show();
        } else {
            fragment.loadNews();
        }
    }
}
