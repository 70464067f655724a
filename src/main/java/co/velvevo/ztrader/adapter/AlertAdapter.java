/*
 * Turns saved alerts into list rows showing exchange, pair, last price, condition and a status
 * line, reusing rows through an AlertViewHolder kept in the view tag. Price alerts show a > or <
 * threshold, and their status shows an already-triggered label once the last price has passed that
 * threshold. Other alerts show the percent move and its duration label. For those, the status
 * shows the change between the first and last recorded history prices, coloured by sign. The
 * context is kept to reach strings, arrays and colours during binding.
 */
package co.velvevo.ztrader.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.keep.PastPrice;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;

public class AlertAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    private List<Alert> alerts;

    public AlertAdapter(Context context, List<Alert> alerts) {
        super();

        inflater = LayoutInflater.from(context);

        this.alerts = alerts;

        this.context = context;
    }

    @Override
    public Object getItem(int i) {
        return getAlertAt(i);
    }

    @Override
    public int getCount() {
        return alerts.size();
    }

    public Alert getAlertAt(int i) {
        return alerts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        AlertViewHolder holder;

        if (view == null) {

            holder = new AlertViewHolder(this);

            view = inflater.inflate(R.layout.item_alert_v2, null);
            holder.exchangeView = (TextView) view.findViewById(R.id.textView1);
            holder.pairView = (TextView) view.findViewById(R.id.textView2);
            holder.conditionView = (TextView) view.findViewById(R.id.textView3);
            holder.lastPriceView = (TextView) view.findViewById(R.id.textView4);
            holder.statusView = (TextView) view.findViewById(R.id.textView5);

            view.setTag(holder);

        } else {

            holder = (AlertViewHolder) view.getTag();

        }

        // With an empty list the row is returned with whatever text it already had.
        if (alerts.size() > 0) {

            Alert alert = alerts.get(i);

            // The light font and capitals are set only on Jelly Bean or later; older devices keep
            // the layout's style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.exchangeView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

                holder.exchangeView.setAllCaps(true);
            }

            holder.exchangeView.setText(ExchangeConfig.getExchangeName(alert.getExchange()));

            holder.pairView.setText(alert.getCurrencyPair().toString());

            // The price is bold and the counter currency code plain, for example <b>42000.5</b>
            // USD.
            holder.lastPriceView.setText(
                    Html.fromHtml("<b>" + alert.getLastPrice().stripTrailingZeros().toPlainString() + "</b> " +
                            alert.getCurrencyPair().counter.getCurrencyCode()));

            // type 1: price alert, otherwise percent change alert
            if (alert.getType() == Alert.PRICE) {
                // A reused percent row may still colour the status green or red.
                holder.statusView.setTextColor(holder.conditionView.getTextColors());
                // Only UP uses the above test; every other direction is treated as a below alert.
                if (alert.getDirection() == Alert.UP) {
                    holder.conditionView.setText("> " + alert.getPrice().stripTrailingZeros().toPlainString() +
                            " " + alert.getCurrencyPair().counter.getCurrencyCode());

                    // compareTo returning 1 means strictly above, so a last price equal to the
                    // threshold, say 100 against 100, leaves the status hidden.
                    if (alert.getLastPrice().compareTo(alert.getPrice()) == 1) {
                        holder.statusView.setText(R.string.already_triggered);
                        holder.statusView.setVisibility(View.VISIBLE);
                    } else {
                        // Hiding the status matters for recycled rows, which may still show an
                        // earlier triggered label.
                        holder.statusView.setVisibility(View.GONE);
                    }
                } else {
                    holder.conditionView.setText("< " + alert.getPrice().stripTrailingZeros().toPlainString() +
                            " " + alert.getCurrencyPair().counter.getCurrencyCode());

                    // Here triggering needs the last price strictly below the threshold; equality
                    // again does not count.
                    if (alert.getLastPrice().compareTo(alert.getPrice()) == -1) {
                        holder.statusView.setText(R.string.already_triggered);
                        holder.statusView.setVisibility(View.VISIBLE);
                    } else {
                        holder.statusView.setVisibility(View.GONE);
                    }
                }
            } else {

                // The duration value indexes this resource array, so it must lie within the
                // array's bounds.
                String[] time = context.getResources().getStringArray(R.array.alert_durations);

                if (alert.getDirection() == Alert.UP) {
                    // The percent is stored as a fraction: 0.055 moves to 5.5 and toBigInteger
                    // truncates it, giving an up arrow, then 5% in the chosen duration.
                    holder.conditionView.setText("\u25B2 " +
                            alert.getPercent().movePointRight(2).toBigInteger() +
                                    "% " + "in " + time[alert.getDuration()]);
                } else if (alert.getDirection() == Alert.DOWN) {
                    holder.conditionView.setText("\u25BC " +
                            alert.getPercent().movePointRight(2).toBigInteger() +
                            "% " + "in " + time[alert.getDuration()]);
                } else {
                    // Directions other than UP and DOWN show the percent with no arrow.
                    holder.conditionView.setText(
                            alert.getPercent().movePointRight(2).toBigInteger() + "%" + " in " +
                                time[alert.getDuration()]);
                }

                // Set visible each time because a recycled price row may have hidden it.
                holder.statusView.setVisibility(View.VISIBLE);

                final List<PastPrice> history = alert.getHistory();

                // A change needs at least two history points; with one or none the status reads a
                // neutral 0.00%.
                if (history.size() > 1) {
                    try {
                        BigDecimal index = history.get(0).getPrice();

                        // Computes (last minus first) divided by first to eight significant
                        // digits: first 200 and last 210 give 10 / 200 = 0.05, shown as +5.00% in
                        // green.
                        BigDecimal percent = index.subtract(history.get(history.size() - 1).getPrice()).negate()
                                .divide(index, new MathContext(8, RoundingMode.HALF_UP));

                        if (percent.compareTo(BigDecimal.ZERO) > 0) {
                            holder.statusView.setText("+" + percent.movePointRight(2)
                                    .setScale(2, RoundingMode.HALF_UP).toPlainString() + "%");
                            holder.statusView.setTextColor(context.getResources().getColor(R.color.green_text));
                        } else if (percent.compareTo(BigDecimal.ZERO) < 0) {
                            // No sign is prepended because toPlainString already prints the minus,
                            // so -0.0312 becomes -3.12%.
                            holder.statusView.setText(percent.movePointRight(2)
                                    .setScale(2, RoundingMode.HALF_UP).toPlainString() + "%");
                            holder.statusView.setTextColor(context.getResources().getColor(R.color.red_text));
                        } else {
                            holder.statusView.setText("0.00%");
                            holder.statusView.setTextColor(context.getResources().getColor(android.R.color.primary_text_light));
                        }
                    } catch (final Exception e) {
                        // Any failure, such as the ArithmeticException from dividing by a first
                        // price of zero, falls back to the neutral 0.00% display.
                        holder.statusView.setText("0.00%");
                        holder.statusView.setTextColor(context.getResources().getColor(android.R.color.primary_text_light));
                    }
                } else {
                    holder.statusView.setText("0.00%");
                    holder.statusView.setTextColor(context.getResources().getColor(android.R.color.primary_text_light));
                }
            }
        }

        return view;
    }
}
