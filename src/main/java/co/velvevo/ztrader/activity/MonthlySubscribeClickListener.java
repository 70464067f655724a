/*
 * Closes the subscription dialog and starts the in-app purchase flow for the monthly product.
 * Results go to the activity's purchaseListener.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.view.View;

class MonthlySubscribeClickListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    MonthlySubscribeClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The request code here differs from the one used by the yearly flow, so the two results
        // can be told apart.
        activity.iabHelper.launchSubscriptionPurchaseFlow(MainActivity.instance, "pro.monthly.v2", 10003, activity.purchaseListener, "Zf2jcE0KZKrDQsxTypZWMlE54JafACBEcwsnxoLA94XWmiPqI9YXVKyeyGhF");
    }
}
