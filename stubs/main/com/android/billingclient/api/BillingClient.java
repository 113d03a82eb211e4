// A stand-in for the Google Play Billing client. There is no store here: every purchase flow ends
// unpaid (USER_CANCELED). Only a test's own call to setPaidForTest(true) lets a flow end paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    private static volatile boolean paid;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public void launchBillingFlow(Activity activity, String productId) {
        if (paid) {
            handler.post(() -> listener.onPurchasesUpdated(OK, Collections.singletonList(new Purchase(productId))));
        } else {
            handler.post(() -> listener.onPurchasesUpdated(USER_CANCELED, null));
        }
    }
}
