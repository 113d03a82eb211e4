package unnamed;

import android.content.Context;

import java.util.HashMap;

public class PrefsManager {
    /**
     * One Preferences2 per name, created on first request and returned again on every later call.
     */
    private static HashMap<String, Preferences2> stores;

    public static Preferences2 getDefault(Context context) {
        return getNamed(context, "app_sp");
    }

    public static Preferences2 getNamed(Context context, String name) {
        if (stores == null) {
            stores = new HashMap<>();
        }
        if (stores.containsKey(name)) {
            return stores.get(name);
        } else {
            // Built from the application context, so the cached instance does not hold the
            // caller's context.
            Preferences2 sp = new Preferences2(
                    context.getApplicationContext(),
                    name
            );
            stores.put(name, sp);
            return sp;
        }
    }
}
