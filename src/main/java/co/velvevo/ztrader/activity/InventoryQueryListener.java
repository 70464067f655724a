package co.velvevo.ztrader.activity;

import android.widget.Toast;

import co.velvevo.inappbilling.util.IabHelper;
import co.velvevo.inappbilling.util.IabResult;
import co.velvevo.inappbilling.util.Inventory;
import co.velvevo.inappbilling.util.Purchase;
import co.velvevo.ztrader.util.ConfigFlags;

/**
 * Marks the application as pro when the inventory holds a valid pro.monthly.v2 or
 * pro.yearly.v2 subscription, and lets the user know when the pro version has expired.
 */
class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener { 
	
	final MainActivity a;
	
	InventoryQueryListener(MainActivity a) {
		this.a = a;
	}
	
	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {
		// Is it a failure?
		if (result.isFailure()) {
			return;
		}
		
		a.inventory = inv;
		
		boolean pro = false;
		if (a.inventory.hasPurchase("pro.monthly.v2")) {
			Purchase proPurchase = a.inventory.getPurchase("pro.monthly.v2");
			if (proPurchase != null && proPurchase.getDeveloperPayload().equals("YOUR_DEVELOPER_PAYLOAD") && proPurchase.getPurchaseState() != 3) {
				pro = true;
			}
		}
		if (a.inventory.hasPurchase("pro.yearly.v2")) {
			Purchase proPurchase = a.inventory.getPurchase("pro.yearly.v2");
			if (proPurchase != null && proPurchase.getDeveloperPayload().equals("YOUR_DEVELOPER_PAYLOAD") && proPurchase.getPurchaseState() != 3) {
				pro = true;
			}
		}
					
		ConfigFlags.setEnabled(pro);
		
		// Remind the user when their pro subscription expired
		if (!a.inventory.hasPurchase("pro.monthly") && !a.inventory.hasPurchase("pro.yearly") && a.prefs.getBoolean("pro", false) && !pro) {   
			Toast.makeText(a, "Looks like your subscription to zTrader Pro expired. Sorry to see you go!", Toast.LENGTH_LONG).show();
		}
		
		a.prefs.edit().putBoolean("pro", pro).commit();
		a.refreshProStatus();
	}
}
