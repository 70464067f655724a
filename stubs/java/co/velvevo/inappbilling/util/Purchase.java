/*
 * Stand-in for the Play billing helper's Purchase: an owned sku with its developer payload and
 * purchase state. The billing stand-in makes none; only tests create them (IabHelper.addTestPurchase).
 */
package co.velvevo.inappbilling.util;

public class Purchase {
    private final String sku;
    private final String developerPayload;
    private final int purchaseState;

    public Purchase(String sku, String developerPayload, int purchaseState) {
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
