/*
 * Builds open-order rows from OrderItem entries, each wrapping a LimitOrder and an optional label.
 * A row shows the pair, the label or buy/sell, the limit price colored by side, the amount in base
 * currency, and the total in counter currency. Each bind attaches a new cancel listener. The bell
 * gets a remove or create listener, depending on whether the alerts fragment already holds a
 * matching Alert. Rows are recycled through an ActionRowHolder kept in the view tag.
 */
package co.velvevo.ztrader.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.items.OrderItem;
import co.velvevo.ztrader.keep.Alert;

import java.math.MathContext;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.List;

import org.knowm.xchange.dto.Order.OrderType;
import org.knowm.xchange.dto.trade.LimitOrder;

@SuppressLint("SimpleDateFormat")
public class OpenOrderAdapter extends BaseAdapter {
	
	List<OrderItem> orders;
	MainActivity activity;
	SimpleDateFormat dateFormat, timeFormat;
	
	public OpenOrderAdapter(MainActivity activity, List<OrderItem> orders) {
		this.activity = activity;
		this.orders = orders;

		dateFormat = new SimpleDateFormat("MMM d, yyyy");
		if (DateFormat.is24HourFormat(activity)) {
			timeFormat = new SimpleDateFormat("HH:mm");
		} else {
			timeFormat = new SimpleDateFormat("hh:mm a");
		}
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}
	
	public OrderItem getOrder(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActionRowHolder holder;
		// A new row inflates and caches its views. A recycled row reuses the holder from its tag.
		if(convertView == null) {
			holder = new ActionRowHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_open_order_v2, null);
			holder.titleView    = (TextView)convertView.findViewById(R.id.textView1);
			holder.subtitleView = (TextView)convertView.findViewById(R.id.textView2);
			holder.limitView    = (TextView)convertView.findViewById(R.id.textView3);
			holder.amountView   = (TextView)convertView.findViewById(R.id.textView4);
			holder.statusView   = (TextView)convertView.findViewById(R.id.textView5);
			
			// alert button
			holder.alertButton = (ImageButton)convertView.findViewById(R.id.alertButton);
			
			// cancel button
			holder.cancelButton = (ImageButton)convertView.findViewById(R.id.cancelButton);
			
			convertView.setTag(holder);
		} else {
			holder = (ActionRowHolder)convertView.getTag();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			holder.subtitleView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
		}
		
		// The label may be null or empty. A non-empty label replaces the buy/sell subtitle and is
		// also checked for "stop" below.
		String metaText = orders.get(position).getLabel();
		
		LimitOrder order = orders.get(position).getOrder();
		
		holder.titleView.setText(order.getCurrencyPair().toString());
		// The subtitle is shown upper case, whether it comes from the label or from buy/sell.
		holder.subtitleView.setAllCaps(true);
		
		if (metaText != null && !metaText.equals("")) {
			
			holder.subtitleView.setText(metaText);
		} else {

			if (order.getType() == OrderType.BID) {
				holder.subtitleView.setText(R.string.buy);
			} else {
				holder.subtitleView.setText(R.string.sell);
			}
		}

		// Green for bids, red for any other order type.
		if (order.getType() == OrderType.BID) {

			holder.limitView.setTextColor(activity.getResources().getColor(R.color.green_text));
		} else {

			holder.limitView.setTextColor(activity.getResources().getColor(R.color.red_text));
		}

		// A null limit price writes "null" into both the limit and status views.
		if(order.getLimitPrice() != null) {

			holder.limitView.setText(order.getLimitPrice().toPlainString());
			
			if(order.getTradableAmount() != null) {
				// Total is price times amount at 8 significant digits, then 4 decimals with
				// trailing zeros stripped, followed by the counter code. For example, 0.025 times
				// 12 gives 0.3000, which shows "0.3".
				holder.statusView.setText(
						order.getLimitPrice()
						.multiply(order.getTradableAmount(), new MathContext(8, RoundingMode.HALF_UP))
						.setScale(4, RoundingMode.HALF_UP).stripTrailingZeros()
						.toPlainString() + " " + order.getCurrencyPair().counter.getCurrencyCode());
			} else {
				holder.statusView.setText("null");
			}
		} else {
			holder.limitView.setText("null");
			holder.statusView.setText("null");
		}
		
		// The amount is shown with trailing zeros stripped, followed by the base currency code.
		if(order.getTradableAmount() != null) {
			holder.amountView.setText(order.getTradableAmount().stripTrailingZeros().toPlainString()
					+ " " + order.getCurrencyPair().base.getCurrencyCode());
		} else {
			holder.amountView.setText("null");
		}
		
		// Each bind installs a new listener, so a recycled row always cancels the order it
		// currently shows.
		holder.cancelButton.setOnClickListener(new CancelOrderClickListener(this, order));
		
		// Bell alert direction: a bid gets DOWN and any other type gets UP. A label containing "stop"
		// swaps these.
		final int alertDirection;
		
		// The label check is case-insensitive, so a sell labelled "Stop Loss" gets DOWN.
		if(metaText != null && metaText.toLowerCase().contains("stop")) {
			// stop order
			if(order.getType() == OrderType.BID) {
				alertDirection = Alert.UP;
			}
			else {
				alertDirection = Alert.DOWN;
			}
		} else {
			if(order.getType() == OrderType.BID) {
				alertDirection = Alert.DOWN;
			}
			else {
				alertDirection = Alert.UP;
			}
		}
		
		// The bell shows cancel or create depending on whether the alerts fragment's alerts already
		// contain an equal Alert (List.contains uses equals).
		final Alert compareAlert = new Alert(
				MainActivity.currentExchange, order.getCurrencyPair(), alertDirection, order.getLimitPrice());
		
		// Reads the fragment's in-memory alerts, while the click listeners load alerts from
		// AppData.
		if(activity.getAlertListFragment().getAlerts().contains(compareAlert)) {
			holder.alertButton.setImageResource(R.drawable.ic_action_bell_cancel);
			// After removal, the listener calls notifyDataSetChanged. That rebind reruns this
			// check and switches the bell back.
			holder.alertButton.setOnClickListener(new RemoveAlertClickListener(this, compareAlert));
		}
		else {
			holder.alertButton.setImageResource(R.drawable.ic_action_bell);
			holder.alertButton.setOnClickListener(new CreateAlertListener(this, compareAlert));
		}

		return convertView;
	}

}
