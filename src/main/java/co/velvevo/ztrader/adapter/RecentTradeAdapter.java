/*
 * Binds recent trade rows of time, price and amount, using text sized from the screen width and a
 * one-time grow animation for rows flagged selected. Rows are recycled through a
 * RecentTradeViewHolder kept in the view tag, and the list is the caller's ArrayList, not a copy.
 * getView clears the selected flag as it starts the animation, so a trade animates only on the
 * bind after it was flagged.
 */
package co.velvevo.ztrader.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.items.TradeRow;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class RecentTradeAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ArrayList<TradeRow> trades;
    private ScaleAnimation scaleAnimation;
    private float textSize;

    public RecentTradeAdapter(Context context, ArrayList<TradeRow> trades) {
        super();

        inflater = LayoutInflater.from(context);

        this.trades = trades;

        // Scales Y from 0 to 1 over 300 ms, so the row grows open from its top edge.
        scaleAnimation = new ScaleAnimation(1, 1, 0, 1);
        scaleAnimation.setDuration(300);

        final Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);

        // Width divided by 26: a screen 720 px wide gives about 27.7 px.
        textSize = size.x / 26f;
    }

    @Override
    public Object getItem(int i) {
        return getTradeAt(i);
    }

    @Override
    public int getCount() {
        return trades.size();
    }

    public TradeRow getTradeAt(int i) {
        return trades.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        RecentTradeViewHolder holder;

        if (view == null) {

            holder = new RecentTradeViewHolder(this);

            view = inflater.inflate(R.layout.item_recent_trade, null);
            holder.timestampView = (TextView) view.findViewById(R.id.recentTradeTimestamp);
            holder.limitView = (TextView) view.findViewById(R.id.recentTradeLimit);
            holder.amountView = (TextView) view.findViewById(R.id.recentTradeAmount);

            view.setTag(holder);

        } else {

            holder = (RecentTradeViewHolder) view.getTag();

        }

        // A position past the end of the list returns the row with its previous text and no
        // animation.
        if (trades.size() > i) {
            TradeRow tradeRow = trades.get(i);

            holder.timestampView.setText(tradeRow.getTime());
            holder.limitView.setText(tradeRow.getPriceText());
            holder.amountView.setText(tradeRow.getAmountText());

            // Pixel units keep the width-based size from being scaled again by density.
            holder.timestampView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            holder.limitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            holder.amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            if (tradeRow.isSelected()) {
                tradeRow.setSelected(false);

                view.startAnimation(scaleAnimation);
            }
        }

        return view;
    }
}
