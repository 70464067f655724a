/*
 * Toggles the portfolio screen between the item list and a pie chart of each holding's BTC value.
 * Each tap flips the fragment's loaded flag, disables the switch button, fades out the outgoing
 * view and zooms in the incoming one. The Hide and Show animation listeners complete the switch
 * when the animations end. Before switching to the chart, it rebuilds the chart entries and the
 * padded legend labels from the fragment's items.
 */
package co.velvevo.ztrader.ui;

import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.items.AccountInfoItem;
import co.velvevo.ztrader.util.ExchangeConfig;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Legend;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;

class PieToggleListener implements View.OnClickListener {
    final PortfolioFragment fragment;

    PieToggleListener(PortfolioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // While no items are loaded, the tap does nothing, and the flag and button stay as they
        // are.
        if (!fragment.items.isEmpty()) {
            fragment.loaded = !fragment.loaded;
            // Disabling the button stops a second tap from starting overlapping animations, and
            // the hide listeners re-enable it when the fade-out ends.
            fragment.switchButton.setEnabled(false);

            if (fragment.loaded) {
                fragment.pieChart.setAlpha(1.0f);
                fragment.switchButton.setImageResource(R.drawable.ic_action_view_as_list);

                // This total includes every item that has a BTC value, not only balance items, so
                // the percentages below are shares of that wider total.
                BigDecimal totalBtc = BigDecimal.ZERO;
                for (AccountInfoItem item : fragment.items) {
                    totalBtc = item.getBtcValue() != null ? totalBtc.add(item.getBtcValue()) : totalBtc;
                }

                ArrayList<Entry> entries = new ArrayList<Entry>();
                ArrayList<String> labels = new ArrayList<String>();

                for (int i = 0; i < fragment.items.size(); i++) {
                    AccountInfoItem item = fragment.items.get(i);

                    // Only positive balances with a positive BTC value get a slice. Each entry's
                    // x-index is its position among the entries added so far, so the slices stay
                    // contiguous even when items are skipped.
                    if (item.isBalance() && item.getBtcValue() != null && item.getBalance().signum() > 0 && item.getBtcValue().signum() > 0) {
                        entries.add(new Entry(Float.parseFloat(item.getBtcValue().toPlainString()), entries.size()));
                        BigDecimal percentage = null;
                        try {
                            // Computes the share in percent with two decimals: 0.25 of a 1.0 total
                            // gives 0.25, then 25, then 25.00. If the division throws, the label
                            // is left without a percentage.
                            percentage = item.getBtcValue().divide(totalBtc, new MathContext(8, RoundingMode.HALF_UP)).movePointRight(2).setScale(2, RoundingMode.HALF_UP);
                        } catch (Exception e) {
                        }
                        String name;
                        if (item.getCurrency() != null && !item.getCurrency().equals("")) {
                            name = item.getTitle() + " (" + item.getCurrency() + ")";
                        } else {
                            name = item.getTitle();
                        }
                        if (percentage != null) {
                            // Percentages below 10 get an extra space after the dash so that
                            // one-digit and two-digit values line up, for example "BTC -  9.50%"
                            // and "LTC - 25.00%".
                            if (percentage.compareTo(new BigDecimal("10")) == -1) {
                                name = name + " -  " + percentage + "%";
                            } else {
                                name = name + " - " + percentage + "%";
                            }
                        }

                        labels.add(name);
                    }
                }

                // Finds the longest label length, which is the width every label is padded to.
                int length = 0;
                for (String label : labels) {
                    length = label.length() > length ? label.length() : length;
                }

                // Pad the labels so the percentages line up in the monospace legend
                for (int i = 0; i < labels.size(); i++) {
                    // Each pass splits at the dash and rebuilds the label with one more space
                    // before it, so "ETH -  9.50%" becomes "ETH  -  9.50%". This repeats until the
                    // label reaches the longest length.
                    while (labels.get(i).length() < length) {
                        String[] split = labels.get(i).split("-");
                        labels.set(i, split[0] + " -" + split[1]);
                    }
                }

                PieDataSet dataSet = new PieDataSet(entries, "");
                dataSet.setSliceSpace(0f);
                dataSet.setColors(ColorTemplate.COLORFUL_COLORS);

                // Labels and entries are added in the same loop under the same condition, so the
                // i-th label names the i-th slice.
                PieData data = new PieData(labels, dataSet);
                fragment.pieChart.setData(data);
                // Passing null clears any slice highlight left from an earlier display.
                fragment.pieChart.highlightValues(null);
                fragment.pieChart.setCenterText(ExchangeConfig.getExchangeName(MainActivity.currentExchange) + " " + fragment.activity.getText(R.string.portfolio));
                // A failure while setting up the legend is caught, so the chart is still redrawn
                // and the animations still run.
                try {
                    Legend legend = fragment.pieChart.getLegend();
                    legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
                    legend.setXEntrySpace(7.0f);
                    legend.setYEntrySpace(5.0f);
                    legend.setTypeface(Typeface.MONOSPACE);
                    legend.setTextSize(10.0f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragment.pieChart.invalidate();

                AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                fadeOutAnimation.setDuration(500);
                fadeOutAnimation.setAnimationListener(new HideListAnimationListener(this));

                Animation fadeInAnimation = AnimationUtils.loadAnimation(fragment.activity, R.anim.zoom_in);
                fadeInAnimation.setDuration(500);
                fadeInAnimation.setAnimationListener(new ShowPieAnimationListener(this));

                // Both animations last 500 ms. HideListAnimationListener hides the list and
                // re-enables the button when the fade-out ends, and ShowPieAnimationListener
                // receives the chart's zoom-in events.
                fragment.portfolioList.startAnimation(fadeOutAnimation);
                fragment.pieChart.startAnimation(fadeInAnimation);
            } else {
                // Switching back to the list rebuilds nothing and reuses the chart data already
                // set; only the icon and the animations change.
                fragment.switchButton.setImageResource(R.drawable.ic_action_pie_chart);
                AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                fadeOutAnimation.setDuration(500);
                fadeOutAnimation.setAnimationListener(new HidePieAnimationListener(this));

                Animation fadeInAnimation = AnimationUtils.loadAnimation(fragment.activity, R.anim.zoom_in);
                fadeInAnimation.setDuration(500);
                fadeInAnimation.setAnimationListener(new ShowListAnimationListener(this));


                // The roles are swapped here: the list zooms in and the chart fades out, and
                // HidePieAnimationListener hides the chart and re-enables the button at the end.
                fragment.portfolioList.startAnimation(fadeInAnimation);
                fragment.pieChart.startAnimation(fadeOutAnimation);
            }
        }
    }
}
