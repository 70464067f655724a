/*
 * Keeps the amount, price and total fields of the main screen consistent after any edit. Each
 * field is parsed, and unreadable text counts as zero. A zero price means trading at market using
 * lastPrice. When the total field has focus, the amount is derived from it; otherwise the total is
 * derived from the amount, with a "~" prefix marking a total estimated at market price.
 * MainActivity.updatingInputs is shared by all calls and blocks re-entry while fields are
 * rewritten.
 */
package co.velvevo.ztrader.activity;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;
import java.math.RoundingMode;

final class PriceTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence charSequence,
                                  int i,
                                  int i1,
                                  int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Guard against re-entry while this watcher updates the other fields
        if (!MainActivity.updatingInputs) {

            MainActivity.updatingInputs = true;

            BigDecimal baseQuantity;
            try {

                baseQuantity = new BigDecimal(MainActivity.amountInput.getText().toString());

            } catch (Exception e) {

                baseQuantity = BigDecimal.ZERO;

            }

            BigDecimal price;
            try {

                price = new BigDecimal(MainActivity.priceInput.getText().toString());

            } catch (Exception e) {

                price = BigDecimal.ZERO;

            }

            BigDecimal counterQuantity;
            try {

                // The "~" that marks a market estimate is removed so that an estimated total still
                // parses.
                counterQuantity = new BigDecimal(MainActivity.totalInput.getText().toString().replace("~", ""));

            } catch (Exception e) {

                counterQuantity = BigDecimal.ZERO;

            }

            // An empty or zero price field means trading at market, so lastPrice is used as the
            // price below.
            if (price.signum() == 0) {

                MainActivity.atMarketPrice = true;

            } else {

                MainActivity.atMarketPrice = false;

            }

            if (MainActivity.totalInput.hasFocus()) {

                // Counter quantity has focus
                if (counterQuantity.signum() != 0) {

                    if (MainActivity.atMarketPrice) {

                        try {

                            // divide with amountContext rounds to its precision in significant
                            // digits: a total of 10 at a price of 3 with precision 4 gives 3.333.
                            // A zero or missing lastPrice throws, and the error is reported rather
                            // than propagated.
                            MainActivity.amountInput.setText(counterQuantity
                                    .divide(MainActivity.lastPrice, MainActivity.amountContext)
                                    .stripTrailingZeros().toPlainString());

                        } catch (Exception e) {

                            MainActivity.reportError(e);

                        }

                    } else {

                        try {

                            // price is nonzero here, because a zero price takes the market branch.
                            BigDecimal result = counterQuantity
                                    .divide(price, MainActivity.amountContext);
                            MainActivity.amountInput.setText(result
                                    .stripTrailingZeros()
                                    .toPlainString());

                        } catch (Exception e) {

                            MainActivity.reportError(e);

                        }

                    }

                } else {

                    // A zero or unreadable total clears the amount.
                    MainActivity.amountInput.setText("");

                }

            } else {

                // Base quantity has focus
                if (baseQuantity.signum() != 0) {

                    if (MainActivity.atMarketPrice) {

                        // precision is used as the number of decimal places. For example, with
                        // precision 4, 1.23456 × 2 gives 2.46912, shown as "2.4691".
                        counterQuantity = baseQuantity
                                .multiply(MainActivity.lastPrice)
                                .setScale(MainActivity.amountContext.getPrecision(), RoundingMode.HALF_UP);

                        // The "~" prefix shows that the total is estimated from the last price.
                        MainActivity.totalInput.setText("~" + counterQuantity.stripTrailingZeros().toPlainString());

                    } else {

                        counterQuantity = baseQuantity
                                .multiply(price)
                                .setScale(MainActivity.amountContext.getPrecision(), RoundingMode.HALF_UP);
                        MainActivity.totalInput.setText(counterQuantity.stripTrailingZeros().toPlainString());

                    }

                } else {

                    // Likewise, a zero or unreadable amount clears the total.
                    MainActivity.totalInput.setText("");

                }

            }

            MainActivity.updatingInputs = false;

        }

    }

}
