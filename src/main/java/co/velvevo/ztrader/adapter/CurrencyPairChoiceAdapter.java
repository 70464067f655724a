/*
 * Shows a list of currency pairs and marks each row by whether its pair is in the selected list.
 * Selected rows get a cancel icon and the theme color, and the others get a new icon and a
 * transparent background. Both lists are held by reference and read on every getView, so a
 * caller's changes appear once the list view redraws.
 */
package co.velvevo.ztrader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.velvevo.ztrader.R;

import java.util.ArrayList;
import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

public class CurrencyPairChoiceAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CurrencyPair> pairs;
    /**
     * Membership is tested with contains, so it depends on CurrencyPair equality.
     */
    private ArrayList<CurrencyPair> selectedPairs;

    public CurrencyPairChoiceAdapter(Context context, List<CurrencyPair> pairs, ArrayList<CurrencyPair> selectedPairs) {
        super();
        inflater = LayoutInflater.from(context);
        this.pairs = pairs;
        this.selectedPairs = selectedPairs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pairs.size();
    }

    @Override
    public Object getItem(int position) {
        return getPair(position);
    }

    public CurrencyPair getPair(int position) {
        return pairs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CurrencyPairChoiceViewHolder holder;
        // A row is inflated and its views cached in a holder tag only the first time; recycled
        // rows get the holder back from the tag.
        if (convertView == null) {
            holder = new CurrencyPairChoiceViewHolder(this);
            convertView = inflater.inflate(R.layout.item_currency_pair, null);
            holder.pairText = (TextView) convertView.findViewById(R.id.currencyPairView);
            holder.actionImage = (ImageView) convertView.findViewById(R.id.actionImageView);

            convertView.setTag(holder);
        } else {
            holder = (CurrencyPairChoiceViewHolder) convertView.getTag();
        }

        CurrencyPair pair = pairs.get(position);
        holder.pairText.setText(pair.toString());

        // set the action image and background
        if (selectedPairs.contains(pair)) {
            // Both branches set the icon and the background, because a recycled row may still
            // carry the other state.
            holder.actionImage.setImageResource(R.drawable.ic_action_cancel);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.theme_primary));
        } else {
            holder.actionImage.setImageResource(R.drawable.ic_action_new_dark);
            convertView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }

        return convertView;
    }
}
