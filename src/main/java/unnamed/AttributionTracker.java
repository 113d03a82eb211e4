/*
 * Holds one shared set of attribution fields (media source, campaign, channel, ad set, ad id,
 * extra parameter) and syncs them with AttributionStore. Building the instance posts a main-thread
 * task that reloads the fields from the store and runs dispatchByMediaSource. That method sends
 * the media source to one of the numbered buy handlers. Each handler checks flags kept in the
 * store and, only when its condition holds, marks a flag, writes the current fields back through
 * pushToConfig and returns true. Setters return this for chaining, and reset must come first in a
 * chain because it clears every field.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class AttributionTracker {

    /**
     * Created on the first getInstance call and then returned to every later caller, whatever
     * context they pass.
     */
    static AttributionTracker instance;

    /**
     * These fields start as "" rather than null, but setters may store null. dispatchByMediaSource
     * uses TextUtils.isEmpty, which treats both as empty, so the switch never sees null.
     */
    String mediaSource = "";
    /**
     * Holds a query-style string such as "a=1&utm_campaign=x". pushToConfig reads the campaign
     * from it only when campaignName is empty.
     */
    String rawParams = "";
    String campaignName = "";
    String channel = "";
    String adSet = "";
    String adId = "";
    String extraParam = "";

    /**
     * When true, handleSecondBuy writes even if the store already has the second flag marked.
     */
    boolean sourceChanged;
    /**
     * A copy of the store's flag taken in reset. handleFirstBuy updates the store but not this
     * field, so isBuyUser can lag until the next reset.
     */
    boolean buyUserFlag;

    AttributionStore config;

    public static AttributionTracker getInstance(Context context){

        if(instance == null){
            instance = new AttributionTracker(context);
        }
        return instance;
    }

    private AttributionTracker(Context context){
        this.config = AttributionStore.getInstance(context);
        // The fields are filled by the posted task, not by the constructor.
        ThreadHelper.postToMain(() -> reportAttribution(context));
    }

    /**
     * The store-to-field mapping is shifted: channel gets getMediaAdset, adSet gets
     * getMediaAdsetId, adId gets getMediaAdgroup and extraParam gets getMediaAdgroupId.
     * pushToConfig uses the same mapping in reverse, so a round trip leaves each stored value in
     * its own slot.
     */
    private void reportAttribution(Context context) {
        AttributionTracker attributionTracker = getInstance(context);
        attributionTracker.reset()
                .setMediaSource(config.getMediaSource())
                .setCampaignName(config.getMediaCampaign())
                .setChannel(config.getMediaAdset())
                .setAdSet(config.getMediaAdsetId())
                .setAdId(config.getMediaAdgroup())
                .setExtraParam(config.getMediaAdgroupId());
        attributionTracker.dispatchByMediaSource();
    }

    AttributionStore getConfig() {
        return config;
    }

    public boolean isBuyUser() {
        return buyUserFlag;
    }

    public AttributionTracker setMediaSource(String source) {
        this.mediaSource = source;
        return this;
    }

    public AttributionTracker setRawParams(String rawParams) {
        this.rawParams = rawParams;
        return this;
    }

    public AttributionTracker setCampaignName(String campaignName) {
        this.campaignName = campaignName;
        return this;
    }

    public AttributionTracker setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public AttributionTracker setAdSet(String adSet) {
        this.adSet = adSet;
        return this;
    }

    public AttributionTracker setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AttributionTracker setExtraParam(String extraParam) {
        this.extraParam = extraParam;
        return this;
    }

    public AttributionTracker setSourceChanged(boolean changed) {
        this.sourceChanged = changed;
        return this;
    }

    public AttributionTracker reset() {
        this.mediaSource = "";
        this.rawParams = "";
        this.campaignName = "";
        this.channel = "";
        this.adSet = "";
        this.adId = "";
        this.extraParam = "";
        this.sourceChanged = false;
        // Read from the store rather than cleared, so isBuyUser reflects the persisted state.
        this.buyUserFlag = config.getBuyuserFlag();
        return this;
    }

    /**
     * Writes at most once across the store's lifetime: after the first call sets the flag, every
     * later call only logs and returns false.
     */
    public boolean handleFirstBuy() {
        if (!config.getBuyuserFlag()) {
            if (AfLogger.isEnabled()) {
                AfLogger.debug("FromAPI", "fristBuyUser:" + mediaSource, "--last:" + config.getMediaSource());
            }
            config.setBuyuserFlag(true);
            pushToConfig();
            return true;
        } else {
            if (AfLogger.isEnabled()) {
                AfLogger.debug("FromAPI", "no need，secondBuyUserIfNeed:" + mediaSource, "--last:" + config.getMediaSource());
            }
            return false;
        }
    }

    public boolean handleSecondBuy() {
        String lastSource = config.getMediaSource();
        // lastSource is the stored source before this push. For example, if the store holds "null"
        // and the current source is "organic", sourceChanged becomes true and forces the write
        // below even when the second flag is already set.
        if ((TextUtils.equals(lastSource, "af_null") || TextUtils.equals(lastSource, "null")) && !TextUtils.equals(lastSource, mediaSource)) {
            sourceChanged = true;
            if (AfLogger.isEnabled()) {
                AfLogger.debug("FromAPI", "change:" + lastSource, "--last:" + config.getMediaSource());
            }
        }
        if (!config.getSecondBuyuser() || sourceChanged) {
            if (AfLogger.isEnabled()) {
                AfLogger.debug("FromAPI", "secondBuyUser:" + lastSource, "--last:" + config.getMediaSource());
            }
            config.markSecondBuyuser();
            pushToConfig();
            return true;
        } else {
            if (AfLogger.isEnabled()) {
                AfLogger.debug("FromAPI", "no need,secondBuyUserIfNeed:" + lastSource, "--last:" + config.getMediaSource());
            }
            return false;
        }
    }

    public boolean handleThirdBuy() {
        // A user already marked as second is never marked as third.
        if (!config.getSecondBuyuser() && !config.getThirdBuyuser()) {
            if (AfLogger.isEnabled()) {
                AfLogger.debug("FromAPI", "ThirdBuyUser:" + mediaSource, "--last:" + config.getMediaSource());
            }
            config.markThirdBuyuser();
            pushToConfig();
            return true;
        } else {
            if (AfLogger.isEnabled()) {
                AfLogger.debug("FromAPI", "no need,ThirdBuyUserIfNeed:" + mediaSource, "--last:" + config.getMediaSource());
            }
            return false;
        }
    }

    public boolean handleFourthBuy() {
        // Writes only when none of the second, third or fourth flags is set.
        if (!config.getSecondBuyuser() && !config.getThirdBuyuser() && !config.getFourthBuyuser()) {
            if (AfLogger.isEnabled()) {
                AfLogger.debug("FromAPI", "FourthBuyUser:" + mediaSource, "--last:" + config.getMediaSource());
            }
            config.markFourthBuyuser();
            pushToConfig();
            return true;
        } else {
            if (AfLogger.isEnabled()) {
                AfLogger.debug("FromAPI", "no need,FourthBuyUserIfNeed:" + mediaSource, "--last:" + config.getMediaSource());
            }
            return false;
        }
    }

    /**
     * The campaign falls back to the utm_campaign value in rawParams. If both are missing, the
     * stored campaign is left as it was.
     */
    private void pushToConfig() {
        config.setMediaSource(mediaSource);
        config.setMediaAdset(channel);
        config.setMediaAdsetId(adSet);
        config.setMediaAdgroup(adId);
        config.setMediaAdgroupId(extraParam);
        if (TextUtils.isEmpty(campaignName)) {
            // Assigns the field itself, so getCampaignName can return null after this.
            campaignName = extractCampaign(rawParams);
        }
        if (campaignName != null) {
            config.setMediaCampaign(campaignName);
        }
    }

    public void dispatchByMediaSource() {
        if (TextUtils.isEmpty(mediaSource)) {
            return;
        }
        // Every case clears rawParams before its handler, so on this path the utm_campaign
        // fallback finds nothing and only a non-empty campaignName reaches the store. The
        // handlers' return values are discarded.
        switch (mediaSource) {
            case "fb":
            case "adwords":
            case "gp_af":
            case "apk":
            case "ga_s2s":
                setRawParams("");
                handleFirstBuy();
                break;
            case "unknown":
            case "af_null":
            case "null":
            case "other":
            case "af_other":
            case "af_free":
            case "organic":
            case "self_buy":
            case "self_other":
                setRawParams("");
                handleSecondBuy();
                break;
            // Any source not listed above, for example "tiktok", goes to handleThirdBuy.
            default:
                setRawParams("");
                handleThirdBuy();
                break;
        }
    }

    /**
     * Returns the text after the first "=" of the first "&"-pair that contains utm_campaign:
     * "a=1&utm_campaign=summer" gives "summer", and "utm_campaign=a=b" gives "a". A pair
     * "utm_campaign=" has one piece, so the loop moves on. Returns null when nothing matches.
     */
    private static String extractCampaign(String rawParams) {
        if (!TextUtils.isEmpty(rawParams)) {
            String[] lines = rawParams.split("&");
            for (String line : lines) {
                if (line != null && line.contains("utm_campaign")) {
                    String[] kv = line.split("=");
                    if (kv.length > 1) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public String getCampaignName() {
        return campaignName;
    }
}
