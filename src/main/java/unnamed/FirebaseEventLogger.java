/*
 * Logs every tracker event that is added or removed to Firebase Analytics under the event's name,
 * with no parameters. The Firebase instance is created on first use. If the class lookup or
 * getInstance throws, the exception is printed and the event is dropped; because the field stays
 * null, the lookup is tried again on the next event.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEventLogger implements ItemListener {

    private FirebaseAnalytics firebaseAnalytics;
    private Context context;

    FirebaseEventLogger(Context context) {
        this.context = context;
    }

    @Override
    public void onItemAdded(Tracker event) {
        logToFirebase(event);
    }

    @Override
    public void onItemRemoved(Tracker event) {
        logToFirebase(event);
    }

    private void logToFirebase(Tracker event) {
        try {
            if (firebaseAnalytics == null) {
                Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            }

            firebaseAnalytics.logEvent(event.getEventName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
