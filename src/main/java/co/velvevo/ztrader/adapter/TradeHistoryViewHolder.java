/*
 * Keeps a history row's four text views so TradeHistoryAdapter rebinds recycled rows without new
 * lookups.
 */
package co.velvevo.ztrader.adapter;

import android.widget.TextView;

class TradeHistoryViewHolder {
    TextView pairText;
    TextView timestampText;
    TextView limitText;
    TextView amountText;

    final TradeHistoryAdapter adapter;

    TradeHistoryViewHolder(TradeHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
