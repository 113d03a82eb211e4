/*
 * Callback receiving a billing response code and the list of purchases.
 */
package unnamed;

import java.util.List;

public interface PurchaseListener extends BaseListener {
    void onPurchases(int responseCode, List<com.android.billingclient.api.Purchase> purchases);
}
