/*
 * Renders each trigger as a row with its alert's exchange, pair and condition, then the buy or
 * sell side and the amount to trade. The condition follows the alert row format: > or < for price
 * alerts, and a truncated percent with a duration label for the rest. Unlike the alert rows, it
 * takes the "in" word from string resources. The side picks green or red text, and the trigger
 * type picks between a fixed amount, optionally at a price, and a percentage of the available
 * balance. Every view is rewritten on each bind, so recycled rows keep nothing from earlier
 * triggers.
 */
package co.velvevo.ztrader.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.keep.Trigger;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

public class TriggerAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    private List<Trigger> triggers;

    public TriggerAdapter(Context context, List<Trigger> triggers) {
        super();

        inflater = LayoutInflater.from(context);

        this.triggers = triggers;

        this.context = context;
    }

    @Override
    public Object getItem(int i) {
        return getTriggerAt(i);
    }

    @Override
    public int getCount() {
        return triggers.size();
    }

    public Trigger getTriggerAt(int i) {
        return triggers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        TriggerViewHolder holder;

        if (view == null) {

            holder = new TriggerViewHolder(this);

            view = inflater.inflate(R.layout.item_trigger, null);
            holder.exchangeView = (TextView) view.findViewById(R.id.textView1);
            holder.pairView = (TextView) view.findViewById(R.id.textView2);
            holder.conditionView = (TextView) view.findViewById(R.id.textView3);
            holder.sideView = (TextView) view.findViewById(R.id.textView4);
            holder.valueView = (TextView) view.findViewById(R.id.textView5);

            view.setTag(holder);

        } else {

            holder = (TriggerViewHolder) view.getTag();

        }

        // No range check is made here, so i must be a valid index into the trigger list.
        Trigger trigger = triggers.get(i);

        Alert alert = trigger.getAlert();

        CurrencyPair pair = alert.getCurrencyPair();

        // Font and capitals apply only on Jelly Bean or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.exchangeView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

            holder.exchangeView.setAllCaps(true);
        }

        holder.exchangeView.setText(ExchangeConfig.getExchangeName(alert.getExchange()));

        holder.pairView.setText(pair.toString());

        // PRICE shows a threshold; any other type is shown as a percent change alert.
        if (alert.getType() == Alert.PRICE) {
            // Only UP gets >; every other direction gets <.
            if (alert.getDirection() == Alert.UP) {
                holder.conditionView.setText("> " + alert.getPrice().stripTrailingZeros().toPlainString() +
                        " " + alert.getCurrencyPair().counter.getCurrencyCode());
            } else {
                holder.conditionView.setText("< " + alert.getPrice().stripTrailingZeros().toPlainString() +
                        " " + alert.getCurrencyPair().counter.getCurrencyCode());
            }
        } else {
            String[] time = context.getResources().getStringArray(R.array.alert_durations);

            if (alert.getDirection() == Alert.UP) {
                // The fraction is truncated to a whole percent, so 0.129 shows as 12%.
                holder.conditionView.setText("\u25B2 " +
                        alert.getPercent().movePointRight(2).toBigInteger() +
                        "% " + context.getString(R.string.in) + " " + time[alert.getDuration()]);
            } else if (alert.getDirection() == Alert.DOWN) {
                holder.conditionView.setText("\u25BC " +
                        alert.getPercent().movePointRight(2).toBigInteger() +
                        "% " + context.getString(R.string.in) + " " + time[alert.getDuration()]);
            } else {
                holder.conditionView.setText(
                        alert.getPercent().movePointRight(2).toBigInteger() + "% " +
                        context.getString(R.string.in) + " " + time[alert.getDuration()]);
            }
        }

        // Only BUY counts as a buy; any other side value is drawn as a sell.
        if (trigger.getSide() == Trigger.BUY)
        {
            holder.sideView.setTextColor(context.getResources().getColor(R.color.green_text));
            holder.sideView.setText(context.getString(R.string.buy));

            // AMOUNT shows a fixed quantity of the base currency; any other type shows a
            // percentage.
            if (trigger.getType() == Trigger.AMOUNT) {
                // Without a price only the quantity is shown, such as 0.5 BTC; with one, the at
                // label and the price in the counter currency follow, such as 30000 USD.
                if (trigger.getPrice() == null) {
                    // toPlainString without stripping keeps the value's scale, so 0.50 stays 0.50,
                    // unlike the condition text.
                    holder.valueView.setText(trigger.getValue().toPlainString() + " " + pair.base.getCurrencyCode());
                } else {
                    holder.valueView.setText(trigger.getValue().toPlainString() + " " + pair.base.getCurrencyCode() + " "
                            + context.getString(R.string.at) + " "  + trigger.getPrice().toPlainString() +
                            " " + pair.counter.getCurrencyCode());
                }
            } else {
                // A buy percentage is taken of the counter currency, for example use 25% of
                // available USD on BTC/USD.
                holder.valueView.setText(context.getString(R.string.use) + " " + trigger.getValue().toPlainString() + "% " +
                        context.getString(R.string.of_available) + " " + pair.counter.getCurrencyCode());
            }

        } else {
            holder.sideView.setTextColor(context.getResources().getColor(R.color.red_text));
            holder.sideView.setText(context.getString(R.string.sell));

            if (trigger.getType() == Trigger.AMOUNT) {
                if (trigger.getPrice() == null) {
                    holder.valueView.setText(trigger.getValue().toPlainString() + " " + pair.base.getCurrencyCode());
                } else {
                    holder.valueView.setText(trigger.getValue().toPlainString() + " " + pair.base.getCurrencyCode() + " " +
                            context.getString(R.string.at) + " " + trigger.getPrice().toPlainString() +
                            " " + pair.counter.getCurrencyCode());
                }
            } else {
                // A sell percentage is taken of the base currency instead, and has no use prefix.
                holder.valueView.setText(trigger.getValue().toPlainString() + "% " +
                        context.getString(R.string.of_available) + " " + pair.base.getCurrencyCode());
            }
        }

        return view;
    }
}
