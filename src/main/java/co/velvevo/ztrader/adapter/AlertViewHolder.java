/*
 * Caches the five text views of one alert row for AlertAdapter.
 */
package co.velvevo.ztrader.adapter;

import android.widget.TextView;

class AlertViewHolder {

    final AlertAdapter owner;

    TextView exchangeView, pairView, lastPriceView, conditionView, statusView;

    AlertViewHolder(AlertAdapter owner) {
        this.owner = owner;
    }
}
