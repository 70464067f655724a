/*
 * Yes-button of the plain cancel confirmation. It asks the activity to cancel the parent's order
 * by id and leaves alerts untouched.
 */
package co.velvevo.ztrader.adapter;

import android.content.DialogInterface;

class ConfirmCancelOnlyClickListener implements DialogInterface.OnClickListener {
	
	final CancelOrderClickListener parent;
	
	ConfirmCancelOnlyClickListener(CancelOrderClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.adapter.activity.cancelOrder(parent.order.getId());
	}
}
