/*
 * Holds attribution values (media source, campaign, adset and adgroup with their ids) and buy-user
 * markers, loaded once from the "af_tarck_channel" preferences and written back on each change.
 * getInstance creates the single instance lazily. The setters skip unchanged values and persist
 * with apply, and most also call onChanged on registered listeners. Listeners are held through
 * weak references, so registering does not keep them alive. getAdsetKey and getAdgroupKey join a
 * name and an id into one key.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AttributionStore {
    private static AttributionStore instance;
    private SettingsManager prefs;
    private List<WeakReference<Listener>> listeners = new ArrayList<>();

    private String mediaAdset;
    private String mediaAdsetId;
    private String mediaAdgroup;
    private String mediaAdgroupId;
    private String mediaSource;
    private String mediaCampaign;

    private boolean buyuserFlag;
    private boolean reqAb;
    private boolean secondBuyuser;
    private boolean thirdBuyuser;
    private boolean fourthBuyuser;

    private AttributionStore(Context ctx) {
        Context appCtx = ctx.getApplicationContext();
        // The key strings below, including "meida_source" and "meida_campaign", are the persisted
        // names; renaming one loses values already stored on devices.
        prefs = PrefsManager.getNamed(appCtx, "af_tarck_channel");

        mediaAdset = prefs.getString("media_adset", "");
        mediaSource = prefs.getString("meida_source", "");
        mediaCampaign = prefs.getString("meida_campaign", "");
        mediaAdsetId = prefs.getString("media_adset_id", "");
        mediaAdgroup = prefs.getString("media_adgroup", "");
        mediaAdgroupId = prefs.getString("media_adgroup_id", "");

        this.buyuserFlag = prefs.getBoolean("buyuser_flag", false);
        this.secondBuyuser = prefs.getBoolean("second_buyuser", false);
        this.thirdBuyuser = prefs.getBoolean("third_buyuser", false);
        this.fourthBuyuser = prefs.getBoolean("fourth_buyuser", false);
        this.reqAb = prefs.getBoolean("req_ab", false);
    }

    /**
     * The first call builds the store from the application context; later calls return that
     * instance and ignore ctx.
     */
    public static AttributionStore getInstance(Context ctx) {
        if (instance != null) {
            return instance;
        }
        instance = new AttributionStore(ctx);
        return instance;
    }

    public interface Listener {
        void onChanged(AttributionStore config);
    }

    public String getMediaAdset() {
        return mediaAdset;
    }

    public void setMediaAdset(String adset) {
        // Writing the current value again is a no-op with no listener call; a null argument gets
        // past this check because equals(null) is false.
        if (mediaAdset.equals(adset)) {
            return;
        }
        mediaAdset = adset;
        if (prefs != null) {
            prefs.putString("media_adset", adset).apply();
        }
        notifyListeners();
    }

    public String getMediaAdsetId() {
        return mediaAdsetId;
    }

    public void setMediaAdsetId(String adsetId) {
        if (mediaAdsetId.equals(adsetId)) {
            return;
        }
        mediaAdsetId = adsetId;
        prefs.putString("media_adset_id", adsetId).apply();
        notifyListeners();
    }

    public String getMediaAdgroup() {
        return mediaAdgroup;
    }

    public void setMediaAdgroup(String adgroup) {
        if (mediaAdgroup.equals(adgroup)) {
            return;
        }
        mediaAdgroup = adgroup;
        prefs.putString("media_adgroup", adgroup).apply();
        notifyListeners();
    }

    public String getMediaAdgroupId() {
        return mediaAdgroupId;
    }

    /**
     * Unlike the other string setters, this one does not call notifyListeners.
     */
    public void setMediaAdgroupId(String adgroupId) {
        if (mediaAdgroupId.equals(adgroupId)) {
            return;
        }
        mediaAdgroupId = adgroupId;
        if (prefs != null) {
            prefs.putString("media_adgroup_id", adgroupId).apply();
        }
    }

    /**
     * Returns empty only when both parts are empty: adset "spring" with id "" gives "spring_", and
     * id "42" alone gives "_42".
     */
    public String getAdsetKey() {
        if (TextUtils.isEmpty(mediaAdset) && TextUtils.isEmpty(mediaAdsetId)) {
            return "";
        }
        return mediaAdset + "_" + mediaAdsetId;
    }

    public String getAdgroupKey() {
        if (TextUtils.isEmpty(mediaAdgroup) && TextUtils.isEmpty(mediaAdgroupId)) {
            return "";
        }
        return mediaAdgroup + "_" + mediaAdgroupId;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public void setMediaSource(String source) {
        if (mediaSource.equals(source)) {
            return;
        }
        mediaSource = source;
        prefs.putString("meida_source", source).apply();
        notifyListeners();
    }

    public String getMediaCampaign() {
        return mediaCampaign;
    }

    public void setMediaCampaign(String campaign) {
        if (mediaCampaign.equals(campaign)) {
            return;
        }
        mediaCampaign = campaign;
        prefs.putString("meida_campaign", campaign).apply();
        notifyListeners();
    }

    public boolean getBuyuserFlag() {
        return buyuserFlag;
    }

    public void setBuyuserFlag(boolean flag) {
        if (buyuserFlag == flag) {
            return;
        }
        this.buyuserFlag = flag;
        this.prefs.putBoolean("buyuser_flag", flag).apply();
        notifyListeners();
    }

    public boolean getSecondBuyuser() {
        return secondBuyuser;
    }

    /**
     * Sets and persists on every call, with no change check and no listener notification;
     * markThirdBuyuser and markFourthBuyuser behave the same way.
     */
    public void markSecondBuyuser() {
        this.secondBuyuser = true;
        this.prefs.putBoolean("second_buyuser", true).apply();
    }

    public boolean getThirdBuyuser() {
        return thirdBuyuser;
    }

    public void markThirdBuyuser() {
        this.thirdBuyuser = true;
        this.prefs.putBoolean("third_buyuser", true).apply();
    }

    public boolean getFourthBuyuser() {
        return fourthBuyuser;
    }

    public void markFourthBuyuser() {
        this.fourthBuyuser = true;
        this.prefs.putBoolean("fourth_buyuser", true).apply();
    }

    private void notifyListeners() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        // References whose listener has been collected stay in the list and are skipped here.
        for (WeakReference<Listener> weakRef : listeners) {
            Listener listener = weakRef.get();
            if (listener != null) {
                listener.onChanged(this);
            }
        }
    }

    /**
     * Ignores null and any listener already registered, as judged by equals against live
     * references; with notifyAtOnce, the new listener receives the current state right after it is
     * added.
     */
    public void addListener(Listener l, boolean notifyAtOnce) {
        if (l == null) {
            return;
        }
        for (WeakReference<Listener> existing : listeners) {
            Listener listener = existing.get();
            if (listener != null && listener.equals(l)) {
                return;
            }
        }

        listeners.add(new WeakReference<>(l));
        if (notifyAtOnce) {
            l.onChanged(this);
        }
    }

}
