package unnamed;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Starts Play purchases and reports them to its Listener: each bought item, then the result.
 */
public class BillingHelper implements PurchaseListener {
    private final Listener listener;
    private final BillingClient billingClient;

    public interface Listener {
        void onPending();

        void onResult(boolean result);

        void onItemsLoaded(List<Purchase> items);

        void onPurchase(Purchase item);
    }

    public BillingHelper(Activity activity, Listener listener) {
        this.listener = listener;
        this.billingClient = new BillingClient(this::onPurchases);
    }

    /**
     * type is the product type ("inapp"); the store flow answers through onPurchases.
     */
    public void purchase(Activity activity, String productId, String type) {
        listener.onPending();
        billingClient.launchBillingFlow(activity, productId);
    }

    @Override
    public void onPurchases(int responseCode, List<Purchase> purchases) {
        boolean paid = responseCode == BillingClient.OK && purchases != null && !purchases.isEmpty();
        if (paid) {
            for (Purchase purchase : purchases) {
                listener.onPurchase(purchase);
            }
        }
        listener.onResult(paid);
    }
}
