/*
 * Handles the result of an in-app purchase. On success it shows a toast, enables ConfigFlags and
 * refreshes the activity's pro status. In every case it queries the inventory again, so the
 * activity's view of owned items is current.
 */
package co.velvevo.ztrader.activity;

import android.widget.Toast;

import co.velvevo.inappbilling.util.IabHelper;
import co.velvevo.inappbilling.util.IabResult;
import co.velvevo.inappbilling.util.Purchase;
import co.velvevo.ztrader.util.ConfigFlags;

class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

    final MainActivity activity;

    PurchaseFinishedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {

        // Only the result decides success; the Purchase info is not read.
        if (!result.isFailure()) {
            Toast.makeText(activity, "You are now a pro!", Toast.LENGTH_SHORT).show();
            ConfigFlags.setEnabled(true);
            activity.refreshProStatus();
        }
        activity.queryInventory(); //query the inventory again whether the purchase succeeded or not
    }
}
