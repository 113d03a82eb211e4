/*
 * Keeps two identifiers in the shared "app_sp" preferences store. A device ID is kept under
 * "key_compat_id" and mirrored into a file inside the app's OBB directory. When the preference is
 * empty, getOrCreateDeviceId recovers the ID from that file, or else creates a random UUID. The
 * advertising ID is kept under "key_ga_id". resolveGaId fetches it on the calling thread and
 * requestGaId on a background thread; both go through fetchAdvertisingId and cache any non-empty
 * result.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.util.UUID;

public class AdIdHelper {

    public static String getEmptyId(Context context) {
        return "";
    }

    public static String getFallbackId(Context context) {
        return "";
    }

    /**
     * Returns the stored device ID, or "" when none has been saved; a missing value and an empty
     * one both come back as "".
     */
    private static String loadCompatId(Context context) {
        String androidId = PrefsManager.getDefault(context).getString("key_compat_id", "");
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        return "";
    }

    private static void saveCompatId(Context context, String compatId) {
        PrefsManager.getDefault(context).putString("key_compat_id", compatId).apply();
    }

    public static String getGaId(Context context) {
        return PrefsManager.getDefault(context).getString("key_ga_id", "");
    }

    public static void setGaId(Context context, String gaId) {
        PrefsManager.getDefault(context).putString("key_ga_id", gaId).apply();
    }

    /**
     * Lookup order is preferences, then the mirror file, then a new random UUID. A preference hit
     * also schedules a background write of the file, which only happens when the file is empty. A
     * file hit is copied back into preferences. A new UUID goes to both, and its file write
     * happens after this method returns.
     */
    public static String getOrCreateDeviceId(Context context) {
        String androidId = loadCompatId(context);
        if (TextUtils.isEmpty(androidId)) {
            // 本地没有保存时，先尝试从文件读取
            String path = getSystemDir(context);
            FileUtil.mkdirs(path);
            final String dstId = StringCodec.encode("com.androidid.flag");
            androidId = FileUtil.readString(path + File.separator + dstId);
            if (!TextUtils.isEmpty(androidId)) {
                saveCompatId(context, androidId);
            } else {
                // 分配并保存基准id
                androidId = UUID.randomUUID().toString();
                saveDeviceId(context, androidId);
            }
        } else {
            // 确保保存到本地
            persistDeviceIdAsync(context, androidId);
        }
        return androidId;
    }

    /**
     * 保存基准id
     *
     * @param context
     * @param androidId 基准id
     */
    @Deprecated
    public static void saveDeviceId(Context context, String androidId) {
        // 保存
        PrefsManager.getDefault(context).putString("key_compat_id", androidId).apply();
        persistDeviceIdAsync(context, androidId);
    }

    private static void persistDeviceIdAsync(final Context context, final String androidId) {
        ThreadHelper.postBackground(() -> writeIdFileIfAbsent(context, androidId));
    }

    /**
     * Runs on the background thread. A non-empty file is never overwritten, so the file keeps the
     * first ID written to it.
     */
    private static void writeIdFileIfAbsent(Context context, String androidId) {
        String path = getSystemDir(context);
        FileUtil.mkdirs(path);
        final String dstId = StringCodec.encode("com.androidid.flag");
        String dstFile = path + File.separator + dstId;
        String fid = FileUtil.readString(dstFile);
        if (TextUtils.isEmpty(fid)) {
            FileUtil.writeString(androidId, dstFile);
        }
    }

    /**
     * Resolves to the "System" subfolder of the application context's OBB directory. The file name
     * inside it is the encoded flag string, computed the same way here and in getOrCreateDeviceId.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static String getSystemDir(Context context) {
        return context.getApplicationContext().getObbDir() + File.separator + "System";
    }

    /**
     * 在子线程中调用
     */
    public static String resolveGaId(Context context) {
        String googleId = getGaId(context);
        if (TextUtils.isEmpty(googleId)) {
            // On a cache miss the fetch blocks this thread. If it yields null or "", nothing is
            // stored and the cached "" is returned.
            String fetchedId = fetchAdvertisingId(context);
            if (!TextUtils.isEmpty(fetchedId)) {
                setGaId(context, fetchedId);
                googleId = fetchedId;
            }
        }
        return googleId;
    }

    /**
     * 获取gaid
     */
    public static void requestGaId(Context context, OnGaIdListener listener) {
        String googleId = getGaId(context);
        // A cached ID reaches the listener synchronously on the caller's thread. Otherwise the
        // listener is called from the background task with the fetched ID, or with "" when the
        // fetch fails; a null listener only skips the callback.
        if (TextUtils.isEmpty(googleId)) {
            ThreadHelper.postBackground(new Runnable() {
                @Override
                public void run() {
                    String gid = fetchAdvertisingId(context);
                    if (!TextUtils.isEmpty(gid)) {
                        setGaId(context, gid);
                    } else {
                        gid = "";
                    }
                    if (listener != null) {
                        listener.onGaId(gid);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onGaId(googleId);
            }
        }
    }

    /**
     * 获取广告ID
     */
    private static String fetchAdvertisingId(Context context) {
        try {

            // Throws ClassNotFoundException at once when the Play services ads classes are not
            // packaged. Every failure, including Errors caught as Throwable, ends in null.
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return info != null ? info.getId() : null;
        } catch (ClassNotFoundException c) {
            c.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public interface OnGaIdListener {
        void onGaId(String gid);
    }
}
