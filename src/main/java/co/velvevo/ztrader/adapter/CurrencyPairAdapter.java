/*
 * Shows currency pairs as rows with the pair, its exchange name and a check box mirroring each
 * pair's selected flag. Rows are recycled through a CurrencyPairViewHolder stored in the view tag.
 * getView only reads the model and attaches no check box listener.
 */
package co.velvevo.ztrader.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.pair.CheckablePair;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class CurrencyPairAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Package-private, and the caller's own list rather than a copy.
     */
    List<CheckablePair> pairs;

    public CurrencyPairAdapter(Context context, List<CheckablePair> pairs) {
        inflater = LayoutInflater.from(context);

        this.pairs = pairs;
    }

    @Override
    public Object getItem(int i) {
        return getPairAt(i);
    }

    @Override
    public int getCount() {
        return pairs.size();
    }

    public CheckablePair getPairAt(int i) {
        return pairs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        CurrencyPairViewHolder holder;

        if (view == null) {

            holder = new CurrencyPairViewHolder(this);

            view = inflater.inflate(R.layout.item_checkable_pair, null);
            holder.pairView = (TextView) view.findViewById(R.id.currencyPairTextView);
            holder.exchangeView = (TextView) view.findViewById(R.id.exchangeTextView);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);

            view.setTag(holder);

        } else {

            holder = (CurrencyPairViewHolder) view.getTag();

        }

        // The light font is reapplied on every bind, and only on Jelly Bean or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.exchangeView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        }

        // If the position is past the end of the list, the row is returned unchanged with its
        // earlier text.
        if (pairs.size() > position) {
            CheckablePair pair = pairs.get(position);

            holder.pairView.setText(pair.getCurrencyPair().toString());
            holder.exchangeView.setText(ExchangeConfig.getExchangeName(pair.getExchange()));
            // Set from the model each time, so a recycled row never carries another pair's tick.
            holder.checkBox.setChecked(pair.isSelected());
        }

        return view;
    }
}
