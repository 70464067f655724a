/*
 * Handles taps on rows of MainActivity.bidList, and only while MainActivity.hasKey is set. A
 * colored row starts a cancel: the open order with the row's limit price is found in
 * MainActivity.openOrders, and its id goes to a yes/no dialog whose yes button passes it to
 * CancelOrderConfirmListener. Any other row fills the order form with the row's price and with the
 * amount summed down to that row, capped by the counter balance.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import co.velvevo.ztrader.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.knowm.xchange.dto.trade.LimitOrder;

final class BidListItemClickListener implements AdapterView.OnItemClickListener {


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        BigDecimal searchSum = BigDecimal.valueOf(0);

        if (MainActivity.hasKey) {

            co.velvevo.ztrader.items.OrderRow row = (co.velvevo.ztrader.items.OrderRow)  MainActivity.bidList.getItemAtPosition(position);

            if (row.isColored()) {

                // Stays empty when openOrders is null or no open order has the row's price, and
                // the empty id is still passed to the dialog.
                String orderId = "";

                if (MainActivity.openOrders != null) {
                    List<LimitOrder> openOrdersForCurrency = new ArrayList<LimitOrder>();
                    if (MainActivity.openOrders.getOpenOrders() != null
                            ) {
                        openOrdersForCurrency.addAll(MainActivity.openOrders.getOpenOrders());
                    }

                    // the last open order at the clicked price is the one to cancel
                    for (int k = 0; k < openOrdersForCurrency.size(); k++) {
                        // compareTo is used rather than equals, so 2.50 and 2.5 count as the same
                        // price.
                        if ((openOrdersForCurrency.get(k)).getLimitPrice().compareTo(row.getOrder().getLimitPrice()) == 0)
                            orderId = (openOrdersForCurrency.get(k)).getId();
                    }
                }

                new AlertDialog.Builder(MainActivity.instance).setTitle(R.string.please_confirm_cancel)
               .setPositiveButton(R.string.yes, new CancelOrderConfirmListener(this, orderId))
                    .setNegativeButton(R.string.no, null).show();

            } else {

                // toPlainString after stripTrailingZeros avoids exponent form: 250.00 strips to
                // 2.5E+2 but prints as 250.
                MainActivity.priceInput.setText(row.getOrder().getLimitPrice().stripTrailingZeros().toPlainString());

                // Sums rows 0 through the clicked position inclusive. For rows of 1.5, 2 and 0.5,
                // tapping position 2 gives 4. After the loop, row is the clicked row again.
                for (int i = 0; i <= position; i++) {
                    row = (co.velvevo.ztrader.items.OrderRow)  MainActivity.bidList.getItemAtPosition(i);
                    searchSum = searchSum.add(row.getOrder().getTradableAmount(), MainActivity.amountContext);
                }

                // limit the amount to what the counter balance can buy at this price
                try {
                    // With a counter balance of 100 and a price of 50, tradeHave is 2, so a sum of
                    // 4 becomes 2. A zero price, or any other failure in the division, leaves 0,
                    // which clears the field.
                    BigDecimal tradeHave = MainActivity.counterBalance.divide(row.getOrder()
                            .getLimitPrice(), MainActivity.amountContext);
                    if (searchSum.compareTo(tradeHave) > 0)
                        searchSum = tradeHave;
                } catch (Exception e) {
                    searchSum = new BigDecimal(0);
                }

                // Zero or less clears the field. Otherwise the amount is cut with FLOOR to as many
                // decimal places as amountContext's precision, so it is never rounded up past what
                // was summed or afforded.
                if (searchSum.signum() < 1)
                    MainActivity.amountInput.setText("");
                else
                    MainActivity.amountInput.setText(searchSum.setScale(MainActivity.amountContext.getPrecision(),RoundingMode.FLOOR).stripTrailingZeros().toPlainString());

                MainActivity.amountInput.requestFocus();
                MainActivity.amountInput.selectAll();

                if (MainActivity.prefs.getBoolean("pref_auto_show_keyboard", true))
                    co.velvevo.ztrader.util.KeyboardUtils.showKeyboard(MainActivity.instance, MainActivity.amountInput);


            }
        }

    }
}
