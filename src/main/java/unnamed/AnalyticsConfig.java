/*
 * Reads the optional "analysdk" object from the app's JSON config once, at construction, and
 * answers ConfigSource lookups from it. When that object is absent, each lookup falls back to its
 * default.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class AnalyticsConfig implements ConfigSource {

    JSONObject analysisConfig;
    String url;
    int configVersion;

    AnalyticsConfig(ContextProvider context) {
        Context activity = context.getContext();
        JSONObject jsonConfig = AppConfigUtil.getJsonConfig(activity);
        if (jsonConfig != null) {
            if (jsonConfig.has("analysdk")){
                analysisConfig = jsonConfig.optJSONObject("analysdk");
            }
        }

        // The config version is read even when no JSON config exists.
        configVersion = AppConfigUtil.getConfigVersion(activity);
    }

    @Override
    public int getInt(String key,int defVal){
        if (analysisConfig == null) {
            return defVal;
        }
        return analysisConfig.optInt(key, defVal);
    }

    @Override
    public String getUserId() {
        // The "url" value is cached only when it is non-empty, so an empty value is looked up
        // again on each call.
        if(!TextUtils.isEmpty(url)){
            return url;
        }

        if (analysisConfig == null) {
            return "";
        }
        url = analysisConfig.optString("url","");
        return url;
    }

    @Override
    public boolean isEnabled() {
        if (analysisConfig != null) {
            // A missing object or a missing key both leave the feature enabled.
            return analysisConfig.optBoolean("app_timer_open",true);
        } else {
            return true;
        }
    }

    @Override
    public String getSessionId() {
        if (analysisConfig != null) {
            return analysisConfig.optString("up_db_data_process",null);
        }
        return null;
    }
}
