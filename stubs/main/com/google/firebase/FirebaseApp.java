// A stand-in for Firebase core: only the listener type the code implements.
package com.google.firebase;

public class FirebaseApp {
    public interface Listener {
    }
}
