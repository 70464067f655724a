/*
 * Applies a freshly loaded list of account items to the portfolio screen. It replaces the
 * fragment's item list, refreshes the adapter and sums the BTC and USD values of the balance
 * items. It can add the open-order estimate to those sums, then writes the total in the unit the
 * fragment has selected. Last, it shows either the pie chart or the list, depending on the
 * fragment's loaded flag. It changes views, so it has to run on the UI thread.
 */
package co.velvevo.ztrader.ui;

import android.text.Html;
import android.view.View;

import co.velvevo.ztrader.items.AccountInfoItem;
import co.velvevo.ztrader.market.Market;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;

class BalanceRefresher implements Runnable {
    final PortfolioFragment fragment;
    final List items;

    BalanceRefresher(PortfolioFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void run() {
        fragment.topLayout.setVisibility(View.VISIBLE);
        fragment.bottomLayout.setVisibility(View.VISIBLE);
        fragment.switchButton.setEnabled(true);

        // Clearing before adding replaces the old contents instead of appending to them, and the
        // totals below are then computed over the new list.
        fragment.items.clear();
        fragment.items.addAll(items);
        fragment.adapter.notifyDataSetChanged();

        fragment.imageView.setVisibility(View.GONE);
        fragment.titleText.setVisibility(View.GONE);
        BigDecimal totalBtc = BigDecimal.ZERO;
        BigDecimal totalUsd = BigDecimal.ZERO;
        // Only items flagged as balances count. A missing BTC or USD value is skipped on its own,
        // so an item that has only a USD value still adds to the USD total.
        for (AccountInfoItem infoItem : fragment.items) {
            if (infoItem.isBalance()) {
                if (infoItem.getBtcValue() != null) {
                    totalBtc = totalBtc.add(infoItem.getBtcValue());
                }
                if (infoItem.getUsdValue() != null) {
                    totalUsd = totalUsd.add(infoItem.getUsdValue());
                }
            }
        }

        if (fragment.includeOpenOrdersBox.isChecked()) {
            // The estimate is in USD and is converted to BTC by dividing by the BTC price in USD,
            // to 8 significant digits. For example, 500 USD at a price of 25000 adds 0.02 BTC. If
            // the price lookup or the division throws, the USD total still includes the estimate
            // but the BTC total does not.
            if (fragment.estimate.signum() != 0) {
                totalUsd = totalUsd.add(fragment.estimate);
                try {
                    BigDecimal usdBtcPrice = new BigDecimal(Market.coinMap.get("BTC").getPrice().getUSD());
                    totalBtc = totalBtc.add(fragment.estimate.divide(usdBtcPrice, new MathContext(8, RoundingMode.HALF_UP)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (fragment.estimateUsd) {
            // USD is shown as a whole number truncated toward zero, so 1234.99 becomes 1234. BTC
            // is rounded half-up to three decimals, so 0.12345 becomes 0.123.
            fragment.estimateText.setText(Html.fromHtml("<b>" + totalUsd.toBigInteger().toString() + "</b> USD"));
        } else {
            fragment.estimateText.setText(Html.fromHtml("<b>" + totalBtc.setScale(3, RoundingMode.HALF_UP).toPlainString() + "</b> BTC"));
        }

        // The loaded flag is the same one PieToggleListener flips. When it is set, the chart is
        // restored fully opaque and placed above the list.
        if (fragment.loaded) {
            fragment.portfolioList.setVisibility(View.INVISIBLE);
            fragment.pieChart.setVisibility(View.VISIBLE);
            fragment.pieChart.setAlpha(1.0f);
            fragment.pieChart.bringToFront();

        } else {
            fragment.portfolioList.setVisibility(View.VISIBLE);
            fragment.pieChart.setVisibility(View.INVISIBLE);
            fragment.pieChart.setAlpha(0.0f);
            fragment.portfolioList.bringToFront();
        }
    }
}
