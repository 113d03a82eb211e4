package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's JSON configuration, read once from the asset app_config.json: ad unit ids and the
 * "analysdk" object. The same object is handed to every caller.
 */
public class AppConfigUtil {
    private static final String CONFIG_ASSET = "app_config.json";
    private static JSONObject config;

    /**
     * Never null: an absent or broken file gives an empty object.
     */
    public static synchronized JSONObject getConfig(Context context) {
        if (config == null) {
            config = readConfig(context);
        }
        return config;
    }

    /**
     * Null when the app has no usable configuration.
     */
    public static JSONObject getJsonConfig(Context context) {
        JSONObject json = getConfig(context);
        return json.length() == 0 ? null : json;
    }

    public static int getConfigVersion(Context context) {
        return getConfig(context).optInt("config_version", 0);
    }

    public static int getProductId(Context context) {
        return getConfig(context).optInt("product_id", 0);
    }

    private static JSONObject readConfig(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Logger.error(AnalyticsManager.tag, "no app config " + CONFIG_ASSET, e);
            return new JSONObject();
        }
    }
}
