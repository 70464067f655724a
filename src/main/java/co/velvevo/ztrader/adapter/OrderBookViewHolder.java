/*
 * Caches the price and amount text views of one order book row.
 */
package co.velvevo.ztrader.adapter;

import android.widget.TextView;

class OrderBookViewHolder {

    final OrderBookAdapter owner;

    TextView limitView, amountView;

    OrderBookViewHolder(OrderBookAdapter owner) {
        this.owner = owner;
    }
}
