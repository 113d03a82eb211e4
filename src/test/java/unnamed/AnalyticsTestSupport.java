package unnamed;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Robolectric gives every test a new Application while static singletons live on, so each test
 * starts analytics afresh: the singletons bound to an earlier test's context are dropped first.
 */
public final class AnalyticsTestSupport {

    private AnalyticsTestSupport() {
    }

    public static void restart(Context context, String uploadUrl) throws Exception {
        clear(AnalyticsManager.class, "instance");
        clear(ConnectionManager.class, "instance");
        clear(EventStore.class, "instance");
        clear(DbOpenHelper.class, "instance");
        clear(AppConfigUtil.class, "config");
        AppConfigUtil.getConfig(context).getJSONObject("analysdk")
                .put("url", uploadUrl)
                .put("upload_delay", 200)
                .put("upload_delay_wifi", 200);
        AnalyticsManager.init(context);
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
