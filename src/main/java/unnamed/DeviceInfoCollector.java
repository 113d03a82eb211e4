/*
 * Collects app, device, locale, screen and attribution values into one ParamMap that serves as the
 * report payload. The constructor fills the fixed values once. getProvider adds lazily computed
 * ones on each request, and onChanged rewrites the attribution keys whenever the store notifies.
 * Every method writes to the same params instance, so later edits show up in a map handed out
 * earlier.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 物理参数收集工具
 */
public class DeviceInfoCollector implements Reporter, AttributionStore.Listener {
    /**
     * Shared payload that is returned by reference from getProvider; every put here changes what
     * callers already hold.
     */
    ParamMap params;
    /**
     * Stays 0 until getProvider first computes it, which also marks the value as already added.
     */
    int memoryMb;
    long firstInstallTime = 0L;
    long lastUpdateTime = 0L;
    String versionName = "";
    int versionCode = 0;
    ContextProvider context;
    AttributionStore referrer;
    String uuid;

    /**
     * If the package lookup throws, nothing after it is added and no attribution listener is
     * registered. Only params and context are set, and the version fields keep their defaults.
     */
    public DeviceInfoCollector(ContextProvider context) {
        params = new ParamMap();
        try {
            this.context = context;
            Context ctx = context.getContext();
            String packageName = ctx.getPackageName();
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            firstInstallTime = info.firstInstallTime;
            lastUpdateTime = info.lastUpdateTime;
            versionName = info.versionName;
            versionCode = info.versionCode;
            int productId = AppConfigUtil.getProductId(ctx);
            params.put("product_id", productId);
            params.put("package_name", packageName);
            params.put("os", 1);
            params.put("phone_model", TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL);
            params.put("os_version", TextUtils.isEmpty(Build.VERSION.RELEASE) ? "" : Build.VERSION.RELEASE);
            params.put("imsi", readImsi());
            params.put("imei", readImei());
            uuid = getUuid();
            params.put("uuid", uuid);
            Locale locale = ctx.getResources().getConfiguration().locale;
            params.put("os_language", locale.getLanguage());
            params.put("country", locale.getCountry());
            params.put("dpi", ScreenUtils.getDensityDpi());
            Point point = ScreenUtils.getRealSize(ctx);
            // Joined with the multiplication sign, e.g. 1080×2340.
            params.put("screen_wh", point.x + "×" + point.y);
            params.put("screen_inchu", ScreenUtils.getScreenInches(ctx));
            // 以启动时刻哈希值取模得到的进程分组编号
            int processUuid = Math.abs(("" + System.currentTimeMillis()).hashCode()) % 1000;
            params.put("process_uuid", processUuid);
            params.put("client_ab", this.context.getAbConfig().getGroupId());
            // True only when the app was updated after install, so the version keys are sent only
            // for updated installs.
            if (isReady()) {
                params.put("is_upgrade_user", 1);
                params.put("version_name", versionName);
                params.put("version_code", versionCode);
                params.put("stats_sdk_version", "3.0.947e874");
            }
            referrer = AttributionStore.getInstance(ctx);
            // Registers this object so onChanged rewrites the four attribution keys on each
            // change.
            referrer.addListener(this, true);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(AttributionStore referrer) {
        // Overwrites any earlier attribution values instead of merging them.
        params.put("media_source", referrer.getMediaSource());
        params.put("campaign", referrer.getMediaCampaign());
        params.put("adset", referrer.getAdsetKey());
        params.put("adgroup", referrer.getAdgroupKey());
    }

    @Override
    public String getName() {
        return versionName;
    }

    @Override
    public int count() {
        return versionCode;
    }

    @Override
    public ParamMap getProvider() {
        // Retries the uuid when the constructor got an empty one.
        if (TextUtils.isEmpty(uuid)) {
            uuid = getUuid();
            params.put("uuid", uuid);
        }
        // Refreshed on every call, unlike memory, which is computed once.
        params.put("google_aid", getAndroidId());
        if (memoryMb == 0) {
            // Converts KB to MB, e.g. 3,145,728 KB / 1024 = 3072.
            memoryMb = (int)(DeviceMemory.getTotalKb() / 1024);
            params.put("memory", memoryMb);
        }
        return params;
    }

    @Override
    public void setProperty(String key, String value) {
        params.put(key, value);
    }

    private String readImei() {
        // A non-empty cached value wins. A fresh value is cached only when it is non-empty, so an
        // empty result is asked for again next time and returned as "" rather than null.
        String userImei = context.getPreferences().getString("imei", null);
        if (!TextUtils.isEmpty(userImei)) {
            return userImei;
        }
        userImei = AdIdHelper.getEmptyId(context.getContext());
        if (!TextUtils.isEmpty(userImei)) {
            context.getPreferences().edit().putString("imei", userImei).apply();
        } else {
            userImei = "";
        }
        return userImei;
    }

    private String readImsi() {
        String userImsi = context.getPreferences().getString("imsi", null);
        if (!TextUtils.isEmpty(userImsi)) {
            return userImsi;
        }
        userImsi = AdIdHelper.getFallbackId(context.getContext());
        if (!TextUtils.isEmpty(userImsi)) {
            context.getPreferences().edit().putString("imsi", userImsi).apply();
        } else {
            userImsi = "";
        }
        return userImsi;
    }

    public String getAndroidId() {
        return AdIdHelper.resolveGaId(context.getContext());
    }

    public String getUuid() {
        return AdIdHelper.getOrCreateDeviceId(context.getContext());
    }

    /**
     * A number fixed for this install, taken from its uuid, for per-user sampling.
     */
    @Override
    public int getUserIndex() {
        // Clears the sign bit so the result is never negative, e.g. a hash of -5 gives 2147483643.
        return getUuid().hashCode() & Integer.MAX_VALUE;
    }

    @Override
    public boolean isReady() {
        return lastUpdateTime > firstInstallTime;
    }

    @Override
    public int getPriority() {
        return FirstActiveTracker.getDayIndex(context.getContext(), System.currentTimeMillis());
    }
}
