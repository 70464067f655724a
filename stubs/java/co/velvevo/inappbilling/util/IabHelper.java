/*
 * Stand-in for the Play billing helper: there is no Play store here, so it answers unpaid. Setup
 * succeeds, the inventory owns nothing and lists the store's sku details (the products and prices
 * of billing/skus.json in the stand-in data folder), and a purchase flow fails with "billing
 * unavailable" and no Purchase. Callbacks come later on the main thread, as the real helper's do.
 * Only a test's own call (addTestPurchase) makes the store own a purchase.
 */
package co.velvevo.inappbilling.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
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

    // What the store owns: nothing unless a test adds it.
    private static final Map<String, Purchase> testPurchases = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: makes the store own this purchase. */
    public static synchronized void addTestPurchase(Purchase purchase) {
        testPurchases.put(purchase.getSku(), purchase);
    }

    /** For tests only: empties the store again. */
    public static synchronized void clearTestStore() {
        testPurchases.clear();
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
                for (SkuDetail details : listedSkus()) {
                    if (moreSkus.contains(details.getProductId())) {
                        inventory.skuDetails.put(details.getProductId(), details);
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

    private static SkuDetail[] listedSkus() {
        File file = new File(System.getProperty("standin.data", "stubs/data"), "billing/skus.json");
        try (Reader reader = new FileReader(file)) {
            return new Gson().fromJson(reader, SkuDetail[].class);
        } catch (IOException e) {
            return new SkuDetail[0];
        }
    }
}
