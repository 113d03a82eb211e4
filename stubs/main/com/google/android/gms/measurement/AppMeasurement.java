// A stand-in for Google Play services measurement: no measurement service here.
package com.google.android.gms.measurement;

import android.content.Context;

public class AppMeasurement {
    private static AppMeasurement instance;

    public static synchronized AppMeasurement getInstance(Context context) {
        if (instance == null) {
            instance = new AppMeasurement();
        }
        return instance;
    }
}
