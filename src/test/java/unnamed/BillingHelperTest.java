/*
 * Buys a product through BillingHelper and checks the order of listener callbacks. buy builds a
 * Robolectric activity, logs each callback as a string into events, starts an in-app purchase and
 * idles the main looper so posted callbacks run. setPaidForTest is a static switch on
 * BillingClient, so tearDown sets it back to false for the next test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        BillingClient.setPaidForTest(false);
    }

    @Test
    public void purchaseEndsUnpaid() {
        buy("buff_speed");

        // Without a paid purchase, the listener gets only pending and then a false result.
        assertEquals(Arrays.asList("pending", "result false"), events);
    }

    @Test
    public void paidPurchaseHandsOverTheItemBeforeTheResult() {
        BillingClient.setPaidForTest(true);

        buy("buff_speed");

        // When the purchase is paid, the item reaches onPurchase before onResult(true);
        // onItemsLoaded appears in neither sequence.
        assertEquals(Arrays.asList("pending", "purchase buff_speed", "result true"), events);
    }

    private void buy(String productId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new BillingHelper(activity, new BillingHelper.Listener() {
            @Override
            public void onPending() {
                events.add("pending");
            }

            @Override
            public void onResult(boolean result) {
                events.add("result " + result);
            }

            @Override
            public void onItemsLoaded(List<Purchase> items) {
                events.add("items");
            }

            @Override
            public void onPurchase(Purchase item) {
                events.add("purchase " + item.getSku());
            }
        }).purchase(activity, productId, "inapp");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
