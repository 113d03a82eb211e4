// A stand-in for Google Play Billing: a purchase.
package com.android.billingclient.api;

public class Purchase {
    private final String productId;

    public Purchase(String productId) {
        this.productId = productId;
    }

    /**
     * The purchased product id.
     */
    public String getSku() {
        return productId;
    }
}
