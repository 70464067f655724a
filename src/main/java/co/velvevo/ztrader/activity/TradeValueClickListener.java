/*
 * Shows a toast with the value of a tapped history trade, price times amount, in the pair's
 * counter currency.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import co.velvevo.ztrader.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import org.knowm.xchange.dto.marketdata.Trade;

class TradeValueClickListener implements AdapterView.OnItemClickListener {

    final HistoryActivity activity;

    TradeValueClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // Positions past the end of the rows list are ignored.
        if (activity.rows != null && activity.rows.size() > position) {

            Trade trade = activity.rows.get(position).getTrade();

            // The product is rounded half up to four significant digits: a price of 1.2345 times
            // an amount of 3 gives 3.7035, shown as 3.704.
            BigDecimal amount = trade.getPrice().multiply(trade.getTradableAmount(),
                    new MathContext(4, RoundingMode.HALF_UP)).stripTrailingZeros();
            String toast = activity.getText(R.string.value) + ": " + amount.toPlainString()
                    + " " + trade.getCurrencyPair().counter.getCurrencyCode();
            Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();

        }

    }

}
