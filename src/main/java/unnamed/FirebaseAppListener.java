package unnamed;

import com.google.firebase.FirebaseApp;

/**
 * Final and empty: it adds no members of its own to FirebaseApp.Listener.
 */
public final class FirebaseAppListener implements FirebaseApp.Listener {}
