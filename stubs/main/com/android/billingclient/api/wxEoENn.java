// A stand-in for Google Play Billing: a purchase (the name is kept as the code names it).
package com.android.billingclient.api;

public class wxEoENn {
    private final String productId;

    public wxEoENn(String productId) {
        this.productId = productId;
    }

    /**
     * The purchased product id.
     */
    public String ZLvnmEV() {
        return productId;
    }
}
