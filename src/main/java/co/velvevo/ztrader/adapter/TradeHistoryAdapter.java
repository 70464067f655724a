/*
 * Shows trade history rows with the pair, a date and time stamp, price text and amount text. Row
 * views are inflated once and cached in a TradeHistoryViewHolder stored as the tag. Formatting
 * uses two SimpleDateFormat objects built in the constructor, which follow the default locale and
 * time zone.
 */
package co.velvevo.ztrader.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.items.TradeRow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat") public class TradeHistoryAdapter extends BaseAdapter {
    SimpleDateFormat dateFormat;
    SimpleDateFormat timeFormat;

    private LayoutInflater inflater;
    ArrayList<TradeRow> trades;

    /**
     * Constructor.
     *
     * @param context The context.
     * @param trades  The trade history rows.
     */
    public TradeHistoryAdapter(Context context, ArrayList<TradeRow> trades) {
        super();
        inflater = LayoutInflater.from(context);
        this.trades = trades;
        this.dateFormat = new SimpleDateFormat("MMM d, yyyy");
        // The 12/24-hour choice is read only once, here, so a change to the device setting shows
        // only in a newly built adapter: 15:30 prints as 15:30 or as 03:30 PM.
        if (DateFormat.is24HourFormat(context)) {
            this.timeFormat = new SimpleDateFormat("HH:mm");
        } else {
            this.timeFormat = new SimpleDateFormat("hh:mm a");
        }
    }

    @Override
    public int getCount() {
        return trades.size();
    }

    @Override
    public Object getItem(int position) {
        return getTrade(position);
    }

    public TradeRow getTrade(int position) {
        return trades.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TradeHistoryViewHolder holder;
        if (convertView == null) {
            holder = new TradeHistoryViewHolder(this);
            convertView = inflater.inflate(R.layout.item_history, null);
            holder.pairText = (TextView) convertView.findViewById(R.id.tradeHistoryCurrencyPair);
            holder.timestampText = (TextView) convertView.findViewById(R.id.tradeHistoryTimestamp);
            holder.limitText = (TextView) convertView.findViewById(R.id.tradeHistoryLimit);
            holder.amountText = (TextView) convertView.findViewById(R.id.tradeHistoryAmount);

            convertView.setTag(holder);
        } else {
            holder = (TradeHistoryViewHolder) convertView.getTag();
        }

        // On API 16 and later the timestamp uses the light font family; this runs for recycled
        // rows too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.timestampText.setTypeface(Typeface.create("sans-serif-light",
                    Typeface.NORMAL));
        }

        // Guards against a position beyond the list; such a row keeps whatever a recycled view
        // last showed.
        if (trades.size() > position) {
            TradeRow row = trades.get(position);
            holder.pairText.setText(row.getTrade().getCurrencyPair().toString());
            // The same timestamp goes through both formats, joined by " at ": first the month, day
            // and year, then the time.
            holder.timestampText.setText(dateFormat.format(row.getTrade().getTimestamp())
                    + " at " + timeFormat.format(row.getTrade().getTimestamp()));
            holder.limitText.setText(row.getPriceText());
            holder.amountText.setText(row.getAmountText());
        }

        return convertView;
    }

}
