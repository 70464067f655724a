/*
 * Stand-in for the Play billing helper's Inventory: the purchases owned and the sku details known
 * when it was queried.
 */
package co.velvevo.inappbilling.util;

import java.util.HashMap;
import java.util.Map;

import co.velvevo.ztrader.keep.SkuDetail;

public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<>();
    final Map<String, SkuDetail> skuDetails = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /** Null when the store has no details for the sku. */
    public SkuDetail getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
