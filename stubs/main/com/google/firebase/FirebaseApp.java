// A stand-in for Firebase core: only the listener type the code implements (name kept as named).
package com.google.firebase;

public class FirebaseApp {
    public interface yHruRin {
    }
}
