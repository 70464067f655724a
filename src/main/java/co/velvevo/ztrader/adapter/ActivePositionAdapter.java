/*
 * Feeds a list view with one row per Bitfinex active position, showing id, pair, order type,
 * amount, base price, profit and loss, swap cost and status. getView inflates a row once and
 * caches its eight text views in an ActivePositionViewHolder stored as the view's tag. On recycled
 * views it reads that holder back instead of searching the layout again. The adapter keeps the
 * caller's list rather than a copy, so changes to that list show after notifyDataSetChanged.
 */
package co.velvevo.ztrader.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.velvevo.ztrader.R;

import java.util.List;

import org.knowm.xchange.bitfinex.v1.dto.trade.BitfinexActivePositionsResponse;

public class ActivePositionAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<BitfinexActivePositionsResponse> positions;

    public ActivePositionAdapter(Context context, List<BitfinexActivePositionsResponse> positions) {
        super();

        // Wrapping the context in the Holo dialog theme gives inflated rows that theme's styling,
        // whatever the calling context's theme is.
        inflater = LayoutInflater.from(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog));

        this.positions = positions;
    }

    @Override
    public Object getItem(int i) {
        return getPositionAt(i);
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    public BitfinexActivePositionsResponse getPositionAt(int i) {
        return positions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it changes whenever rows are inserted or removed above
        // it.
        return i;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public View getView(int i, View view, ViewGroup viewGroup) {

        ActivePositionViewHolder holder;

        if (view == null) {

            holder = new ActivePositionViewHolder(this);

            view = inflater.inflate(R.layout.item_active_position, null);
            holder.idView = (TextView) view.findViewById(R.id.idTextView);
            holder.pairView = (TextView) view.findViewById(R.id.pairTextView);
            holder.typeView = (TextView) view.findViewById(R.id.typeTextView);
            holder.amountView = (TextView) view.findViewById(R.id.amountTextView);
            holder.basePriceView = (TextView) view.findViewById(R.id.basePriceTextView);
            holder.plView = (TextView) view.findViewById(R.id.plTextView);
            holder.swapCostView = (TextView) view.findViewById(R.id.swapCostTextView);
            holder.statusView = (TextView) view.findViewById(R.id.statusTextView);

            view.setTag(holder);

        } else {

            holder = (ActivePositionViewHolder) view.getTag();

        }

        // Every field is rewritten on each call, so a recycled row keeps nothing from the position
        // it showed before.
        BitfinexActivePositionsResponse response = positions.get(i);

        holder.idView.setText(String.valueOf(response.getId()));
        holder.pairView.setText(response.getSymbol().toUpperCase());
        holder.typeView.setText(response.getOrderType().toString());
        // stripTrailingZeros then toPlainString gives short plain text: 100.00 strips to 1E+2,
        // which prints as 100, and 0.2500 prints as 0.25.
        holder.amountView.setText(response.getAmount().stripTrailingZeros().toPlainString());
        holder.basePriceView.setText(response.getBase().stripTrailingZeros().toPlainString());
        holder.plView.setText(response.getPnl().stripTrailingZeros().toPlainString());
        holder.swapCostView.setText(response.getSwap().stripTrailingZeros().toPlainString());
        holder.statusView.setText(response.getStatus());

        return view;
    }
}
