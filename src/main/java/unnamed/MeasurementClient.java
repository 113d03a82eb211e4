/*
 * Lazily creates one Analytics instance, backed by the AppMeasurement instance for the given
 * context, using double-checked locking on a volatile field. Every later call returns that same
 * instance, whatever context is passed.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.RequiresPermission;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.measurement.AppMeasurement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 封装 AppMeasurement 的单例客户端。
 *
 * 需要权限：INTERNET, ACCESS_NETWORK_STATE, WAKE_LOCK
 */
public class MeasurementClient implements Analytics {
    private final AppMeasurement appMeasurement;

    /** Analytics 单例 */
    private static volatile Analytics instance;

    /** 对象缓存 */
    @VisibleForTesting
    final Map<String, Object> objectCache;

    /**
     * 私有构造函数。
     */
    private MeasurementClient(AppMeasurement appMeasurement) {
        // Fails fast on a null AppMeasurement, before any field is set.
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        this.objectCache = new ConcurrentHashMap<>();
    }

    /**
     * 获取 Analytics 单例实例。
     */
    @RequiresPermission(
            allOf = {
                    "android.permission.INTERNET",
                    "android.permission.ACCESS_NETWORK_STATE",
                    "android.permission.WAKE_LOCK"
            }
    )
    @KeepForSdk
    public static Analytics getInstance(Context context) {
        Preconditions.checkNotNull(context);
        // The application context must be non-null, but the context as passed is what goes to
        // AppMeasurement.getInstance.
        Preconditions.checkNotNull(context.getApplicationContext());
        // The volatile field makes a fully built instance visible to threads that skip the lock;
        // the second check inside the lock stops two racing threads from both creating one.
        if (instance == null) {
            synchronized(Analytics.class) {
                if (instance == null) {
                    instance = new MeasurementClient(AppMeasurement.getInstance(context));
                }
            }
        }

        return instance;
    }
}
