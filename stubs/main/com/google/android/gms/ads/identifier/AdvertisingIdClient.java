// A stand-in for the Google Play services advertising id client. There are no Play services here,
// so no advertising id info is available (null), which the caller treats as "no id".
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) {
        return null;
    }

    public static class Info {
        private String id;

        public String getId() {
            return id;
        }
    }
}
