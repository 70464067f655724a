/*
 * Shows a toast with the value of the tapped trade row, price times amount, in the pair's counter
 * currency.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import co.velvevo.ztrader.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

final class ValueItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int row, long l) {
        // A null list, or a row index past its end, is ignored.
        if ((MainActivity.tradeEntries != null) && (MainActivity.tradeEntries.size() > row)) {
            final BigDecimal price = MainActivity.tradeEntries.get(row).getPrice();
            // The amount is parsed from the row's display text, so text that is not a plain number
            // throws NumberFormatException.
            final BigDecimal amount = new BigDecimal(MainActivity.tradeEntries.get(row).getAmountText().toString());
            // Rounded to four significant digits, half up: a price of 123.456 times an amount of 2
            // is 246.912, shown as 246.9.
            final BigDecimal value = price.multiply(amount, new MathContext(4, RoundingMode.HALF_UP));
            final String valueText = value.stripTrailingZeros().toPlainString();
            final String currencyCode = MainActivity.tradeEntries.get(row).getTrade().getCurrencyPair().counter.getCurrencyCode();
            String message = MainActivity.instance.getText(R.string.value) + ": " + valueText + " " + currencyCode;
            Toast.makeText(MainActivity.instance, message, Toast.LENGTH_SHORT).show();
        }
    }
}
