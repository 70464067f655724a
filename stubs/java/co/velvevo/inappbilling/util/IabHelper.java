/*
 * Stand-in for the Play billing helper: there is no Play store here, so it answers unpaid. Setup
 * succeeds, the inventory owns nothing and knows no sku details, and a purchase flow fails with
 * "billing unavailable" and no Purchase. Callbacks come later on the main thread, as the real
 * helper's do. Only a test's own call (addTestPurchase, addTestSkuDetails) puts anything in the
 * store.
 */
package co.velvevo.inappbilling.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import co.velvevo.ztrader.keep.SkuDetail;

public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    // The store's contents: empty unless a test fills it.
    private static final Map<String, Purchase> testPurchases = new HashMap<>();
    private static final Map<String, SkuDetail> testSkuDetails = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: makes the store own this purchase. */
    public static synchronized void addTestPurchase(Purchase purchase) {
        testPurchases.put(purchase.getSku(), purchase);
    }

    /** For tests only: makes the store know this sku's details. */
    public static synchronized void addTestSkuDetails(String sku, SkuDetail details) {
        testSkuDetails.put(sku, details);
    }

    /** For tests only: empties the store again. */
    public static synchronized void clearTestStore() {
        testPurchases.clear();
        testSkuDetails.clear();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(() -> listener.onIabSetupFinished(new IabResult(0, "Setup successful.")));
    }

    /** No purchase flow ever waits for an activity result here. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        synchronized (IabHelper.class) {
            inventory.purchases.putAll(testPurchases);
            if (querySkuDetails && moreSkus != null) {
                for (String sku : moreSkus) {
                    if (testSkuDetails.containsKey(sku)) {
                        inventory.skuDetails.put(sku, testSkuDetails.get(sku));
                    }
                }
            }
        }
        handler.post(() -> listener.onQueryInventoryFinished(
                new IabResult(0, "Inventory refresh successful."), inventory));
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               final OnIabPurchaseFinishedListener listener,
                                               String extraData) {
        handler.post(() -> listener.onIabPurchaseFinished(
                new IabResult(3, "Billing unavailable: no store on this device."), null));
    }
}
