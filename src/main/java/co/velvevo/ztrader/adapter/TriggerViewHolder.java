/*
 * Caches the five text views of one trigger row for TriggerAdapter.
 */
package co.velvevo.ztrader.adapter;

import android.widget.TextView;

class TriggerViewHolder {

    final TriggerAdapter owner;

    TextView exchangeView, pairView, conditionView, sideView, valueView;

    TriggerViewHolder(TriggerAdapter owner) {
        this.owner = owner;
    }
}
