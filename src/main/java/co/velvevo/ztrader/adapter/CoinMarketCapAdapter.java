/*
 * Backs a list view of coins. Each row is inflated once, and its views are cached in a
 * CoinViewHolder stored as the row's tag, then reused as the list scrolls. getView fills only the
 * rank column itself and hands the holder, the coin and the position to a CoinInfoTask on a new
 * thread. postToUiThread lets work off the main thread run a Runnable on the Activity's UI thread.
 */
package co.velvevo.ztrader.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.market.Coin;

import java.text.NumberFormat;
import java.util.List;

public class CoinMarketCapAdapter extends BaseAdapter {

    private Context context;
    Resources resources;
    NumberFormat numberFormat;
    private LayoutInflater inflater;
    private List<Coin> coins;
    int currency;
    private boolean showRank;

    /**
     * useDialogTheme wraps the context in the Holo dialog theme so rows inflate with dialog
     * styling; otherwise the plain context is used. The number format follows the locale of the
     * resources' configuration.
     */
    public CoinMarketCapAdapter(Context context, List<Coin> coins, int currency, boolean showRank, boolean useDialogTheme) {
        super();
        if (useDialogTheme) {
            inflater = LayoutInflater.from(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog));
        } else {
            inflater = LayoutInflater.from(context);
        }
        this.coins = coins;
        setCurrency(currency);
        resources = context.getResources();
        this.context = context;
        this.showRank = showRank;
        this.numberFormat = NumberFormat.getNumberInstance(resources.getConfiguration().locale);
    }

    /**
     * Only stores the value; rows already on screen are not redrawn here.
     */
    public void setCurrency(int currency) {
        this.currency = currency;
    }

    @Override
    public int getCount() {
        return coins.size();
    }

    @Override
    public Object getItem(int position) {
        return getCoin(position);
    }

    public Coin getCoin(int position) {
        return coins.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow a coin if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CoinViewHolder holder;
        // A null convertView means no row can be recycled, so a new one is inflated and its view
        // lookups are done once and kept in the tag.
        if (convertView == null) {
            holder = new CoinViewHolder(this);
            convertView = inflater.inflate(R.layout.item_market_cap_v2, null);
            holder.rankView = (TextView) convertView.findViewById(R.id.rankTextView);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.priceView = (TextView) convertView.findViewById(R.id.rateNumber);
            holder.priceUnitView = (TextView) convertView.findViewById(R.id.rateSymbol);
            holder.marketCapView = (TextView) convertView.findViewById(R.id.capNumber);
            holder.marketCapUnitView = (TextView) convertView.findViewById(R.id.capSymbol);
            holder.supplyView = (TextView) convertView.findViewById(R.id.supplyNumber);
            holder.tickerView = (TextView) convertView.findViewById(R.id.supplySymbol);
            holder.volumeView = (TextView) convertView.findViewById(R.id.volNumber);
            holder.volumeUnitView = (TextView) convertView.findViewById(R.id.volSymbol);
            holder.symbolView = (TextView) convertView.findViewById(R.id.symbolTextView);
            holder.change1hView = (TextView) convertView.findViewById(R.id.change1h);
            holder.change24hView = (TextView) convertView.findViewById(R.id.change24h);
            holder.change7dView = (TextView) convertView.findViewById(R.id.change7d);
            holder.sortedRankView = (TextView) convertView.findViewById(R.id.sortedRank);
            convertView.setTag(holder);
        } else {
            holder = (CoinViewHolder) convertView.getTag();
        }

        // Records which position the holder now shows; the same holder object is passed to the
        // background task started below.
        holder.rowIndex = position;

        // Visibility is set in both branches because a recycled row may carry the other state. The
        // rank is 1-based: position 0 shows 1.
        if (!showRank) {
            holder.sortedRankView.setVisibility(View.GONE);
        } else {
            holder.sortedRankView.setVisibility(View.VISIBLE);
            holder.sortedRankView.setText(String.valueOf(position + 1));
        }

        // fill in the coin values off the UI thread
        new Thread(new CoinInfoTask(this, holder, coins.get(position), position)).start();

        return convertView;
    }


    /**
     * The context must be an Activity, or the cast throws ClassCastException; the Runnable then
     * runs on that Activity's UI thread.
     */
    public void postToUiThread(Runnable r) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(r);
    }

}
