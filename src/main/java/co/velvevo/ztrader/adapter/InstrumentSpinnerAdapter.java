/*
 * Feeds a spinner of instruments and builds a fresh row on every call, since convertView is never
 * reused. A null list entry renders the item_edit_drop_down layout instead of an instrument row.
 * Other entries use the layout given to the constructor, filled with the pair label and exchange
 * name. The drop-down shows the same rows with extra padding.
 */
package co.velvevo.ztrader.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.Instrument;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.util.List;

public class InstrumentSpinnerAdapter extends ArrayAdapter {

    Context context;
    int layoutResId;
    List<Instrument> instruments;

    /**
     * The list must hold Instrument objects or nulls; the same list backs both the ArrayAdapter
     * superclass and this class's own lookups.
     */
    public InstrumentSpinnerAdapter(Context context, int layoutResId, List list) {
        super(context, layoutResId, list);
        this.context = context;
        this.layoutResId = layoutResId;
        this.instruments = list;
    }

    @Override
    public int getCount() {
        return this.instruments.size();
    }

    public View inflateItemView(int position, View convertView, ViewGroup parent) {
        View row;
        // Both branches cast the context to Activity to get its inflater, so the adapter needs an
        // Activity context.
        if (instruments.get(position) == null) {
            LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();
            row = inflater.inflate(R.layout.item_edit_drop_down, parent, false);
        }
        else {
            LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();
            row = inflater.inflate(this.layoutResId, parent, false);
            Instrument instrument = instruments.get(position);

            TextView symbolLabelTextView = (TextView)row.findViewById(R.id.marketError);
            TextView exchangeNameTextView = (TextView)row.findViewById(R.id.textView2);

            String symbolLabel = instrument.getCurrencyPair().toString();

            symbolLabelTextView.setText(symbolLabel);
            exchangeNameTextView.setText(ExchangeConfig.getExchangeName(instrument.getExchange()));

            // INVISIBLE hides the name but still reserves its space in the layout.
            if (ExchangeConfig.isSingleExchange(context)) {
                exchangeNameTextView.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = inflateItemView(position, convertView, parent);
        // Padding is in pixels: 8 left and right, 18 top and bottom.
        row.setPadding(8, 18, 8, 18);
        return row;
    }

    @Override
    public Object getItem(int position) {
        return getInstrument(position);
    }

    /**
     * Returns null for a placeholder position.
     */
    public Instrument getInstrument(int position) {
        return instruments.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return inflateItemView(position, convertView, parent);
    }
}
