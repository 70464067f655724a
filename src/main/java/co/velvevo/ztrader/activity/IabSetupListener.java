package co.velvevo.ztrader.activity;

import co.velvevo.inappbilling.util.IabHelper;
import co.velvevo.inappbilling.util.IabResult;

/**
 * This is an in-app billing listener. Once this is set up, it queries the inventory to determine
 * if the user has purchased the pro version.
 */
class IabSetupListener implements IabHelper.OnIabSetupFinishedListener {
	final MainActivity a;
	
	IabSetupListener(MainActivity a) {
		this.a = a;
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		if (result.isSuccess()) { 
			a.queryInventory();
		}
	}
}
