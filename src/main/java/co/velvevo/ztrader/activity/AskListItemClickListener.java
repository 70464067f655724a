/*
 * Handles a tap on a row of the ask list, but only when a key is loaded. A colored row is matched
 * by limit price against the open orders, and a confirm dialog offers to cancel that order through
 * CancelOrderClickListener. Any other row copies its price into the price field. It also fills the
 * amount field with the summed amounts of every row from the top down to the tapped one, capped at
 * the base balance, and then focuses that field.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.items.OrderRow;
import co.velvevo.ztrader.util.KeyboardUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.knowm.xchange.dto.trade.LimitOrder;

final class AskListItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        if (MainActivity.hasKey) {

            OrderRow row = (OrderRow) MainActivity.askList.getItemAtPosition(position);

            if (row.isColored()) {

                // Stays empty when no open order has the row's price; when several do, the last
                // one in the list wins.
                String orderID = "";

                if (MainActivity.openOrders != null) {

                    List<LimitOrder> openOrdersList = new ArrayList<>();

                    if (MainActivity.openOrders.getOpenOrders() != null)
                        openOrdersList.addAll(MainActivity.openOrders.getOpenOrders());

                    for (int i = 0; i < openOrdersList.size(); i++) {

                        LimitOrder o = openOrdersList.get(i);

                        if (o.getLimitPrice()
                                .compareTo(row.getOrder().getLimitPrice()) == 0) {

                            orderID = o.getId();

                        }

                    }

                }

                new AlertDialog.Builder(MainActivity.instance)
                        .setTitle(R.string.please_confirm_cancel)
                        .setPositiveButton(R.string.yes, new CancelOrderClickListener(this, orderID))
                        .setNegativeButton(R.string.no, null)
                        .show();

            } else {

                MainActivity.priceInput.setText(row.getOrder()
                        .getLimitPrice()
                        .stripTrailingZeros()
                        .toPlainString());

                BigDecimal sumAmount = BigDecimal.ZERO;

                // Sums rows 0 through position, so the amount also covers every cheaper ask above
                // the tapped row: amounts 0.5, 0.3 and 0.2 tapped at position 1 give 0.8.
                for (int j = 0; j <= position; j++)

                    sumAmount = sumAmount
                            .add(((OrderRow) MainActivity.askList.getItemAtPosition(j))
                                    .getOrder()
                                    .getTradableAmount(), MainActivity.amountContext);

                // The sum is capped at the base balance: with 0.8 summed and a balance of 0.6, the
                // field gets 0.6.
                if (sumAmount.compareTo(MainActivity.baseBalance) == 1)
                    sumAmount = MainActivity.baseBalance;

                // A zero or negative balance leaves the field empty rather than showing 0.
                if (sumAmount.signum() < 1) {

                    MainActivity.amountInput.setText("");

                } else {

                    // FLOOR cuts to precision decimal places, so 0.123456 with precision 4 becomes
                    // 0.1234 and the shown amount never exceeds the capped sum.
                    MainActivity.amountInput.setText(sumAmount
                            .setScale(MainActivity.amountContext.getPrecision(), RoundingMode.FLOOR)
                            .stripTrailingZeros()
                            .toPlainString());

                }

                MainActivity.amountInput.requestFocus();
                MainActivity.amountInput.selectAll();

                if (MainActivity.prefs.getBoolean("pref_auto_show_keyboard", true))
                    KeyboardUtils.showKeyboard(MainActivity.instance, MainActivity.amountInput);

            }

        }

    }

}
