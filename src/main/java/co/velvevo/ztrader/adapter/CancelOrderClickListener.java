/*
 * Handles an open-order row's cancel button. It rebuilds the Alert that a non-stop order would
 * carry and looks for it in the saved alerts. If found, the user gets a dialog with a checkbox for
 * removing that alert as well. Otherwise the user gets a plain yes/no confirmation. Either
 * yes-listener then asks the activity to cancel the order.
 */
package co.velvevo.ztrader.adapter;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.util.AppData;

import java.util.List;

import org.knowm.xchange.dto.Order.OrderType;
import org.knowm.xchange.dto.trade.LimitOrder;

class CancelOrderClickListener implements View.OnClickListener {
	
	/**
	 * The adapter supplies the activity used for the dialogs, the stored alerts and the cancel
	 * call.
	 */
	final OpenOrderAdapter adapter;
	final LimitOrder order;
	
	CancelOrderClickListener(OpenOrderAdapter adapter, LimitOrder order) {
		this.adapter = adapter;
		this.order = order;
	}
	
	@Override
	public void onClick(View v) {

		// Alerts are loaded fresh from storage on every click. The same list is passed on so the
		// confirm listener can edit and save it.
		List<Alert> alerts = AppData.loadAlerts(adapter.activity);
		int alertDirection;
		
		// Same direction mapping as a non-stop order in OpenOrderAdapter: bid DOWN, otherwise UP.
		if(order.getType() == OrderType.BID)
			alertDirection = Alert.DOWN;
		else // must be an ASK
			alertDirection = Alert.UP;
		
		final Alert compareAlert = new Alert(
				MainActivity.currentExchange, order.getCurrencyPair(), alertDirection, order.getLimitPrice());
		
		// Matching relies on Alert equality over exchange, pair, direction and limit price.
		if(alerts.contains(compareAlert)) { // check if alert will be canceled on filled order
			
			final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(adapter.activity)
					.inflate(R.layout.dialog_cancel_order, null);
			final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkBox1);
			
			// The light font family is requested only on API 16 and up. Older devices keep the
			// default checkbox style.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			
				checkBox.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
				checkBox.setAllCaps(true);
				checkBox.setTextSize(12);
			}
			
			new AlertDialog.Builder(adapter.activity)
					.setView(layout)
					.setNegativeButton(R.string.no, null)
					.setPositiveButton(R.string.yes, new ConfirmCancelClickListener(this, checkBox, alerts, compareAlert))
					.show();
			
		} else {
			// No matching alert, so only the title-only cancel confirmation is shown.
			new AlertDialog.Builder(adapter.activity)
					.setTitle(R.string.please_confirm_cancel)
					.setNegativeButton(R.string.no, null)
					.setPositiveButton(R.string.yes, new ConfirmCancelOnlyClickListener(this))
					.show();

		}
	}
}
