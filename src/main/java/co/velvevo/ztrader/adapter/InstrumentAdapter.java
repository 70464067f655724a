/*
 * Shows a list of instruments, with each row giving the currency pair's text and the exchange's
 * display name from ExchangeConfig. Row views are inflated once and their text views cached in an
 * InstrumentViewHolder kept as the row's tag, so scrolling rebinds rows rather than re-inflating
 * them. The list is held by reference, not copied.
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
import co.velvevo.ztrader.keep.Instrument;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.util.List;

public class InstrumentAdapter extends BaseAdapter {
    List<Instrument> instruments;
    private LayoutInflater inflater;

    /**
     * Constructor.
     *
     * @param context     The context.
     * @param instruments The instruments.
     */
    public InstrumentAdapter(Context context, List<Instrument> instruments) {
        super();
        inflater = LayoutInflater.from(context);
        this.instruments = instruments;
    }

    @Override
    public int getCount() {
        return instruments.size();
    }

    @Override
    public Object getItem(int position) {
        return getInstrument(position);
    }

    public Instrument getInstrument(int position) {
        return instruments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InstrumentViewHolder holder;
        // Only a fresh row needs inflation and lookups; a recycled row already carries its holder
        // in the tag.
        if (convertView == null) {
            holder = new InstrumentViewHolder(this);
            convertView = inflater.inflate(R.layout.item_exchange_and_pair_dialog, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.textView1);
            holder.exchangeText = (TextView) convertView.findViewById(R.id.textView2);
            convertView.setTag(holder);
        } else {
            holder = (InstrumentViewHolder) convertView.getTag();
        }

        // The light font family and all-caps are applied only on API 16 and later; older versions
        // keep the layout's own styling. This runs on every bind, recycled rows included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.exchangeText.setTypeface(Typeface.create("sans-serif-light",
                    Typeface.NORMAL));
            holder.exchangeText.setAllCaps(true);
        }

        Instrument instrument = instruments.get(position);

        String symbolLabel = instrument.getCurrencyPair().toString();

        holder.nameText.setText(symbolLabel);
        holder.exchangeText.setText(ExchangeConfig.getExchangeName(instrument.getExchange()));

        return convertView;
    }

}
