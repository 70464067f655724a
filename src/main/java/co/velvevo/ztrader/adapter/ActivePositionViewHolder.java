/*
 * Caches the eight text views of one active position row, bound to its ActivePositionAdapter.
 */
package co.velvevo.ztrader.adapter;

import android.widget.TextView;

class ActivePositionViewHolder {

    final ActivePositionAdapter owner;

    TextView idView, pairView, typeView, amountView, basePriceView, plView, swapCostView, statusView;

    ActivePositionViewHolder(ActivePositionAdapter owner) {
        this.owner = owner;
    }
}
