/*
 * Binds order book rows of price and amount text, sized from the screen width and animated once
 * when a row is flagged. A row marked flashing collapses vertically over 300 ms, while a row
 * marked selected slides in from the left. getView clears the flag it acts on as it starts the
 * animation, so the animation plays only on that bind. The adapter shares the caller's ArrayList,
 * and getAnimationDuration exposes the collapse length.
 */
package co.velvevo.ztrader.adapter;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.items.OrderRow;

import java.util.ArrayList;

public class OrderBookAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ArrayList<OrderRow> orderBookItems;

    private ScaleAnimation scaleAnimation;
    private Animation slideInAnimation;
    private float textSize;

    public OrderBookAdapter(Context context, ArrayList<OrderRow> items) {
        super();

        inflater = LayoutInflater.from(context);

        orderBookItems = items;

        // Each animation object is shared by every row this adapter binds.
        slideInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
        // Scales Y from 1 to 0 with X fixed, collapsing the row toward its top edge, since the
        // pivot defaults to the origin.
        scaleAnimation = new ScaleAnimation(1, 1, 1, 0);
        scaleAnimation.setDuration(300);

        // text size scales with the screen width
        final Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);

        // On a screen 1080 px wide this gives about 41.5 px.
        textSize = size.x / 26f;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public int getCount() {
        return orderBookItems.size();
    }

    public OrderRow getItemAt(int i) {
        return orderBookItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public long getAnimationDuration() {
        return scaleAnimation.getDuration();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        OrderBookViewHolder holder;

        if (view == null) {

            holder = new OrderBookViewHolder(this);

            view = inflater.inflate(R.layout.item_order_book, null);
            holder.limitView = (TextView) view.findViewById(R.id.orderBookLimit);
            holder.amountView = (TextView) view.findViewById(R.id.orderBookAmount);

            view.setTag(holder);

        } else {

            holder = (OrderBookViewHolder) view.getTag();

        }

        if (orderBookItems.size() > i) {
            OrderRow orderRow = orderBookItems.get(i);

            holder.limitView.setText(orderRow.getPriceText());
            holder.amountView.setText(orderRow.getAmountText());

            // Set in pixels so the width-based size is not scaled again by density.
            holder.limitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            holder.amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // Flashing wins: if both flags are set, only flashing is cleared, and the slide-in
            // plays on a later bind.
            if (orderRow.isFlashing()) {
                orderRow.setFlashing(false);

                view.startAnimation(scaleAnimation);

            } else if (orderRow.isSelected()) {
                orderRow.setSelected(false);

                view.startAnimation(slideInAnimation);

            }

        }

        return view;
    }
}
