/*
 * Caches one SettingsManager per store name in a lazily created static map, so repeated calls
 * share one instance. getDefault uses the store named "app_sp". Each manager is built with the
 * application context, so the cache does not hold on to the caller's Context.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public class PrefsManager {
    /**
     * One SettingsManager per name, created on first request and returned again on every later call.
     */
    private static HashMap<String, SettingsManager> stores;

    public static SettingsManager getDefault(Context context) {
        return getNamed(context, "app_sp");
    }

    public static SettingsManager getNamed(Context context, String name) {
        if (stores == null) {
            stores = new HashMap<>();
        }
        if (stores.containsKey(name)) {
            return stores.get(name);
        } else {
            SettingsManager sp = new SettingsManager(
                    context.getApplicationContext(),
                    name
            );
            stores.put(name, sp);
            return sp;
        }
    }
}
