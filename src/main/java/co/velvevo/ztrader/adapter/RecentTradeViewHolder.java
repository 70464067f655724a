/*
 * Caches the time, price and amount text views of one recent trade row.
 */
package co.velvevo.ztrader.adapter;

import android.widget.TextView;

class RecentTradeViewHolder {

    final RecentTradeAdapter owner;

    TextView timestampView, limitView, amountView;

    RecentTradeViewHolder(RecentTradeAdapter owner) {
        this.owner = owner;
    }
}
