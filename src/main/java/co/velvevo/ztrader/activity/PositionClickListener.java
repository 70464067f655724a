/*
 * Handles a tap on a row of the positions list. It reads that position's amount and posts
 * CopyAmountRunnable to the main handler.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.AdapterView;

import java.math.BigDecimal;

import org.knowm.xchange.bitfinex.v1.dto.trade.BitfinexActivePositionsResponse;

class PositionClickListener implements AdapterView.OnItemClickListener {
    final PositionsDialogRunnable task;

    PositionClickListener(PositionsDialogRunnable task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int row, long l) {
        // The row index goes straight into the list held by PositionsDialogRunnable. That is the
        // same list given to the adapter, so rows and positions stay aligned; the list is
        // raw-typed, hence the cast.
        final BitfinexActivePositionsResponse response = (BitfinexActivePositionsResponse) task.positions.get(row);
        final BigDecimal amount = response.getAmount();
        MainActivity.handler.post(new CopyAmountRunnable(this, amount));
    }
}
